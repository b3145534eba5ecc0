/*
 * Listener that only logs which of the three outcomes arrived (cancel, error or success) under a
 * fixed tag. It ignores the Bundle or error it is given, so it suits callers that need no result.
 */
package com.amazon.identity.auth.device.m;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public class b_2 implements com.amazon.identity.auth.device.authorization.api.a
{
	private static final String a_4;

	static {
		a_4 = "com.amazon.identity.auth.device.m.b";
	}

	@Override
	public void e(final Bundle bundle) {
		com.amazon.identity.auth.map.device.utils.a.e(b_2.a_4, "onCancel");
	}

	@Override
	public void a(final AuthError authError) {
		com.amazon.identity.auth.map.device.utils.a.e(b_2.a_4, "onError");
	}

	@Override
	public void onSuccess(final Bundle bundle) {
		com.amazon.identity.auth.map.device.utils.a.e(b_2.a_4, "onSuccess");
	}
}
