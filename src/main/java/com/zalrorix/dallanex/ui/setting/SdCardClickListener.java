package com.zalrorix.dallanex.ui.setting;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

/** 更新提示对话框的点击事件监听 */

final class SdCardClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// Closes the update dialog first. installUpdate runs only with mounted external storage,
		// otherwise a toast is shown.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DallanexSettingActivity.installUpdate(activity);
		} else {
			Toast.makeText(activity, "\u8bf7\u5148\u63d2\u5165SD\u5361", Toast.LENGTH_LONG).show();
		}
	}

	SdCardClickListener(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	final DallanexSettingActivity activity;
}
