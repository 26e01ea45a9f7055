package com.zalrorix.dallanex.clock;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class HideKeyboardOkListener extends BaseDialogListener
{

    final EditText input;

    HideKeyboardOkListener(AlarmSettingsClickListener owner, EditText input)
    {
        super(owner.activity);
        this.input = input;
    }

    public final String getElementName() {
		return DataCollectActionData.NAME_OK;
	}

	/**
	 * Only hides the keyboard and releases busy. The text in input is never read, so anything
	 * typed is dropped.
	 */
	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
		activity.busy = false;
	}

}
