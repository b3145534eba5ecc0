// Stand-in for Login with Amazon (not served): a sign-in the user cancelled.
package com.amazon.identity.auth.device.api.authorization;

public final class AuthCancellation {
    public final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
