/*
 * Builds an encrypted request for a verification code and decodes the reply into a CardEntity. The
 * constructor creates one DES key per instance. getKey compresses and DES-encrypts the plain
 * request with that key and sends the key itself RSA-encrypted. lookup uses the same key to
 * decrypt the reply body, so one instance must serve both a request and its reply. A reply without
 * a secret envelope is read as plain XML, and in both cases parseResultXml copies the result
 * element into the entity's name.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.CardEntity;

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
 * 获取验证码数据源
 *
 */
public final class AccountVcodeParser extends DataSource {
	private Context context=null;
	private String mobile = "";
	private final String bodyTag = "body";
	private String requestId = "";
	/**
	 * Per-instance DES key, set once in the constructor and shared by getKey for encryption and by
	 * lookup for decryption.
	 */
	private byte[] key = null;

	private String requestTag = "";

	public AccountVcodeParser(Context context, String mobile,
			String requestId, String requestTag) {
		this.context = context;
		this.mobile = mobile;
		this.requestId = requestId;
		this.requestTag = requestTag;
		this.key = EncryptFactory.generateDesKey();
	}

	@Override
	public final String getKey() {
		StringBuffer doc = new StringBuffer();
		doc.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		StringBuffer sb = new StringBuffer();
		sb.append("<dns version=\"\">");
		sb.append("<mode>");
		sb.append("bi_1.6");
		sb.append("</mode>");
		sb.append("<trace>");
		sb.append(System.currentTimeMillis() + "");
		sb.append("</trace>");
		sb.append("<mobile_net_type>");
		sb.append(SystemIdentifier.getNetType());
		sb.append("</mobile_net_type>");
		sb.append("<uuid>");
		sb.append(SystemIdentifier.getUuid());
		sb.append("</uuid>");

		sb.append("<id>");
		sb.append(this.requestId);
		sb.append("</id>");

		sb.append("<mobile>");
		// An empty mobile still yields an empty mobile element, so the element is always present.
		if (StringUtil.isNotEmpty(this.mobile)) {
			sb.append(this.mobile);
		}
		sb.append("</mobile>");
		AccountManager2 manager = AccountManager2.getInstance();
		sb.append("<token>");
		sb.append(manager.getUserValue(PrefKey.KEY_USER_TOKEN));
		sb.append("</token>");
		
		sb.append("<version>");
		sb.append(SystemIdentifier.getAppVersion());
		sb.append("</version>");
		// A logged-in USER_ID is sent with status 0. Otherwise a remembered LAST_USER_ID is sent
		// with status 1. With neither, an empty account element is sent and status is left out.
		if(StringUtil.isNotEmpty(manager.getUserValue(PrefKey.USER_ID))){
			sb.append("<account>");
			sb.append(manager.getUserValue(PrefKey.USER_ID));
			sb.append("</account>");
			
			sb.append("<status>");
			sb.append("0");
			sb.append("</status>");
		}
		else if(StringUtil.isEmpty(manager.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(manager.getUserValue(PrefKey.LAST_USER_ID))){
			sb.append("<account>");
			sb.append(manager.getUserValue(PrefKey.LAST_USER_ID)+"");
			sb.append("</account>");
			
			sb.append("<status>");
			sb.append("1");
			sb.append("</status>");
		}
		else{
			sb.append("<account>");
			sb.append("</account>");
		}
		
		sb.append("</dns>");
		// 明文含用户token，不写入日志
		LogWriter.printLog(Log.INFO, "kjm", "getcode 加密前");

		// 压缩加密
		byte[] zippedByte = null;
		String temp = "";
		String secretkey = "";
		if (sb != null) {

			try {
				// Gzip the UTF-8 plain text and DES-encrypt the bytes; if compression yields null,
				// the plain string is DES-encrypted instead. The key is then RSA-encrypted with
				// the public key so the receiver can recover it. Any exception here leaves temp or
				// secretkey as an empty string, and the envelope is still built with it.
				zippedByte = NetUtil.gzipCompress(sb.toString()
						.getBytes("UTF-8"));
				if (zippedByte != null) {
					temp = EncryptFactory.desEncrypt(key, zippedByte);
				} else {
					temp = EncryptFactory.desEncryptString(key, sb.toString());
				}

				
				secretkey = EncryptFactory.rsaEncrypt(
						EncryptFactory.getPublicKey(), key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		doc.append("<secret>");
		doc.append("<head>");

		String sign = "";
		try {
			// The signature is the SHA-1 of partner id, encrypted body and the getDesKey value,
			// concatenated in that order; on failure it stays empty.
			sign = EncryptFactory.sha1(EncryptFactory.getPartnerId() + temp
					+ EncryptFactory.getDesKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		doc.append("<sign>");
		doc.append(sign);
		doc.append("</sign>");
		doc.append("<publickey_version>");
		doc.append(EncryptFactory.getKeyVersion());
		doc.append("</publickey_version>");
		doc.append("<secretkey>");
		doc.append(secretkey);
		doc.append("</secretkey>");
		doc.append("</head>");

		doc.append("<body>");
		doc.append(temp);
		doc.append("</body>");
		doc.append("</secret>");
		LogWriter.printLog(Log.INFO, "kjm", "getcode up: " + doc.toString());
		return doc.toString();
	}

	@Override
	public final ResultBase lookup(String resb) {
		LogWriter.printLog(Log.INFO, "AccountVcodeParser","getcode resb: " + resb);
		ResultBase result_ = null;
		String tag = "";
		CardEntity entity_ = new CardEntity();
		entity_.setNumber(this.requestTag);
		result_ = entity_;
		// Only a non-empty reply lacking "<secret>" takes the plain path. A null or empty reply
		// goes to the parser branch, where createParser returning null yields ErrorResult("16").
		if (StringUtil.isNotEmpty(resb) && !resb.contains("<secret>")) {
			parseResultXml(resb, entity_);
		} else {
			XmlPullParser parser = XmlParsers.createParser(resb);
			if (parser == null) {
				return new ErrorResult("16");
			} else {

				try {
					// 开始解析
					int eventType = parser.getEventType();

					while (eventType != XmlPullParser.END_DOCUMENT) {

						switch (eventType) {

						case XmlPullParser.START_TAG:
							tag = parser.getName();
							break;

						case XmlPullParser.END_TAG:
							tag = "";
							parser.getName();
							break;

						case XmlPullParser.TEXT:

							String value_ = parser.getText();
							if (this.bodyTag.equals(tag)) {
								byte[] content = null;
								try {
									// Reverses getKey: DES-decrypt the body text with this
									// instance's key, gunzip it, then parse it. Any failure marks
									// the entity name as "-1" instead of returning an error.
									content = EncryptFactory.desDecryptBytes(
											key, value_);
									content = NetUtil.gzipDecompress(content);
									parseResultXml(new String(content),
											entity_);								

								} catch (Exception e) {									
									entity_.setName("-1");									
								}

							}
							break;

						}

						eventType = parser.next();
					}
				} catch (XmlPullParserException e) {

					e.printStackTrace();
					return new ErrorResult("16");
				} catch (IOException e) {
					e.printStackTrace();
					return new ErrorResult("16");
				}

			}
		}

		return result_;
	}

	/**
	 * Walks the XML and stores the text of each result element in the entity name, so with several
	 * result elements the last one wins. Parse errors are only printed, leaving whatever name was
	 * already set.
	 */
	private static void parseResultXml(String resb, CardEntity entity_) {
		int type = -1;
		String tag = "";
		final String resultTag = "result";

		XmlPullParser parser = XmlParsers.createParser(resb);
		if (parser != null) {

			try {
				type = parser.getEventType();

				while (type != XmlPullParser.END_DOCUMENT) {

					switch (type) {

					case XmlPullParser.START_TAG:
						tag = parser.getName();
						break;

					case XmlPullParser.END_TAG:
						parser.getName();
						// Clearing the tag on every end tag keeps whitespace text after a closing
						// result tag from overwriting the value.
						tag = "";
						break;

					case XmlPullParser.TEXT:
						String value = parser.getText();
						if (resultTag.equals(tag)) {
							entity_.setName(value);
						}
						break;
					}
					type = parser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
