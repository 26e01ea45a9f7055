package com.zalrorix.dallanex.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

/**
 * Runs the unlock screen's events on the handler's thread. Listeners and LockTimerTask post
 * message codes here, and each case works on the owning AppLockLoading and on AppLockManager's
 * static state.
 */
final class LoadingHandler extends Handler {
    LoadingHandler(AppLockLoading owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // arg1 carries the digit, which is turned into text before entry.
            AppLockLoading.inputDigit(owner, String.valueOf(msg.arg1));
            break;
        case 1:
            // Code 1 comes from ResetClickListener and deletes in the focused field through the
            // base-class deleteDigit.
            owner.deleteDigit(owner.passwords);
            break;
        case 2:
            // Code 2 comes from ClearLongClickListener's long press.
            AppLockLoading.deleteDigit(owner);
            break;
        case 16:
            // A context whose toString contains SettingActivity skips the attempt counter; it only
            // shows an error and clears the entry while DallanexSettingActivity.pwdSwitchOn is
            // set.
            if (!owner.context.toString().contains("SettingActivity")) {
                // While attempts remain, the count is shown and all four slots and fields are
                // cleared for a retry. At zero, the lockout text is shown, onUnlocked disables the
                // fields, submit is disabled and the full timeout starts.
                if (owner.remainingAttempts > 0) {
                    owner.messageText.setText("密码错误，剩余" + owner.remainingAttempts + "次机会");
                    AppLockLoading appLockLoading = owner;
                    AppLockLoading.clearDigits(owner.passwords, 4);
                    owner.clearFields(4);
                    break;
                }
                owner.messageText.setText("10次机会已用完，应用将被锁定。请5分钟后再尝试！");
                owner.onUnlocked(owner.passwords);
                AppLockLoading.disableSubmit(owner);
                AppLockLoading.startFullTimeout(owner);
                break;
            }
            if (DallanexSettingActivity.pwdSwitchOn) {
                owner.messageText.setText("密码错误");
                AppLockLoading appLockLoading = owner;
                AppLockLoading.clearDigits(owner.passwords, 4);
                owner.clearFields(4);
            }
            break;
        case 17:
            // Broadcasts allowedlogin, clears lockScreenShowing and the active-time stamp, and
            // dismisses the lock dialog. From AppLockSettingActivity with the switch on, it also
            // turns the password off, and that Activity finishes with the zoom transition.
            Intent allowIntent = new Intent("allowedlogin");
            owner.context.sendBroadcast(allowIntent);
            if (owner.context.toString().contains("AppLockSettingActivity") && DallanexSettingActivity.pwdSwitchOn) {
                PasswordManager.disablePassword();
                DallanexSettingActivity.pwdSwitchOn = false;
                Toast.makeText(owner.context, "本地密码已关闭", Toast.LENGTH_SHORT).show();
            }
            AppLockManager.lockScreenShowing = false;
            AppLockManager.lastActiveTime = 0L;
            if ((Activity)owner.context instanceof AppLockSettingActivity) {
                AppLockManager.dismissLockDialog();
                ((Activity)owner.context).finish();
                ((Activity)owner.context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            } else {
                AppLockManager.dismissLockDialog();
            }
            break;
        case 18:
            // Code 18 comes from LockTimerTask: the allowance returns to 10 and the listeners are
            // bound again.
            owner.remainingAttempts = 10;
            owner.bindListeners();
            break;
        case 259:
            // Code 259 is sent by bindViews; the null check covers a screen that never started a
            // timer.
            if (owner.timer != null) {
                owner.timer.cancel();
                owner.timer.purge();
            }
            break;
        }
    }

    private final AppLockLoading owner;
}
