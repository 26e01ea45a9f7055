/*
 * Handles the "no" button like DataSyncNoAction, posting the delayed step message with stepIndex,
 * and then also hides the activity's panel. The getters supply the module, page and element names
 * for DataCollectDialogClickListener, and getContent returns null.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.DialogInterface;
import android.os.Message;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DataSyncNoFinishAction extends DataCollectDialogClickListener {
	final DataSyncActivity activity;
	DataSyncNoFinishAction(DataSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public String getElementName() {
		
		return DataCollectActionData.NAME_DIALOG_NO;
	}

	@Override
	public String getContent(ContentBuilder builder) {
		
		return null;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		Message msg = Message.obtain();
		msg.what =20110627;
		msg.arg1 = activity.stepIndex;
		activity.handler.sendMessageDelayed(msg, 100);
		
		// The panel is hidden right away, about 100 ms before the posted message reaches the
		// handler.
		activity.hidePanel();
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
