package com.zalrorix.dallanex.ui.card;

/**
 * A built-in command of the card detail grids: its icon and label resources.
 */
final class CommandItem {

	final CardDetailActivity activity;
	private int icon;
	private int text;

	CommandItem(CardDetailActivity activity, byte unused) {
		this.activity = activity;
	}

	int getIcon() {
		return icon;
	}

	void setIcon(int icon) {
		this.icon = icon;
	}

	int getText() {
		return text;
	}

	void setText(int text) {
		this.text = text;
	}
}
