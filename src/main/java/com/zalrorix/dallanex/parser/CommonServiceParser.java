/*
 * Builds the request XML for the common bank service list and parses the reply into a
 * TradeListEntity. getKey writes mode bi_5.2, a millisecond trace, network type, device id, the
 * highest his_id in the local BankServiceHelper store, the app version and an account/status pair.
 * lookup walks the reply with a pull parser and collects ComBankServiceBody services and
 * ThreeStringBody sub-items, tying each sub-item to its service's id. The two methods share no
 * state beyond the Context used to open the local store.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.NumberChecks;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.database2.BankServiceHelper;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.ThreeStringBody;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.TradeListEntity;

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
 * 银行常用服务列表
 * 
 */
public final class CommonServiceParser extends DataSource {
	/**
	 * Used only to open BankServiceHelper when the request is built.
	 */
	private Context context;
	private String logTag="ComBankServiceParser";
	public CommonServiceParser(Context context) {
		this.context = context;
	}

	@Override
	public String getKey() {
		//构建xml
		StringBuffer key = new StringBuffer();
		key.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		key.append("<dns version=\"\">");
		key.append("<mode>bi_5.2</mode>");//接口对应不同的值
		key.append("<trace>");
		// Current time in milliseconds, so the trace value changes on every call.
		key.append(String.valueOf(System.currentTimeMillis()));
		key.append("</trace>");
		key.append("<mobile_net_type>");
		key.append(SystemIdentifier.getNetworkType());
		key.append("</mobile_net_type>");
		key.append("<uuid>");
		key.append(SystemIdentifier.getUniqueId());
		key.append("</uuid>");
		//最大的his_id
		BankServiceHelper db = new BankServiceHelper(context);
		// Sends the newest his_id already stored on the device, read fresh from the local store on
		// each getKey call.
		key.append("<localmaxhisid>");
		key.append(db.getMaxHisId());
		key.append("</localmaxhisid>");
		key.append("<version>"+SystemIdentifier.getVersionName()+"</version>");
		AccountManager2 manager = AccountManager2.getInstance();
		// Logged-in user id is sent with status 0; with no current id but a saved LAST_USER_ID,
		// that id is sent with status 1; with neither, an empty account element is written and no
		// status element.
		if (StringUtil.isNotEmpty(manager.getUserValue(PrefKey.USER_ID))) {
			key.append("<account>");
			key.append(manager.getUserValue(PrefKey.USER_ID));
			key.append("</account>");
			key.append("<status>");
			key.append("0");
			key.append("</status>");
		} else if (StringUtil.isEmpty(manager.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(manager.getUserValue(PrefKey.LAST_USER_ID))) {
			key.append("<account>");
			key.append(String.valueOf(manager.getUserValue(PrefKey.LAST_USER_ID)));
			key.append("</account>");
			key.append("<status>");
			key.append("1");
			key.append("</status>");
		} else {
			key.append("<account>");
			key.append("</account>");
		}
		key.append("</dns>");
		return key.toString();
	}

	@Override
	public ResultBase lookup(String xml) {
		TradeListEntity tradelist = new TradeListEntity();
		// The list entity is the result unless the parser cannot be created or parsing throws, in
		// which case ErrorResult("16") replaces it.
		ResultBase result = tradelist;
		XmlPullParser parser = XmlParsers.createParser(xml);
		if (parser == null) {
			result=new ErrorResult("16");
		}
		else {
			try {
				String value = null;
				int eventType = parser.getEventType();
				ComBankServiceBody tradeItem = null;//常用服务
				ThreeStringBody detailItem = null;//常用服务子选项
				// value holds the name of the last start tag, and each text event is routed by it
				// to a field of the current service or sub-item.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) { 
					case XmlPullParser.START_TAG: { 
						value = parser.getName();
						// Each common_service start tag begins a new service object, and each item
						// start tag begins a new sub-item.
						if ("common_service".equals(value)) {
							tradeItem = new ComBankServiceBody();
						} else if ("item".equals(value)) {
							detailItem = new ThreeStringBody();
						}
						break;
					}
					case XmlPullParser.TEXT: {
						String text = parser.getText();
						// Tag-to-setter mapping: id goes to responseCode, his_id to requestUrl,
						// name to title, type to channelType and logo to url.
						if ("id".equals(value)) {
							tradeItem.setResponseCode(text);
						} else if ("status".equals(value)) {
							// A status that is not an integer is ignored and leaves the sequence
							// unchanged.
							if(NumberChecks.isInteger(text))
							tradeItem.setSequence(Integer.parseInt(text));
						} else if ("his_id".equals(value)) {
							tradeItem.setRequestUrl(text);//his_id
						} else if ("name".equals(value)) {
							tradeItem.setTitle(text);
						} else if ("type".equals(value)) {
							tradeItem.setChannelType(text);
						} else if ("logo".equals(value)) {
							tradeItem.setUrl(text);
						} else if ("item_id".equals(value)) {
							// item_id fills the first slot and bank_id the third; the second slot
							// is set when the item closes.
							detailItem.setFirst(text);
						} else if ("bank_id".equals(value)) {
							detailItem.setThird(text);
						}
						break;
					}
					case XmlPullParser.END_TAG: 
						value = parser.getName();
						if ("common_service".equals(value)) { 
							// A service is added to the list only when its closing tag is reached.
							tradelist.addTradeItem(tradeItem); 
						} else if ("item".equals(value) && detailItem != null) {
							// Copies the parent's id into the sub-item, so the id tag must come
							// before the item inside common_service; for example, id 7 then
							// item_id 3 gives a detail of (3, 7, bank_id).
							detailItem.setSecond((tradeItem.getResponseCode()));
							tradelist.addDetailItem(detailItem);
						}
						// Clearing value stops whitespace after a closing tag from overwriting the
						// field just read.
						value="";
						break;
					} 
					eventType = parser.next();
				} 
			} catch (XmlPullParserException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				result=new ErrorResult("16");
				e.printStackTrace();
				
			} catch (IOException e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				result=new ErrorResult("16");
				e.printStackTrace();
				
			}
		}
		return result;
	}
}
