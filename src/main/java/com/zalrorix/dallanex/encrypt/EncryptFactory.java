package com.zalrorix.dallanex.encrypt;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers and digests of the server protocol: DES (ECB, PKCS5) under a session or fixed key,
 * AES (ECB, PKCS5) under a session key, RSA (PKCS1) under the server's public key that the app
 * downloads into the "app_cfg" preferences, SHA-1 and MD5 as lower-case hex. Cipher text is Base64.
 */
public class EncryptFactory {
    private static final String PARTNER_ID = "dallanex";
    private static final String DES_KEY = "dlnx2013";
    private static final String SIGN_KEY = "dlnxsign";
    private static final String TEMPLATE_KEY = "dlnxtmpl";
    private static final String SIGN_PREFIX = "dallanex:";
    private static final String SIGN_SUFFIX = ":dallanex";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Context context;

    public static void setContext(Context context) {
        EncryptFactory.context = context;
    }

    public static String getPartnerId() {
        return PARTNER_ID;
    }

    public static String getDesKey() {
        return DES_KEY;
    }

    public static String getSignKey() {
        return SIGN_KEY;
    }

    public static String getKey() {
        return TEMPLATE_KEY;
    }

    public static String getSignPrefix() {
        return SIGN_PREFIX;
    }

    public static String getSignSuffix() {
        return SIGN_SUFFIX;
    }

    private static String config(String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static String getKeyVersion() {
        return config("key_public_version");
    }

    public static String getPublicKeyVersion() {
        return getKeyVersion();
    }

    /** The server's RSA key from its hex modulus and exponent, or null before it is downloaded. */
    public static PublicKey getPublicKey() {
        String modulus = config("key_public_keymodulus");
        String exponent = config("key_public_keyexponent");
        if (modulus.length() == 0 || exponent.length() == 0) {
            return null;
        }
        try {
            return KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(modulus.trim(), 16), new BigInteger(exponent.trim(), 16)));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] generateDesKey() {
        byte[] key = new byte[8];
        RANDOM.nextBytes(key);
        return key;
    }

    public static byte[] newAesKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    public static byte[] createSecretKey() {
        return newAesKey();
    }

    private static Cipher des(int mode, byte[] key) throws Exception {
        byte[] k = key.length < 8 ? Arrays.copyOf(key, 8) : key;
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
        return cipher;
    }

    private static Cipher aes(int mode, byte[] key) throws Exception {
        int n = key.length;
        byte[] k = n == 16 || n == 24 || n == 32 ? key : Arrays.copyOf(key, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }

    private static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static byte[] unbase64(String text) {
        return Base64.getMimeDecoder().decode(text.trim());
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String desEncrypt(byte[] key, byte[] data) throws Exception {
        return base64(des(Cipher.ENCRYPT_MODE, key).doFinal(data));
    }

    public static String desEncryptString(byte[] key, String text) throws Exception {
        return desEncrypt(key, utf8(text));
    }

    public static byte[] desDecryptBytes(byte[] key, String text) throws Exception {
        return des(Cipher.DECRYPT_MODE, key).doFinal(unbase64(text));
    }

    public static String desDecrypt(byte[] key, String text) throws Exception {
        return new String(desDecryptBytes(key, text), StandardCharsets.UTF_8);
    }

    public static String encryptBytes(byte[] key, byte[] data) throws Exception {
        return base64(aes(Cipher.ENCRYPT_MODE, key).doFinal(data));
    }

    public static String encrypt(byte[] key, byte[] data) throws Exception {
        return encryptBytes(key, data);
    }

    public static String encryptText(byte[] key, String text) throws Exception {
        return encryptBytes(key, utf8(text));
    }

    public static String encrypt(byte[] key, String text) throws Exception {
        return encryptText(key, text);
    }

    public static byte[] decrypt(byte[] key, String text) throws Exception {
        return aes(Cipher.DECRYPT_MODE, key).doFinal(unbase64(text));
    }

    public static String rsaEncrypt(PublicKey publicKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return base64(cipher.doFinal(data));
    }

    public static String encryptKey(PublicKey publicKey, byte[] key) throws Exception {
        return rsaEncrypt(publicKey, key);
    }

    public static String encrypt(PublicKey publicKey, byte[] key) throws Exception {
        return rsaEncrypt(publicKey, key);
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance(algorithm).digest(data);
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (byte b : d) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    public static String sha1(String text) throws Exception {
        return hex("SHA-1", utf8(text));
    }

    public static String sign(String text) throws Exception {
        return sha1(text);
    }

    public static String md5(String text) throws Exception {
        return hex("MD5", utf8(text));
    }

    public static String md5Hex(String text) {
        try {
            return md5(text);
        } catch (Exception e) {
            return "";
        }
    }

    /** A password as the server stores it: its MD5, as {@link #md5} gives it at registration. */
    public static String encrypt(String password) throws Exception {
        return md5(password);
    }

    public static String digest(byte[] data) throws Exception {
        return hex("MD5", data);
    }
}
