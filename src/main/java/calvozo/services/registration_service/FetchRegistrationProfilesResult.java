/*
 * Wraps a native result carrying registration profiles. It is built from a
 * RegistrationProfileVectorConst or received through
 * FetchRegistrationProfilesResultServiceCallback.handle_result.
 */
package calvozo.services.registration_service;

public class FetchRegistrationProfilesResult {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public FetchRegistrationProfilesResult(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FetchRegistrationProfilesResult obj)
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
        registration_serviceJNI.delete_FetchRegistrationProfilesResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FetchRegistrationProfilesResult(RegistrationProfileVectorConst profiles) {
    this(registration_serviceJNI.new_FetchRegistrationProfilesResult(RegistrationProfileVectorConst.getCPtr(profiles), profiles), true);
  }

  /**
   * Unlike FetchCountryCodesResult.get_countries, the returned vector is marked as owned, so its
   * delete or finalize calls delete_RegistrationProfileVectorConst on the address it was given.
   */
  public RegistrationProfileVectorConst get_profiles() {
    return new RegistrationProfileVectorConst(registration_serviceJNI.FetchRegistrationProfilesResult_get_profiles(swigCPtr, this), true);
  }

}
