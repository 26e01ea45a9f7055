package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final AlarmSettingsClickListener parent;

	DialogDismissListener(AlarmSettingsClickListener parent) {
		this.parent = parent;
	}

	/**
	 * Fires on every dismissal of the title dialog, whichever button closed it. It logs
	 * NAME_DIALOG_NO and clears busy so the settings accept clicks again.
	 */
	public void onDismiss(DialogInterface dialog) {
		DataCollectActionData data = new DataCollectActionData();
		data.setAction(DataCollectActionData.ACTION_CLICK);
		data.setModule(DataCollectActionData.MODULE_ALARM);
		data.setPage(DataCollectActionData.PAGE_LOAD_SET);
		data.setName(DataCollectActionData.NAME_DIALOG_NO);
		ActionCollector.getInstance().addData(data);
		parent.activity.busy = false;
	}
}
