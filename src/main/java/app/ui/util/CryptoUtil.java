/*
 * AES/CBC encryption and decryption where keys and ciphertext travel as Base64 text without line
 * wraps. encrypt gzips payloads over 1024 bytes before encrypting; decrypt returns the plaintext
 * bytes exactly as the cipher yields them, or null on failure. generateKey derives a key from the
 * device id with PBKDF2 and a fresh random salt. setCachedKey and getCachedKey keep the current
 * key in a static field that is mirrored to preferences.
 */
package app.ui.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import app.log.Logger;

public class CryptoUtil {

    /**
     * In-memory copy of the current key; while it is empty, getCachedKey reloads it from
     * preferences.
     */
    public static String cachedKey = "";

    public static byte[] decrypt(final String key, String data) {

        byte[] ss = null;

        // Any failure, such as bad Base64, a wrong key length or bad padding, is logged and leaves
        // ss null, so callers must check the result for null.
        try {
            byte[] raw = Base64.decode(key, Base64.NO_WRAP);
            byte[] srcByte = Base64.decode(data, Base64.NO_WRAP);

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Security.addProvider(new BouncyCastleProvider());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            ss = cipher.doFinal(srcByte);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "decrypt failed: " + e.getMessage());
        }
        return ss;

    }


    public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        byte[] srcByte = clear;
        // Only inputs longer than 1024 bytes are compressed; an input of exactly 1024 bytes is
        // encrypted as is.
        if (clear.length > 1024) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gos = new GZIPOutputStream(baos);
                gos.write(clear);
                gos.close();
            } catch (IOException e) {
                Logger.error("GZIPUtil", e.getMessage());
            }
            srcByte = baos.toByteArray();
        }

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        // PKCS5 padding always adds 1 to 16 bytes, so the output is the next multiple of 16 above
        // the input length; e.g. 20 bytes become 32 and 32 bytes become 48.
        return cipher.doFinal(srcByte);
    }


    /**
     * Encodes the text as UTF-8 and returns the ciphertext as unwrapped Base64; exceptions
     * propagate to the caller.
     */
    public static String encrypt(String key, String clear) throws Exception {
        byte[] raw = Base64.decode(key, Base64.NO_WRAP);
        return Base64.encodeToString(encrypt(raw, clear.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String getKey() {
        return getCachedKey();
    }

    public static String generateKey() {
        String password = DeviceInfo.getDeviceId();
        byte[] dataKey;
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            // 1000 iterations with 128-bit output give a 16-byte AES-128 key; because the salt is
            // random, every call yields a different key for the same device.
            PBEKeySpec pbeSpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 128);
            dataKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeSpec).getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
            dataKey = new byte[16];
        }
        return Base64.encodeToString(dataKey, Base64.NO_WRAP);
    }

    public static void setCachedKey(String key) {
        cachedKey = key;
        // Stored in the "system" preferences under "currentAESKey"; a null key is written as an
        // empty string.
        PrefsUtil.putString("system", "currentAESKey", !TextUtils.isEmpty(cachedKey) ? cachedKey : "");
    }

    public static String getCachedKey() {
        if (TextUtils.isEmpty(cachedKey))
            cachedKey = PrefsUtil.getString("system", "currentAESKey", "");
        return cachedKey;
    }

}
