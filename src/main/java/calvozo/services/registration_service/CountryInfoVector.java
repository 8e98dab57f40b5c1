/*
 * Wraps a native growable list of CountryInfo entries, forwarding size, capacity, reserve,
 * isEmpty, clear, add, get and set by address to the JNI layer. Vectors made by the public
 * constructors own their storage. Those wrapped from an address, as
 * FetchCountryCodesResult.get_countries does, do not, and leave freeing to the result.
 */
package calvozo.services.registration_service;

public class CountryInfoVector
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public CountryInfoVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(CountryInfoVector obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()  {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        registration_serviceJNI.delete_CountryInfoVector(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public CountryInfoVector()
  {
    this(registration_serviceJNI.new_CountryInfoVector__SWIG_0(), true);
  }

  /**
   * n goes straight to the native constructor; counts travel as long, while indexes in get and set
   * are int.
   */
  public CountryInfoVector(long n)
  {
    this(registration_serviceJNI.new_CountryInfoVector__SWIG_1(n), true);
  }

  public long size()
  {
    return registration_serviceJNI.CountryInfoVector_size(this.swigCPtr, this);
  }

  public long capacity() {
    return registration_serviceJNI.CountryInfoVector_capacity(this.swigCPtr, this);
  }

  public void reserve(long n) {
    registration_serviceJNI.CountryInfoVector_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return registration_serviceJNI.CountryInfoVector_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    registration_serviceJNI.CountryInfoVector_clear(this.swigCPtr, this);
  }

  /**
   * Only x's address is passed, together with x itself, and a null x becomes address 0 through
   * getCPtr.
   */
  public void add(CountryInfo x) {
    registration_serviceJNI.CountryInfoVector_add(this.swigCPtr, this, CountryInfo.getCPtr(x), x);
  }

  public CountryInfo get(int i) {
    // Each call returns a fresh wrapper of the element, which the vector keeps owning, so two
    // get(i) calls give two distinct Java objects.
    return new CountryInfo(registration_serviceJNI.CountryInfoVector_get(this.swigCPtr, this, i), false);
  }

  /**
   * The replacement value travels the same way as in add, as address plus object.
   */
  public void set(int i, CountryInfo val) {
    registration_serviceJNI.CountryInfoVector_set(this.swigCPtr, this, i, CountryInfo.getCPtr(val), val);
  }

}
