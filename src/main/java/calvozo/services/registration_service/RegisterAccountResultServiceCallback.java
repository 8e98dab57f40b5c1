/*
 * Wraps a native callback that receives the outcome of an account registration.
 * Registration.register_existing_profile and register_new_account take it by address.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class RegisterAccountResultServiceCallback {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public RegisterAccountResultServiceCallback(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegisterAccountResultServiceCallback obj)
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
        registration_serviceJNI.delete_RegisterAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Both arguments travel as address plus Java object; null becomes address 0 through getCPtr.
   */
  public void handle_result(RegisterAccountResult registration_result, ServiceResult service_result) {
    registration_serviceJNI.RegisterAccountResultServiceCallback_handle_result(swigCPtr, this, RegisterAccountResult.getCPtr(registration_result), registration_result, ServiceResult.getCPtr(service_result), service_result);
  }

}
