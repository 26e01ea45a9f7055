/*
 * Answers the delete button on an alarm screen with a confirm dialog, and logs that the dialog was
 * shown. The positive button hands off to DeleteAlarmConfirmListener, which reaches the activity
 * through this listener's activity field. The negative button only dismisses the dialog.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.AlertDialog;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DeleteAlarmClickListener implements View.OnClickListener {
    final SetAlarmActivity activity;

    DeleteAlarmClickListener(SetAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("提示");
        builder.setMessage("您确定要删除提醒吗？");
        builder.setPositiveButton("确定", new DeleteAlarmConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
        // Recorded as soon as the dialog appears, before the user answers, so it counts prompts
        // rather than deletions.
        DataCollectActionData data = new DataCollectActionData();
        data.setModule(DataCollectActionData.MODULE_DISCOUNT);
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setName(DataCollectActionData.NAME_DELETE);
        data.setPage(DataCollectActionData.PAGE_PROMOTE_DETAIL);
        data.setContent("显示删除提示框");
        ActionCollector.getInstance().addData(data);
    }
}
