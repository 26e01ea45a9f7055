/*
 * Builds an encrypted request that sets a new password, sending the old one only for type "1", and
 * reads the server's reply into a DetailEntity. The constructor makes one AES key for the
 * instance. getKey puts the payload XML together, gzips it, encrypts it with that key, wraps the
 * key with the public key and signs the cipher text. lookup later decrypts the reply body with the
 * same key, so getKey and lookup must run on the same instance. Both the outer envelope and the
 * decrypted inner reply are walked with an XmlPullParser, and parseFindResult pulls out the result
 * code.
 */
package com.zalrorix.dallanex.parser;

import android.util.Log;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.DetailEntity;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * 找回密码和修改密码解析器
 *
 */
public final class ChangePasswordRequest extends DataSource {
    /**
     * Chooses which fields are sent: only "1" adds the old password. It must be non-null, because
     * getKey calls type.equals on it.
     */
    private String type = "";
    private String oldPassword = null;
    private String newPassword = null;
    private String loginName = "";
    /**
     * Optional token override set through setToken; while it is null, getKey sends the stored user
     * token instead.
     */
    private String token = null;
    /**
     * Optional account override set through setAccount; when it is non-null it takes precedence
     * over both stored user ids.
     */
    private String account = null;
    /**
     * Created once per instance and used both to encrypt the request body in getKey and to decrypt
     * the reply body in lookup.
     */
    private byte[] aesKey = null;
    private final String resultTag = "result";
    private final String bodyTag = "body";

    public ChangePasswordRequest(String type, String oldPassword, String newPassword, String loginName) {
        this.type = type;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.loginName = loginName;

        // Creating the key here rather than in getKey keeps it the same between building the
        // request and reading its reply; a new key on each call would leave lookup unable to
        // decrypt.
        this.aesKey = EncryptFactory.newAesKey();
    }

    /**
     * 找回密码返回报文解析
     */
    private static void parseFindResult(String packetContent, DetailEntity myDetailEntity) {
        // If no parser can be created, the method returns at once and leaves the entity's code
        // unset.
        XmlPullParser parser = null;
        parser = XmlParsers.createParser(packetContent);
        if (parser == null) {
            return;
        }
        int eventType;
        String currentTag = null;
        try {
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {

                } else if (eventType == XmlPullParser.START_TAG) {
                    // Remembers the open element so the text node that follows can be matched to
                    // it.
                    currentTag = parser.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    String nodeValue = parser.getText();

                    // Only text directly inside a result element is kept, and it is stored as the
                    // entity's code; every other element is ignored.
                    if ("result".equals(currentTag)) {
                        myDetailEntity.setCode(nodeValue);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String nameTag = parser.getName();

                    // Clearing the tag on each close stops whitespace that follows </result> from
                    // overwriting the code just stored.
                    currentTag = "";
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Parse errors are swallowed, so a code stored before the error stays on the entity.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole request: an XML declaration, then a secret envelope whose head holds the
     * signature, the public-key version and the wrapped AES key, and whose body holds the
     * encrypted payload built below.
     */
    @Override
    public final String getKey() {
        StringBuffer wholeStringBuffer = new StringBuffer();
        wholeStringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        StringBuffer requestBuffer = new StringBuffer();
        // Plain payload document; it is never sent as it is, only in compressed and encrypted form
        // inside the body element.
        requestBuffer.append("<dns version=\"\">");

        requestBuffer.append("<mode>bi_1.12</mode>");

        requestBuffer.append("<trace>");
        // The trace is the current time in milliseconds, so two calls produce different payloads
        // and different cipher text.
        requestBuffer.append(String.valueOf(System.currentTimeMillis()));
        requestBuffer.append("</trace>");

        requestBuffer.append("<mobile_net_type>");
        requestBuffer.append(SystemIdentifier.getNetType());
        requestBuffer.append("</mobile_net_type>");

        requestBuffer.append("<uuid>");
        requestBuffer.append(SystemIdentifier.getUuid());
        requestBuffer.append("</uuid>");

        requestBuffer.append("<version>");
        requestBuffer.append(SystemIdentifier.getVersion());
        requestBuffer.append("</version>");

        requestBuffer.append("<type>");
        requestBuffer.append(type);
        requestBuffer.append("</type>");// 类型

        // Both passwords pass through escapeXml so characters such as < or & can't break the
        // payload structure.
        if (type.equals("1")) {

            requestBuffer.append("<oldpwd>");
            requestBuffer.append(StringUtil.escapeXml(oldPassword));
            requestBuffer.append("</oldpwd>"); // 旧密码
        }

        requestBuffer.append("<newpwd>");
        requestBuffer.append(StringUtil.escapeXml(newPassword));
        requestBuffer.append("</newpwd>"); // 新密码

        AccountManager2 am = AccountManager2.getInstance();
        // A token given through setToken wins; otherwise the stored token is read from
        // AccountManager2.
        if (token == null) {
            requestBuffer.append("<token>");
            requestBuffer.append(am.getUserValue(PrefKey.KEY_USER_TOKEN));
            requestBuffer.append("</token>");
        } else {
            requestBuffer.append("<token>");
            requestBuffer.append(token);
            requestBuffer.append("</token>");
        }
        // Account choice, for example: after setAccount("a") the payload sends a with status 1;
        // with no override and USER_ID "u1" it sends u1 with status 0; with USER_ID empty and
        // LAST_USER_ID "u0" it sends u0 with status 1; with both empty it sends an empty account
        // and no status element.
        if (account != null) {
            requestBuffer.append("<account>");
            requestBuffer.append(account);
            requestBuffer.append("</account>");
            requestBuffer.append("<status>").append("1").append("</status>");
        } else if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
            requestBuffer.append("<account>");
            requestBuffer.append(am.getUserValue(PrefKey.USER_ID));
            requestBuffer.append("</account>");
            requestBuffer.append("<status>").append("0").append("</status>");
        } else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
                && StringUtil.isNotEmpty(am.getUserValue(PrefKey.LAST_USER_ID))) {
            requestBuffer.append("<account>");
            requestBuffer.append(String.valueOf(am.getUserValue(PrefKey.LAST_USER_ID)));
            requestBuffer.append("</account>");
            requestBuffer.append("<status>").append("1").append("</status>");
        } else {
            requestBuffer.append("<account>");
            requestBuffer.append("</account>");
        }

        requestBuffer.append("</dns>");
        LogWriter.printLog(Log.INFO, "hcl", "find 加密前");

        String bodyCipher = "";
        String secretKey = "";
        String sendBodyDataStr = requestBuffer.toString();
        if (sendBodyDataStr != null) {
            try {
                // The payload is compressed from its UTF-8 bytes before encryption; if compression
                // returns null, the uncompressed text is encrypted instead.
                byte[] objgzBytes = NetUtil.gzipCompress(sendBodyDataStr.getBytes("UTF-8"));
                if (objgzBytes != null) {
                    bodyCipher = EncryptFactory.encryptBytes(aesKey, objgzBytes);
                } else {
                    bodyCipher = EncryptFactory.encryptText(aesKey, sendBodyDataStr);
                }
                // The AES key itself travels in the secretkey element, encrypted by encryptKey
                // with the public key.
                secretKey = EncryptFactory.encryptKey(EncryptFactory.getPublicKey(), aesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        wholeStringBuffer.append("<secret>");
        wholeStringBuffer.append("<head>");
        String sign = "";
        try {
            // The signature covers prefix + cipher text + suffix, not the plain payload; if
            // signing fails, the sign element is sent empty.
            sign = EncryptFactory.sign(EncryptFactory.getSignPrefix() + bodyCipher + EncryptFactory.getSignSuffix());
        } catch (Exception e) {
            e.printStackTrace();
        }
        wholeStringBuffer.append("<sign>");
        wholeStringBuffer.append(sign);
        wholeStringBuffer.append("</sign>");
        wholeStringBuffer.append("<publickey_version>");
        wholeStringBuffer.append(EncryptFactory.getPublicKeyVersion());
        wholeStringBuffer.append("</publickey_version>");
        wholeStringBuffer.append("<secretkey>").append(secretKey).append("</secretkey>");
        wholeStringBuffer.append("</head>");
        wholeStringBuffer.append("<body>");
        wholeStringBuffer.append(bodyCipher);
        wholeStringBuffer.append("</body>");
        wholeStringBuffer.append("</secret>");
        LogWriter.printLog(Log.INFO, "hcl", "findpws up: " + wholeStringBuffer.toString());
        return wholeStringBuffer.toString();
    }

    /**
     * Returns a DetailEntity that carries the login name and the parsed code, or an
     * ErrorResult("16") when the outer envelope can't be read.
     */
    @Override
    public final ResultBase lookup(String response) {
        String packetContent = response;
        int eventType;
        ResultBase myResultBase = null;

        DetailEntity myDetailEntity = new DetailEntity();
        myResultBase = myDetailEntity;

        String currentTag = null;
        myDetailEntity.setBankName(loginName);
        // 加密报文：先解密 body 再解析
        if (!StringUtil.isNotEmpty(packetContent) || packetContent.contains("<secret>")) {
            String bodyStr = "";
            String responseBody = "";

            XmlPullParser parser = XmlParsers.createParser(packetContent);
            if (parser == null) {
                // Without a parser, the error result is returned in place of the entity.
                myResultBase = new ErrorResult("16");
                return myResultBase;
            }

            try {
                eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                    } else if (eventType == XmlPullParser.START_TAG) {
                        currentTag = parser.getName();
                    } else if (eventType == XmlPullParser.TEXT) {
                        String nodeValue = parser.getText();

                        if (bodyTag.equals(currentTag)) {
                            bodyStr = nodeValue;
                            try {
                                // Decrypts with this instance's key, gunzips the result, and
                                // decodes the bytes with the platform default charset before
                                // parsing the inner document into the same entity.
                                byte[] bodyBytes = EncryptFactory.decrypt(aesKey, bodyStr);
                                byte[] respbody = NetUtil.gzipDecompress(bodyBytes);
                                responseBody = new String(respbody);

                                parseFindResult(responseBody, myDetailEntity);
                            } catch (Exception e) {
                                // A body that fails to decrypt, decompress or decode is marked
                                // with code "-1", and the envelope walk carries on.
                                myDetailEntity.setCode("-1");
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        parser.getName();
                        // Resetting here keeps whitespace after </body> from being taken as
                        // another body and decrypted.
                        currentTag = "";
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // A broken envelope replaces the entity with an error result, even if a body was
                // already parsed into it.
                myResultBase = new ErrorResult("16");
            } catch (IOException e) {
                e.printStackTrace();
                myResultBase = new ErrorResult("16");
            }

        } else {

            // Plain replies skip decryption and are read straight into the entity.
            parseFindResult(packetContent, myDetailEntity);
        }
        return myResultBase;
    }

    /**
     * Takes effect only if called before getKey, which reads the field while building the request.
     */
    public final void setToken(String token) {
        this.token = token;

    }

    /**
     * Must be called before getKey; a non-null value is sent with status 1.
     */
    public final void setAccount(String currentUser) {
        this.account = currentUser;

    }

}
