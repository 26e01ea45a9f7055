/*
 * Sync phases stored in DallanexDataSyncActivity.syncState and set by DataSyncHandler.
 */
package com.zalrorix.dallanex.ui.setting;

/** 枚举, dms数据同步当前所处状态 */

enum SyncState {
	SYNC_STATE_IDLE,
	SYNC_STATE_PROCESSING,
	SYNC_STATE_FINISH
}
