/*
 * Opens the five-item action menu when a list row is long-pressed outside selection mode. It
 * stores the row's record in the activity's phoneArray and inflates a new dialog. It wires the
 * delete, copy, share, SMS-forward and reply items to listeners that all receive this object and
 * the dialog, and all but delete also receive the row position. A touch outside the menu dismisses
 * it.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * 消息列表项的长按事件监听器：非选择模式下弹出操作菜单
 */
final class MessageLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final ViewMessageActivity activity;

	MessageLongClickListener(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean flag = false;
		// In selection mode it returns false, leaving the long press unhandled by this listener.
		if (!activity.inSelectionMode) {
			// phoneArray is what DeleteMenuItemListener works from, since that listener receives
			// no position.
			activity.phoneArray = activity.addressRecords.get(position);
			CustomDialog customdialog = new CustomDialog(activity, R.layout.dallanex_dialog_msg_popitems);
			RelativeLayout layout1 = (RelativeLayout) customdialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_delete);
			RelativeLayout layout2 = (RelativeLayout) customdialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_copyall);
			RelativeLayout layout3 = (RelativeLayout) customdialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_sharesina);
			RelativeLayout layout4 = (RelativeLayout) customdialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_sharesms);
			RelativeLayout layout5 = (RelativeLayout) customdialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_feedback);
			// Copy, share, forward and reply capture the position and read addressRecords again
			// when clicked.
			layout1.setOnClickListener(new DeleteMenuItemListener(this,
					customdialog));
			layout2.setOnClickListener(new CopyMenuItemListener(this,
					customdialog, position));
			layout3.setOnClickListener(new ShareMenuItemListener(this,
					customdialog, position));
			layout4.setOnClickListener(new SmsForwardListener(this,
					customdialog, position));
			layout5.setOnClickListener(new ReplyMenuItemListener(this,
					customdialog, position));
			customdialog.setCanceledOnTouchOutside(true);
			customdialog.show();
			flag = true;
		}
		return flag;
	}
}
