/*
 * Builds the add-to-collection request for mode bi_6.1 from the record id, collection type and
 * mobile number given to the constructor. getKey adds the user token and an account/status
 * selection. lookup walks the reply with a pull parser and maps its result and amount into an
 * AddCollectionResult.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.holder.IntHolder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.AddCollectionResult;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 添加收藏数据包 6.1
 */
public final class AddCollectionParser extends DataSource {
	private String logTag ="AddCollectionParser";
	/**
	 * Holds the collection type passed to the constructor; getKey writes it as a decimal string,
	 * so type 3 becomes "3".
	 */
	private IntHolder collectionType  = new IntHolder();
	private String recordId;
	private String mobileNumber;
	private Context context=null;
	public AddCollectionParser (String id,int type,String number,Context context){
		this.mobileNumber = number;
		this.recordId = id;
		this.collectionType.setValue(type);
		this.context = context;
	}
	@Override
	public final String getKey() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>");
		sb.append("bi_6.1");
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

		sb.append("<type>");//收藏类型
		sb.append(String.valueOf(this.collectionType.getValue()));
		sb.append("</type>");
		
		sb.append("<mobile_number>");
		// Written as given; a null number is appended by StringBuffer as the text "null".
		sb.append(this.mobileNumber);
		sb.append("</mobile_number>");
		
		sb.append("<id>");
		sb.append(this.recordId);
		sb.append("</id>");
		AccountManager2 manager = AccountManager2.getInstance();
		sb.append("<token>");
		// The token is read from AccountManager2 on each call of getKey, so the request carries
		// whatever token is stored at that moment.
		sb.append(manager.getUserValue(PrefKey.KEY_USER_TOKEN));
		sb.append("</token>");
		
		sb.append("<version>");
		sb.append(SystemIdentifier.getAppVersion());
		sb.append("</version>");

		AccountManager2 mAccountManager = AccountManager2.getInstance();
		// USER_ID present sends status 0, otherwise LAST_USER_ID present sends status 1, otherwise
		// only an empty account element is sent.
		if (StringUtil.isNotEmpty(mAccountManager.getUserValue(PrefKey.USER_ID))) {
			sb.append("<account>");
			sb.append(mAccountManager.getUserValue(PrefKey.USER_ID));
			sb.append("</account>");
			
			sb.append("<status>");
			sb.append("0");
			sb.append("</status>");
		}
		else if(StringUtil.isEmpty(mAccountManager.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(mAccountManager.getUserValue(PrefKey.LAST_USER_ID))){
			sb.append("<account>");
			sb.append(mAccountManager.getUserValue(PrefKey.LAST_USER_ID)+"");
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
		return sb.toString();
	}

	@Override
	public final ResultBase lookup(String resb) {
		
		String tag = "";
		ResultBase result_ = null;
		AddCollectionResult entity_ = new AddCollectionResult();
		result_ = entity_;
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
						// Clearing the tag stops whitespace after a closing element from replacing
						// its value.
						tag = "";
						break;

					case XmlPullParser.TEXT:
						String value = parser.getText();
						// result goes to code and amount goes to status; text in any other element
						// is ignored.
						if ("result".equals(tag)) {
							entity_.setCode(value);

						} else if ("amount".equals(tag)) {
							entity_.setStatus(value);

						}

						break;

					}

					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {

				// Parse and I/O errors are logged and returned as ErrorResult("16"), discarding
				// fields already read.
				LogWriter.printLog(Log.WARN, this.logTag, e.toString());
				e.printStackTrace();
				return new ErrorResult("16");
			} catch (IOException e) {
				LogWriter.printLog(Log.WARN, this.logTag, e.toString());
				e.printStackTrace();
				return new ErrorResult("16");
			}

		}

		return result_;

	}
}
