/*
 * Handles a manual update check on the settings page. From a PayEntity it reads the checkUpdates
 * flags and the entity title, using the installed version name when the title is empty. It then
 * shows an update-required dialog, a fetch-update dialog with the badge, or a latest-version
 * notice, and AppState.isLoggedIn records whether index 1 was set.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;

/** 联网请求回调方法 */

final class SettingRequestCallback implements ResultCallback {
	SettingRequestCallback(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		if (result != null && result instanceof PayEntity) {
			PayEntity entity = (PayEntity) result;
			if (entity != null) {
				AppState.isLoginShown = false;
				SettingDialogHelper helper = new SettingDialogHelper(activity, (byte) 0);
				boolean[] responseParams = helper.checkUpdates(entity, false);
				// The title is kept in cachedSeparator. An empty title is replaced by the
				// installed version name before isVersionBehind compares it.
				activity.cachedSeparator = entity.getTitle();
				if (activity.cachedSeparator.length() <= 0) {
					activity.cachedSeparator = SystemIdentifier.getVersionName();
				}
				if (responseParams[1]) {
					if (activity.cachedSeparator.length() <= 0) {
						activity.cachedSeparator = SystemIdentifier.getVersionName();
					}
					// When isVersionBehind holds, confirming starts the update through
					// SettingConfirmListener. Otherwise hasNewVersion is set, the badge is shown
					// and SdCardConfirmListener handles the answer.
					if (DallanexSettingActivity.isVersionBehind(activity.cachedSeparator)) {
						try {
							DialogUtil.showTwoButtonDialog(activity, R.string.common_hint_text, R.string.software_update_text, R.string.common_ok_text,
									new SettingConfirmListener(this, helper));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						AppState.hasNewVersion = true;
						try {
							if (activity.badgeView != null) {
								activity.badgeView.setVisibility(View.VISIBLE);
							}
							DialogUtil.showTwoButtonDialog(activity, R.string.sd_card_hint_text, R.string.sd_card_fetch_hint_text,
									R.string.sd_card_confirm_text, new SdCardConfirmListener(this));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					AppState.isLoggedIn = true;
				} else {
					// Index 1 false means no update is offered, so only the latest-version dialog
					// appears.
					AppState.isLoggedIn = false;
					DialogUtil.showSingleButtonDialog(activity, activity.getString(R.string.latest_version_text), null, null);
				}
			}
		} else {
			AppState.isLoginShown = false;
		}
	}

	final DallanexSettingActivity activity;
}
