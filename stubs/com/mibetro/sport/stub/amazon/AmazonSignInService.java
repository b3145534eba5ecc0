// Stand-in for Amazon's sign-in service (Login with Amazon), which can't be had here: the sign-in
// page's answer and the token endpoint (/auth/O2/token) of the authorization-code flow with PKCE.
// authorize() plays a user who signs in and consents (or, when set so, cancels or is refused) and
// hands out a one-time code bound to the request's S256 challenge. The token endpoint, a small
// HTTP server on 127.0.0.1, trades that code and the matching verifier for an access token that
// expires and a refresh token, and trades the refresh token for new ones. The Alexa product
// config's amazon_rest_host points at baseUrl().
package com.mibetro.sport.stub.amazon;

import android.util.Base64;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmazonSignInService {
    /** What the user does on the sign-in page. */
    public enum Answer {
        CONSENT, CANCEL, DENY
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, CodeGrant> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> REFRESH_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Long> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static volatile Answer answer = Answer.CONSENT;
    private static volatile long tokenLifetimeSeconds = 3600;
    private static HttpServer server;

    private AmazonSignInService() {
    }

    public static void setAnswer(Answer userAnswer) {
        answer = userAnswer;
    }

    public static void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /**
     * Delivers the outcome at once through the request context and shows no sign-in page, unlike
     * the Login with Amazon SDK, which opens a browser or the Amazon app for the user.
     */
    public static void authorize(AuthorizeRequest request) {
        RequestContext context = request.getRequestContext();
        String packageName = context.getContext().getPackageName();
        // The client id is built from the app's package name, whereas a real client id is the one
        // registered for the app with Amazon.
        String clientId = "amzn1.application-oa2-client." + packageName;
        String redirectUri = "amzn://" + packageName;
        if (answer == Answer.CANCEL) {
            context.deliver(l -> l.onCancel(new AuthCancellation("The user cancelled the sign-in")));
        } else if (answer == Answer.DENY || request.getGrantType() != AuthorizeRequest.GrantType.AUTHORIZATION_CODE
                || !"S256".equals(request.getCodeChallengeMethod()) || request.getCodeChallenge() == null) {
            context.deliver(l -> l.onError(new AuthError(answer == Answer.DENY ? "access_denied" : "invalid_request")));
        } else {
            String code = randomToken("ANcode");
            // Codes kept here never expire and only go away when traded, whereas Login with
            // Amazon's codes lapse after a few minutes.
            CODES.put(code, new CodeGrant(clientId, redirectUri, request.getCodeChallenge()));
            context.deliver(l -> l.onSuccess(new AuthorizeResult(code, clientId, redirectUri)));
        }
    }

    /** Whether the voice service would take this access token now (issued here and not expired). */
    public static boolean isAccessTokenValid(String accessToken) {
        Long expiry = accessToken == null ? null : ACCESS_TOKENS.get(accessToken);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    /** Starts the token endpoint once; returns its address, e.g. http://127.0.0.1:PORT. */
    public static synchronized String baseUrl() throws IOException {
        if (server == null) {
            // Serves plain HTTP on the loopback address, on a port the system picks, whereas
            // Amazon's token endpoint is HTTPS on a fixed host.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/auth/O2/token", AmazonSignInService::handleToken);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Takes any HTTP method and reads the body as a form without checking its content type, where
     * Amazon's token endpoint expects a form POST.
     */
    private static void handleToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String grantType = form.get("grant_type");
        String clientId = form.get("client_id");
        String error;
        if ("authorization_code".equals(grantType)) {
            CodeGrant grant = CODES.remove(String.valueOf(form.get("code")));
            if (grant == null || !grant.clientId.equals(clientId)) {
                error = "invalid_grant";
            } else if (!grant.redirectUri.equals(form.get("redirect_uri"))) {
                error = "invalid_request";
            } else if (!grant.codeChallenge.equals(challengeOf(form.get("code_verifier")))) {
                error = "invalid_grant";
            } else {
                String refreshToken = randomToken("Atzr|");
                REFRESH_TOKENS.put(refreshToken, clientId);
                reply(exchange, 200, issue(refreshToken));
                return;
            }
        } else if ("refresh_token".equals(grantType)) {
            String refreshToken = form.get("refresh_token");
            String owner = refreshToken == null ? null : REFRESH_TOKENS.get(refreshToken);
            if (owner == null || !owner.equals(clientId)) {
                error = "invalid_grant";
            } else {
                reply(exchange, 200, issue(refreshToken));
                return;
            }
        } else {
            error = "unsupported_grant_type";
        }
        try {
            reply(exchange, 400, new JSONObject().put("error", error));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject issue(String refreshToken) throws IOException {
        String accessToken = randomToken("Atza|");
        long lifetime = tokenLifetimeSeconds;
        ACCESS_TOKENS.put(accessToken, System.currentTimeMillis() + lifetime * 1000);
        try {
            return new JSONObject().put("access_token", accessToken).put("token_type", "bearer")
                    .put("refresh_token", refreshToken).put("expires_in", lifetime);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String challengeOf(String verifier) {
        if (verifier == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String randomToken(String prefix) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return prefix + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static final class CodeGrant {
        final String clientId;
        final String redirectUri;
        final String codeChallenge;

        CodeGrant(String clientId, String redirectUri, String codeChallenge) {
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.codeChallenge = codeChallenge;
        }
    }
}
