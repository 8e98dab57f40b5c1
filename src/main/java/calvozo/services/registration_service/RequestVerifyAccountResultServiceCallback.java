/*
 * Wraps a native callback that receives the outcome of a verification request, and handle_result
 * forwards a result and a ServiceResult to the native handler. Ownership and release follow the
 * same flag-and-address scheme as the result wrappers, so delete reaches the native delete at most
 * once.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class RequestVerifyAccountResultServiceCallback {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  public RequestVerifyAccountResultServiceCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RequestVerifyAccountResultServiceCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RequestVerifyAccountResultServiceCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Each argument is passed both as its native address and as the Java object, and a null result
   * or service_result becomes address 0 through getCPtr.
   */
  public void handle_result(RequestVerifyAccountResult result, ServiceResult service_result) {
    registration_serviceJNI.RequestVerifyAccountResultServiceCallback_handle_result(swigCPtr, this, RequestVerifyAccountResult.getCPtr(result), result, ServiceResult.getCPtr(service_result), service_result);
  }
}
