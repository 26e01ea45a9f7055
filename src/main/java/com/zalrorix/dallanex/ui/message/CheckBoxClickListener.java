/*
 * Toggles one row's selection flag when its message text is tapped in selection mode, and keeps
 * the bottom select-all bar and the action state in step. The activity's currentPage field serves
 * as the running count of selected rows. Each tap moves it up or down by one, clamped to the range
 * from zero to the list size. Outside selection mode a tap does nothing.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.zalrorix.dallanex.R;

/** 为消息内容注册的点击事件监听器：选择模式下切换该条消息的选中状态 */
final class CheckBoxClickListener implements android.view.View.OnClickListener {
	final ImageView checkBox;
	final MessageListAdapter adapter;
	final int position;

	CheckBoxClickListener(MessageListAdapter messageListAdapter, int position,
			ImageView checkBox) {
		super();
		adapter = messageListAdapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	public final void onClick(View view) {
		try {

			if (!adapter.activity.inSelectionMode)
				return;
			// When every row was selected, the bar is first switched back to the select-all
			// wording. It returns to the remove-all wording below only if the count reaches the
			// total again.
			if (adapter.activity.bottomText.getText().toString().trim()
					.equals(adapter.activity.getString(R.string.removeallbanktext))) {
				adapter.activity.bottomText
						.setText(adapter.activity
								.getString(R.string.addallbanktext));
				adapter.activity.bottomIcon
						.setImageResource(R.drawable.msg_check_off);
			}
			// Field 3 holds "0" or "1"; any other value changes neither the icon nor the count.
			if ("0".equals(adapter.activity.addressRecords.get(position)[3])) {
				checkBox.setImageResource(R.drawable.msg_check_on);
				adapter.activity.addressRecords
						.get(position)[3] = "1";
				adapter.activity.currentPage++;
				if (adapter.activity.currentPage > adapter.activity.addressRecords
						.size())
					adapter.activity.currentPage = adapter.activity.addressRecords
							.size();
			} else if ("1".equals(adapter.activity.addressRecords
					.get(position)[3])) {
				checkBox.setImageResource(R.drawable.msg_check_off);
				adapter.activity.addressRecords
						.get(position)[3] = "0";
				adapter.activity.currentPage--;
				if (adapter.activity.currentPage < 0)
					adapter.activity.currentPage = 0;
			}
			// Example: with 3 rows and 2 already selected, selecting the third makes the count 3,
			// equal to getCount(), so the bar shows the remove-all wording and the checked icon.
			if (adapter.activity.currentPage == adapter.activity.messageAdapter
					.getCount()) {
				adapter.activity.bottomText
						.setText(adapter.activity
								.getString(R.string.removeallbanktext));
				adapter.activity.bottomIcon
						.setImageResource(R.drawable.msg_check_on);
			}
			adapter.activity
					.updateActionState(adapter.activity.currentPage);
			ViewMessageActivity.logAction();
		} catch (Exception ex) {
			Toast.makeText(adapter.activity, "未安装邮件应用 ", Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
}
