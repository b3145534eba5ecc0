/*
 * Result holder that also records cancellation. e() stores the cancel Bundle, tags it with the
 * CANCEL future type, counts down b and forwards it to the wrapped listener a_4. After that, h()
 * returns the stored Bundle in place of the superclass result. The no-argument constructor wraps a
 * null Bundle callback, so only cancellation logging remains.
 */
package com.amazon.identity.auth.device.m;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants$BUNDLE_KEY;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants$FUTURE_TYPE;

public class a extends c_2 implements com.amazon.identity.auth.device.authorization.api.a
{
	private static final String n;
	private Bundle m;

	static
	{
		n = a.class.getName();
	}

	public a()
	{
		this((com.amazon.identity.auth.device.l.a) null);
	}

	public a(final com.amazon.identity.auth.device.authorization.api.a listener)
	{
		super(listener);
	}

	/**
	 * Adapts a Bundle callback. Errors and successes pass through only when the callback is
	 * non-null, and cancellation is only logged.
	 */
	public a(final com.amazon.identity.auth.device.l.a bundleCallback)
	{
		super(new com.amazon.identity.auth.device.authorization.api.a() {
			@Override
			public void e(final Bundle bundle) {
				com.amazon.identity.auth.map.device.utils.a.k(com.amazon.identity.auth.device.m.a.n, "onCancel called in for APIListener");
			}
			
			@Override
			public void a(final AuthError authError) {
				if (bundleCallback != null) {
					bundleCallback.a(authError);
				}
			}
			
			@Override
			public void onSuccess(final Bundle bundle) {
				if (bundleCallback != null) {
					bundleCallback.onSuccess(bundle);
				}
			}
		});
	}

	@Override
	public void e(final Bundle result) {
		(this.m = result).putSerializable(AuthzConstants$BUNDLE_KEY.FUTURE.val, AuthzConstants$FUTURE_TYPE.CANCEL);
		this.b.countDown();
		this.a_4.e(this.m);
	}

	@Override
	protected Bundle h() {
		// A recorded cancel takes precedence over whatever the superclass would return.
		if (this.m != null) {
			return this.m;
		}
		return super.h();
	}
}
