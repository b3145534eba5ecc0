/*
 * Loads the app's JSON configuration and product catalogue, from the app's private "config"
 * directory or, failing that, from bundled assets, and keeps them in one process-wide instance.
 * After the local load, a delayed remote check downloads a signed config, verifies its first 32
 * characters against a signature of the rest, and writes it to disk for the next load. The chosen
 * region decides which server entry supplies the interface hosts pushed to the API bridge. Product
 * lookups match on device type and model numbers, and a per-user beta list fetched from the server
 * widens which products are visible. init must run once before getInstance, and loadConfig before
 * any getter that reads appConfig.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.Logger;
import app.fitness.api.MaiApiRequests;
import app.fitness.api.MaiBridge;
import app.logger.AppLogger;

import com.mibetro.key.MibetroKeyUtils;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.core.config.model.ProductModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xiaomi.common.util.ApplicationUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton Bridge: resides in memory for application lifetime
 */
public class AppConfigBridge {

    /**
     * When true, isProductVisible shows every product, whether or not it is a release or beta
     * product.
     */
    public static boolean debuggable = ApplicationUtils.isDebuggable();
    @SuppressLint("StaticFieldLeak")
    private static AppConfigBridge instance;
    /**
     * Holds the application context, so the static instance never keeps a shorter-lived context
     * such as an activity.
     */
    private Context context;
    /**
     * Null until a config file or asset parses; the getters that read its fields depend on
     * loadConfig having succeeded first.
     */
    private AppConfig appConfig;
    private AppConfig.Region region;
    private AppConfig.DeviceType deviceType;
    /**
     * Replaced as a whole by updateProducts and read by the synchronized lookups, which share this
     * object's lock so a reader never sees a half-filled list.
     */
    private List<ProductModel.Product> products = new ArrayList<>();
    /**
     * Reset to null by fetchUserConfig before each request, so beta products stay hidden until a
     * successful response arrives.
     */
    private MaiWatchModel.UserConfigResult userConfig;

    private AppConfigBridge(Context context, String regionJson) {
        this.context = context.getApplicationContext();
        // Device info is read before any config parse, because parseAppConfig copies deviceType
        // into the config and verifySignature later signs with its channel.
        readDeviceInfo(context);
        if (!TextUtils.isEmpty(regionJson)) {
            Gson gson = new Gson();
            try {
                AppConfig.Region regionFromJson = gson.fromJson(regionJson, AppConfig.Region.class);
                // A region is kept only if it parses and carries a non-empty serverKey; otherwise
                // region stays null and applyRegion takes its no-region branch.
                if (regionFromJson != null && !TextUtils.isEmpty(regionFromJson.serverKey)) {
                    region = regionFromJson;
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws rather than creating an instance, so every caller depends on init having already run.
     */
    public static synchronized AppConfigBridge getInstance() {
        if (instance == null) {
            throw new IllegalStateException("bridge has not initialized");
        }
        return instance;
    }

    private static String getConfigFileName() {
        return String.format("app_config.json");
    }

    private String getProductFileName() {
        return String.format("product.json");
    }

    /**
     * A second call throws, so the context and region passed the first time are final for the
     * process.
     */
    public static synchronized void init(@NonNull Context context, String regionJson) {
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        }
        instance = new AppConfigBridge(context, regionJson);
    }

    /**
     * A product counts as beta when some beta entry has the same deviceType and any of the
     * product's deviceModel values equals that entry's deviceModule. For example, an entry with
     * type 3 and module 7 matches a type-3 product whose models are {5, 7}. With no user config or
     * no beta list, the result is false.
     */
    private boolean isBetaProduct(ProductModel.Product product) {
        if (userConfig != null && userConfig.betaDeviceModuleList != null) {
            for (MaiWatchModel.BetaDeviceModule betaDeviceModule : userConfig.betaDeviceModuleList) {
                if (betaDeviceModule.deviceType == product.deviceType) {
                    for (int m : product.deviceModel) {
                        if (m == betaDeviceModule.deviceModule) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only a successful result with a body replaces userConfig; a failed or empty one leaves it
     * null after fetchUserConfig's reset.
     */
    private void handleUserConfig(MaiCommonResult result) throws Exception {
        if (result.isSuccess() && result.resultBodyObject != null) {
            userConfig = (MaiWatchModel.UserConfigResult) result.resultBodyObject;
        }
    }

    /**
     * Each of the two loads tries the private files first and falls back to the assets on any
     * IOException. That covers a missing directory, a missing file, empty input and JSON that
     * fails to parse. If both sources fail, the stack trace is printed and the previous state is
     * kept.
     */
    public void loadConfig() {
        try {
            loadConfigFromFiles();
        } catch (IOException e1) {
            try {
                loadConfigFromAssets();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        try {
            loadProductsFromFiles();
        } catch (IOException e1) {
            try {
                loadProductsFromAssets();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // The remote fetch starts one second later on the main thread, after both local loads have
        // finished synchronously.
        Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                fetchRemoteConfig();
            }
        });
    }

    public void loadConfigFromAssets() throws IOException {
        InputStream in = context.getAssets()
                .open("config" + File.separator + getConfigFileName());
        parseAppConfig(in);
    }

    /**
     * A missing file throws FileNotFoundException, which is an IOException, so it also triggers
     * the asset fallback in loadConfig.
     */
    public void loadConfigFromFiles() throws IOException {
        File deviceConfDir = new File(context.getFilesDir(), "config");
        if (!deviceConfDir.exists() || !deviceConfDir.isDirectory()) {
            throw new IOException("config dir not exist");
        }
        parseAppConfig(new FileInputStream(new File(deviceConfDir, getConfigFileName())));
    }

    /**
     * Each metadata value has its first character dropped before it is parsed as a number; for
     * example, a value of "x12" yields 12. Any failure, such as missing metadata or a non-numeric
     * value, is caught and printed. The fields already assigned keep their values, and the rest
     * keep their defaults.
     */
    public void readDeviceInfo(Context context) {
        deviceType = new AppConfig.DeviceType();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String type = appInfo.metaData.getString("HEALTH_APP_TYPE");
            String model = appInfo.metaData.getString("HEALTH_APP_MODEL");
            String channel = appInfo.metaData.getString("HEALTH_APP_CHANNEL");
            deviceType.type = Integer.parseInt(type.substring(1));
            deviceType.model = Integer.parseInt(model.substring(1));
            deviceType.channel = Long.parseLong(channel.substring(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProductsFromAssets() throws IOException {
        InputStream in = context.getAssets().open("config" + File.separator + getProductFileName());
        parseProducts(in);
    }

    private void loadProductsFromFiles() throws IOException {
        File deviceConfDir = new File(context.getFilesDir(), "config");
        if (!deviceConfDir.exists() || !deviceConfDir.isDirectory()) {
            throw new IOException("config dir not exist");
        }
        InputStream appConfigStream = new FileInputStream(new File(deviceConfDir, getProductFileName()));
        parseProducts(appConfigStream);
    }

    /**
     * Gson returns null for empty input, which is turned into an EOFException, and a
     * JsonParseException is rethrown as an IOException. Either way the caller sees one exception
     * type and can fall back. The reader is closed in every case.
     */
    private void parseAppConfig(InputStream inputstream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(inputstream);
        try {
            Gson gson = new Gson();
            AppConfig parsedConfig = gson.fromJson(inputStreamReader, AppConfig.class);
            if (parsedConfig != null) {
                appConfig = parsedConfig;
                // Device info comes from the app's metadata, not from the JSON, so it is attached
                // after every parse.
                appConfig.appDeviceType = deviceType;
                // Applying the region here rebuilds the interfaces and updates the API base URL
                // each time a new config is loaded.
                applyRegion();
                AppLogger.log(String.format("%s updateAppconfig %s", "|APP|CONFIG", gson.toJson(appConfig)));
            } else {
                throw new EOFException("app config reader is at EOF");
            }
        } catch (JsonParseException e) {
            throw new IOException("parseAppconfig failed");
        } finally {
            inputStreamReader.close();
        }
    }

    private void parseProducts(InputStream inputstream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(inputstream);
        try {
            Gson gson = new Gson();
            ProductModel productModel = gson.fromJson(inputStreamReader, ProductModel.class);
            if (productModel == null) {
                throw new EOFException("product reader is at EOF");
            }
            // Passing true clears the old list first, so each file or asset load replaces the
            // catalogue instead of adding to it.
            updateProducts(productModel.result, true);
        } catch (JsonParseException e) {
            throw new IOException("json parse failed");
        } finally {
            inputStreamReader.close();
        }
    }

    /**
     * Fetches a URL for the remote config and, when one comes back, starts saveConfig, ignoring
     * its outcome. The server time is synced whether or not the URL request succeeds.
     */
    private void fetchRemoteConfig() {
        MaiApiRequests.fetchDeviceConfFileUrl()
                .subscribe(new Consumer<MaiCommonResult<String>>() {
                    @Override
                    public void accept(MaiCommonResult<String> result) throws Exception {
                        if (result.isSuccess() && !TextUtils.isEmpty(result.resultBodyObject)) {
                            // The saved file is not parsed here; the new config only takes effect
                            // on a later loadConfig.
                            saveConfig(result.resultBodyObject).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean saved) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable error) throws Exception {
                                }
                            });
                        }
                        // This runs right after saveConfig is subscribed, without waiting for the
                        // download to finish.
                        syncServerTime();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        syncServerTime();
                    }
                });
    }

    /**
     * Downloads the content behind the given URL, then verifies and writes it on an IO thread, so
     * file work stays off the main thread. Emits true only when the signature matches and the file
     * is fully written, and false otherwise.
     */
    public Observable<Boolean> saveConfig(final String content) {
        return MaiApiRequests.fetchAppConfig(content)
                .observeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String content) throws Exception {
                        String unsignedContent = verifySignature(content);
                        if (TextUtils.isEmpty(unsignedContent)) {
                            AppLogger.log(String.format("%s saveConfig %s", "|APP|CONFIG", "signature not match"));
                            return false;
                        }
                        File confDir = new File(context.getFilesDir(), "config");
                        // If a plain file already sits where the directory should be, it is
                        // deleted and replaced by a directory, so the write below has somewhere to
                        // go.
                        if (!confDir.exists()) {
                            confDir.mkdirs();
                        } else {
                            if (!confDir.isDirectory()) {
                                confDir.delete();
                                confDir.mkdirs();
                            }
                        }
                        File confFile = new File(confDir, getConfigFileName());
                        // The old file is deleted and the writer opens with append set to false,
                        // so the saved file only ever holds the verified body.
                        if (confFile.exists()) {
                            confFile.delete();
                        }
                        FileWriter confFileWriter = null;
                        try {
                            confFileWriter = new FileWriter(confFile, false);
                            confFileWriter.write(unsignedContent);
                            confFileWriter.flush();
                            confFileWriter.close();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (confFileWriter != null) {
                                try {
                                    confFileWriter.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * When clean is false, new products are added after the existing ones. A null list with clean
     * true leaves the catalogue empty.
     */
    private synchronized void updateProducts(ProductModel.Result result, boolean clean) {
        Gson helper = new Gson();
        AppLogger.log(String.format("%s updateProducts %s", "|APP|CONFIG", helper.toJson(result)));
        if (clean) {
            products.clear();
        }
        if (result.list != null) {
            for (ProductModel.Product product : result.list) {
                products.add(product);
            }
        }
    }

    // The first 32 characters are the signature of the remaining content.
    private String verifySignature(final String content) {
        // For example, a 40-character string gives a 32-character signature and an 8-character
        // body. The body is signed with the device channel and compared ignoring case. Content
        // shorter than 32 characters throws inside substring, is caught, and returns null, just
        // like a mismatch.
        try {
            String signature = content.substring(0, 32);
            String realContent = content.substring(32);
            String sign = new MibetroKeyUtils().signRequest(appConfig.appDeviceType.channel, null, realContent);
            if (signature.equalsIgnoreCase(sign)) {
                return realContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With a region, the first server whose key equals region.serverKey supplies the interfaces.
     * If none matches and the config still has no interfaces, the first server is used. Without a
     * region, the first server is used only when the config brought no interfaces. In that branch,
     * and when the region has no miHealthRegion, the literal "sg" is passed as the region value.
     */
    private void applyRegion() {
        if (region != null) {
            if (appConfig.servers != null && appConfig.servers.size() > 0) {
                for (AppConfig.Server server : appConfig.servers) {
                    if (server.server.equals(region.serverKey)) {
                        appConfig.interfaces = buildInterfaces(server,
                                region.miHealthRegion == null ? "sg" : region.miHealthRegion);
                        break;
                    }
                }

                if (appConfig.interfaces == null) {
                    appConfig.interfaces = buildInterfaces(appConfig.servers.get(0),
                            region.miHealthRegion == null ? "sg" : region.miHealthRegion);
                }
            }
        } else {
            if (appConfig.servers != null && appConfig.servers.size() > 0) {
                if (appConfig.interfaces == null) {
                    appConfig.interfaces = buildInterfaces(appConfig.servers.get(0), "sg");
                }
            }
        }
        try {
            // Any failure here, including interfaces still being null, is swallowed, so the base
            // URL stays unchanged.
            MaiBridge.getInstance().updateBaseUrl(appConfig.interfaces.host);
        } catch (Exception e) {
        }
    }

    /**
     * Removes only the downloaded app config, not the product file, so the next loadConfig falls
     * back to the bundled config asset.
     */
    public static void clearConfigFile(Context context) {
        File deviceConfDir = new File(context.getFilesDir(), "config");
        if (!deviceConfDir.exists()) {
            return;
        } else {
            File confFile = new File(deviceConfDir, getConfigFileName());
            if (confFile.exists()) {
                confFile.delete();
            }
        }
    }

    /**
     * A server's own miHealthHost wins. Failing that, a host is built from the region value; with
     * an empty region value, a fixed default host is used.
     */
    private AppConfig.Interfaces buildInterfaces(AppConfig.Server server, String miHealthRegion) {
        AppConfig.Interfaces interfaces = new AppConfig.Interfaces();
        interfaces.host = server.host;
        interfaces.resource = server.resource;
        if (!TextUtils.isEmpty(server.miHealthHost)) {
            interfaces.miHealthHost = server.miHealthHost;
        } else if (!TextUtils.isEmpty(miHealthRegion)) {
            interfaces.miHealthHost = "https://" + miHealthRegion + ".health-api.example/healthapp";
        } else {
            interfaces.miHealthHost = "https://" + "health-api.example/healthapp";
        }
        return interfaces;
    }

    /**
     * Interfaces are not cleared first, so a region whose key matches no server keeps the
     * interfaces from the earlier config or region.
     */
    public void setRegion(AppConfig.Region region) {
        this.region = region;
        applyRegion();
    }

    /**
     * Runs asynchronously. Until the result arrives, isProductVisible sees no beta list.
     */
    public void fetchUserConfig() {
        userConfig = null;
        MaiApiRequests.fetchUserConfig()
                .subscribe(result -> handleUserConfig(result)
                        , e -> Logger.error("|APP|CONFIG", e));
    }

    /**
     * Only a positive timestamp is passed on, as milliseconds since the epoch, on the main thread;
     * errors and null or non-positive values are ignored.
     */
    public void syncServerTime() {
        MaiApiRequests.fetchServerTimestamp()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaiCommonResult<Long>>() {
                    @Override
                    public void accept(MaiCommonResult<Long> longMaiCommonResult) throws Exception {
                        if (longMaiCommonResult.resultBodyObject != null
                                && longMaiCommonResult.resultBodyObject > 0L) {
                            MaiBridge.getInstance().syncTime(new Date(longMaiCommonResult.resultBodyObject));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                });
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppConfig getConfig() {
        return appConfig;
    }

    public void warmUp() {}

    public AppConfig.Region getRegion() {
        return region;
    }

    /**
     * Returns the first entry matching both numbers, or a new empty DeviceConfig, never null, so
     * callers can read its fields without a null check.
     */
    public AppConfig.DeviceConfig getDeviceConfig(int deviceType, int deviceModel) {
        for (AppConfig.DeviceConfig cfg : appConfig.deviceConfigs) {
            if (cfg.type == deviceType && cfg.model == deviceModel) {
                return cfg;
            }
        }
        return new AppConfig.DeviceConfig();
    }

    /**
     * Returns a new list holding only the visible products, so callers can change it without
     * touching the shared catalogue.
     */
    public synchronized List<ProductModel.Product> getAvailableProducts() {
        List<ProductModel.Product> available = new ArrayList<>();
        if (products.size() == 0) {
            return available;
        } else {
            for (int i = 0; i < products.size(); i++) {
                ProductModel.Product product = products.get(i);
                if (isProductVisible(product)) {
                    available.add(product);
                }
            }
        }
        return available;
    }

    @Nullable
    public synchronized ProductModel.Product getProductByBltPrefix(String bltPrefix) {
        if (products.size() == 0) {
            return null;
        } else {
            for (int i = 0; i < products.size(); i++) {
                ProductModel.Product product = products.get(i);
                if (bltPrefix.equals(product.bltNamePrefix)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * The device type is the id divided by 1,000,000, and the module is the id divided by 1,000,
     * both using integer division. For example, id 3007123 gives type 3 and module 3007, so a
     * product of type 3 with 3007 among its models matches.
     */
    public synchronized ProductModel.Product getProductByDeviceId(long deviceId) {
        for (ProductModel.Product product : products) {
            for (int module : product.deviceModel) {
                if (product.deviceType == deviceId / 1000000L && module == deviceId / 1000L) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * The first element of the pair is compared with the product's device type and the second with
     * each of its models; the first match in catalogue order wins.
     */
    public synchronized ProductModel.Product getProductByPair(Pair<Integer, Integer> typeAndModule) {
        for (ProductModel.Product product : products) {
            for (int m : product.deviceModel) {
                if (product.deviceType == typeAndModule.first && m == typeAndModule.second) {
                    return product;
                }
            }
        }
        return null;
    }

    public List<AppConfig.Region> getRegions() {
        return appConfig.regions;
    }

    /**
     * Returns the host of the first server whose key equals the region's serverKey, or an empty
     * string when nothing matches or no servers are configured.
     */
    public String getServerHost(AppConfig.Region region) {
        if (appConfig.servers != null && appConfig.servers.size() > 0) {
            for (AppConfig.Server server : appConfig.servers) {
                if (server.server.equals(region.serverKey)) {
                    return server.host;
                }
            }
        }
        return "";
    }

    /**
     * If the device config lists Alexa regions, only membership of the current region's uniqueKey
     * counts, so an empty list gives false. Without a list, the region's own supportAlexa flag
     * decides, with 1 meaning supported. A null region gives false either way.
     */
    public boolean isAlexaSupported(int deviceType, int deviceModule) {
        AppConfig.DeviceConfig deviceConfig = getDeviceConfig(deviceType, deviceModule);
        if (deviceConfig.alexaRegions != null) {
            for (String alexaRegionKey : deviceConfig.alexaRegions) {
                if (region != null && region.uniqueKey.equals(alexaRegionKey)) {
                    return true;
                }
            }
            return false;
        }
        return region != null && region.supportAlexa == 1;
    }

    public boolean isProductVisible(ProductModel.Product product) {
        // Debug builds see everything; otherwise a product needs to be a release or to match the
        // user's beta list.
        return debuggable || product.isRelease() || isBetaProduct(product);
    }
}
