/*
 * Handles the dialog's "yes" button by setting AppState.isLoginShown and calling
 * DataSyncActivity.fetchBankInfo. The getters give the module, page and element names reported
 * through DataCollectDialogClickListener, and getContent returns null.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.DialogInterface;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DataSyncYesAction extends DataCollectDialogClickListener {
	final DataSyncActivity activity;
	DataSyncYesAction(DataSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public String getElementName() {
		
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	@Override
	public String getContent(ContentBuilder builder) {
		
		return null;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		// The flag is set before the fetch starts; DataSyncResultCallback.onResult clears it again
		// for every result it receives.
		AppState.isLoginShown = true;
		DataSyncActivity.fetchBankInfo(activity);
	}

	@Override
	public String getModuleName() {
		
		return DataCollectActionData.MODULE_DATA_SYNC;
	}

	@Override
	public String getPageName() {
		
		return DataCollectActionData.PAGE_DATA_SYNC;
	}
}
