package calvozo.services.service_manager;

import calvozo.services.console_logger.ConsoleLogger;
import calvozo.services.data_structures.Context;
import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.map_string_string;
import calvozo.services.events_service.EventsService;
import calvozo.services.events_service.events_serviceJNI;
import calvozo.services.feedback_logger.FeedbackLogger;
import calvozo.services.profile_service.Profile;
import calvozo.services.registration_service.Registration;

/**
 * Makes the SDK's services on start_services and ends them on stop_services. The service wrappers
 * it gives do not own their objects: the manager frees them in delete(), so they must not be used
 * after it.
 */
public class ServiceManager {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public ServiceManager(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(ServiceManager obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				service_managerJNI.delete_ServiceManager(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The new manager is owned by the returned wrapper.
	 */
	public static ServiceManager create() {
		long cPtr = service_managerJNI.ServiceManager_create();
		return (cPtr == 0) ? null : new ServiceManager(cPtr, true);
	}

	/**
	 * Keeps the context under a new request id; the caller's wrapper still owns the context.
	 */
	public long add_request(Context context) {
		return service_managerJNI.ServiceManager_add_request(swigCPtr, this, Context.getCPtr(context), context);
	}

	/**
	 * Answers 1 if a request with that id was removed, 0 if there was none.
	 */
	public long remove_request(long request_id) {
		return service_managerJNI.ServiceManager_remove_request(swigCPtr, this, request_id);
	}

	/**
	 * Null for an unknown request id or a request added with a null context.
	 */
	public Context get_context_for_request(long request_id) {
		long cPtr = service_managerJNI.ServiceManager_get_context_for_request(swigCPtr, this, request_id);
		return (cPtr == 0) ? null : new Context(cPtr, false);
	}

	/**
	 * The getters give null while the services are not running.
	 */
	public Profile get_service_profile() {
		long cPtr = service_managerJNI.ServiceManager_get_service_profile(swigCPtr, this);
		return (cPtr == 0) ? null : new Profile(cPtr, false);
	}

	public Registration get_service_registration() {
		long cPtr = service_managerJNI.ServiceManager_get_service_registration(swigCPtr, this);
		return (cPtr == 0) ? null : new Registration(cPtr, false);
	}

	public FeedbackLogger get_service_feedback_logger() {
		long cPtr = service_managerJNI.ServiceManager_get_service_feedback_logger(swigCPtr, this);
		return (cPtr == 0) ? null : new FeedbackLogger(cPtr, false);
	}

	public ConsoleLogger get_service_console_logger() {
		long cPtr = service_managerJNI.ServiceManager_get_service_console_logger(swigCPtr, this);
		return (cPtr == 0) ? null : new ConsoleLogger(cPtr, false);
	}

	/**
	 * The events service that the registration posts its events to.
	 */
	public EventsService get_service_events() {
		long cPtr = events_serviceJNI.ServiceManager_get_service_events(swigCPtr, this);
		return (cPtr == 0) ? null : new EventsService(cPtr, false);
	}

	/**
	 * The settings are copied; "log_level" (trace, debug, info, warn or error) sets the console
	 * logger's lowest level and "default_country_code" the country used for numbers given without
	 * one.
	 */
	public ServiceResult start_services(map_string_string settings) {
		return new ServiceResult(service_managerJNI.ServiceManager_start_services__SWIG_0(swigCPtr, this, map_string_string.getCPtr(settings), settings), true);
	}

	public ServiceResult start_services() {
		return new ServiceResult(service_managerJNI.ServiceManager_start_services__SWIG_1(swigCPtr, this), true);
	}

	public ServiceResult stop_services() {
		return new ServiceResult(service_managerJNI.ServiceManager_stop_services(swigCPtr, this), true);
	}

}
