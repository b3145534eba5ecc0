package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.mibetro.sport.app.main.tab.model.MainTab;

import java.util.Arrays;
import java.util.List;

/**
 * Description: 个人页面跳转
 */
public class MineSchemaHandler extends BaseTabSchemaHandler {

    private static final List<String> allowedPaths = Arrays.asList("/ota", "/debug");

    @Override
    public void handlePath(Context context, String path, Uri uri) {
        // Switching on the path is safe from null here, because the base class sends empty or null
        // paths to switchTab instead.
        switch (path) {
            case "/ota":
                //暂无处理
                break;
            case "/debug":
                //暂无处理

                break;
        }
    }

    @Override
    protected List<String> getPaths() {
        return allowedPaths;
    }

    @NonNull
    @Override
    protected int getTabIndex() {
        return MainTab.Me.getIndex();
    }

    @NonNull
    @Override
    protected String getHost() {
        return "mine";
    }
}
