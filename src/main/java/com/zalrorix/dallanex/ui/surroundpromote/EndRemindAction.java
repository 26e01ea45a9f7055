/*
 * Click handler for the end-reminder button on the reset-alert page. It cancels the scheduled
 * surround alarm for the item and deletes its stored alert. It then broadcasts flush_list with
 * state cancle so listeners can refresh, and closes the page. The click is logged to data
 * collection like the other reset-alert actions.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

// 结束提醒
final class EndRemindAction extends DataCollectViewClickListener {

    EndRemindAction(final ResetAlertActivity activity, final ShareInfo item) {
        this.activity = activity;
        this.item = item;
    }

    private final ResetAlertActivity activity;
    private final ShareInfo item;

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        return builder.appendContent("content", "周边优惠提醒结束提醒").toString();
    }

    @Override
    public void onViewClicked(final View v) {
        // The item's title is the key here and in the deletion and broadcast below, so all three
        // must use the same value.
        AlarmScheduler.cancelAlarm(this.activity, "surround", this.item.getTitle(), this.item.getImageUrl());
        this.activity.dateParser.deleteAlert(this.item.getTitle());
        Intent it = new Intent("flush_list");
        it.putExtra("item_id", this.item.getTitle());
        it.putExtra("state", "cancle");
        this.activity.sendBroadcast(it);
        this.activity.finish();
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_RESERT_ALERT;
    }

    @Override
    public String getElementName(final View view) {
        return DataCollectActionData.NAME_END_REMIND;
    }
}
