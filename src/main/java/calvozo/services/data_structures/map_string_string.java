/*
 * Wraps a native map from strings to strings, with the same owned-pointer lifecycle as the other
 * wrappers. Size, emptiness, clear, get, set, del and has_key each pass straight to one native
 * call on the held pointer.
 */
package calvozo.services.data_structures;

public class map_string_string {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * With cMemoryOwn true, delete frees the native map. With it false, delete only drops the
   * pointer and leaves the memory to its native owner.
   */
  public map_string_string(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(map_string_string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        data_structuresJNI.delete_map_string_string(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public map_string_string() {
    this(data_structuresJNI.new_map_string_string__SWIG_0(), true);
  }

  public map_string_string(map_string_string other) {
    // A null argument reaches the native constructor as pointer 0.
    this(data_structuresJNI.new_map_string_string__SWIG_1(map_string_string.getCPtr(other), other), true);
  }

  public long size() {
    return data_structuresJNI.map_string_string_size(swigCPtr, this);
  }

  public boolean empty() {
    return data_structuresJNI.map_string_string_empty(swigCPtr, this);
  }

  public void clear() {
    data_structuresJNI.map_string_string_clear(swigCPtr, this);
  }

  /**
   * Both missing-key handling and the returned value are decided by the native get, and this
   * wrapper adds nothing.
   */
  public String get(String key__) {
    return data_structuresJNI.map_string_string_get(swigCPtr, this, key__);
  }

  /**
   * set and del act on the native map directly, so every wrapper sharing this pointer sees the
   * change.
   */
  public void set(String key__, String value__) {
    data_structuresJNI.map_string_string_set(swigCPtr, this, key__, value__);
  }

  public void del(String key__) {
    data_structuresJNI.map_string_string_del(swigCPtr, this, key__);
  }

  public boolean has_key(String key__) {
    return data_structuresJNI.map_string_string_has_key(swigCPtr, this, key__);
  }

}
