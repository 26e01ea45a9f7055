package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * OK button that opens loadsetActivity in "smsstyle" mode, prefilled from the received message.
 * The SMS text goes under "note", not under "body" as in AlarmListOkListener.
 */
final class SmsStyleOkListener extends BaseAlarmDialogAction {
    final String bankName;

    SmsStyleOkListener(MesageAlarmActivity activity, String bankName) {
        super(activity);
        this.bankName = bankName;
    }

    @Override
    public final String getElementName() {
        return DataCollectActionData.NAME_OK;
    }

    @Override
    public final void onDialogClicked(DialogInterface dialog, int which) {
        Intent it2 = new Intent(activity, loadsetActivity.class);
        it2.putExtra("style", "smsstyle");
        it2.putExtra("year", activity.year);
        it2.putExtra("month", activity.month);
        // Fixed at 0 here whatever the message was.
        it2.putExtra("type", 0);
        it2.putExtra("date", activity.day);
        it2.putExtra("bankname", bankName);
        it2.putExtra("bankid", activity.bankId);
        it2.putExtra("note", activity.body);
        it2.putExtra("recesms", true);

        it2.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(it2);
    }
}
