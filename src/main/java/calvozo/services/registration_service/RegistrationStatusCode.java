/*
 * Models the registration outcome as a fixed set of named constants, each carrying the int value
 * used across JNI. The one-argument constructor gives the constants consecutive values from
 * swigNext, so Unknown is 0 and InternalError is 4. swigToEnum turns an int back into its
 * constant.
 */
package calvozo.services.registration_service;

public final class RegistrationStatusCode {
  public final static RegistrationStatusCode Unknown = new RegistrationStatusCode("Unknown");
  public final static RegistrationStatusCode AlreadyAuthenticated = new RegistrationStatusCode("AlreadyAuthenticated");
  public final static RegistrationStatusCode WaitingForVerification = new RegistrationStatusCode("WaitingForVerification");
  public final static RegistrationStatusCode RegistrationSuccess = new RegistrationStatusCode("RegistrationSuccess");
  public final static RegistrationStatusCode InternalError = new RegistrationStatusCode("InternalError");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an index first, so 3 gives RegistrationSuccess at once. Otherwise it scans
   * every entry and throws when none matches, as with 7 or -1.
   */
  public static RegistrationStatusCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RegistrationStatusCode.class + " with value " + swigValue);
  }

  private RegistrationStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RegistrationStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RegistrationStatusCode(String swigName, RegistrationStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static fields initialise in text order, so this array must stay below the constants or it
   * would hold nulls. The later reset of swigNext to 0 runs after the constants are built and
   * leaves their values unchanged.
   */
  private static RegistrationStatusCode[] swigValues = { Unknown, AlreadyAuthenticated, WaitingForVerification, RegistrationSuccess, InternalError };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
