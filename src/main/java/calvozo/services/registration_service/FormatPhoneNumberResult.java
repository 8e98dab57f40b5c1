/*
 * Wraps a native pair of a country code and a formatted phone number.
 * Registration.format_phone_number returns it with ownership, and the two-string constructor also
 * creates an owned native copy. Both getters read through the current address, so after delete
 * they pass address 0.
 */
package calvozo.services.registration_service;

public class FormatPhoneNumberResult {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public FormatPhoneNumberResult(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FormatPhoneNumberResult obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        registration_serviceJNI.delete_FormatPhoneNumberResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FormatPhoneNumberResult(String country_code, String formatted_number)
  {
    this(registration_serviceJNI.new_FormatPhoneNumberResult(country_code, formatted_number), true);
  }

  public String get_country_code()
  {
    return registration_serviceJNI.FormatPhoneNumberResult_get_country_code(swigCPtr, this);
  }

  public String get_formatted_number()
  {
    return registration_serviceJNI.FormatPhoneNumberResult_get_formatted_number(swigCPtr, this);
  }
}
