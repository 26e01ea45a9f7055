package com.zalrorix.dallanex.net.request;

import android.content.Context;

import com.zalrorix.dallanex.entity.TextResult;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * Sends the user's reply to a bank's push messages; the reply's result text tells whether it was
 * taken.
 */
public final class PushReplyRequest extends DataSource {

	private final String content;
	private final String bankId;
	private final String type;

	public PushReplyRequest(Context context, String content, String bankId, String type) {
		this.content = content;
		this.bankId = bankId;
		this.type = type;
	}

	@Override
	public String getKey() {
		StringBuilder key = new StringBuilder();
		key.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		key.append("<dns version=\"\">");
		key.append("<mode>push_reply</mode>");
		key.append("<trace>").append(System.currentTimeMillis()).append("</trace>");
		key.append("<uuid>").append(SystemIdentifier.getUniqueId()).append("</uuid>");
		key.append("<bank_id>").append(bankId).append("</bank_id>");
		key.append("<type>").append(type).append("</type>");
		key.append("<content>").append(content).append("</content>");
		key.append("</dns>");
		return key.toString();
	}

	@Override
	public ResultBase lookup(String xml) {
		return TextResult.parseResult(xml);
	}
}
