/*
 * Wraps a native service result built from a code, an optional reason and an optional string map.
 * Its success flag, code, reason and parameters are read back through JNI calls on the held
 * pointer. The constructors that take no pointer create the native object and own it, so delete or
 * finalize frees it once.
 */
package calvozo.services.data_structures;

public class ServiceResult {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ServiceResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to pointer 0, which the native side receives in place of an object.
   */
  public static long getCPtr(ServiceResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        data_structuresJNI.delete_ServiceResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ServiceResult(ServiceResultCode code, String reason, calvozo.services.data_structures.map_string_string parameters) {
    // The map is passed as both its raw pointer and its wrapper object, and code.swigValue()
    // throws NullPointerException if code is null.
    this(data_structuresJNI.new_ServiceResult__SWIG_0(code.swigValue(), reason, calvozo.services.data_structures.map_string_string.getCPtr(parameters), parameters), true);
  }

  public ServiceResult(ServiceResultCode code, String reason) {
    this(data_structuresJNI.new_ServiceResult__SWIG_1(code.swigValue(), reason), true);
  }

  /**
   * Each shorter overload calls a separate native constructor, and the omitted reason and
   * parameters are filled in on the native side.
   */
  public ServiceResult(ServiceResultCode code) {
    this(data_structuresJNI.new_ServiceResult__SWIG_2(code.swigValue()), true);
  }

  public ServiceResult() {
    this(data_structuresJNI.new_ServiceResult__SWIG_3(), true);
  }

  public boolean success() {
    return data_structuresJNI.ServiceResult_success(swigCPtr, this);
  }

  public ServiceResultCode code() {
    // The native result arrives as an int and is turned back into the enum constant with that
    // value by swigToEnum.
    return ServiceResultCode.swigToEnum(data_structuresJNI.ServiceResult_code(swigCPtr, this));
  }

  public String get_reason() {
    return data_structuresJNI.ServiceResult_get_reason(swigCPtr, this);
  }

  public calvozo.services.data_structures.map_string_string parameters() {
    long cPtr = data_structuresJNI.ServiceResult_parameters(swigCPtr, this);
    // A zero pointer becomes null. Otherwise the new map wrapper is created as owner, so deleting
    // or collecting it frees that native map.
    return (cPtr == 0) ? null : new calvozo.services.data_structures.map_string_string(cPtr, true);
  }

  public boolean has_parameters() {
    return data_structuresJNI.ServiceResult_has_parameters(swigCPtr, this);
  }

  /**
   * The lookup runs natively, and this method adds no Java-side check for a missing key.
   */
  public String get_parameter(String key) {
    return data_structuresJNI.ServiceResult_get_parameter(swigCPtr, this, key);
  }

}
