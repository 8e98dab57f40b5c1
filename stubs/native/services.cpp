// Stands in for the native side of the services SDK behind calvozo.services.* (a small working
// replacement: data structures, events, service manager, loggers; registration keeps accounts in memory).
//
// What it answers, where the Java wrappers leave it open:
// - map_string_string.get and ServiceResult.get_parameter of a missing key give null.
// - Vector get/set with an index outside 0..size()-1 throw IndexOutOfBoundsException; a null element,
//   string or deleted (address 0) receiver throws NullPointerException. Nothing here crashes the JVM.
// - Results handed to Java are copies that the Java wrapper owns; vector elements and a country codes
//   result's vector are handed out in place and stay owned by their container; the services
//   (Profile, Registration, FeedbackLogger, ConsoleLogger, EventsService) belong to their manager.
// - ServiceManager settings: "log_level" (trace|debug|info|warn|error, lowest level ConsoleLogger
//   prints) and "default_country_code" (ISO code used when a phone number comes without one).
// - Registration: register_new_account makes account "acc-<E.164 digits>" (WaitingForVerification),
//   register_existing_profile takes the profile as it is (RegistrationSuccess); a second registration
//   answers AlreadyAuthenticated. request_verify_account issues a 6-digit code, delivered as the content
//   of a kServiceEventCodeVerificationCodeSent event; verify_account checks it. Every answer goes to the
//   callback when one is given and to android.util.Log (tag "Registration").
// - EventsService calls, in the order added, the delegates added for the event's code; a Java subclass
//   of SdkEventsDelegateJava gets its own copy of the event.
#include <jni.h>
#include <stdint.h>
#include <algorithm>
#include <cctype>
#include <functional>
#include <map>
#include <memory>
#include <mutex>
#include <new>
#include <random>
#include <set>
#include <stdexcept>
#include <string>
#include <utility>
#include <vector>

#include "calvozo_services_console_logger_console_loggerJNI.h"
#include "calvozo_services_data_structures_data_structuresJNI.h"
#include "calvozo_services_events_service_events_serviceJNI.h"
#include "calvozo_services_feedback_logger_feedback_loggerJNI.h"
#include "calvozo_services_profile_service_profile_serviceJNI.h"
#include "calvozo_services_registration_service_registration_serviceJNI.h"
#include "calvozo_services_service_manager_service_managerJNI.h"

namespace {

typedef std::map<std::string, std::string> StrMap;

// ---- enums (values cross to Java as ints) ----
enum ServiceResultCode {
	kServiceResultCodeSuccess = 0, kServiceResultCodeFailure, kServiceResultCodeInvalidArgument,
	kServiceResultCodeNotStarted, kServiceResultCodeAlreadyStarted
};
enum ServiceEventCode {
	kServiceEventCodeUnknown = 0, kServiceEventCodeAccountRegistered, kServiceEventCodeVerificationCodeSent,
	kServiceEventCodeAccountVerified
};
enum ServiceStatusCode { kServiceStatusCodeWaiting = 0, kServiceStatusCodeRunning, kServiceStatusCodeStopped };
enum SdkEventType { kSdkEventTypeUnknown = 0, kSdkEventTypeRegistration };
enum RegistrationStatusCode { kRegUnknown = 0, kRegAlreadyAuthenticated, kRegWaitingForVerification, kRegSuccess, kRegInternalError };
enum RequestVerificationStatusCode { kReqUnknown = 0, kReqCodeSent, kReqNotRegistered, kReqInternalError };
enum VerificationStatusCode { kVerUnknown = 0, kVerVerified, kVerInvalidCode, kVerNoCodeRequested, kVerInternalError };

const char* const kRegNames[] = { "Unknown", "AlreadyAuthenticated", "WaitingForVerification", "RegistrationSuccess", "InternalError" };
const char* const kReqNames[] = { "Unknown", "CodeSent", "NotRegistered", "InternalError" };
const char* const kVerNames[] = { "Unknown", "Verified", "InvalidCode", "NoCodeRequested", "InternalError" };

// ---- JNI helpers ----
void throw_java(JNIEnv* env, const char* cls, const char* msg) {
	if (env->ExceptionCheck()) return;
	jclass c = env->FindClass(cls);
	if (c) env->ThrowNew(c, msg);
}

// android.util.Log.println, looked up in the class loader of the native method being run (under
// Robolectric the sandbox's, so ShadowLog keeps the line). Enum for priorities as in android.util.Log.
enum { VERBOSE = 2, DEBUG = 3, INFO = 4, WARN = 5, ERROR = 6 };
void alog(JNIEnv* env, int prio, const std::string& tag, const std::string& msg) {
	if (env->ExceptionCheck()) return;
	jclass log = env->FindClass("android/util/Log");
	if (!log) { env->ExceptionClear(); return; }
	jmethodID println = env->GetStaticMethodID(log, "println", "(ILjava/lang/String;Ljava/lang/String;)I");
	if (!println) { env->ExceptionClear(); env->DeleteLocalRef(log); return; }
	jstring t = env->NewStringUTF(tag.c_str());
	jstring m = env->NewStringUTF(msg.c_str());
	if (t && m) env->CallStaticIntMethod(log, println, (jint) prio, t, m);
	env->DeleteLocalRef(t);
	env->DeleteLocalRef(m);
	env->DeleteLocalRef(log);
}

bool get_str(JNIEnv* env, jstring s, std::string& out) {
	if (!s) { throw_java(env, "java/lang/NullPointerException", "null string"); return false; }
	const char* c = env->GetStringUTFChars(s, nullptr);
	if (!c) return false;
	out.assign(c, env->GetStringUTFLength(s));
	env->ReleaseStringUTFChars(s, c);
	return true;
}

jstring new_str(JNIEnv* env, const std::string& s) { return env->NewStringUTF(s.c_str()); }

template <class T> T* ptr(jlong p) { return reinterpret_cast<T*>((intptr_t) p); }
template <class T> jlong addr(T* p) { return (jlong) (intptr_t) p; }

// The receiver of a call: address 0 (null or deleted wrapper) throws NullPointerException.
template <class T> T* self_of(JNIEnv* env, jlong p) {
	if (!p) throw_java(env, "java/lang/NullPointerException", "attempt to use a null or deleted object");
	return ptr<T>(p);
}
#define SELF(T, ret) T* self = self_of<T>(env, jarg1); if (!self) return ret

// A reference argument: address 0 throws NullPointerException.
template <class T> T* ref_of(JNIEnv* env, jlong p, const char* what) {
	if (!p) throw_java(env, "java/lang/NullPointerException", what);
	return ptr<T>(p);
}

template <class V> bool in_range(JNIEnv* env, const V& v, jint i) {
	if (i >= 0 && (size_t) i < v.size()) return true;
	throw_java(env, "java/lang/IndexOutOfBoundsException", "vector index out of range");
	return false;
}

// Runs f, turning a C++ exception into a Java one.
template <class F> bool guarded(JNIEnv* env, F f) {
	try { f(); return true; }
	catch (const std::bad_alloc&) { throw_java(env, "java/lang/OutOfMemoryError", "native allocation failed"); }
	catch (const std::exception& e) { throw_java(env, "java/lang/IllegalArgumentException", e.what()); }
	return false;
}

template <class V> jlong new_vector(JNIEnv* env, jlong n) {
	if (n < 0) { throw_java(env, "java/lang/IllegalArgumentException", "negative size"); return 0; }
	V* v = nullptr;
	guarded(env, [&] { v = new V((size_t) n); });
	return addr(v);
}

template <class V> void reserve_vector(JNIEnv* env, V* v, jlong n) {
	if (n < 0) { throw_java(env, "java/lang/IllegalArgumentException", "negative capacity"); return; }
	guarded(env, [&] { v->reserve((size_t) n); });
}

// ---- data structures ----
struct ServiceResult {
	int code;
	std::string reason;
	StrMap parameters;
	ServiceResult(int c = kServiceResultCodeSuccess, const std::string& r = "", const StrMap& p = StrMap())
		: code(c), reason(r), parameters(p) {}
};

struct Context {};

struct SdkEvent {
	int type = kSdkEventTypeUnknown;
	int event_code = kServiceEventCodeUnknown;
	std::string content;
};

// ---- registration data ----
struct CountryInfo { std::string country_code, country_name; };
struct RegistrationInfo { std::string first_name, last_name, phone_number, email; };
struct RegistrationProfile {
	std::string account_id, first_name, last_name, profile_picture_url, email, phone_number, cloud_secret;
};
struct VerificationInfo { std::string verification_code; };
struct FormatPhoneNumberResult { std::string country_code, formatted_number; };
struct RegisterAccountResult { int status; };
struct RequestVerifyAccountResult { int status; };
struct VerifyAccountResult {
	int status;
	std::string account_id, first_name, last_name;
	jlong seconds_until_next_retry;
};
typedef std::vector<std::string> StrVec;
typedef std::vector<CountryInfo> CountryInfoVector;
typedef std::vector<RegistrationProfile> RegistrationProfileVectorConst;
struct FetchCountryCodesResult { CountryInfoVector countries; };
struct FetchRegistrationProfilesResult { RegistrationProfileVectorConst profiles; };

// A native callback: handle_result hands both results to what the SDK code that made it set.
template <class R> struct ServiceCallback {
	std::function<void(R*, ServiceResult*)> fn;
	void handle_result(R* r, ServiceResult* s) { if (fn) fn(r, s); }
};
typedef ServiceCallback<RegisterAccountResult> RegisterAccountResultServiceCallback;
typedef ServiceCallback<FetchRegistrationProfilesResult> FetchRegistrationProfilesResultServiceCallback;
typedef ServiceCallback<RequestVerifyAccountResult> RequestVerifyAccountResultServiceCallback;
typedef ServiceCallback<VerifyAccountResult> VerifyAccountResultServiceCallback;

// ---- events ----
struct EventsService;
std::set<EventsService*> g_live_events;  // to notice an events service deleted by a delegate
// Links between events services and delegates; the finalizer thread may delete a delegate.
std::recursive_mutex g_events_lock;
typedef std::lock_guard<std::recursive_mutex> EventsLock;

struct SdkEventsDelegateJava {
	std::set<EventsService*> services;  // the events services it is added to
	virtual ~SdkEventsDelegateJava();
	virtual void dispose(JNIEnv*) {}
	virtual void event_received_from_sdk(JNIEnv* env, const SdkEvent& ev) {
		alog(env, DEBUG, "EventsService", "event received: type " + std::to_string(ev.type) + ", code "
				+ std::to_string(ev.event_code) + ", content " + ev.content);
	}
};

struct EventsService {
	std::vector<std::pair<int, SdkEventsDelegateJava*> > delegates;
	EventsService() { EventsLock l(g_events_lock); g_live_events.insert(this); }
	~EventsService() {
		EventsLock l(g_events_lock);
		remove_all();
		g_live_events.erase(this);
	}
	bool has(SdkEventsDelegateJava* d, int code) const {
		return std::find(delegates.begin(), delegates.end(), std::make_pair(code, d)) != delegates.end();
	}
	bool add(SdkEventsDelegateJava* d, int code) {
		EventsLock l(g_events_lock);
		if (!d || has(d, code)) return false;
		delegates.push_back(std::make_pair(code, d));
		d->services.insert(this);
		return true;
	}
	void unlink_if_unused(SdkEventsDelegateJava* d) {
		for (size_t i = 0; i < delegates.size(); i++)
			if (delegates[i].second == d) return;
		d->services.erase(this);
	}
	bool remove(SdkEventsDelegateJava* d, int code) {
		EventsLock l(g_events_lock);
		auto it = std::find(delegates.begin(), delegates.end(), std::make_pair(code, d));
		if (it == delegates.end()) return false;
		delegates.erase(it);
		unlink_if_unused(d);
		return true;
	}
	void remove_delegate_everywhere(SdkEventsDelegateJava* d) {
		delegates.erase(std::remove_if(delegates.begin(), delegates.end(),
				[d](const std::pair<int, SdkEventsDelegateJava*>& e) { return e.second == d; }), delegates.end());
	}
	void remove_all() {
		EventsLock l(g_events_lock);
		for (size_t i = 0; i < delegates.size(); i++) delegates[i].second->services.erase(this);
		delegates.clear();
	}
	// A delegate may add, remove or delete delegates, or delete this service, while being called.
	void post(JNIEnv* env, const SdkEvent& event) {
		EventsLock l(g_events_lock);
		SdkEvent ev = event;
		std::vector<SdkEventsDelegateJava*> targets;
		for (size_t i = 0; i < delegates.size(); i++)
			if (delegates[i].first == ev.event_code) targets.push_back(delegates[i].second);
		for (size_t i = 0; i < targets.size(); i++) {
			if (env->ExceptionCheck() || !g_live_events.count(this)) return;
			if (has(targets[i], ev.event_code)) targets[i]->event_received_from_sdk(env, ev);
		}
	}
};

SdkEventsDelegateJava::~SdkEventsDelegateJava() {
	EventsLock l(g_events_lock);
	std::set<EventsService*> s = services;
	for (EventsService* e : s) e->remove_delegate_everywhere(this);
}

// The director: a delegate made for a Java SdkEventsDelegateJava, calling back a Java override of
// event_received_from_sdk through events_serviceJNI's static up-call.
const char* const kEventSig = "(Lcalvozo/services/events_service/SdkEvent;)V";

struct DirectorDelegate : SdkEventsDelegateJava {
	jobject jself = nullptr;
	bool weak = false;
	bool overrides = false;
	jclass jni_class = nullptr;  // events_serviceJNI of the loader that made the Java object
	jmethodID upcall = nullptr;

	void set_self(JNIEnv* env, jobject obj, bool weak_ref) {
		drop_self(env);
		weak = weak_ref;
		jself = weak ? env->NewWeakGlobalRef(obj) : env->NewGlobalRef(obj);
	}
	void drop_self(JNIEnv* env) {
		if (!jself) return;
		if (weak) env->DeleteWeakGlobalRef(jself); else env->DeleteGlobalRef(jself);
		jself = nullptr;
	}
	void dispose(JNIEnv* env) override {
		drop_self(env);
		if (jni_class) env->DeleteGlobalRef(jni_class);
		jni_class = nullptr;
	}
	void event_received_from_sdk(JNIEnv* env, const SdkEvent& ev) override {
		if (!overrides || !jself || !jni_class) { SdkEventsDelegateJava::event_received_from_sdk(env, ev); return; }
		jobject obj = env->NewLocalRef(jself);
		if (!obj) return;  // the Java object is gone
		jclass cls = (jclass) env->NewLocalRef(jni_class);
		jmethodID m = upcall;
		SdkEvent* copy = new SdkEvent(ev);  // owned by the Java SdkEvent the up-call makes
		env->CallStaticVoidMethod(cls, m, obj, addr(copy));
		env->DeleteLocalRef(cls);
		env->DeleteLocalRef(obj);
	}
};

// ---- services and their manager ----
struct ServiceManager;

struct Profile { ServiceManager* manager; };
struct FeedbackLogger { ServiceManager* manager; long next_id = 1; };
struct ConsoleLogger { ServiceManager* manager; };

struct Country { const char* iso; const char* dial; const char* name; };
const Country kCountries[] = {
	{ "US", "1", "United States" }, { "CA", "1", "Canada" }, { "GB", "44", "United Kingdom" },
	{ "FR", "33", "France" }, { "DE", "49", "Germany" }, { "ES", "34", "Spain" }, { "IT", "39", "Italy" },
	{ "RU", "7", "Russia" }, { "BR", "55", "Brazil" }, { "MX", "52", "Mexico" }, { "IN", "91", "India" },
	{ "CN", "86", "China" }, { "JP", "81", "Japan" }, { "KR", "82", "South Korea" },
	{ "AU", "61", "Australia" }, { "IL", "972", "Israel" }, { "TR", "90", "Turkey" }, { "VN", "84", "Vietnam" },
};

const Country* country_by_iso(const std::string& iso) {
	for (const Country& c : kCountries) if (iso == c.iso) return &c;
	return nullptr;
}

// Formats number as "+<dial> <national number>" (NANP: "+1 AAA-BBB-CCCC"; else groups of three and
// a last group of four). A leading '+' names the country by its dial code, else country_code does.
// Answers an empty formatted number for a number it cannot read or an unknown country.
FormatPhoneNumberResult format_phone(const std::string& number, std::string country_code) {
	for (size_t i = 0; i < country_code.size(); i++) country_code[i] = (char) toupper((unsigned char) country_code[i]);
	FormatPhoneNumberResult out = { country_code, "" };
	std::string digits;
	bool plus = false;
	for (size_t i = 0; i < number.size(); i++) {
		char ch = number[i];
		if (ch >= '0' && ch <= '9') digits += ch;
		else if (ch == '+' && digits.empty() && !plus) plus = true;
		else if (ch != ' ' && ch != '-' && ch != '(' && ch != ')' && ch != '.') return out;
	}
	const Country* c = nullptr;
	std::string national;
	if (plus) {
		for (size_t len = 1; len <= 3 && !c; len++)
			for (const Country& k : kCountries)
				if (digits.compare(0, len, k.dial) == 0 && std::string(k.dial).size() == len) {
					// a dial code shared by several countries keeps the one asked for
					const Country* asked = country_by_iso(country_code);
					c = (asked && std::string(asked->dial) == k.dial) ? asked : &k;
					break;
				}
		if (!c) return out;
		national = digits.substr(std::string(c->dial).size());
	} else {
		c = country_by_iso(country_code);
		if (!c) return out;
		national = digits;
		if (std::string(c->dial) == "1" && national.size() == 11 && national[0] == '1') national.erase(0, 1);
		else if (std::string(c->dial) != "1" && !national.empty() && national[0] == '0') national.erase(0, 1);
	}
	out.country_code = c->iso;
	if (national.size() < 4 || national.size() > 14) return out;
	std::string f = std::string("+") + c->dial + " ";
	if (std::string(c->dial) == "1") {
		if (national.size() != 10) return out;
		f += national.substr(0, 3) + "-" + national.substr(3, 3) + "-" + national.substr(6);
	} else {
		std::string head = national.substr(0, national.size() - 4);
		for (size_t i = 0; i < head.size(); i += 3) f += head.substr(i, 3) + " ";
		f += national.substr(national.size() - 4);
	}
	out.formatted_number = f;
	return out;
}

struct Registration {
	ServiceManager* manager;
	bool registered = false;
	bool verified = false;
	RegistrationProfile profile;
	std::string pending_code;
	std::mt19937 rng { std::random_device {}() };

	explicit Registration(ServiceManager* m) : manager(m) {}
	void post(JNIEnv* env, int code, const std::string& content);
};

struct ServiceManager {
	int status = kServiceStatusCodeWaiting;
	StrMap settings;
	std::unique_ptr<Profile> profile;
	std::unique_ptr<Registration> registration;
	std::unique_ptr<FeedbackLogger> feedback_logger;
	std::unique_ptr<ConsoleLogger> console_logger;
	std::unique_ptr<EventsService> events;
	std::map<jlong, Context*> requests;  // contexts stay owned by their Java wrappers
	jlong next_request = 1;

	bool running() const { return status == kServiceStatusCodeRunning; }
	std::string setting(const std::string& key) const {
		StrMap::const_iterator it = settings.find(key);
		return it == settings.end() ? "" : it->second;
	}
};

const char* const kLevels[] = { "trace", "debug", "info", "warn", "error" };
int level_index(const std::string& name) {
	for (int i = 0; i < 5; i++) if (name == kLevels[i]) return i;
	return -1;
}

ServiceResult* start(JNIEnv* env, ServiceManager* m, const StrMap& settings) {
	if (m->running()) return new ServiceResult(kServiceResultCodeAlreadyStarted, "services already started");
	StrMap::const_iterator level = settings.find("log_level");
	if (level != settings.end() && level_index(level->second) < 0)
		return new ServiceResult(kServiceResultCodeInvalidArgument, "unknown log_level: " + level->second);
	m->settings = settings;
	if (!m->profile) {
		m->profile.reset(new Profile { m });
		m->registration.reset(new Registration(m));
		m->feedback_logger.reset(new FeedbackLogger { m });
		m->console_logger.reset(new ConsoleLogger { m });
		m->events.reset(new EventsService());
	}
	m->status = kServiceStatusCodeRunning;
	alog(env, INFO, "Services", "services started with " + std::to_string(settings.size()) + " setting(s)");
	return new ServiceResult(kServiceResultCodeSuccess, "services started");
}

void Registration::post(JNIEnv* env, int code, const std::string& content) {
	SdkEvent ev;
	ev.type = kSdkEventTypeRegistration;
	ev.event_code = code;
	ev.content = content;
	manager->events->post(env, ev);
}

// Logs an answer and gives it to the callback, if any.
template <class R> void answer(JNIEnv* env, ServiceCallback<R>* cb, R* result, const ServiceResult& sr,
		const std::string& line) {
	alog(env, sr.code == kServiceResultCodeSuccess ? INFO : WARN, "Registration", line + " (" + sr.reason + ")");
	ServiceResult copy = sr;
	if (cb) cb->handle_result(result, &copy);
}

const ServiceResult kNotRunning(kServiceResultCodeNotStarted, "services are not running");

void do_register(JNIEnv* env, Registration* r, const RegistrationProfile* p, bool existing,
		RegisterAccountResultServiceCallback* cb, const char* what) {
	RegisterAccountResult res = { kRegInternalError };
	ServiceResult sr;
	if (!r->manager->running()) sr = kNotRunning;
	else if (r->registered) {
		res.status = kRegAlreadyAuthenticated;
		sr = ServiceResult(kServiceResultCodeSuccess, "already registered as " + r->profile.account_id);
	} else if (!p) sr = ServiceResult(kServiceResultCodeInvalidArgument, "invalid registration data");
	else {
		r->profile = *p;
		r->registered = true;
		r->verified = existing;
		r->pending_code.clear();
		res.status = existing ? kRegSuccess : kRegWaitingForVerification;
		sr = ServiceResult(kServiceResultCodeSuccess, "registered " + p->account_id);
	}
	answer(env, cb, &res, sr, std::string(what) + ": " + kRegNames[res.status]);
	if (res.status == kRegSuccess || res.status == kRegWaitingForVerification)
		r->post(env, kServiceEventCodeAccountRegistered, r->profile.account_id);
}

}  // namespace

// Cast helpers for the JNI names.
#define DS(n) JNIEXPORT JNICALL Java_calvozo_services_data_1structures_data_1structuresJNI_##n
#define EV(n) JNIEXPORT JNICALL Java_calvozo_services_events_1service_events_1serviceJNI_##n
#define RG(n) JNIEXPORT JNICALL Java_calvozo_services_registration_1service_registration_1serviceJNI_##n
#define SM(n) JNIEXPORT JNICALL Java_calvozo_services_service_1manager_service_1managerJNI_##n
#define FL(n) JNIEXPORT JNICALL Java_calvozo_services_feedback_1logger_feedback_1loggerJNI_##n
#define PS(n) JNIEXPORT JNICALL Java_calvozo_services_profile_1service_profile_1serviceJNI_##n
#define CL(n) JNIEXPORT JNICALL Java_calvozo_services_console_1logger_console_1loggerJNI_##n

// ================= data_structures =================
jlong DS(new_1map_1string_1string_1_1SWIG_10)(JNIEnv* env, jclass) {
	return addr(new StrMap());
}
jlong DS(new_1map_1string_1string_1_1SWIG_11)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	StrMap* other = ref_of<StrMap>(env, jarg1, "map_string_string const & reference is null");
	return other ? addr(new StrMap(*other)) : 0;
}
void DS(delete_1map_1string_1string)(JNIEnv*, jclass, jlong jarg1) { delete ptr<StrMap>(jarg1); }
jlong DS(map_1string_1string_1size)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(StrMap, 0);
	return (jlong) self->size();
}
jboolean DS(map_1string_1string_1empty)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(StrMap, JNI_FALSE);
	return self->empty();
}
void DS(map_1string_1string_1clear)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(StrMap, );
	self->clear();
}
jstring DS(map_1string_1string_1get)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jkey) {
	SELF(StrMap, nullptr);
	std::string key;
	if (!get_str(env, jkey, key)) return nullptr;
	StrMap::const_iterator it = self->find(key);
	return it == self->end() ? nullptr : new_str(env, it->second);
}
void DS(map_1string_1string_1set)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jkey, jstring jvalue) {
	SELF(StrMap, );
	std::string key, value;
	if (get_str(env, jkey, key) && get_str(env, jvalue, value)) (*self)[key] = value;
}
void DS(map_1string_1string_1del)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jkey) {
	SELF(StrMap, );
	std::string key;
	if (get_str(env, jkey, key)) self->erase(key);
}
jboolean DS(map_1string_1string_1has_1key)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jkey) {
	SELF(StrMap, JNI_FALSE);
	std::string key;
	return get_str(env, jkey, key) && self->count(key) > 0;
}

void DS(delete_1ServiceResult)(JNIEnv*, jclass, jlong jarg1) { delete ptr<ServiceResult>(jarg1); }
jlong DS(new_1ServiceResult_1_1SWIG_10)(JNIEnv* env, jclass, jint code, jstring jreason, jlong jmap, jobject) {
	std::string reason;
	if (!get_str(env, jreason, reason)) return 0;
	return addr(new ServiceResult(code, reason, jmap ? *ptr<StrMap>(jmap) : StrMap()));
}
jlong DS(new_1ServiceResult_1_1SWIG_11)(JNIEnv* env, jclass, jint code, jstring jreason) {
	std::string reason;
	if (!get_str(env, jreason, reason)) return 0;
	return addr(new ServiceResult(code, reason));
}
jlong DS(new_1ServiceResult_1_1SWIG_12)(JNIEnv*, jclass, jint code) { return addr(new ServiceResult(code)); }
jlong DS(new_1ServiceResult_1_1SWIG_13)(JNIEnv*, jclass) { return addr(new ServiceResult()); }
jboolean DS(ServiceResult_1success)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceResult, JNI_FALSE);
	return self->code == kServiceResultCodeSuccess;
}
jint DS(ServiceResult_1code)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceResult, 0);
	return self->code;
}
jstring DS(ServiceResult_1get_1reason)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceResult, nullptr);
	return new_str(env, self->reason);
}
jlong DS(ServiceResult_1parameters)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceResult, 0);
	return addr(new StrMap(self->parameters));
}
jboolean DS(ServiceResult_1has_1parameters)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceResult, JNI_FALSE);
	return !self->parameters.empty();
}
jstring DS(ServiceResult_1get_1parameter)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jkey) {
	SELF(ServiceResult, nullptr);
	std::string key;
	if (!get_str(env, jkey, key)) return nullptr;
	StrMap::const_iterator it = self->parameters.find(key);
	return it == self->parameters.end() ? nullptr : new_str(env, it->second);
}
void DS(delete_1Context)(JNIEnv*, jclass, jlong jarg1) { delete ptr<Context>(jarg1); }
jint DS(kServiceEventCodeUnknown_1get)(JNIEnv*, jclass) { return kServiceEventCodeUnknown; }
jint DS(kServiceResultCodeSuccess_1get)(JNIEnv*, jclass) { return kServiceResultCodeSuccess; }
jint DS(kServiceStatusCodeWaiting_1get)(JNIEnv*, jclass) { return kServiceStatusCodeWaiting; }

// ================= events_service =================
void EV(delete_1EventsService)(JNIEnv*, jclass, jlong jarg1) { delete ptr<EventsService>(jarg1); }
jboolean EV(EventsService_1add_1delegate)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jd, jobject, jint code) {
	SELF(EventsService, JNI_FALSE);
	return self->add(ptr<SdkEventsDelegateJava>(jd), code);
}
jboolean EV(EventsService_1remove_1delegate)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jd, jobject, jint code) {
	SELF(EventsService, JNI_FALSE);
	return self->remove(ptr<SdkEventsDelegateJava>(jd), code);
}
void EV(EventsService_1remove_1all_1delegates)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(EventsService, );
	self->remove_all();
}
void EV(EventsService_1post_1sdk_1event)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jev, jobject) {
	SELF(EventsService, );
	SdkEvent* ev = ref_of<SdkEvent>(env, jev, "SdkEvent const & reference is null");
	if (ev) self->post(env, *ev);
}
jlong EV(ServiceManager_1get_1service_1events)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	return self->running() ? addr(self->events.get()) : 0;
}
void EV(delete_1SdkEvent)(JNIEnv*, jclass, jlong jarg1) { delete ptr<SdkEvent>(jarg1); }
jlong EV(new_1SdkEvent_1_1SWIG_10)(JNIEnv*, jclass) { return addr(new SdkEvent()); }
jlong EV(new_1SdkEvent_1_1SWIG_11)(JNIEnv* env, jclass, jint type, jint code, jstring jcontent) {
	SdkEvent ev;
	if (!get_str(env, jcontent, ev.content)) return 0;
	ev.type = type;
	ev.event_code = code;
	return addr(new SdkEvent(ev));
}
void EV(SdkEvent_1type_1set)(JNIEnv* env, jclass, jlong jarg1, jobject, jint v) {
	SELF(SdkEvent, );
	self->type = v;
}
jint EV(SdkEvent_1type_1get)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(SdkEvent, 0);
	return self->type;
}
void EV(SdkEvent_1event_1code_1set)(JNIEnv* env, jclass, jlong jarg1, jobject, jint v) {
	SELF(SdkEvent, );
	self->event_code = v;
}
jint EV(SdkEvent_1event_1code_1get)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(SdkEvent, 0);
	return self->event_code;
}
void EV(SdkEvent_1content_1set)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring v) {
	SELF(SdkEvent, );
	get_str(env, v, self->content);
}
jstring EV(SdkEvent_1content_1get)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(SdkEvent, nullptr);
	return new_str(env, self->content);
}
jboolean EV(SdkEvent_1compare)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jother, jobject) {
	SELF(SdkEvent, JNI_FALSE);
	SdkEvent* o = ref_of<SdkEvent>(env, jother, "SdkEvent const & reference is null");
	return o && self->type == o->type && self->event_code == o->event_code && self->content == o->content;
}
void EV(delete_1SdkEventsDelegateJava)(JNIEnv* env, jclass, jlong jarg1) {
	SdkEventsDelegateJava* d = ptr<SdkEventsDelegateJava>(jarg1);
	if (!d) return;
	d->dispose(env);
	delete d;
}
jlong EV(new_1SdkEventsDelegateJava)(JNIEnv*, jclass) {
	return addr(static_cast<SdkEventsDelegateJava*>(new DirectorDelegate()));
}
void EV(SdkEventsDelegateJava_1event_1received_1from_1sdk)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jev, jobject) {
	SELF(SdkEventsDelegateJava, );
	SdkEvent* ev = ref_of<SdkEvent>(env, jev, "SdkEvent const & reference is null");
	if (ev) self->event_received_from_sdk(env, *ev);
}
void EV(SdkEventsDelegateJava_1event_1received_1from_1sdkSwigExplicitSdkEventsDelegateJava)(JNIEnv* env, jclass,
		jlong jarg1, jobject, jlong jev, jobject) {
	SELF(SdkEventsDelegateJava, );
	SdkEvent* ev = ref_of<SdkEvent>(env, jev, "SdkEvent const & reference is null");
	if (ev) self->SdkEventsDelegateJava::event_received_from_sdk(env, *ev);
}
void EV(SdkEventsDelegateJava_1director_1connect)(JNIEnv* env, jclass jcls, jobject jself, jlong cptr,
		jboolean mem_own, jboolean weak_global) {
	DirectorDelegate* d = dynamic_cast<DirectorDelegate*>(ptr<SdkEventsDelegateJava>(cptr));
	if (!d || !jself) return;
	d->set_self(env, jself, weak_global || !mem_own);
	if (!d->jni_class) d->jni_class = (jclass) env->NewGlobalRef(jcls);
	d->upcall = env->GetStaticMethodID(jcls, "SwigDirector_SdkEventsDelegateJava_event_received_from_sdk",
			"(Lcalvozo/services/events_service/SdkEventsDelegateJava;J)V");
	jclass own = env->GetObjectClass(jself);
	jclass base = env->FindClass("calvozo/services/events_service/SdkEventsDelegateJava");
	if (!d->upcall || !base) return;  // exception pending
	d->overrides = env->GetMethodID(own, "event_received_from_sdk", kEventSig)
			!= env->GetMethodID(base, "event_received_from_sdk", kEventSig);
	env->DeleteLocalRef(own);
	env->DeleteLocalRef(base);
}
void EV(SdkEventsDelegateJava_1change_1ownership)(JNIEnv* env, jclass, jobject jself, jlong cptr, jboolean take) {
	DirectorDelegate* d = dynamic_cast<DirectorDelegate*>(ptr<SdkEventsDelegateJava>(cptr));
	if (d && jself) d->set_self(env, jself, take);  // owned by Java: weak; owned natively: strong
}

// ================= service_manager =================
jlong SM(ServiceManager_1create)(JNIEnv*, jclass) { return addr(new ServiceManager()); }
jlong SM(ServiceManager_1add_1request)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jctx, jobject) {
	SELF(ServiceManager, 0);
	jlong id = self->next_request++;
	self->requests[id] = ptr<Context>(jctx);
	return id;
}
jlong SM(ServiceManager_1remove_1request)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong id) {
	SELF(ServiceManager, 0);
	return (jlong) self->requests.erase(id);
}
jlong SM(ServiceManager_1get_1context_1for_1request)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong id) {
	SELF(ServiceManager, 0);
	std::map<jlong, Context*>::const_iterator it = self->requests.find(id);
	return it == self->requests.end() ? 0 : addr(it->second);
}
jlong SM(ServiceManager_1get_1service_1profile)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	return self->running() ? addr(self->profile.get()) : 0;
}
jlong SM(ServiceManager_1get_1service_1registration)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	return self->running() ? addr(self->registration.get()) : 0;
}
jlong SM(ServiceManager_1get_1service_1feedback_1logger)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	return self->running() ? addr(self->feedback_logger.get()) : 0;
}
jlong SM(ServiceManager_1get_1service_1console_1logger)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	return self->running() ? addr(self->console_logger.get()) : 0;
}
jlong SM(ServiceManager_1start_1services_1_1SWIG_10)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jmap, jobject) {
	SELF(ServiceManager, 0);
	return addr(start(env, self, jmap ? *ptr<StrMap>(jmap) : StrMap()));
}
jlong SM(ServiceManager_1start_1services_1_1SWIG_11)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	return addr(start(env, self, StrMap()));
}
jlong SM(ServiceManager_1stop_1services)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(ServiceManager, 0);
	if (!self->running()) return addr(new ServiceResult(kNotRunning));
	self->status = kServiceStatusCodeStopped;
	alog(env, INFO, "Services", "services stopped");
	return addr(new ServiceResult(kServiceResultCodeSuccess, "services stopped"));
}
void SM(delete_1ServiceManager)(JNIEnv*, jclass, jlong jarg1) { delete ptr<ServiceManager>(jarg1); }

// ================= profile, feedback and console loggers =================
void PS(delete_1Profile)(JNIEnv*, jclass, jlong jarg1) { delete ptr<Profile>(jarg1); }
jstring PS(Profile_1getUserAccountID)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(Profile, nullptr);
	Registration* r = self->manager->registration.get();
	return new_str(env, r->registered ? r->profile.account_id : "");
}

void FL(delete_1FeedbackLogger)(JNIEnv*, jclass, jlong jarg1) { delete ptr<FeedbackLogger>(jarg1); }
static jlong log_feedback(JNIEnv* env, jlong jarg1, jstring jtext, const StrMap& metadata) {
	SELF(FeedbackLogger, 0);
	std::string text;
	if (!get_str(env, jtext, text)) return 0;
	if (!self->manager->running()) return addr(new ServiceResult(kNotRunning));
	if (text.empty()) return addr(new ServiceResult(kServiceResultCodeInvalidArgument, "empty feedback"));
	std::string id = std::to_string(self->next_id++);
	std::string line = "feedback " + id + ": " + text;
	for (StrMap::const_iterator it = metadata.begin(); it != metadata.end(); ++it)
		line += (it == metadata.begin() ? " {" : ", ") + it->first + "=" + it->second;
	if (!metadata.empty()) line += "}";
	alog(env, INFO, "FeedbackLogger", line);
	StrMap params;
	params["feedback_id"] = id;
	return addr(new ServiceResult(kServiceResultCodeSuccess, "feedback logged", params));
}
jlong FL(FeedbackLogger_1log_1feedback_1_1SWIG_10)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jtext,
		jlong jmap, jobject) {
	return log_feedback(env, jarg1, jtext, jmap ? *ptr<StrMap>(jmap) : StrMap());
}
jlong FL(FeedbackLogger_1log_1feedback_1_1SWIG_11)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jtext) {
	return log_feedback(env, jarg1, jtext, StrMap());
}

void CL(delete_1ConsoleLogger)(JNIEnv*, jclass, jlong jarg1) { delete ptr<ConsoleLogger>(jarg1); }
static void console_log(JNIEnv* env, jlong jarg1, int level, jstring jtag, jstring jmsg) {
	SELF(ConsoleLogger, );
	std::string tag, msg;
	if (!get_str(env, jtag, tag) || !get_str(env, jmsg, msg)) return;
	int lowest = std::max(0, level_index(self->manager->setting("log_level")));
	static const int prio[] = { VERBOSE, DEBUG, INFO, WARN, ERROR };
	if (self->manager->running() && level >= lowest) alog(env, prio[level], tag, msg);
}
void CL(ConsoleLogger_1log_1trace)(JNIEnv* env, jclass, jlong p, jobject, jstring t, jstring m) { console_log(env, p, 0, t, m); }
void CL(ConsoleLogger_1log_1debug)(JNIEnv* env, jclass, jlong p, jobject, jstring t, jstring m) { console_log(env, p, 1, t, m); }
void CL(ConsoleLogger_1log_1info)(JNIEnv* env, jclass, jlong p, jobject, jstring t, jstring m) { console_log(env, p, 2, t, m); }
void CL(ConsoleLogger_1log_1warn)(JNIEnv* env, jclass, jlong p, jobject, jstring t, jstring m) { console_log(env, p, 3, t, m); }
void CL(ConsoleLogger_1log_1error)(JNIEnv* env, jclass, jlong p, jobject, jstring t, jstring m) { console_log(env, p, 4, t, m); }

// ================= registration_service =================
// Plain data: constructors, getters, delete.
#define GETTER(T, N, field) \
	jstring RG(T##_1##N)(JNIEnv* env, jclass, jlong jarg1, jobject) { SELF(T, nullptr); return new_str(env, self->field); }
#define DELETER(T) void RG(delete_1##T)(JNIEnv*, jclass, jlong jarg1) { delete ptr<T>(jarg1); }

DELETER(RequestVerifyAccountResultServiceCallback)
DELETER(FetchRegistrationProfilesResultServiceCallback)
DELETER(RegisterAccountResultServiceCallback)
DELETER(VerifyAccountResultServiceCallback)
DELETER(RequestVerifyAccountResult)
DELETER(RegisterAccountResult)
DELETER(VerifyAccountResult)
DELETER(FetchRegistrationProfilesResult)
DELETER(FetchCountryCodesResult)
DELETER(StrVec)
DELETER(CountryInfoVector)
DELETER(RegistrationProfileVectorConst)
DELETER(Registration)
DELETER(RegistrationProfile)
DELETER(RegistrationInfo)
DELETER(CountryInfo)
DELETER(FormatPhoneNumberResult)
DELETER(VerificationInfo)

jlong RG(new_1RequestVerifyAccountResult)(JNIEnv*, jclass, jint s) { return addr(new RequestVerifyAccountResult { s }); }
jint RG(RequestVerifyAccountResult_1get_1status)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(RequestVerifyAccountResult, 0);
	return self->status;
}
jlong RG(new_1RegisterAccountResult)(JNIEnv*, jclass, jint s) { return addr(new RegisterAccountResult { s }); }
jint RG(RegisterAccountResult_1get_1status)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(RegisterAccountResult, 0);
	return self->status;
}
jlong RG(new_1VerifyAccountResult)(JNIEnv* env, jclass, jint s, jstring a, jstring f, jstring l, jlong secs) {
	VerifyAccountResult r = { s, "", "", "", secs };
	if (!get_str(env, a, r.account_id) || !get_str(env, f, r.first_name) || !get_str(env, l, r.last_name)) return 0;
	return addr(new VerifyAccountResult(r));
}
jint RG(VerifyAccountResult_1get_1status)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(VerifyAccountResult, 0);
	return self->status;
}
GETTER(VerifyAccountResult, get_1account_1id, account_id)
GETTER(VerifyAccountResult, get_1first_1name, first_name)
GETTER(VerifyAccountResult, get_1last_1name, last_name)
jlong RG(VerifyAccountResult_1get_1seconds_1until_1next_1retry)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(VerifyAccountResult, 0);
	return self->seconds_until_next_retry;
}
jlong RG(new_1VerificationInfo)(JNIEnv* env, jclass, jstring c) {
	VerificationInfo v;
	return get_str(env, c, v.verification_code) ? addr(new VerificationInfo(v)) : 0;
}
GETTER(VerificationInfo, get_1verification_1code, verification_code)

jlong RG(new_1RegistrationProfile)(JNIEnv* env, jclass, jstring a, jstring f, jstring l, jstring u, jstring e,
		jstring p, jstring s) {
	RegistrationProfile r;
	if (!get_str(env, a, r.account_id) || !get_str(env, f, r.first_name) || !get_str(env, l, r.last_name)
			|| !get_str(env, u, r.profile_picture_url) || !get_str(env, e, r.email) || !get_str(env, p, r.phone_number)
			|| !get_str(env, s, r.cloud_secret)) return 0;
	return addr(new RegistrationProfile(r));
}
GETTER(RegistrationProfile, get_1account_1id, account_id)
GETTER(RegistrationProfile, get_1cloud_1secret, cloud_secret)
GETTER(RegistrationProfile, get_1email, email)
GETTER(RegistrationProfile, get_1first_1name, first_name)
GETTER(RegistrationProfile, get_1last_1name, last_name)
GETTER(RegistrationProfile, get_1phone_1number, phone_number)
GETTER(RegistrationProfile, get_1profile_1picture_1url, profile_picture_url)

jlong RG(new_1RegistrationInfo)(JNIEnv* env, jclass, jstring f, jstring l, jstring p, jstring e) {
	RegistrationInfo r;
	if (!get_str(env, f, r.first_name) || !get_str(env, l, r.last_name) || !get_str(env, p, r.phone_number)
			|| !get_str(env, e, r.email)) return 0;
	return addr(new RegistrationInfo(r));
}
GETTER(RegistrationInfo, get_1email, email)
GETTER(RegistrationInfo, get_1first_1name, first_name)
GETTER(RegistrationInfo, get_1last_1name, last_name)
GETTER(RegistrationInfo, get_1phone_1number, phone_number)

jlong RG(new_1CountryInfo_1_1SWIG_10)(JNIEnv* env, jclass, jstring c, jstring n) {
	CountryInfo ci;
	return get_str(env, c, ci.country_code) && get_str(env, n, ci.country_name) ? addr(new CountryInfo(ci)) : 0;
}
jlong RG(new_1CountryInfo_1_1SWIG_11)(JNIEnv*, jclass) { return addr(new CountryInfo()); }
GETTER(CountryInfo, get_1country_1code, country_code)
GETTER(CountryInfo, get_1country_1name, country_name)

jlong RG(new_1FormatPhoneNumberResult)(JNIEnv* env, jclass, jstring c, jstring n) {
	FormatPhoneNumberResult r;
	return get_str(env, c, r.country_code) && get_str(env, n, r.formatted_number) ? addr(new FormatPhoneNumberResult(r)) : 0;
}
GETTER(FormatPhoneNumberResult, get_1country_1code, country_code)
GETTER(FormatPhoneNumberResult, get_1formatted_1number, formatted_number)

jlong RG(new_1FetchCountryCodesResult)(JNIEnv*, jclass, jlong jv, jobject) {
	return addr(new FetchCountryCodesResult { jv ? *ptr<CountryInfoVector>(jv) : CountryInfoVector() });
}
jlong RG(FetchCountryCodesResult_1get_1countries)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(FetchCountryCodesResult, 0);
	return addr(&self->countries);
}
jlong RG(new_1FetchRegistrationProfilesResult)(JNIEnv*, jclass, jlong jv, jobject) {
	return addr(new FetchRegistrationProfilesResult { jv ? *ptr<RegistrationProfileVectorConst>(jv) : RegistrationProfileVectorConst() });
}
jlong RG(FetchRegistrationProfilesResult_1get_1profiles)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(FetchRegistrationProfilesResult, 0);
	return addr(new RegistrationProfileVectorConst(self->profiles));
}

// Callbacks made by native code; Java hands them results.
#define HANDLE_RESULT(CB, R) \
	void RG(CB##_1handle_1result)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jr, jobject, jlong js, jobject) { \
		SELF(CB, ); \
		self->handle_result(ptr<R>(jr), ptr<ServiceResult>(js)); \
	}
HANDLE_RESULT(RequestVerifyAccountResultServiceCallback, RequestVerifyAccountResult)
HANDLE_RESULT(FetchRegistrationProfilesResultServiceCallback, FetchRegistrationProfilesResult)
HANDLE_RESULT(RegisterAccountResultServiceCallback, RegisterAccountResult)
HANDLE_RESULT(VerifyAccountResultServiceCallback, VerifyAccountResult)

// Vectors: a copy of the element goes in; get hands out the element itself, which the vector owns.
#define VECTOR_COMMON(V) \
	jlong RG(new_1##V##_1_1SWIG_10)(JNIEnv*, jclass) { return addr(new V()); } \
	jlong RG(new_1##V##_1_1SWIG_11)(JNIEnv* env, jclass, jlong n) { return new_vector<V>(env, n); } \
	jlong RG(V##_1size)(JNIEnv* env, jclass, jlong jarg1, jobject) { SELF(V, 0); return (jlong) self->size(); } \
	jlong RG(V##_1capacity)(JNIEnv* env, jclass, jlong jarg1, jobject) { SELF(V, 0); return (jlong) self->capacity(); } \
	void RG(V##_1reserve)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong n) { SELF(V, ); reserve_vector(env, self, n); } \
	jboolean RG(V##_1isEmpty)(JNIEnv* env, jclass, jlong jarg1, jobject) { SELF(V, JNI_FALSE); return self->empty(); } \
	void RG(V##_1clear)(JNIEnv* env, jclass, jlong jarg1, jobject) { SELF(V, ); self->clear(); }
VECTOR_COMMON(StrVec)
VECTOR_COMMON(CountryInfoVector)
VECTOR_COMMON(RegistrationProfileVectorConst)

void RG(StrVec_1add)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring x) {
	SELF(StrVec, );
	std::string s;
	if (get_str(env, x, s)) guarded(env, [&] { self->push_back(s); });
}
jstring RG(StrVec_1get)(JNIEnv* env, jclass, jlong jarg1, jobject, jint i) {
	SELF(StrVec, nullptr);
	return in_range(env, *self, i) ? new_str(env, (*self)[i]) : nullptr;
}
void RG(StrVec_1set)(JNIEnv* env, jclass, jlong jarg1, jobject, jint i, jstring x) {
	SELF(StrVec, );
	std::string s;
	if (get_str(env, x, s) && in_range(env, *self, i)) (*self)[i] = s;
}

#define VECTOR_ELEMENTS(V, E) \
	void RG(V##_1add)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jx, jobject) { \
		SELF(V, ); \
		E* x = ref_of<E>(env, jx, #E " const & reference is null"); \
		if (x) guarded(env, [&] { self->push_back(*x); }); \
	} \
	jlong RG(V##_1get)(JNIEnv* env, jclass, jlong jarg1, jobject, jint i) { \
		SELF(V, 0); \
		return in_range(env, *self, i) ? addr(&(*self)[i]) : 0; \
	} \
	void RG(V##_1set)(JNIEnv* env, jclass, jlong jarg1, jobject, jint i, jlong jx, jobject) { \
		SELF(V, ); \
		E* x = ref_of<E>(env, jx, #E " const & reference is null"); \
		if (x && in_range(env, *self, i)) (*self)[i] = *x; \
	}
VECTOR_ELEMENTS(CountryInfoVector, CountryInfo)
VECTOR_ELEMENTS(RegistrationProfileVectorConst, RegistrationProfile)

// The registration service.
jboolean RG(Registration_1is_1registered)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(Registration, JNI_FALSE);
	return self->registered;
}
void RG(Registration_1register_1new_1account)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jinfo, jobject,
		jlong jcb, jobject) {
	SELF(Registration, );
	RegistrationInfo* info = ptr<RegistrationInfo>(jinfo);
	std::unique_ptr<RegistrationProfile> p;
	if (info) {
		FormatPhoneNumberResult phone = format_phone(info->phone_number, self->manager->setting("default_country_code"));
		if (!phone.formatted_number.empty()) {
			std::string digits;
			for (char c : phone.formatted_number) if (c >= '0' && c <= '9') digits += c;
			std::string secret;
			for (int i = 0; i < 16; i++) secret += "0123456789abcdef"[self->rng() % 16];
			p.reset(new RegistrationProfile { "acc-" + digits, info->first_name, info->last_name, "", info->email,
					phone.formatted_number, secret });
		}
	}
	do_register(env, self, p.get(), false, ptr<RegisterAccountResultServiceCallback>(jcb), "register_new_account");
}
void RG(Registration_1register_1existing_1profile)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jp, jobject,
		jlong jcb, jobject) {
	SELF(Registration, );
	RegistrationProfile* p = ptr<RegistrationProfile>(jp);
	if (p && p->account_id.empty()) p = nullptr;
	do_register(env, self, p, true, ptr<RegisterAccountResultServiceCallback>(jcb), "register_existing_profile");
}
void RG(Registration_1fetch_1registration_1profiles)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jcb, jobject) {
	SELF(Registration, );
	FetchRegistrationProfilesResult res;
	ServiceResult sr = kNotRunning;
	if (self->manager->running()) {
		if (self->registered) res.profiles.push_back(self->profile);
		sr = ServiceResult(kServiceResultCodeSuccess, std::to_string(res.profiles.size()) + " profile(s)");
	}
	answer(env, ptr<FetchRegistrationProfilesResultServiceCallback>(jcb), &res, sr, "fetch_registration_profiles");
}
void RG(Registration_1request_1verify_1account)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jcb, jobject) {
	SELF(Registration, );
	RequestVerifyAccountResult res = { kReqInternalError };
	ServiceResult sr = kNotRunning;
	if (self->manager->running() && !self->registered) {
		res.status = kReqNotRegistered;
		sr = ServiceResult(kServiceResultCodeFailure, "no account registered");
	} else if (self->manager->running()) {
		std::string code;
		for (int i = 0; i < 6; i++) code += (char) ('0' + self->rng() % 10);
		self->pending_code = code;
		res.status = kReqCodeSent;
		sr = ServiceResult(kServiceResultCodeSuccess, "verification code sent to " + self->profile.phone_number);
	}
	answer(env, ptr<RequestVerifyAccountResultServiceCallback>(jcb), &res, sr,
			std::string("request_verify_account: ") + kReqNames[res.status]);
	if (res.status == kReqCodeSent) self->post(env, kServiceEventCodeVerificationCodeSent, self->pending_code);
}
void RG(Registration_1verify_1account)(JNIEnv* env, jclass, jlong jarg1, jobject, jlong jinfo, jobject,
		jlong jcb, jobject) {
	SELF(Registration, );
	VerificationInfo* info = ptr<VerificationInfo>(jinfo);
	VerifyAccountResult res = { kVerInternalError, "", "", "", 0 };
	ServiceResult sr = kNotRunning;
	if (!self->manager->running()) {
	} else if (!info) {
		sr = ServiceResult(kServiceResultCodeInvalidArgument, "no verification info");
	} else if (self->pending_code.empty()) {
		res.status = kVerNoCodeRequested;
		sr = ServiceResult(kServiceResultCodeFailure, "no verification code was requested");
	} else if (info->verification_code != self->pending_code) {
		res.status = kVerInvalidCode;
		sr = ServiceResult(kServiceResultCodeFailure, "wrong verification code");
	} else {
		self->pending_code.clear();
		self->verified = true;
		res = { kVerVerified, self->profile.account_id, self->profile.first_name, self->profile.last_name, 0 };
		sr = ServiceResult(kServiceResultCodeSuccess, "account verified");
	}
	answer(env, ptr<VerifyAccountResultServiceCallback>(jcb), &res, sr, std::string("verify_account: ") + kVerNames[res.status]);
	if (res.status == kVerVerified) self->post(env, kServiceEventCodeAccountVerified, self->profile.account_id);
}
jlong RG(Registration_1fetch_1country_1codes)(JNIEnv* env, jclass, jlong jarg1, jobject) {
	SELF(Registration, 0);
	FetchCountryCodesResult* r = new FetchCountryCodesResult();
	for (const Country& c : kCountries) r->countries.push_back(CountryInfo { c.iso, c.name });
	return addr(r);
}
jlong RG(Registration_1format_1phone_1number)(JNIEnv* env, jclass, jlong jarg1, jobject, jstring jnumber, jstring jcc) {
	SELF(Registration, 0);
	std::string number, cc;
	if (!get_str(env, jnumber, number) || !get_str(env, jcc, cc)) return 0;
	if (cc.empty()) cc = self->manager->setting("default_country_code");
	return addr(new FormatPhoneNumberResult(format_phone(number, cc)));
}
