package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Default tracking identity for message-alarm dialog buttons. Module and page are final, the
 * element is menu item unless overridden, content is null, and a click does nothing.
 */
class BaseAlarmDialogAction extends DataCollectDialogClickListener {
    final MesageAlarmActivity activity;

    BaseAlarmDialogAction(MesageAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getElementName() {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_MESSAGE_ALARM;
    }

    @Override
    public final String getContent(ContentBuilder builder) {
        return null;
    }

    @Override
    public void onDialogClicked(DialogInterface dialog, int which) {
        // empty
    }
}
