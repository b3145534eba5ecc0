// Stand-in for Login with Amazon (not served): the SDK's result listener, under its shrunk name.
package com.amazon.identity.auth.device.api;

public interface a<S, E> {
    void onSuccess(S result);

    void a(E error);
}
