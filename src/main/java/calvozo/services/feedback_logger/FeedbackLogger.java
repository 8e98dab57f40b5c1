/*
 * Wraps a native feedback logger held by address in swigCPtr, with swigCMemOwn telling whether
 * this wrapper must free it. Both log_feedback overloads pass the address and the feedback text to
 * the JNI layer. Each wraps the returned value in a ServiceResult that owns it.
 */
package calvozo.services.feedback_logger;

import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.map_string_string;

public class FeedbackLogger {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public FeedbackLogger(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FeedbackLogger obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before freeing and zeroing the address afterwards makes a repeat call,
   * including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        feedback_loggerJNI.delete_FeedbackLogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  
/**
 * Logs feedback. 
 * It has possibility to attach some facts to feedback, with help of metadata parameter.

 */
  public ServiceResult log_feedback(String feedback, map_string_string metadata) {
    return new ServiceResult(feedback_loggerJNI.FeedbackLogger_log_feedback__SWIG_0(swigCPtr, this, feedback, map_string_string.getCPtr(metadata), metadata), true);
  }

  
/**
 * Logs feedback. 
 */
  public ServiceResult log_feedback(String feedback) {
    return new ServiceResult(feedback_loggerJNI.FeedbackLogger_log_feedback__SWIG_1(swigCPtr, this, feedback), true);
  }

}
