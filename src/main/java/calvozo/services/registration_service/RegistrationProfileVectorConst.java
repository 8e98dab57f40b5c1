/*
 * Wraps a native growable list of RegistrationProfile entries, forwarding size, capacity, reserve,
 * isEmpty, clear, add, get and set by address to the JNI layer. It is the payload of
 * FetchRegistrationProfilesResult, whose get_profiles hands out an owning wrapper. Unlike
 * CountryInfoVector.get, get here checks for address 0.
 */
package calvozo.services.registration_service;

public class RegistrationProfileVectorConst {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public RegistrationProfileVectorConst(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegistrationProfileVectorConst obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()  {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete and zeroing swigCPtr afterwards, under the lock,
   * keeps a second call or finalize from freeing the list twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        registration_serviceJNI.delete_RegistrationProfileVectorConst(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RegistrationProfileVectorConst() {
    this(registration_serviceJNI.new_RegistrationProfileVectorConst__SWIG_0(), true);
  }

  public RegistrationProfileVectorConst(long n) {
    this(registration_serviceJNI.new_RegistrationProfileVectorConst__SWIG_1(n), true);
  }

  public long size() {
    return registration_serviceJNI.RegistrationProfileVectorConst_size(swigCPtr, this);
  }

  public long capacity() {
    return registration_serviceJNI.RegistrationProfileVectorConst_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    registration_serviceJNI.RegistrationProfileVectorConst_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return registration_serviceJNI.RegistrationProfileVectorConst_isEmpty(swigCPtr, this);
  }

  public void clear() {
    registration_serviceJNI.RegistrationProfileVectorConst_clear(swigCPtr, this);
  }

  /**
   * Sizes come back as long, but get and set take an int index.
   */
  public void add(RegistrationProfile x) {
    registration_serviceJNI.RegistrationProfileVectorConst_add(swigCPtr, this, RegistrationProfile.getCPtr(x), x);
  }

  public RegistrationProfile get(int i) {
    long cPtr = registration_serviceJNI.RegistrationProfileVectorConst_get(swigCPtr, this, i);
    // Address 0 becomes null, so callers must check before use. Otherwise the element stays owned
    // by the vector.
    return cPtr == 0 ? null : new RegistrationProfile(cPtr, false);
  }

  public void set(int i, RegistrationProfile val) {
    registration_serviceJNI.RegistrationProfileVectorConst_set(swigCPtr, this, i, RegistrationProfile.getCPtr(val), val);
  }

}
