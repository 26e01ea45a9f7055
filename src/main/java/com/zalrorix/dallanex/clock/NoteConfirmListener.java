package com.zalrorix.dallanex.clock;

import android.view.View;
import android.widget.EditText;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.BaseDialog;
import org.zalrorix.framework.util.StringUtil;

final class NoteConfirmListener extends LoadSetTrackingHandler {
	final AlarmSettingsClickListener parent;
	final EditText input;
	final BaseDialog dialog;

	NoteConfirmListener(AlarmSettingsClickListener parent, EditText input, BaseDialog dialog) {
		super(parent.activity);
		this.parent = parent;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public final void onViewClicked(View v) {


		// Clears busy so the other settings accept clicks again.
		parent.activity.busy = false;
		parent.activity.memoValue = input.getText().toString().trim();
		// After trimming, an empty memo clears memoInput. The literal "null" leaves memoInput
		// unchanged, although memoValue still holds it.
		if (parent.activity.memoValue.equals("")) {
			parent.activity.memoInput.setText("");
		} else {
			if (StringUtil.isNotEmpty(parent.activity.memoValue) && !parent.activity.memoValue.equals("null")){
			parent.activity.memoInput.setText(parent.activity.memoValue);
			}

		}

		// Dismissed only after the memo has been copied out of the input.
		dialog.dismiss();
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_CANCEL;
	}
}
