/*
 * Each constant takes the next value from the static counter swigNext, in declaration order. No
 * constant reads a native value, so they start at the counter's default 0. swigToEnum maps the int
 * the native side returns back to its constant and throws IllegalArgumentException for anything
 * outside 0 to 3.
 */
package calvozo.services.registration_service;

/**
 * Answer of Registration.request_verify_account. Values follow declaration order: Unknown=0,
 * CodeSent=1, NotRegistered=2, InternalError=3.
 */
public final class RequestVerificationStatusCode {
  /**
   * Built before the counter's "= 0" initializer runs, so it sees the default 0 and the counter
   * moves to 1 for CodeSent.
   */
  public final static RequestVerificationStatusCode Unknown = new RequestVerificationStatusCode("Unknown");
  public final static RequestVerificationStatusCode CodeSent = new RequestVerificationStatusCode("CodeSent");
  public final static RequestVerificationStatusCode NotRegistered = new RequestVerificationStatusCode("NotRegistered");
  public final static RequestVerificationStatusCode InternalError = new RequestVerificationStatusCode("InternalError");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Values equal their indices here, so a value from 0 to 3 is found directly; anything else falls
   * through the scan and throws IllegalArgumentException.
   */
  public static RequestVerificationStatusCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RequestVerificationStatusCode.class + " with value " + swigValue);
  }

  private RequestVerificationStatusCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RequestVerificationStatusCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RequestVerificationStatusCode(String swigName, RequestVerificationStatusCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The order must match the declaration order, because swigToEnum indexes this array by value.
   */
  private static RequestVerificationStatusCode[] swigValues = { Unknown, CodeSent, NotRegistered, InternalError };
  /**
   * Runs after the constants are built, so setting it to 0 leaves their values unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
