package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.BaseDialog;

final class NoteCancelListener extends LoadSetTrackingHandler {
	final AlarmSettingsClickListener parent;
	final BaseDialog dialog;

	NoteCancelListener(AlarmSettingsClickListener parent, BaseDialog dialog) {
		super(parent.activity);
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onViewClicked(View v) {

		// Cancel discards the edited text. memoValue and memoInput keep their old content; only
		// busy is reset.
		parent.activity.busy = false;

		dialog.dismiss();
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_CANCEL;
	}
}
