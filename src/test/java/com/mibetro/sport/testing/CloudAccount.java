package com.mibetro.sport.testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.bridge.AppConfigBridge;
import app.fitness.api.MaiApiRequests;
import app.fitness.api.MiioBridge;
import app.secure.prefs.UserInfoStore;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.stub.cloud.CloudSetting;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens' tests: the app from the manifest pointed at a running cloud stand-in, as
 * LaunchApp does, a user registered and logged in there, and pages opened in the screen host.
 */
public final class CloudAccount {
    /** How long a test waits for the cloud or the watch stand-in to answer: enough for a busy machine. */
    public static final int WAIT_SECONDS = 60;

    public final CloudServer server;

    private CloudAccount(CloudServer server) {
        this.server = server;
    }

    public static CloudAccount start() throws Exception {
        // a phone creates the manifest's content providers, and WorkManager's, as the process starts
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
        try {
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException once) {
            // one per test JVM
        }
        CloudServer server = new CloudServer(new File("stubs/com/mibetro/sport/stub/cloud/data")).start();
        CloudSetting.pointAppAt(RuntimeEnvironment.getApplication(), server.baseUrl());
        AppConfigBridge.getInstance().loadConfig();
        MiioBridge.getInstance().updateBaseUrl(server.baseUrl());
        return new CloudAccount(server);
    }

    public void stop() {
        server.stop();
    }

    /** A user registered with a code and logged in; the session kept as the login screen keeps it. */
    public UserToken signIn(String email) {
        assertFalse(MaiApiRequests.sendVerifyCode(RuntimeEnvironment.getApplication(), null, email, 1)
                .timeout(WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().error);
        assertFalse(MaiApiRequests.userRegister(null, email, "secret1", server.verifyCode(email))
                .timeout(WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().error);
        UserToken token = MaiApiRequests.userLogin(null, email, "secret1").timeout(WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject;
        assertNotNull(token);
        LoginManager2.getInstance().saveUser(token);
        return token;
    }

    /** A signed-in user whose profile the cloud holds and the app has loaded, as after the setup guide. */
    public MaiUserModel.MaiUserAccount signInWithProfile(String email) {
        signIn(email);
        MaiUserModel.UserProfile profile = new MaiUserModel.UserProfile();
        profile.nickName = "Ann";
        profile.height = 170f;
        profile.heightUnit = "cm";
        profile.publicLengthUnit = "metric";
        profile.weight = 60000f;
        profile.weightUnit = "g";
        profile.publicWeightUnit = "metric";
        profile.gender = 1;
        profile.birthday = "1990-01-01";
        profile.steps = 6000;
        assertFalse(MaiApiRequests.addAllUserInfo(profile).timeout(WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().error);
        MaiUserModel.MaiUserAccount account = cloudAccount();
        UserInfoStore.getInstance().saveAccount(account);
        return account;
    }

    /** The account as the cloud now holds it. */
    public static MaiUserModel.MaiUserAccount cloudAccount() {
        return MaiApiRequests.fetchUserAccountInfo().timeout(WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject;
    }

    /**
     * Runs the main looper with its clock moved on by the real time passed since mark (System.nanoTime()),
     * so the app's timeouts last what they say while the stand-ins and workers run in real time; the next mark.
     */
    public static long keepPace(long mark) {
        long millis = (System.nanoTime() - mark) / 1_000_000L;
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        return mark + millis * 1_000_000L;
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds (answers from the cloud come on other threads). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
        long mark = System.nanoTime();
        while (true) {
            mark = keepPace(mark);
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The page as NavigationHelper opens it, in the screen host. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> page, Bundle args) {
        CommonBaseActivity host = resumed(page, args).visible().topActivityResumed(true).get();
        ShadowLooper.idleMainLooper();
        return (F) host.getCurrentFragment();
    }

    /** The page's screen host as it opens, resumed before its window first shows (visible()). */
    public static ActivityController<CommonBaseActivity> resumed(Class<? extends Fragment> page, Bundle args) {
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(page).setArguments(args == null ? new Bundle() : args).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonBaseActivity.class).putExtra(FragmentParams.EXTRA, (android.os.Parcelable) params);
        return Robolectric.buildActivity(CommonBaseActivity.class, intent).create().start().postCreate(null).resume();
    }

    /** The page that the last tap opened, shown in its own screen host. */
    public static <F extends Fragment> F follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", next);
        CommonBaseActivity host = Robolectric.buildActivity(CommonBaseActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return (F) host.getCurrentFragment();
    }

    /** The page class an intent started from the app opens in the screen host, or its activity class. */
    public static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Bundle extras = next.getExtras();
        Object params = extras == null ? null : extras.get(FragmentParams.EXTRA);
        return params instanceof FragmentParams ? ((FragmentParams) params).targetClass.getName() : next.getComponent().getClassName();
    }

    public static void tap(Fragment page, int id) {
        View v = page.requireView().findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Fragment page, int id, String text) {
        ((TextView) page.requireView().findViewById(id)).setText(text);
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirmDialog() {
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    public static boolean finished(Fragment page) {
        Activity a = page.getActivity();
        return a == null || a.isFinishing() || page.isRemoving() || !page.isAdded();
    }
}
