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
    final AlarmSettingsClickListener owner;

    NameOkListener(AlarmSettingsClickListener alarmsettingsclicklistener, EditText edittext)
    {
        super(alarmsettingsclicklistener.activity);
        owner = alarmsettingsclicklistener;
        input = edittext;
    }

	@Override
	public final String getElementName() {
		
		return DataCollectActionData.NAME_OK;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		  ((InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
	        // Trimmed, so input made only of spaces counts as empty and gets the default name.
	        owner.activity.messageValue = input.getText().toString().trim();
	        owner.activity.busy = false;
	        if(owner.activity.messageValue.equals(""))
	        {
	            // An empty name falls back to the bank name plus a string resource: styleCode 2
	            // uses bankName, all others use bankNameValue. messageValue is read back from the
	            // view so it matches the shown text.
	            if(owner.activity.styleCode == 2)
	            {
	                owner.activity.messageText.setText((new StringBuilder()).append(owner.activity.bankName).append(owner.activity.getString(R.string.repayalarm)).toString());
	                owner.activity.messageValue = owner.activity.messageText.getText().toString();
	            } else
	            {
	                owner.activity.messageText.setText((new StringBuilder()).append(owner.activity.bankNameValue).append(owner.activity.getString(R.string.repayalarm)).toString());
	                owner.activity.messageValue = owner.activity.messageText.getText().toString();
	            }
	        } else
	        {
	            owner.activity.messageText.setText(owner.activity.messageValue);
	        }
	}

}
