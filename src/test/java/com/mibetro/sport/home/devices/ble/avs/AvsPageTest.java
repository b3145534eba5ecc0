/*
 * Drives the device page's Alexa card with a connected WatchRig and AmazonSignInService. Two tests
 * start with a sign-in already stored on the watch and check the language change and the confirmed
 * logout. The third starts without a sign-in and walks through the sign-in page and the two guide
 * pages. signInOnWatch and connectWhereAlexaIs set the region before connecting, and alexaPage
 * opens BleDeviceFragment for the stored device, taps the card and returns the page shown next.
 * Each check on the watch side polls the rig until it matches.
 */
package com.mibetro.sport.home.devices.ble.avs;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.next;
import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bridge.AppConfigBridge;
import app.fitness.api.MaiApiRequests;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.home.devices.ble.page.BleDeviceFragment;
import com.mibetro.sport.stub.amazon.AmazonSignInService;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device page's Alexa card opens the Alexa page: the sign-in state with the watch's language, a new
 * language, logout; on a watch not signed in the page leads to Login with Amazon and the two guides.
 */
@RunWith(AppTestRunner.class)
public class AvsPageTest {
    /**
     * This matches AmazonSignInTest's verifier so that the challenge and the token request agree.
     */
    private static final String VERIFIER = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567";
    private WatchRig rig;
    /**
     * Each test sets this before calling alexaPage, which reads its did; it stays null until then.
     */
    private DeviceModel2 device;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
        // Both the rig and the sign-in service are stopped, because the sign-in tests start both.
        AmazonSignInService.stop();
    }

    /** A region with Alexa, the watch connected, and an Amazon sign-in stored on it as AvsAuthFragment stores it. */
    static DeviceModel2 signInOnWatch(WatchRig rig) throws Exception {
        DeviceModel2 device = connectWhereAlexaIs(rig);
        AuthorizeResult result = AmazonSignInTest.signIn(AmazonSignInTest.challengeOf(VERIFIER));
        // Trades the code at the host named in the device product's Alexa settings, rather than at
        // AmazonSignInService.baseUrl().
        MaiWatchModel.AmazonAuthorizeResult tokens = AmazonSignInTest.await(MaiApiRequests.fetchAmazonToken(
                device.getProduct().alexa.amazon_rest_host + "/auth/O2/token", "authorization_code", result.a(), result.c(), result.b(), VERIFIER));
        // Stores the sign-in on the device with the result's b() and the refresh token; the call
        // must emit true.
        assertTrue(AmazonSignInTest.await(device.login(result.b(), tokens.refreshToken)));
        // The phone's success is not enough: the rig's watch must itself report the sign-in.
        WatchRig.await("the sign-in on the watch", () -> rig.watch.alexa().signedIn());
        return device;
    }

    private static DeviceModel2 connectWhereAlexaIs(WatchRig rig) {
        // Selects the region whose uniqueKey is "eu". With no such region the current one stays;
        // with several, the last one wins. Either way the region is set before connect.
        for (AppConfig.Region region : AppConfigBridge.getInstance().getRegions()) {
            if ("eu".equals(region.uniqueKey)) {
                AppConfigBridge.getInstance().setRegion(region);
            }
        }
        return rig.connect();
    }

    /** The device page's Alexa card, tapped: the page its host shows (AvsFragment, or the sign-in it opened). */
    private Fragment alexaPage() {
        Bundle args = new Bundle();
        // The device page finds its device by the did passed under "key_param1".
        args.putString("key_param1", device.getDid());
        View card = open(BleDeviceFragment.class, args).getView().findViewById(R.id.home_item_avs_auth);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        // Idling lets the click's navigation run before next() reads the page shown.
        ShadowLooper.idleMainLooper();
        return next();
    }

    @Test
    public void alexaCardOpensThePageThatShowsAndChangesTheWatchsLanguage() throws Exception {
        device = signInOnWatch(rig);
        AvsFragment page = (AvsFragment) alexaPage();
        TextView language = page.getView().findViewById(R.id.language);
        // The language text fills in only once the page has loaded the signed-in state from the
        // watch, so the test waits for it.
        WatchRig.await("the signed-in state", () -> "English (United States)".equals(language.getText().toString()));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.language_container).getVisibility());

        page.getView().findViewById(R.id.language_container).performClick();
        // The language dialog's list is found by searching its window's view tree.
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Taps the sixth entry (position 5, id 5), which the test expects to show as Deutsch and
        // to set de-DE on the watch.
        list.performItemClick(null, 5, 5);
        WatchRig.await("the new language", () -> "Deutsch".equals(language.getText().toString()));
        assertEquals("de-DE", rig.watch.alexa().locale());
    }

    @Test
    public void logoutConfirmedClearsTheWatchsSignInAndClosesThePage() throws Exception {
        device = signInOnWatch(rig);
        AvsFragment page = (AvsFragment) alexaPage();
        // A visible language row marks the loaded signed-in state; logout is tapped only after it
        // appears.
        WatchRig.await("the signed-in state", () -> page.getView().findViewById(R.id.language_container).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no logout dialog: " + confirm, confirm instanceof CommonDialog);
        ((CommonDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the sign-in gone from the watch", () -> !rig.watch.alexa().signedIn());
        // The page closes by finishing its activity.
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void signInFromThePageStoresItOnTheWatchThenShowsTheTwoGuides() throws Exception {
        // No sign-in is stored here, so the card leads to the sign-in page.
        device = connectWhereAlexaIs(rig);
        CommonBaseActivity host = (CommonBaseActivity) alexaPage().getActivity();
        // The host swaps its current fragment, so the test waits until that fragment becomes
        // AvsAuthFragment.
        WatchRig.await("the sign-in page", () -> host.getCurrentFragment() instanceof AvsAuthFragment);
        host.getCurrentFragment().getView().findViewById(R.id.login_with_amazon).performClick();
        WatchRig.await("the first guide", () -> host.getCurrentFragment() instanceof AvsGuideOneFragment);
        // By the time the first guide shows, the sign-in is already on the watch.
        assertTrue(rig.watch.alexa().signedIn());
        host.getCurrentFragment().getView().findViewById(R.id.next).performClick();
        // Idling lets the switch to the second guide happen before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof AvsGuideTwoFragment);
        host.getCurrentFragment().getView().findViewById(R.id.complete).performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * Searches depth-first and returns the first ListView in pre-order, or null when the tree
     * holds none. A view that is neither a ListView nor a ViewGroup skips the loop and yields
     * null.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
