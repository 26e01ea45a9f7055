package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * Dialog using the CustomProgressDialog style, the common message layout and the progress title.
 */
public final class NoticeDialog extends Dialog {
	public NoticeDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.common_message_dialog_layout);
		setTitle(R.string.progress_dialog_title);	
	}

	/** The notice's use: content_tv with 立即下载, 稍后再说 and 取消; the update screen's views are hidden. */
	public void showNoticeOnly() {
		hide(R.id.update_newversionintro, R.id.updateApp, R.id.skipButton, R.id.updatequit);
	}

	/** The update screen's use: update_newversionintro with 立即更新, 跳过此版本 and 退出; the notice's views are hidden. */
	public void showUpdateOnly() {
		hide(R.id.content_tv, R.id.download_btn, R.id.later_btn, R.id.closebtn);
	}

	private void hide(int... ids) {
		for (int id : ids) {
			findViewById(id).setVisibility(View.GONE);
		}
	}
}
