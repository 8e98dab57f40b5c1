/*
 * Wraps a native result of a verification request: the handle stores a native address and an
 * ownership flag. The status constructor creates a native object through registration_serviceJNI
 * and owns it, while get_status reads the status back as an enum. The native object is released
 * once, by delete or by finalization.
 */
package calvozo.services.registration_service;

public class RequestVerifyAccountResult {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public RequestVerifyAccountResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RequestVerifyAccountResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clearing the flag before the native call and zeroing the address afterwards turn a second
   * call, such as finalize after an explicit delete, into a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RequestVerifyAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public RequestVerifyAccountResult(RequestVerificationStatusCode status) {
    this(registration_serviceJNI.new_RequestVerifyAccountResult(status.swigValue()), true);
  }
  
  public RequestVerificationStatusCode get_status() {
    return RequestVerificationStatusCode.swigToEnum(
        registration_serviceJNI.RequestVerifyAccountResult_get_status(swigCPtr, this));
  }
}
