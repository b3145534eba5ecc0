package com.mibetro.sport.stub.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the cloud service stand-in: sets the app's own server setting to a running
 * {@link CloudServer}. The app reads its servers from config/app_config.json, taking the copy in
 * its files folder over the bundled asset (AppConfigBridge.loadConfig); this writes that copy with
 * the asset's server address replaced by the stand-in's. Call it before AppConfigBridge loads the
 * config; the Miio client takes the address through MiioBridge.getInstance().updateBaseUrl.
 */
public final class CloudSetting {

    /** The server address the bundled config names. */
    static final String BUNDLED_HOST = "http://sit-api.service.example:8182/";

    private CloudSetting() {
    }

    public static void pointAppAt(Context context, String baseUrl) throws IOException {
        String config;
        try (InputStream in = context.getAssets().open("config/app_config.json")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        config = config.replace(BUNDLED_HOST, base).replace(BUNDLED_HOST.substring(0, BUNDLED_HOST.length() - 1), base.substring(0, base.length() - 1));
        File dir = new File(context.getFilesDir(), "config");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "app_config.json"))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
    }
}
