/*
 * Handles server replies for the bind-mobile screen, telling the two requests apart by the info
 * tag given when each was sent: "getvode" from GetSmsCodeClickListener and "matchcode" from
 * MatchCodeClickListener. A code request that succeeds locks the button and starts the countdown.
 * A failed code request restores the button, then either asks the user to log in again on token
 * errors or shows a toast. A successful match hands the values back to the caller and closes the
 * screen.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

import java.util.HashMap;

final class BindMobileCallback implements UserInfoCallback {
    final BindMobileNumberActivity activity;

    BindMobileCallback(BindMobileNumberActivity bindMobileNumberActivity) {
        this.activity = bindMobileNumberActivity;
    }

    @Override
    public final boolean handleResult(int code, HashMap<String, String> args,
            String info) {
        // info must not be null; any tag other than the two handled here is ignored and false is
        // returned.
        if (info.equals("getvode")) {
            activity.progressBar.setVisibility(View.GONE);
            if (code == ResultCode.SUCC.getCode()) {
                activity.bindButton.setEnabled(false);
                activity.bindButton.setBackgroundResource(R.drawable.bind_button_disabled_bg);
                activity.bindButton.setText("60s后重新获取");
                BindMobileNumberActivity.startCountdown(activity);
                BindMobileNumberActivity.startCountdown(activity);
            } else {
                // Puts the button back to its enabled, idle look so the user can ask for a code
                // again.
                activity.stopCountdown();
                activity.bindButton.setEnabled(true);
                activity.bindButton
                        .setBackgroundResource(R.drawable.bind_mobile_register_button_bg);
                activity.bindButton
                        .setText("获取验证码");

                // These three token-related codes lead to the re-login dialog instead of a plain
                // failure toast.
                if (code == ResultCode.GET_V_CODE_NOT_LOGIN.getCode()
                        || code == ResultCode.GET_V_CODE_ILLGELL_TOKEN
                                .getCode()
                        || code == ResultCode.GET_V_CODE_TOEKN_OUTTIME
                                .getCode()) {
                    BindMobileNumberActivity.showLoginDialog(activity);
                } else {
                    Toast.makeText(activity, "获取验证码失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (info.equals("matchcode")) {
            if (code == ResultCode.SUCC.getCode()) {
                Intent intent = new Intent();
                // hint holds the trimmed mobile number and mobileNumber holds the entered code;
                // MatchCodeClickListener sets both just before sending the request.
                intent.putExtra("mobile_number", activity.hint);
                intent.putExtra("sms_auth_number", activity.mobileNumber);
                // The caller receives result code 1076 with these two extras, the same format
                // BindMobileResultReceiver uses.
                activity.setResult(1076,
                        intent);
                activity.finish();
            } else if (code == ResultCode.MODIFY_NOT_LOGIN.getCode()
                    || code == ResultCode.MODIFY_ILLGELL_TOKEN.getCode()
                    || code == ResultCode.MODIFY_TOEKN_OUTTIME.getCode()) {
                BindMobileNumberActivity.showLoginDialog(activity);
            } else {
                try {
                    // For other failures the server's "msg" value is shown; the try block also
                    // catches a null args map, which would throw on get.
                    String msg = args.get("msg");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns false for every tag and result.
        return false;
    }

}
