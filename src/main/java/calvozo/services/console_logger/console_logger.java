/*
 * Declares an empty public class with no fields or methods.
 */
package calvozo.services.console_logger;

public class console_logger {
}
