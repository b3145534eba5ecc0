/*
 * Supplies the base tab handler with the host "data", the index of the Data main tab and an empty
 * path list, while its own path callback does nothing.
 */
package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.mibetro.sport.app.main.tab.model.MainTab;

import java.util.Collections;
import java.util.List;

/**
 * Description: 数据页跳转
 */
public class DataSchemaHandler extends BaseTabSchemaHandler {

    /**
     * Shared immutable empty list, so this handler lists no allowed paths.
     */
    private static final List<String> allowedPaths = Collections.emptyList();

    @Override
    protected List<String> getPaths() {
        return allowedPaths;
    }

    @Override
    protected int getTabIndex() {
        return MainTab.Data.getIndex();
    }

    @NonNull
    @Override
    protected String getHost() {
        return "data";
    }

    @Override
    void handlePath(Context context, String path, Uri uri) {

    }
}
