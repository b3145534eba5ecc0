package com.mibetro.sport.stub.cloud;

import android.content.Context;

import com.mibetro.sport.stub.amazon.AmazonSignInService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the cloud service stand-in: sets the app's own server setting to a running
 * {@link CloudServer}. The app reads its servers from config/app_config.json and its product list
 * from config/product.json, taking the copies in its files folder over the bundled assets
 * (AppConfigBridge.loadConfig); this writes those copies with the assets' server address replaced
 * by the stand-in's, and the Alexa product's amazon_rest_host by the Login with Amazon stand-in's
 * (AmazonSignInService, whose port is chosen when it starts). Call it before AppConfigBridge loads
 * the config; the Miio client takes the address through MiioBridge.getInstance().updateBaseUrl.
 */
public final class CloudSetting {

    /** The server address the bundled config names. */
    static final String BUNDLED_HOST = "http://sit-api.service.example:8182/";
    /** The Login with Amazon address the bundled product list names. */
    static final String BUNDLED_AMAZON_HOST = "http://amazon-rest.service.example";

    private CloudSetting() {
    }

    public static void pointAppAt(Context context, String baseUrl) throws IOException {
        pointAppAt(context, baseUrl, AmazonSignInService.baseUrl());
    }

    public static void pointAppAt(Context context, String baseUrl, String amazonRestHost) throws IOException {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        write(context, "app_config.json", read(context, "app_config.json")
                .replace(BUNDLED_HOST, base).replace(BUNDLED_HOST.substring(0, BUNDLED_HOST.length() - 1), base.substring(0, base.length() - 1)));
        write(context, "product.json", read(context, "product.json")
                .replace(BUNDLED_HOST, base).replace(BUNDLED_AMAZON_HOST, amazonRestHost));
    }

    private static String read(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open("config/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void write(Context context, String name, String config) throws IOException {
        File dir = new File(context.getFilesDir(), "config");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
    }
}
