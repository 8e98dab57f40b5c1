package calvozo.services.feedback_logger;

import calvozo.services.data_structures.map_string_string;

/**
 * Native entry points of FeedbackLogger. The log calls return the address of a new ServiceResult
 * that the caller's wrapper owns.
 */
public class feedback_loggerJNI {
  public final static native void delete_FeedbackLogger(long jarg1);
  public final static native long FeedbackLogger_log_feedback__SWIG_0(long jarg1, FeedbackLogger jarg1_, String jarg2, long jarg3, map_string_string jarg3_);
  public final static native long FeedbackLogger_log_feedback__SWIG_1(long jarg1, FeedbackLogger jarg1_, String jarg2);
}
