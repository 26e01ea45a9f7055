package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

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
}
