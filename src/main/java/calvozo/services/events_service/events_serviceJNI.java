package calvozo.services.events_service;

/**
 * Native entry points of the events service. The first long is the receiver's address, and the
 * matching object argument is the same wrapper, passed to keep it reachable. Enums cross as their
 * swigValue ints.
 */
public class events_serviceJNI {
  public final static native void delete_EventsService(long jarg1);
  /**
   * Answers false for a null delegate or one already added for that code.
   */
  public final static native boolean EventsService_add_delegate(long jarg1, EventsService jarg1_, long jarg2, SdkEventsDelegateJava jarg2_, int jarg3);
  public final static native boolean EventsService_remove_delegate(long jarg1, EventsService jarg1_, long jarg2, SdkEventsDelegateJava jarg2_, int jarg3);
  public final static native void EventsService_remove_all_delegates(long jarg1, EventsService jarg1_);
  /**
   * Calls, in the order they were added, each delegate added for the event's code.
   */
  public final static native void EventsService_post_sdk_event(long jarg1, EventsService jarg1_, long jarg2, SdkEvent jarg2_);
  /**
   * The manager's events service, which the manager owns; 0 while its services are not running.
   */
  public final static native long ServiceManager_get_service_events(long jarg1, calvozo.services.service_manager.ServiceManager jarg1_);
  public final static native void delete_SdkEvent(long jarg1);
  public final static native long new_SdkEvent__SWIG_0();
  public final static native long new_SdkEvent__SWIG_1(int jarg1, int jarg2, String jarg3);
  public final static native void SdkEvent_type_set(long jarg1, SdkEvent jarg1_, int jarg2);
  public final static native int SdkEvent_type_get(long jarg1, SdkEvent jarg1_);
  public final static native void SdkEvent_event_code_set(long jarg1, SdkEvent jarg1_, int jarg2);
  public final static native int SdkEvent_event_code_get(long jarg1, SdkEvent jarg1_);
  public final static native void SdkEvent_content_set(long jarg1, SdkEvent jarg1_, String jarg2);
  public final static native String SdkEvent_content_get(long jarg1, SdkEvent jarg1_);
  /**
   * True when type, event code and content are all equal.
   */
  public final static native boolean SdkEvent_compare(long jarg1, SdkEvent jarg1_, long jarg2, SdkEvent jarg2_);
  public final static native void delete_SdkEventsDelegateJava(long jarg1);
  public final static native long new_SdkEventsDelegateJava();
  public final static native void SdkEventsDelegateJava_event_received_from_sdk(long jarg1, SdkEventsDelegateJava jarg1_, long jarg2, SdkEvent jarg2_);
  public final static native void SdkEventsDelegateJava_event_received_from_sdkSwigExplicitSdkEventsDelegateJava(long jarg1, SdkEventsDelegateJava jarg1_, long jarg2, SdkEvent jarg2_);
  /**
   * Ties the native delegate to its Java object: a weak reference while Java owns the native
   * object, a strong one while native code owns it.
   */
  public final static native void SdkEventsDelegateJava_director_connect(SdkEventsDelegateJava obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SdkEventsDelegateJava_change_ownership(SdkEventsDelegateJava obj, long cptr, boolean take_or_release);

  /**
   * Up-call from native code into a Java subclass's event_received_from_sdk. The event is a copy
   * that the new wrapper owns, so the delegate may keep it after the call.
   */
  public static void SwigDirector_SdkEventsDelegateJava_event_received_from_sdk(SdkEventsDelegateJava jself, long event) {
    jself.event_received_from_sdk(new SdkEvent(event, true));
  }
}
