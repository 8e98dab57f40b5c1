/*
 * Each constant's value comes from the shared counter swigNext. The constructor that is given a
 * value sets swigNext to one past it, and each plain constructor takes the counter's value and
 * advances it. Success is built first from the native value, so the other four follow it in
 * declaration order. swigToEnum maps an int from the native side back to its constant.
 */
package calvozo.services.data_structures;

/**
 * Outcome of a service call. The first value is read from the native side; the rest count up from it.
 * ServiceResult.success() is true only for kServiceResultCodeSuccess.
 */
public final class ServiceResultCode {
  /**
   * If this native value is 0, Failure becomes 1 and AlreadyStarted 4.
   */
  public final static ServiceResultCode kServiceResultCodeSuccess = new ServiceResultCode("kServiceResultCodeSuccess", data_structuresJNI.kServiceResultCodeSuccess_get());
  public final static ServiceResultCode kServiceResultCodeFailure = new ServiceResultCode("kServiceResultCodeFailure");
  public final static ServiceResultCode kServiceResultCodeInvalidArgument = new ServiceResultCode("kServiceResultCodeInvalidArgument");
  public final static ServiceResultCode kServiceResultCodeNotStarted = new ServiceResultCode("kServiceResultCodeNotStarted");
  public final static ServiceResultCode kServiceResultCodeAlreadyStarted = new ServiceResultCode("kServiceResultCodeAlreadyStarted");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * It tries the value as an index first and falls back to a linear scan when values do not start
   * at 0; any value outside the five throws IllegalArgumentException.
   */
  public static ServiceResultCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ServiceResultCode.class + " with value " + swigValue);
  }

  private ServiceResultCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ServiceResultCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ServiceResultCode(String swigName, ServiceResultCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The index fast path depends on this order matching the declaration order.
   */
  private static ServiceResultCode[] swigValues = { kServiceResultCodeSuccess, kServiceResultCodeFailure, kServiceResultCodeInvalidArgument, kServiceResultCodeNotStarted, kServiceResultCodeAlreadyStarted };
  /**
   * This initializer runs after the constants are built, so resetting to 0 leaves their values as
   * they are.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
