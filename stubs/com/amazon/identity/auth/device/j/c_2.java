// Stand-in for Login with Amazon (not served): the endpoint builder that the SDK's j.b hands out.
package com.amazon.identity.auth.device.j;

import android.content.Context;

import com.amazon.identity.auth.device.dataobject.AppInfo;

public class c_2 extends a {
    public c_2(Context context, AppInfo appInfo) {
        super(context, appInfo);
    }
}
