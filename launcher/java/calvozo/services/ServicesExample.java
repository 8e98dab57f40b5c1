/*
 * Runs the services SDK end to end in one test. It starts the manager with settings, subscribes
 * one delegate to the registration events, registers and verifies an account, formats a number and
 * lists country codes, logs feedback and console lines, and exercises the map and vector wrappers.
 * Then it stops and frees everything and prints the Android log lines the SDK wrote. Every service
 * wrapper comes from the started manager. The verification code reaches verify_account only
 * through the array the delegate writes.
 */
package calvozo.services;

import calvozo.services.console_logger.ConsoleLogger;
import calvozo.services.data_structures.ServiceEventCode;
import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.map_string_string;
import calvozo.services.events_service.EventsService;
import calvozo.services.events_service.SdkEvent;
import calvozo.services.events_service.SdkEventsDelegateJava;
import calvozo.services.feedback_logger.FeedbackLogger;
import calvozo.services.registration_service.CountryInfoVector;
import calvozo.services.registration_service.FetchCountryCodesResult;
import calvozo.services.registration_service.FormatPhoneNumberResult;
import calvozo.services.registration_service.Registration;
import calvozo.services.registration_service.RegistrationInfo;
import calvozo.services.registration_service.StrVec;
import calvozo.services.registration_service.VerificationInfo;
import calvozo.services.service_manager.ServiceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The services SDK in use, run under Robolectric as the app runs:
 * mvn -q -o test -Dtest=ServicesExample
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesExample {

  @Test
  public void run() {
    // The native methods behind every wrapper below bind to this library, so it must load before
    // the first wrapper call.
    System.loadLibrary("spartanwar");

    // Every service getter answers null until start_services succeeds, so the calls below rely on
    // this start.
    ServiceManager manager = ServiceManager.create();
    map_string_string settings = new map_string_string();
    settings.set("default_country_code", "US");
    settings.set("log_level", "info");
    print("start_services", manager.start_services(settings));

    // SDK events, e.g. the verification code the registration sends
    EventsService events = manager.get_service_events();
    // A one-element array, because the anonymous delegate can only capture an effectively final
    // local but must still hand the code back; it stays null if no VerificationCodeSent event
    // arrives before verify_account reads it.
    final String[] code = new String[1];
    SdkEventsDelegateJava delegate = new SdkEventsDelegateJava() {
      @Override
      public void event_received_from_sdk(SdkEvent event) {
        System.out.println("event " + event.getEvent_code() + ": " + event.getContent());
        // Only the verification-code event is kept; the other two subscribed codes are just
        // printed.
        if (event.getEvent_code() == ServiceEventCode.kServiceEventCodeVerificationCodeSent)
          code[0] = event.getContent();
      }
    };
    // Delegates are added per code, and adding the same delegate twice for one code answers false,
    // so the one delegate is added once for each of the three codes; the boolean results are
    // ignored.
    events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeAccountRegistered);
    events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeVerificationCodeSent);
    events.add_delegate(delegate, ServiceEventCode.kServiceEventCodeAccountVerified);

    Registration registration = manager.get_service_registration();
    System.out.println("is_registered: " + registration.is_registered());
    registration.register_new_account(new RegistrationInfo("Ann", "Lee", "(415) 555-0100", "ann@example.com"), null);
    // Printed again to show the change that register_new_account made; the profile's account id is
    // empty while no account is registered.
    System.out.println("is_registered: " + registration.is_registered());
    System.out.println("account id: " + manager.get_service_profile().getUserAccountID());
    registration.request_verify_account(null);
    // Uses whatever the delegate stored in code[0] during the calls above.
    registration.verify_account(new VerificationInfo(code[0]), null);

    // default_country_code applies only to numbers given without a country, and this one carries
    // its +44 prefix.
    FormatPhoneNumberResult phone = registration.format_phone_number("+44 7911 123456", "");
    System.out.println("format_phone_number: " + phone.get_country_code() + " " + phone.get_formatted_number());
    FetchCountryCodesResult codes = registration.fetch_country_codes();
    CountryInfoVector countries = codes.get_countries();
    StringBuilder list = new StringBuilder();
    // The separator is empty before the first entry, so two countries print as "A x, B y" with no
    // leading comma.
    for (int i = 0; i < countries.size(); i++)
      list.append(i == 0 ? "" : ", ").append(countries.get(i).get_country_code()).append(' ').append(countries.get(i).get_country_name());
    System.out.println("country codes (" + countries.size() + "): " + list);
    // Frees the result's native object now rather than at finalization; the country list is read
    // from it only before this line.
    codes.delete();

    FeedbackLogger feedback = manager.get_service_feedback_logger();
    map_string_string metadata = new map_string_string();
    metadata.set("level", "12");
    print("log_feedback", feedback.log_feedback("Great game!", metadata));
    ConsoleLogger console = manager.get_service_console_logger();
    console.log_debug("Example", "dropped: below log_level");
    console.log_info("Example", "console logger works");

    map_string_string map = new map_string_string();
    map.set("a", "1");
    map.set("b", "2");
    map.del("a");
    // After del("a") the map holds only b, so size prints 1, has_key("a") false and b = 2.
    System.out.println("map: size " + map.size() + ", has a " + map.has_key("a") + ", b = " + map.get("b") + ", a = " + map.get("a"));
    StrVec vec = new StrVec();
    vec.add("x");
    vec.add("y");
    // Replaces "y" at index 1, so the vector keeps size 2 and prints "xz".
    vec.set(1, "z");
    System.out.println("vector: size " + vec.size() + ", " + vec.get(0) + vec.get(1));
    try {
      // Index 2 is one past the end of a size-2 vector; the wrapper's IndexOutOfBoundsException is
      // caught and printed.
      vec.get(2);
    } catch (IndexOutOfBoundsException e) {
      System.out.println("vector get(2): " + e);
    }

    // Stop first, then delete the manager, which frees the objects behind every service wrapper
    // above, so none of them may be used after it.
    print("stop_services", manager.stop_services());
    manager.delete();
    delegate.delete();

    // what the SDK logged through android.util.Log
    List<String> tags = Arrays.asList("Services", "Registration", "FeedbackLogger", "Example");
    // Robolectric's ShadowLog keeps what went through android.util.Log; only the listed tags are
    // printed.
    for (ShadowLog.LogItem item : ShadowLog.getLogs())
      if (tags.contains(item.tag))
        System.out.println("log " + item.tag + ": " + item.msg);
  }

  /**
   * Prints the code and the reason, plus feedback_id when the result carries parameters, as
   * log_feedback's result does.
   */
  private static void print(String what, ServiceResult result) {
    System.out.println(what + ": " + result.code() + " \"" + result.get_reason() + "\""
        + (result.has_parameters() ? " feedback_id " + result.get_parameter("feedback_id") : ""));
  }
}
