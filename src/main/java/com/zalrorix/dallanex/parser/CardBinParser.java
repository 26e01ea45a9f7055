package com.zalrorix.dallanex.parser;

import android.content.Context;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.card2.CardBin;
import com.zalrorix.dallanex.database2.CardBinDbHelper;
import com.zalrorix.dallanex.entity.ContactListEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import org.xmlpull.v1.XmlPullParser;

/**
 * Sends the locally stored maximum history id and parses the card_bin records of the reply into a
 * ContactListEntity of CardBin items.
 */
public final class CardBinParser extends DataSource {
	private Context context;

	public CardBinParser(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final String getKey() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sbf.append("<dns version=\"\">");
		sbf.append("<mode>").append("bi_5.8");
		sbf.append("</mode>");
		sbf.append("<trace>").append(System.currentTimeMillis());
		sbf.append("</trace>");
		sbf.append("<mobile_net_type>").append(
				SystemIdentifier.getNetworkType());
		sbf.append("</mobile_net_type>");
		sbf.append("<uuid>").append(SystemIdentifier.getUniqueId());
		sbf.append("</uuid>");
		String localMaxHisId = CardBinDbHelper.getInstance(context).getMaxHisId();
        // A missing local history id is sent as "0", so the localmaxhisid element is never empty.
        if (StringUtil.isEmpty(localMaxHisId)) {
            localMaxHisId = "0";
        }
		sbf.append("<localmaxhisid>").append(localMaxHisId);
		sbf.append("</localmaxhisid>");
		sbf.append("<version>").append(SystemIdentifier.getVersionName());
		sbf.append("</version>");

		AccountManager2 am = AccountManager2.getInstance();
		if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
			sbf.append("<account>").append(am.getUserValue(PrefKey.USER_ID));
			sbf.append("</account>");
			sbf.append("<status>").append("0");
			sbf.append("</status>");
		} else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(am
						.getUserValue(PrefKey.LAST_USER_ID))) {
			sbf.append("<account>").append(
					String.valueOf(am.getUserValue(PrefKey.LAST_USER_ID)));
			sbf.append("</account>");
			sbf.append("<status>").append("1");
			sbf.append("</status>");
		} else {
			sbf.append("<account>");
			sbf.append("</account>");
		}
		sbf.append("</dns>");
		return sbf.toString();

	}

	@Override
	public final ResultBase lookup(String packetContent) {
		CardBin res = null;
		final ContactListEntity ret = new ContactListEntity();
		ResultBase retResult = ret;

		XmlPullParser parser = XmlParsers.createParser(packetContent);
		if (parser == null) {
			retResult = new ErrorResult("16");
		} else {
			try {
		int eventType = parser.getEventType();
		String tag = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				tag = parser.getName();
				if ("card_bin".equals(tag)) {
					// The CardBin joins the list as soon as its start tag is seen and is filled in
					// afterwards through the same reference. A record with no fields therefore
					// still appears.
					res = new CardBin();
					ret.addItem(res);
				}
				break;

			case XmlPullParser.END_TAG:
				tag = "";
				break;
			case XmlPullParser.TEXT:
				String textTemp = parser.getText();
						if ("id".equals(tag)) {
					// Numeric fields are parsed without checks. Non-numeric text throws, and the
					// catch below turns the whole reply into ErrorResult("16").
					res.setId(Long.parseLong(textTemp));
						} else if ("status".equals(tag)) {
							res.setStatus(Integer.parseInt(textTemp));
						} else if ("his_id".equals(tag)) {
							res.setCardBinHisId(textTemp);
						} else if ("card_prev".equals(tag)) {
							res.setPrevName(textTemp);
						} else if ("bank_name".equals(tag)) {
							res.setBankName(textTemp);
						} else if ("card_len".equals(tag)) {
							res.setCardNumberLength(Integer.parseInt(textTemp));
						} else if ("card_name".equals(tag)) {
							res.setCardKind(textTemp);
						} else if ("card_type".equals(tag)) {
							res.setCardType(Integer.parseInt(textTemp));
						} else if ("card_bin_id".equals(tag)) {
							res.setCardBinBankId(textTemp);
						} else if ("bank_id".equals(tag)) {
							res.setBankId(textTemp);
						} else if ("prev_len".equals(tag)) {
							res.setPrevLength(Integer.parseInt(textTemp));
						} else if ("bill_account_period".equals(tag)) {
							if(StringUtil.isNotEmpty(textTemp) && !textTemp.equals("null")){
								res.setBillAccountPeriod(Integer
										.parseInt(textTemp));
							}else{
								// 未下发账期时默认为3
								res.setBillAccountPeriod(3);
							}
						}
						// Clearing the tag after each text event means only the first text event
						// of an element reaches a setter.
						tag = "";
						break;
					default:
						;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
		LogWriter.reportException(context, "CardBinDataParser"
		+ "public BaseEntity myParser packetContent = "
		+ packetContent, e);
		e.printStackTrace();
		retResult = new ErrorResult("16");
		}
		}
		return retResult;
	}
}
