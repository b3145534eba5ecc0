package com.xiaomi.common.util;

import android.content.Context;

import com.mibetro.sport.app.WearableApplication;

import java.util.Locale;

/** The application context and the language/locale sent to the server. */
public class CommonUtil {

    public static Context getAppContext() {
        return WearableApplication.getInstance();
    }

    /** The language code, e.g. "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The locale as language_COUNTRY, e.g. "en_US". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
