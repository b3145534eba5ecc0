/*
 * Base for handlers tied to a main-screen tab. A URI with no path switches to the subclass tab,
 * and a URI whose path is listed goes to handlePath. Paths are compared after one trailing slash
 * is removed.
 */
package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.CollectionUtils;

import com.mibetro.sport.app.main.MainActivity;

import java.util.List;

/**
 * Description: 路由跳转schema模板
 */
abstract class BaseTabSchemaHandler extends BaseSchemaHandler {

    /**
     * 去掉path末尾的/
     */
    private static String trimTrailingSlash(String path) {
        // Only one slash is removed: "/ota//" becomes "/ota/". Null or empty input is returned
        // unchanged.
        if (!TextUtils.isEmpty(path) && path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * 切换Tab
     */
    private static void switchTab(int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab", tab);
        MainActivity.startMainActivity("wear.action.SWITCH_TAB", bundle);
    }

    /**
     * 是否支持
     */
    @Override
    public final boolean canHandle(Uri uri) {
        String path = trimTrailingSlash(uri.getPath());
        List<String> paths = getPaths();
        return super.canHandle(uri) && (TextUtils.isEmpty(path)
                || (CollectionUtils.isNotEmpty(paths) && paths.contains(path)));
    }

    @Override
    protected final void handleUri(Context context, Uri uri) {
        String path = trimTrailingSlash(uri.getPath());
        // An empty path means the URI named only the host, so the tab switch runs and handlePath
        // never receives an empty or null path.
        if (TextUtils.isEmpty(path)) {
            switchTab(getTabIndex());
        } else {
            handlePath(context, path, uri);
        }
    }

    abstract void handlePath(Context context, String path, Uri uri);

    protected abstract List<String> getPaths();

    protected abstract int getTabIndex();

}
