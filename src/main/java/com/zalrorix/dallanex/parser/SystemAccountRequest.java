/*
 * Builds an encrypted request that asks for a system account with a chosen nickname, and reads the
 * reply into a UserEntity. The constructor makes one AES key for the instance. getKey gzips and
 * encrypts the payload XML with that key, wraps the key with the public key and signs the cipher
 * text. lookup decrypts the reply body with the same key, so both calls belong to one instance.
 * parseSystemAccount maps the result and system_nick elements onto the entity.
 */
package com.zalrorix.dallanex.parser;

import android.util.Log;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.UserEntity;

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
 * 生成系统帐号解析类
 *
 */
public final class SystemAccountRequest extends DataSource {

    private String type = "";
    private String nickname;
    /**
     * Never sent; lookup copies it onto the result through setPhone.
     */
    private String extraInfo = "";//附加参数
    /**
     * Created once in the constructor and used to encrypt the request in getKey and to decrypt the
     * reply in lookup.
     */
    private byte[] aesKey = null;
    private final String resultTag = "result";
    private final String bodyTag = "body";
    private final String nickTag = "system_nick";

    public SystemAccountRequest(String type, String nickname, String extraInfo) {
        this.nickname = nickname;
        this.type = type;
        this.extraInfo = extraInfo;

        // The key must stay the same between getKey and lookup, or the reply body could not be
        // decrypted.
        this.aesKey = EncryptFactory.newAesKey();
    }

    /**
     * Walks the reply document and sets the entity's name from result and its code from
     * system_nick; a null parser leaves the entity unchanged, and parse errors are swallowed.
     */
    private static void parseSystemAccount(String packetContent, UserEntity mUserEntity) {

        XmlPullParser parser = XmlParsers.createParser(packetContent);
        if (parser == null) {
            return;
        }

        LogWriter.printLog(Log.INFO, "GenSystemAccountParser", "生成系统账号 下行报文:" + packetContent);

        int eventType;
        String currentTag = null;
        try {
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        break;
                    case XmlPullParser.TEXT:

                        String nodeValue = parser.getText();

                        // For example, <result>0</result><system_nick>n1</system_nick> gives name
                        // "0" and code "n1".
                        if ("result".equals(currentTag)) {
                            mUserEntity.setName(nodeValue);
                        } else if ("system_nick".equals(currentTag)) {
                            mUserEntity.setCode(nodeValue);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing on each close stops whitespace between elements from
                        // overwriting the values just stored.
                        currentTag = "";
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an XML declaration followed by a secret envelope with the signature, public-key
     * version, wrapped AES key and encrypted payload.
     */
    @Override
    public final String getKey() {
        // requestBuffer holds the outer document, while signBuffer holds the plain payload that is
        // later encrypted, not signed directly.
        StringBuffer requestBuffer = new StringBuffer();
        requestBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        StringBuffer signBuffer = new StringBuffer();
        signBuffer.append("<dns version=\"\">");

        signBuffer.append("<mode>bi_1.11</mode>");

        signBuffer.append("<trace>");
        // The current time in milliseconds is the trace, so each call yields different cipher
        // text.
        signBuffer.append(String.valueOf(System.currentTimeMillis()));
        signBuffer.append("</trace>");

        signBuffer.append("<mobile_net_type>");
        signBuffer.append(SystemIdentifier.getNetType());
        signBuffer.append("</mobile_net_type>");

        signBuffer.append("<uuid>");
        signBuffer.append(SystemIdentifier.getUuid());
        signBuffer.append("</uuid>");

        signBuffer.append("<version>");
        signBuffer.append(SystemIdentifier.getVersion());
        signBuffer.append("</version>");

        signBuffer.append("<type>");
        signBuffer.append(type);
        signBuffer.append("</type>");

        // 添加参数nickname
        signBuffer.append("<nickname>");
        // The nickname is escaped so characters such as < or & can't break the payload.
        signBuffer.append(StringUtil.escapeXml(nickname));
        signBuffer.append("</nickname>");


        AccountManager2 am = AccountManager2.getInstance();
        signBuffer.append("<token>");
        // The stored user token is always sent; there is no override here.
        signBuffer.append(am.getUserValue(PrefKey.KEY_USER_TOKEN));
        signBuffer.append("</token>");
        // Account choice: USER_ID "u1" sends u1 with status 0; USER_ID empty with LAST_USER_ID
        // "u0" sends u0 with status 1; with both empty the account is empty and no status is sent.
        if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
            signBuffer.append("<account>");
            signBuffer.append(am.getUserValue(PrefKey.USER_ID));
            signBuffer.append("</account>");
            signBuffer.append("<status>").append("0").append("</status>");
        } else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
                && StringUtil.isNotEmpty(am.getUserValue(PrefKey.LAST_USER_ID))) {
            signBuffer.append("<account>");
            signBuffer.append(String.valueOf(am.getUserValue(PrefKey.LAST_USER_ID)));
            signBuffer.append("</account>");
            signBuffer.append("<status>").append("1").append("</status>");
        } else {
            signBuffer.append("<account>");
            signBuffer.append("</account>");
        }

        signBuffer.append("</dns>");
        LogWriter.printLog(Log.INFO, "GenSystemAccountParser", "生成系统账号 加密前");

        String bodyCipher = "";
        String secretKey = "";
        String sendBodyDataStr = signBuffer.toString();
        if (sendBodyDataStr != null) {
            try {
                // The UTF-8 payload is gzipped first; if compression returns null, the plain text
                // is encrypted instead.
                byte[] objgzBytes = NetUtil.gzipCompress(sendBodyDataStr.getBytes("UTF-8"));
                if (objgzBytes != null) {
                    bodyCipher = EncryptFactory.encryptBytes(aesKey, objgzBytes);
                } else {
                    bodyCipher = EncryptFactory.encryptText(aesKey, sendBodyDataStr);
                }
                // The AES key is encrypted with the public key and sent in secretkey.
                secretKey = EncryptFactory.encryptKey(EncryptFactory.getPublicKey(), aesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // append returns the same buffer, so the envelope follows the XML declaration already in
        // requestBuffer.
        StringBuffer wholeRequestBuffer = requestBuffer.append("<secret>").append("<head>");
        String sign = "";
        try {
            // The signature covers prefix + cipher text + suffix; if signing fails, an empty sign
            // is sent.
            sign = EncryptFactory.sign(EncryptFactory.getSignPrefix() + bodyCipher + EncryptFactory.getSignSuffix());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String signAndVersion = wholeRequestBuffer.append("<sign>").append(sign).append("</sign>")
                .append("<publickey_version>").append(EncryptFactory.getPublicKeyVersion()).append("</publickey_version>")
                .append("<secretkey>").append(secretKey).append("</secretkey>").append("</head>").toString();
        // Copying into a new buffer keeps the same text, so the result matches appending to the
        // first buffer.
        wholeRequestBuffer = new StringBuffer(signAndVersion);
        wholeRequestBuffer.append("<body>").append(bodyCipher).append("</body>")
                .append("</secret>");


        return wholeRequestBuffer.toString();
    }

    /**
     * Returns a UserEntity carrying extraInfo as its phone plus the parsed name and code, or an
     * ErrorResult("16") when the envelope can't be parsed.
     */
    @Override
    public final ResultBase lookup(String response) {
        String packetContent = response;
        ResultBase result = null;

        UserEntity mUserEntity = new UserEntity();
        result = mUserEntity;
        mUserEntity.setPhone(extraInfo);
        String currentTag = null;
        // 加密报文：先解密 body 再解析
        if (!StringUtil.isNotEmpty(packetContent) || packetContent.contains("<secret>")) {
            String responseBody = "";
            XmlPullParser parser = XmlParsers.createParser(packetContent);
            if (parser == null) {
                // Without a parser, the error result is returned in place of the entity.
                result = new ErrorResult("16");
                return result;
            }
            int eventType;
            try {
                eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.START_TAG:
                            currentTag = parser.getName();
                            break;
                        case XmlPullParser.TEXT:

                            String nodeValue = parser.getText();

                            if (bodyTag.equals(currentTag)) {
                                responseBody = nodeValue;
                                try {
                                    // Decrypts the body with this instance's key, gunzips it and
                                    // decodes it with the platform default charset before parsing
                                    // it into the same entity.
                                    byte[] bodyBytes = EncryptFactory.decrypt(aesKey, responseBody);
                                    byte[] respbody = NetUtil.gzipDecompress(bodyBytes);
                                    String responseBodyStr = new String(respbody);

                                    parseSystemAccount(responseBodyStr, mUserEntity);

                                } catch (Exception e) {
                                    // A body that fails to decrypt or decompress sets the name to
                                    // "-1", and the envelope walk continues.
                                    mUserEntity.setName("-1");
                                }
                            }

                            break;
                        case XmlPullParser.END_TAG:

                            // Resetting here stops whitespace after </body> from being treated as
                            // another body.
                            currentTag = "";
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // A broken envelope replaces the entity with an error result, even if a body was
                // already parsed.
                result = new ErrorResult("16");
            } catch (IOException e) {
                e.printStackTrace();
                result = new ErrorResult("16");
            }

        } else {
            // Plain replies are read straight into the entity, without decryption.
            parseSystemAccount(packetContent, mUserEntity);

        }
        return result;
    }
}
