/*
 * Closes the update notice dialog if showing and calls requestNotificationService. It then stores
 * "n" under AppState.updateRemindKey in app_cfg, the opposite of the "y" written by
 * IgnoreUpdateClickListener.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class SkipUpdateClickListener implements View.OnClickListener {
    final UpdateAppActivity activity;

    SkipUpdateClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.noticeDialog != null && activity.noticeDialog.isShowing()) {
            activity.noticeDialog.dismiss();
        }
        UpdateAppActivity.requestNotificationService(activity);
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
        editor.putString(AppState.updateRemindKey, "n");
        // commit writes synchronously, so the choice is on disk when onClick returns.
        editor.commit();
    }
}
