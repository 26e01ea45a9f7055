package com.zalrorix.dallanex.dataSync;

/**
 * Defaults are id 0, type -1 and count 1. id and type have no setters here, so they keep those
 * values.
 */
public final class SyncRequest {
	private long id = 0;
	private int type = -1;
	private int count = 1;
	private ProgressListener callback = null;
	private int successCount = 0;
	private int failCount = 0;
	
	public final int getType() {
		return type;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCallback(ProgressListener callback) {
		this.callback = callback;
	}
	
	public final long getId() {
		return id;
	}

	public final void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	/**
	 * Returns the int count widened to long.
	 */
	public final long getCount() {
		return count;
	}
	
	public final void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	
	public final ProgressListener getCallback() {
		return this.callback;
	}

	public final int getSuccessCount() {
		return successCount;
	}
	
	public final int getFailCount() {
		return failCount;
	}

	public final long getFlags() {
		return count;
	}

	public final long getStartId() {
		return id;
	}

	public final int getMaxLength() {
		return type;
	}

	public final ProgressListener getProgressListener() {
		return callback;
	}

	public final int getProgressOffset() {
		return successCount;
	}

	public final int getProgressTotal() {
		return failCount;
	}

	public final void setOffset(int offset) {
		successCount = offset;
	}

	public final void setTotal(int total) {
		failCount = total;
	}
}
