/*
 * Empty public class with no fields, constructors or methods.
 */
package calvozo.services.service_manager;

public class service_manager {
}
