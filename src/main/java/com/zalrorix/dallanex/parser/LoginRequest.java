/*
 * Builds an encrypted login request and turns the server's login reply into an OrderInfoEntity.
 * getKey writes a plain XML parameter document from the constructor's name and password, device
 * values and stored account values. It then gzips the document, DES-encrypts it with the key
 * created in the constructor, RSA-encrypts that key, signs the body with SHA-1, and wraps
 * everything in a secret envelope. lookup parses a plain reply directly with parseResultBody. For
 * an enveloped reply it first decrypts the body with the same instance key, so the reply must be
 * handled by the instance that built the request.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.ContactInfo;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.entity.OrderInfoEntity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.IOException;

import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 登陆解析
 */
public final class LoginRequest extends DataSource {

    /**
     * Each instance gets its own freshly generated DES key, which is used both to encrypt the
     * outgoing body in getKey and to decrypt the reply body in lookup; the tag is later copied
     * into the result's city field.
     */
    public LoginRequest(Context context, String name, String pwd, String tag) {
        this.context = context;
        this.password = pwd;
        this.accountName = name;
        this.extra=tag;
        key = EncryptFactory.generateDesKey();
    }

    /**
     * Walks pull-parser events, keeping the name of the latest start tag in a local key and
     * sending each text event to the setter mapped to that tag. If the parser cannot be created,
     * the method returns without touching model.
     */
    private void parseResultBody(String packetContent,OrderInfoEntity model) {
    	// connInfo is the current contact item: each open_account text creates a new one, and
    	// openid, auth_code, open_type and open_nick texts write into whichever item was created
    	// most recently.
    	ContactInfo connInfo=null;
        String key = null;
        XmlPullParser parser = XmlParsers.createParser(packetContent);
        if (parser == null) {
            return;
        }
        try {
            int iType = parser.getEventType();
            while (iType != XmlPullParser.END_DOCUMENT) {
                switch (iType) {
                case XmlPullParser.START_TAG:
                    key = parser.getName();
                    break;
                case XmlPullParser.TEXT:
                    String value = parser.getText();
                    // Tags map to model fields by position rather than by meaning (result to
                    // bankCode, token to address, login_type to fee, pass_status to extra), so
                    // code reading the entity must follow this table.
                    if ("result".equals(key)) {
                        model.setBankCode(value);
                    } else if ("id".equals(key)) {
                    	model.setBankName(value);
                    } else if ("img_url".equals(key)) {
                    	model.setCardNo(value);
                    } else if ("email".equals(key)) {
                    	model.setCardType(value);
                    } else if ("nickname".equals(key)) {
                    	model.setHolder(value);
                    } else if ("sex".equals(key)) {
                    	model.setPhone(value);
                    } else if ("mobile".equals(key)) {
                    	model.setEmail(value);
                    } else if ("token".equals(key)) {
                    	model.setAddress(value);
                    } else if ("flag".equals(key)) {
                    	model.setZip(value);
                    } else if ("nick_flag".equals(key)) {
                    	model.setAmount(value);
                    } else if ("birth".equals(key)) {
                    	model.setChannel(value);
                    } else if ("constellation".equals(key)) {
                    	model.setRemark(value);
                    } else if ("login_type".equals(key)) {
                    	model.setFee(value);
                    } else if ("last_type".equals(key)) {
                    	model.setStatus(value);
                    } else if ("pass_status".equals(key)) {
                    	model.setExtra(value);
                    }  else if ("openid".equals(key)) {
                    	connInfo.setCode(value);
                    }else if ("auth_code".equals(key)) {
                    	connInfo.setType(value);
                    }else if ("open_type".equals(key)) {
                    	connInfo.setName(value);
                    }else if ("open_account".equals(key)) {
                    	// A new item is created and added for every open_account text, so a reply
                    	// with several bound accounts yields one ContactInfo per open_account, in
                    	// document order.
                    	connInfo=new ContactInfo();
                    	model.addItem(connInfo);
                    	connInfo.setPhone(value);
                    }else if ("open_nick".equals(key)) {
                    	connInfo.setAddress(value);
                    }else if ("shumi_token".equals(key)) {
                    	model.setOrderNo(value);
                    }else if ("shumi_token_secret".equals(key)) {
                    	model.setOrderDate(value);
                    }else if ("shumi_token_id".equals(key)) {
                    	model.setPayType(value);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Clearing key at each end tag means whitespace text between elements matches
                    // no tag and sets nothing.
                    key = "";
                    break;
                }
                iType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Errors are only reported with the whole packet and the method returns normally, so
            // lookup still returns the model with whatever fields were set before the failure.
            LogWriter.reportException(this.context, "YXBAccountLandParser" + "public BaseEntity myParserResultBody" + " packetContent = " + packetContent, e);
            e.printStackTrace();
        } catch (IOException e) {
            LogWriter.reportException(this.context, "YXBAccountLandParser" + "public BaseEntity myParserResultBody" + " packetContent = " + packetContent, e);
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this builds the full request body: a plaintext dns document that is
     * compressed, encrypted and wrapped in a secret envelope whose head carries the signature, the
     * public-key version and the RSA-wrapped DES key.
     */
    @Override
    public final String getKey() {
        // 加密前的参数
        StringBuffer bufferBody = new StringBuffer();
        bufferBody.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        StringBuffer paramBufer = new StringBuffer();
        paramBufer.append("<dns version=\"\">");
        paramBufer.append("<mode>bi_1.9</mode>");
        paramBufer.append("<trace>");
        // trace is the current time in milliseconds, so two calls with the same credentials still
        // produce different plaintexts.
        paramBufer.append(String.valueOf(System.currentTimeMillis()));
        paramBufer.append("</trace>");
        
        paramBufer.append("<mobile_net_type>");
        paramBufer.append(SystemIdentifier.getNetType());
        paramBufer.append("</mobile_net_type>");
        
        paramBufer.append("<uuid>");
        paramBufer.append(SystemIdentifier.getUuid());
        paramBufer.append("</uuid>");
        
        paramBufer.append("<version>");
        paramBufer.append(SystemIdentifier.getVersion());
        paramBufer.append("</version>");
        
        paramBufer.append("<name>");
        // Name and password are placed inside CDATA so characters such as < or & in them are not
        // read as markup.
        paramBufer.append("<![CDATA[" +accountName+ "]]>");
        paramBufer.append("</name>");
        
        paramBufer.append("<password>");
        paramBufer.append("<![CDATA[" +password+ "]]>");
        paramBufer.append("</password>");
        
        AccountManager2 am = AccountManager2.getInstance();

        // Account state picks the account and status elements. With a stored USER_ID the output is
        // that id with status 0. With only LAST_USER_ID it is that id with status 1. With neither,
        // account is empty and no status element is written.
        if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
            paramBufer.append("<account>");
            paramBufer.append(am.getUserValue(PrefKey.USER_ID));
            paramBufer.append("</account>");
            paramBufer.append("<status>");
            paramBufer.append("0");
            paramBufer.append("</status>");
        } else {
                if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID)) && StringUtil.isNotEmpty(am.getUserValue(PrefKey.LAST_USER_ID))) {
                    paramBufer.append("<account>");
                    paramBufer.append(String.valueOf(am.getUserValue(PrefKey.LAST_USER_ID)));
                    paramBufer.append("</account>");
                    paramBufer.append("<status>");
                    paramBufer.append("1");
                    paramBufer.append("</status>");
                } else {
                    paramBufer.append("<account>");
                    paramBufer.append("");
                    paramBufer.append("</account>");
                }
        }
        paramBufer.append("</dns>");
        // 密码不写入日志
        LogWriter.printLog(Log.INFO, "hcl", "land加密前：" + paramBufer.toString().replaceAll("(?s)<password>.*?</password>", "<password>***</password>"));
        String sign = "";
        String secretKey = "";
        String secretStr = "";
        String plainStr = paramBufer.toString();
        if (null != plainStr) {
            try {
                byte[] strByte = plainStr.getBytes("UTF-8");
                // The UTF-8 bytes are gzipped before DES. If gzipCompress returns null, the
                // plaintext string is DES-encrypted uncompressed instead.
                strByte = NetUtil.gzipCompress(strByte);
                if(null != strByte) {
                    secretStr = EncryptFactory.desEncrypt(this.key, strByte);
                } else {
                    secretStr = EncryptFactory.desEncryptString(this.key, plainStr);
                }
                // The per-instance DES key is RSA-encrypted with the public key and sent as
                // secretkey, so the receiver can recover the key that encrypted the body.
                secretKey = EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(), this.key);
            } catch (Exception e) {
                LogWriter.printLog(Log.ERROR, "YXBAccountLandParser" + " getContent()1 ", StackTraces.stackTraceToString(e));
                e.printStackTrace();
            }
        }
        bufferBody.append("<secret>");
        bufferBody.append("<head>");
        try {
            // The signature is SHA-1 over partner id, encrypted body and
            // EncryptFactory.getDesKey() concatenated in that order; changing the order or the
            // body changes the digest.
            sign = EncryptFactory.sha1(EncryptFactory.getPartnerId() + secretStr
                    + EncryptFactory.getDesKey());
        } catch (Exception e) {
            LogWriter.printLog(Log.ERROR, "YXBAccountLandParser" + " getContent() ", StackTraces.stackTraceToString(e));
            e.printStackTrace();
        }
        bufferBody.append("<sign>");
        bufferBody.append(sign);
        bufferBody.append("</sign>");
        bufferBody.append("<publickey_version>");
        bufferBody.append(EncryptFactory.getKeyVersion());
        bufferBody.append("</publickey_version>");
        bufferBody.append("<secretkey>");
        bufferBody.append(secretKey);
        bufferBody.append("</secretkey>");
        bufferBody.append("</head>");
        bufferBody.append("<body>");
        bufferBody.append(secretStr);
        bufferBody.append("</body>");
        bufferBody.append("</secret>");
        // The logged envelope contains only the encrypted body and wrapped key, not the plaintext.
        LogWriter.printLog(Log.INFO, "hcl", "land up: " + bufferBody.toString());
        return bufferBody.toString();

    }
  
    /**
     * Returns the filled model, or ErrorResult("16") when no parser can be created for an
     * enveloped reply or its XML fails. Non-empty content without "<secret>" is treated as a plain
     * reply; anything else, including null or empty, takes the envelope path.
     */
    @Override
    public final ResultBase lookup(String packetContent) {
        LogWriter.printLog(Log.INFO, "YXBAccountLandParser", "land resb: " + packetContent);
        String key = null;
        OrderInfoEntity model=new OrderInfoEntity();
        ResultBase result = model;
        // The tag is set before parsing, so it is present on both complete and partially filled
        // results.
        model.setCity(extra);
        if(StringUtil.isNotEmpty(packetContent) && !packetContent.contains("<secret>")) {
            this.parseResultBody(packetContent,model);
        } else {
            XmlPullParser parser = XmlParsers.createParser(packetContent);
        
            if (parser == null) {
                  return new ErrorResult("16");
            }  else {
            	try {
            		int iType = parser.getEventType();
            		while (iType != XmlPullParser.END_DOCUMENT) {
            			if (iType == XmlPullParser.START_TAG) {
            				key = parser.getName();
            			} else if (iType == XmlPullParser.TEXT) {
            				String value = parser.getText();
            				// A result element in the envelope sets bankCode directly; a result
            				// inside a later decrypted body overwrites it.
            				if ("result".equals(key)) {
            					model.setBankCode(value);
            				} else if ("body".equals(key)) {
            					try {
            						// Reverses getKey: DES-decrypt the body text with this
            						// instance's key, gunzip it, build a string and parse it as a
            						// plain reply.
            						byte[] desBody = EncryptFactory.desDecryptBytes(this.key, value);
            						byte[] body = NetUtil.gzipDecompress(desBody);
            						value = new String(body);
            						this.parseResultBody(value,model);
            					} catch (Exception e) {
            						LogWriter.reportException(this.context, "YXBAccountLandParser"
            								+ "public BaseEntity myParser" + " packetContent = "
            								+ packetContent, e);
            						// A body that cannot be decoded sets bankCode to "-1" and the
            						// loop continues, so the model is still returned rather than
            						// an ErrorResult.
            						model.setBankCode("-1");
            					}
            				}
            			} else if (iType == XmlPullParser.END_TAG) {
            				// 解析到结尾
            				key = "";
            			}
            			iType = parser.next();
            		}
            	} catch (XmlPullParserException e) {
            		LogWriter.reportException(this.context, "YXBAccountLandParser"
            				+ "public BaseEntity myParser" + " packetContent = "
            				+ packetContent, e);
            		e.printStackTrace();
            		// A malformed envelope replaces the result with ErrorResult("16"), discarding
            		// any fields already set on the model.
            		result = new ErrorResult("16");
            	} catch (IOException e) {
            		LogWriter.reportException(this.context, "YXBAccountLandParser"
            				+ "public BaseEntity myParser" + " packetContent = "
            				+ packetContent, e);
            		e.printStackTrace();
            		result = new ErrorResult("16");
            	}
            }
         }
        return result;
    }

    /** 密码 */
    private String password = "";
    private String accountName = "";

    /** 写入结果实体的标签 */
    private String extra = "";
    /** 加密key */
    private byte[] key = null;

    /**
     * Used only to report parse and decoding exceptions.
     */
    private Context context;
}
