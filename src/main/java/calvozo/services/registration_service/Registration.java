/*
 * Wraps the native registration service and ties the other types together. Profile fetching,
 * registering an existing profile or a new account, and both verification steps take a callback
 * object and return nothing, so their outcome arrives through that callback. fetch_country_codes
 * and format_phone_number instead return owned result wrappers directly, and is_registered returns
 * a boolean.
 */
package calvozo.services.registration_service;

public class Registration {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public Registration(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Registration obj)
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
        registration_serviceJNI.delete_Registration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Only the callback's address and the callback itself are passed; its handle_result takes a
   * FetchRegistrationProfilesResult.
   */
  public void fetch_registration_profiles(FetchRegistrationProfilesResultServiceCallback callback) {
    registration_serviceJNI.Registration_fetch_registration_profiles(swigCPtr, this, FetchRegistrationProfilesResultServiceCallback.getCPtr(callback), callback);
  }

  public void register_existing_profile(RegistrationProfile registration_profile, RegisterAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_register_existing_profile(swigCPtr, this, RegistrationProfile.getCPtr(registration_profile), registration_profile, RegisterAccountResultServiceCallback.getCPtr(callback), callback);
  }

  public void register_new_account(RegistrationInfo registration_info, RegisterAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_register_new_account(swigCPtr, this, RegistrationInfo.getCPtr(registration_info), registration_info, RegisterAccountResultServiceCallback.getCPtr(callback), callback);
  }

  /**
   * Takes no data besides the callback, while verify_account below also passes a VerificationInfo
   * by address.
   */
  public void request_verify_account(RequestVerifyAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_request_verify_account(swigCPtr, this, RequestVerifyAccountResultServiceCallback.getCPtr(callback), callback);
  }

  public void verify_account(VerificationInfo verification_info, VerifyAccountResultServiceCallback callback) {
    registration_serviceJNI.Registration_verify_account(swigCPtr, this, VerificationInfo.getCPtr(verification_info), verification_info, VerifyAccountResultServiceCallback.getCPtr(callback), callback);
  }

  public boolean is_registered() {
    return registration_serviceJNI.Registration_is_registered(swigCPtr, this);
  }

  /**
   * Wrapped with ownership true, so the caller frees it by delete or leaves it to finalize.
   */
  public FetchCountryCodesResult fetch_country_codes() {
    return new FetchCountryCodesResult(registration_serviceJNI.Registration_fetch_country_codes(swigCPtr, this), true);
  }

  public FormatPhoneNumberResult format_phone_number(String number, String current_country_code) {
    return new FormatPhoneNumberResult(registration_serviceJNI.Registration_format_phone_number(swigCPtr, this, number, current_country_code), true);
  }

}
