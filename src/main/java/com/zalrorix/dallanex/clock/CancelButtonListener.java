package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CancelButtonListener extends BaseDialogListener
{

    CancelButtonListener(AlarmSettingsClickListener owner)
    {
        super(owner.activity);
    }

	@Override
	public final String getElementName() {
		
		return DataCollectActionData.NAME_CANCEL;
	}

/**
 * Only releases busy. The click is reported under the NAME_CANCEL element name returned above.
 */
@Override
public void onDialogClicked(DialogInterface dialog, int which) {
	  activity.busy = false;
	
}

}
