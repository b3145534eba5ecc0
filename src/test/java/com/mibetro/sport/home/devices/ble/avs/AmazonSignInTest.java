/*
 * Runs the Login with Amazon authorization-code grant with a PKCE S256 challenge against
 * AmazonSignInService, then trades the code for tokens and refreshes them through MaiApiRequests.
 * signIn sends the authorize request and returns its answer, challengeOf derives the challenge
 * from a verifier, and await blocks on an Observable while pumping the main looper. AvsPageTest
 * reuses all three helpers to put a sign-in on a watch.
 */
package com.mibetro.sport.home.devices.ble.avs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.fitness.api.MaiApiRequests;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.stub.amazon.AmazonSignInService;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import io.reactivex.Observable;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signing in to Alexa: the Login with Amazon code (PKCE S256) traded at the sign-in stand-in's token endpoint
 * through the app's own API client, as AvsAuthFragment and AuthManager call it, and the tokens refreshed.
 */
@RunWith(AppTestRunner.class)
public class AmazonSignInTest {
    /**
     * The PKCE code verifier has 60 characters, within the 43 to 128 a verifier may have. The same
     * string must feed challengeOf and the token request, since the trade proves the challenge
     * sent at sign-in.
     */
    private static final String VERIFIER = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567";

    @After
    public void tearDown() {
        // Stops the sign-in service after each test so it does not outlive the test.
        AmazonSignInService.stop();
    }

    @Test
    public void signInTradesCodeForTokensThatRefresh() throws Exception {
        String host = AmazonSignInService.baseUrl();
        // The result's a(), c() and b() go into the token request in that order, and b() goes into
        // the refresh as well.
        AuthorizeResult result = signIn(challengeOf(VERIFIER));
        MaiWatchModel.AmazonAuthorizeResult tokens = await(MaiApiRequests.fetchAmazonToken(host + "/auth/O2/token",
                "authorization_code", result.a(), result.c(), result.b(), VERIFIER));
        assertNotNull(tokens.refreshToken);
        // The access token is checked against the service itself, not only for being present.
        assertTrue(AmazonSignInService.isAccessTokenValid(tokens.accessToken));

        MaiWatchModel.AmazonAuthorizeResult refreshed = await(MaiApiRequests.refreshAmazonToken(host + "/auth/O2/token",
                "refresh_token", tokens.refreshToken, result.b()));
        // A refresh must issue a new access token, so getting the first one back fails the test;
        // the new token must also be valid.
        assertNotEquals(tokens.accessToken, refreshed.accessToken);
        assertTrue(AmazonSignInService.isAccessTokenValid(refreshed.accessToken));
    }

    /** The request AvsAuthFragment.sendAuthorizeRequest builds, answered on the main thread. */
    static AuthorizeResult signIn(String challenge) {
        // The listener is registered on the context before authorize is called, so the answer has
        // somewhere to land.
        RequestContext context = RequestContext.create(RuntimeEnvironment.getApplication());
        AtomicReference<AuthorizeResult> answer = new AtomicReference<>();
        context.registerListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult authorizeResult) {
                answer.set(authorizeResult);
            }

            @Override
            public void onError(AuthError authError) {
            }

            @Override
            public void onCancel(AuthCancellation authCancellation) {
            }
        });
        AuthorizeRequest.Builder builder = new AuthorizeRequest.Builder(context);
        builder.addScopes(ScopeFactory.scopeNamed("alexa:voice_service:pre_auth"));
        builder.forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE);
        builder.withProofKeyParameters(challenge, "S256");
        AuthorizationManager.authorize(builder.build());
        // The answer is delivered on the main looper, so idling it runs onSuccess before the check
        // below. onError and onCancel leave the reference empty, and the check then fails with "no
        // sign-in answer".
        ShadowLooper.idleMainLooper();
        assertNotNull("no sign-in answer", answer.get());
        return answer.get();
    }

    static String challengeOf(String verifier) throws Exception {
        // SHA-256 always yields 32 bytes, whatever the verifier's length.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes());
        // Uses the URL-safe alphabet with no '=' padding and no line break, so 32 bytes become 43
        // characters (256 bits / 6 = 42.7, rounded up). The flags are distinct bits, so adding
        // them equals or-ing them.
        return Base64.encodeToString(digest, Base64.URL_SAFE + Base64.NO_PADDING + Base64.NO_WRAP);
    }

    static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        observable.subscribe(v -> {
            value.set(v);
            done.countDown();
        }, e -> {
            error.set(e);
            done.countDown();
        });
        // Allows at most WAIT_SECONDS * 10 rounds of 100 ms, that is WAIT_SECONDS seconds. The
        // main looper is idled between rounds so callbacks posted there can run, and the loop
        // stops early once either callback counts the latch down.
        for (int i = 0; i < CloudAccount.WAIT_SECONDS * 10 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        // An Exception from the Observable is rethrown as it is. Any other Throwable is not
        // rethrown, and the value check below then fails, as it does after a timeout.
        if (error.get() instanceof Exception) {
            throw (Exception) error.get();
        }
        assertNotNull("no answer from the token endpoint", value.get());
        return value.get();
    }
}
