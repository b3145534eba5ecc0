// Stand-in for the Xiaomi account SDK's version holder (called by its shrunk name x.a()), which no
// registry serves: the version the web pages' user agent names after "PassportSDK/PassportHybridView/".
package com.xiaomi.accountsdk.utils;

public final class x {

    private static final String VERSION = "1.0";

    private x() {
    }

    /** The account SDK stand-in's version. */
    public static String a() {
        return VERSION;
    }
}
