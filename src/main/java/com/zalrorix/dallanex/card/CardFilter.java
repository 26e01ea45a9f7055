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

	private int typeOption = 0;
	private int stateOption = 0;
	private int fromOption = 0;
	private int orderOption = 0;
	private int kindOption = 0;
	private String bankId = null;
	private boolean unbindIncluded = false;

	public final int getTypeOption() {
		return typeOption;
	}

	public final void setType(int typeOption) {
		this.typeOption = typeOption;
	}

	public final int getStateOption() {
		return stateOption;
	}

	public final int getFromOption() {
		return fromOption;
	}

	public final int getOrderOption() {
		return orderOption;
	}

	public final int getKindOption() {
		return kindOption;
	}

	public final String getBankId() {
		return bankId;
	}

	public final void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public final boolean isUnbindIncluded() {
		return unbindIncluded;
	}

	/** No type, source or bank restriction: every card. */
	public final void reset() {
		typeOption = 0;
		stateOption = 0;
		fromOption = 0;
		orderOption = 0;
		kindOption = 0;
		bankId = null;
		unbindIncluded = false;
	}

	public final void useDefaults() {
		reset();
	}

	/** Every card, unbound banks included (card_sms has no type or source column to filter on). */
	public final void selectAll() {
		reset();
		unbindIncluded = true;
	}
}
