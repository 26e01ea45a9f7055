package com.zalrorix.dallanex.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptFactoryTest {
    private static byte[] hex(String s) {
        byte[] b = new BigInteger("10" + s, 16).toByteArray();
        byte[] out = new byte[s.length() / 2];
        System.arraycopy(b, b.length - out.length, out, 0, out.length);
        return out;
    }

    /** The classic DES test vector: the first cipher block is plain DES, so any DES server reads it. */
    @Test
    public void desIsStandardDesInBase64() throws Exception {
        String cipher = EncryptFactory.desEncrypt(hex("133457799BBCDFF1"), hex("0123456789ABCDEF"));
        byte[] raw = Base64.getDecoder().decode(cipher);
        assertEquals(16, raw.length);
        byte[] first = new byte[8];
        System.arraycopy(raw, 0, first, 0, 8);
        assertArrayEquals(hex("85E813540F0AB405"), first);

        Cipher server = Cipher.getInstance("DES/ECB/PKCS5Padding");
        String body = "<dns><mode>bi_3.3</mode><name>张三</name></dns>";
        byte[] key = EncryptFactory.generateDesKey();
        server.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        String sent = EncryptFactory.desEncryptString(key, body);
        assertEquals(body, new String(server.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8));
        assertEquals(body, EncryptFactory.desDecrypt(key, sent));
    }

    /** A token key shorter than eight bytes still encrypts and decrypts (zero padded). */
    @Test
    public void shortDesKeyRoundTrips() throws Exception {
        byte[] key = "abc".getBytes();
        assertEquals("token-1", EncryptFactory.desDecrypt(key, EncryptFactory.desEncryptString(key, "token-1")));
    }

    @Test
    public void aesSessionKeyRoundTripsAndOtherKeyFails() throws Exception {
        byte[] key = EncryptFactory.newAesKey();
        byte[] data = "gzip bytes \u0000\u0001".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(data, EncryptFactory.decrypt(key, EncryptFactory.encryptBytes(key, data)));
        assertArrayEquals(data, EncryptFactory.decrypt(key, EncryptFactory.encryptText(key, new String(data, StandardCharsets.UTF_8))));
        try {
            EncryptFactory.decrypt(EncryptFactory.createSecretKey(), EncryptFactory.encrypt(key, data));
            fail("a body sealed under another session key must not open");
        } catch (Exception expected) {
        }
    }

    /** The session key goes under the public key the app downloaded into app_cfg as hex. */
    @Test
    public void sessionKeyIsSealedUnderDownloadedPublicKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EncryptFactory.setContext(context);
        assertNull(EncryptFactory.getPublicKey());

        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        context.getSharedPreferences("app_cfg", 0).edit()
                .putString("key_public_keymodulus", pub.getModulus().toString(16))
                .putString("key_public_keyexponent", pub.getPublicExponent().toString(16))
                .putString("key_public_version", "7").commit();

        byte[] session = EncryptFactory.generateDesKey();
        String sealed = EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(), session);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(session, rsa.doFinal(Base64.getMimeDecoder().decode(sealed)));
        assertEquals("7", EncryptFactory.getPublicKeyVersion());
    }

    /** Login sends encrypt(password); registration and checks send md5(password): they must agree. */
    @Test
    public void digestsAreLowerCaseHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptFactory.md5("abc"));
        assertEquals(EncryptFactory.md5("secret"), EncryptFactory.encrypt("secret"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptFactory.sha1("abc"));
    }
}
