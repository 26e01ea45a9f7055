/*
 * Builds a signed, encrypted request carrying open_account, the user's token and account fields,
 * and reads the result text back into a DetailEntity. The constructor makes one symmetric key per
 * instance. getKey gzips the inner dns XML and encrypts it with that key, encrypts the key with
 * the public key, signs the ciphertext and wraps everything in a secret envelope. lookup must run
 * on the same instance, because it decrypts the reply body with that same key; a reply without a
 * secret element is parsed as plain XML.
 */
package com.zalrorix.dallanex.parser;

import android.util.Log;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.DetailEntity;

import java.io.IOException;

import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FindPasswordRequest extends DataSource {
	private final String resultTag = "result";
	private final String bodyTag = "body";
	private String openAccount = "";
	private String sourceTag = "";
	private byte[] secretKey = null;

	public FindPasswordRequest(String account,String sourceTag){
		super();
		this.openAccount = account;
		this.sourceTag = sourceTag; 
		// One key per instance, shared by getKey and lookup; a reply to a request built by another
		// instance cannot be decrypted here.
		secretKey = EncryptFactory.createSecretKey();
	}

	@Override
    public String getKey() {  
		String mode = "bi_1.13";
		StringBuffer xml = new StringBuffer();  
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");  
		StringBuffer body = new StringBuffer();  
		body.append("<dns version=\"\">");  
		body.append("<mode>" + mode + "</mode>");  
		body.append("<trace>" + System.currentTimeMillis() + "</trace>");  
		body.append("<mobile_net_type>" + SystemIdentifier.getNetworkType() +"</mobile_net_type>");  
		body.append("<uuid>" + SystemIdentifier.getUuid()+"</uuid>");  
		body.append("<version>" + SystemIdentifier.getVersion() + "</version>");
		// The caller's account text is XML-escaped, so characters such as < or & keep the body
		// well formed.
		body.append("<open_account>" + StringUtil.escapeXml(openAccount)+"</open_account>");
		
		AccountManager2 userInfo = AccountManager2.getInstance();
		body.append("<token>" + userInfo.getUserValue(PrefKey.KEY_USER_TOKEN) +"</token>");
		
		// Same account rule as the other requests: USER_ID with status 0, else LAST_USER_ID with
		// status 1, else an empty account and no status.
		if(StringUtil.isNotEmpty(userInfo.getUserValue(PrefKey.USER_ID))){			
			body.append("<account>"+userInfo.getUserValue(PrefKey.USER_ID) + "</account>");
			body.append("<status>"+"0"+"</status>");
		}else if (StringUtil.isEmpty(userInfo.getUserValue(PrefKey.USER_ID)) &&
				StringUtil.isNotEmpty(userInfo.getUserValue(PrefKey.LAST_USER_ID))) {
			body.append("<account>"+userInfo.getUserValue(PrefKey.LAST_USER_ID) + "</account>");
			body.append("<status>"+"1"+"</status>");
		}else{
			body.append("<account>"+"</account>");
		}
		
		body.append("</dns>");
		
		LogWriter.printLog(Log.INFO, "hcl", "find 加密前:" + body.length());
		String plaintext = body.toString();//需要加密的内容
		String secretEntity = "";
		String RSAKeyEncryptSk="";
		if (plaintext != null) {
			try {
				// Compress, then encrypt; if gzipCompress returns null the plain text is encrypted
				// as a string instead. Any exception leaves secretEntity or RSAKeyEncryptSk as ""
				// and the envelope is still built.
				byte[] zipByte = NetUtil.gzipCompress(plaintext.getBytes("UTF-8"));	//先压缩再加密
				if(zipByte != null){
					secretEntity = EncryptFactory.encrypt(secretKey, zipByte);
				}else{
					secretEntity = EncryptFactory.encryptText(secretKey, plaintext);//使用此方法来加密字符串，得到密文 
				}				
				// The symmetric key is sent encrypted with the public key, next to the version
				// from getPublicKeyVersion, so the reply side can recover it to read the body.
				RSAKeyEncryptSk = EncryptFactory.encrypt(EncryptFactory.getPublicKey(), secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		xml.append("<secret>");
		xml.append("<head>");
		String signBody = "";
		try {
			// The signature covers prefix + ciphertext + suffix, not the plain text; if signing
			// throws, the sign element is sent empty.
			signBody = EncryptFactory.sign(EncryptFactory.getSignPrefix() + secretEntity + EncryptFactory.getSignSuffix());  //得到签名
		} catch (Exception e) {
			e.printStackTrace();
		}
		xml.append("<sign>" + signBody + "</sign>");// 包体签名
		xml.append("<publickey_version>" + EncryptFactory.getPublicKeyVersion() + "</publickey_version>"); //得到公钥版本
		xml.append("<secretkey>" + RSAKeyEncryptSk + "</secretkey>");  //对称密钥加密后的密文
		xml.append("</head>");
		// Envelope shape: secret holds head (sign, publickey_version, secretkey) and then body
		// with the ciphertext.
		xml.append("<body>" + secretEntity + "</body>");        
		xml.append("</secret>");
		
		LogWriter.printLog(Log.INFO, "hcl", "findpws up: " + xml.length());
		return xml.toString();
	}

	@Override
    public ResultBase lookup(String xml) {
		DetailEntity result = new DetailEntity();
		result.setSourceTag(sourceTag);
		// A non-empty reply without "<secret>" is read as plain XML; an empty or null reply goes
		// to the envelope branch.
		if(StringUtil.isNotEmpty(xml) && !xml.contains("<secret>")){  //未加密报文
			parseResult(xml, result);
		}else{
			XmlPullParser parser = XmlParsers.createParser(xml);
			if (parser != null) {
				try {
					int eventType = parser.getEventType();
					String currentTag = null;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							currentTag = parser.getName();
							break;
						case XmlPullParser.END_TAG:
							currentTag  = parser.getName();
							// The tag name is cleared on every end tag, so only text directly
							// inside body is decrypted.
							currentTag = "";
							break;
						case XmlPullParser.TEXT:
							String nodeValue = parser.getText();
							if(bodyTag.equals(currentTag)){
								byte[] deBuffer = null;
								try {
									// Undoes getKey: decrypts with the instance key, gunzips, then
									// parses the inner XML. A failure here sets result to "-1" and
									// still returns the entity, while envelope XML errors return
									// ErrorResult("16").
									deBuffer = NetUtil.gzipDecompress(EncryptFactory.decrypt(secretKey, nodeValue));
									parseResult(new String(deBuffer), result);
								} catch (Exception e) {
									result.setResult("-1");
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
			} else {
				return new ErrorResult("16");
			}
		}

		return result;
	}
	
	/**
	 * Copies the text of any result element into rslt, and a later one overwrites an earlier one;
	 * parse errors are only printed, so rslt keeps what it had, and a null parser leaves it
	 * untouched.
	 */
	private static void parseResult(String xmlBuf, DetailEntity rslt) {
		XmlPullParser parser = XmlParsers.createParser(xmlBuf);
		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				String currentTag = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						currentTag = parser.getName();
						break;
					case XmlPullParser.END_TAG:
						currentTag  = parser.getName();
						currentTag = "";
						break;
					case XmlPullParser.TEXT:
						String nodeValue = parser.getText();
						if ("result".equals(currentTag)) {
							rslt.setResult(nodeValue);
						}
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
	}
}
