/*
 * Keeps only the description as the message; the error code and failing URL are not stored.
 */
package com.mibetro.sport.thirdpart.oauth.twitter.identity;

class OAuthException extends Exception {
    private static final long serialVersionUID = -7397331487240298819L;

    OAuthException(int errorCode, String description, String failingUrl) {
        super(description);
    }
}
