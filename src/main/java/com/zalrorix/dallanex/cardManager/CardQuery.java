package com.zalrorix.dallanex.cardManager;

import java.io.Serializable;

/**
 * Conditions of a card manager query: bank, flag bits, card kind bits and state bits (0 means
 * any).
 */
public class CardQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String bankId;
	private int flags;
	private int typeMask;
	private int state;
	private boolean applied;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getTypeMask() {
		return typeMask;
	}

	public void setTypeMask(int typeMask) {
		this.typeMask = typeMask;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isApplied() {
		return applied;
	}

	public void apply() {
		applied = true;
	}
}
