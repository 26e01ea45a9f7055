package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import org.zalrorix.framework.util.AndroidUtil;

final class AlarmDetailSendAction implements DialogInterface.OnClickListener {
    final AlarmDetaiAcitivity activity;

    AlarmDetailSendAction(AlarmDetaiAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmDetaiAcitivity.alertBuilder = null;
        String address = activity.smsTemplate.getChannel();
        String bankId = activity.alarmItem.getBankId();
        long now = System.currentTimeMillis();
        boolean sent = AndroidUtil.sendSmsWithExtras(activity, address, activity.smsContent.toString(), now, bankId);
        AlarmDetaiAcitivity.onSmsSendResult(activity, activity, sent, address, bankId,
                activity.alarmItem.getBankName(), now);
    }
}
