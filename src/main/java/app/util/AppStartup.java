package app.util;

/** Startup work run once the lifecycle tracker is registered: the preferences are opened. */
public class AppStartup {

    public static void init() {
        PrefHelper.init();
    }
}
