package com.zalrorix.dallanex.ui.setting;

import org.zalrorix.framework.net.ImageCallback;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;

/**
 * 图片下载回调：按图片来源把收到的数据放入对应的缓存
 *
 */
final class SettingUpdateCallback2 implements ImageCallback {

	final SettingDialogHelper owner;

	SettingUpdateCallback2(SettingDialogHelper owner) {
		this.owner = owner;
	}

	private boolean hasMatchingEntry(String param, String url) {
		for (int i = 0, n = owner.matchingEntries.size(); i < n; i++) {
			String[] entry = (String[]) owner.matchingEntries.get(i);
			if (entry[0].equals(param) && entry[2].equals(url)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasPendingEntry(String param, String url) {
		LogWriter.printLog(4, "abc", "yes1");
		for (int i = 0; i < owner.smsEntries.size(); i++) {
			String[] entry = (String[]) owner.smsEntries.get(i);
			if (entry[0].equals(param) && entry[2].equals(url)) {
				LogWriter.printLog(4, "abc", "yes2");
				return true;
			}
		}
		return false;
	}

	private boolean hasQueuedEntry(String param, String url) {
		for (int i = 0; i < owner.webEntries.size(); i++) {
			String[] entry = (String[]) owner.webEntries.get(i);
			if (entry[0].equals(param) && entry[2].equals(url)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onImageReady(String param, String url, byte[] data) {
		PendingImage entry;
		LogWriter.printLog(4, "abc", "shoudao");
		boolean foundInCommon = false;
		for (int i = 0; i < owner.commonEntries.size(); i++) {
			String[] item = (String[]) owner.commonEntries.get(i);
			if (item[0].equals(param) && item[2].equals(url)) {
				foundInCommon = true;
				break;
			}
		}
		if (foundInCommon) {
			LogWriter.printLog(4, "abc", "shoudao1");
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.commonImages.put(param, data);
			return;
		}
		boolean foundInAlarm = false;
		for (int i = 0; i < owner.telEntries.size(); i++) {
			String[] item = (String[]) owner.telEntries.get(i);
			if (item[0].equals(param) && item[2].equals(url)) {
				foundInAlarm = true;
				break;
			}
		}
		if (foundInAlarm) {
			LogWriter.printLog(4, "abc", "shoudao2_Telimagename:" + url);
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.telImages.put(param, data);
			return;
		}
		if (hasPendingEntry(param, url)) {
			LogWriter.printLog(4, "abc", "shoudao3_Smsimagename" + url);
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.smsImages.put(param, data);
			return;
		}
		if (hasQueuedEntry(param, url)) {
			LogWriter.printLog(4, "abc", "shoudao4_Webimagename" + url);
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			owner.webImages.put(param, data);
			return;
		}
		if (hasMatchingEntry(param, url)) {
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			entry.subKey = url;
			owner.matchingImages.put(param, entry);
		} else {
			LogWriter.printLog(4, "abc", "shoudao4");
			entry = new PendingImage(owner, (byte) 0);
			entry.name = param;
			entry.data = data;
			entry.subKey = url;
			owner.unmatchedRecords.put(param, entry);
		}
	}

	@Override
	public final void onImagesFailed(String[] failedImages) {
		int size = failedImages.length;
		if (!owner.updating) {
			if (owner.progress.isShowing()) {
				if (size <= 0) {
					owner.progress.setMessage(
							owner.context.getString(R.string.uploading_loading));
					owner.progress.setCancelable(Boolean.valueOf(false));
					owner.progress.setCancelMessage(owner.updateMessage);
					owner.updateTask = new UpdateCheckTask(
							owner, (byte) 0);
					owner.updateTask.execute(new String[]{""});
				} else {
					SettingDialogHelper.showUpdatePrompt(owner);
					LogWriter.printLog(4, "CheckUpdate", "4");
					owner.progress.dismiss();
					DialogUtil.showDefaultConfirmDialog(
							AppState.currentActivity,
							new UpdateFailListener(this));
				}
			} else {
				LogWriter.printLog(4, "CheckUpdate", "5");
				SettingDialogHelper.showUpdatePrompt(owner);
			}
		} else if (size <= 0) {
			owner.updateTask = new UpdateCheckTask(
					owner, (byte) 0);
			owner.updateTask.execute(new String[]{""});
		} else {
			LogWriter.printLog(4, "CheckUpdate", "6");
			SettingDialogHelper.showUpdatePrompt(owner);
		}
	}
}
