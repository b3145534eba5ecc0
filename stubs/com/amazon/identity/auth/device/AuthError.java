// Stand-in for Login with Amazon (not served by any registry): the error a sign-in reports.
package com.amazon.identity.auth.device;

public class AuthError {
    public final String message;

    public AuthError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
