package com.zalrorix.dallanex.data.model.command;

/**
 * A bank's web service of the card detail page: the address it opens.
 */
public class ServiceCommandInfo extends CommandInfo {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
