/*
 * Stores "y" under AppState.updateRemindKey in app_cfg, calls requestNotificationService and
 * closes the notice dialog if it is showing; SkipUpdateClickListener writes "n" to the same key.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class IgnoreUpdateClickListener implements View.OnClickListener {
    final UpdateAppActivity activity;

    IgnoreUpdateClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
        editor.putString(AppState.updateRemindKey, "y");
        // commit writes synchronously, so the choice is saved before the dialog closes.
        editor.commit();
        UpdateAppActivity.requestNotificationService(activity);
        if (activity.noticeDialog != null && activity.noticeDialog.isShowing()) {
            activity.noticeDialog.dismiss();
        }
        if (true == AppState.isLoginShown) {
        }
    }
}
