package com.zalrorix.dallanex.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message loop for the password-setting screen. SettingPasswordWatcher and the setting listeners
 * post codes here, and each code acts on AppLockSettingLoading.
 */
final class SettingHandler extends Handler {
    SettingHandler(AppLockSettingLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 257 follows a successful save: it broadcasts input_code_success and finishes
            // the Activity.
            case 257:
                Intent codeSuccessIntent = new Intent("input_code_success");
                owner.context.sendBroadcast(codeSuccessIntent);
                ((Activity)owner.context).finish();
                break;
            case 260:
				// Code 260 follows a save that threw: the password is switched off again and a
				// long error toast is shown.
				PasswordManager.disablePassword();
                Toast.makeText(owner.context,
                        "\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u6e05\u9664\u6570\u636e\u540e\u91cd\u8bd5", Toast.LENGTH_LONG)
                        .show();
                break;
            case 0:
                AppLockSettingLoading.inputDigit(owner, String.valueOf(msg.arg1));
                break;
            case 1:
                // During the second, confirming pass, deletes from newPasswords; otherwise deletes
                // from passwords.
                if (owner.confirming)
                    owner.deleteDigit(owner.newPasswords);
                else
                    owner.deleteDigit(owner.passwords);
                break;
            case 2:
                AppLockSettingLoading.deleteDigit(owner);
                break;
            // Other codes, such as 259 from bindViews, are ignored.
            default:
                break;
        }
    }
	
    private final AppLockSettingLoading owner;
}
