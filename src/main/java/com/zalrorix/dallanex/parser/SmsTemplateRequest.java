/*
 * Builds the XML request body for an SMS template sync and parses the reply into a
 * MyMoneyListEntity of CardTemplate objects. getKey sends device fields, the local template
 * version from MyMoneyManager and the account block, and the full body is logged before it is
 * returned. lookup creates a CardTemplate at each sms_template start tag, fills it from the text
 * of its child elements and adds it to the list at the matching end tag. The class keeps no
 * instance state.
 */
package com.zalrorix.dallanex.parser;

import android.util.Log;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.entity.MyMoneyListEntity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.NumberChecks;

import java.io.IOException;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SmsTemplateRequest extends DataSource {
	/** 上送参数拼装 */
	@Override
	public final String getKey() {
		StringBuffer upMessage = new StringBuffer();
		upMessage.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		upMessage.append("<dns version=\"\">");
		upMessage.append("<mode>bi_5.5</mode>");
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
		// 本地 最大版本号
		MyMoneyManager mmm = MyMoneyManager.getInstance();
		// An empty stored template version is sent as 0, so with no stored version the body
		// contains a localmaxhisid element of 0.
		String summary = mmm.getTemplateVersion();
		if (StringUtil.isEmpty(summary)) {
			summary = "0";
		}
		String localmaxhisid = summary;

		upMessage.append("<localmaxhisid>");
		upMessage.append(localmaxhisid);
		upMessage.append("</localmaxhisid>");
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
		// The logged text is the complete body, including the account value.
		LogWriter.printLog(Log.INFO, "netlog", "up: " + upMessage.toString());

		return upMessage.toString();
	}
	/** 构造返回参数 */
	@Override
	public final ResultBase lookup(final String packetContent) {
		ResultBase resb = null;
		MyMoneyListEntity mme = new MyMoneyListEntity();
		resb = mme;
		XmlPullParser pullParser = XmlParsers.createParser(packetContent);
		if (pullParser == null) {
			resb = new ErrorResult("16");
		} else {
			try {
				int eventType = pullParser.getEventType();
				CardTemplate cardTemplate = null;
				String tagName = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // 解析到文档开始标记
						break;
					case XmlPullParser.START_TAG: // 解析到标签开始标记
						tagName = pullParser.getName();
						// Each sms_template start tag replaces cardTemplate with a new object;
						// earlier ones remain only in the list they were added to.
						if ("sms_template".equals(tagName)) {
							// sms_template的标签
							// 每一个标签新建一个对象用于填充信息
							cardTemplate = new CardTemplate();
						}
						break;
					case XmlPullParser.TEXT: // 读取到文本内容信息
						String temp = pullParser.getText();
						// Text seen before the first sms_template has no object to fill and is
						// skipped. Afterwards cardTemplate stays set to the last template even
						// outside it, but the cleared tagName keeps stray text from matching any
						// field.
						if (cardTemplate == null) { break; }
						if ("id".equals(tagName)) {
							// ID
							if (NumberChecks.isLong(temp)) {
								Long tem = Long.parseLong(temp);
								cardTemplate.setTemplateId(tem);
							}
						} else if ("bank_id".equals(tagName)) {
							cardTemplate.setBankId(temp);
						} else if ("type".equals(tagName)) {
							// type
							if (temp.equals("0")) {
								cardTemplate.setTemplateType("income");
							} else if (temp.equals("1")) {
								cardTemplate.setTemplateType("outcome");
							} else if (temp.equals("2")) {
								cardTemplate.setTemplateType("bill");
							}
						} else if ("template".equals(tagName)) {
							// TEMPLATE
							cardTemplate.setName(temp);
						} else if ("status".equals(tagName)) {
							// 状态status
							cardTemplate.setAmount(temp);
						} else if ("his_id".equals(tagName)) {
							// historyID
							cardTemplate.setRegion(temp);
						} else if ("card_type".equals(tagName)) {
							// 卡类型
							if (temp.equals("0")) {
								cardTemplate.setCardType(1);
							} else if (temp.equals("1")) {
								cardTemplate.setCardType(2);
							}
						} else if ("priority".equals(tagName)) {
							// 优先级
							cardTemplate.setTemplateDesc(temp);
						} else if ("trade_action".equals(tagName)) {
							// 交易的行为类型
							cardTemplate.setBankLogo(temp);
						} else if ("memo".equals(tagName)) {
							// 备注
							cardTemplate.setExtra(temp);
						}
						break;
					case XmlPullParser.END_TAG: // 解析到标签结束标记
						tagName = pullParser.getName();

						if ("sms_template".equals(tagName)) {
							// sms_template 的标签 如果解析到结束就加入到模版中
							mme.addItem(cardTemplate);
						}
						// tagName is cleared on every end tag so whitespace text between elements
						// cannot overwrite a field.
						tagName = "";
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// A parse failure discards any templates collected so far and returns ErrorResult
				// 16; this method persists nothing in either case.
				resb = new ErrorResult("16");
			} catch (IOException e) {
				e.printStackTrace();
				resb = new ErrorResult("16");
			}
		}

		return resb;
	}
}
