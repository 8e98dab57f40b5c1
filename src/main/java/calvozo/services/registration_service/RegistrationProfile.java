/*
 * Wraps a native profile record with account ID, names, picture URL, email, phone number and cloud
 * secret. Registration.register_existing_profile uses it, and RegistrationProfileVectorConst
 * stores it. Objects from the seven-string constructor own their native copy. Those returned by
 * RegistrationProfileVectorConst.get do not, and delete on them only zeroes the address without
 * freeing.
 */
package calvozo.services.registration_service;

public class RegistrationProfile {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public RegistrationProfile(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegistrationProfile obj)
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
        registration_serviceJNI.delete_RegistrationProfile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * All seven parameters are Strings, so swapping two still compiles but stores values in the
   * wrong fields; cloud_secret comes last.
   */
  public RegistrationProfile(String account_id, String first_name, String last_name, String profile_picture_url, String email, String phone_number, String cloud_secret)
  {
    this(registration_serviceJNI.new_RegistrationProfile(account_id, first_name, last_name, profile_picture_url, email, phone_number, cloud_secret), true);
  }

  public String get_account_id()
  {
    return registration_serviceJNI.RegistrationProfile_get_account_id(swigCPtr, this);
  }

  public String get_first_name()
  {
    return registration_serviceJNI.RegistrationProfile_get_first_name(swigCPtr, this);
  }

  public String get_last_name()
  {
    return registration_serviceJNI.RegistrationProfile_get_last_name(swigCPtr, this);
  }

  public String get_profile_picture_url()
  {
    return registration_serviceJNI.RegistrationProfile_get_profile_picture_url(swigCPtr, this);
  }

  public String get_email()
  {
    return registration_serviceJNI.RegistrationProfile_get_email(swigCPtr, this);
  }

  public String get_phone_number()
  {
    return registration_serviceJNI.RegistrationProfile_get_phone_number(swigCPtr, this);
  }

  public String get_cloud_secret()
  {
    return registration_serviceJNI.RegistrationProfile_get_cloud_secret(swigCPtr, this);
  }
}
