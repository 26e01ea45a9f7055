/*
 * Asks for the values of a list of keys and parses the reply into a BankListEntity of UserIdentity
 * pairs. getKey writes each key in its own key element inside keys, next to the trace, device and
 * account fields. lookup makes a UserIdentity at each key_value start, fills it from key and value
 * text, and adds it at key_value end to the list made by key_values. The text of any result
 * element goes into an instance field and becomes the list's name.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.UserIdentity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.BankListEntity;

import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.xmlpull.v1.XmlPullParser;

public final class OnLineDataUpdate extends DataSource {
	private final String keyTag = "key";
	private final String valueTag = "value";
	private final String keyValuesTag = "key_values";
	private final String keyValueTag = "key_value";
	private final String resultTag = "result";
	/**
	 * Kept on the instance rather than per call, so a value read by one lookup stays set for later
	 * calls on the same object.
	 */
	private String result = null;
	private String logTag = "UpdateOnLineDataParser";
	private String[] keys = null;
	private Context context = null;

	public OnLineDataUpdate(String[] keys,Context context) {
		this.keys = keys;
		this.context = context;
	}
	
	@Override
	public String getKey() {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");  
		xml.append("<dns version=\"\">");  
		xml.append("<mode>bi_5.3</mode>");
		xml.append("<trace>");
		xml.append(String.valueOf(System.currentTimeMillis()));
		xml.append("</trace>");
		xml.append("<mobile_net_type>");
		xml.append(SystemIdentifier.getNetworkType());
		xml.append("</mobile_net_type>"); 
		xml.append("<uuid>");
		xml.append(SystemIdentifier.getUuid());
		xml.append("</uuid>");
		xml.append("<keys>");
		// keys must be non-null; each key is written as given, and an empty array gives an empty
		// keys element.
		for(int i = 0; i < keys.length; i++){
			xml.append("<key>");
			xml.append(keys[i]);
			xml.append("</key>");		
		}
		xml.append("</keys>");
		xml.append("<version>");
		xml.append(SystemIdentifier.getVersion());
		xml.append("</version>");
		
		AccountManager2 userInfo = AccountManager2.getInstance();
		// USER_ID is sent with status 0, else LAST_USER_ID with status 1, else an empty account
		// and no status.
		if(StringUtil.isNotEmpty(userInfo.getUserValue(PrefKey.USER_ID))){
			xml.append("<account>"+userInfo.getUserValue(PrefKey.USER_ID) + "</account>");
			xml.append("<status>"+"0"+"</status>");
		}else if (StringUtil.isEmpty(userInfo.getUserValue(PrefKey.USER_ID)) && 
				StringUtil.isNotEmpty(userInfo.getUserValue(PrefKey.LAST_USER_ID))) {
			xml.append("<account>"+userInfo.getUserValue(PrefKey.LAST_USER_ID) + "</account>");
			xml.append("<status>"+"1"+"</status>");
		}else{
			xml.append("<account>"+"</account>");
		}
		xml.append("</dns>");
		return xml.toString();		
	}

	@Override
	public ResultBase lookup(String xml) {
		ResultBase result = null;
		BankListEntity itemList = null;
		UserIdentity item = null;
		LogWriter.printLog(Log.INFO, "hcl", "onlinedata: " + xml);
		XmlPullParser parser = XmlParsers.createParser(xml);
		if (parser == null) return new ErrorResult("16");

		try {
			parser.nextTag();
			int eventType = parser.getEventType();
			String tagName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					parser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					if (keyValueTag.equals(tagName)) {
						item = new UserIdentity();
					} else if (keyValuesTag.equals(tagName)) {
						itemList = new BankListEntity();
					}
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText();
					if (keyTag.equals(tagName)) {
						// key text becomes the item's userId and value text its userName.
						item.setUserId(text);
					} else if (valueTag.equals(tagName)) {
						item.setUserName(text);
					} else if (resultTag.equals(tagName)) {
						this.result = text;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					tagName = parser.getName();
					if (keyValueTag.equals(tagName)) {
						// The name is set at each pair's close from the latest result seen, so a
						// result element placed after all pairs never reaches the list's name.
						if (this.result != null)
							itemList.setName(this.result);
						itemList.getItems().add(item);
					}
					tagName = "";
				}
				eventType = parser.next();
			}
			// Null when the reply has no key_values element.
			result = itemList;
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			// Any exception during the walk is logged at WARN and turned into ErrorResult("16").
			return new ErrorResult("16");
		}

		return result;
	}
}
