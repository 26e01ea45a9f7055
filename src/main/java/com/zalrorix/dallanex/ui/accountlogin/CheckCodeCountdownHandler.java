/*
 * Updates the check-code screen's resend button from countdown messages sent through the
 * activity's timerHandler. A 10000 message shows the seconds left from arg1, a 10001 message
 * re-enables the button with its re-obtain label, and any other code is ignored.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.os.Handler;
import android.os.Message;
import com.zalrorix.dallanex.R;

final class CheckCodeCountdownHandler extends Handler {
    final DallanexCheckCodeActivity activity;

    CheckCodeCountdownHandler(DallanexCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 10000:
                this.activity.resendButton.setText(Integer.toString(message.arg1) + " 秒");
                return;
            case 10001:
                this.activity.resendButton.setEnabled(true);
                this.activity.resendButton.setText(R.string.dallanex_phone_reg_re_obtain);
                return;
            default:
                return;
        }
    }
}
