/*
 * Exercises the service SDK through its Java bindings under Robolectric: before each test the
 * native library is loaded and a fresh ServiceManager is started with a default country and a log
 * level, and after each test it is deleted. The tests drive the registration, feedback, console
 * logging, request and event services, and check results through return values, through events
 * caught by Java delegates and through the messages left in ShadowLog. The map, vector and result
 * tests fix how the bindings copy or keep native data, and which Java exceptions bad indexes and
 * null arguments raise.
 */
package calvozo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import calvozo.services.data_structures.ServiceEventCode;
import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.ServiceResultCode;
import calvozo.services.data_structures.map_string_string;
import calvozo.services.events_service.EventsService;
import calvozo.services.events_service.SdkEvent;
import calvozo.services.events_service.SdkEventType;
import calvozo.services.events_service.SdkEventsDelegateJava;
import calvozo.services.registration_service.CountryInfo;
import calvozo.services.registration_service.CountryInfoVector;
import calvozo.services.registration_service.FetchCountryCodesResult;
import calvozo.services.registration_service.Registration;
import calvozo.services.registration_service.RegistrationInfo;
import calvozo.services.registration_service.RegistrationProfile;
import calvozo.services.registration_service.RegistrationProfileVectorConst;
import calvozo.services.registration_service.StrVec;
import calvozo.services.registration_service.VerificationInfo;
import calvozo.services.service_manager.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesSdkTest {
  /**
   * Started anew before each test and deleted after it, so every test begins with a running
   * manager; starting it again gives AlreadyStarted.
   */
  private ServiceManager manager;
  /**
   * Taken from the running manager; once stop_services has run, the manager hands out null for it.
   */
  private Registration registration;

  /** Keeps the events of the codes it is added for. */
  static class Recorder extends SdkEventsDelegateJava {
    /**
     * Filled in the order the events service calls the delegate; tests read event content, such as
     * a verification code, from here.
     */
    final List<SdkEvent> events = new ArrayList<>();

    /**
     * Called by the events service only for events whose code this delegate was added for; events
     * with other codes never reach the list.
     */
    @Override
    public void event_received_from_sdk(SdkEvent event) {
      events.add(event);
    }
  }

  @Before
  public void startServices() {
    // Loads the native code behind the bindings before any binding object is made, since every
    // binding call goes into it.
    System.loadLibrary("spartanwar");
    manager = ServiceManager.create();
    map_string_string settings = new map_string_string();
    // servicesJob relies on this: a number formatted with an empty country comes back in +1 form.
    settings.set("default_country_code", "US");
    // With info, debug messages are dropped and warnings kept, so a debug and a warn call leave
    // one Game log line; an unknown level such as loud makes the start fail with InvalidArgument.
    settings.set("log_level", "info");
    assertTrue(manager.start_services(settings).success());
    registration = manager.get_service_registration();
  }

  @After
  public void deleteManager() {
    // Frees the native manager; startServices makes a new one for the next test.
    manager.delete();
  }

  /**
   * Gives the newest message logged under tag, or null when nothing was logged; items come in
   * logging order, so the last one is the latest.
   */
  private static String lastLog(String tag) {
    List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
    return items.isEmpty() ? null : items.get(items.size() - 1).msg;
  }

  @Test
  public void servicesJob() {
    // The account id is built from the phone digits with the country's 1 in front: (415) 555-0100
    // gives acc-14155550100.
    registration.register_new_account(new RegistrationInfo("Ann", "Lee", "(415) 555-0100", "ann@example.com"), null);
    assertTrue(registration.is_registered());
    assertEquals("acc-14155550100", manager.get_service_profile().getUserAccountID());
    // Dots are read as separators too, and with an empty country the default US from startServices
    // is used.
    assertEquals("+1 415-555-0100", registration.format_phone_number("415.555.0100", "").get_formatted_number());
    FetchCountryCodesResult codes = registration.fetch_country_codes();
    // Index 2 being United Kingdom fixes the order of the returned list; delete frees the native
    // result.
    assertEquals("United Kingdom", codes.get_countries().get(2).get_country_name());
    codes.delete();

    map_string_string metadata = new map_string_string();
    metadata.set("level", "12");
    ServiceResult feedback = manager.get_service_feedback_logger().log_feedback("Great game!", metadata);
    // Feedback ids count from 1 on a started manager, and the log line has the form feedback <id>:
    // <text> {<key>=<value>}.
    assertEquals("1", feedback.get_parameter("feedback_id"));
    assertEquals("feedback 1: Great game! {level=12}", lastLog("FeedbackLogger"));
    manager.get_service_console_logger().log_debug("Game", "below log_level");
    manager.get_service_console_logger().log_warn("Game", "low memory");
    assertEquals(1, ShadowLog.getLogsForTag("Game").size());

    // A null argument still gets an id; remove_request answers how many requests it removed, so
    // removing the same id again gives 0.
    long request = manager.add_request(null);
    assertEquals(1, manager.remove_request(request));
    assertEquals(0, manager.remove_request(request));
    // After stopping, the service getters give null and a second stop answers NotStarted.
    assertTrue(manager.stop_services().success());
    assertNull(manager.get_service_registration());
    assertEquals(ServiceResultCode.kServiceResultCodeNotStarted, manager.stop_services().code());
  }

  @Test
  public void startAnswersSettingsAndState() {
    assertEquals(ServiceResultCode.kServiceResultCodeAlreadyStarted, manager.start_services().code());
    ServiceManager other = ServiceManager.create();
    map_string_string settings = new map_string_string();
    settings.set("log_level", "loud");
    // loud is no known level, so the start fails and other has no services yet: its profile is
    // null.
    assertEquals(ServiceResultCode.kServiceResultCodeInvalidArgument, other.start_services(settings).code());
    assertNull(other.get_service_profile());
    // With no settings the start succeeds, and with nobody registered the account id is the empty
    // string.
    assertTrue(other.start_services().success());
    assertEquals("", other.get_service_profile().getUserAccountID());
    other.delete();
  }

  @Test
  public void mapGetSetDelHasKey() {
    map_string_string map = new map_string_string();
    map.set("k", "1");
    // Setting an existing key replaces its value.
    map.set("k", "2");
    assertEquals("2", map.get("k"));
    assertTrue(map.has_key("k"));
    // A missing key gives null rather than an exception.
    assertNull(map.get("missing"));
    // The copy is independent: deleting k from map leaves it in copy.
    map_string_string copy = new map_string_string(map);
    map.del("k");
    assertFalse(map.has_key("k"));
    assertTrue(map.empty());
    assertEquals("2", copy.get("k"));
    assertThrows(NullPointerException.class, () -> map.set(null, "v"));
  }

  @Test
  public void resultsHandOutCopiesAndVectorsTheirOwnElements() {
    map_string_string parameters = new map_string_string();
    parameters.set("id", "7");
    // The result keeps its own copy of the parameters: changing the map afterwards (id 8) or the
    // map parameters() hands out (id 9) leaves the result at 7.
    ServiceResult result = new ServiceResult(ServiceResultCode.kServiceResultCodeFailure, "why", parameters);
    parameters.set("id", "8");
    map_string_string out = result.parameters();
    out.set("id", "9");
    assertEquals("7", result.get_parameter("id"));
    assertFalse(result.success());
    result.delete();
    // out is still readable after the result is deleted, so parameters() gave a separate map.
    assertEquals("9", out.get("id"));

    CountryInfoVector vector = new CountryInfoVector();
    CountryInfo info = new CountryInfo("FR", "France");
    vector.add(info);
    // add copied the element, so deleting info leaves the vector's first element in place.
    info.delete();
    vector.add(new CountryInfo("DE", "Germany"));
    // get gives a reference into the vector: after set replaces element 1, second reads the new
    // code IT.
    CountryInfo second = vector.get(1);
    vector.set(1, new CountryInfo("IT", "Italy"));
    assertEquals("IT", second.get_country_code());
    // the element and the result's vector stay owned by their container
    second.delete();
    assertEquals("IT", vector.get(1).get_country_code());
    FetchCountryCodesResult codes = new FetchCountryCodesResult(vector);
    codes.get_countries().delete();
    // The count of 2 shows that deleting what get_countries returned left the result's countries
    // in place.
    assertEquals(2, codes.get_countries().size());
    codes.delete();
    vector.delete();
  }

  @Test
  public void vectorIndexOutOfRangeThrows() {
    // Two empty strings, so the valid indexes are 0 and 1.
    StrVec strings = new StrVec(2);
    assertEquals("", strings.get(1));
    // Both past-the-end and negative indexes throw IndexOutOfBoundsException instead of reaching
    // native memory.
    assertThrows(IndexOutOfBoundsException.class, () -> strings.get(2));
    assertThrows(IndexOutOfBoundsException.class, () -> strings.set(-1, "x"));
    CountryInfoVector countries = new CountryInfoVector();
    assertThrows(IndexOutOfBoundsException.class, () -> countries.get(0));
    RegistrationProfileVectorConst profiles = new RegistrationProfileVectorConst(1);
    RegistrationProfile profile = new RegistrationProfile("a", "b", "c", "d", "e", "f", "g");
    // set cannot append: index 1 on a vector of size 1 throws.
    assertThrows(IndexOutOfBoundsException.class, () -> profiles.set(1, profile));
    // A null element is refused with NullPointerException, and neither failed call changes the
    // size, which stays 1.
    assertThrows(NullPointerException.class, () -> profiles.add(null));
    assertEquals(1, profiles.size());
  }

  @Test
  public void eventsReachTheJavaDelegatesOfTheirCode() {
    EventsService events = manager.get_service_events();
    Recorder recorder = new Recorder();
    assertTrue(events.add_delegate(recorder, ServiceEventCode.kServiceEventCodeAccountRegistered));
    // The same delegate for the same code is added only once; the second add answers false.
    assertFalse(events.add_delegate(recorder, ServiceEventCode.kServiceEventCodeAccountRegistered));
    SdkEvent posted = new SdkEvent(SdkEventType.Registration, ServiceEventCode.kServiceEventCodeAccountRegistered, "x");
    events.post_sdk_event(posted);
    // This event has another code, so it doesn't reach recorder and the count stays 1.
    events.post_sdk_event(new SdkEvent(SdkEventType.Unknown, ServiceEventCode.kServiceEventCodeUnknown, "y"));
    assertEquals(1, recorder.events.size());
    assertTrue(recorder.events.get(0).compare(posted));
    // The recorded event is a separate object: changing posted's content makes compare fail, so
    // compare looks at the content.
    posted.setContent("changed");
    assertFalse(recorder.events.get(0).compare(posted));

    // After removal, posting again reaches no delegate of recorder, so the count stays 1.
    assertTrue(events.remove_delegate(recorder, ServiceEventCode.kServiceEventCodeAccountRegistered));
    events.post_sdk_event(posted);
    assertEquals(1, recorder.events.size());
    recorder.delete();
  }

  @Test
  public void unregisteredThenRegisteredAndVerified() {
    Recorder codes = new Recorder();
    // VerificationCodeSent events carry as content the code that verify_account accepts.
    manager.get_service_events().add_delegate(codes, ServiceEventCode.kServiceEventCodeVerificationCodeSent);
    assertFalse(registration.is_registered());
    assertEquals("", manager.get_service_profile().getUserAccountID());
    registration.request_verify_account(null);
    // Here the registration calls, given null callbacks, report only through the Registration log
    // tag, each message starting with the call name and a status.
    assertTrue(lastLog("Registration").startsWith("request_verify_account: NotRegistered"));
    // A phone number of only two digits makes no account, so InternalError is logged and the user
    // stays unregistered.
    registration.register_new_account(new RegistrationInfo("A", "B", "12", "a@b.c"), null);
    assertTrue(lastLog("Registration").startsWith("register_new_account: InternalError"));
    assertFalse(registration.is_registered());

    // The profile's account id is taken as it is, acc-9, even with empty phone fields.
    registration.register_existing_profile(new RegistrationProfile("acc-9", "A", "B", "", "", "", "s"), null);
    assertTrue(registration.is_registered());
    assertEquals("acc-9", manager.get_service_profile().getUserAccountID());
    registration.register_new_account(new RegistrationInfo("C", "D", "4155550100", ""), null);
    // Once registered, a new account is refused with AlreadyAuthenticated and the account id stays
    // acc-9.
    assertTrue(lastLog("Registration").startsWith("register_new_account: AlreadyAuthenticated"));
    assertEquals("acc-9", manager.get_service_profile().getUserAccountID());

    registration.verify_account(new VerificationInfo("1"), null);
    // Verifying before any code was requested gives NoCodeRequested.
    assertTrue(lastLog("Registration").startsWith("verify_account: NoCodeRequested"));
    registration.request_verify_account(null);
    // The code is read right after the request, which relies on the event being delivered before
    // request_verify_account returns.
    String code = codes.events.get(0).getContent();
    // Appending 0 gives a code that can't match, so InvalidCode is logged; the right code then
    // logs Verified.
    registration.verify_account(new VerificationInfo(code + "0"), null);
    assertTrue(lastLog("Registration").startsWith("verify_account: InvalidCode"));
    registration.verify_account(new VerificationInfo(code), null);
    assertTrue(lastLog("Registration").startsWith("verify_account: Verified"));
    codes.delete();
  }
}
