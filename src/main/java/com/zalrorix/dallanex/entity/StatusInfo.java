/*
 * Result entity holding integer counters and positions plus one text; state, level, count, limit
 * and text can be both set and read back.
 */
package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

/**
 * 状态实体。<br>
 */
public final class StatusInfo extends ResultBase {
	
	/**
	 * Every int field starts at -1 and text at "", so -1 is what a getter returns until its setter
	 * runs.
	 */
	private int state = -1;
	private int level = -1;
	private int count = -1;
	private int limit = -1;
	private int offset = -1;
	private int index = -1;
	private int size = -1;
	private String text = "";
	
	public StatusInfo() {
		
	}
	
	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getLimit() {
		return limit;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setSize(int size) {
		this.size = size;
	}
	
}
