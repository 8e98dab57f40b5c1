/*
 * Wraps a native callback for account verification outcomes; handle_result hands a
 * VerifyAccountResult and a ServiceResult to the native handler, each as an address and an object.
 * The wrapper owns its native object only when built with cMemoryOwn true, and releases it once.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class VerifyAccountResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public VerifyAccountResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(VerifyAccountResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that an explicit delete and the finalizer cannot both reach the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_VerifyAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void handle_result(VerifyAccountResult result, ServiceResult service_result) {
    registration_serviceJNI.VerifyAccountResultServiceCallback_handle_result(swigCPtr, this, VerifyAccountResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }
}
