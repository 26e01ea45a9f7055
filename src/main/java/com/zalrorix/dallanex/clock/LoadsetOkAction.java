package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zalrorix.dallanex.RepayClockActivity;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Ok button click listener
 */
final class LoadsetOkAction extends BaseDialogListener {
    final CheckBox checkBox;

    LoadsetOkAction(loadsetActivity activity, CheckBox checkBox) {
        super(activity);
        this.checkBox = checkBox;
    }

    @Override
    public final String getElementName() {
        return DataCollectActionData.NAME_OK;
    }

    @Override
    public final void onDialogClicked(DialogInterface dialog, int which) {
        boolean flag;
        // false means an identical alarm already exists and shows the failure toast. Everything
        // below runs whichever way the save went.
        flag = activity.submitAlarm();
        if (flag) {
            Toast.makeText(activity, "闹钟保存成功!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(activity, "内容相同的闹钟已经存在啦，保存失败!",
                    Toast.LENGTH_SHORT).show();
        }
        // "close_dia" is always written, true or false, and commit() blocks until it is stored.
        if (checkBox.isChecked()) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("close_dia", true);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("close_dia", false);
            editor.commit();
        }

        // styleCode 2 sets result 150 only when the SMS changed, and otherwise finishes without a
        // result. 3 opens RepayClockActivity. Any other value calls notifyMessenger. Every path ends
        // in finish().
        if (activity.styleCode == 2) {
            if (activity.isSmsChange) {
                activity.setResult(150);
            } else {
                activity.finish();
                return;
            }
        } else if (activity.styleCode == 3) {
            Intent it = new Intent(activity,
                    RepayClockActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(it);
        } else {
            loadsetActivity.notifyMessenger(activity);
        }
        activity.finish();
    }
}
