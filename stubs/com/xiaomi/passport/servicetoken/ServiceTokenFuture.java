// Stand-in for the Xiaomi account (passport) SDK's service-token future, which no registry
// serves. The stand-in answers at once, so the result is there when the future is made.
package com.xiaomi.passport.servicetoken;

public class ServiceTokenFuture {
    private final ServiceTokenResult result;

    public ServiceTokenFuture(ServiceTokenResult result) {
        this.result = result;
    }

    public ServiceTokenResult get() {
        return result;
    }
}
