/*
 * Builds the XML request body that sends a user's profile fields and parses the reply's result
 * code into a MyInfoResult. The constructor captures the mobile number, nickname, sex, mail and
 * image. getKey writes these together with device fields and the account block, and lookup reads
 * only the text of the result element. A reply that cannot be parsed yields ErrorResult 16
 * instead.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.MyInfoResult;
import com.zalrorix.dallanex.log.LogWriter;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UserInfoRequest extends DataSource {

	private String logTag = "MyInfoParser";
	/**
	 * This is the only reply element that lookup reads; all other tags are ignored.
	 */
	private final String resultTag = "result";


	private String nickName = ""; // 昵称
	private String sex = ""; // 性别
	private String mail = ""; // mail地址
	private String image = ""; // 头像图片
	private String mobileNumber = "";
	
	private Context context = null;
	
	/**
	 * 构造函数
	 */
	public UserInfoRequest(String mobileNumber, String nickName,
			String sex, String mail, String image, Context context) {
		super();
		// Values are stored as given, and getKey appends them verbatim, so a null argument becomes
		// the text null in the body.
		this.mobileNumber = mobileNumber;
		this.nickName = nickName;
		this.sex = sex;
		this.mail = mail;
		this.image = image;
		this.context = context;
	}

	@Override
	public final String getKey() {
		StringBuffer upMessage = new StringBuffer();
		upMessage.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		upMessage.append("<dns version=\"\">");
		upMessage.append("<mode>bi_6.4</mode>");
		upMessage.append("<trace>");
		long time = System.currentTimeMillis();
		upMessage.append(String.valueOf(time));
		upMessage.append("</trace>");
		upMessage.append("<mobile_net_type>");
		upMessage.append(SystemIdentifier.getNetworkType());
		upMessage.append("</mobile_net_type>");
		upMessage.append("<uuid>");
		upMessage.append(SystemIdentifier.getUniqueId());
		upMessage.append("</uuid>");
		upMessage.append("<mobile_number>");
		upMessage.append(this.mobileNumber);
		upMessage.append("</mobile_number>");
		// The nickname is sent under the element name nike_name, exactly as spelled here.
		upMessage.append("<nike_name>");
		upMessage.append(this.nickName);
		upMessage.append("</nike_name>");
		upMessage.append("<sex>");
		upMessage.append(this.sex);
		upMessage.append("</sex>");
		upMessage.append("<mail>");
		upMessage.append(this.mail);
		upMessage.append("</mail>");
		upMessage.append("<image>");
		upMessage.append(this.image);
		upMessage.append("</image>");

		upMessage.append("<version>");
		upMessage.append(SystemIdentifier.getVersionName());
		upMessage.append("</version>");

		AccountManager2 accountManager = AccountManager2.getInstance();
		// USER_ID wins with status 0, else LAST_USER_ID is sent with status 1, else an empty
		// account element is written with no status.
		if (StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.USER_ID))) {
			upMessage.append("<account>");
			upMessage.append(accountManager.getUserValue(PrefKey.USER_ID));
			upMessage.append("</account>");
			upMessage.append("<status>");
			upMessage.append("0");
			upMessage.append("</status>");
		} else if (StringUtil.isEmpty(accountManager.getUserValue(PrefKey.USER_ID)) &&
				StringUtil.isNotEmpty(accountManager.getUserValue(PrefKey.LAST_USER_ID))) {
			upMessage.append("<account>");
			upMessage.append(String.valueOf(accountManager.getUserValue(PrefKey.LAST_USER_ID)));
			upMessage.append("</account>");
			upMessage.append("<status>");
			upMessage.append("1");
			upMessage.append("</status>");
		} else {
			upMessage.append("<account>");
			upMessage.append("</account>");
		}
		
		upMessage.append("</dns>");
		return upMessage.toString();
	}

	@Override
	public final ResultBase lookup(final String packetContent) {
		ResultBase resb = null;
		String tagName = null;
		MyInfoResult mir = new MyInfoResult();
		resb = mir;
		XmlPullParser pullParser = XmlParsers.createParser(packetContent);
		if (pullParser == null) {
			resb = new ErrorResult("16");
		} else {
			try {
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // 解析到文档开始标记
						break;
					case XmlPullParser.START_TAG: // 解析到标签开始标记
						// Every start tag updates tagName, so the next text event is checked
						// against result.
						tagName = pullParser.getName();

						break;
					case XmlPullParser.TEXT: // 读取到文本内容信息
						String temp = pullParser.getText();
						// For example, the reply dns containing result 0 sets the code to 0; if
						// result appears more than once, the last one wins.
						if (resultTag.equals(tagName)) {
							mir.setCode(temp);
						} 
						break;
					case XmlPullParser.END_TAG: // 解析到标签结束标记
						// Clearing tagName stops whitespace after the closing result tag from
						// overwriting the code.
						tagName = "";
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
				// Parse failures replace the MyInfoResult with ErrorResult 16, even if a result
				// code was already read.
				resb = new ErrorResult("16");
			} catch (IOException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
				resb = new ErrorResult("16");
			}
		}
		return resb;
	}
}
