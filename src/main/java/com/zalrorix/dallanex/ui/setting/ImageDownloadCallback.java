package com.zalrorix.dallanex.ui.setting;

import android.util.Log;
import org.zalrorix.framework.net.ImageCallback;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;

/**
 * 图片下载回调：按图片来源把收到的数据放入对应的缓存
 *
 */
final class ImageDownloadCallback implements ImageCallback {

	/**
	 * Shared state: the row lists used for matching, the caches that receive data, and the dialog
	 * and task fields used after a batch finishes all live on this helper.
	 */
	final SettingDialogHelper owner;

	ImageDownloadCallback(SettingDialogHelper owner) {
		this.owner = owner;
	}

	/**
	 * True only when some row in smsRows has element 0 equal to param and element 2 equal to url;
	 * a match on just one of the two does not count.
	 */
	private boolean hasMatchingEntry(String param, String url) {
		for (int i = 0, n = owner.smsRows.size(); i < n; i++) {
			String[] entry = (String[]) owner.smsRows.get(i);
			if (entry[0].equals(param) && entry[2].equals(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same two-field test as hasMatchingEntry, run over naviSmsImageRows.
	 */
	private boolean hasPendingEntry(String param, String url) {
		LogWriter.printLog(Log.INFO, "abc", "yes1");
		for (int i = 0; i < owner.naviSmsImageRows.size(); i++) {
			String[] entry = (String[]) owner.naviSmsImageRows.get(i);
			if (entry[0].equals(param) && entry[2].equals(url)) {
				LogWriter.printLog(Log.INFO, "abc", "yes2");
				return true;
			}
		}
		return false;
	}

	/**
	 * Same two-field test, run over naviWebSiteImageRows.
	 */
	private boolean hasQueuedEntry(String param, String url) {
		for (int i = 0; i < owner.naviWebSiteImageRows.size(); i++) {
			String[] entry = (String[]) owner.naviWebSiteImageRows.get(i);
			if (entry[0].equals(param) && entry[2].equals(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Routes one image by checking the lists in a fixed order: webSiteRows, naviTelImageRows,
	 * naviSmsImageRows, naviWebSiteImageRows, then smsRows. The first list holding the param and
	 * url pair decides the target, so a pair present in two lists reaches only the earlier list's
	 * map.
	 */
	@Override
	public final void onImageReady(String param, String url, byte[] data) {
		PendingImage entry;
		LogWriter.printLog(Log.INFO, "abc", "shoudao");
		boolean foundInCommon = false;
		for (int i = 0; i < owner.webSiteRows.size(); i++) {
			String[] item = (String[]) owner.webSiteRows.get(i);
			if (item[0].equals(param) && item[2].equals(url)) {
				foundInCommon = true;
				break;
			}
		}
		if (foundInCommon) {
			LogWriter.printLog(Log.INFO, "abc", "shoudao1");
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			// Keyed by param alone, so a later image with the same param but another url replaces
			// this one.
			owner.bankLogos.put(param, data);
			return;
		}
		boolean foundInAlarm = false;
		for (int i = 0; i < owner.naviTelImageRows.size(); i++) {
			String[] item = (String[]) owner.naviTelImageRows.get(i);
			if (item[0].equals(param) && item[2].equals(url)) {
				foundInAlarm = true;
				break;
			}
		}
		if (foundInAlarm) {
			LogWriter.printLog(Log.INFO, "abc", "shoudao2_Telimagename:" + url);
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.naviTelImages.put(param, data);
			return;
		}
		if (hasPendingEntry(param, url)) {
			LogWriter.printLog(Log.INFO, "abc", "shoudao3_Smsimagename" + url);
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.naviSmsImages.put(param, data);
			return;
		}
		if (hasQueuedEntry(param, url)) {
			LogWriter.printLog(Log.INFO, "abc", "shoudao4_Webimagename" + url);
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.naviWebSiteImages.put(param, data);
			return;
		}
		// These last two targets store a PendingImage that keeps the url in subKey, not the raw
		// bytes the earlier maps hold.
		if (hasMatchingEntry(param, url)) {
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			entry.subKey = url;
			owner.smsUpdateItems.put(param, entry);
		} else {
			// Fallback: any pair found in none of the lists ends up in bankUpdateItems.
			LogWriter.printLog(Log.INFO, "abc", "shoudao4");
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			entry.subKey = url;
			owner.bankUpdateItems.put(param, entry);
		}
	}

	/**
	 * An empty array means every download succeeded and UpdateCheckTask is started; for example, a
	 * length of 2 clears the cache instead. The UI work depends on isBackground and on whether the
	 * dialog is showing.
	 */
	@Override
	public final void onImagesFailed(String[] failedImages) {
		int size = failedImages.length;
		if (!owner.isBackground) {
			if (owner.cancelableDialog.isShowing()) {
				if (size <= 0) {
					owner.cancelableDialog.setMessage(
							owner.context.getString(R.string.uploading_loading));
					// Back button cancelling is turned off, but progressCancelListener stays
					// attached for the task's cancel path.
					owner.cancelableDialog.setCancelable(Boolean.valueOf(false));
					owner.cancelableDialog.setCancelListener(owner.progressCancelListener);
					owner.updateTask = new UpdateCheckTask(
							owner, (byte) 0);
					owner.updateTask.execute(new String[]{""});
				} else {
					// The cache is cleared before the dialog closes and the confirm dialog, built
					// around this callback, is shown.
					SettingDialogHelper.clearCache(owner);
					LogWriter.printLog(Log.INFO, "CheckUpdate", "4");
					owner.cancelableDialog.dismissDialog();
					DialogUtil.showDefaultConfirmDialog(
							AppState.currentActivity,
							new UpdateFailListener(this));
				}
			} else {
				LogWriter.printLog(Log.INFO, "CheckUpdate", "5");
				// With the dialog already closed, only the cache is cleared, whatever the failure
				// count.
				SettingDialogHelper.clearCache(owner);
			}
		} else if (size <= 0) {
			owner.updateTask = new UpdateCheckTask(
					owner, (byte) 0);
			owner.updateTask.execute(new String[]{""});
		} else {
			LogWriter.printLog(Log.INFO, "CheckUpdate", "6");
			SettingDialogHelper.clearCache(owner);
		}
	}
}
