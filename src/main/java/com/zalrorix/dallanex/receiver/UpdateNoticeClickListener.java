package com.zalrorix.dallanex.receiver;

import android.app.Dialog;
import android.view.View;

import com.zalrorix.dallanex.yxbutil.DownloadControl;

/** A button of the update notice: closes the notice; download also starts the download. */
final class UpdateNoticeClickListener implements View.OnClickListener {
	final Dialog dialog;
	final DownloadControl download;

	UpdateNoticeClickListener(Dialog dialog, DownloadControl download) {
		this.dialog = dialog;
		this.download = download;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		if (download != null) {
			download.startDownload();
		}
	}
}
