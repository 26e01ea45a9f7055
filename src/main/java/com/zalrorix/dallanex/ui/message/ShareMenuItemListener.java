/*
 * Closes the long-press menu and opens ShareMessageActivity with a "body" extra built from two
 * string resources, the activity's bankName and the message body (field 1). The new screen slides
 * in with the push-left animation pair, applied by overridePendingTransition right after
 * startActivity.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

/** 分享菜单项的点击事件监听器 */
final class ShareMenuItemListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;
	final int position;
	final MessageLongClickListener parent;

	ShareMenuItemListener(MessageLongClickListener messageLongClickListener,
			CustomDialog customdialog, int i) {
		super();
		parent = messageLongClickListener;
		dialog = customdialog;
		position = i;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(parent.activity, ShareMessageActivity.class);
		intent.putExtra("body", parent.activity.getString(R.string.havemessage)
				+ parent.activity.bankName + parent.activity.getString(R.string.messgcontent)
				+ parent.activity.addressRecords.get(position)[1]);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering onUserLeaveHint on the
		// current activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		parent.activity.startActivity(intent);
		parent.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
