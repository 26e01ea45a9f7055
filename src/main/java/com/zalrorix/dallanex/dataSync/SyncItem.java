package com.zalrorix.dallanex.dataSync;

/**
 * The parent is fixed at construction. The sync type, error code and data type stay writable
 * within the package.
 */
public final class SyncItem {
	public SyncItem(SyncData parent) {
		this.parent = parent;
	}

	final SyncData parent;
	int syncType;
	int errorCode;
	String dataType;

}
