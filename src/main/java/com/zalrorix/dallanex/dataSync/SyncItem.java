package com.zalrorix.dallanex.dataSync;

/**
 * The parent is fixed at construction. Size and label stay writable within the package.
 */
public final class SyncItem {
	public SyncItem(SyncData parent) {
		this.parent = parent;
	}

	final SyncData parent;
	int height;
	int width;
	String label;

}
