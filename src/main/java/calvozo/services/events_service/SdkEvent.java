/*
 * Wraps a native SDK event holding a type, a service event code and a string content. Getters and
 * setters convert the enums to and from their int values at the JNI boundary. The no-argument
 * constructor creates a default native event, the three-argument one sets all fields, and both
 * take ownership.
 */
package calvozo.services.events_service;

import calvozo.services.data_structures.ServiceEventCode;

public class SdkEvent {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public SdkEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SdkEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        events_serviceJNI.delete_SdkEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SdkEvent() {
    this(events_serviceJNI.new_SdkEvent__SWIG_0(), true);
  }

  public SdkEvent(SdkEventType eventType, ServiceEventCode serviceEventCode, String content) {
    // Both enums are read through swigValue(), so a null type or code throws NullPointerException
    // before any native call.
    this(events_serviceJNI.new_SdkEvent__SWIG_1(eventType.swigValue(), serviceEventCode.swigValue(), content), true);
  }

  public void setType(SdkEventType value) {
    // Each setter writes into the native object at once, so other wrappers of the same pointer see
    // the new value.
    events_serviceJNI.SdkEvent_type_set(swigCPtr, this, value.swigValue());
  }

  public SdkEventType getType() {
    // swigToEnum maps the stored int back to the SdkEventType constant with that value.
    return SdkEventType.swigToEnum(events_serviceJNI.SdkEvent_type_get(swigCPtr, this));
  }

  public void setEvent_code(ServiceEventCode value) {
    events_serviceJNI.SdkEvent_event_code_set(swigCPtr, this, value.swigValue());
  }

  public ServiceEventCode getEvent_code() {
    return ServiceEventCode.swigToEnum(events_serviceJNI.SdkEvent_event_code_get(swigCPtr, this));
  }

  public void setContent(String value) {
    events_serviceJNI.SdkEvent_content_set(swigCPtr, this, value);
  }

  public String getContent() {
    return events_serviceJNI.SdkEvent_content_get(swigCPtr, this);
  }

  public boolean compare(SdkEvent other) {
    // The comparison runs natively on the two pointers, and a null other is sent as pointer 0.
    return events_serviceJNI.SdkEvent_compare(swigCPtr, this, SdkEvent.getCPtr(other), other);
  }

}
