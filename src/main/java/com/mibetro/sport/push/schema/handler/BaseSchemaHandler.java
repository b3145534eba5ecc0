/*
 * Base for handlers of wearable-scheme URIs. canHandle matches the scheme together with the
 * subclass host, given bare or followed by a fixed domain suffix. handle stores the extra, then
 * calls handleUri.
 */
package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.mibetro.sport.push.schema.SchemaHandler;

/**
 * Description: 基础schema默认信息
 */
abstract class BaseSchemaHandler implements SchemaHandler {
    private Object extra;

    @Override
    public final void handle(Context context, Uri uri, Object obj) {
        this.extra = obj;
        handleUri(context, uri);
    }

    @Override
    public boolean canHandle(Uri uri) {
        //scheme为wearable
        return "wearable".equals(uri.getScheme())
                //host和我们约定host一致
                && (getHost().equals(uri.getAuthority())
                //或者host为约定host加域名后缀
                        || ((getHost() + ".brand.example").equals(uri.getAuthority())));
    }

    @NonNull
    protected abstract String getHost();

    /**
     * 跳转逻辑处理
     */
    protected abstract void handleUri(Context context, Uri uri);

}
