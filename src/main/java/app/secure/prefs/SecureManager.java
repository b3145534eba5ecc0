/*
 * Stores secrets in EncryptedSharedPreferences where possible, falling back to a plain private
 * preferences file. On construction it first migrates entries from the older LegacySecureManager
 * file. It then loads, or creates and saves, a 60-character AES password and a 64-byte realm key.
 * Migration must run first so that migrated values are the ones loaded. After init, the instance
 * encrypts bytes with the password and hands out the realm key. It also lazily creates a
 * persistent UUID and reads and writes plain string values.
 */
package app.secure.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import app.util.AppInfo;
import com.xiaomi.common.util.AesCipherUtils;
import log.Logger;

import com.xiaomi.common.util.ByteUtils;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SecureManager {
    private final Context appContext;
    private static SecureManager instance;
    private SharedPreferences prefs;
    private String aesPassword;
    private byte[] realmKey;
    private String uuid;

    private SecureManager(Context context) {
        this.appContext = context.getApplicationContext();

        // MasterKeys and EncryptedSharedPreferences require Android M (API 23) or later. Older
        // devices skip straight to the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String MASTER_KEY_ALIAS = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                SharedPreferences shardPrefs = EncryptedSharedPreferences.create(
                        "mibetro_secure_data_V1",
                        MASTER_KEY_ALIAS,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
                this.prefs = shardPrefs;
            } catch (Exception e) {
                // On failure, prefs stays null and the plain file below is used instead.
                Logger.log("SecureManager", "Create EncryptedSharedPreferences fail! Use SharedPreferences.");
            }
        }
        if (null == this.prefs) {
            // The fallback file name differs from the encrypted file's name by a trailing
            // underscore, so the two backends never share a file.
            this.prefs = context.getSharedPreferences("mibetro_secure_data_V1_", Context.MODE_PRIVATE);
        }

        // Migration runs only when the older file has entries. The older file is cleared once the
        // copy has succeeded; after a failure it is kept, so the next start tries again.
        SharedPreferences sp = appContext.getSharedPreferences(LegacySecureManager.PREFS_NAME, Context.MODE_PRIVATE);
        if (null != sp.getAll() && sp.getAll().size() > 0) {
            try {
                // If LegacySecureManager was already initialized, init throws. The catch below
                // then skips the whole migration and leaves the older file in place.
                LegacySecureManager.init(appContext);
                Map allValues = sp.getAll();
                if (null != allValues && allValues.size() > 0) {
                    Iterator iterator = allValues.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
                        String entryKey = entry.getKey();
                        // The realm key is skipped here because it is copied below as raw bytes
                        // from the legacy instance.
                        if ("encrypted_realm_key".equals(entryKey) || entry.getValue() == null) {
                            continue;
                        }
                        String result = null;
                        try {
                            // A non-string value makes SharedPreferences.getString throw
                            // ClassCastException. That is caught, result stays null, and the entry
                            // is not copied.
                            result = LegacySecureManager.getInstance().readSecureString(entryKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null != result) {
                            // Only the key name is logged, never the decrypted value.
                            Logger.log("SecureManager", "Save " + entryKey + " old value");
                            SharedPreferences.Editor editor = this.prefs.edit();
                            editor.putString(entryKey, result);
                            editor.apply();
                        }
                    }
                }
                // The legacy constructor has already loaded or generated this key. It is stored
                // here hex-encoded without the legacy key pair encryption.
                byte[] oldRealmKey = LegacySecureManager.getInstance().getRealmKey();
                if (null != oldRealmKey && oldRealmKey.length > 0) {
                    SharedPreferences.Editor editor = this.prefs.edit();
                    editor.putString("encrypted_realm_key", ByteUtils.toHexString(oldRealmKey));
                    editor.apply();
                }
                // remove old data
                sp.edit().clear().apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After a migration this holds the legacy password decrypted by readSecureString, so data
        // encrypted before migration keeps working.
        this.aesPassword = this.prefs.getString("encrypted_aes_pwd", null);

        Random random = null;
        // A missing or empty password is replaced with 60 characters from the same 62-character
        // alphabet used by the legacy manager.
        if (TextUtils.isEmpty(aesPassword)) {
            random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 60; i++) {
                sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
            }
            this.aesPassword = sb.toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("encrypted_aes_pwd", this.aesPassword);
            editor.apply();
        }

        String realmKeyHexStr = this.prefs.getString("encrypted_realm_key", "");
        this.realmKey = ByteUtils.hexToBytes(realmKeyHexStr);

        // Hex uses two characters per byte, so a 128-character string decodes to 64 bytes and is
        // kept. Any other decoded length, or null, triggers regeneration.
        if (this.realmKey == null || this.realmKey.length != 64) {
            if (random == null) {
                random = new SecureRandom();
            }
            this.realmKey = new byte[64];
            for (int i = 0; i < 64; i++) {
                this.realmKey[i] = (byte) "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62));
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("encrypted_realm_key", ByteUtils.toHexString(this.realmKey));
            editor.apply();
        }

        if (AppInfo.isDebugBuild()) {
            // Only the key length is logged, never its contents.
            String msg = "RealmEncryptionKey length:" + this.realmKey.length;
            Logger.log("SecureManager", msg);
        }
    }

    public static synchronized SecureManager getInstance() {
        if (instance == null) {
            // getInstance throws until init has built the instance.
            throw new IllegalStateException("SecureManager has not initialized");
        }
        return instance;
    }

    public static synchronized void init(@NonNull Context context) {
        if (instance != null) {
            // A second init throws. Because the constructor does migration and key creation, it
            // must run only once.
            throw new IllegalStateException("SecureManager singleton instance already exists");
        }
        instance = new SecureManager(context);
    }

    public byte[] encryptBytes(byte[] data) throws Exception {
        // Uses the password loaded or created by the constructor. Exceptions from AesCipherUtils
        // propagate to the caller.
        return AesCipherUtils.encryptBytes(this.aesPassword, data);
    }

    public String getUuid() {
        // Checks once without the lock for speed, then again inside it, so only one thread reads
        // or creates the UUID.
        if (!TextUtils.isEmpty(this.uuid)) return this.uuid;
        synchronized (this){
            if (!TextUtils.isEmpty(this.uuid)) return this.uuid;

            this.uuid = prefs.getString("app_uuid", null);
            if (!TextUtils.isEmpty(this.uuid)){
                return this.uuid;
            }

            // Generated only when nothing is stored yet. After the write, later runs read the same
            // value back.
            this.uuid = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_uuid", this.uuid);
            editor.apply();
        }
        return this.uuid;
    }

    public String getString(String key) {
        // Returns null for a missing key.
        return prefs.getString(key, null);
    }

    public byte[] getRealmKey() {
        // Returns the field's own array, not a copy.
        return realmKey;
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null or empty value removes the key, so a later getString returns null rather than "".
        if (TextUtils.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
