/*
 * Wraps a native record of a new account's first and last name, phone number and email, which
 * Registration.register_new_account receives by address. The four-string constructor creates an
 * owned native copy, and each getter reads one field back through the stored address.
 */
package calvozo.services.registration_service;

public class RegistrationInfo {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public RegistrationInfo(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegistrationInfo obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Under the lock, ownership is dropped before the native free and the address zeroed after it,
   * so a second call or finalize frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegistrationInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RegistrationInfo(String first_name, String last_name, String phone_number, String email) {
    this(registration_serviceJNI.new_RegistrationInfo(first_name, last_name, phone_number, email), true);
  }

  public String get_first_name() {
    return registration_serviceJNI.RegistrationInfo_get_first_name(swigCPtr, this);
  }

  public String get_last_name() {
    return registration_serviceJNI.RegistrationInfo_get_last_name(swigCPtr, this);
  }

  public String get_phone_number() {
    return registration_serviceJNI.RegistrationInfo_get_phone_number(swigCPtr, this);
  }

  public String get_email() {
    return registration_serviceJNI.RegistrationInfo_get_email(swigCPtr, this);
  }

}
