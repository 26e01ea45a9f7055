/*
 * Package-visible holder that pairs a list of sync records with a name.
 */
package com.zalrorix.dallanex.dataSync;

import java.util.LinkedList;

public final class SyncBatch {
	LinkedList<DataSyncBean> records = null;
	String name = "";
}
