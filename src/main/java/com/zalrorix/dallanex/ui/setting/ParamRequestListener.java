package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/** Reply of the version check: a newer version shows the badge and starts the update. */
final class ParamRequestListener implements ResultCallback {
	final SettingActivity activity;

	ParamRequestListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ResultBase result) {
		if (result instanceof PayEntity) {
			AppState.hasNewVersion = !activity.isUpToDate(((PayEntity) result).getVersion());
			activity.appUpdateImg.setVisibility(AppState.hasNewVersion ? android.view.View.VISIBLE
					: android.view.View.GONE);
			if (AppState.hasNewVersion) {
				SettingActivity.updateApp(activity);
			} else {
				Toast.makeText(activity, R.string.noupdate, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
