/*
 * Declares static native entry points that free a native logger and log two strings at five
 * severity levels, from trace to error. Each call takes the native pointer as a long together with
 * the ConsoleLogger object that holds it.
 */
package calvozo.services.console_logger;

public class console_loggerJNI {
  public final static native void delete_ConsoleLogger(long jarg1);
  /**
   * Trace, debug, info, warn and error share this signature and differ only in the native function
   * that receives the call.
   */
  public final static native void ConsoleLogger_log_trace(long jarg1, ConsoleLogger jarg1_, String jarg2, String jarg3);
  public final static native void ConsoleLogger_log_debug(long jarg1, ConsoleLogger jarg1_, String jarg2, String jarg3);
  public final static native void ConsoleLogger_log_info(long jarg1, ConsoleLogger jarg1_, String jarg2, String jarg3);
  public final static native void ConsoleLogger_log_warn(long jarg1, ConsoleLogger jarg1_, String jarg2, String jarg3);
  public final static native void ConsoleLogger_log_error(long jarg1, ConsoleLogger jarg1_, String jarg2, String jarg3);
}
