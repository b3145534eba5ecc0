/*
 * Holds the one process-wide API client for the Mai service. initialize builds it once from a
 * MaiBridgeBuilder, and getInstance returns it after that. The constructor creates a MaiApiClient
 * aimed at the host in AppConfigBridge's app config and passes it the builder's interceptors and
 * logger. The account id and credentials are not stored here; each call asks the
 * ApiSessionProvider, using the bridge's context.
 */
package app.fitness.api;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import app.bridge.AppConfigBridge;

import com.mibetro.sport.core.api.MaiApiClient;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.service.MaiApiService;
import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.Logger;

import java.util.Date;
import java.util.List;

import okhttp3.Interceptor;

public class MaiBridge extends ApiClient<UserToken, MaiApiService> {

    @SuppressLint("StaticFieldLeak")
    private static MaiBridge instance;
    /**
     * This field is set only through MaiBridgeBuilder.setProvider. getAccountId and getCredentials
     * dereference it, so the builder needs a provider before build.
     */
    private ApiSessionProvider provider;

    /**
     * Throws until initialize has run. It shares the class lock with initialize, so it always sees
     * a completed assignment.
     */
    public static synchronized MaiBridge getInstance() {
        if (null == instance) {
            throw new IllegalStateException("bridge has not initialized");
        }
        return instance;
    }

    /**
     * Only the first call succeeds; later calls throw. A builder that does not produce a MaiBridge
     * fails the cast with ClassCastException.
     */
    public static synchronized void initialize(@NonNull Builder builder) {
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        }
        instance = (MaiBridge) builder.build();
    }

    public void syncTime(Date date) {
        service.setDeadline(date);
    }

    public String getAccountId() {
        return this.provider.getAccountId(context);
    }

    public long getServerTimeOffset() {
        // Returns getTimestamp from the concrete MaiApiClient that the constructor installs as
        // service.
        return ((MaiApiClient) service).getTimestamp();
    }

    public UserToken getCredentials() {
        return provider.getCredentials(context);
    }

    private MaiBridge(Context context, ApiSessionProvider provider, List<Interceptor> interceptors, List<Interceptor> networkInterceptors, Logger logger) {
        super(context, logger);
        this.provider = provider;
        this.service = new MaiApiClient(context, AppConfigBridge.getInstance().getAppConfig().interfaces.host, interceptors, networkInterceptors, this.logger);
    }

    public static class MaiBridgeBuilder extends Builder {

        private ApiSessionProvider provider;

        public MaiBridgeBuilder(@NonNull Context context) {
            super(context);
        }

        @Override
        public MaiBridge build() {
            return new MaiBridge(context, provider, interceptors, networkInterceptors, logger);
        }

        public MaiBridgeBuilder setProvider(@NonNull ApiSessionProvider provider) {
            this.provider = provider;
            return this;
        }
    }
}
