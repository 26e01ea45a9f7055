package com.zalrorix.dallanex.clock;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class NameOkListener extends BaseDialogListener
{

    final EditText input;

    NameOkListener(AlarmSettingsClickListener owner, EditText input)
    {
        super(owner.activity);
        this.input = input;
    }

	@Override
	public final String getElementName() {
		
		return DataCollectActionData.NAME_OK;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		  ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
	        // Trimmed, so input made only of spaces counts as empty and gets the default name.
	        activity.messageValue = input.getText().toString().trim();
	        activity.busy = false;
	        if(activity.messageValue.equals(""))
	        {
	            // An empty name falls back to the bank name plus a string resource: styleCode 2
	            // uses bankName, all others use bankNameValue. messageValue is read back from the
	            // view so it matches the shown text.
	            if(activity.styleCode == 2)
	            {
	                activity.messageText.setText((new StringBuilder()).append(activity.bankName).append(activity.getString(R.string.repayalarm)).toString());
	                activity.messageValue = activity.messageText.getText().toString();
	            } else
	            {
	                activity.messageText.setText((new StringBuilder()).append(activity.bankNameValue).append(activity.getString(R.string.repayalarm)).toString());
	                activity.messageValue = activity.messageText.getText().toString();
	            }
	        } else
	        {
	            activity.messageText.setText(activity.messageValue);
	        }
	}

}
