/*
 * Keeps an AES password and a 64-byte realm key in a private preferences file, each encrypted with
 * a key pair from KeyStoreHelper and hex-encoded. The constructor reads both values and creates
 * replacements for any that cannot be read. It also decrypts arbitrary stored strings through
 * readSecureString. The class is a singleton: init must run exactly once before getInstance.
 */
package app.secure.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.AppInfo;
import app.util.KeyStoreHelper;

import com.xiaomi.common.util.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

@Deprecated
public class LegacySecureManager {
    private static LegacySecureManager instance;
    private Context context;
    private KeyStoreHelper crypto;
    /**
     * SecureManager opens this same file name to find values it should migrate.
     */
    public static String PREFS_NAME = "mibetro_secure_data";
    private String aesPassword;
    private byte[] realmKey;
    private String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private LegacySecureManager(Context context) {
        this.context = context.getApplicationContext();
        this.crypto = KeyStoreHelper.getInstance(context);
        // The key pair must exist before any encrypt or decrypt below, since every call uses this
        // alias.
        if (!this.crypto.hasAlias("mibetro")) {
            this.crypto.generateKeyPair("mibetro");
        }
        SharedPreferences sp = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing preference or failed decryption is caught and printed. aesPassword then stays
        // null, and the next block treats it as absent.
        try {
            this.aesPassword = new String(crypto.decrypt(ByteUtils.hexToBytes(sp.getString("encrypted_aes_pwd", null)), "mibetro"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Random random = null;
        if (TextUtils.isEmpty(aesPassword)) {
            random = new SecureRandom();
            StringBuffer sb = new StringBuffer();
            // Builds 60 characters, each drawn uniformly from the 62-character alphabet.
            for (int i = 0; i < 60; i++) {
                sb.append(alphabet.charAt(random.nextInt(62)));
            }
            this.aesPassword = sb.toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("encrypted_aes_pwd", ByteUtils.toHexString(crypto.encrypt(this.aesPassword.getBytes(StandardCharsets.UTF_8), "mibetro")));
            // commit writes synchronously, so the new password is on disk before the constructor
            // continues.
            editor.commit();
        }

        try {
            this.realmKey = crypto.decrypt(ByteUtils.hexToBytes(sp.getString("encrypted_realm_key", null)), "mibetro");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any decrypted key that is not exactly 64 bytes is discarded and regenerated. For
        // example, a 32-byte result would be replaced.
        if (this.realmKey == null || this.realmKey.length != 64) {
            if (random == null) {
                random = new SecureRandom();
            }
            this.realmKey = new byte[64];
            for (int i = 0; i < 64; i++) {
                // Each byte is the character code of an alphabet character, so every key byte is a
                // printable ASCII letter or digit.
                this.realmKey[i] = (byte) alphabet.charAt(random.nextInt(62));
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("encrypted_realm_key", ByteUtils.toHexString(crypto.encrypt(this.realmKey, "mibetro")));
            editor.commit();
        }

        if (AppInfo.isDebugBuild()) {
            String msg = "RealmEncryptionKey:" + ByteUtils.toHexString(this.realmKey);
        }
    }

    public static synchronized LegacySecureManager getInstance() {
        if (instance == null) {
            // Calling getInstance before init throws instead of returning null.
            throw new IllegalStateException("DeprecatedSecureManager has not initialized");
        }
        return instance;
    }

    public static synchronized void init(@NonNull Context context) {
        if (instance != null) {
            // A second init throws, so the constructor runs at most once per process.
            throw new IllegalStateException("DeprecatedSecureManager singleton instance already exists");
        }
        instance = new LegacySecureManager(context);
    }

    public String readSecureString(String key) {
        SharedPreferences sp = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String encryptedValue = sp.getString(key, "");
        // A missing key reads as the empty default and returns null without attempting decryption.
        if (TextUtils.isEmpty(encryptedValue)) {
            return null;
        }
        try {
            // The decrypted bytes are decoded with the platform default charset. Any failure
            // returns null.
            return new String(crypto.decrypt(ByteUtils.hexToBytes(encryptedValue), "mibetro"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getRealmKey() {
        // Returns the field's own array, not a copy.
        return realmKey;
    }
}
