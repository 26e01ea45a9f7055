package com.zalrorix.dallanex.dataSync;

/**
 * Defaults are start id 0, max length -1 and flags 1. The start id and max length have no setters
 * here, so they keep those values.
 */
public final class SyncRequest {
	private long startId = 0;
	private int maxLength = -1;
	private int flags = 1;
	private ProgressListener progressListener = null;
	private int progressOffset = 0;
	private int progressTotal = 0;
	
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	/**
	 * Returns the int flags widened to long.
	 */
	public final long getFlags() {
		return flags;
	}

	public final long getStartId() {
		return startId;
	}

	public final int getMaxLength() {
		return maxLength;
	}

	public final ProgressListener getProgressListener() {
		return progressListener;
	}

	public final int getProgressOffset() {
		return progressOffset;
	}

	public final int getProgressTotal() {
		return progressTotal;
	}

	public final void setOffset(int offset) {
		progressOffset = offset;
	}

	public final void setTotal(int total) {
		progressTotal = total;
	}
}
