package com.zalrorix.dallanex.data.model.command;

/**
 * A bank's SMS command of the card detail page: the service number and the text it sends.
 */
public class SmsCommandInfo extends CommandInfo {

	private static final long serialVersionUID = 1L;

	private String number;
	private String content;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
