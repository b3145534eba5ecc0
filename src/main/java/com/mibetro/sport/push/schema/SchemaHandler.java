/*
 * Contract for deep-link handlers: the router asks canHandle first, then calls handle with an
 * optional extra.
 */
package com.mibetro.sport.push.schema;

import android.content.Context;
import android.net.Uri;

/**
 * Description: schema处理类
 */
public interface SchemaHandler {

    boolean canHandle(Uri uri);

    void handle(Context context, Uri uri, Object extra);

}
