package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

import java.util.HashMap;

/**
 * Callback for user registration; on success applies the result and broadcasts
 * the registration, otherwise shows a failure message.
 */
final class RegisterResultCallback implements UserInfoCallback {

    final UserRegisterActivity activity;

    /**
     * Creates a registration result callback.
     *
     * @param activity target activity.
     */
    RegisterResultCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * @param result1  result code
     * @param result2  result content
     * @param userInfo result description
     * @return whether process over
     */
    @Override
    public final boolean handleResult(final int result1,
                                      final HashMap<String, String> result2, final String userInfo) {
        if (result1 == ResultCode.SUCC.getCode()) {
            UserRegisterActivity.saveRegisteredUser(activity, result2);

            Intent intent = new Intent();
            intent.setAction("user_register");
            intent.putExtra("user_register", 0);
            activity.context.sendBroadcast(intent);
        } else {
            Toast.makeText(activity.context, activity.getString(R.string.string_regest_failure), Toast.LENGTH_SHORT)
                 .show();
        }
        return false;
    }
}
