/*
 * Drives account and watch-data calls through MaiApiRequests against a local CloudServer that
 * serves files from a data directory. setUp starts the server and points both the app settings and
 * MaiBridge at its base URL. It then loads the app config and registers the test on the default
 * EventBus so TokenInvalidEvent posts reach it. tearDown unregisters the test and stops the
 * server. Each test first registers and logs in a new email through registerAndLogin, then checks
 * one path: a saved profile read back, watch data uploaded then found by type and downloaded, or
 * an expired token giving an error and posting one invalid-token event.
 */
package app.fitness.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.bridge.AppConfigBridge;
import app.fitness.core.api.event.TokenInvalidEvent;

import app.fitness.sync2.RangeRequest;

import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.stub.cloud.CloudSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/** Account calls through MaiApiRequests to the cloud stand-in and back. */
@RunWith(AppTestRunner.class)
public class MaiApiRequestsCloudTest {

    private CloudServer server;
    /**
     * onTokenInvalid fills invalidTokens and counts tokenInvalid down from 1. The latch lets a
     * test block until the first event arrives instead of polling.
     */
    private final List<TokenInvalidEvent> invalidTokens = new CopyOnWriteArrayList<>();
    private final CountDownLatch tokenInvalid = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(new File("stubs/com/mibetro/sport/stub/cloud/data")).start();
        Context context = RuntimeEnvironment.getApplication();
        CloudSetting.pointAppAt(context, server.baseUrl());
        AppConfigBridge.getInstance().loadConfigFromFiles();
        MaiBridge.getInstance().updateBaseUrl(server.baseUrl());
        // tearDown must undo this registration; otherwise the shared default bus keeps delivering
        // events to earlier test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onTokenInvalid(TokenInvalidEvent event) {
        invalidTokens.add(event);
        tokenInvalid.countDown();
    }

    /**
     * Returns the first item the call emits and fails with a timeout after
     * CloudAccount.WAIT_SECONDS. blockingFirst rethrows that error on the test thread.
     */
    private static <T> T await(Observable<T> call) {
        return call.timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
    }

    /**
     * Runs the account flow in order: request a verify code, register with the code the server
     * holds for that email, then log in with the same password. Each step must report no error
     * before the next one runs.
     */
    private UserToken registerAndLogin(String email) {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(await(MaiApiRequests.sendVerifyCode(context, null, email, 1)).error);
        // server.verifyCode reads the code straight from the server, so registration needs no mail
        // delivery.
        MaiCommonResult<UserToken> registered = await(MaiApiRequests.userRegister(null, email, "secret1", server.verifyCode(email)));
        assertFalse(registered.error);
        MaiCommonResult<UserToken> login = await(MaiApiRequests.userLogin(null, email, "secret1"));
        assertFalse(login.error);
        // kept as the login screen keeps it; the app's session provider reads it from here
        LoginManager2.getInstance().saveUser(login.resultBodyObject);
        return login.resultBodyObject;
    }

    @Test
    public void loginThenProfileComesBackFromTheCloud() {
        registerAndLogin("ann@example.org");
        // Only nickName and height are set; the account fetch must return both, along with the
        // email used to register.
        MaiUserModel.UserProfile profile = new MaiUserModel.UserProfile();
        profile.nickName = "Ann";
        profile.height = 170f;
        assertFalse(await(MaiApiRequests.addAllUserInfo(profile)).error);

        MaiCommonResult<MaiUserModel.MaiUserAccount> account = await(MaiApiRequests.fetchUserAccountInfo());

        assertFalse(account.error);
        assertEquals("ann@example.org", account.resultBodyObject.accountUser.email);
        assertEquals("Ann", account.resultBodyObject.userinfo.nickName);
        // A delta of 0 means the height must come back exactly as 170f.
        assertEquals(170f, account.resultBodyObject.userinfo.height, 0f);
    }

    @Test
    public void uploadedWatchDataComesBackFromItsAddress() {
        registerAndLogin("dee@example.org");
        // Uploads data type 4 for device watch-1 with a time offset of (0, 0). Its startTs of
        // 1_700_000_100 lies between the two window bounds used in the fetch below, 1_700_000_000
        // and 1_700_000_200.
        UploadModel.WatchDataUploadWithoutContext upload =
                new UploadModel.WatchDataUploadWithoutContext("watch-1", new UploadModel.WatchDataTimeOffset(0, 0));
        upload.dataType1 = 4;
        upload.startTs = 1_700_000_100L;
        upload.rawData = "AQIDBA==";
        assertTrue(await(MaiApiRequests.uploadWatchData(upload)));

        // Fetches by type 4, the type set on the upload, over a window that contains that upload's
        // startTs. Exactly one file address must come back.
        MaiCommonResult<UploadModel.GetWatchDataAddrResponse> addresses =
                await(MaiApiRequests.fetchWatchDataAddrByType(4, null, null, 1_700_000_200L, 1_700_000_000L, 10, null));

        assertEquals(1, addresses.resultBodyObject.fileList.size());
        UploadModel.WatchDataAddrItem item = addresses.resultBodyObject.fileList.get(0);
        assertEquals("watch-1", item.deviceId);
        // Downloads from the listed address, decrypting when the item says it is encrypted. Code 0
        // and the same text as uploaded show that the round trip kept the data unchanged.
        CommonResult<String> data = RangeRequest.downloadAndDecrypt(item.addr, item.isEncrypted(), item.encryptedKey);
        assertEquals(0, data.code);
        assertEquals("AQIDBA==", data.result);
    }

    @Test
    public void expiredTokenReachesTheTokenInvalidPath() throws InterruptedException {
        UserToken user = registerAndLogin("cy@example.org");
        // After expireTokens the token saved at login is refused, so the next account call must
        // fail with TOKEN_INVALID.
        server.expireTokens();

        MaiCommonResult<MaiUserModel.MaiUserAccount> account = await(MaiApiRequests.fetchUserAccountInfo());

        assertTrue(account.error);
        assertEquals(CloudServer.TOKEN_INVALID, account.errorCode);
        // the event is posted on the dispatcher thread after the caller has the result
        assertTrue(tokenInvalid.await(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS));
        // Exactly one event must arrive, and it must carry the token from the login.
        assertEquals(1, invalidTokens.size());
        assertEquals(user.token, invalidTokens.get(0).getToken());
    }
}
