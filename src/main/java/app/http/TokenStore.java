package app.http;

/**
 * The service token that {@link TokenCookieJar} sends as a cookie; null or empty sends none.
 */
final class TokenStore {

    static volatile String serviceToken;

    private TokenStore() {
    }
}
