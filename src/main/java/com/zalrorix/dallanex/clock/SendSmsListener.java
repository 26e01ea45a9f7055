package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;
import com.zalrorix.dallanex.bank2.LoginCredential;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * Dialog button that first inserts an action record, then sends the SMS and reports the result
 * whether it succeeded or failed.
 */
final class SendSmsListener implements android.content.DialogInterface.OnClickListener {
    final AlarmAlertActivity activity;

    SendSmsListener(final AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        UserActionHelper dbHelper = new UserActionHelper(activity);
        String oderId = "sms_" + activity.dbHelper.getAlarmId();
        // The amount field carries the current time in milliseconds as text.
        String amount = String.valueOf(System.currentTimeMillis());

        OrderInfo info = new OrderInfo();
        info.setOrderNo(oderId);
        info.setAmount(amount);
        info.setMerchantName(AppState.userName);
        info.setNotifyUrl(AppState.token);
        info.setRemark(AppState.sessionId);

        // 先插入一条记录
        dbHelper.insertAction(info);

        String password = "";
        String smsPrefix = "";
        SmsTypeDbHelper logDB = new SmsTypeDbHelper(activity);
        // 取第一条短信方式
        String typeId = activity.dbHelper.getBankId();
        LoginCredential[] sms = logDB.findById(typeId);

        // If no row matches, password and prefix stay as empty strings and the SMS is still sent.
        if (null != sms && sms.length > 0) {
            password = sms[0].getPassword();
            smsPrefix = sms[0].getToken();
        }

        // One timestamp is shared by the send and the report, so both refer to the same attempt.
        long orderTime = System.currentTimeMillis();

        boolean isSuccess = AndroidUtil.sendSmsWithExtras(activity, activity.dbHelper.getBankName(), activity.infoBuffer
                .toString(), orderTime, password);

        activity
                .onRemindSaved(activity, isSuccess, activity.dbHelper.getBankName(), password, smsPrefix, orderTime);
    }

}
