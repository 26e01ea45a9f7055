/*
 * Positive-button handler of the update dialog. With external storage mounted, it either opens an
 * already downloaded package that canUpdateFromApk accepts or starts AppDownloadService; otherwise
 * it only shows a long toast.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import org.zalrorix.framework.util.FileHelper;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.File;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateCheckListener parent;

	DownloadClickListener(UpdateCheckListener listener) {
		parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String url = AppState.downloadUrl;
			// Takes the text after the last slash, e.g. "a/b/app.apk" gives "app.apk", placed at
			// the external storage root; a URL ending in a slash leaves p empty, no file is found,
			// and the service starts.
			String filename = url.substring(url.lastIndexOf("/") + 1);
			String p = "";
			if (StringUtil.isNotEmpty(filename)) {
				p = new StringBuffer(Environment
						.getExternalStorageDirectory().getPath())
				.append("/").append(filename).toString();
			}
			File file = new File(p);
			if (file.exists()) {
				// The existing file is opened only when canUpdateFromApk accepts it against the
				// activity's expectedMd5; otherwise a new download is started.
				if (SystemIdentifier.canUpdateFromApk(p, parent.activity.expectedMd5)) {
					FileHelper.openFile(parent.activity.getApplicationContext(), file);
				} else {
					Intent intent = new Intent(
							parent.activity,
							AppDownloadService.class);
					parent.activity.startService(intent);
				}
			} else {
				Intent intent = new Intent(
						parent.activity,
						AppDownloadService.class);
				parent.activity.startService(intent);

			}

		} else {
			Toast.makeText(
					parent.activity,
					"请先插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

}
