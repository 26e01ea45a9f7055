/*
 * Opens the five-item action menu when a message's text is long-pressed outside selection mode. It
 * copies the record array from the view's tag into the activity's phoneArray and builds a new
 * dialog. It stores that dialog and its item layouts on the adapter and wires each item to its own
 * listener. Returning true consumes the long press so no click follows it; in selection mode it
 * returns false.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

/** 为消息内容注册的长按事件监听器：非选择模式下弹出操作菜单 */
final class ItemLongPressListener implements
		android.view.View.OnLongClickListener {
	final MessageListAdapter adapter;
	final int position;

	ItemLongPressListener(MessageListAdapter messageListAdapter, int position) {
		super();
		adapter = messageListAdapter;
		this.position = position;
	}


	public final boolean onLongClick(View view) {
		boolean flag = false;

		if (!adapter.activity.inSelectionMode) {
			// The tag must be the String[] record; the adapter sets it on the message text view
			// when it registers this listener.
			adapter.activity.phoneArray = (String[]) view.getTag();
			// Each long press replaces the adapter's dialog and layout fields, so they refer to
			// the most recent menu.
			adapter.actionDialog = new CustomDialog(
					adapter.activity, R.layout.dallanex_dialog_msg_popitems);
			adapter.layoutItem1 = (RelativeLayout) adapter.actionDialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_delete);
			adapter.layoutItem2 = (RelativeLayout) adapter.actionDialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_copyall);
			adapter.layoutItem3 = (RelativeLayout) adapter.actionDialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_sharesina);
			adapter.layoutItem4 = (RelativeLayout) adapter.actionDialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_sharesms);
			adapter.layoutItem5 = (RelativeLayout) adapter.actionDialog
					.findViewById(R.id.dallanex_dialog_msg_popitems_feedback);
			adapter.layoutItem1
					.setOnClickListener(new ResetSelectionClickListener(this));
			adapter.layoutItem2.setOnClickListener(new CopyMessageClickListener(
					this));
			adapter.layoutItem3.setOnClickListener(new ShareMessageClickListener(
					this));
			adapter.layoutItem4.setOnClickListener(new SendSmsClickListener(this));
			adapter.layoutItem5.setOnClickListener(new OpenMessageClickListener(
					this));
			adapter.actionDialog.setCanceledOnTouchOutside(true);
			adapter.actionDialog.show();
			flag = true;
		}
		return flag;
	}
}
