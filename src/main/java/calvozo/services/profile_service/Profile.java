/*
 * Wraps a native profile by address; delete frees it only when swigCMemOwn is set.
 * getUserAccountID reads the account ID through the JNI layer with the stored address, which is 0
 * once delete has run.
 */
package calvozo.services.profile_service;

public class Profile {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public Profile(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Profile obj)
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
        profile_serviceJNI.delete_Profile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getUserAccountID() {
    return profile_serviceJNI.Profile_getUserAccountID(swigCPtr, this);
  }

}
