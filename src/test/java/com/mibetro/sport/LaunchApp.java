package com.mibetro.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.bridge.AppConfigBridge;
import app.secure.prefs.AppPrefs;
import app.fitness.api.MaiApiRequests;
import app.fitness.api.MiioBridge;

import com.google.gson.Gson;
import com.mibetro.sport.common.util.sp.StartConfig;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.stub.cloud.CloudSetting;
import com.mibetro.sport.stub.watch.StandInWatch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command: boots the app as a phone does, on a phone-sized screen (360x780 dp, xxhdpi),
 * and prints what each screen shows.
 * Robolectric creates WearableApplication from the manifest (its onCreate runs before this
 * method); the cloud stand-in is started and the app's own server setting pointed at it, then the
 * launcher activity of the manifest starts. Each screen runs -Dapp.seconds (default 3) of main
 * looper time; its views and texts are printed and a PNG goes to target/screenshots. Permission
 * requests are printed and granted as a user would. The ids in -Dapp.taps (default: the privacy
 * consent and the region page's next button) are tapped where a screen shows them; an activity
 * that a screen starts is followed, up to 12 screens, and a screen that closes goes back to the one
 * below it. -Dapp.login=EMAIL registers and logs in that user at the stand-in first, as a logged-in
 * start. -Dapp.watch=A, B or A,B puts the stand-in watch (Watch A, Watch B, or both) in range before
 * the launcher activity starts; the screens' looper time keeps it answering. A tap names an id, or
 * else a text shown (the open dialogs first, the latest first). Not matched by surefire's default includes:
 *   mvn -q test -Dtest=LaunchApp [-Dapp.seconds=5] [-Dapp.taps=privacy_agree_btn,...] [-Dapp.login=ann@example.org] [-Dapp.watch=A]
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer cloud = new CloudServer(new File("stubs/com/mibetro/sport/stub/cloud/data")).start();
        List<StandInWatch> watches = new ArrayList<>();
        try {
            // a phone creates the manifest's content providers, and WorkManager's, as the process starts
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
            WorkManager.initialize(app, new Configuration.Builder().build());
            String url = cloud.baseUrl();
            System.out.println("cloud stand-in at " + url);
            CloudSetting.pointAppAt(app, url);
            // The application has loaded its config in onCreate: it is loaded again from the copy
            // that now names the stand-in, which also moves the Mai client there.
            AppConfigBridge.getInstance().loadConfig();
            MiioBridge.getInstance().updateBaseUrl(url);

            String login = System.getProperty("app.login");
            if (login != null) {
                signIn(app, login, cloud);
            }
            for (String product : System.getProperty("app.watch", "").split(",")) {
                if (!product.trim().isEmpty()) {
                    StandInWatch watch = new StandInWatch();
                    if (product.trim().equals("B")) {
                        watch.asWatchB();
                    }
                    watch.start();
                    watches.add(watch);
                    System.out.println("stand-in watch " + product.trim() + " in range at " + watch.address());
                }
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new AssertionError("no launcher activity in the manifest");
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
            System.out.println("application " + app.getClass().getName());
            List<String> taps = new ArrayList<>(Arrays.asList(
                    System.getProperty("app.taps", "privacy_agree_btn,select_country_btn,country_recycleView,country_select_next_btn").split(",")));
            long seconds = Long.getLong("app.seconds", 3);
            List<ActivityController<?>> screens = new ArrayList<>();
            for (int n = 1; intent != null && n <= 12; n++) {
                intent = show(n, intent, seconds, taps, screens);
                // a screen that closed without starting another goes back to the one below it
                Activity top = screens.get(screens.size() - 1).get();
                while (intent == null && top.isFinishing() && (top = topScreen(screens)) != null) {
                    System.out.println("=== back to " + top.getClass().getName());
                    intent = step(top, seconds, taps);
                }
            }
            for (ActivityController<?> c : screens) {
                c.close();
            }
        } finally {
            for (StandInWatch watch : watches) {
                watch.stop();
            }
            cloud.stop();
        }
    }

    /** Starts one screen, shows it, and returns the activity it started, or null. */
    private static Intent show(int n, Intent intent, long seconds, List<String> taps, List<ActivityController<?>> screens) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("=== screen " + n + ": " + cls.getName() + (intent.getAction() != null ? " action " + intent.getAction() : ""));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        Activity activity = c.get();
        Intent next = run(activity, seconds);
        View root = activity.getWindow().getDecorView();
        dump(root, "  ");
        screenshot(root, "screen-" + n + ".png");
        return next != null ? outside(next) : step(activity, seconds, taps);
    }

    private static Activity topScreen(List<ActivityController<?>> screens) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i).get();
            }
        }
        return null;
    }

    /** Taps the first id of the list that the screen shows, while it runs and starts nothing; returns what it started. */
    private static Intent step(Activity activity, long seconds, List<String> taps) {
        Intent next = null;
        View root = activity.getWindow().getDecorView();
        for (boolean tapped = true; next == null && tapped && !activity.isFinishing(); ) {
            tapped = false;
            for (String id : taps) {
                // the dialogs still open, the latest first, then the screen
                List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
                View target = null;
                for (int i = dialogs.size() - 1; target == null && i >= 0; i--) {
                    target = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), id) : null;
                }
                target = target != null ? target : find(root, id);
                if (target != null && target.isShown()) {
                    // a list is tapped on its first row
                    if (target instanceof ViewGroup && !target.isClickable() && ((ViewGroup) target).getChildCount() > 0) {
                        target = ((ViewGroup) target).getChildAt(0);
                    }
                    System.out.println("tap #" + id);
                    taps.remove(id);
                    target.performClick();
                    next = run(activity, seconds);
                    tapped = true;
                    break;
                }
            }
        }
        return outside(next);
    }

    /** Runs the main looper for the screen's seconds of real time, its clock keeping pace, as the cloud answers on other threads. */
    private static Intent run(Activity activity, long seconds) {
        Intent next = null;
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        for (long mark = System.nanoTime(); mark < end && next == null; ) {
            mark = CloudAccount.keepPace(mark);
            grantRequestedPermissions(activity);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                next = null; // the system's permission dialog, answered above
            }
            if (next == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return next;
    }

    private static Intent outside(Intent next) {
        if (next != null && next.getComponent() == null) {
            System.out.println("started outside the app: " + next);
            return null;
        }
        return next;
    }

    /** A user registered with an e-mail code, logged in at the cloud stand-in as the login screen keeps it, with a profile, after a first run. */
    private static void signIn(Application app, String email, CloudServer cloud) {
        MaiApiRequests.sendVerifyCode(app, null, email, 1).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        MaiApiRequests.userRegister(null, email, "secret1", cloud.verifyCode(email)).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        LoginManager2.getInstance().saveUser(MaiApiRequests.userLogin(null, email, "secret1").timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject);
        // the profile that the first-run guide collects
        MaiUserModel.UserProfile profile = new MaiUserModel.UserProfile();
        profile.nickName = email.substring(0, email.indexOf('@'));
        profile.height = 170f;
        profile.heightUnit = "cm";
        profile.publicLengthUnit = "metric";
        // in grams, with its units, as the guide's weight step sends it
        profile.weight = 65000f;
        profile.weightUnit = "g";
        profile.publicWeightUnit = "metric";
        profile.gender = 1;
        profile.birthday = "1990-01-01";
        MaiApiRequests.addAllUserInfo(profile).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        // and what the first run left: the privacy consent and a region, stored as those screens store them
        AppPrefs.setPrivacyAgree(true);
        AppConfig.Region region = AppConfigBridge.getInstance().getRegions().get(0);
        StartConfig.getInstance().setCurrentRegion(new Gson().toJson(region));
        AppConfigBridge.getInstance().setRegion(region);
        System.out.println("logged in as " + email);
    }

    private static final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** A permission dialog answered "allow": the grant goes to the app and back to the screen. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return;
        }
        System.out.println("permission request " + request.requestCode + ": " + Arrays.toString(request.requestedPermissions) + " -> granted");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The view of that id, or else the shown view with that text (or its clickable parent). */
    private static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View found = id == 0 ? null : root.findViewById(id);
        if (found == null && root instanceof TextView && root.isShown() && idName.contentEquals(((TextView) root).getText())) {
            for (found = root; !found.isClickable() && found.getParent() instanceof View; ) {
                found = (View) found.getParent();
            }
        }
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), idName);
        }
        return found;
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            if (v.getId() != View.NO_ID) {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            }
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    static void screenshot(View root, String name) {
        try {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File dir = new File("target", "screenshots");
            dir.mkdirs();
            File out = new File(dir, name);
            try (FileOutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("  screenshot: " + out);
        } catch (Throwable e) {
            System.out.println("  no screenshot (" + e + ")");
        }
    }
}
