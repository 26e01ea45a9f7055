package com.zalrorix.dallanex.data.model.command;

import java.io.Serializable;

/**
 * A bank's web service of the card detail page: the address it opens.
 */
public class ServiceCommandInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String position;
	private String title;
	private String displayName;
	private byte[] icon;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The 1-based grid slot, as text. */
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
