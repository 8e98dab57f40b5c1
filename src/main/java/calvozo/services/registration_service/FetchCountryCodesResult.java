/*
 * Wraps a native result holding the country list returned by Registration.fetch_country_codes. The
 * constructor builds a new owned result from a vector's address. get_countries hands back a
 * non-owning CountryInfoVector over the list inside the result, so keep the result undeleted while
 * that view is in use.
 */
package calvozo.services.registration_service;

public class FetchCountryCodesResult {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public FetchCountryCodesResult(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(FetchCountryCodesResult obj)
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
        registration_serviceJNI.delete_FetchCountryCodesResult(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public FetchCountryCodesResult(CountryInfoVector countries)
  {
    this(registration_serviceJNI.new_FetchCountryCodesResult(CountryInfoVector.getCPtr(countries), countries), true);
  }

  public CountryInfoVector get_countries()
  {
    long cPtr = registration_serviceJNI.FetchCountryCodesResult_get_countries(this.swigCPtr, this);
    // Address 0 maps to null rather than an empty wrapper; otherwise the returned vector is the
    // result's own, which the result frees.
    return cPtr == 0 ? null : new CountryInfoVector(cPtr, false);
  }
}
