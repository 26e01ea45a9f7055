/*
 * Selects or clears every row at once, deciding which by comparing the bottom bar's current text
 * with the two string resources. Selecting sets each field 3 to "1" and the count to getCount();
 * clearing sets "0" and the count to 0. Both then redraw the list, flip the bar's text and icon
 * and update the action state.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;
import com.zalrorix.dallanex.R;

/** 底部工具条中全选/取消全选按钮的点击事件监听器 */
final class SelectAllListener implements android.view.View.OnClickListener {
	final ViewMessageActivity activity;

	SelectAllListener(ViewMessageActivity viewMessageActivity) {
		super();
		activity = viewMessageActivity;
	}

	public final void onClick(View v) {

		// If the text matches neither resource, the click does nothing.
		if (activity.bottomText.getText().toString().equals(activity.getString(R.string.addallbanktext))) {
			activity.bottomIcon.setImageResource(R.drawable.msg_check_on);
			for (int i = 0; i < activity.messageAdapter.getCount(); i++)
				activity.addressRecords.get(i)[3] = "1";
			activity.messageAdapter.notifyDataSetChanged();
			activity.bottomText.setText(R.string.removeallbanktext);
			// Example: with 5 rows the count becomes 5, so a later deselect in
			// CheckBoxClickListener brings it to 4.
			activity.currentPage = activity.messageAdapter.getCount();
			activity.updateActionState(activity.currentPage);
			int j = activity.currentPage;
			ViewMessageActivity.logAction();
		} else if (activity.bottomText.getText().toString()
				.equals(activity.getString(R.string.removeallbanktext))) {
			activity.bottomIcon.setImageResource(R.drawable.msg_check_off);
			for (int j = 0; j < activity.messageAdapter.getCount(); j++)
				activity.addressRecords.get(j)[3] = "0";
			activity.messageAdapter.notifyDataSetChanged();
			activity.bottomText.setText(R.string.addallbanktext);
			activity.currentPage = 0;
			activity.updateActionState(activity.currentPage);
			int i = activity.currentPage;
			ViewMessageActivity.logAction();
		}

	}
}
