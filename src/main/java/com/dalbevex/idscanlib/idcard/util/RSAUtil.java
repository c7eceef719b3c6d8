/*
 * Wraps Java RSA with PKCS#1 v1.5 padding, using a BouncyCastle provider for every cipher. Keys
 * come from Base64 X.509 or PKCS#8 strings, raw encoded bytes, modulus/exponent pairs, or fresh
 * generation. encryptContent and getContent are the string-level entry points: the first encrypts
 * with a private key and Base64-encodes the output, the second Base64-decodes and decrypts with a
 * given public key. The parse helpers and both string methods catch failures and return null or an
 * empty string, while the cipher and generate methods pass exceptions to the caller.
 */
package com.dalbevex.idscanlib.idcard.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RSAUtil {

    public static final String ALGORITHM = "RSA";

    /**
     * ECB here means one RSA block, so a single doFinal input is bounded by the key size; a
     * 2048-bit key with PKCS#1 padding takes at most 245 bytes.
     */
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static String publicKeyPRD ="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjPYiqQdGW9zHraNq8QP0xdKs2/AyWFXcwWSfsoDA9/+UyeP70QWqGnK/833ZNSY5EPzNYyrETy433C2ePLV2TqfmGM3xVxO2knrffFcnfAbkndXn3e0YYrfEv2bLICEcrghpAy+8p/BxA5Vdj3iwV6/Ro05diJ5feHl1ZgiTdmpfctRcbOdS0TaRhMgLKz6cMK528RcXspKq7BPRE98wy0ldi0jytfqpjPZ6Zalm5UIimMVt+yGq3+9MSqwqjOn6o5/80oLWj1uWp1VgL5qWRK5nVUtBtDIuP1FAM5gz6CmEoKKIwA0SEcW36i7axVzt5a7ypjqmiQ0yxEJQL5Un+QIDAQAB";
    public static String publicKeyTest ="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhFi6ra22WWooF40qkov6MLaFNMdHHnn8NlpdYOunOSaNOasvKdEC34Vz4e/YtrOpkhVmyWWQ7h21HrtSZ4v3VyS3FrX8p/k2Xo3ZJTvRZcaZJKStKvGcorRjxA40vrdE0NJAZUg12FoHaevwLB3XQZo6kd158Cb5NhUWCpzc/eDf4kCxUaCZ182SvZY3pOz2lLJiqvQrAfA1TRw4K3gXNi/iRWCwVWuZUnly7OIBxVLozCtJKc7gisKEwGD0aMiDsjLBSkymOtJ2oBa/APIjGhGoxzaCAC3Y4uNluk8bQ/6o/3hO9AHyhNtGa9m4oMzKY9L9+STVOXM499JgWQTouQIDAQAB";
    /**
     * Selects which embedded key the no-argument getPubKey parses; reassigning it changes that key
     * for all later calls.
     */
    public static String publicKeyString = publicKeyPRD;

    /**
     * Parses publicKeyString as Base64 X.509 SubjectPublicKeyInfo without line wrapping; any parse
     * failure yields null instead of an exception.
     */
    public static PublicKey getPubKey() {
        PublicKey publicKey = null;
        try {

            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyString.getBytes(),Base64.NO_WRAP));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(pubKeySpec);
        } catch (Exception e) {
        }
        return publicKey;
    }

    /**
     * Same parsing as getPubKey() but on the supplied string; a null argument also ends up
     * returning null.
     */
    public static PublicKey getPubKey(String pub) {
        PublicKey publicKey = null;
        try {

            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(pub.getBytes(),Base64.NO_WRAP));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(pubKeySpec);
        } catch (Exception e) {
        }
        return publicKey;
    }
    /**
     * Expects Base64 PKCS#8 bytes, not raw modulus/exponent; returns null when decoding or key
     * parsing fails.
     */
    public static PrivateKey getPrivateKey(String privateString) {
        PrivateKey privateKey = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateString.getBytes(),Base64.NO_WRAP));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(priPKCS8);
        } catch (Exception e) {
        }
        return privateKey;
    }

    /**
     * Each call builds a new Cipher and a new provider instance, so these methods hold no shared
     * state between calls.
     */
    public static byte[] decrypt(final byte[] input, final PrivateKey key) throws Exception {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION,new BouncyCastleProvider());
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    public static byte[] decrypt(final byte[] input, final PublicKey key) throws Exception {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION,new BouncyCastleProvider());
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    /**
     * Encrypting with a private key under PKCS#1 padding yields data that the public-key decrypt
     * overload can recover, which is the pairing encryptContent and getContent use.
     */
    public static byte[] encrypt(final byte[] input, final PrivateKey key) throws Exception {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION,new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    public static byte[] encrypt(final byte[] input, final PublicKey key) throws Exception {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION,new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    // encrypts with the embedded private key; returns "" on failure
    public static String encryptContent(String content){
        String result ="";
        try {
            String keyStr = "PRIVATE_KEY_PLACEHOLDER";
               // The string is parsed as Base64 PKCS#8; any exception from parsing through
               // encryption is caught below, so callers only see the empty default.
               PrivateKey privateKey = getPrivateKey(keyStr);
            // getBytes uses the platform default charset, so the receiving side must decode with
            // the same one.
            byte[] enc = encrypt(content.getBytes(),privateKey);
            result = Base64.encodeToString(enc,Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Base64-decodes content and decrypts it with the public key parsed from pub; any failure,
     * including a bad key, returns the empty string.
     */
    public static String getContent(String content,String pub){
        String contentstr ="";
        try {
            byte[] decryptByte = decrypt(Base64.decode(content,Base64.NO_WRAP), getPubKey(pub));
            // Decodes the plaintext with the platform default charset, mirroring encryptContent.
            contentstr = new String(decryptByte);
        }catch (Exception e){}
        return contentstr;
    }

    /**
     * Uses a 2048-bit modulus when no size is given.
     */
    public static KeyPair generateKey() throws Exception {
        return generateKey(2048);
    }
    public static KeyPair generateKey(final int keysize) throws Exception {
        final KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM);
        kpg.initialize(keysize);
        return kpg.generateKeyPair();
    }

    /**
     * Builds the key directly from the modulus and private exponent, without the CRT parameters.
     */
    public static PrivateKey generatePrivateKey(final BigInteger modulus, final BigInteger exponent) throws Exception {
        final KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
        final KeySpec keySpec = new RSAPrivateKeySpec(modulus, exponent);
        return factory.generatePrivate(keySpec);
    }
    public static PrivateKey generatePrivateKey(final byte[] keyBytes) throws Exception {
        final KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
        final KeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        return factory.generatePrivate(keySpec);
    }
    /**
     * Both strings are parsed as base-10 integers; a non-decimal string throws
     * NumberFormatException.
     */
    public static PrivateKey generatePrivateKey(final String modulus, final String privateExponent) throws Exception {
        return generatePrivateKey(new BigInteger(modulus), new BigInteger(privateExponent));
    }


    public static PublicKey generatePublicKey(final BigInteger modulus, final BigInteger exponent) throws Exception {
        final KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
        final KeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
        return factory.generatePublic(keySpec);
    }
    /**
     * Takes raw DER X.509 bytes, not Base64 text; decode first for strings like the embedded keys.
     */
    public static PublicKey generatePublicKey(final byte[] keyBytes) throws Exception {
        final KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
        final KeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return factory.generatePublic(keySpec);
    }

    /**
     * Decimal strings, as in generatePrivateKey; the exponent is the public exponent.
     */
    public static PublicKey generatePublicKey(final String modulus, final String exponent) throws Exception {
        return generatePublicKey(new BigInteger(modulus), new BigInteger(exponent));
    }


}
