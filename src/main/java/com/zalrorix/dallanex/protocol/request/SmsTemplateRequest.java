package com.zalrorix.dallanex.protocol.request;

import android.content.Context;

import com.zalrorix.dallanex.entity.TextResult;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

/**
 * Submits an SMS the parser read wrongly, with the bank it came from, so the server can correct
 * its template; the reply's result text is "yes" when the submission was taken. (The template
 * download request is parser.SmsTemplateRequest.)
 */
public final class SmsTemplateRequest extends DataSource {

	private final String mode;
	private final String templateId;
	private final String content;
	private final String remark;
	private final String bankId;
	private final String first;
	private final String second;

	public SmsTemplateRequest(String mode, String templateId, String content, String remark, Context context,
			String bankId, String first, String second) {
		this.mode = mode;
		this.templateId = templateId;
		this.content = content;
		this.remark = remark;
		this.bankId = bankId;
		this.first = first;
		this.second = second;
	}

	@Override
	public String getKey() {
		StringBuilder key = new StringBuilder();
		key.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		key.append("<dns version=\"\">");
		key.append("<mode>").append(mode).append("</mode>");
		key.append("<trace>").append(System.currentTimeMillis()).append("</trace>");
		key.append("<uuid>").append(SystemIdentifier.getUniqueId()).append("</uuid>");
		key.append("<template_id>").append(templateId).append("</template_id>");
		key.append("<bank_id>").append(bankId).append("</bank_id>");
		key.append("<content>").append(content).append("</content>");
		key.append("<remark>").append(remark).append("</remark>");
		key.append("<first>").append(first).append("</first>");
		key.append("<second>").append(second).append("</second>");
		key.append("</dns>");
		return key.toString();
	}

	@Override
	public ResultBase lookup(String xml) {
		return TextResult.parseResult(xml);
	}
}
