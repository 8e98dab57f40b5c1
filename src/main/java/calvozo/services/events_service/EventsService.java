/*
 * Wraps a native events service that registers delegates for a given event code, removes one or
 * all of them, and accepts posted SdkEvent objects. Each method hands the service pointer, the
 * delegate's or event's pointer and enum int values to one native call. Instances come only from
 * an existing pointer here, since no creating constructor is declared.
 */
package calvozo.services.events_service;

import calvozo.services.data_structures.ServiceEventCode;

public class EventsService {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public EventsService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EventsService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        events_serviceJNI.delete_EventsService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The boolean comes from the native call. A null delegate sends pointer 0, while a null event
   * code throws NullPointerException at swigValue().
   */
  public boolean add_delegate(SdkEventsDelegateJava delegate, ServiceEventCode serviceEventCode) {
    return events_serviceJNI.EventsService_add_delegate(swigCPtr, this, SdkEventsDelegateJava.getCPtr(delegate), delegate, serviceEventCode.swigValue());
  }

  /**
   * The delegate and code must match a registration for the native side to find it, and the result
   * again comes from native code.
   */
  public boolean remove_delegate(SdkEventsDelegateJava delegate, ServiceEventCode serviceEventCode) {
    return events_serviceJNI.EventsService_remove_delegate(swigCPtr, this, SdkEventsDelegateJava.getCPtr(delegate), delegate, serviceEventCode.swigValue());
  }

  public void remove_all_delegates() {
    events_serviceJNI.EventsService_remove_all_delegates(swigCPtr, this);
  }

  /**
   * A null event is passed as pointer 0.
   */
  public void post_sdk_event(SdkEvent event) {
    events_serviceJNI.EventsService_post_sdk_event(swigCPtr, this, SdkEvent.getCPtr(event), event);
  }

}
