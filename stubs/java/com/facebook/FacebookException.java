// Stand-in for the Facebook SDK's com.facebook.FacebookException: the error that sign-in, graph
// and dialog failures report.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
