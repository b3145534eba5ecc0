package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibetro.sport.app.main.tab.model.MainTab;

import java.util.Arrays;
import java.util.List;

/**
 * Description: 首页跳转
 */
public class HomeSchemaHandler extends BaseTabSchemaHandler {

    /**
     * Exact string match after the trailing slash is trimmed, so /open_app/ matches but /Open_App
     * does not.
     */
    private static final List<String> allowedPaths = Arrays.asList("/open_app", "/test_1", "/test_2");

    /**
     * 打开其他app
     */
    private void openUrl(Context context, Uri uri) {
        String url = uri.getQueryParameter("url");
        // A missing or empty url parameter does nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws ActivityNotFoundException when no installed app can view the
            // URL; catching it keeps the deep link from crashing the app.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handlePath(Context context, String path, Uri uri) {
        if ("/open_app".equals(path)) {
            openUrl(context, uri);
        } else if ("/test_1".equals(path)) {

        } else if ("/test_2".equals(path)) {

        }
    }

    @Override
    protected List<String> getPaths() {
        return allowedPaths;
    }

    @Override
    protected int getTabIndex() {
        //第x个item，从0开始
        return MainTab.DeivceHome.getIndex();
    }

    /**
     * uri的host
     * 正常：wearable://homepage/xxx
     * 容错：host后带域名后缀
     */
    @NonNull
    @Override
    protected String getHost() {
        return "homepage";
    }
}
