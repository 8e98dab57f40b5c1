package calvozo.services.profile_service;

public class profile_serviceJNI {
  public final static native void delete_Profile(long jarg1);
  /**
   * The registered account's id, or an empty string while no account is registered.
   */
  public final static native String Profile_getUserAccountID(long jarg1, Profile jarg1_);
}
