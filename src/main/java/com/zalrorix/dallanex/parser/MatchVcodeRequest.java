/*
 * Builds an encrypted request that checks a verification code for an id and a mobile number, and
 * reads the reply into a TokenEntity. The constructor makes one AES key for the instance. getKey
 * gzips and encrypts the payload XML with that key, wraps the key with the public key and signs
 * the cipher text. lookup decrypts the reply body with the same key, so both calls must use one
 * instance. Parse failures are reported through LogWriter together with the stored Context and the
 * packet text.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.TokenEntity;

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
 * 匹配验证码的用户中心
 */
public final class MatchVcodeRequest extends DataSource {

    /**
     * Used only as the context passed to LogWriter.reportException when parsing fails.
     */
    private Context context = null;
    private String id = "";
    private String code = "";// 验证码
    private String mobile = "";// 手机号
    private String channel = "";//渠道号
    /**
     * Created once in the constructor and shared by getKey, which encrypts with it, and lookup,
     * which decrypts with it.
     */
    private byte[] aesKey = null;
    private final String bodyTag = "body";

    public MatchVcodeRequest(Context context, String id, String code, String mobile, String channel) {
        this.context = context;
        this.id = id;
        this.code = code;
        this.mobile = mobile;
        this.channel = channel;

        // Making the key here keeps it the same for the request and its reply; lookup would fail
        // to decrypt a reply if getKey used a different key.
        this.aesKey = EncryptFactory.newAesKey();
    }

    /**
     * Reads the reply document and stores the text of the result element on the entity through
     * setName; other elements are ignored, and a null parser leaves the entity unchanged.
     */
    private void parseMatchResult(String packetContent, TokenEntity myTokenEntity) {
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
                    currentTag = parser.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    String nodeValue = parser.getText();

                    // The result value goes into the name field, which is the same field lookup
                    // sets to "-1" when decoding fails.
                    if ("result".equals(currentTag)) {
                        myTokenEntity.setName(nodeValue);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String nameTag = parser.getName();
                    // Clearing the tag on each close stops trailing whitespace from replacing the
                    // stored result.
                    currentTag = "";
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // On a parse error, the whole packet is reported with the exception and parsing stops;
            // values already stored stay.
            LogWriter.reportException(context, "MatchVcodeParserpublic BaseEntity myParserResultBody packetContent = " + packetContent, e);
            e.printStackTrace();
        } catch (IOException e) {
            LogWriter.reportException(context, "MatchVcodeParserpublic BaseEntity myParserResultBody packetContent = " + packetContent, e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the full request: an XML declaration, then a secret envelope holding the signature,
     * public-key version, wrapped AES key and encrypted payload.
     */
    @Override
    public final String getKey() {
        StringBuffer wholeBodyBuffer = new StringBuffer();
        wholeBodyBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        StringBuffer requestBuffer = new StringBuffer();
        requestBuffer.append("<dns version=\"\">");

        requestBuffer.append("<mode>bi_1.7</mode>");

        requestBuffer.append("<trace>");
        // The current time in milliseconds is the trace, so each call yields a different payload.
        requestBuffer.append(String.valueOf(System.currentTimeMillis()));
        requestBuffer.append("</trace>");

        requestBuffer.append("<mobile_net_type>");
        requestBuffer.append(SystemIdentifier.getNetType());
        requestBuffer.append("</mobile_net_type>");

        requestBuffer.append("<uuid>");
        requestBuffer.append(SystemIdentifier.getUuid());
        requestBuffer.append("</uuid>");

        // id and code are appended as given, without escapeXml.
        requestBuffer.append("<id>");
        requestBuffer.append(id);
        requestBuffer.append("</id>");

        requestBuffer.append("<code>");
        requestBuffer.append(code);
        requestBuffer.append("</code>");

        requestBuffer.append("<mobile>");
        // The mobile element is always present, and it is left empty when no mobile number was
        // given.
        if (StringUtil.isNotEmpty(mobile)) {
            requestBuffer.append(mobile);
        }
        requestBuffer.append("</mobile>");

        AccountManager2 am = AccountManager2.getInstance();
        // There is no token override here; the stored user token is always sent.
        requestBuffer.append("<token>");
        requestBuffer.append(am.getUserValue(PrefKey.KEY_USER_TOKEN));
        requestBuffer.append("</token>");

        requestBuffer.append("<version>");
        requestBuffer.append(SystemIdentifier.getVersion());
        requestBuffer.append("</version>");
        // Account choice: USER_ID "u1" sends u1 with status 0; USER_ID empty with LAST_USER_ID
        // "u0" sends u0 with status 1; with both empty the account element is empty and no status
        // is sent.
        if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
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
        LogWriter.printLog(Log.INFO, "hcl", "matchcode 加密前");

        String bodyCipher = "";
        String secretKey = "";
        String sendBodyDataStr = requestBuffer.toString();
        if (sendBodyDataStr != null) {
            try {
                // The UTF-8 payload is gzipped before encryption; a null result from compression
                // falls back to encrypting the plain text.
                byte[] objgzBytes = NetUtil.gzipCompress(sendBodyDataStr.getBytes("UTF-8"));
                if (objgzBytes != null) {
                    bodyCipher = EncryptFactory.encryptBytes(aesKey, objgzBytes);
                } else {
                    bodyCipher = EncryptFactory.encryptText(aesKey, sendBodyDataStr);
                }
                // The AES key is sent in secretkey, encrypted with the public key.
                secretKey = EncryptFactory.encryptKey(EncryptFactory.getPublicKey(), aesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        wholeBodyBuffer.append("<secret>");
        wholeBodyBuffer.append("<head>");
        String sign = "";
        try {
            // The signature is taken over prefix + cipher text + suffix; if signing fails, the
            // sign element is empty.
            sign = EncryptFactory.sign(EncryptFactory.getSignPrefix() + bodyCipher + EncryptFactory.getSignSuffix());
        } catch (Exception e) {
            e.printStackTrace();
        }
        wholeBodyBuffer.append("<sign>");
        wholeBodyBuffer.append(sign);
        wholeBodyBuffer.append("</sign>");
        wholeBodyBuffer.append("<publickey_version>");
        wholeBodyBuffer.append(EncryptFactory.getPublicKeyVersion());
        wholeBodyBuffer.append("</publickey_version>");
        wholeBodyBuffer.append("<secretkey>").append(secretKey).append("</secretkey>");
        wholeBodyBuffer.append("</head>");
        wholeBodyBuffer.append("<body>");
        wholeBodyBuffer.append(bodyCipher);
        wholeBodyBuffer.append("</body>");
        wholeBodyBuffer.append("</secret>");
        LogWriter.printLog(Log.INFO, "hcl", "matchcode up: " + wholeBodyBuffer.toString());
        return wholeBodyBuffer.toString();
    }

    /**
     * Returns a TokenEntity holding the channel and the parsed result, or an ErrorResult("16")
     * when the outer envelope can't be parsed.
     */
    @Override
    public final ResultBase lookup(String response) {
        LogWriter.printLog(Log.INFO, "MatchVcodeParser", "matchcode resb: " + response);
        String packetContent = response;
        int eventType;
        ResultBase myResultBase = null;

        TokenEntity myTokenEntity = new TokenEntity();
        myResultBase = myTokenEntity;
        String currentTag = null;
        // The channel passed to the constructor is copied onto the result as its number, whatever
        // the reply says.
        myTokenEntity.setNumber(channel);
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
                                // Decrypts the body text with this instance's key, gunzips it and
                                // decodes it with the platform default charset before parsing it
                                // into the same entity.
                                byte[] bodyBytes = EncryptFactory.decrypt(aesKey, bodyStr);
                                byte[] respbody = NetUtil.gzipDecompress(bodyBytes);
                                responseBody = new String(respbody);
                                LogWriter.printLog(Log.INFO, "hcl", "parser matchcode" + "content body is " + responseBody);

                                parseMatchResult(responseBody, myTokenEntity);
                            } catch (Exception e) {
                                // A body that can't be decrypted or decompressed is reported, and
                                // its name is set to "-1"; the envelope walk goes on.
                                LogWriter.reportException(context,
                                        "MatchVcodeParserpublic BaseEntity myParser packetContent = " + packetContent, e);
                                myTokenEntity.setName("-1");
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        parser.getName();
                        // Resetting on each close keeps whitespace after </body> from being
                        // decrypted as a second body.
                        currentTag = "";
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                LogWriter.reportException(context, "MatchVcodeParserpublic BaseEntity myParser packetContent = " + packetContent, e);
                e.printStackTrace();
                // A broken envelope replaces the entity with an error result, discarding any
                // result already parsed.
                myResultBase = new ErrorResult("16");
            } catch (IOException e) {
                LogWriter.reportException(context, "MatchVcodeParserpublic BaseEntity myParser packetContent = " + packetContent, e);
                e.printStackTrace();
                myResultBase = new ErrorResult("16");
            }

        } else {

            // Plain replies are parsed directly, without decryption.
            parseMatchResult(packetContent, myTokenEntity);

        }
        return myResultBase;
    }
}
