package com.zalrorix.dallanex.clock;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.ResetAlertActivity;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

/**
 * 重新设置周边优惠闹铃点击
 */
final class ResetSurroundAction extends BaseMultiClockAction {
    /**
     * Opens the reset screen for one surround item. It first stores "surround" in the static
     * activeAlarmId and the row position in listMode. AlarmUpdateReceiver reads both on
     * "flush_list" to remove that row.
     */
    final ShareInfo surroundClock;
    final int position;

    ResetSurroundAction(MutilClockActivity activity, ShareInfo surroundClock, int position) {
        super(activity);
        this.surroundClock = surroundClock;
        this.position = position;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SETTING;
    }

    @Override
    public final String getContent(View view, ContentBuilder builder) {
        builder.appendContent("content", "重新设置周边优惠闹铃");
        return builder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        Intent intent = new Intent(activity, ResetAlertActivity.class);
        intent.putExtra("key_surround", surroundClock);
        // Static and shared, so the last click decides which list the next "flush_list" edits.
        MutilClockActivity.activeAlarmId = "surround";
        // Must still index surroundItems when "flush_list" arrives, or the removal hits the wrong
        // row.
        activity.listMode = position;//当前处理周边优惠列表的位置
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }
}
