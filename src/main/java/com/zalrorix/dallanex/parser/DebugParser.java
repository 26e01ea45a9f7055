/*
 * Sends a data-check report and reads back a single result text. The constructor stores eight
 * caller values. getKey writes them into a mode bi_4.4 request together with trace, network type,
 * device id, from=android, the app version and the account/status pair. lookup keeps only the text
 * of the result element and returns it in a TextResult, or ErrorResult("16") if parsing cannot
 * start or fails.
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
 * 检测数据 解析数据
 */
public final class DebugParser extends DataSource {
	private String logTag = "DebugParser";
	private String type = "";// 检测类型
	private String data_id = "";// 数据id
	private String content = "";// 内容
	private String user = "";// 账号
	private Context context = null;
	private String bank_id = "";
	private String chooseCont = "";
	private String other = "";
	
	/**
	 * Only text inside an element with this name is copied into the result.
	 */
	private final String resultTag = "result";
	/**
	 * @param type
	 *            检测类型
	 * @param data_id
	 *            数据id
	 * @param content
	 *            内容
	 * @param user
	 *            账号
	 * @param context
	 *            上下文
	 */
	public DebugParser(String type, String data_id, String content, String user,
			Context context, String bank_id, String chooseCont, String other) {
		super();
		this.type = type;
		this.data_id = data_id;
		this.content = content;
		this.user = user;
		this.context = context;
		this.bank_id = bank_id;
		this.chooseCont = chooseCont;
		this.other = other;
	}

	@Override
	public String getKey()  {
		AccountManager2 manager = AccountManager2.getInstance();
		StringBuffer key = new StringBuffer();
		key.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		key.append("<dns version=\"\">");
		key.append("<mode>bi_4.4</mode>");
		key.append("<trace>");
		// Millisecond timestamp, so two requests built in turn carry different trace values.
		key.append(String.valueOf(System.currentTimeMillis()));
		key.append("</trace>");
		key.append("<mobile_net_type>");
		key.append(SystemIdentifier.getNetworkType());
		key.append("</mobile_net_type>");
		key.append("<uuid>");
		key.append(SystemIdentifier.getUniqueId());
		key.append("</uuid>");
		key.append("<type>");
		// Constructor values are inserted between the tags exactly as given.
		key.append(type);
		key.append("</type>");

		key.append("<data_id>");
		key.append(data_id);
		key.append("</data_id>");

		key.append("<content>");
		key.append(content);
		key.append("</content>");
		
		key.append("<choose_cont>");
		key.append(chooseCont);
		key.append("</choose_cont>");
		
		key.append("<other>");
		key.append(other);
		key.append("</other>");
		
		// The platform is written as a fixed string rather than read from the device.
		key.append("<from>");
		key.append("android");
		key.append("</from>");

		key.append("<user>");
		key.append(user);
		key.append("</user>");

		key.append("<bank_id>");
		key.append(bank_id);
		key.append("</bank_id>");
		
		key.append("<version>"+SystemIdentifier.getVersionName()+"</version>");
		// Sends the current user id with status 0, or the last user id with status 1 when nobody
		// is logged in, or an empty account with no status.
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
	public ResultBase lookup(String xml)  {
		TextResult ent = new TextResult();

        XmlPullParser parser =XmlParsers.createParser(xml);
        if(parser==null){
            // A null parser returns an error at once, before the TextResult is used.
            return new ErrorResult("16");
        }
		try {
			String value = null;
			// Moves past the XML declaration to the first start tag before the loop starts, so the
			// root element's START_TAG is the first event handled.
			parser.nextTag();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// Reached only if the loop starts on the document start; it then jumps ahead to
				// the first tag.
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
					// If several result elements appear, the last one's text is what remains.
					if (resultTag.equals(value)) {
						ent.setText(text);
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					// Resetting value means text after </result> is not taken as the result.
					value="";
					break;
				}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			e.printStackTrace();
            return new ErrorResult("16");
		}
		// With no result element in the reply, the TextResult is returned without its text having
		// been set.
		return ent;
	}

}
