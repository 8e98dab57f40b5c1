/*
 * Declares static native methods whose bodies come from a native library, linking Java to a native
 * service manager. ServiceManager_create returns a long handle, and every other method except
 * delete_ServiceManager takes that handle with the ServiceManager object and returns a long.
 */
package calvozo.services.service_manager;

import calvozo.services.data_structures.Context;
import calvozo.services.data_structures.map_string_string;

public class service_managerJNI {

	public final static native long ServiceManager_create();

	/**
	 * Besides the handle pair, takes a separate long and then the Context object.
	 */
	public final static native long ServiceManager_add_request(long jarg1, ServiceManager jarg1_, long jarg2, Context jarg3);

	public final static native long ServiceManager_remove_request(long jarg1, ServiceManager jarg1_, long jarg2);

	public final static native long ServiceManager_get_context_for_request(long jarg1, ServiceManager jarg1_, long jarg2);

	public final static native long ServiceManager_get_service_profile(long jarg1, ServiceManager jarg1_);

	public final static native long ServiceManager_get_service_registration(long jarg1, ServiceManager jarg1_);

	public final static native long ServiceManager_get_service_feedback_logger(long jarg1, ServiceManager jarg1_);

	public final static native long ServiceManager_get_service_console_logger(long jarg1, ServiceManager jarg1_);

	/**
	 * Shares its Java-facing name with the next overload, which is separated by suffix; this one
	 * also takes a map handle with its object.
	 */
	public final static native long ServiceManager_start_services__SWIG_0(long jarg1, ServiceManager jarg1_, long jarg2,
			map_string_string jarg2_);

	public final static native long ServiceManager_start_services__SWIG_1(long jarg1, ServiceManager jarg1_);

	public final static native long ServiceManager_stop_services(long jarg1, ServiceManager jarg1_);

	/**
	 * Takes only the handle, with no Java object, and returns nothing.
	 */
	public final static native void delete_ServiceManager(long jarg1);
}
