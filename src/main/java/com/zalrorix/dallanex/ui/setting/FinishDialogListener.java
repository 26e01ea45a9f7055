/*
 * Dialog button listener for the share page that finishes ShareDallaNexActivity when clicked. It
 * also supplies the data-collection labels for that click: the setting module, the share page and
 * the OK element name.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FinishDialogListener
    extends DataCollectDialogClickListener
{

    final ShareDallaNexActivity activity;

    FinishDialogListener(ShareDallaNexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final String getElementName()
    {
        return DataCollectActionData.NAME_OK;
    }
    
    @Override
	public final String getContent(ContentBuilder builder) {
		// Null means no extra content is recorded with this click.
		return null;
	}


    @Override
    public final void onDialogClicked(DialogInterface dialoginterface, int i)
    {
        // Closes the share screen whatever button index is passed.
        activity.finish();
    }

    @Override
    public final String getModuleName()
    {
        return DataCollectActionData.MODULE_SETTING;
    }

    @Override
    public final String getPageName()
    {
        return DataCollectActionData.PAGE_SHARE_DALLANEX;
    }
}
