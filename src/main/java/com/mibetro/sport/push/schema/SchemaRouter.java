/*
 * Routes deep-link URIs to handlers held by a lazily built singleton. Handlers are tried in
 * registration order, and the first whose canHandle returns true wins. open parses a string and
 * shows a not-supported toast when the string is empty or no handler claims the URI.
 */
package com.mibetro.sport.push.schema;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.push.schema.handler.DataSchemaHandler;
import com.mibetro.sport.push.schema.handler.FallbackSchemaHandler;
import com.mibetro.sport.push.schema.handler.HomeSchemaHandler;
import com.mibetro.sport.push.schema.handler.MineSchemaHandler;
import com.mibetro.sport.push.schema.handler.WebSchemaHandler;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;

/**
 * Description: schema统一分发
 */
public class SchemaRouter {

	private ArrayList<SchemaHandler> handlers = new ArrayList<>();

	private static SchemaRouter instance;

	/**
	 * Registration order is lookup order, so each handler here is asked before any registered
	 * after it.
	 */
	private SchemaRouter() {
		register(new HomeSchemaHandler());
		register(new DataSchemaHandler());
		register(new MineSchemaHandler());
		register(new WebSchemaHandler());
		register(new FallbackSchemaHandler());
	}

	/**
	 * Synchronized so two threads on first use cannot each build a separate instance.
	 */
	public synchronized static SchemaRouter getInstance() {
		if (instance == null) {
			instance = new SchemaRouter();
		}
		return instance;
	}

	public static void open(Context context, String schemaUri) {
		Uri uri = null;
		SchemaHandler handler = null;
		// A null or empty string skips parsing, leaving uri and handler null, so the toast branch
		// runs.
		if (!TextUtils.isEmpty(schemaUri)) {
			uri = Uri.parse(schemaUri);
			handler = getInstance().findHandler(uri);
		}
		if (uri != null && handler != null) {
			handler.handle(context, uri, null);
		} else {
			ToastUtil.showLongToast(R.string.common_hint_not_support);
		}
	}

	private void register(SchemaHandler handler) {
		handlers.add(handler);
	}

	public SchemaHandler findHandler(Uri uri) {
		for (SchemaHandler handler : handlers) {
			if (handler.canHandle(uri)) return handler;
		}
		// Null when no handler claims the URI; callers check for it.
		return null;
	}

}
