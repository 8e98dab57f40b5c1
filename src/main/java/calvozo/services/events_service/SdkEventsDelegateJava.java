/*
 * Links a Java delegate to a native director object so that native code can call
 * event_received_from_sdk on Java subclasses. The default constructor creates the native object
 * and connects the director. The ownership flag can be handed to or taken back from the native
 * side, and delete frees native memory only while Java owns it.
 */
package calvozo.services.events_service;

public class SdkEventsDelegateJava {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public SdkEventsDelegateJava(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SdkEventsDelegateJava obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        events_serviceJNI.delete_SdkEventsDelegateJava(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared before delete, so only the Java pointer is dropped and the native object
   * is not freed from here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The local flag and the native side are both updated, so the two agree on who frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    events_serviceJNI.SdkEventsDelegateJava_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    events_serviceJNI.SdkEventsDelegateJava_change_ownership(this, swigCPtr, true);
  }

  public void event_received_from_sdk(SdkEvent event) {
    // Subclasses overriding this method call the base implementation explicitly to avoid director recursion
    if (getClass() == SdkEventsDelegateJava.class) events_serviceJNI.SdkEventsDelegateJava_event_received_from_sdk(swigCPtr, this, SdkEvent.getCPtr(event), event); else events_serviceJNI.SdkEventsDelegateJava_event_received_from_sdkSwigExplicitSdkEventsDelegateJava(swigCPtr, this, SdkEvent.getCPtr(event), event);
  }

  public SdkEventsDelegateJava() {
    this(events_serviceJNI.new_SdkEventsDelegateJava(), true);
    // Connecting must follow creation, because it needs the native pointer that the this(...) call
    // has just stored.
    events_serviceJNI.SdkEventsDelegateJava_director_connect(this, swigCPtr, this.swigCMemOwn, true);
  }

}
