package com.mibetro.sport.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs every test in one class loader and calls the Application's onCreate before each
 * test, while on a phone onCreate runs once per process. The app's singletons refuse a second init,
 * so after each test this runner clears them, and the next test starts as a new process would.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final String[] SINGLETONS = {
            "app.secure.prefs.SecureManager",
            "app.secure.prefs.LegacySecureManager",
            "app.bluetooth.bridge.BluetoothBridge",
            "app.bridge.AppConfigBridge",
            "app.fitness.api.MaiBridge",
            "app.fitness.api.MiioBridge",
            "com.mibetro.sport.start.login.LoginManager2",
            "com.xiaomi.common.util.ApplicationUtils",
            "app.util.PrefHelper",
            "app.secure.prefs.UserInfoStore",
            "com.mibetro.sport.app.support.CrashHandler",
            "org.greenrobot.eventbus.EventBus",
            "com.xiaomi.passport.accountmanager.MiAccountManager",
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        for (String name : SINGLETONS) {
            try {
                Class<?> cls = Class.forName(name, false, loader);
                for (Field f : cls.getDeclaredFields()) {
                    boolean held = f.getType() == cls || f.getType().getName().equals("android.app.Application");
                    if (held && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }
}
