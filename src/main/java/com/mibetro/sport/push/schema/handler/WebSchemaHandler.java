/*
 * Handles "web" links by reading the url query parameter and opening the common web view activity
 * with it; links that carry no url are ignored.
 */
package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibetro.sport.app.main.tab.model.MainTab;
import com.mibetro.sport.common.base.ui.CommonBaseWebViewActivity;

/**
 * Description: 外部网页跳转
 */
public class WebSchemaHandler extends BaseSchemaHandler {

    @Override
    protected void handleUri(Context context, Uri uri) {
        String url =uri.getQueryParameter("url");
        // A missing or empty url parameter ends handling here, so no activity is started.
        if(TextUtils.isEmpty(url)){
            return;
        }

        //默认为首页
        int tab = MainTab.DeivceHome.getIndex();
        String tabName = uri.getQueryParameter("targetTab");
        if(tabName!=null && tabName.equals("data")){
            tab = MainTab.Data.getIndex();
        }

        Intent intent = new Intent(context,CommonBaseWebViewActivity.class);
        // The url is passed unchanged, as read from the query, under the extra key "URL".
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected String getHost() {
        return "web";
    }
}
