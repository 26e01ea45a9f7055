/*
 * Click handler for the add button on the reset-alert page. It reports the click to data
 * collection under the discount module and reset-alert page. It then opens SetAlarmActivity to set
 * a new reminder for the shared item, and waits for that activity's result.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

/**
 * 添加提醒数据采集
 */
final class AddAlarmAction extends DataCollectViewClickListener {

    AddAlarmAction(final ResetAlertActivity activity, final ShareInfo item) {
        this.activity = activity;
        this.item = item;
    }

    private final ResetAlertActivity activity;
    private final ShareInfo item;

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_RESERT_ALERT;
    }

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        return builder.appendContent("content", "周边优惠提醒重新设置").toString();
    }

    @Override
    public String getElementName(final View view) {
        return DataCollectActionData.NAME_ADD;
    }

    @Override
    public void onViewClicked(final View v) {
        Intent intent = new Intent(this.activity, SetAlarmActivity.class);
        // The item's title is sent under the itemid key. EndRemindAction and ReopenDetailListener
        // also use the title as the item id.
        intent.putExtra("itemid", this.item.getTitle());
        intent.putExtra("showmodify", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Request code 1000 comes back to ResetAlertActivity's onActivityResult, so any handling
        // of this launch there keys on 1000.
        this.activity.startActivityForResult(intent, 1000);
    }
}
