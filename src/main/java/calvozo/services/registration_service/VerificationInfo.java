/*
 * Holds a verification code in a native object. The String constructor creates and owns that
 * object, and get_verification_code reads the code back through registration_serviceJNI on every
 * call. delete frees the native object at most once and is also run from finalize.
 */
package calvozo.services.registration_service;

public class VerificationInfo {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public VerificationInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(VerificationInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_VerificationInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public VerificationInfo(String code) {
    this(registration_serviceJNI.new_VerificationInfo(code), true);
  }
  
  public String get_verification_code() {
    return registration_serviceJNI.VerificationInfo_get_verification_code(swigCPtr, this);
  }
}
