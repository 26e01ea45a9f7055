/*
 * Requests nearby preferential offers for a location and turns the XML reply into a
 * SurroundPreferentialResult holding PreferentialEntity items. getKey sends a plain, unencrypted
 * <dns> request built from the constructor's fields plus the signed-in account, read from
 * AccountManager2 at call time. lookup streams the reply. It opens an entity at each
 * <surround_preferential> start tag, fills it from the child tags, and adds it to the result at
 * the matching end tag.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.PreferentialEntity;
import com.zalrorix.dallanex.entity.SurroundPreferentialResult;

import java.io.IOException;

import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.util.StringUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SurroundPreferentialParser extends DataSource {

	/**
	 * Tag under which lookup logs its parse warnings.
	 */
	private String logTag = "SurroundPreferentialParser";
	/** 手机号 */
	private String mobileNumber = "";
	
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;
	private int type;
	/** 查询特定的银行 */
	private String bankIdList;
	private String id;
	/** 排序方式 */
	private String sortType = "";
	/** 关键字 */
	private String keywords = "";
	/** 城市名 */
	private String city = "";
	/** 上下文 */
	private Context context = null;
	private String consumeType = "";
	
	/**
	 * The payMoney argument is stored as consumeType and sent as <consume_type>.
	 */
	public SurroundPreferentialParser(String latitude
			, String longitude
			, int type
			, String bankIdList
			, String id
			, String mobileNumber
			, String sortType, String keywords
			, String city, String payMoney,Context _context){
		this.latitude = latitude;
		this.longitude = longitude;
		this.type = type;
		this.bankIdList = bankIdList;
		this.id = id;
		this.mobileNumber = mobileNumber;
		this.sortType = sortType;
		this.keywords = keywords;
		this.city = city;
		this.context = _context;
		this.consumeType = payMoney;
	}
	@Override
	public final ResultBase lookup(String packetContent){ 
		SurroundPreferentialResult retObj = new SurroundPreferentialResult();
		XmlPullParser xmlPullParser = XmlParsers.createParser(packetContent);
		if (xmlPullParser == null) {
			return new ErrorResult("16");
		}
		try {
			int eventType = xmlPullParser.getEventType();
			String currentTag = null;
			PreferentialEntity dealEntity = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentTag = xmlPullParser.getName();
					// A fresh entity for each <surround_preferential> keeps every offer's fields
					// apart; child tags are written into whichever entity was opened last.
					if ("surround_preferential".equals(currentTag)) {
						dealEntity = new PreferentialEntity();
					}
					break;
				case XmlPullParser.TEXT:
					String value = xmlPullParser.getText();
					if ("result".equals(currentTag)) {
						retObj.setCount(value);
					} else if("id".equals(currentTag)){
						dealEntity.setName(value);
					} else if("is_collection".equals(currentTag)){
						dealEntity.setSettleType(value);
					} else if("bank_id".equals(currentTag)){
						dealEntity.setCode(value);
					} else if("name".equals(currentTag)){
						dealEntity.setStartDate(value);
					} else if("info".equals(currentTag)){
						dealEntity.setEndDate(value);
					} else if("distance".equals(currentTag)){
						// Distance is stored as a double: "1.5" gives 1.5, and any text that
						// isDouble rejects gives 0.
						if(NumberChecks.isDouble(value)){
							dealEntity.setRate(Double.parseDouble(value));
						} else {
							dealEntity.setRate(0);
						}
					} else if("thumbnail".equals(currentTag)){
						dealEntity.setScope(value);
					} else if("discount".equals(currentTag)){
						dealEntity.setDesc(value);
					}
					break;
				case XmlPullParser.END_TAG:
					// The end tag's name is read before the tag is cleared, so each finished
					// entity is added when its own element closes.
					currentTag = xmlPullParser.getName();
					if ("surround_preferential".equals(currentTag) && dealEntity != null) {
						retObj.addItem(dealEntity);
					}
					currentTag = "";
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			return new ErrorResult("16");
		} catch (IOException e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			return new ErrorResult("16");
		}
		return retObj;
	}
	@Override
	public final String getKey() { 
		// Built fresh on each call, so <trace> is a new timestamp, and the token and account are
		// read from AccountManager2 at that moment. Only keywords goes through escapeXml, and
		// map_type is always 0.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>" + "bi_7.1" + "</mode>");
		sb.append("<trace>" + String.valueOf(System.currentTimeMillis()) + "</trace>");
		sb.append("<mobile_net_type>" + SystemIdentifier.getNetType() + "</mobile_net_type>");
		sb.append("<uuid>" + SystemIdentifier.getUuid() + "</uuid>");
		sb.append("<mobile_number>" + mobileNumber + "</mobile_number>");
		sb.append("<map_type>" + String.valueOf(0) + "</map_type>");
		sb.append("<latitude>" + latitude + "</latitude>");
		sb.append("<longitude>" + longitude + "</longitude>");
		sb.append("<type>" + type + "</type>");
		sb.append("<consume_type>" + consumeType + "</consume_type>");
		sb.append("<bankid_list>" + bankIdList + "</bankid_list>");
		sb.append("<id>" + id + "</id>");
		sb.append("<sort_type>" + sortType + "</sort_type>");
		sb.append("<keywords>" + StringUtil.escapeXml(keywords) + "</keywords>");
		AccountManager2 amag = AccountManager2.getInstance();
		String token = amag.getUserValue(PrefKey.KEY_USER_TOKEN);
		sb.append("<token>" + token + "</token>");
		sb.append("<city>" + city + "</city>");
		sb.append("<version>" + SystemIdentifier.getAppVersion() + "</version>");
		// Account choice: a current USER_ID is sent with status 0. With no current user but a
		// LAST_USER_ID, that id is sent with status 1. With neither, <account> is empty and no
		// <status> element is written.
		if (StringUtil.isNotEmpty(amag.getUserValue(PrefKey.USER_ID))){
			sb.append("<account>" + amag.getUserValue(PrefKey.USER_ID) + "</account>");
			sb.append("<status>" + "0" + "</status>");
		} else if (StringUtil.isEmpty(amag.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(amag.getUserValue(PrefKey.LAST_USER_ID))) {
			sb.append("<account>" + String.valueOf(amag.getUserValue(PrefKey.LAST_USER_ID)) + "</account>");
			sb.append("<status>" + "1" + "</status>");
		} else sb.append("<account>" + "" + "</account>");
		sb.append("</dns>");
		return sb.toString();
	}
}
