/*
 * Wraps a native context pointer together with a flag that says whether this Java object owns it.
 * delete frees native memory only when it is owned, and finalize runs delete when the object is
 * garbage-collected.
 */
package calvozo.services.data_structures;

public class Context {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Context(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Context obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the pointer is zeroed afterwards, so a second call or a later finalize frees
   * the native object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        data_structuresJNI.delete_Context(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
