// Stand-in for Strava's side of the link (its OAuth grants and its token API), which can't be had
// here: kept in memory in this process. The authorize page (StravaAuthorizeActivity) issues codes;
// the cloud stand-in trades a code for a token and revokes it, as the real cloud does with Strava.
package com.mibetro.sport.stub.strava;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StravaServer {

    private static final StravaServer INSTANCE = new StravaServer();

    private final SecureRandom random = new SecureRandom();
    /** Unused authorization codes: code to "clientId scope". A code is good for one exchange. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Live access tokens: token to granted scope. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static StravaServer getInstance() {
        return INSTANCE;
    }

    private StravaServer() {
    }

    /** The user approved the app on the authorize page: a fresh code for it. */
    public String issueCode(String clientId, String scope) {
        String code = newSecret();
        codes.put(code, clientId + " " + (scope == null ? "" : scope));
        return code;
    }

    /**
     * POST /oauth/token: trades a code for an access token. Null when the code is unknown, already
     * used, or was issued to another client.
     */
    public String exchangeCode(String clientId, String code) {
        if (code == null) {
            return null;
        }
        String grant = codes.remove(code);
        if (grant == null || !grant.startsWith(clientId + " ")) {
            return null;
        }
        String token = newSecret();
        tokens.put(token, grant.substring(clientId.length() + 1));
        return token;
    }

    /** POST /oauth/deauthorize: true when the token was live. */
    public boolean deauthorize(String token) {
        return token != null && tokens.remove(token) != null;
    }

    public boolean isAuthorized(String token) {
        return token != null && tokens.containsKey(token);
    }

    private String newSecret() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
