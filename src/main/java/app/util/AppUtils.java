/*
 * Gathers stateless static helpers that screens and device code call directly: account and number
 * checks, birthday and age logic, distance and decimal formatting, permission and system-setting
 * queries, intents that open settings, another app or a share sheet, contact lookup and call
 * ending, and window, view and text-field tweaks. The only fields are two compiled patterns, so
 * nothing is shared between calls. Every intent launch goes through the private startActivity,
 * which adds the new-task flag for non-activity contexts and logs, rather than throws, when
 * nothing can handle the intent.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.button.SwitchButton;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** Small helpers the screens and the device layer share. */
public class AppUtils {

    /**
     * Local part of word characters, dots, plus signs and hyphens, then a domain that needs at
     * least one dot-separated label after the first, so "a@b" fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * An optional leading plus and 5 to 15 digits with nothing else, so "+12345" passes while
     * "123-456" and "1234" fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,15}$");

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /**
     * A null or already disposed subscription is left alone, so teardown code can call this
     * without checking first.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** 1 for an e-mail address, 2 for a phone number, -1 for neither. */
    public static int checkEmail(String account) {
        // Null gives -1 at once, since trim would throw; both patterns are matched against the
        // trimmed text, so surrounding spaces don't matter.
        if (account == null) {
            return -1;
        }
        if (EMAIL.matcher(account.trim()).matches()) {
            return 1;
        }
        return PHONE.matcher(account.trim()).matches() ? 2 : -1;
    }

    public static Gson createGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static int parseIntSafe(String s) {
        try {
            // Null, non-numeric or out-of-range text all give 0: " 42 " gives 42, while "4.2" and
            // "3000000000" give 0, so 0 also stands for unreadable input.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatDecimal(double value, int scale) {
        // Going through Double.toString uses the double's shortest decimal form, so 2.675 at scale
        // 2 becomes "2.68"; new BigDecimal(2.675) would hold 2.67499… and give "2.67".
        // toPlainString avoids exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** A birthday "yyyy-MM-dd" (or "yyyyMMdd"); null when it can't be read. */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // Patterns are tried in order and the first that parses wins; a fresh SimpleDateFormat is
        // made per attempt because that class is not thread-safe.
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // Non-lenient parsing rejects a month of 13 or a day of 32 instead of rolling them
                // over into the next year or month.
                format.setLenient(false);
                return format.parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Whole years from the date to today; 0 for a null date. */
    public static int getAgeInYears(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        // The year difference, less one while this year's birthday is still ahead: born month 6
        // day 15, checked month 6 day 14 of a year 24 later, gives 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative count, so it is clamped to 0.
        return Math.max(age, 0);
    }

    /** True when the birthday lies at least 18 years back (the account's age limit). */
    public static boolean isBeyondYearThreshold(Date birthday) {
        // Exactly 18 counts from the birthday itself onward, since getAgeInYears subtracts only
        // while the day hasn't come.
        return birthday != null && getAgeInYears(birthday) >= 18;
    }

    /** Metres between two points (lon, lat in degrees), on a sphere. */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        // Haversine formula with an Earth radius of 6,371,000 m; arguments come longitude first.
        // One degree of latitude apart at the same longitude gives a ≈ 7.6e-5, a central angle ≈
        // 0.017453 rad and ≈ 111,195 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000D * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The phone's system info sent to the watch: OS release, model and the two given values. */
    public static String buildSystemInfo(int first, int second) {
        // Fields are joined by semicolons, e.g. "Android <release>;<model>;1;2" for first 1 and
        // second 2; Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "Android %s;%s;%d;%d", Build.VERSION.RELEASE, Build.MODEL, first, second);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null manager is treated as location being off rather than as an error.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Unlike isGpsEnabled, network-based location alone is enough here.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            // When the process list can't be read, the caller is taken to run in the main process,
            // so main-only setup still happens.
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Secondary processes run under the package name plus a suffix such as ":remote",
                // so only the default process has a name equal to the package name.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** Whether app stores may be opened here (no region blocks them in this build). */
    public static boolean isNotBlocked() {
        return true;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // The secure setting holds flattened component names joined by ':'; a listener from this
        // package counts whichever of its services it is.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String name : flat.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationPolicyGranted(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reports do-not-disturb policy access; a null manager counts as not granted.
        return manager != null && manager.isNotificationPolicyAccessGranted();
    }

    public static void openNotificationAccessSettings(Context context) {
        startActivity(context, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    public static void openNotificationPolicySettings(Context context) {
        startActivity(context, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
    }

    /** Opens the Alexa app, or its store page when it isn't installed. */
    public static void openAlexaApp(Context context) {
        String pkg = "com.amazon.dee.app";
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        }
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from an application or service context without
        // FLAG_ACTIVITY_NEW_TASK throws, so the flag is added for any context that isn't an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("AppUtils", "no activity for " + intent, e);
        }
    }

    public static void shareFile(Activity activity, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // The file goes out as a FileProvider content uri with a read grant, so the receiving app
        // can open it without any storage permission of its own.
        intent.putExtra(Intent.EXTRA_STREAM, FileUtil.getUriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(activity, Intent.createChooser(intent, null));
    }

    public static String getContactName(Context context, String number) {
        if (TextUtils.isEmpty(number) || !hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        // PhoneLookup matches the number the way the contacts provider normalises phone numbers
        // rather than by exact text; only the first match's display name is returned.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            // Any query failure gives null, the same as no matching contact.
            return null;
        }
    }

    @SuppressWarnings("MissingPermission")
    public static void endPhoneCall(Context context) {
        // TelecomManager.endCall exists from API 28 and needs ANSWER_PHONE_CALLS; on older devices
        // or without the permission nothing happens and nothing is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
            TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (manager != null) {
                manager.endCall();
            }
        }
    }

    /** Lets reflection reach hidden framework methods (a no-op where no such limit applies). */
    public static void exemptHiddenApis() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name; an id of 0 means the resource is absent,
        // and 0 px is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds for the status bar colour to apply; the
        // layout flags are OR-ed onto the current ones, so content extends under the bar without
        // dropping flags set elsewhere.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status-bar icons when dark is true. */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons on a light bar; only that bit is set
        // or cleared, and every other visibility flag is kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Views whose parent gives plain LayoutParams are left unchanged; setLayoutParams is
        // called again so the new margins trigger a relayout.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /** Sets the state without calling the listener, then hands the listener back. */
    public static void setCheckedSilently(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // Order matters: clearing the listener first keeps setChecked from firing it, and
        // restoring it afterwards resumes normal callbacks.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    public static void setSwitchCheckedSilently(SwitchButton button, boolean checked, ISwitchButton.OnCheckedChangeListener listener) {
        // Same order for the custom switch, using its own callback setter.
        button.setOnCheckedChangeCallback(null);
        button.setChecked(checked);
        button.setOnCheckedChangeCallback(listener);
    }

    /** Shows the password in plain text, or hides it again. */
    public static void togglePasswordVisibility(EditText editText) {
        // Decides from the current transformation, so a field with no transformation set is
        // switched to hidden.
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Changing the transformation method moves the cursor to the start, so it is put back at
        // the end of the text.
        editText.setSelection(editText.getText().length());
    }
}
