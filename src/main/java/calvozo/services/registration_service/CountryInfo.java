/*
 * Wraps a native country entry holding a code and a name, read back through the JNI getters.
 * Objects built with either data constructor own their native copy and free it in delete. The
 * (cPtr, cMemoryOwn) constructor wraps an address owned elsewhere, as CountryInfoVector.get does
 * with ownership false.
 */
package calvozo.services.registration_service;

public class CountryInfo {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public CountryInfo(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(CountryInfo obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        registration_serviceJNI.delete_CountryInfo(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public CountryInfo(String country_code, String country_name)
  {
    this(registration_serviceJNI.new_CountryInfo__SWIG_0(country_code, country_name), true);
  }

  public CountryInfo()
  {
    this(registration_serviceJNI.new_CountryInfo__SWIG_1(), true);
  }

  public String get_country_code()
  {
    return registration_serviceJNI.CountryInfo_get_country_code(this.swigCPtr, this);
  }

  public String get_country_name()
  {
    return registration_serviceJNI.CountryInfo_get_country_name(this.swigCPtr, this);
  }
}
