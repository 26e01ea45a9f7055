package com.zalrorix.dallanex.data.model.command;

import java.io.Serializable;

/**
 * What every bank command of the card detail page holds: its grid slot, title, name and icon.
 */
public class CommandInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String position;
	private String title;
	private String displayName;
	private byte[] icon;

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
}
