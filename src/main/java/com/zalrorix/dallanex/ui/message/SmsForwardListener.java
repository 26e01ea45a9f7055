/*
 * Closes the long-press menu and opens the messaging composer with text prefilled through the
 * "sms_body" extra. The text is the same prefix, bank name and body (field 1) used for sharing,
 * followed by a fixed suffix.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

/** 短信转发菜单项的点击事件监听器 */
final class SmsForwardListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;
	final int position;
	final MessageLongClickListener parent;

	SmsForwardListener(MessageLongClickListener messageLongClickListener,
			CustomDialog customdialog, int i) {
		super();
		parent = messageLongClickListener;
		dialog = customdialog;
		position = i;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		// A VIEW intent with type vnd.android-dir/mms-sms targets the messaging app; no recipient
		// is set, so one is chosen there.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", parent.activity.getString(R.string.havemessage)
				+ parent.activity.bankName + parent.activity.getString(R.string.messgcontent)
				+ parent.activity.addressRecords.get(position)[1] + " http://share.example");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		parent.activity.startActivity(intent);
		parent.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
