package com.zalrorix.dallanex.card;

import java.io.Serializable;

/**
 * <p> Title: CardFilter </p>
 * <p> Description: 卡记录查询分类参数 </p>
 */
public final class CardFilter implements Serializable{
	/**
	 * Changing this breaks reading filters serialized before.
	 */
	private static final long serialVersionUID = 4l;
	/**
	 * kind, count and unsettled have no setters, so they stay 0, 0 and false; mode can only change
	 * to 3.
	 */
	private int mode = 0;
	private int kind = 0;
	private int count = 0;
	private boolean flagged = false;
	private boolean done = false;
	/**
	 * Defaults to empty rather than null, though setKeyword accepts null.
	 */
	private String keyword = "";
	private boolean unsettled = false;
	/**
	 * @return the keyword
	 */
	public final String getKeyword() {
		return keyword;
	}
	/**
	 * @param keyword the keyword to set
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	/**
	 * @return the mode
	 */
	public final int getMode() {
		return mode;
	}
	/**
	 * sets the mode to 3
	 */
	public final void setMode3() {
		this.mode = 3;
	}
	/**
	 * @return the kind
	 */
	public final int getKind() {
		return kind;
	}
	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}
	/**
	 * @return the flagged
	 */
	public final boolean isFlagged() {
		return flagged;
	}
	/**
	 * sets flagged to true
	 */
	public final void markFlagged() {
		this.flagged = true;
	}
	/**
	 * @return the done
	 */
	public final boolean isDone() {
		return done;
	}
	/**
	 * sets done to true
	 */
	public final void markDone() {
		this.done = true;
	}
	/**
	 * @return the unsettled
	 */
	public final boolean isUnsettled() {
		return unsettled;
	}
	

}
