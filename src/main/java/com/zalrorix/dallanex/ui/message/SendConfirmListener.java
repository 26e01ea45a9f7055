/*
 * Handles the positive button of the send confirmation dialog. It checks that the SIM is ready and
 * that airplane mode is off, then sends the trimmed text to the activity's number. On success it
 * records the message locally, sets RESULT_OK and closes the activity. A failed check or a failed
 * send only shows a toast and leaves the activity open.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SmsUtil;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

import org.zalrorix.framework.util.AndroidUtil;

/**
 * 确认发送短信
 * 
 */
final class SendConfirmListener implements DialogInterface.OnClickListener {

    final SMSActivity activity;

    SendConfirmListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 判断SIM卡是否准备好
        if (!AndroidUtil.isSimReady(activity.context)) {
            // SIM卡未找到，不能发送短信
            Toast.makeText(activity.context,
                    activity.getString(R.string.f_message_prompt_nosim_send_f_message),
                    Toast.LENGTH_SHORT).show();
        } else if (AndroidUtil.isAirplaneModeOn(activity.context)) {
            // 飞行模式下不能发送短信
            Toast.makeText(activity.context,
                    activity.getString(R.string.f_message_prompt_no_send_f_message),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The text is read again and trimmed here, the same way as the check done before the
            // dialog was shown.
            String content = activity.contentEdit.getText().toString().trim();
            boolean isSuccess = AndroidUtil.sendSms(activity.context, activity.number,
                    content);

            if (isSuccess) {
                // The local record holds the number as receiver and the content as text. Its
                // address field holds the current time in milliseconds as a string.
                ChargeDetail sms = new ChargeDetail();
                sms.setReceiver(activity.number);
                sms.setText(content);
                sms.setAddress(String.valueOf(System.currentTimeMillis()));
                sms.setType(0);
                sms.setTime("");
                sms.setState(1);
                sms.setPriority(-1);
                sms.setCount(2);
                // State and priority are each set twice. The later values taken from the activity
                // are the ones stored.
                sms.setState(activity.state);
                sms.setPriority(activity.priority);

                SmsUtil smsUtil = new SmsUtil();
                // The message is saved through the static saveSms and then inserted through
                // insertInbox, both before the result is set.
                SmsUtil.saveSms(activity.context, sms);
                smsUtil.insertInbox(activity.context, sms);
                // Setting RESULT_OK before finish lets the calling screen receive it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Toast.makeText(activity.context,
                        activity.getString(R.string.f_sms_send_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}
