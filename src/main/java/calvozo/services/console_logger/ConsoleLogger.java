/*
 * Forwards each log call to the native console logger at its address. delete() frees the native
 * object only if this wrapper owns it. Wrappers from ServiceManager.get_service_console_logger do
 * not own theirs.
 */
package calvozo.services.console_logger;

/**
 * Logs a message under a tag at one of five levels; levels below the manager's "log_level" setting
 * are dropped.
 */
public class ConsoleLogger {
  /**
   * The native address, set to 0 by delete(); calls made after that pass 0.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ConsoleLogger(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0.
   */
  public static long getCPtr(ConsoleLogger obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so a second delete() or the finalizer frees
   * nothing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        console_loggerJNI.delete_ConsoleLogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void log_trace(String tag, String message) {
    console_loggerJNI.ConsoleLogger_log_trace(swigCPtr, this, tag, message);
  }

  public void log_debug(String tag, String message) {
    console_loggerJNI.ConsoleLogger_log_debug(swigCPtr, this, tag, message);
  }

  public void log_info(String tag, String message) {
    console_loggerJNI.ConsoleLogger_log_info(swigCPtr, this, tag, message);
  }

  public void log_warn(String tag, String message) {
    console_loggerJNI.ConsoleLogger_log_warn(swigCPtr, this, tag, message);
  }

  public void log_error(String tag, String message) {
    console_loggerJNI.ConsoleLogger_log_error(swigCPtr, this, tag, message);
  }

}
