/*
 * Performs the deletion once the user confirms the delete dialog, and supplies the module, page,
 * element and content values that its data-collection base class asks for. onDialogClicked cancels
 * the scheduled broadcast and removes the alarm row by itemId. It then reports the removal both as
 * the activity result and as a "flush_list" broadcast before closing the screen.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DeleteAlarmConfirmListener extends DataCollectDialogClickListener {
    final DeleteAlarmClickListener listener;

    DeleteAlarmConfirmListener(DeleteAlarmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final String getElementName() {
        return DataCollectActionData.NAME_DIALOG_YES;
    }

    @Override
    public final String getContent(ContentBuilder contentBuilder) {
        // The content entry records the R.string.showinfodialog text under the "content" key.
        return contentBuilder.appendContent("content", this.listener.activity.getString(R.string.showinfodialog)).toString();
    }

    @Override
    public final void onDialogClicked(DialogInterface dialogInterface, int i) {
        // Cancels with the same "surround" mode and ringtone text that SaveAlarmTracker schedules
        // with. Only the id and the intent action have to match.
        AlarmScheduler.cancelAlarm(this.listener.activity, "surround", this.listener.activity.itemId, this.listener.activity.ringtoneUriText);
        new AlarmDbHelper(this.listener.activity).deleteAlert(this.listener.activity.itemId);
        Toast.makeText(this.listener.activity, "提醒删除成功", Toast.LENGTH_SHORT).show();
        // One intent serves as both the result, with code 20000, and the broadcast. It carries
        // state "cancle" and the item id, so both the caller and any "flush_list" receiver can
        // drop the entry.
        Intent intent = new Intent("flush_list");
        intent.putExtra("state", "cancle");
        intent.putExtra("itemid", this.listener.activity.itemId);
        this.listener.activity.setResult(20000, intent);
        this.listener.activity.sendBroadcast(intent);
        this.listener.activity.finish();
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SET_ALARM;
    }
}
