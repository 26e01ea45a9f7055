/*
 * Sends user feedback and reads back a single result text. The constructor stores the equipment
 * id, IMEI, user, feedback content, contact details and a Context. getKey writes these into a mode
 * bi_4.3 request with trace, network type, device id, system=android, an empty install_time, the
 * app version and the account/status pair. lookup takes the text of the result element into a
 * TextResult, and an ErrorResult("16") replaces it when the parser is null or an exception is
 * thrown.
 */
package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.TextResult;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;

/**
 * 意见反馈
 * 
 */
public final class FeedBackParser extends DataSource {
	private String logTag = "FeedBackParser";

	private String equip_id = "";
	private String imei = "";
	private String user = "";
	private String content = "";
	private String relation = "";	
	private Context context = null;
	/**
	 * Name of the one reply element whose text is kept.
	 */
	private final String resultTag = "result";

	/**
	 * @param equip_id
	 *            设备id
	 * @param imei
	 *            imei
	 * @param user
	 *            用户名
	 * @param content
	 *            反馈内容
	 * @param relation
	 *            联系方式
	 */
	public FeedBackParser(String equip_id, String imei, String user,
			String content, String relation, Context context) {
		super();
		this.equip_id = equip_id;
		this.imei = imei;
		this.user = user;
		this.content = content;
		this.relation = relation;
		this.context = context;
	}

	@Override
	public String getKey() {
		AccountManager2 manager = AccountManager2.getInstance();
		StringBuffer key = new StringBuffer();
		key.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		key.append("<dns version=\"\">");

		key.append("<mode>bi_4.3</mode>");
		key.append("<trace>");
		// Millisecond timestamp used as the trace, so it differs on every call.
		key.append(String.valueOf(System.currentTimeMillis()));
		key.append("</trace>");
		key.append("<mobile_net_type>");
		key.append(SystemIdentifier.getNetworkType());
		key.append("</mobile_net_type>");
		key.append("<uuid>");
		key.append(SystemIdentifier.getUniqueId());
		key.append("</uuid>");
		key.append("<system>");
		key.append("android");
		key.append("</system>");
		key.append("<install_time>");
		// install_time is always sent empty.
		key.append("");
		key.append("</install_time>");

		key.append("<equip_id>");
		key.append(equip_id);
		key.append("</equip_id>");

		key.append("<imei>");
		key.append(imei);
		key.append("</imei>");

		key.append("<user>");
		key.append(user);
		key.append("</user>");

		key.append("<content>");
		key.append(content);
		key.append("</content>");

		// relation carries the contact details given to the constructor.
		key.append("<relation>");
		key.append(relation);
		key.append("</relation>");
		
		key.append("<version>"+SystemIdentifier.getVersionName()+"</version>");
		// Account block: current user id with status 0, otherwise the last user id with status 1,
		// otherwise an empty account with no status.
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
	public ResultBase lookup(String xml){
		TextResult ent = new TextResult();
		// result starts as the text entity and is only replaced when the parser is null or an
		// exception is thrown.
		ResultBase result = ent;
        XmlPullParser parser =XmlParsers.createParser(xml);
        if(parser==null){
            result=new ErrorResult("16");
        }else{
            try {
                String value = null;
                // Jumps to the first start tag so the declaration is skipped before the loop reads
                // events.
                parser.nextTag();
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        // Only hit if the loop sees the document start; it advances to the first
                        // tag.
                        case XmlPullParser.START_DOCUMENT: {
                            parser.nextTag();
                            break;
                        }
                        case XmlPullParser.START_TAG: {
                            value = parser.getName();
                            break;
                        }
                        case XmlPullParser.TEXT: {
                            String text = parser.getText();
                            // Text counts only while the last opened element is result, and a
                            // later result element overwrites an earlier one.
                            if (resultTag.equals(value)) {
                                ent.setText(text);
                            }
                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            // Clearing the tag name after each closing tag keeps whitespace
                            // between elements out of the result.
                            value = "";
                            break;
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, logTag, e.toString());
                e.printStackTrace();
                result=new ErrorResult("16");
            }
        }
		return result;
	}

}
