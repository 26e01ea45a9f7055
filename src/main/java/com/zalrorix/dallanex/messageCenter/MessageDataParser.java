/*
 * Turns the rule XML into a list of MessageRule objects by walking XmlPullParser events. A start
 * "data" tag opens a new rule, text inside known child tags sets its fields, and the end "data"
 * tag appends it. When StringUtil.isEmpty reports the input empty, parse returns null; otherwise
 * it returns the list built so far, even if an exception stops the walk partway. Numbers that fail
 * to parse leave that field as it was.
 */
package com.zalrorix.dallanex.messageCenter;

import java.util.LinkedList;
import java.util.List;

import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.parser.XmlParsers;
import org.xmlpull.v1.XmlPullParser;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

public final class MessageDataParser {
	/**
	 * \<data\>
	 */
	private final String tagData = "data";
	/**
	 * \<id\>
	 */
	private final String tagId = "id";
	/**
	 * \<type\>
	 */
	private final String tagType = "type";
	/**
	 * \<date_limit\>
	 */
	private final String tagDateLimit = "date_limit";
	/**
	 * \<times_limit\>
	 */
	private final String tagTimesLimit = "times_limit";
	/**
	 * \<hour_limit\>
	 */
	private final String tagHourLimit = "hour_limit";
	/**
	 * \<not_open_days\>
	 */
	private final String tagNotOpenDays = "not_open_days";
	/**
	 * \<first_ins_delay\>
	 */
	private final String tagFirstInsDelay = "first_ins_delay";
	/**
	 * <check_frequency\>
	 */
	private final String tagCheckFrequency = "check_frequency";
	/**
	 * \<action\>
	 */
	private final String tagAction = "action";
	/**
	 * <reserve_data\>
	 */
	private final String tagReserveData = "reserve_data";
	
	private String xml = "";
	
	public MessageDataParser(String xml){
		this.xml = xml;
	}

	public List<MessageRule> parse() {
		List<MessageRule> result = null;
		LogWriter.printLog(Log.INFO, "MessageCenterParser parser() ", xml);
		List<MessageRule> dataList = new LinkedList<MessageRule>();;

		if (!StringUtil.isEmpty(xml)) {
			XmlPullParser parser = XmlParsers.createParser(xml);
			try {
				String curTag = "";
				MessageRule dataBean = null;
				int type = parser.getEventType();
				
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_TAG:
						// curTag names the most recently opened tag, and the TEXT branch assigns
						// text to the field of that name.
						curTag = parser.getName();
						if( curTag.equals(tagData) ){
							dataBean = new MessageRule();
						}
						break;
					case XmlPullParser.END_TAG:
						curTag = parser.getName();
						if(curTag.equals(tagData)){
							// Only rules whose closing data tag was reached are added.
							dataList.add(dataBean);
							LogWriter.printLog(Log.INFO, "MessageCenterParser parser() ", " add data "+dataBean.describe());
						}
						// Resetting on every end tag makes whitespace between elements, such as
						// after a closing id tag, set nothing.
						curTag = "";
						break;
					case XmlPullParser.TEXT:
						String text = parser.getText();
						if(curTag.equals(tagId)){
							try{
								// Text is used unchanged, so an id with surrounding spaces fails
								// Integer.valueOf and the id stays unset.
								dataBean.setId(Integer.valueOf(text));
							}catch (Exception e) {
                            }
						}else if(curTag.equals(tagType)){
							// The text is matched against the enum codes: "3" selects ESTIMATE,
							// and any other text, including "5", maps to NULL.
							if(MessageType.DISCOUNT.getValue().equals(text)){
								dataBean.setDataType( MessageType.DISCOUNT );
							}else if(MessageType.MYMONEY.getValue().equals(text)){
								dataBean.setDataType(MessageType.MYMONEY);
							}else if(MessageType.ESTIMATE.getValue().equals(text)){
								dataBean.setDataType(MessageType.ESTIMATE);
							}else if(MessageType.SMS.getValue().equals(text)){
								dataBean.setDataType(MessageType.SMS);
							}else{
								dataBean.setDataType(MessageType.NULL);
							}
						}else if(curTag.equals(tagDateLimit)){
							dataBean.setDateLimit(text);
						}else if(curTag.equals(tagTimesLimit)){
							dataBean.setTimesLimit(text);
						}else if(curTag.equals(tagHourLimit)){
							dataBean.setHourLimit(text);
						}else if(curTag.equals(tagNotOpenDays)){
							try{
								// Days, delay and frequency are parsed as floats, so fractional
								// values such as 0.5 are accepted.
								dataBean.setNotOpenDays(Float.valueOf(text));
							}catch (Exception e) {
                            }
						}else if(curTag.equals(tagFirstInsDelay)){
							try{
								dataBean.setFirstInstallDelay(Float.valueOf(text));
							}catch (Exception e) {
                            }
						}else if(curTag.equals(tagCheckFrequency)){
							try{
								dataBean.setCheckFrequence(Float.valueOf(text));
							}catch (Exception e) {
                            }
						}else if(curTag.equals(tagAction)){
							dataBean.setAction(text);
						}else if(curTag.equals(tagReserveData)){
							dataBean.setReserveData(text);
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception ex) {
			}
			result = dataList;
		}

		return result;
	}
}
