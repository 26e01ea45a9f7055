package com.zalrorix.dallanex.ui.setting;

import android.os.Message;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.entity.PayEntity;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/** 联网请求回调方法 */

final class SettingUpdateCallback implements ResultCallback {
	SettingUpdateCallback(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase baseResult) {
		// Results go to handler: 1000 with the route code when a new version exists, 1001 when
		// the result is not a PayEntity. No new version posts nothing.
		if (baseResult != null && baseResult instanceof PayEntity) {
			PayEntity entity = (PayEntity) baseResult;
			if (entity != null) {
				AppState.isLoginShown = false;

				SettingDialogHelper helper = new SettingDialogHelper(activity, (byte) 0);
				boolean[] responseParams = helper.checkUpdates(entity, true);
				AppState.hasNewVersion = responseParams[0];
				String downloadPath = entity.getRouteCode();

				if (AppState.hasNewVersion) {
					Message msg = Message.obtain();
					msg.obj = downloadPath;
					msg.what = 1000;
					activity.handler.sendMessage(msg);
				}
			}
		} else {
			AppState.isLoginShown = false;
			activity.handler.sendEmptyMessage(1001);
		}
	}

	final DallanexSettingActivity activity;
}
