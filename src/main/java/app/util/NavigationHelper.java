/*
 * Handles every way of leaving the current screen: activities, pages hosted as fragments, web
 * pages, system settings, the camera, app stores and other apps. A fragment page opens by putting
 * a FragmentParams under the extra fragment_param on an intent for CommonBaseActivity or
 * CommonTranslucentActivity, either as a Parcelable or as a Serializable. The package queries and
 * grantUriPermissions are static. Everything else runs on a lazily created singleton reached
 * through get or getInstance. Starts made from the application object add FLAG_ACTIVITY_NEW_TASK,
 * which Android needs when no activity task is there to join.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import app.config.server.ServerConfig;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.base.ui.CommonBaseWebViewActivity;
import com.mibetro.sport.common.base.ui.CommonTranslucentActivity;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.ble.setting.ui.CircleWidgetGroupManagerFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.RectWidgetGroupManagerFragment;
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBleFragment;
import com.mibetro.sport.home.devices.common.watchface.data.SappTagsHelper;
import com.mibetro.sport.home.devices.common.watchface_v2.FaceAIFragment;
import com.mibetro.sport.home.devices.common.watchface_v2.FaceArtFragment;
import com.mibetro.sport.home.devices.common.watchface_v2.FaceInfoBleV2Fragment;
import com.mibetro.sport.home.devices.common.watchface_v2.FacePhotoFragment;
import com.mibetro.sport.mine.right.UserRightCloseActivity;
import com.mibetro.sport.start.privacy.PrivacyActivity;
import com.mibetro.sport.start.splash.SplashActivity;
import com.xiaomi.common.util.ToastUtil;

import log.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationHelper {

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private NavigationHelper() {
    }

    /**
     * Lists the package of each activity that can handle intent. MATCH_ALL also includes matches
     * that lack the DEFAULT category. A package appears once per matching activity, so it can
     * appear more than once.
     */
    public static List<String> getResolvablePackages(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : list) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Unlike getResolvablePackages, this uses MATCH_DEFAULT_ONLY and keeps only activities that
     * declare CATEGORY_DEFAULT.
     */
    public static List<String> getResolvablePackagesAll(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : list) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * A negative flag leaves the intent's flags as they are. Otherwise setFlags replaces any flags
     * already set instead of adding to them, so 0 clears them.
     */
    private void setIntentFlags(Intent oIntent, int flag) {
        if (flag < 0) {
            return;
        }
        oIntent.setFlags(flag);
    }

    /**
     * Grants are made and the flag is added only from API 24 (N) up; on older releases the intent
     * is left as it is. A null context falls back to the application context.
     */
    public static void grantUriPermissions(Context context, Uri uri, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context == null) {
                context = WearableApplication.getInstance().getApplicationContext();
            }
            // Every app that can handle the intent gets read and write access to the uri
            List<String> packages = getResolvablePackages(context, intent);
            for (String packageName : packages) {
                context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The read flag on the intent covers whichever app ends up handling it, on top of the
            // per-package grants above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static NavigationHelper sharedInstance = null;

    public static NavigationHelper get() {
        return getInstance();
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that pass the outer check together from each creating one.
     */
    public static NavigationHelper getInstance() {

        if (sharedInstance == null) {
            synchronized (NavigationHelper.class) {
                if (sharedInstance == null) {
                    sharedInstance = new NavigationHelper();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Starts another app's launcher activity in a new task, resetting that task if needed. Throws
     * a plain Exception when the package manager has no launch intent for packageName.
     */
    public void launchApp(Context context, String packageName) throws Exception {
        Intent oIntent = null;
        PackageManager packageManager = context.getPackageManager();
        oIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (oIntent == null) {
            throw new Exception("not find");
        } else {
            oIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(oIntent);
        }
    }

    /**
     * Sends the setup action named in ServerConfig to the package named there. Returns false
     * instead of throwing when the start fails, and openSettingsOrFallback relies on that to fall
     * back to the store.
     */
    public boolean openPackageAction(Context context) {

        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(ServerConfig.wearAppPackage);
            intent.setAction(ServerConfig.partnerSetupAction);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only builds the gallery pick intent for images. The caller starts it.
     */
    public Intent createPickImageIntent() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return i;
    }

    /**
     * Plain explicit start with no flags, so fromContext has to be one that can start activities
     * without NEW_TASK, such as an Activity.
     */
    public void startActivity(Context fromContext, Class<? extends Activity> toClazz) {
        Intent homeIntent = new Intent();
        homeIntent.setClass(fromContext, toClazz);
        fromContext.startActivity(homeIntent);
    }

    /**
     * A flag of zero or more replaces the intent's flags and a negative one is ignored. The
     * bundle's extras are copied in only when bundle is non-null.
     */
    public void startActivityWithFlags(Context fromContext, Class<? extends Activity> toClazz, int flag, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(fromContext, toClazz);
        setIntentFlags(intent, flag);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fromContext.startActivity(intent);
    }

    /**
     * context must be an Activity, because it is cast and finished right after the new activity
     * starts.
     */
    public void startActivityAndFinish(Context context, Class<? extends Activity> toClazz) {
        Intent homeIntent = new Intent();
        homeIntent.setClass(context, toClazz);
        context.startActivity(homeIntent);
        ((Activity) context).finish();
    }

    /**
     * If the Bluetooth settings screen cannot be started, the error is only printed and the caller
     * gets no signal.
     */
    public void openBluetoothSettings(final Context context) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CATEGORY_BROWSABLE limits handlers to those that accept links opened from a browser. If no
     * handler matches, ActivityNotFoundException reaches the caller.
     */
    public void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.startActivity(intent);
    }

    /**
     * A shortcut that always sends the params as a Parcelable.
     */
    public void startFragmentWithFlags(Context context, int intentFlags, FragmentParams fragmentParams) {
        startFragmentWithFlagsAndParcel(context, intentFlags, fragmentParams, true);
    }

    /**
     * useParcel picks which putExtra overload gets the same object, so FragmentParams has to pass
     * both casts at run time.
     */
    public void startFragmentWithFlagsAndParcel(Context context, int intentFlags, FragmentParams fragmentParams, boolean useParcel) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseActivity.class);
        setIntentFlags(intent, intentFlags);
        if (useParcel) {
            intent.putExtra("fragment_param", (Parcelable) fragmentParams);
        } else {
            intent.putExtra("fragment_param", (Serializable) fragmentParams);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the page in the caller's task with no flags, sending the params as a Parcelable.
     */
    public void startFragment(Context context, FragmentParams params) {
        startFragmentWithParcelFlag(context, params, true);
    }

    public void startFragmentWithParcelFlag(Context context, FragmentParams params,boolean useParcel) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseActivity.class);
        if (useParcel) {
            intent.putExtra("fragment_param", (Parcelable) params);
        } else {
            intent.putExtra("fragment_param", (Serializable) params);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the host in a task of its own, so any context can launch the page.
     */
    public void launchFragment(Context context, FragmentParams params, boolean useParcel) {
        startFragmentWithFlagsAndParcel(context, Intent.FLAG_ACTIVITY_NEW_TASK, params, useParcel);
    }

    /**
     * The result comes back to activity's onActivityResult under code.
     */
    public void startFragmentForResult(Activity activity, FragmentParams params, int code) {
        startFragmentForResultWithFlag(activity, params, code,true);
    }

    public void startFragmentForResultWithFlag(Activity activity, FragmentParams params, int code,boolean useParcel) {
        Intent intent = new Intent();
        intent.setClass(activity, CommonBaseActivity.class);
        if (useParcel) {
            intent.putExtra("fragment_param", (Parcelable) params);
        } else {
            intent.putExtra("fragment_param", (Serializable) params);
        }
        activity.startActivityForResult(intent, code);
    }

    /**
     * Same as startFragmentWithParcelFlag, but the page is hosted in CommonTranslucentActivity.
     */
    public void startTranslucentFragment(Context context, FragmentParams params,boolean useParcel) {
        Intent intent = new Intent();
        intent.setClass(context, CommonTranslucentActivity.class);
        if (useParcel) {
            intent.putExtra("fragment_param", (Parcelable) params);
        } else {
            intent.putExtra("fragment_param", (Serializable) params);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url in the app's own web view activity, with the given title and the title bar shown,
     * in the caller's task.
     */
    public void openWebPage(Context context, String title, String url) {
        Intent webintent = new Intent();
        webintent.setClass(context, CommonBaseWebViewActivity.class);
        webintent.putExtra("Title", title);
        webintent.putExtra("is_title_bar_show", true);
        webintent.putExtra("URL", url);
        context.startActivity(webintent);
    }

    public void openWebPageWithTitleBar(Context context, boolean showTitleBar, String url) {
        Intent webintent = new Intent();
        webintent.setClass(context, CommonBaseWebViewActivity.class);
        // With a title bar, an empty Title extra is set. Without one, no Title extra is set.
        // NEW_TASK lets any context start the page.
        if (showTitleBar) webintent.putExtra("Title", "");
        webintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webintent.putExtra("is_title_bar_show", showTitleBar);
        webintent.putExtra("URL", url);
        context.startActivity(webintent);
    }

    /**
     * Started from the application object, so NEW_TASK is needed.
     */
    public void goPrivacyPage() {
        startActivityWithFlags(WearableApplication.getInstance(), PrivacyActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK, null);
    }

    public void goSplashPage() {
        AppLogger.log("goSplashActivity");
        // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so the splash
        // screen is left with nothing to go back to.
        startActivityWithFlags(WearableApplication.getInstance(), SplashActivity.class,
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK
                , null);
    }

    /**
     * Checks for a handler first, so a uri that no app can open shows a toast instead of throwing.
     */
    public void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(WearableApplication.getInstance().getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WearableApplication.getInstance().startActivity(intent);
        } else {
            ToastUtil.showToastResource(R.string.common_not_find_app);
        }
    }

    /**
     * Opens the app store when MarketHelper finds no app info, or when the setup action cannot be
     * started.
     */
    public void openSettingsOrFallback(Context context) {
        if(MarketHelper.getAppInfo(context) == null){
            MarketHelper.openMarket(context);
        }else{
            if(!openPackageAction(context)){
                MarketHelper.openMarket(context);
            }
        }
    }

    /**
     * Passes timeMillis as delete_time and, like goSplashPage, clears the task so this screen
     * stands alone.
     */
    public void goUserRightClose(long timeMillis) {
        AppLogger.log("goUserRightCloseActivity");
        Bundle bundle = new Bundle();
        bundle.putLong("delete_time", timeMillis);
        startActivityWithFlags(WearableApplication.getInstance(), UserRightCloseActivity.class,
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                bundle);
    }

    /**
     * Picks the watch-face page in priority order: a watch_face version of "1" wins, then the
     * photo, hasAIGC and hasArtcoin tag checks, and FaceInfoBleV2Fragment is the default. For
     * example, version "2" with a photo tag opens FacePhotoFragment.
     */
    public void startWatchFaceSettings(Context context, DeviceModel2 deviceModel, int[] deviceTags, Bundle bundle) {
        String watchFaceVersion = deviceModel.getSetting("watch_face", "version");
        FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
        // Comparing from the literal side means a null setting is not dereferenced and simply
        // falls through to the tag checks.
        if("1".equals(watchFaceVersion)) {
            paramsBuilder.setFragmentClass(FaceInfoBleFragment.class);
        } else if(SappTagsHelper.isPhotoWatchFace(deviceTags)) {
            paramsBuilder.setFragmentClass(FacePhotoFragment.class);
        } else if(SappTagsHelper.hasAIGC(deviceTags)) {
            paramsBuilder.setFragmentClass(FaceAIFragment.class);
        } else if(SappTagsHelper.hasArtcoin(deviceTags)) {
            paramsBuilder.setFragmentClass(FaceArtFragment.class);
        } else {
            paramsBuilder.setFragmentClass(FaceInfoBleV2Fragment.class);
        }
        paramsBuilder.setFlag(true);
        paramsBuilder.setArguments(bundle);
        FragmentParams params = paramsBuilder.build();
        startFragment(context, params);
    }

    public void startWidgetGroupManager(Context context, DeviceModel2 deviceModel2, Bundle bundle) {
        String groupManager = deviceModel2.getSetting("widget_group", "group_manager");
        FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
        // Only the exact value "rect" selects the rectangular manager. Any other value, including
        // null, gets the circular one.
        if ("rect".equals(groupManager)) {
            paramsBuilder.setFragmentClass(RectWidgetGroupManagerFragment.class);
        } else {
            paramsBuilder.setFragmentClass(CircleWidgetGroupManagerFragment.class);
        }
        paramsBuilder.setFlag(true);
        paramsBuilder.setArguments(bundle);
        FragmentParams params = paramsBuilder.build();
        startFragment(context, params);
    }


    /**
     * Asks a camera app to write the photo to file through a content uri from FileUtil, granting
     * handlers access first. If no camera app is found, the error is logged rather than thrown.
     */
    public void captureImage(Activity activity, File file, int REQUEST_CODE) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUtil.getUriForFile(activity, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        NavigationHelper.grantUriPermissions(activity, uri, intent);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Logger.error("gotoCaptureActivity", e);
        }
    }

    public void openMarketDetails(Context context, String appId, String market) throws Exception {
        // Builds a market details link for appId. A non-empty market limits the intent to that
        // store's package. NEW_TASK lets a non-activity context start it, and any start failure is
        // thrown to the caller.
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(market)) {
            intent.setPackage(market);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
