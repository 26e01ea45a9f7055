package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.entity.QueryResultEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import org.xmlpull.v1.XmlPullParser;

/**
 * 更新短信相关列表(卡种、平台、指令)的请求与解析
 */
public final class UpdateSmsParser extends DataSource {

	private String logTag = "UpdateSMSParser";
	private Context context = null;
	/** 银行id */
	private String bankId = "";
	private String secondaryId = "";

	private final String typeListTag = "type_list";
	private final String typeTag = "type";
	private final String inputTypeTag = "input_type";
	private final String keyboardTypeTag = "keyboard_type";
	private final String nameTag = "name";
	private final String telTag = "tel";
	private final String idTag = "id";
	private final String typeIdTag = "type_id";
	private final String explainTag = "explain";
	private final String descrTag = "descr";
	private final String valueTag = "value";
	private final String valueCmTag = "value_cm";
	private final String valueCuTag = "value_cu";
	private final String valueCtTag = "value_ct";
	private final String operatorsTag = "operators";
	private final String commandTag = "command";
	private final String msgTag = "msg";
	private final String showIndexTag = "show_index";
	private final String cardTypeTag = "card_type";
	private final String cardImageTag = "card_image";
	private final String shortNameTag = "short_name";
	private final String isBindTag = "is_bind";

	public UpdateSmsParser(String id, String value, Context context) {
		this.bankId = id;
		this.secondaryId = value;
		this.context = context;
	}

	@Override
	public final String getKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<dns version=\"\">");
		buffer.append("<mode>bi_2.3</mode>");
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
		QueryResultEntity entity = new QueryResultEntity();
		ResultBase result = entity;// 结果对象
		String kindId = "";
		XmlPullParser parser = XmlParsers.createParser(packetContent);
		if (null == parser) {
			result = new ErrorResult("16");
		} else {
			int eventType = 0;
			boolean isKind = false;
			try {
				String currentTag = null;
				parser.nextTag();
				eventType = parser.getEventType();
				LoginCredential cardItem = null;
				PaymentRequest phoneItem = null;
				AddressInfo updateItem = null;
				while (XmlPullParser.END_DOCUMENT != eventType) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						currentTag = parser.getName();
						if (typeListTag.equals(currentTag)) {
							isKind = true;
						} else if (typeTag.equals(currentTag)) {
							if (isKind) {
								cardItem = new LoginCredential();
								cardItem.setPassword(bankId);// 银行id
								cardItem.setToken(secondaryId);
							}
						} else if (telTag.equals(currentTag)) {
							phoneItem = new PaymentRequest();
						} else if (commandTag.equals(currentTag)) {
							updateItem = new AddressInfo();
							updateItem.setProvince(kindId);
						}
						break;
					case XmlPullParser.END_TAG:
						String nodeName = parser.getName();
						if (typeListTag.equals(nodeName)) {
							isKind = false;
						} else if (typeTag.equals(nodeName)) {
							if (isKind) {
								entity.getCardList().add(cardItem);
							}
						} else if (telTag.equals(nodeName)) {
							entity.getBankList().add(phoneItem);
							kindId = "";
						} else if (commandTag.equals(nodeName)) {
							entity.getTransferList().add(updateItem);
						}
						currentTag = "";
						break;
					case XmlPullParser.TEXT:
						String nodeValue = parser.getText();
						if (idTag.equals(currentTag)) {
							if (isKind) {
								cardItem.setUsername(nodeValue);
							}
							else {
								phoneItem.setMerchantNo(nodeValue);
								kindId = nodeValue;
							}
						} else if (nameTag.equals(currentTag)) {
							if (isKind) {
								cardItem.setDeviceId(nodeValue);
							}
							else {
								phoneItem.setOrderNo(nodeValue);
							}
						} else if (typeIdTag.equals(currentTag)) {
							phoneItem.setMerchantName(nodeValue);
						} else if (explainTag.equals(currentTag)) {
							phoneItem.setPayType(nodeValue);
						} else if (descrTag.equals(currentTag)) {
							phoneItem.setOrderAmount(nodeValue);
						} else if (valueTag.equals(currentTag)) {
							phoneItem.setOrderTime(nodeValue);
						} else if (operatorsTag.equals(currentTag)) {
							phoneItem.setCvv(nodeValue);
						} else if (valueCmTag.equals(currentTag)) {
							phoneItem.setCardNo(nodeValue);
						} else if (valueCuTag.equals(currentTag)) {
							phoneItem.setCardHolder(nodeValue);
						} else if (valueCtTag.equals(currentTag)) {
							phoneItem.setExpireDate(nodeValue);
						} else if (typeTag.equals(currentTag)) {
							if (!isKind) {
								updateItem.setCity(nodeValue);
							}
						} else if (isBindTag.equals(currentTag)) {
							phoneItem.setProtocolVersion(nodeValue);
						} else if (msgTag.equals(currentTag)) {
							updateItem.setDistrict(nodeValue);
						} else if (inputTypeTag.equals(currentTag)) {
							updateItem.setStreet(nodeValue);
						} else if (keyboardTypeTag.equals(currentTag)) {
							updateItem.setPostalCode(nodeValue);
						} else if (showIndexTag.equals(currentTag)) {
							phoneItem.setPhone(nodeValue);
						} else if (cardTypeTag.equals(currentTag)) {
							phoneItem.setEmail(nodeValue);
						} else if (cardImageTag.equals(currentTag)) {
							phoneItem.setIdNumber(nodeValue);
							String[] iconNames = nodeValue.split("/");
							// 图片地址的最后一段作为文件名
							phoneItem.setPinCode(iconNames[iconNames.length-1]);
						} else if (shortNameTag.equals(currentTag)) {
							phoneItem.setVerifyCode(nodeValue);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, logTag, e.toString());
				e.printStackTrace();
				result = new ErrorResult("16");
			}
		}
		return result;
	}
}
