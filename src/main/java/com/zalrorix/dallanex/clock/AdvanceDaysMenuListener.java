package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class AdvanceDaysMenuListener extends BaseDialogListener
{

    AdvanceDaysMenuListener(AlarmSettingsClickListener owner)
    {
        super(owner.activity);
    }

    @Override
	public final String getElementName() 
    {
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	/**
	 * which is the list index: 0 to 3 set advanceOption to the same number and show the matching
	 * label. Dialog button constants are negative, so they and any other value fall to default and
	 * leave busy set.
	 */
	public final void onDialogClicked(DialogInterface dialogs, int which)
    {
		switch(which)
        {
        default:
            break;

        case 0:
            activity.busy = false;
            activity.advanceOption = 0;
            activity.advanceText.setText("\u4E0D\u63D0\u524D");
            break;
        case 1:
            activity.busy = false;
            activity.advanceOption = 1;
            activity.advanceText.setText("\u63D0\u524D\u4E00\u5929");
            break;

        case 2:
            activity.busy = false;
            activity.advanceOption = 2;
            activity.advanceText.setText("\u63D0\u524D\u4E24\u5929");
            break;

        case 3:
            activity.busy = false;
            activity.advanceOption = 3;
            activity.advanceText.setText("\u63D0\u524D\u4E09\u5929");
            break;
        }
    }

}
