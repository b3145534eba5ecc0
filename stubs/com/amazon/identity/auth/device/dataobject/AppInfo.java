// Stand-in for Login with Amazon (not served): the registered app; q() is its app id.
package com.amazon.identity.auth.device.dataobject;

public class AppInfo {
    private final String appId;

    public AppInfo(String appId) {
        this.appId = appId;
    }

    public String q() {
        return appId;
    }
}
