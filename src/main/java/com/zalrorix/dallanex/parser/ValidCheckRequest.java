/*
 * Sends a card-check request inside an encrypted envelope and reads the check result back into an
 * AccountEntity. The constructor creates a DES key for each instance. getKey builds the plain dns
 * body, gzips it and DES-encrypts it with that key, RSA-encrypts the key, signs the result and
 * wraps everything in a secret element. lookup decrypts the reply's body element with the same key
 * and passes the plaintext to parseBody, so a reply must be parsed by the same instance that built
 * its request.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.AccountEntity;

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
 * 卡校验请求
 */
public final class ValidCheckRequest extends DataSource {


    private final String resultTag = "result";
    private final String checkTypeTag = "check_type";
    private final String bodyTag = "body";
    private Context context;
    private String name = "";
    private String mobile;
    private String email;
    /**
     * Set once in the constructor and shared by getKey, which encrypts the request with it, and
     * lookup, which decrypts the reply with it. A new instance means a new key.
     */
    private byte[] secretKey = null;
    private String recordId = "";

    /**
     * 卡校验请求 构造函数
     *
     * @param context  上下文
     * @param name     客户姓名
     * @param mobile   手机号码
     * @param email    邮箱
     * @param recordId 本地流水号
     */
    public ValidCheckRequest(Context context, String name, String mobile, String email, String recordId) {
        this.context = context;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.recordId = recordId;
        secretKey = EncryptFactory.generateDesKey();
    }

    /**
     * 获取请求内容
     */
	@Override
    public String getKey() {
        final StringBuffer bussPacket = new StringBuffer();
        bussPacket.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        final StringBuffer body = new StringBuffer();
        body.append("<dns version=\"\">");
        body.append("<mode>bi_1.8</mode>");
        body.append("<trace>").append(System.currentTimeMillis()).append("</trace>");
        // 手机联网类型
        body.append("<mobile_net_type>").append(SystemIdentifier.getNetworkType())
                .append("</mobile_net_type>");
        // 设备号uuid
        body.append("<uuid>").append(SystemIdentifier.getUniqueId()).append("</uuid>");
        // 版本
        body.append("<version>").append(SystemIdentifier.getVersionName()).append("</version>");
        // 姓名
        body.append("<name>").append("<![CDATA[" + name + "]]>").append("</name>");
        // 手机号码
        body.append("<mobile>").append("<![CDATA[" + mobile + "]]>").append("</mobile>");
        // 邮箱
        body.append("<email>").append("<![CDATA[" + email + "]]>").append("</email>");
        // The token is written even when it is empty. The account and status elements follow the
        // same three cases as the other requests: the current user id with status 0, the last user
        // id with status 1, or an empty account with no status.
        final AccountManager2 aManager = AccountManager2.getInstance();
        // 用户令牌
        body.append("<token>").append(
                aManager.getUserValue(PrefKey.KEY_USER_TOKEN)).append(
                "</token>");
        // 已登录
        if (StringUtil
                .isNotEmpty(aManager.getUserValue(PrefKey.USER_ID))) {
            body.append("<account>")
                    .append(aManager.getUserValue(PrefKey.USER_ID)).append("</account>");
            // 状态：0 表示已登录，1 表示未登录
            body.append("<status>").append("0").append("</status>");
        }
        // 未登录
        // 之前登录过
        else if (StringUtil.isEmpty(aManager.getUserValue(PrefKey.USER_ID)) && StringUtil
                .isNotEmpty(aManager.getUserValue(PrefKey.LAST_USER_ID))) {
            body.append("<account>").append(String.valueOf(aManager.getUserValue(PrefKey.LAST_USER_ID)))
                    .append("</account>");
            // 状态：0 表示已登录，1 表示未登录
            body.append("<status>").append("1").append("</status>");
        }
        // 之前未登录过
        else {
            body.append("<account>").append("</account>");
        }
        body.append("</dns>");
        // 明文含用户令牌，只记录长度
        LogWriter.printLog(Log.INFO, "devtag", "valid 加密前 length:" + body.length());
        // 待加密的报文
        String sendBody = body.toString();
        // 加密后的字符串
        String sendBodyEncryptInfo = "";

        // 加密后的desKey
        String desKeyEncryptInfo = "";
        // If any step throws, the exception is only printed and both encrypted strings stay empty,
        // so the envelope is still built and returned with empty secretkey and body values.
        try {
            if (sendBody != null) {
                // The body is encoded as UTF-8 and gzip-compressed before DES encryption. When
                // compression returns null, the uncompressed string is encrypted instead, and the
                // server receives either form under the same tags.
                byte[] gzipBody = NetUtil.gzipCompress(sendBody.getBytes("UTF-8"));
                if (gzipBody != null) {
                    sendBodyEncryptInfo = EncryptFactory.desEncrypt(secretKey, gzipBody);
                } else {
                    sendBodyEncryptInfo = EncryptFactory.desEncryptString(secretKey, sendBody);
                }
                // The per-instance DES key goes into the secretkey element, RSA-encrypted with
                // EncryptFactory's public key, next to the number from getKeyVersion.
                desKeyEncryptInfo = EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(), secretKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The envelope holds a head with sign, publickey_version and secretkey, followed by a body
        // element with the encrypted text. lookup reads the reply's body element in the same way.
        bussPacket.append("<secret>");
        bussPacket.append("<head>");
        String sign = "";
        try {
            // The signature is the SHA-1 of the partner id, the encrypted body text and the value
            // from getDesKey, joined in that order. If hashing fails, the sign element is left
            // empty.
            sign = EncryptFactory.sha1(EncryptFactory.getPartnerId() + sendBodyEncryptInfo + EncryptFactory.getDesKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bussPacket.append("<sign>").append(sign).append("</sign>");
        // 加密公钥版本号
        bussPacket.append("<publickey_version>").append(EncryptFactory.getKeyVersion()).append("</publickey_version>");
        // 加密密钥
        bussPacket.append("<secretkey>").append(desKeyEncryptInfo).append("</secretkey>");
        bussPacket.append("</head>");
        bussPacket.append("<body>").append(sendBodyEncryptInfo).append("</body>");
        bussPacket.append("</secret>");
        LogWriter.printLog(Log.INFO, "devtag", "validcheck up: " + bussPacket.toString());
        return bussPacket.toString();
    }

    /**
     * 卡校验返回解析
     *
     * @param content 返回数据
     * @return 返回 ResultBase
     */
	@Override
    public ResultBase lookup(String content) {

        LogWriter.printLog(Log.INFO, "ValidCheckParser", "validcheck resb: " + content);
        // The caller gets this AccountEntity unless parsing the outer envelope fails. Its code
        // carries recordId, its name the result value and its phone the check_type value.
        AccountEntity ae = new AccountEntity();
        ResultBase result = ae;
        ae.setCode(recordId); //保存请求流水号
        // 有secret标签时先解密body再解析，否则直接解析明文
        if (!StringUtil.isNotEmpty(content) || content.contains("<secret>")) {
            XmlPullParser parser = XmlParsers.createParser(content);
            if (parser == null) {
                return new ErrorResult("16");
            }
            try {
                // currentTag holds the most recent start tag name and is reset to "" at each end
                // tag, so whitespace text between elements is not taken as a tag's value.
                String currentTag = null;
                int eventTyep = parser.getEventType();
                while (eventTyep != XmlPullParser.END_DOCUMENT) {
                    switch (eventTyep) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            currentTag = parser.getName();
                            break;
                        case XmlPullParser.TEXT:
                            String value = parser.getText();
                            // A result element outside the encrypted body sets the name directly,
                            // and one inside the decrypted body sets it again through parseBody.
                            // Whichever comes later in the document is kept.
                            if (resultTag.equals(currentTag)) {
                                ae.setName(value);
                            } else if (bodyTag.equals(currentTag)) {
                                // This reverses getKey: the body text is DES-decrypted with this
                                // instance's secretKey and then gunzipped.
                                try {
                                    // 解密
                                    byte[] base64DecryptByte = NetUtil.gzipDecompress(EncryptFactory.desDecryptBytes(
                                            secretKey, value));
                                    parseBody(new String(base64DecryptByte), ae);
                                } catch (Exception e) {
                                    // A failure while decrypting or decompressing the body marks
                                    // the name as "-1" instead of returning an error, so the
                                    // caller still receives an AccountEntity.
                                    ae.setName("-1");
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            currentTag = "";
                            break;
                        default:
                            break;
                    }
                    eventTyep = parser.next();
                }
            } catch (XmlPullParserException e) {
                // A parse error in the envelope is reported with the full response text and
                // becomes the error result with code "16". Anything already set on ae is
                // discarded.
                LogWriter.reportException(context, "ValidCheckParserpublic BaseEntity myParser packetContent = "
                        + content, e);
                e.printStackTrace();
                return new ErrorResult("16");
            } catch (IOException e) {
                LogWriter.reportException(context, "ValidCheckParserpublic BaseEntity myParser packetContent = "
                        + content, e);
                e.printStackTrace();
                return new ErrorResult("16");
            }
        } else {
            parseBody(content, ae);
        }

        return result;
    }

    /**
     * Reads result into the entity's name and check_type into its phone from plain body XML, and
     * ignores other tags. A null parser returns with no changes. Parse exceptions are reported but
     * not passed on, so ae keeps whatever was set before the error.
     */
    private void parseBody(String bodyContent, AccountEntity ae) {
        final XmlPullParser parser1 = XmlParsers.createParser(bodyContent);
        if (parser1 == null) {
            return;
        }
        try {
            String currentTag = null;
            int eventTyep = parser1.getEventType();
            while (eventTyep != XmlPullParser.END_DOCUMENT) {
                switch (eventTyep) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser1.getName();
                        break;
                    case XmlPullParser.TEXT:
                        String value = parser1.getText();
                        if (resultTag.equals(currentTag)) {
                            ae.setName(value);
                        } else if (checkTypeTag.equals(currentTag)) {
                            ae.setPhone(value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = "";
                        break;
                    default:
                        break;
                }
                eventTyep = parser1.next();
            }
        } catch (XmlPullParserException e) {
            LogWriter.reportException(context, "ValidCheckParserpublic BaseEntity myParserResultBody packetContent = "
                    + bodyContent, e);
            e.printStackTrace();
        } catch (IOException e) {
            LogWriter.reportException(context, "ValidCheckParserpublic BaseEntity myParserResultBody packetContent = "
                    + bodyContent, e);
            e.printStackTrace();
        }
    }
}
