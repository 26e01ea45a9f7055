/*
 * Requests recovery of a payment password through an encrypted envelope and decodes the reply into
 * a DetailEntity. A DES key is generated once in the constructor. getKey builds a mode bi_1.10
 * request, gzips it, encrypts it with that key, RSA-wraps the key, signs the ciphertext with SHA-1
 * and places everything inside a secret element. lookup parses a plain reply directly, or decrypts
 * and gunzips the body of an envelope with the same key. Both paths hand the XML to
 * parseResultBody, so only the instance that built the request can read an encrypted reply.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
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
 * 支付密码找回
 */
public final class FindPasswordParser extends DataSource {
	private Context context;
	private String nickname = "";
	private String type = "";
	private String name = "";
	private String account = "";
	private String isPass;
	/**
	 * Per-instance DES key shared by getKey, which encrypts with it, and lookup, which decrypts
	 * with it; repeated getKey calls reuse the same key.
	 */
	private byte[] key = null;

	public FindPasswordParser(Context context, String name, String is_pass,
			String type, String nickname, String account) {
		super();
		this.context = context;
		this.type = type;
		this.nickname = nickname;
		this.name = name;
		this.account = account;
		this.isPass = is_pass;
		key = EncryptFactory.generateDesKey();
	}

	@Override
	public String getKey() {
		StringBuffer packet = new StringBuffer();
		packet.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		StringBuffer buffer = new StringBuffer();
		buffer.append("<dns version=\"\">");
		buffer.append("<mode>bi_1.10</mode>");
		buffer.append("<trace>");
		buffer.append(String.valueOf(System.currentTimeMillis()));
		buffer.append("</trace>");
		buffer.append("<mobile_net_type>");
		buffer.append(SystemIdentifier.getNetworkType());
		buffer.append("</mobile_net_type>");
		buffer.append("<uuid>");
		buffer.append(SystemIdentifier.getUniqueId());
		buffer.append("</uuid>");
		buffer.append("<version>"+SystemIdentifier.getVersionName()+"</version>");
		buffer.append("<name>");
		// CDATA lets the name contain characters such as < or & without breaking the XML.
		buffer.append("<![CDATA[" + name + "]]>");
		buffer.append("</name>");
		buffer.append("<type>");
		buffer.append(type);
		buffer.append("</type>");
		buffer.append("<is_pass>");
		buffer.append(isPass);
		buffer.append("</is_pass>");
		buffer.append("<nickname>");
		// An empty nickname yields an empty nickname element without a CDATA section.
		if (StringUtil.isNotEmpty(nickname)) {
			buffer.append("<![CDATA[" + nickname + "]]>");
		}
		buffer.append("</nickname>");
		AccountManager2 manager = AccountManager2.getInstance();
		// Account block: current user id with status 0, otherwise last user id with status 1,
		// otherwise an empty account with no status.
		if (StringUtil.isNotEmpty(manager.getUserValue(PrefKey.USER_ID))) {
			buffer.append("<account>");
			buffer.append(manager.getUserValue(PrefKey.USER_ID));
			buffer.append("</account>");
			buffer.append("<status>");
			buffer.append("0");
			buffer.append("</status>");
		} else if (StringUtil.isEmpty(manager.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(manager.getUserValue(PrefKey.LAST_USER_ID))) {
			buffer.append("<account>");
			buffer.append(String.valueOf(manager.getUserValue(PrefKey.LAST_USER_ID)));
			buffer.append("</account>");
			buffer.append("<status>");
			buffer.append("1");
			buffer.append("</status>");
		} else {
			buffer.append("<account>");
			buffer.append("</account>");
		}
		buffer.append("</dns>");
		// 明文内容不写入日志，只记录长度
		LogWriter.printLog(Log.INFO, "dev", "find 加密前 length:" + buffer.length());
		String encryptData = "";
		String desKey = "";
		if (null != buffer) {
			try {

				// Compresses the UTF-8 bytes of the inner document before encryption.
				byte[] bs = NetUtil.gzipCompress(buffer.toString().getBytes(
						"UTF-8"));
				if (null != bs) {// 压缩成功则加密压缩后的数据
					encryptData = EncryptFactory.desEncrypt(key, bs);
				} else {// 压缩失败则加密原数据
					encryptData = EncryptFactory.desEncryptString(key,
							buffer.toString());
				}

				// The DES key is RSA-encrypted with the public key and sent in secretkey.
				desKey = EncryptFactory.rsaEncrypt(EncryptFactory
						.getPublicKey(), key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		packet.append("<secret>");
		// 安全协议校验头
		packet.append("<head>");
		// 签名
		String sign = "";
		try {
			// Signs the concatenation of partner id, ciphertext and the value from
			// EncryptFactory.getDesKey(); if hashing fails, an empty sign is sent.
			sign = EncryptFactory.sha1(EncryptFactory.getPartnerId()
					+ encryptData + EncryptFactory.getDesKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		packet.append("<sign>");
		packet.append(sign);
		packet.append("</sign>");
		packet.append("<publickey_version>");
		// Tells the receiver which public key version wrapped the DES key.
		packet.append(EncryptFactory.getKeyVersion());
		packet.append("</publickey_version>");
		packet.append("<secretkey>");
		packet.append(desKey);
		packet.append("</secretkey>");
		packet.append("</head>");

		// 加密内容体
		packet.append("<body>");
		packet.append(encryptData);
		packet.append("</body>");
		packet.append("</secret>");
		LogWriter.printLog(Log.INFO, "dev", "findpws up: " + packet.toString());
		return packet.toString();
	}

	@Override
	public ResultBase lookup(String xml){
		LogWriter.printLog(Log.INFO, "FindPasswordParser", "findpws resb: "
				+ xml);
        ResultBase result = null;
		DetailEntity entity = new DetailEntity();
        result = entity;
		// The account passed to the constructor is stored as bankName before parsing, so it is
		// present on the entity whatever the reply holds.
		entity.setBankName(account);
		// A non-empty reply without a secret element is read as a plain result document; empty,
		// null or enveloped replies go through the decrypting path.
		if (StringUtil.isNotEmpty(xml)&&!xml.contains("<secret>")) {
			parseResultBody(xml, entity);
		} else {
			XmlPullParser parser = XmlParsers.createParser(xml);
            if (parser == null) {
                result = new ErrorResult("16");
            } else {
                try {
                    int flag = parser.getEventType();
                    String value = null;
                    while (flag != XmlPullParser.END_DOCUMENT) {
                        switch (flag) {
                            case XmlPullParser.START_TAG: {
                                value = parser.getName();
                                break;
                            }
                            case XmlPullParser.TEXT: {
                                String text = parser.getText();
                                if ("body".equals(value)) {
                                    try {
                                        // The body text is DES-decrypted with the instance key and
                                        // then gunzipped; new String(bs) decodes the bytes with
                                        // the platform default charset.
                                        byte[] bs = NetUtil.gzipDecompress(EncryptFactory.desDecryptBytes(key, text));
                                        String body = new String(bs);
                                        // 解密内容不写入日志，只记录长度
                                        LogWriter.printLog(Log.INFO, "dev", "parser content body length is " + body.length());
                                        parseResultBody(body, entity);
                                    } catch (Exception e) {
                                        // A failed decrypt or decompress sets code -1 but still
                                        // returns the entity instead of an ErrorResult.
                                        LogWriter.reportException(context, "FindPasswordParserpublic BaseEntity myParser packetContent = " + xml, e);
                                        entity.setCode("-1");
                                    }
                                }
                                break;
                            }
                            case XmlPullParser.END_TAG: {
                                value = parser.getName();
                                // Clearing value after each closing tag keeps text between
                                // elements from being taken as body.
                                value = "";
                                break;
                            }
                        }
                        flag = parser.next();
                    }

                } catch (XmlPullParserException e) {
                    LogWriter.reportException(context, "FindPasswordParserpublic BaseEntity myParser packetContent = " + xml, e);
                    e.printStackTrace();
                    result = new ErrorResult("16");
                } catch (IOException e) {
                    LogWriter.reportException(context, "FindPasswordParserpublic BaseEntity myParser packetContent = " + xml, e);
                    e.printStackTrace();
                    result = new ErrorResult("16");
                }
            }
        }
		return result;
	}

	/**
	 * 解析结果协议
	 */
	private void parseResultBody(String packetContent, DetailEntity entity) {
		XmlPullParser parser = XmlParsers.createParser(packetContent);
        // A null parser returns without touching the entity, so only bankName stays set.
        if(parser==null){
            return ;
        }
		try {
			int flag = parser.getEventType();
			String tag = null;
			while (flag != XmlPullParser.END_DOCUMENT) {
				switch (flag) {
				case XmlPullParser.START_TAG: {
					tag = parser.getName();
					break;
				}
				case XmlPullParser.TEXT: {
					String text = parser.getText();
					// Mapping: result goes to code, mobile to type, last_type to bankCode,
					// account_id to status and token to remark.
					if ("result".equals(tag)) {
						entity.setCode(text);

					} else if ("mobile".equals(tag)) {
						entity.setType(text);

					} else if ("last_type".equals(tag)) {
						entity.setBankCode(text);

					} else if ("account_id".equals(tag)) {
						entity.setStatus(text);
					} else if ("token".equals(tag)) {
						entity.setRemark(text);
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					tag = parser.getName();
					// The tag is cleared so whitespace after a closing tag is not read as a value.
					tag = "";
					break;
				}
				}
				flag = parser.next();
			}
		} catch (XmlPullParserException e) {
			LogWriter.reportException(context, "FindPasswordParserpublic BaseEntity myParserResultBody packetContent = " + packetContent, e);
			e.printStackTrace();
		} catch (IOException e) {
			LogWriter.reportException(context, "FindPasswordParserpublic BaseEntity myParserResultBody packetContent = " + packetContent, e);
			e.printStackTrace();
		}
	}
}
