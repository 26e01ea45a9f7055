/*
 * Base entity state shared by the card and reminder classes. It holds a done flag that markDone
 * sets and nothing here clears, an overridable flagged flag, and a label string.
 */
package com.zalrorix.dallanex.card2;

import java.io.Serializable;

/**
 * 卡相关实体的基类
 */
public class Record implements Serializable {

	private boolean   done = false;
	private boolean   flagged;
	private String    label;

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public final void markDone() {
		this.done = true;
	}

	public final boolean isDone() {
		return done;
	}

	@Override
	public String toString() {
		return "";
	}
	
}
