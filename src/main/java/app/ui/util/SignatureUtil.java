/*
 * Turns a base string into a 64-character signature through the one shared instance from
 * getInstance. The class holds no state, so callers can share that instance without locking. A
 * null base throws NullPointerException at getBytes.
 */
package app.ui.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature: lowercase hex SHA-256 of the UTF-8 base string.
 */
public class SignatureUtil {
    private static final SignatureUtil instance = new SignatureUtil();

    public static SignatureUtil getInstance() {
        return instance;
    }

    public String sign(String base) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(base.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes each digest byte as exactly two hex digits, padding small values
                // (0x0a becomes "0a"), so 32 bytes always give 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so the checked exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
