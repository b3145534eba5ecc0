// Stand-in for Login with Amazon (not served): the base of the SDK's sign-in futures. It hands a
// result to its listener and keeps it for h(); the latch b opens once a result is in.
package com.amazon.identity.auth.device.m;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

import java.util.concurrent.CountDownLatch;

public abstract class c_2 {
    protected final com.amazon.identity.auth.device.authorization.api.a a_4;
    protected final CountDownLatch b = new CountDownLatch(1);
    private Bundle result;

    public c_2(com.amazon.identity.auth.device.authorization.api.a listener) {
        this.a_4 = listener;
    }

    public void onSuccess(Bundle bundle) {
        result = bundle;
        b.countDown();
        if (a_4 != null) {
            a_4.onSuccess(bundle);
        }
    }

    public void a(AuthError authError) {
        b.countDown();
        if (a_4 != null) {
            a_4.a(authError);
        }
    }

    protected Bundle h() {
        return result;
    }
}
