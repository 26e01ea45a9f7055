package com.zalrorix.dallanex.clock;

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
        super(((loadsetActivity) (alarmsettingsclicklistener.activity33)));
        owner = alarmsettingsclicklistener;
        input = edittext;
    }

	@Override
	public final String getElementName() {
		
		return DataCollectActionData.NAME_OK;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		  ((InputMethodManager)owner.activity33.getSystemService("input_method")).hideSoftInputFromWindow(input.getWindowToken(), 0);
	        // Trimmed, so input made only of spaces counts as empty and gets the default name.
	        owner.activity33.messageValue = input.getText().toString().trim();
	        owner.activity33.busy = false;
	        if(owner.activity33.messageValue.equals(""))
	        {
	            // An empty name falls back to the bank name plus a string resource: styleCode 2
	            // uses bankName, all others use bankNameValue. messageValue is read back from the
	            // view so it matches the shown text.
	            if(owner.activity33.styleCode == 2)
	            {
	                owner.activity33.messageText.setText((new StringBuilder()).append(owner.activity33.bankName).append(owner.activity33.getString(R.string.repayalarm)).toString());
	                owner.activity33.messageValue = owner.activity33.messageText.getText().toString();
	            } else
	            {
	                owner.activity33.messageText.setText((new StringBuilder()).append(owner.activity33.bankNameValue).append(owner.activity33.getString(R.string.repayalarm)).toString());
	                owner.activity33.messageValue = owner.activity33.messageText.getText().toString();
	            }
	        } else
	        {
	            owner.activity33.messageText.setText(owner.activity33.messageValue);
	        }
	}

}
