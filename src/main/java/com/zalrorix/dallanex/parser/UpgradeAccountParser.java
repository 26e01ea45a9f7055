package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.entity.NameValueEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**升级账号的请求与解析,请求体加密发送<br>
 */
public final class UpgradeAccountParser extends DataSource {
	/** 空名称 */
	private String emptyValue = "";
	/** 上下文对象 */
	private Context context = null;
	/** 会话key */
	private byte[] sessionKey = null;
	
	public UpgradeAccountParser(Context context) {
		this.context = context;
		/** 生成会话密钥 */
		this.sessionKey = EncryptFactory.generateDesKey();
	}

	/** 解析返回包结果主体 */
	private void parseResultBody(String packetContent, NameValueEntity entity) {
		XmlPullParser parser = XmlParsers.createParser(packetContent);
		if (null != parser) {
			LogWriter.printLog(Log.INFO, "UpgradeAccountParser", "------- UpgradeBindAccountParser body content = "+ packetContent);
			try {
				int eventType = parser.getEventType();
				String currentTag = null;
				while (XmlPullParser.END_DOCUMENT != eventType) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						currentTag = parser.getName();
						break;
					case XmlPullParser.END_TAG:
						currentTag = "";
						break;
					case XmlPullParser.TEXT:
						String nodeValue = parser.getText();
						if ("result".equals(currentTag)) {
							entity.setValue(nodeValue);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.reportException(context,
						"UpgradeAccountParserpublic BaseEntity myParserResultBody packetContent = "
								+ packetContent, e);
				e.printStackTrace();
			} catch (IOException e) {
				LogWriter.reportException(context,
						"UpgradeAccountParserpublic BaseEntity myParserResultBody packetContent = "+ packetContent, e);
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final String getKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		StringBuffer imBuffer = new StringBuffer();
		imBuffer.append("<dns version=\"\">");
		imBuffer.append("<mode>bi_1.14</mode>");
		imBuffer.append("<trace>");
		imBuffer.append(String.valueOf(System.currentTimeMillis()));
		imBuffer.append("</trace>");
		imBuffer.append("<mobile_net_type>");
		imBuffer.append(SystemIdentifier.getNetworkType());
		imBuffer.append("</mobile_net_type>");
		imBuffer.append("<uuid>");
		imBuffer.append(SystemIdentifier.getUniqueId());
		imBuffer.append("</uuid>");
		imBuffer.append("<version>");
		imBuffer.append(SystemIdentifier.getVersionName());
		imBuffer.append("</version>");
		// 传递账号信息
		AccountManager2 am = AccountManager2.getInstance();
		imBuffer.append("<open_nick>");
		imBuffer.append(StringUtil.escapeXml(am.getUserValue(PrefKey.USER_NAME)));
		imBuffer.append("</open_nick>");
		// 传递在线账户
		if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
			imBuffer.append("<account>");
			imBuffer.append(am.getUserValue(PrefKey.USER_ID));
			imBuffer.append("</account>");
			imBuffer.append("<status>");
			imBuffer.append("0");
			imBuffer.append("</status>");
		}
		// 传递历史账户信息
		else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(am.getUserValue(PrefKey.LAST_USER_ID))) {
			imBuffer.append("<account>");
			imBuffer.append(am.getUserValue(PrefKey.LAST_USER_ID));
			imBuffer.append("</account>");
			imBuffer.append("<status>");
			imBuffer.append("1");
			imBuffer.append("</status>");
		}
		// 传递空账户信息
		else {
			imBuffer.append("<account>");
			imBuffer.append("</account>");
		}
		imBuffer.append("</dns>");
		LogWriter.printLog(Log.INFO,"UpgradeAccountParser","------- UpgradeAccountParser = "+ imBuffer.toString());
		String imStr = imBuffer.toString();
		String bodyStr = "";
		String secretKeyStr = "";
		if (null != imStr) {
			try {
				// 压缩后用会话密钥加密,压缩失败时直接加密原文
				byte[] gzipBytes = NetUtil.gzipCompress(imStr.getBytes("UTF-8"));
				if (null != gzipBytes) {
					bodyStr = EncryptFactory.desEncrypt(sessionKey,gzipBytes);
				} else {
					bodyStr = EncryptFactory.desEncryptString(sessionKey,imStr);
				}
				// 公钥加密会话密文
				secretKeyStr = EncryptFactory.rsaEncrypt(EncryptFactory.getPublicKey(),sessionKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 签名
		buffer.append("<secret>");
		buffer.append("<head>");
		buffer.append("<sign>");
		String mySha1 = "";
		try {
			mySha1 = EncryptFactory.sha1(EncryptFactory.getPartnerId()+ bodyStr + EncryptFactory.getDesKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		buffer.append(mySha1);
		buffer.append("</sign>");
		buffer.append("<publickey_version>");
		buffer.append(EncryptFactory.getKeyVersion());
		buffer.append("</publickey_version>");
		buffer.append("<secretkey>");
		buffer.append(secretKeyStr);
		buffer.append("</secretkey>");
		buffer.append("</head>");
		buffer.append("<body>");
		buffer.append(bodyStr);
		buffer.append("</body>");
		buffer.append("</secret>");
		return buffer.toString();
	}

	@Override
	public final ResultBase lookup(String packetContent) {
		LogWriter.printLog(Log.INFO,"UpgradeAccountParser","------- UpgradeAccountParser myParser = "+ packetContent);
		ResultBase result = null;// 结果对象
		NameValueEntity entity = new NameValueEntity();
		result = entity;
		entity.setName(emptyValue);
		if (StringUtil.isNotEmpty(packetContent) && !packetContent.contains("<secret>")) {
			parseResultBody(packetContent, entity);
		} else {
			XmlPullParser parser = XmlParsers.createParser(packetContent);
			if (null == parser) {
				result = new ErrorResult("16");
			} else {
				try {
					int eventType = parser.getEventType();
					String currentTag = null;
					while (XmlPullParser.END_DOCUMENT != eventType) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							currentTag = parser.getName();
							break;
						case XmlPullParser.END_TAG:
							currentTag = "";
							break;
						case XmlPullParser.TEXT:
							String nodeValue = parser.getText();
							if ("body".equals(currentTag)) {
								// 用会话密钥解密body后解压
								try {
									byte[] myIm = EncryptFactory
											.desDecryptBytes(sessionKey, nodeValue);
									myIm = NetUtil.gzipDecompress(myIm);
									parseResultBody(new String(myIm), entity);
								} catch (Exception e) {
									LogWriter
											.reportException(
													context,
													"UpgradeAccountParserpublic BaseEntity myParser packetContent = "
															+ packetContent, e);
									entity.setValue("-1");
								}
							}
							break;
						}
						eventType = parser.next();
					}
				} catch (XmlPullParserException e) {
					LogWriter
							.reportException(
									context,
									"UpgradeAccountParserpublic BaseEntity myParser packetContent = "
											+ packetContent, e);
					e.printStackTrace();
					result = new ErrorResult("16");
				} catch (IOException e) {
					LogWriter
							.reportException(
									context,
									"UpgradeAccountParserpublic BaseEntity myParser packetContent = "
											+ packetContent, e);
					e.printStackTrace();
					result = new ErrorResult("16");
				}
			}
		}
		return result;
	}
}
