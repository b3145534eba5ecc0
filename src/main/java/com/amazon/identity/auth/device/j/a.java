/*
 * Resolves a service endpoint URL from a static table that a(...) fills, keyed by service, stage,
 * a boolean flag and region. An instance is configured through the chained setters b, c and d, and
 * then e() builds the same dotted key and looks it up. When the region is AUTO, h() takes the
 * string from appInfo.q(), reduces it to scheme and host, and matches it against PANDA URLs
 * registered under a concrete region. If that fails, it falls back to NA.
 */
package com.amazon.identity.auth.device.j;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.Region;
import com.amazon.identity.auth.device.authorization.Service;
import com.amazon.identity.auth.device.authorization.Stage;
import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.g_2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class a {
    // Region of each registered PANDA endpoint, keyed by the endpoint URL
    private static Map<String, Region> g;
    // Endpoint URLs, keyed by service, stage, flag and region
    private static Map<String, String> f;
    private String e;
    private Region d;
    private boolean c;
    private Service b;
    protected Stage a_4;

    static {
        a.f = new HashMap<String, String>();
        a.g = new HashMap<String, Region>();
    }

    public a(final Context context, final AppInfo appInfo) {
        this.a_4 = Stage.PROD;
        this.c = false;
        this.d = Region.NA;
        this.d = g_2.c(context);
        if (appInfo != null) {
            this.e = appInfo.q();
        }
    }

    private String f(final String s) throws MalformedURLException {
        return "https://" + new URL(s).getHost();
    }

    /**
     * Both a and e build their keys here, so a lookup hits only an entry registered with equal
     * service, stage, flag and region.
     */
    private static String g(final Service service, final Stage stage, final boolean b, final Region region) {
        return String.format("%s.%s.%s.%s", service.toString(), stage.toString(), Boolean.valueOf(b), region.toString());
    }

    static void a(final Service service, final Stage stage, final boolean b, final Region region, final String s) {
        a.f.put(g(service, stage, b, region), s);
        // AUTO registrations stay out of the reverse map, so h() can never resolve to AUTO. A
        // second put for the same URL replaces the earlier region.
        if (Region.AUTO != region && Service.PANDA == service) {
            a.g.put(s, region);
        }
    }

    /**
     * AUTO is resolved once and stored in d. A null service throws in g, and an unregistered
     * combination returns null.
     */
    public String e() {
        if (Region.AUTO == this.d) {
            this.d = this.h();
        }
        return a.f.get(g(this.b, this.a_4, this.c, this.d));
    }

    /**
     * A null string, a malformed URL or an unknown host all yield NA.
     */
    public Region h() {
        Region region = Region.NA;
        final String appId = this.e;
        if (appId != null) {
            try {
                final Region found = a.g.get(this.f(appId));
                if (found != null) {
                    region = found;
                }
            }
            catch (MalformedURLException ex) {}
        }
        return region;
    }

    public a b(final Region region) {
        this.d = region;
        return this;
    }

    public a c(final boolean sandbox) {
        this.c = sandbox;
        return this;
    }

    public a d(final Service service) {
        this.b = service;
        return this;
    }
}
