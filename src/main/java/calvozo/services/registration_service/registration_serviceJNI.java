/*
 * Declares the native entry points behind the registration service wrappers, and a wrapper such as
 * StrVec calls the methods named after its own type. Methods named new_ return a native address as
 * a long, which the caller wraps with ownership, and delete_ methods free an object by its
 * address. Instance calls take the receiver's address followed by the receiver object, and object
 * arguments travel the same way, while strings, ints and longs pass as plain values. The native
 * implementations must be loaded into the JVM before any call, or the call fails with
 * UnsatisfiedLinkError.
 */
package calvozo.services.registration_service;

import calvozo.services.data_structures.ServiceResult;

public class registration_serviceJNI {
  /**
   * Entry points for the verification-request callback and its result. The result's status is an
   * int here and becomes a RequestVerificationStatusCode in the wrapper.
   */
  public final static native void delete_RequestVerifyAccountResultServiceCallback(long jarg1);
  public final static native void delete_RequestVerifyAccountResult(long jarg1);
  public final static native long new_RequestVerifyAccountResult(int jarg1);
  public final static native int RequestVerifyAccountResult_get_status(long jarg1, RequestVerifyAccountResult jarg1_);
  public final static native void RequestVerifyAccountResultServiceCallback_handle_result(long jarg1, RequestVerifyAccountResultServiceCallback jarg1_, long jarg2, RequestVerifyAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  /**
   * The profile-fetch result constructor takes a RegistrationProfileVectorConst as an address plus
   * object, and get_profiles returns a native address rather than a Java object, so the caller
   * must wrap it.
   */
  public final static native void delete_FetchRegistrationProfilesResultServiceCallback(long jarg1);
  public final static native long FetchRegistrationProfilesResult_get_profiles(long jarg1, FetchRegistrationProfilesResult jarg1_);
  public final static native long new_FetchRegistrationProfilesResult(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void delete_FetchRegistrationProfilesResult(long jarg1);
  public final static native void FetchRegistrationProfilesResultServiceCallback_handle_result(long jarg1, FetchRegistrationProfilesResultServiceCallback jarg1_, long jarg2, FetchRegistrationProfilesResult jarg2_, long jarg3, ServiceResult jarg3_);
  /**
   * Registration outcome callback and result, with the result's status crossing as an int.
   */
  public final static native void RegisterAccountResultServiceCallback_handle_result(long jarg1, RegisterAccountResultServiceCallback jarg1_, long jarg2, RegisterAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void delete_RegisterAccountResultServiceCallback(long jarg1);
  public final static native void delete_RegisterAccountResult(long jarg1);
  public final static native long new_RegisterAccountResult(int jarg1);
  public final static native int RegisterAccountResult_get_status(long jarg1, RegisterAccountResult jarg1_);
  /**
   * String vector operations used by StrVec. get and set take an int index, while size, capacity
   * and reserve use long.
   */
  public final static native void StrVec_add(long jarg1, StrVec jarg1_, String jarg2);
  public final static native long StrVec_capacity(long jarg1, StrVec jarg1_);
  public final static native void StrVec_clear(long jarg1, StrVec jarg1_);
  public final static native String StrVec_get(long jarg1, StrVec jarg1_, int jarg2);
  public final static native boolean StrVec_isEmpty(long jarg1, StrVec jarg1_);
  public final static native void StrVec_reserve(long jarg1, StrVec jarg1_, long jarg2);
  public final static native void StrVec_set(long jarg1, StrVec jarg1_, int jarg2, String jarg3);
  public final static native long StrVec_size(long jarg1, StrVec jarg1_);
  public final static native void delete_StrVec(long jarg1);
  /**
   * The two StrVec constructors differ only by suffix, and the second takes the long that StrVec
   * passes from its length constructor.
   */
  public final static native long new_StrVec__SWIG_0();
  public final static native long new_StrVec__SWIG_1(long jarg1);
  /**
   * Operations on the registration object. The calls that take a ServiceCallback return nothing
   * and report their outcome to that callback, while is_registered, fetch_country_codes and
   * format_phone_number return directly.
   */
  public final static native void delete_Registration(long jarg1);
  public final static native boolean Registration_is_registered(long jarg1, Registration jarg1_);
  public final static native void Registration_register_new_account(long jarg1, Registration jarg1_, long jarg2, RegistrationInfo jarg2_, long jarg3, RegisterAccountResultServiceCallback jarg3_);
  public final static native void Registration_register_existing_profile(long jarg1, Registration jarg1_, long jarg2, RegistrationProfile jarg2_, long jarg3, RegisterAccountResultServiceCallback jarg3_);
  public final static native void Registration_fetch_registration_profiles(long jarg1, Registration jarg1_, long jarg2, FetchRegistrationProfilesResultServiceCallback jarg2_);
  public final static native void Registration_request_verify_account(long jarg1, Registration jarg1_, long jarg2, RequestVerifyAccountResultServiceCallback jarg2_);
  public final static native void Registration_verify_account(long jarg1, Registration jarg1_, long jarg2, VerificationInfo jarg2_, long jarg3, VerifyAccountResultServiceCallback jarg3_);
  /**
   * Both of these return a native address as a long, which the caller must wrap before reading any
   * fields.
   */
  public final static native long Registration_fetch_country_codes(long jarg1, Registration jarg1_);
  public final static native long Registration_format_phone_number(long jarg1, Registration jarg1_, String jarg2, String jarg3);
  /**
   * Profile entry points: seven string getters read fields from the native profile, and the
   * constructor takes seven strings by position, so a caller must match the native parameter
   * order.
   */
  public final static native void delete_RegistrationProfile(long jarg1);
  public final static native String RegistrationProfile_get_account_id(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_cloud_secret(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_email(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_first_name(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_last_name(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_phone_number(long jarg1, RegistrationProfile jarg1_);
  public final static native String RegistrationProfile_get_profile_picture_url(long jarg1, RegistrationProfile jarg1_);
  public final static native long new_RegistrationProfile(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7);
  /**
   * Registration input data, with four string getters and a four-string constructor that carries
   * the same positional requirement.
   */
  public final static native void delete_RegistrationInfo(long jarg1);
  public final static native String RegistrationInfo_get_email(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_first_name(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_last_name(long jarg1, RegistrationInfo jarg1_);
  public final static native String RegistrationInfo_get_phone_number(long jarg1, RegistrationInfo jarg1_);
  public final static native long new_RegistrationInfo(String jarg1, String jarg2, String jarg3, String jarg4);
  /**
   * Country-code fetch result built from a CountryInfoVector; get_countries returns an address,
   * not a Java object.
   */
  public final static native void delete_FetchCountryCodesResult(long jarg1);
  public final static native long FetchCountryCodesResult_get_countries(long jarg1, FetchCountryCodesResult jarg1_);
  public final static native long new_FetchCountryCodesResult(long jarg1, CountryInfoVector jarg1_);
  /**
   * A country entry holding a code and a name as strings, with one constructor taking both strings
   * and one taking none.
   */
  public final static native void delete_CountryInfo(long jarg1);
  public final static native String CountryInfo_get_country_code(long jarg1, CountryInfo jarg1_);
  public final static native String CountryInfo_get_country_name(long jarg1, CountryInfo jarg1_);
  public final static native long new_CountryInfo__SWIG_0(String jarg1, String jarg2);
  public final static native long new_CountryInfo__SWIG_1();
  /**
   * Phone-number formatting result that holds a country code and a formatted number, both built
   * from and read as strings.
   */
  public final static native void delete_FormatPhoneNumberResult(long jarg1);
  public final static native String FormatPhoneNumberResult_get_country_code(long jarg1, FormatPhoneNumberResult jarg1_);
  public final static native String FormatPhoneNumberResult_get_formatted_number(long jarg1, FormatPhoneNumberResult jarg1_);
  public final static native long new_FormatPhoneNumberResult(String jarg1, String jarg2);
  /**
   * A vector of registration profiles with the same operations as StrVec, except that elements
   * cross the boundary as an address plus the RegistrationProfile object.
   */
  public final static native long RegistrationProfileVectorConst_size(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native long RegistrationProfileVectorConst_capacity(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void RegistrationProfileVectorConst_reserve(long jarg1, RegistrationProfileVectorConst jarg1_, long jarg2);
  public final static native boolean RegistrationProfileVectorConst_isEmpty(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void RegistrationProfileVectorConst_clear(long jarg1, RegistrationProfileVectorConst jarg1_);
  public final static native void RegistrationProfileVectorConst_add(long jarg1, RegistrationProfileVectorConst jarg1_, long jarg2, RegistrationProfile jarg2_);
  /**
   * Returns the element's native address, which the caller must wrap before use.
   */
  public final static native long RegistrationProfileVectorConst_get(long jarg1, RegistrationProfileVectorConst jarg1_, int jarg2);
  public final static native void RegistrationProfileVectorConst_set(long jarg1, RegistrationProfileVectorConst jarg1_, int jarg2, long jarg3, RegistrationProfile jarg3_);
  public final static native void delete_RegistrationProfileVectorConst(long jarg1);
  public final static native long new_RegistrationProfileVectorConst__SWIG_0();
  public final static native long new_RegistrationProfileVectorConst__SWIG_1(long jarg1);
  /**
   * A vector of CountryInfo entries that mirrors the profile vector: add and set take an element
   * as an address and object, and get returns an address.
   */
  public final static native long CountryInfoVector_size(long jarg1, CountryInfoVector jarg1_);
  public final static native long CountryInfoVector_capacity(long jarg1, CountryInfoVector jarg1_);
  public final static native void CountryInfoVector_reserve(long jarg1, CountryInfoVector jarg1_, long jarg2);
  public final static native boolean CountryInfoVector_isEmpty(long jarg1, CountryInfoVector jarg1_);
  public final static native void CountryInfoVector_clear(long jarg1, CountryInfoVector jarg1_);
  public final static native void CountryInfoVector_add(long jarg1, CountryInfoVector jarg1_, long jarg2, CountryInfo jarg2_);
  public final static native long CountryInfoVector_get(long jarg1, CountryInfoVector jarg1_, int jarg2);
  public final static native void CountryInfoVector_set(long jarg1, CountryInfoVector jarg1_, int jarg2, long jarg3, CountryInfo jarg3_);
  public final static native void delete_CountryInfoVector(long jarg1);
  public final static native long new_CountryInfoVector__SWIG_0();
  public final static native long new_CountryInfoVector__SWIG_1(long jarg1);
  /**
   * Verification outcome callback and result. The result constructor takes an int status, three
   * strings and a long retry delay, in the order that VerifyAccountResult passes them.
   */
  public final static native void delete_VerifyAccountResultServiceCallback(long jarg1);
  public final static native void VerifyAccountResultServiceCallback_handle_result(long jarg1, VerifyAccountResultServiceCallback jarg1_, long jarg2, VerifyAccountResult jarg2_, long jarg3, ServiceResult jarg3_);
  public final static native void delete_VerifyAccountResult(long jarg1);
  public final static native long new_VerifyAccountResult(int jarg1, String jarg2, String jarg3, String jarg4, long jarg5);
  public final static native int VerifyAccountResult_get_status(long jarg1, VerifyAccountResult jarg1_);
  public final static native String VerifyAccountResult_get_account_id(long jarg1, VerifyAccountResult jarg1_);
  public final static native String VerifyAccountResult_get_first_name(long jarg1, VerifyAccountResult jarg1_);
  public final static native String VerifyAccountResult_get_last_name(long jarg1, VerifyAccountResult jarg1_);
  public final static native long VerifyAccountResult_get_seconds_until_next_retry(long jarg1, VerifyAccountResult jarg1_);
  /**
   * Verification input that carries a single code string.
   */
  public final static native long new_VerificationInfo(String jarg1);
  public final static native void delete_VerificationInfo(long jarg1);
  public final static native String VerificationInfo_get_verification_code(long jarg1, VerificationInfo jarg1_);
}
