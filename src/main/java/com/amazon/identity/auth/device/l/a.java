/*
 * Callback that receives a result Bundle on success or an AuthError on failure.
 */
package com.amazon.identity.auth.device.l;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface a extends com.amazon.identity.auth.device.api.a<Bundle, AuthError>
{
	void a(AuthError paramAuthError);

	void onSuccess(Bundle paramBundle);
}
