/*
 * Builds an RSA public key from keyString, which holds Base64 of an X.509-encoded key. keyString
 * starts as publicKeyBase64 and can be reassigned.
 */
package app.ui.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyHolder {

    public static String publicKeyBase64 =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAymREFr5QKZTiNpbOHeF+H7ABDZBT8alI97J9ZQNXvpn+uyvaxQlXThc4FwQ7jFWrbEI+b2OD+akzENtcr8LdwE4y1TbaAx0mSxhxKzgityrIhqEctvX1oZlU+iJM6Dy2hFqL5bX+EZw1wrgGEcMQJzCDDY7BFrCAtFBBWViHqjgIshS4U+gDkBlSsy1mC2l/BPTQ5zFfcYt26qAEg1CEwcOHcS+SudduQNLCyu4w3oGC1pzF6tGtFWZWnhaIFsdJfMR2PUmSnNSKoI8DhoGNs3tmslZ7am7wvcn/TPxcSxJ3Ec4VzsDEVluRNw1TDgDJDEzSaWFKAym5G84SNpVWvwIDAQAB";

    /**
     * getPublicKey reads this field on every call, so assigning it changes which key is built.
     */
    public static String keyString = publicKeyBase64;

    public static PublicKey getPublicKey() {

        PublicKey keyPub = null;
        try {
            // Each call parses the key again; any decoding or key-spec error is swallowed and null
            // is returned, so callers must check the result.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(keyString.getBytes(), Base64.NO_WRAP));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            keyPub = keyFactory.generatePublic(keySpec);

        } catch (Exception ignored) {

        }
        return keyPub;


    }
}
