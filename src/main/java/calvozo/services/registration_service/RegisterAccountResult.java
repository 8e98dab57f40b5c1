/*
 * Wraps a native registration outcome holding one RegistrationStatusCode, which crosses the JNI
 * boundary as its int value from swigValue.
 */
package calvozo.services.registration_service;

public class RegisterAccountResult {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public RegisterAccountResult(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegisterAccountResult obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegisterAccountResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RegisterAccountResult(RegistrationStatusCode status) {
    this(registration_serviceJNI.new_RegisterAccountResult(status.swigValue()), true);
  }

  /**
   * swigToEnum maps the native int back to a constant and throws IllegalArgumentException for a
   * value outside 0 to 4, such as 9.
   */
  public RegistrationStatusCode get_status() {
    return RegistrationStatusCode.swigToEnum(registration_serviceJNI.RegisterAccountResult_get_status(swigCPtr, this));
  }

}
