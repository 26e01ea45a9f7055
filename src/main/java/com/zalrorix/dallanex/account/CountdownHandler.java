/*
 * Runs the resend countdown on the mobile-binding screen. Each message with what == 1 is one tick.
 * A tick shows countdownSeconds on bindButton and decrements it; once the count reaches zero it
 * stops the countdown, clears the code field and re-enables the button for a new request. Other
 * message codes are ignored.
 */
package com.zalrorix.dallanex.account;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.R;

/**
 * 账号绑定手机号码 - 倒数处理器
 */
final class CountdownHandler extends Handler {
    final BindMobileNumberActivity activity;

    /**
     * 账号绑定手机号码 - 倒数处理器
     */
    CountdownHandler(BindMobileNumberActivity bindmobilenumberactivity) {
        super();
        this.activity = bindmobilenumberactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                // From countdownSeconds 2, the ticks show "2s后重新获取" and then "1s后重新获取", and the
                // third tick sees 0 and resets the button.
                if (activity.countdownSeconds <= 0) {
                    activity.stopCountdown();
                    activity.codeEdit.setText("");
                    activity.bindButton.setEnabled(true);
                    activity.bindButton.setBackgroundResource(R.drawable.green_btn_bg);
                    activity.bindButton.setText("重新获取验证码");
                } else {
                    activity.bindButton.setText((new StringBuilder())
                            .append(activity.countdownSeconds).append("s后重新获取")
                            .toString());
                    activity.countdownSeconds--;
                }
                break;
        }
    }

}
