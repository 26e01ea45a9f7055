/*
 * Handles the send button. Input that is blank after trimming only shows a short toast. Any other
 * input opens a confirmation dialog: its positive button goes to the activity's
 * dialogClickListener, and its negative button just closes it.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

/**
 * 发送点击事件处理器
 *
 */
final class ConfirmSendListener implements View.OnClickListener {

    final SMSActivity activity;

    ConfirmSendListener(SMSActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击发送短信
     */
    @Override
    public final void onClick(View v) {
        // 判断当前输入的内容是否为空
        String smsContent = activity.contentEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces, such as "   ", counts as blank.
        if (smsContent == null || smsContent.equals("")) {
            Toast.makeText(activity.context,
                    activity.getString(R.string.f_sms_message_blank_hint),
                    Toast.LENGTH_SHORT).show();
        } else {
            String smsLengthMore = activity.getString(
                    R.string.f_sms_message_more_hint);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
            dialog.setTitle(activity.getString(R.string.f_sms_hint_title));
            dialog.setMessage(smsLengthMore);
            // No message is sent here; sending starts only when the user confirms through this
            // button.
            dialog.setPositiveButton(R.string.shareYes, activity.dialogClickListener);
            // A null listener means the negative button just dismisses the dialog with no further
            // action.
            dialog.setNegativeButton(R.string.shareNo, null);
            dialog.show();
        }
    }  
}
