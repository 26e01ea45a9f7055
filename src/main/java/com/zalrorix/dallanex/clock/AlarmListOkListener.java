package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * OK button of the message-alarm dialog. It opens the alarm list prefilled with the message's
 * date, bank and SMS text. This class does not finish the message activity.
 */
final class AlarmListOkListener extends BaseAlarmDialogAction {
    final String bankName;
    final String alarmType;

    AlarmListOkListener(MesageAlarmActivity activity, String bankName, String alarmType) {
        super(activity);
        this.bankName = bankName;
        this.alarmType = alarmType;
    }

    @Override
    public final String getElementName() {
        return DataCollectActionData.NAME_OK;
    }

    @Override
    public final void onDialogClicked(DialogInterface dialog, int which) {
        // 打开alarm显示页
        Intent it = new Intent(activity, AlarmListActivity.class);
        // 把相关参数传递给前面的activity

        it.putExtra("year", activity.year);
        it.putExtra("month", activity.month);
        it.putExtra("bankid", activity.bankId);
        it.putExtra("date", activity.day);
        it.putExtra("body", activity.body);
        it.putExtra("bankname", bankName);
        // "type" carries the alarm type string given to the constructor, unlike
        // SmsStyleOkListener, which always sends 0.
        it.putExtra("type", alarmType);

        it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(it);
    }
}
