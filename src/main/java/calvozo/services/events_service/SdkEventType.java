/*
 * Each constant takes the next number from the static counter swigNext, in declaration order.
 * swigToEnum maps an int back by index, or by scan when the index does not match, and throws for
 * any other value.
 */
package calvozo.services.events_service;

/**
 * Which part of the SDK posted an SdkEvent. Values follow declaration order: Unknown=0,
 * Registration=1.
 */
public final class SdkEventType {
  /**
   * The counter is still at its default 0 when this first constant is built, so it gets 0; the
   * later "= 0" initializer runs only after both constants exist.
   */
  public final static SdkEventType Unknown = new SdkEventType("Unknown");
  public final static SdkEventType Registration = new SdkEventType("Registration");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With values 0 and 1 the index fast path always hits; 2 or -1 fall through the scan and throw
   * IllegalArgumentException.
   */
  public static SdkEventType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SdkEventType.class + " with value " + swigValue);
  }

  private SdkEventType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SdkEventType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SdkEventType(String swigName, SdkEventType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SdkEventType[] swigValues = { Unknown, Registration };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
