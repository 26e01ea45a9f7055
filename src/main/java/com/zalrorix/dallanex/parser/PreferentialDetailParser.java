package com.zalrorix.dallanex.parser;

import android.content.Context;

import com.zalrorix.dallanex.entity.UserInfo2;

import org.xmlpull.v1.XmlPullParser;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;
import org.zalrorix.framework.parser.XmlParsers;

/**
 * Detail of one nearby offer for PromoteDetailActivity: asks for the offer list (bi_7.1) and keeps
 * the record whose id is itemId, status 0; status 1 when the server has no such offer. The fields go
 * into UserInfo2 as PromoteResultListener reads them.
 */
public final class PreferentialDetailParser extends DataSource {

	private final String itemId;
	private final String mobileNumber;

	public PreferentialDetailParser(String itemId, String mobileNumber, Context context) {
		this.itemId = itemId == null ? "" : itemId;
		this.mobileNumber = mobileNumber;
	}

	@Override
	public final String getKey() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>bi_7.1</mode><uuid>"
				+ SystemIdentifier.getUuid() + "</uuid><mobile_number>" + mobileNumber + "</mobile_number><id>"
				+ itemId + "</id></dns>";
	}

	@Override
	public final ResultBase lookup(String packet) {
		XmlPullParser parser = XmlParsers.createParser(packet);
		if (parser == null) {
			return new ErrorResult("16");
		}
		UserInfo2 info = new UserInfo2();
		info.setStatus("1");
		info.setMobileBind("0");
		info.setEmailBind("0");
		try {
			boolean inOffer = false;
			boolean match = false;
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("surround_preferential".equals(tag)) {
						inOffer = true;
					}
				} else if (event == XmlPullParser.END_TAG) {
					if ("surround_preferential".equals(parser.getName())) {
						if (match) {
							return info;
						}
						inOffer = false;
					}
					tag = null;
				} else if (event == XmlPullParser.TEXT && inOffer && tag != null) {
					String v = parser.getText();
					if ("id".equals(tag)) {
						match = itemId.equals(v);
						if (match) {
							info.setStatus("0");
						}
					} else if (match) {
						if ("bank_id".equals(tag)) {
							info.setType(v);
						} else if ("name".equals(tag)) {
							info.setToken(v);
						} else if ("tel".equals(tag)) {
							info.setEmail(v);
						} else if ("address".equals(tag)) {
							info.setMobile(v);
						} else if ("info".equals(tag)) {
							info.setFlag(v);
						} else if ("activity_date".equals(tag)) {
							info.setNickname(v);
						} else if ("thumbnail".equals(tag)) {
							info.setAccount(v);
						} else if ("is_collection".equals(tag)) {
							info.setMobileBind(v);
						} else if ("category".equals(tag)) {
							info.setBirth(v);
						} else if ("latitude".equals(tag)) {
							info.setSex(v);
						} else if ("longitude".equals(tag)) {
							info.setOpenId(v);
						}
					}
				}
			}
		} catch (Exception e) {
			return new ErrorResult("16");
		}
		return info;
	}
}
