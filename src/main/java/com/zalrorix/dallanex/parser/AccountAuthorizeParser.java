/*
 * Builds an encrypted account-authorization request and reads the reply into an
 * AccountAuthorizeResult. The constructor keeps the account fields and creates one DES key for the
 * instance. getKey gzips the request XML, encrypts it with that key, wraps the key under RSA,
 * signs the result and puts all of it in a <secret> envelope. lookup accepts either a plain reply,
 * or a <secret> reply whose <body> it decrypts with the same instance key and gunzips before
 * myParserResultBody reads the fields.
 */
package com.zalrorix.dallanex.parser;

import android.util.Log;

import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.AccountAuthorizeResult;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import java.io.IOException;

import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AccountAuthorizeParser extends DataSource {

	private String accountId = "";
	private String yxbToken = "";
	private String token = "";
	private String tokenSecret = "";
	private String registPlatform = "";
	
	/**
	 * DES key for this instance, made once in the constructor; getKey encrypts the request body
	 * with it and sends it RSA-wrapped, and lookup decrypts the reply body with it.
	 */
	private byte[] encryptKey = null;
	
	/**
	 * co and ckey are stored as token and tokenSecret and go out as <token> and <token_secret>.
	 */
	public AccountAuthorizeParser(String yxbUserName, String yxbToken
			, String co, String ckey
			, String registPlatform){
		this.accountId = yxbUserName;
		this.yxbToken = yxbToken;
		this.token = co;
		this.tokenSecret = ckey;
		this.registPlatform = registPlatform;
		encryptKey = EncryptFactory.generateDesKey();
	}
	@Override
	public final ResultBase lookup(String packetContent){
		AccountAuthorizeResult retObj = new AccountAuthorizeResult();
		// A response without the <secret> envelope carries the result body directly
		if(StringUtil.isNotEmpty(packetContent) && !packetContent.contains("<secret>")){
			myParserResultBody(packetContent, retObj);
		} else {
			// An empty packet also reaches this branch, because the check above only bypasses the
			// envelope for non-empty text.
			XmlPullParser xmlPullParser = XmlParsers.createParser(packetContent);
			String currentTag = null;
			if (xmlPullParser != null) {
				try {
					int eventType = xmlPullParser.getEventType();
					// The latest start tag ties each TEXT event to its element; only text directly
					// under <body> is used, and <head> contents are not read.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							currentTag = xmlPullParser.getName();
							break;
						case XmlPullParser.TEXT:
							String body = xmlPullParser.getText();
							if ("body".equals(currentTag)) {
								try {
									// Reverses getKey's steps in the opposite order: DES-decrypt
									// with encryptKey, then gunzip, then parse the resulting XML.
									byte[] src = NetUtil.gzipDecompress(
											EncryptFactory.desDecryptBytes(encryptKey, 
											body));
									myParserResultBody(new String(src), retObj);
								} catch(Exception e){
									LogWriter.reportException(SlidingActivity.appContext, "ShumiAccountAuthorizeParser" + "public BaseEntity myParser packetContent = " + packetContent, e);
									retObj.setResult("-1");
								}
							} 
							break;
						case XmlPullParser.END_TAG:
							// Clearing the tag stops whitespace text between elements from being
							// read as the previous element's value.
							currentTag = "";
							break;
						}
						eventType = xmlPullParser.next();
					}
				} catch (XmlPullParserException e) {
					LogWriter.reportException(SlidingActivity.appContext, "ShumiAccountAuthorizeParser" + "public BaseEntity myParser packetContent = " + packetContent, e);
					e.printStackTrace();
					return new ErrorResult("16");
				} catch (IOException e) {
					LogWriter.reportException(SlidingActivity.appContext, "ShumiAccountAuthorizeParser" + "public BaseEntity myParser packetContent = " + packetContent, e);
					e.printStackTrace();
					return new ErrorResult("16");
				}
			} else {
				return new ErrorResult("16");
			}
		}
		return retObj;
	}
	/**
	 * Fills retObj in place: text of <result> goes to setResult and text of <shumi_token_id> to
	 * setShumiTokenId, and other tags are skipped. For
	 * <result>0</result><shumi_token_id>abc</shumi_token_id> it sets result "0" and token id
	 * "abc". If no parser can be made, retObj is left unchanged; a parse error keeps fields
	 * already read but overwrites result with "-1".
	 */
	private static void myParserResultBody(String resultBody, AccountAuthorizeResult retObj){
		XmlPullParser xmlPullParser = XmlParsers.createParser(resultBody);
		String currentTag = null;
		if (xmlPullParser != null) {
			try {
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						currentTag = xmlPullParser.getName();
						break;
					case XmlPullParser.TEXT:
						String value = xmlPullParser.getText();
						if ("result".equals(currentTag)) {
							retObj.setResult(value);
						} else if ("shumi_token_id".equals(currentTag)) {
							retObj.setShumiTokenId(value);
						}
						break;
					case XmlPullParser.END_TAG:
						currentTag = "";
						break;
					}
					eventType = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.reportException(SlidingActivity.appContext, "ShumiAccountAuthorizeParser" + "public BaseEntity myParserResultBody packetContent = " + resultBody, e);
				e.printStackTrace();
				retObj.setResult("-1");
			} catch (IOException e) {
				LogWriter.reportException(SlidingActivity.appContext, "ShumiAccountAuthorizeParser" + "public BaseEntity myParserResultBody packetContent = " + resultBody, e);
				e.printStackTrace();
				retObj.setResult("-1");
			}
		}
	}
	@Override
	public final String getKey() { 
		StringBuffer sbf=new StringBuffer();
		sbf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		StringBuffer sb = new StringBuffer();
		sb.append("<dns version=\"\">");
		sb.append("<mode>" + "bi_10.1" + "</mode>");
		sb.append("<trace>" + String.valueOf(System.currentTimeMillis()) + "</trace>");
		sb.append("<mobile_net_type>" + SystemIdentifier.getNetType() + "</mobile_net_type>");
		sb.append("<uuid>" + SystemIdentifier.getUuid() + "</uuid>");
		sb.append("<account_id>" + accountId + "</account_id>");
		sb.append("<yxb_token>" + yxbToken + "</yxb_token>");
		sb.append("<token>" + token + "</token>");
		sb.append("<token_secret>" + tokenSecret + "</token_secret>");
		sb.append("<regist_platform>" + registPlatform + "</regist_platform>");
		sb.append("</dns>");
		
		LogWriter.printLog(Log.INFO, "ShumiAccountAuthorizeParser", "------- accountLandParser request built");
		// These stay empty if compression or encryption throws, and the envelope is still built
		// with an empty <body> and <secretkey>.
		String desKeyContent = "";
		String keyContent = "";
		String content = sb.toString();
		if(content != null){
			try {
				byte[] srcContent = NetUtil.gzipCompress(
						content.getBytes("UTF-8"));
				// When gzipCompress returns null the uncompressed text is encrypted instead.
				if(srcContent != null){
					desKeyContent = EncryptFactory.desEncrypt(encryptKey, srcContent);
				} else {
					desKeyContent = EncryptFactory.desEncryptString(encryptKey,
							content);
				}
				keyContent = EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(), encryptKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sbf.append("<secret>");
		sbf.append("<head>");
		sbf.append("<sign>");
		String sign = "";
		try {
			// The signature is the SHA-1 of the partner id, the encrypted body and
			// EncryptFactory.getDesKey() joined in that order; if it throws, <sign> is left empty.
			sign = EncryptFactory.sha1(EncryptFactory.getPartnerId() + desKeyContent + EncryptFactory.getDesKey());
		} catch (Exception e){
			e.printStackTrace();
		}
		sbf.append(sign);
		sbf.append("</sign>");
		sbf.append("<publickey_version>");
		sbf.append(EncryptFactory.getKeyVersion());
		sbf.append("</publickey_version>");
		sbf.append("<secretkey>");
		sbf.append(keyContent);
		sbf.append("</secretkey>");
		sbf.append("</head>");
		sbf.append("<body>");
		sbf.append(desKeyContent);
		sbf.append("</body>");
		sbf.append("</secret>");
		LogWriter.printLog(Log.INFO, "ShumiAccountAuthorizeParser", "------- accountLandParser full content = " + sbf.toString());
		return sbf.toString();
	}
}
