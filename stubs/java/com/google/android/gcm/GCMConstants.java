// Stands in for the GCM push service client (com.google.android.gcm, not served by any registry):
// the names of the intents the push service delivers to the app's GCMBaseIntentService.
package com.google.android.gcm;

public final class GCMConstants {

    /** The push service answers a registration or unregistration. */
    public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    /** The push service delivers a message; its extras are the message's data. */
    public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    public static final String ERROR_ACCOUNT_MISSING = "ACCOUNT_MISSING";
    public static final String ERROR_AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";

    private GCMConstants() {
    }
}
