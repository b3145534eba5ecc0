/*
 * Builds the Alexa client's JSON configuration text from a bundled asset template, after preparing
 * an "avs" work folder in the app's private files directory. The folder gets a databases subfolder
 * and a copy of the bundled cacert.pem. Their absolute paths, with the serial number, client id,
 * product id and locales, replace the {A4W_...} placeholders in the template. A failure returns
 * null instead of throwing.
 */
package com.meldenix.alexa4watch;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AlexaConfig {

    private static final String TAG = "AlexaConfig";

    private AlexaConfig() {

    }

    /**
     * Returns null when sn, productId or clientId is null, when the certificate copy throws, or
     * when the template cannot be read.
     */
    public static String createConfig(Context context, String sn, String productId, String clientId, String locales) {
        if (sn == null) return null;

        if (productId == null) return null;

        if (clientId == null) return null;

        String workDir = context.getFilesDir().getAbsoluteFile() + "/avs";
        File file = new File(workDir);
        // mkdir creates only one level, so the avs folder must exist before the databases folder
        // below it is made.
        if (!file.isDirectory()) {
            file.mkdir();
        }

        String databasesDir = workDir + "/databases";
        File databasesFile = new File(databasesDir);
        if (!databasesFile.isDirectory()) {
            databasesFile.mkdir();
        }

        String cacertFullPath = workDir + "/cacert.pem";
        File cacertFile = new File(cacertFullPath);
        // The certificate is copied only when absent, so later calls reuse the file already
        // written.
        if (!cacertFile.exists()) {
            try (InputStream is = context.getAssets().open("cacert.pem");
                 FileOutputStream fos = new FileOutputStream(cacertFile)){
                byte[] buffer = new byte[1024];
                int len;
                while((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("AlexaClientSDKConfig.json")))) {

            String mLine;
            StringBuilder builder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                // Lines are joined with no separator, so the result is a single line of text.
                builder.append(mLine);
            }

            return builder.toString().replace("{A4W_DEVICE_SN}", sn)
                    .replace("{A4W_DATABASE_PATH}", databasesDir)
                    .replace("{A4W_CA_BUNDLE}", cacertFullPath)
                    .replace("{A4W_CLIENT_ID}", clientId)
                    .replace("{A4W_PRODUCT_ID}", productId)
                    .replace("{A4W_LOCALES}", locales);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
