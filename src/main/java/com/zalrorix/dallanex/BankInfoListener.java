package com.zalrorix.dallanex;

import com.zalrorix.dallanex.entity.PayEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Answer to YxbActivity's version request: title is the latest version, bank name its download
 * address, route code the apk's md5, subtitle the notes ("*" between lines). A newer version marks
 * the settings button and shows the update notice.
 */
final class BankInfoListener implements ResultCallback {
	final YxbActivity activity;

	BankInfoListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		AppState.updateChecking = false;
		if (!(result instanceof PayEntity)) {
			return;
		}
		PayEntity entity = (PayEntity) result;
		String version = entity.getTitle();
		if (version == null || version.length() == 0 || activity.isVersionOlder(version)) {
			return;
		}
		activity.hasUpdate = true;
		activity.latestVersion = version;
		activity.updateUrl = entity.getBankName();
		activity.apkMd5 = entity.getRouteCode() == null ? "" : entity.getRouteCode();
		AppState.downloadUrl = activity.updateUrl;
		AppState.hasNewVersion = true;
		YxbActivity.showSettingBadge(activity);
		String notes = entity.getSubtitle() == null ? "" : entity.getSubtitle().replace("*", "\n");
		activity.uiHandler.obtainMessage(0, notes).sendToTarget();
	}
}
