/*
 * Constants are numbered by the static counter swigNext in declaration order, starting from its
 * default 0, because none reads a native value. swigToEnum converts the int the native side
 * answers back into one of the five constants. It throws IllegalArgumentException for a value it
 * cannot match.
 */
package calvozo.services.registration_service;

/**
 * Answer of Registration.verify_account. Values follow declaration order: Unknown=0, Verified=1,
 * InvalidCode=2, NoCodeRequested=3, InternalError=4.
 */
public final class VerificationStatusCode {
  /**
   * The counter is 0 when this first constant is built, so Unknown gets 0 and Verified, built
   * next, gets 1.
   */
  public final static VerificationStatusCode Unknown = new VerificationStatusCode("Unknown");
  public final static VerificationStatusCode Verified = new VerificationStatusCode("Verified");
  public final static VerificationStatusCode InvalidCode = new VerificationStatusCode("InvalidCode");
  public final static VerificationStatusCode NoCodeRequested = new VerificationStatusCode("NoCodeRequested");
  public final static VerificationStatusCode InternalError = new VerificationStatusCode("InternalError");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For 0 to 4 the index lookup hits at once; for example, 5 fails the bounds test, the scan finds
   * nothing and it throws.
   */
  public static VerificationStatusCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VerificationStatusCode.class + " with value " + swigValue);
  }

  private VerificationStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VerificationStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private VerificationStatusCode(String swigName, VerificationStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Indexed by value in swigToEnum, so its order must stay the declaration order.
   */
  private static VerificationStatusCode[] swigValues = { Unknown, Verified, InvalidCode, NoCodeRequested, InternalError };
  /**
   * Its initializer runs after the five constants, so the reset does not renumber them.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
