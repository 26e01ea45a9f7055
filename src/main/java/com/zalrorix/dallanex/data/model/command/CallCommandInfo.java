package com.zalrorix.dallanex.data.model.command;

/**
 * A bank's phone command of the card detail page: the number it dials.
 */
public class CallCommandInfo extends CommandInfo {

	private static final long serialVersionUID = 1L;

	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
