/*
 * Presents a native string vector to Java: every method passes its own native address to a
 * registration_serviceJNI call, so the strings stay on the native side and size, capacity and
 * contents are read there on each call. Instances made with the no-argument or length constructor
 * own their native vector and free it on delete.
 */
package calvozo.services.registration_service;

public class StrVec {
  /**
   * Unlike the private address field, this flag is protected, so subclasses and classes in the
   * same package can read or change ownership.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public StrVec(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(StrVec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_StrVec(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public StrVec() {
    this(registration_serviceJNI.new_StrVec__SWIG_0(), true);
  }
  
  public StrVec(long n) {
    this(registration_serviceJNI.new_StrVec__SWIG_1(n), true);
  }
  
  public long size() {
    return registration_serviceJNI.StrVec_size(swigCPtr, this);
  }
  
  public long capacity() {
    return registration_serviceJNI.StrVec_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    registration_serviceJNI.StrVec_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return registration_serviceJNI.StrVec_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    registration_serviceJNI.StrVec_clear(swigCPtr, this);
  }
  
  public void add(String x) {
    registration_serviceJNI.StrVec_add(swigCPtr, this, x);
  }
  
  /**
   * The index is an int although size returns a long, so a Java caller can only address positions
   * within the int range.
   */
  public String get(int i) {
    return registration_serviceJNI.StrVec_get(swigCPtr, this, i);
  }
  
  public void set(int i, String val) {
    registration_serviceJNI.StrVec_set(swigCPtr, this, i, val);
  }
}
