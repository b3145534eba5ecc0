/*
 * Wraps the Android KeyStore to create an RSA key pair under an alias and to encrypt and decrypt
 * byte arrays with it. One shared instance loads the keystore once. generateKeyPair stores the
 * pair under the alias; encrypt then reads the public key from that alias's certificate, and
 * decrypt reads the private key. Both cipher methods split the input into blocks and join the
 * per-block RSA/ECB/PKCS1Padding results, so decrypt must receive exactly what encrypt produced.
 * Failures are printed and come back as null or false, never as exceptions.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    private static KeyStoreHelper instance;
    private static Object lock = new Object();
    private KeyStore keyStore;
    private Context context;
    private X500Principal subject;

    private KeyStoreHelper(Context context) {
        init(context);
    }

    /**
     * Only the first call builds the instance. The null check is repeated inside the lock, so
     * concurrent first calls create just one. The context passed on any later call is ignored.
     */
    public static KeyStoreHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new KeyStoreHelper(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        // Keeps the application context, not the caller's, because the static instance outlives
        // any single screen and reuses this context for key generation and resources.
        this.context = context.getApplicationContext();
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with a null parameter is how the AndroidKeyStore is opened; it takes no
            // stream or password. If getInstance throws, keyStore stays null and hasAlias answers
            // false.
            keyStore.load(null);

            // Subject of the self-signed certificate that generateKeyPair attaches to each new
            // pair. It stays null if loading throws first.
            subject = new X500Principal("CN=Example, OU=Example, O=Example, C=CN");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes both the process-wide default locale and the app's resource configuration.
     * generateKeyPair uses it to switch to English and back.
     */
    private void setLocale(Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public boolean hasAlias(String alias) {
        boolean exist = false;
        // A null keystore, a null or empty alias, and any lookup exception all give false, so
        // false does not prove the alias is absent.
        if (keyStore == null || TextUtils.isEmpty(alias)) {
            return exist;
        }
        try {
            exist = keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }


    public byte[] decrypt(byte[] content, String alias) {
        ByteArrayOutputStream out = null;

        try {
            // Each ciphertext block is 256 bytes, the output size of a 2048-bit RSA key, which
            // matches what encrypt writes per chunk. Example: 768 bytes gives 3 loops, and each
            // doFinal returns up to 245 plaintext bytes.
            int blockSize = 256;
            int loops = content.length / blockSize;
            if (content.length % blockSize != 0) {
                loops += 1;
            }
            out = new ByteArrayOutputStream(loops * blockSize);
            // The password is null because AndroidKeyStore entries are looked up by alias only.
            PrivateKey key = (PrivateKey) keyStore.getKey(alias, null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // One initialized cipher is reused; each doFinal completes one block and leaves the
            // cipher ready for the next.
            cipher.init(Cipher.DECRYPT_MODE, key);
            for (int offset = 0; offset < content.length; offset += blockSize) {
                int inputLen = content.length - offset;
                if (inputLen > blockSize) {
                    inputLen = blockSize;
                }
                byte[] cache = cipher.doFinal(content, offset, inputLen);
                out.write(cache);
            }
            out.flush();
            return out.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
        // Reached only after a caught exception, so callers get null rather than partial output.
        return null;
    }

    public byte[] encrypt(byte[] content, String alias) {
        ByteArrayOutputStream out = null;
        try {
            int keySize = 2048;
            // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit (256-byte) key fits at most 245
            // plaintext bytes per block. Example: 500 bytes gives 500/245 = 2 with remainder 10,
            // so 3 loops with chunks of 245, 245 and 10, producing 3 × 256 = 768 bytes.
            int blockSize = keySize / 8 - 11;
            int loops = content.length / blockSize;
            if (content.length % blockSize != 0) {
                loops += 1;
            }
            out = new ByteArrayOutputStream(loops * blockSize);
            // The public key comes from the certificate stored with the alias, so the pair must
            // already exist, for example from generateKeyPair.
            PublicKey key = keyStore.getCertificate(alias).getPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            for (int offset = 0; offset < content.length; offset += blockSize) {
                int inputLen = content.length - offset;
                if (inputLen > blockSize) {
                    inputLen = blockSize;
                }
                byte[] cache = cipher.doFinal(content, offset, inputLen);
                String str = " encrypt soures : " + new String(content, offset, inputLen);
                out.write(cache);
            }
            out.flush();
            return out.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public KeyPair generateKeyPair(String alias) {
        // Returns null both when the alias already exists and when generation fails, so null alone
        // does not tell which happened.
        if (hasAlias(alias)) {
            return null;
        }
        // Saves the current default so the finally block can restore it whether generation
        // succeeds or throws.
        Locale currentLocal = Locale.getDefault();
        setLocale(Locale.ENGLISH);
        try {
            Calendar end = Calendar.getInstance();
            // The certificate is valid from now until ten years from now, with the fixed serial
            // number 1.
            end.add(Calendar.YEAR, 10);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(subject)
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(Calendar.getInstance().getTime())
                    .setEndDate(end.getTime())
                    .build();
            // With the AndroidKeyStore provider, generateKeyPair also stores the pair under the
            // alias, where hasAlias, encrypt and decrypt find it.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            setLocale(currentLocal);
        }
        return null;
    }
}
