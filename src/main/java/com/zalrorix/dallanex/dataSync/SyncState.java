/*
 * Lists three sync states: idle, processing and finish.
 */
package com.zalrorix.dallanex.dataSync;

enum SyncState {
		SYNC_STATE_IDLE, SYNC_STATE_PROCESSING, SYNC_STATE_FINISH,
	}
