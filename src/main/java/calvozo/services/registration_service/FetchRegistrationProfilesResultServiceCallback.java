/*
 * Wraps a native callback object for a registration profile fetch, which
 * Registration.fetch_registration_profiles receives by address.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class FetchRegistrationProfilesResultServiceCallback {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public FetchRegistrationProfilesResultServiceCallback(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FetchRegistrationProfilesResultServiceCallback obj)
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
        registration_serviceJNI.delete_FetchRegistrationProfilesResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Forwards the profile list and the service outcome as address plus Java object; a null argument
   * goes as address 0 through getCPtr.
   */
  public void handle_result(FetchRegistrationProfilesResult profile_list, ServiceResult service_result) {
    registration_serviceJNI.FetchRegistrationProfilesResultServiceCallback_handle_result(swigCPtr, this, FetchRegistrationProfilesResult.getCPtr(profile_list), profile_list, ServiceResult.getCPtr(service_result), service_result);
  }

}
