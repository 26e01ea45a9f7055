package com.zalrorix.dallanex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.entity.ResultInfo;
import com.zalrorix.dallanex.parser.SignedResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The server's key as the app downloads and parses it, and the sealed envelope the app's ciphers build, at the
 * address the app's resources name.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerEnvelopeTest
{
    private static final String BASE = "http://127.0.0.1:18089";
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        EncryptFactory.setContext(app);
        ResultInfo key = (ResultInfo) new SignedResponseParser(app).parse(
                new String(exchange(BASE + "/publickey", null), StandardCharsets.UTF_8));
        assertNotNull(key);
        app.getSharedPreferences("app_cfg", 0).edit().putString("key_public_keyexponent", key.getMessage())
                .putString("key_public_keymodulus", key.getCode()).putString("key_public_version", key.getUrl()).commit();
    }

    /** Posts body as the app's DataNetConnection does: gzipped from 300 bytes on, answer gzipped when it says so. */
    private static byte[] exchange(String url, byte[] body) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Accept-Encoding", "gzip");
        if (body != null)
        {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (body.length >= 300)
            {
                conn.setRequestProperty("Content-Encoding", "gzip");
                body = gzip(new String(body, StandardCharsets.UTF_8));
            }
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
        }
        InputStream in = "gzip".equals(conn.getContentEncoding()) ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0;)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] gzip(String s) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(s.getBytes(StandardCharsets.UTF_8));
        gz.close();
        return out.toByteArray();
    }

    /** Sends inner sealed as the app seals it (DES session key for des, else AES) and opens the answer. */
    private static String sealed(String inner, boolean des) throws Exception
    {
        byte[] key = des ? EncryptFactory.generateDesKey() : EncryptFactory.newAesKey();
        String body = des ? EncryptFactory.desEncrypt(key, gzip(inner)) : EncryptFactory.encryptBytes(key, gzip(inner));
        String secretKey = des ? EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(), key)
                : EncryptFactory.encryptKey(EncryptFactory.getPublicKey(), key);
        String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><secret><head><sign>"
                + EncryptFactory.sha1(EncryptFactory.getPartnerId() + body + EncryptFactory.getDesKey())
                + "</sign><publickey_version>" + EncryptFactory.getKeyVersion() + "</publickey_version><secretkey>"
                + secretKey + "</secretkey></head><body>" + body + "</body></secret>";
        String answer = new String(exchange(BASE + "/account", request.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        String cipher = answer.substring(answer.indexOf("<body>") + 6, answer.indexOf("</body>"));
        byte[] plain = des ? EncryptFactory.desDecryptBytes(key, cipher) : EncryptFactory.decrypt(key, cipher);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(plain));
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) > 0;)
        {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void codeSentUnderDesMatchesUnderAesOnlyWhenEqual() throws Exception
    {
        String sent = sealed("<dns><mode>bi_1.6</mode><mobile>13700000001</mobile><id></id></dns>", true);
        assertTrue(sent, sent.contains("<result>0</result>"));
        String code = server.state().lastMessageTo("13700000001");
        assertNotNull(code);
        String wrong = sealed("<dns><mode>bi_1.7</mode><mobile>13700000001</mobile><code>x" + code + "</code></dns>", false);
        assertTrue(wrong, wrong.contains("<result>-1</result>"));
        String right = sealed("<dns><mode>bi_1.7</mode><mobile>13700000001</mobile><code>" + code + "</code></dns>", false);
        assertTrue(right, right.contains("<result>0</result>"));
    }

    @Test
    public void envelopeUnderAnotherKeyIsRefused() throws Exception
    {
        byte[] key = EncryptFactory.generateDesKey();
        String request = "<secret><head><secretkey>" + EncryptFactory.desEncrypt(key, key) + "</secretkey></head><body>"
                + EncryptFactory.desEncrypt(key, gzip("<dns><mode>bi_1.6</mode></dns>")) + "</body></secret>";
        String answer = new String(exchange(BASE + "/account", request.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("<result>-14</result>"));
    }
}
