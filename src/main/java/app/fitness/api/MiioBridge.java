/*
 * Holds the one process-wide API client for the Miio service. It is created once through
 * initialize with a MiioBridgeBuilder and fetched with getInstance. Unlike MaiBridge, it has no
 * session provider. Its MiioApiClient uses a fixed base URL set in the constructor, not one taken
 * from app config.
 */
package app.fitness.api;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.mibetro.sport.core.api.MiioApiClient;
import com.mibetro.sport.core.api.service.MiioApiService;
import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.Logger;

import java.util.List;

import okhttp3.Interceptor;

public class MiioBridge extends ApiClient<Object, MiioApiService> {

    @SuppressLint("StaticFieldLeak")
    private static MiioBridge instance;

    public static synchronized MiioBridge getInstance() {
        if (null == instance) {
            throw new IllegalStateException("bridge has not initialized");
        }
        return instance;
    }

    /**
     * Only the first call succeeds; later calls throw. A builder that does not produce a
     * MiioBridge fails the cast.
     */
    public static synchronized void initialize(@NonNull Builder builder) {
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        }
        instance = (MiioBridge) builder.build();
    }

    private MiioBridge(Context context, List<Interceptor> interceptors, List<Interceptor> networkInterceptors, Logger logger) {
        super(context, logger);
        this.service = new MiioApiClient(context, "http://sit-api.vendor.example:8182", interceptors, networkInterceptors, this.logger);
    }

    public static class MiioBridgeBuilder extends Builder {

        public MiioBridgeBuilder(@NonNull Context context) {
            super(context);
        }

        @Override
        public MiioBridge build() {
            return new MiioBridge(context, interceptors, networkInterceptors, logger);
        }
    }
}
