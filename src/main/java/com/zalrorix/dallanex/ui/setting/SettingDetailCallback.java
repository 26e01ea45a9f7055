/*
 * Handles an update-check response for the settings page. From a PayEntity it records whether a
 * new version exists, stores the route code as downloadPath and shows or hides the badge. It then
 * shows either the update dialog, with the subtitle as release notes, or a no-update notice. Any
 * other result only clears isLoginShown.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/** 联网请求回调方法 */

final class SettingDetailCallback implements ResultCallback {
	SettingDetailCallback(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		if (result != null && result instanceof PayEntity) {
			PayEntity entity = (PayEntity) result;
			if (entity != null) {
				AppState.isLoginShown = false;
				SettingDialogHelper helper = new SettingDialogHelper(activity, (byte) 0);
				// Index 0 of the checkUpdates result means a newer version exists. It decides both
				// the badge visibility and which dialog appears.
				boolean[] responseParams = helper.checkUpdates(entity, true);
				AppState.hasNewVersion = responseParams[0];
				activity.downloadPath = entity.getRouteCode();

				if (AppState.hasNewVersion) {
					if (activity.badgeView != null) {
						activity.badgeView.setVisibility(View.VISIBLE);
					}
				} else {
					if (activity.badgeView != null) {
						activity.badgeView.setVisibility(View.GONE);
					}
				}
				entity.getSubtitle().length();
				// The subtitle uses * as a line separator. For example, "fix A*fix B" becomes "fix
				// A\nfix B", with no newline after the last part.
				String[] sub = entity.getSubtitle().split("\\*");
				StringBuilder strBuilder = new StringBuilder();
				for (int i = 0; i < sub.length; i++) {
					if (i != sub.length - 1) {
						strBuilder.append(sub[i] + "\n");
					} else {
						strBuilder.append(sub[i]);
					}
				}
				String updateContent = strBuilder.toString();

				if (responseParams[0]) {
					// The dialog is created once and then reused, and later responses rewrite its
					// text and listeners. Confirm and single-ok both go to the activity's
					// rowClickListener, while decline goes to DetailDismissClickListener.
					if (activity.dialog == null) {
						activity.dialog = new CustomDialog(AppState.currentActivity, R.layout.custom_update_dialog);
					}
					TextView text = (TextView) activity.dialog.findViewById(R.id.update_content);
					text.setText(updateContent);
					Button declineButton = (Button) activity.dialog.findViewById(R.id.sing_deny);
					declineButton.setOnClickListener(new DetailDismissClickListener(this));
					Button confirmButton = (Button) activity.dialog.findViewById(R.id.sing_ok);
					confirmButton.setOnClickListener(activity.rowClickListener);
					Button singleButton = (Button) activity.dialog.findViewById(R.id.single_ok);
					singleButton.setOnClickListener(activity.rowClickListener);
					try {
						activity.dialog.show();
					} catch (Exception e) {
					} finally {
					}
				} else {
					try {
						DialogUtil.showSingleButtonDialog(activity, activity.getString(R.string.nothaveappupdate), null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// A null or non-PayEntity result shows no dialog.
			AppState.isLoginShown = false;
		}
	}

	final DallanexSettingActivity activity;
}
