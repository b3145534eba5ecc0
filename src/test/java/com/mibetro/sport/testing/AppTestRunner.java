package com.mibetro.sport.testing;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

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

    /** Classes whose static maps hold what a process learned (e.g. the watch's faces): emptied too. */
    private static final String[] PROCESS_STATE = {
            "com.mibetro.sport.home.devices.common.watchface.data.FaceUtil",
            // the fitness database's place per user (the Realm stand-in keeps a store per place: a new process's is empty)
            "com.mibetro.sport.fitness.utils.FitnessDbHelper",
            // FileProvider's folders per authority (an earlier test's app folders)
            "androidx.core.content.FileProvider",
    };

    /** An error the app's crash handler was handed in this test: a phone's process would die of it. */
    private static volatile Throwable crash;
    /** Whether this test's Application is up; before, an error is the ended process's background work meeting its cleared state. */
    private static volatile boolean armed;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The app's crash handler hands on to the handler it finds: the test fails with the error, rather than the JVM ending without a word. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        crash = null;
        armed = false;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (armed) {
                crash = e;
            }
            e.printStackTrace();
        });
        super.beforeTest(sandbox, method, bootstrappedMethod);
        armed = true;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return PhoneLifecycle.class;
    }

    /** Once the Application is up, the phone is on Wi-Fi, connected, its networks named as a phone names them. */
    public static class PhoneLifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            // Native graphics look up their Java classes (FileDescriptor, the java.nio buffers) on first use, on
            // the JNIEnv of the latest thread to ask: two of the app's threads asking first at once (the long
            // picture's two decodes) abort the JVM ("Class not found: java/nio/ShortBuffer"). The main thread
            // looks them up first, as a phone's zygote has before the app starts.
            if (ShadowView.useRealGraphics()) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            }
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            for (NetworkInfo n : cm.getAllNetworkInfo()) {
                ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Shadows.shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
            Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        }
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // what crashed while the test ran; not what its background work meets once the state below is cleared
        Throwable crashed = crash;
        super.afterTest(method, bootstrappedMethod);
        // the ended "process" takes its crash handler with it: a late error of its background work
        // (an upload still running) is printed, not taken for a crash of the next test's process
        Thread.setDefaultUncaughtExceptionHandler(null);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        // so does the RxJava error handler that the app sets, which hands errors to the crash handler
        try {
            Class.forName("io.reactivex.plugins.RxJavaPlugins", false, loader)
                    .getMethod("setErrorHandler", Class.forName("io.reactivex.functions.Consumer", false, loader))
                    .invoke(null, (Object) null);
            // and Glide, with its caches and bitmap pool (a bitmap kept from a test at another density shows at that density)
            Class.forName("com.bumptech.glide.Glide", false, loader).getMethod("tearDown").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        for (String name : PROCESS_STATE) {
            try {
                for (Field f : Class.forName(name, false, loader).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && java.util.Map.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        ((java.util.Map<?, ?>) f.get(null)).clear();
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        if (crashed != null) {
            throw new AssertionError("the app crashed", crashed);
        }
    }
}
