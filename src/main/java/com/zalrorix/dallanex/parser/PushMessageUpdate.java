/*
 * Asks for push messages by sending the message ids already known and the last stored message id,
 * then parses the items into an AccountList of DeviceInfo entries. getKey joins the ids into
 * current, reads last from shared preferences and adds the account fields. lookup makes a
 * DeviceInfo at each item start, fills it from the child elements through setters whose names
 * differ from the tags, and adds it to the list made by items when the item closes.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.DeviceInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.AccountList;

import java.util.ArrayList;

import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.xmlpull.v1.XmlPullParser;

public final class PushMessageUpdate extends DataSource {
	private final String midTag = "mid";
	private final String bankIdTag = "bank_id";
	private final String titleTag = "title";
	private final String briefTag = "brief";
	private final String contentUrlTag = "content_url";
	private final String imageUrlTag = "image_url";
	private final String showTypeTag = "show_type";
	private final String typeTag = "type";
	private final String itemTag = "item";
	private final String itemsTag = "items";
	private final String timeTag = "time";
	private final String bbsUrlTag = "bbs_url";
	private String logTag = "UpdatePushMessageParser";
	private Context context = null;
	private ArrayList<String> pushIds = null;

	/**
	 * The ids are copied into a new list, so later changes to the caller's list do not change the
	 * request; the argument must not be null.
	 */
	public PushMessageUpdate(Context context,ArrayList<String> pushIds) {
		this.context = context;
		this.pushIds = new ArrayList<String>();
		this.pushIds.addAll(pushIds);
	}
	
	@Override
	public String getKey() {
		// Ids are joined with commas: ["7","9","12"] gives "7,9,12", ["7"] gives "7", and an empty
		// list sends "0".
		String current = "";
		if(pushIds.size()>1){
			for(int i = 0;i < pushIds.size()-1; i++){
				current = current + pushIds.get(i) + ",";
			}
			current = current+pushIds.get(pushIds.size()-1);
		}else if(pushIds.size() == 1){
			current = pushIds.get(0);
		}else{
			current = "0";
		}
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");  
		xml.append("<dns version=\"\">");  
		xml.append("<mode>bi_4.12</mode>");
		xml.append("<trace>");
		xml.append(String.valueOf(System.currentTimeMillis()));
		xml.append("</trace>");
		xml.append("<mobile_net_type>");
		xml.append(SystemIdentifier.getNetworkType());
		xml.append("</mobile_net_type>"); 
		xml.append("<uuid>");
		xml.append(SystemIdentifier.getUuid());
		xml.append("</uuid>");
		
		// Reads the stored message id from the app_cfg preferences under key_last_psmsid, with 0
		// when it is absent; this class only reads it.
		int lastId = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getInt("key_last_psmsid", 0);
		xml.append("<last>");
		xml.append(String.valueOf(lastId));
		xml.append("</last>");
		
		xml.append("<current>");
		xml.append(current);
		xml.append("</current>");
		
		xml.append("<version>");
		xml.append(SystemIdentifier.getVersion());
		xml.append("</version>");
		
		AccountManager2 userInfo = AccountManager2.getInstance();;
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
		AccountList messageList = null;
		DeviceInfo message = null;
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
					// item starts a new message; items starts the list that holds the messages.
					if (itemTag.equals(tagName)) {
						message = new DeviceInfo();
					}else if (itemsTag.equals(tagName)) {
						messageList = new AccountList();
					}
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText();
					// Tag-to-field mapping: mid to deviceId, bank_id to deviceModel, title to
					// osVersion, brief to appVersion, content_url to networkType, image_url to
					// carrier, show_type to language, type to timeZone, time to screenSize,
					// bbs_url to ipAddress.
					if (midTag.equals(tagName)) {
						message.setDeviceId(text);
					} else if (bankIdTag.equals(tagName)) {
						message.setDeviceModel(text);
					} else if (titleTag.equals(tagName)) {
						message.setOsVersion(text);
					} else if (briefTag.equals(tagName)) {
						message.setAppVersion(text);
					} else if (contentUrlTag.equals(tagName)) {
						message.setNetworkType(text);
					} else if (imageUrlTag.equals(tagName)) {
						message.setCarrier(text);
					} else if (showTypeTag.equals(tagName)) {
						message.setLanguage(text);
					} else if (typeTag.equals(tagName)) {
						message.setTimeZone(text);
					} else if (timeTag.equals(tagName)) {
						message.setScreenSize(text);
					} else if (bbsUrlTag.equals(tagName)) {
						message.setIpAddress(text);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					tagName = parser.getName();
					if (itemTag.equals(tagName)) {
						messageList.getItems().add(message);
					}
					// Cleared on every end tag, so whitespace after a child element is not written
					// into that field.
					tagName = "";
				}
				eventType = parser.next();
			}
			// Null when the reply has no items element; any exception above instead gives
			// ErrorResult("16").
			result = messageList;
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			return new ErrorResult("16");
		}

		return result;
	}
}
