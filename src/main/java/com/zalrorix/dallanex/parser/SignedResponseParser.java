package com.zalrorix.dallanex.parser;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.entity.ResultInfo;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ResultBase;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the server's public key answer: exponent, modulus and key version, returned as the
 * message, code and url of a ResultInfo; null when the answer is not such xml.
 */
public final class SignedResponseParser {
	private final String logTag = "SignedResponseParser";
	private final Context context;

	public SignedResponseParser(Context context) {
		this.context = context;
	}

	public ResultBase parse(String xml) {
		XmlPullParser parser = XmlParsers.createParser(xml);
		if (parser == null) {
			return null;
		}
		ResultInfo info = new ResultInfo();
		try {
			String tag = "";
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (eventType == XmlPullParser.END_TAG) {
					tag = "";
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText().trim();
					if ("exponent".equals(tag)) {
						info.setMessage(text);
					} else if ("modulus".equals(tag)) {
						info.setCode(text);
					} else if ("version".equals(tag)) {
						info.setUrl(text);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, logTag, e.toString());
			return null;
		}
		if (info.getMessage() == null || info.getCode() == null) {
			return null;
		}
		return info;
	}
}
