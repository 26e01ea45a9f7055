package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.entity.MessageListEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import org.xmlpull.v1.XmlPullParser;

/**
 * 更新网站集合的请求与解析
 */
public final class UpdateWebSiteParser extends DataSource {

	private String logTag = "UpdateWebSiteParser";
	private Context context = null;
	/** 银行id */
	private String bankId = "";

	private final String idTag = "id";
	private final String nameTag = "name";
	private final String valueTag = "value";
	private final String httpTag = "http";
	private final String httpListTag = "http_list";
	private final String showIndexTag = "show_index";
	private final String cardTypeTag = "card_type";
	private final String cardImageTag = "card_image";
	private final String typeTag = "type";
	private final String shortNameTag = "short_name";

	public UpdateWebSiteParser(String id, Context context) {
		this.bankId = id;
		this.context = context;
	}

	@Override
	public final String getKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<dns version=\"\">");
		buffer.append("<mode>bi_2.4</mode>");
		buffer.append("<trace>");
		buffer.append(String.valueOf(System.currentTimeMillis()));
		buffer.append("</trace>");
		buffer.append("<mobile_net_type>");
		buffer.append(SystemIdentifier.getNetworkType());
		buffer.append("</mobile_net_type>");
		buffer.append("<uuid>");
		buffer.append(SystemIdentifier.getUniqueId());
		buffer.append("</uuid>");
		buffer.append("<bank_id>");
		buffer.append(bankId);
		buffer.append("</bank_id>");
		buffer.append("<system>");
		buffer.append("0");
		buffer.append("</system>");
		buffer.append("<version>");
		buffer.append(SystemIdentifier.getVersionName());
		buffer.append("</version>");

		// 传递账号信息
		AccountManager2 am = AccountManager2.getInstance();
		// 传递在线账户
		if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
			buffer.append("<account>");
			buffer.append(am.getUserValue(PrefKey.USER_ID));
			buffer.append("</account>");
			buffer.append("<status>");
			buffer.append("0");
			buffer.append("</status>");
		}
		// 传递历史账户信息
		else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(am.getUserValue(PrefKey.LAST_USER_ID))) {
			buffer.append("<account>");
			buffer.append(am.getUserValue(PrefKey.LAST_USER_ID));
			buffer.append("</account>");
			buffer.append("<status>");
			buffer.append("1");
			buffer.append("</status>");
		}
		// 传递空账户信息
		else {
			buffer.append("<account>");
			buffer.append("</account>");
		}
		buffer.append("</dns>");
		return buffer.toString();
	}

	@Override
	public final ResultBase lookup(String packetContent) {
		ResultBase result = null;// 结果对象
		XmlPullParser parser = XmlParsers.createParser(packetContent);
		if (null == parser) {
			result = new ErrorResult("16");
		} else {
			MessageListEntity entity = null;// 结果实体对象
			MerchantInfo phoneItem = null;// 结果列表子项
			try {
				int eventType = 0;
				String currentTag = null;// 记录当前个标签名
				parser.nextTag();
				eventType = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						currentTag = parser.getName();
						if (httpTag.equals(currentTag)) {
							phoneItem = new MerchantInfo();
						} else if (httpListTag.equals(currentTag)) {
							entity = new MessageListEntity();
						}
						break;
					case XmlPullParser.END_TAG:
						String tagName = parser.getName();
						if (httpTag.equals(tagName)) {
							entity.getItems().add(phoneItem);
						}
						currentTag = "";
						break;
					case XmlPullParser.TEXT:
						String nodeValue = parser.getText();
						if (idTag.equals(currentTag)) {
							phoneItem.setMerchantId(nodeValue);
						} else if (nameTag.equals(currentTag)) {
							phoneItem.setTerminalName(nodeValue);
						} else if (valueTag.equals(currentTag)) {
							phoneItem.setTerminalId(nodeValue);
						} else if (showIndexTag.equals(currentTag)) {
							phoneItem.setCreateTime(nodeValue);
						} else if (cardTypeTag.equals(currentTag)) {
							phoneItem.setUpdateTime(nodeValue);
						} else if (cardImageTag.equals(currentTag)) {
							phoneItem.setAttachment(nodeValue);
							String[] iconNames = nodeValue.split("/");
							// 图片地址的最后一段作为文件名
							phoneItem.setAttachmentName(iconNames[iconNames.length-1]);
						} else if (typeTag.equals(currentTag)) {
							phoneItem.setStatus(nodeValue);
						} else if (shortNameTag.equals(currentTag)) {
							phoneItem.setRemark(nodeValue);
						}
						break;
					}
					eventType = parser.next();
				}
				result = (null != entity) ? entity : new ErrorResult("16");
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				result = new ErrorResult("16");
			}
		}
		return result;
	}
}
