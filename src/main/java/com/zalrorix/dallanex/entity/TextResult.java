/*
 * Result entity whose only payload is a text, with a static parser that fills it from the text of
 * a reply's result element.
 */
package com.zalrorix.dallanex.entity;

import org.xmlpull.v1.XmlPullParser;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;

/**
 * 服务操作返回只有文本信息的实体。<br>
 */
public final class TextResult extends ResultBase {
	private String text = "";
	
	public TextResult() {
		
	}
	
	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	/** Reads a reply whose only content is its result text; a reply that cannot be parsed is ErrorResult("16"). */
	public static ResultBase parseResult(String xml) {
		XmlPullParser parser = XmlParsers.createParser(xml);
		if (parser == null) {
			return new ErrorResult("16");
		}
		TextResult result = new TextResult();
		try {
			String tag = "";
			// The loop starts at the parser's current event and remembers the latest start tag;
			// END_TAG clears it, so text after a closing tag is not credited to that element.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT && "result".equals(tag)) {
					// If result appears more than once, the last text wins; with no result element
					// the text stays "".
					result.setText(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					tag = "";
				}
			}
		} catch (Exception e) {
			return new ErrorResult("16");
		}
		return result;
	}
}
