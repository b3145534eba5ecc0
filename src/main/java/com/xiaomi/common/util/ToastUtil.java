/*
 * Shows short or long toasts with a custom layout, from string resources or plain text. Every
 * public method ends in showToastWithDuration, which drops empty messages, cancels the toast saved
 * in currentToast and shows a new one, so only the newest message stays on screen. Resource ids
 * are turned into text through the application context from ApplicationUtils, and
 * showToastOnUiThread hands the call to an activity's UI thread.
 */
package com.xiaomi.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    /**
     * The last toast shown, kept so the next call can cancel it before showing its own.
     */
    private static Toast currentToast;

    public static void showLongToast(@StringRes int stringRes) {
        ToastUtil.showLongToast(ApplicationUtils.getApplication().getString(stringRes));
    }

    public static void showLongToast(String content) {
        ToastUtil.showToastWithDuration(content, Toast.LENGTH_LONG);
    }

    public static void showShortToastFormatted(int stringRes, String extraString) {
        // The resource text and extraString are joined with no separator.
        ToastUtil.showShortToast(String.format("%s%s", ApplicationUtils.getApplication().getString(stringRes), extraString));
    }

    public static void showShortToast(@StringRes int stringRes) {
        ToastUtil.showShortToast(ApplicationUtils.getApplication().getString(stringRes));
    }

    public static void showShortToast(String msg) {
        ToastUtil.showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastResource(@StringRes int resId) {
        ToastUtil.showShortToast(resId);
    }

    public static void showToast(String message) {
        showShortToast(message);
    }

    private static void showToastWithDuration(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // A fresh view is inflated for each toast.
        View layout = LayoutInflater.from(ApplicationUtils.getApplication()).inflate(LayoutResIds.layoutResId, null);
        TextView text = layout.findViewById(StringResIds.firstStringResId);

        if (currentToast != null) {
            currentToast.cancel();
        }

        text.setText(msg);
        currentToast = new Toast(ApplicationUtils.getApplication());
        currentToast.setDuration(duration);
        currentToast.setView(layout);
        currentToast.show();
    }

    public static void showToastOnUiThread(Activity activity, @StringRes int stringRes) {
        if (activity != null && !activity.isFinishing()) {
            // Skipped when the activity is null or finishing; otherwise the toast is built and
            // shown on that activity's UI thread.
            activity.runOnUiThread(() -> showToastResource(stringRes));
        }
    }

    public static void show(@StringRes int stringRes) {
        showShortToast(stringRes);
    }

    public static void showText(String text) {
        showShortToast(text);
    }
}
