// Server replacement for the app's own backend (see README, "Server replacement"): the <secret> envelope.
// The app sends a session key under the server's RSA public key and the gzipped request under the session key;
// the answer comes back under the same session key. The symmetric ciphers are the app's own EncryptFactory.
package com.zalrorix.dallanex.server;

import com.zalrorix.dallanex.encrypt.EncryptFactory;

import org.w3c.dom.Element;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

final class Envelope
{
    static final class Opened
    {
        Element request;
        byte[] key;
        int cipher;
    }

    private final ServerState state;
    private PrivateKey privateKey;
    private RSAPublicKey publicKey;

    Envelope(ServerState state)
    {
        this.state = state;
        try
        {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            if (state.privateKey == null)
            {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                KeyPair pair = gen.generateKeyPair();
                state.privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
                state.publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
                state.save();
            }
            privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(state.privateKey)));
            publicKey = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(state.publicKey)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    BigInteger modulus()
    {
        return publicKey.getModulus();
    }

    BigInteger exponent()
    {
        return publicKey.getPublicExponent();
    }

    String version()
    {
        return state.keyVersion;
    }

    Opened open(Element secret)
    {
        String keyText = Xml.text(secret, "sync".equals(secret.getTagName()) ? "secret_key" : "secretkey");
        String body = Xml.text(secret, "body");
        byte[] key = unwrap(keyText);
        if (key == null)
        {
            return null;
        }
        for (int cipher = key.length == 8 ? 0 : 1; cipher < 2; cipher++)
        {
            try
            {
                byte[] plain = decrypt(cipher, key, body);
                if (plain == null)
                {
                    continue;
                }
                if (plain.length > 1 && (plain[0] & 0xff) == 0x1f && (plain[1] & 0xff) == 0x8b)
                {
                    plain = BackendServer.gunzip(plain);
                }
                String text = new String(plain, StandardCharsets.UTF_8).replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
                Element request = Xml.parse("sync".equals(secret.getTagName()) ? "<root>" + text + "</root>" : text);
                if (request != null)
                {
                    Opened o = new Opened();
                    o.request = request;
                    o.key = key;
                    o.cipher = cipher;
                    return o;
                }
            }
            catch (Exception e)
            {
                // not this cipher
            }
        }
        return null;
    }

    String seal(Opened opened, String inner)
    {
        return seal(opened, inner, "secret");
    }

    String seal(Opened opened, String inner, String root)
    {
        String result = Xml.text(Xml.parse(inner), "result");
        String body;
        try
        {
            byte[] zipped = BackendServer.gzip(inner.getBytes(StandardCharsets.UTF_8));
            body = encrypt(opened.cipher, opened.key, zipped);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + "><result>" + Xml.escape(result) + "</result><body>"
                + body + "</body></" + root + ">";
    }

    /** Text the app sent under the server's RSA key (the sync head's token), or null. */
    String unwrapText(String text)
    {
        byte[] plain = unwrap(text);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private byte[] unwrap(String keyText)
    {
        try
        {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            return rsa.doFinal(Base64.getMimeDecoder().decode(keyText));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static byte[] decrypt(int cipher, byte[] key, String text) throws Exception
    {
        switch (cipher)
        {
            case 0:
                return EncryptFactory.desDecryptBytes(key, text);
            default:
                return EncryptFactory.decrypt(key, text);
        }
    }

    private static String encrypt(int cipher, byte[] key, byte[] data) throws Exception
    {
        return cipher == 0 ? EncryptFactory.desEncrypt(key, data) : EncryptFactory.encryptBytes(key, data);
    }
}
