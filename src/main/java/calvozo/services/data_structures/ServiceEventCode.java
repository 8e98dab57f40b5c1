/*
 * Each constant takes its number from the static counter swigNext. The first constructor sets it
 * to one past the native value, and each later constructor takes it and adds one. The constants
 * are built in textual order, before the array and before the counter's own initializer runs. That
 * initializer then resets it to 0 without touching the values already assigned. swigToEnum turns a
 * native int back into its constant.
 */
package calvozo.services.data_structures;

/**
 * What an SdkEvent tells; EventsService delegates are added per code. The first value is read from
 * the native side; the rest count up from it.
 */
public final class ServiceEventCode {
  public final static ServiceEventCode kServiceEventCodeUnknown = new ServiceEventCode("kServiceEventCodeUnknown", data_structuresJNI.kServiceEventCodeUnknown_get());
  public final static ServiceEventCode kServiceEventCodeAccountRegistered = new ServiceEventCode("kServiceEventCodeAccountRegistered");
  public final static ServiceEventCode kServiceEventCodeVerificationCodeSent = new ServiceEventCode("kServiceEventCodeVerificationCodeSent");
  public final static ServiceEventCode kServiceEventCodeAccountVerified = new ServiceEventCode("kServiceEventCodeAccountVerified");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path works when a value equals its array index, as with a native first value of 0
   * (0..3); if the first value were 5, swigToEnum(6) falls to the scan and finds
   * AccountRegistered. An unmatched value throws IllegalArgumentException.
   */
  public static ServiceEventCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ServiceEventCode.class + " with value " + swigValue);
  }

  private ServiceEventCode(String swigName) {
    this.swigName = swigName;
    // Takes the next number and advances the counter, so declaration order fixes the values.
    this.swigValue = swigNext++;
  }

  private ServiceEventCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Gives this constant the same value as another, and the next plain constructor continues one
   * past it.
   */
  private ServiceEventCode(String swigName, ServiceEventCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Array order must match the declaration order for the index fast path in swigToEnum to hit.
   */
  private static ServiceEventCode[] swigValues = { kServiceEventCodeUnknown, kServiceEventCodeAccountRegistered, kServiceEventCodeVerificationCodeSent, kServiceEventCodeAccountVerified };
  /**
   * This initializer runs after the constants above, so the reset does not change their values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
