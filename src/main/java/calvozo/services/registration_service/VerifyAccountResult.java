/*
 * Wraps the native outcome of an account verification: a status, an account id, a first and last
 * name, and a retry delay in seconds. The five-argument constructor creates and owns the native
 * object, and each getter fetches its field from native memory. The status crosses the boundary as
 * an int, converted with swigValue on the way in and swigToEnum on the way out.
 */
package calvozo.services.registration_service;

public class VerifyAccountResult {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public VerifyAccountResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(VerifyAccountResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * When the wrapper was built with cMemoryOwn false, delete only zeroes the address and leaves
   * the native object to its owner.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_VerifyAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * The retry delay is a Java long and is passed through unchanged as the last native argument.
   */
  public VerifyAccountResult(VerificationStatusCode status, String account_id, String first_name, String last_name, long seconds_until_next_retry) {
    this(registration_serviceJNI.new_VerifyAccountResult(status.swigValue(), account_id, first_name, last_name, seconds_until_next_retry), true);
  }
  
  public VerificationStatusCode get_status() {
    return VerificationStatusCode.swigToEnum(registration_serviceJNI.VerifyAccountResult_get_status(swigCPtr, this));
  }
  
  public String get_account_id() {
    return registration_serviceJNI.VerifyAccountResult_get_account_id(swigCPtr, this);
  }
  
  public String get_first_name() {
    return registration_serviceJNI.VerifyAccountResult_get_first_name(swigCPtr, this);
  }
  
  public String get_last_name() {
    return registration_serviceJNI.VerifyAccountResult_get_last_name(swigCPtr, this);
  }
  
  public long get_seconds_until_next_retry() {
    return registration_serviceJNI.VerifyAccountResult_get_seconds_until_next_retry(swigCPtr, this);
  }
}
