// Stand-in for the Facebook SDK's exception: an error a Facebook screen reported.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
