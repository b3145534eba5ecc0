/*
 * Opens vendor-specific system settings screens for autostart, battery optimization, power saving
 * and background running, chosen by the brand string from BrandUtils.getBrand(). Each public entry
 * switches on that brand, and a brand it does not list opens nothing. Most targets are explicit
 * component intents, started only when queryIntentActivities finds a match. startActivitySafely
 * falls back to this app's details page if starting throws. The intents carry
 * FLAG_ACTIVITY_NEW_TASK because callers such as JsBridge pass the application rather than an
 * Activity.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import app.wear.core.common.util.BrandUtils;

import com.mibetro.sport.R;

/**
 * OEM厂商后台设置页面导航器
 * 提供常用的后台设置页面跳转方法
 */
public class OemSettingsNavigator {
    /**
     * 打开应用详情设置页
     */
    private static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a package URI for this app; package name p gives package:p, which tells the
        // details screen which app to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivitySafely(context, intent);
    }

    public static void openAutostartSettings(Context context) {
        // String switch matching is exact and case-sensitive, so any other spelling falls to
        // default and nothing opens.
        switch (BrandUtils.getBrand()) {
            case "xiaomi":
                openXiaomiAutostart(context);
                break;
            case "huawei":
                openHuaweiAutostart(context);
                break;
            case "oppo":
                openOppoAutostart(context);
                break;
            case "vivo":
                openVivoAutostart(context);
                break;
            default:
                break;
        }
    }

    /**
     * 华为自启动设置页面
     */
    private static void openHuaweiAutostart(Context context) {
        // 跳转到 ColorOS 的权限管理页面
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity"));
        // MATCH_DEFAULT_ONLY lists the activities that would resolve. When none do, nothing starts
        // and no fallback page opens either; the fallback applies only when startActivity throws.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * Oppo自启动设置页面
     */
    private static void openOppoAutostart(Context context) {
        // This brand's autostart entry goes straight to the generic app details page.
        openAppDetailsSettings(context);
    }

    /**
     * Vivo自启动设置页面
     */
    private static void openVivoAutostart(Context context) {
        // The package name serves only as the intent's action; the explicit component set next
        // decides which activity is used.
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.BgStartUpManagerActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * 小米自启动设置页面
     */
    private static void openXiaomiAutostart(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Here the component is built from separate package and class names instead of a flattened
        // string; the result is the same kind of explicit target.
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    private static void openHuaweiBatterySettings(Context context) {
        // Same flattened target as one other brand's battery entry, resolved through
        // startLauncherActivity.
        startLauncherActivity(context, "com.android.settings/.Settings$HighPowerApplicationsActivity");
    }

    /**
     * 打开电池优化设置页
     */
    public static void openBatteryOptimizeSettings(Context context) {
        // Same four-brand switch as openAutostartSettings; an unlisted brand opens nothing.
        switch (BrandUtils.getBrand()) {
            case "xiaomi":
                openXiaomiBatterySettings(context);
                break;
            case "huawei":
                openHuaweiBatterySettings(context);
                break;
            case "oppo":
                openOppoBatterySettings(context);
                break;
            case "vivo":
                openVivoBatterySettings(context);
                break;
            default:
                break;
        }
    }

    /**
     * Oppo电池设置页面
     */
    private static void openOppoBatterySettings(Context context) {
        // ACTION_MAIN without the launcher category, unlike startLauncherActivity and the battery
        // page below.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * Vivo电池设置页面
     */
    private static void openVivoBatterySettings(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * 小米电池设置页面
     */
    private static void openXiaomiBatterySettings(Context context) {
        startLauncherActivity(context, "com.android.settings/.Settings$HighPowerApplicationsActivity");
    }

    /**
     * s is a flattened component "package/class", where a class starting with "." is relative to
     * the package; "p/.A" names class p.A in package p. unflattenFromString returns null for a
     * string without "/".
     */
    private static void startLauncherActivity(Context context, String s) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(ComponentName.unflattenFromString(s));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * 打开电量管理页面，Android 8.0 及以下打开系统设置
     */
    public static void openPowerSaveSettings(Context context) {
        // Up to and including API 26, the top-level settings screen opens instead and the brand is
        // ignored. On newer versions an unlisted brand opens nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            openGeneralSettings(context);
            return;
        }

        switch (BrandUtils.getBrand()) {
            case "xiaomi":
                openXiaomiPowerSettings(context);
                break;
            case "huawei":
                openHuaweiPowerSettings(context);
                break;
            case "oppo":
                openOppoPowerSettings(context);
                break;
            case "vivo":
                openVivoPowerSettings(context);
                break;
            default:
                break;
        }
    }

    private static void openHuaweiPowerSettings(Context context) {
        // Goes through startLauncherActivity, so the launcher category and the resolve check apply
        // here.
        startLauncherActivity(context, "com.huawei.systemmanager/.power.ui.HwPowerManagerActivity");
    }

    private static void openOppoPowerSettings(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setAction replaces the package-name action passed to the constructor; the component
        // still picks the target.
        intent.setAction("com.coloros.action.powermanager");
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    private static void openVivoPowerSettings(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(ComponentName.unflattenFromString("com.iqoo.powersaving/.PowerSavingManagerActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    private static void openXiaomiPowerSettings(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // As above, the action given here overrides the constructor's package-name action.
        intent.setAction("miui.intent.action.POWER_MANAGER");
        intent.setComponent(ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.powercenter.PowerMainActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * 打开后台运行设置
     */
    public static void openRunInBackgroundSettings(Context context) {
        // Three of the four listed brands land on the generic app details page; only one has its
        // own background screen.
        switch (BrandUtils.getBrand()) {
            case "xiaomi":
                openXiaomiBackgroundSettings(context);
                break;
            case "huawei":
                openHuaweiBackgroundSettings(context);
                break;
            case "oppo":
                openOppoBackgroundSettings(context);
                break;
            case "vivo":
                openVivoBackgroundSettings(context);
                break;
            default:
                break;
        }
    }

    private static void openHuaweiBackgroundSettings(Context context) {
        openAppDetailsSettings(context);
    }

    private static void openOppoBackgroundSettings(Context context) {
        openAppDetailsSettings(context);
    }

    private static void openVivoBackgroundSettings(Context context) {
        openAppDetailsSettings(context);
    }

    private static void openXiaomiBackgroundSettings(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
        // The extras carry this app's package name and display label to the target screen.
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("package_label", context.getString(R.string.app_name));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivitySafely(context, intent);
        }
    }

    /**
     * Unlike the brand pages, this has no resolve check or fallback: startActivity is called
     * directly, so any failure reaches the caller.
     */
    private static void openGeneralSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检查是否已忽略电池优化（仅6.0及以上）
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Below API 23 this always returns false; a null PowerManager also gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }

    /**
     * 安全启动Activity，失败时打开应用详情设置页
     */
    private static void startActivitySafely(Context context, Intent intent) {
        // Any exception from starting, such as ActivityNotFoundException or SecurityException, is
        // printed and then the app details page opens in its place.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(context);
        }
    }

    public static void requestIgnoreBatteryOptimizations(Context context) {
        // On API 23 and above this opens the system prompt to exempt the app named by the package
        // URI; lower versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
