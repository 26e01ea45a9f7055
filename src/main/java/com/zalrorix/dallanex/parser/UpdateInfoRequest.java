/*
 * Sends a user-profile update and reads the reply into a ParamEntity. getKey builds a parameter
 * document from the constructor's values, adding the optional ones only when non-empty, plus the
 * stored token and account state. It then gzips the document, DES-encrypts it with the
 * per-instance key, RSA-wraps that key and signs the body in the same secret envelope format.
 * lookup parses a plain reply directly, or decrypts the envelope body with the same key and passes
 * it to parseResultBody, which keeps only result, nickname and constellation.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.entity.ParamEntity;
import com.zalrorix.dallanex.log.LogWriter;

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

public final class UpdateInfoRequest extends DataSource {

	/**
	 * Parameters arrive in an order different from the fields' (birth first, tag last); the tag
	 * becomes the result's type, and a fresh DES key is generated for this request.
	 */
	public UpdateInfoRequest(Context context, String birth, String nickname,
			String email, String mobile, String userId, String code,
			String sex, String tag) {
		this.context = context;
		this.birth = birth;
		this.email = email;
		this.mobile = mobile;
		this.userId = userId;
		this.code = code;
		this.sex = sex;
		this.sourceTag = tag;
		this.nickname = nickname;
		key = EncryptFactory.generateDesKey();
	}

	/**
	 * Tracks the latest start-tag name and maps text under result to code, nickname to value and
	 * constellation to description; every other tag is ignored.
	 */
	private void parseResultBody(String packetContent,ParamEntity model) {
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
					if ("result".equals(key)) {
						model.setCode(value);
					} else if ("nickname".equals(key)) {
						model.setValue(value);
					} else if ("constellation".equals(key)) {
						model.setDescription(value);
					}
					break;
				case XmlPullParser.END_TAG:
					// Clearing key at each end tag keeps whitespace between elements from being
					// written into the model.
					key = "";
					break;
				}
				iType = parser.next();
			}

		} catch (XmlPullParserException e) {
			// Parse errors are only reported, so the caller keeps the partially filled model.
			LogWriter.reportException(this.context, "AccountUnLandParser"
					+ "public BaseEntity myParserResultBody"
					+ " packetContent = " + packetContent, e);
			e.printStackTrace();
		} catch (IOException e) {
			LogWriter.reportException(this.context, "AccountUnLandParser"
					+ "public BaseEntity myParserResultBody"
					+ " packetContent = " + packetContent, e);
			e.printStackTrace();
		}
	}

	@Override
	public final String getKey() {
		// 加密前的参数
		StringBuffer bufferBody = new StringBuffer();
		bufferBody.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		StringBuffer paramBufer = new StringBuffer();

		paramBufer.append("<dns version=\"\">");
		paramBufer.append("<mode>bi_1.5</mode>");
		paramBufer.append("<trace>");
		paramBufer.append(String.valueOf(System.currentTimeMillis()));
		paramBufer.append("</trace>");

		paramBufer.append("<mobile_net_type>");
		paramBufer.append(SystemIdentifier.getNetType());
		paramBufer.append("</mobile_net_type>");

		paramBufer.append("<uuid>");
		paramBufer.append(SystemIdentifier.getUuid());
		paramBufer.append("</uuid>");

		paramBufer.append("<id>");
		// StringBuffer.append writes a null String as the text "null", so a null userId or code
		// appears literally in the document.
		paramBufer.append(userId);
		paramBufer.append("</id>");

		if (mobile != null && !mobile.equals("")) {
			paramBufer.append("<mobile>");
			paramBufer.append(mobile);
			paramBufer.append("</mobile>");
		}
		if (email != null && !email.equals("")) {
			paramBufer.append("<email>");
			// email and nickname are free text, so they are wrapped in CDATA to keep markup
			// characters from breaking the document.
			paramBufer.append("<![CDATA[" + email + "]]>");
			paramBufer.append("</email>");
		}
		if (nickname != null && !nickname.equals("")) {
			paramBufer.append("<nickname>");
			paramBufer.append("<![CDATA[" + nickname + "]]>");
			paramBufer.append("</nickname>");
		}

		if (sex != null && !sex.equals("")) {
			paramBufer.append("<sex>");
			paramBufer.append(sex);
			paramBufer.append("</sex>");
		}
		paramBufer.append("<code>");
		paramBufer.append(code);
		paramBufer.append("</code>");

		if (birth != null && !birth.equals("")) {
			paramBufer.append("<birth>");
			paramBufer.append(birth);
			paramBufer.append("</birth>");
		}

		AccountManager2 am = AccountManager2.getInstance();
		paramBufer.append("<token>");
		// The session token comes from stored user values rather than from the constructor.
		paramBufer.append(am.getUserValue(PrefKey.KEY_USER_TOKEN));
		paramBufer.append("</token>");

		paramBufer.append("<version>");
		paramBufer.append(SystemIdentifier.getVersion());
		paramBufer.append("</version>");
		

		// Same account and status choice as the login request: USER_ID gives status 0, only
		// LAST_USER_ID gives status 1, and neither gives an empty account with no status.
		if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
			paramBufer.append("<account>");
			paramBufer.append(am.getUserValue(PrefKey.USER_ID));
			paramBufer.append("</account>");
			paramBufer.append("<status>");
			paramBufer.append("0");
			paramBufer.append("</status>");
		} else {
			if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
					&& StringUtil.isNotEmpty(am
							.getUserValue(PrefKey.LAST_USER_ID))) {
				paramBufer.append("<account>");
				paramBufer.append(String.valueOf(am
						.getUserValue(PrefKey.LAST_USER_ID)));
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
		// token不写入日志
		LogWriter.printLog(Log.INFO, "hcl", "加密前:" + paramBufer.toString().replaceAll("(?s)<token>.*?</token>", "<token>***</token>"));
		String sign = "";
		String secretKey = "";
		String secretStr = "";
		String plainStr = paramBufer.toString();
		if (null != plainStr) {
			try {
				byte[] strByte = plainStr.getBytes("UTF-8");
				// Compressed bytes are DES-encrypted; if compression returns null, the raw string
				// is encrypted instead.
				strByte = NetUtil.gzipCompress(strByte);
				if (null != strByte) {
					secretStr = EncryptFactory.desEncrypt(this.key, strByte);
				} else {
					secretStr = EncryptFactory.desEncryptString(this.key,
							plainStr);
				}
				secretKey = EncryptFactory.rsaEncrypt(
						EncryptFactory.getPublicKey(), this.key);
			} catch (Exception e) {

				// Failures here are not logged, and the envelope is still built with whatever
				// secretStr and secretKey hold.
				e.printStackTrace();
			}
		}
		bufferBody.append("<secret>");
		bufferBody.append("<head>");
		try {
			// The signature covers partner id, encrypted body and getDesKey() in that order, so it
			// depends on the exact encrypted text.
			sign = EncryptFactory.sha1(EncryptFactory.getPartnerId()
					+ secretStr + EncryptFactory.getDesKey());
		} catch (Exception e) {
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
		LogWriter.printLog(Log.INFO, "hcl", "updateinfo up: " + bufferBody.toString());
		return bufferBody.toString();
	}

	
	/**
	 * Unlike the login reply, a result element at envelope level is ignored here; only the
	 * decrypted body fills the model. The plain or envelope choice follows the same "<secret>"
	 * test.
	 */
	@Override
	public final ResultBase lookup(String packetContent) {
		LogWriter.printLog(Log.INFO, "AccountUnLandParser", "AccountUpdateInfo parser: " + packetContent);
		String key = null;
		ParamEntity model=new ParamEntity();
		ResultBase result = model;
	
			model.setType(this.sourceTag);
		
		if (StringUtil.isNotEmpty(packetContent) && !packetContent.contains("<secret>")) {
			this.parseResultBody(packetContent,model);
		} else {
			XmlPullParser parser = XmlParsers.createParser(packetContent);
			if (parser == null) {
				return new ErrorResult("16");
			} else {
				try {
					int iType = parser.getEventType();
					while (iType != XmlPullParser.END_DOCUMENT) {
						switch (iType) {
						case XmlPullParser.START_TAG:
							key = parser.getName();
							break;
						case XmlPullParser.TEXT:
							String value = parser.getText();
							if ("body".equals(key)) {
								try {
									// Decryption uses this instance's key and must be followed by
									// gunzip, mirroring how getKey built the body.
									byte[] desBody = EncryptFactory
											.desDecryptBytes(this.key, value);
									byte[] body = NetUtil
											.gzipDecompress(desBody);
									value = new String(body);
									this.parseResultBody(value,model);
								} catch (Exception e) {
									LogWriter.reportException(
											this.context,
											"AccountUnLandParser"
													+ "public BaseEntity myParser"
													+ " packetContent = " + packetContent,
											e);
									// A body that cannot be decoded marks code as "-1" while the
									// model is still returned.
									model.setCode("-1");
								}
							}
							break;
						case XmlPullParser.END_TAG:
							key = "";
							break;
						}
						iType = parser.next();
					}
				} catch (XmlPullParserException e) {
					LogWriter.reportException(this.context, "AccountUnLandParser"
							+ "public BaseEntity myParser" + " packetContent = "
							+ packetContent, e);
					e.printStackTrace();
					// An unparseable envelope replaces the result with ErrorResult("16"), dropping
					// the model and its type.
					result = new ErrorResult("16");
				} catch (IOException e) {
					LogWriter.reportException(this.context, "AccountUnLandParser"
							+ "public BaseEntity myParser" + " packetContent = "
							+ packetContent, e);
					e.printStackTrace();
					result = new ErrorResult("16");
				}
			}
		}
		return result;
	}

	
	/** 加密key */
    private byte[] key = null;
	/** 性别 */
	private String sex ="";
	/** 生日日期 */
	private String birth;
	/** 邮箱 */
	private String email  ="";
	/** 手机号 */
	private String mobile = "";
	private String userId = "";
	private String code  = "";
	private String nickname  = "";

	/** 写入结果实体的标签 */
	private String sourceTag = "";

	/**
	 * Used only when reporting exceptions.
	 */
	private Context context;
}
