package com.zalrorix.dallanex;

import android.content.SharedPreferences;

import com.zalrorix.dallanex.entity.PayEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Answer to the version request: title is the latest version, bank name its download address,
 * route code the apk's md5 and subtitle the notes ("*" between lines). A newer version than this
 * one is announced (the "more" tab's badge and the update notice).
 */
final class DataUpdateListenerImpl implements ResultCallback {
	final YxbTabActivity activity;

	DataUpdateListenerImpl(YxbTabActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		if (!(result instanceof PayEntity)) {
			return;
		}
		PayEntity entity = (PayEntity) result;
		String version = entity.getTitle();
		if (version == null || version.length() == 0 || activity.isCurrentVersionAtLeast(version)) {
			return;
		}
		activity.apkMd5 = entity.getRouteCode() == null ? "" : entity.getRouteCode();
		AppState.downloadUrl = entity.getBankName();
		AppState.hasNewVersion = true;
		activity.pendingUpdate = true;
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("have_newversion_app", true);
		editor.commit();
		String notes = entity.getSubtitle() == null ? "" : entity.getSubtitle().replace("*", "\n");
		activity.sendShowNotification(notes, version);
	}
}
