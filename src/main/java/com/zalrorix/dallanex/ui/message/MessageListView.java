/*
 * Builds the conversation list from the internal message database. refreshMessageList reads the
 * conversation summaries and looks up sender labels in a number table. It inflates one row per
 * summary into a vertical container, or adds a single empty-state row when there are none. Each
 * row keeps its summary as its tag for the shared click listener.
 */
package com.zalrorix.dallanex.ui.message;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.message.data.MessageSummary;

import org.zalrorix.framework.util.DateFormatUtil;

import java.util.ArrayList;

/**
 * 消息列表布局
 *
 */
public final class MessageListView extends MessageBaseActivity {

	/**
	 * 列表容器
	 */
	private LinearLayout listContainer;

	/**
	 * 列表项点击事件
	 */
	private View.OnClickListener itemClickListener;

	/**
	 * 刷新消息列表
	 */
	public final void refreshMessageList() {
		// The container is created on the first refresh. Later refreshes reuse it and clear old
		// rows first so that repeated refreshes do not stack duplicate entries.
		if (listContainer == null) {
			listContainer = new LinearLayout(activity);
			listContainer.setOrientation(LinearLayout.VERTICAL);
		}
		listContainer.removeAllViews();

		// 查询内部消息
		SmsDatabaseHelper2 messageDBHelper = new SmsDatabaseHelper2(activity);
		ArrayList<MessageSummary> dbMesList = messageDBHelper.getConversationList();
		int dbListSize = dbMesList.size();

		SmsNumberHelper smsNumberDatabaseHelper = new SmsNumberHelper(activity);
		// Each payer name holds two fields split by a pipe. The part before the pipe is matched
		// against a conversation title, and the part after it is shown as the sender label.
		TransferParty[] num = smsNumberDatabaseHelper.findAll();

		if (dbListSize > 0) {
			for (int i = 0; i < dbListSize; i++) {
				View item = activity.getLayoutInflater()
						.inflate(
								R.layout.f_message_item_layout,
								null);
				// 隐藏新消息标记
				item.findViewById(R.id.new_msg_indicator).setVisibility(View.GONE);
				TextView sender_num = (TextView) item
						.findViewById(R.id.sender_sign);
				// An exact title match sets the label and stops the scan. Otherwise a match at the
				// start of the title, after the leading numPrefix is removed, also sets the label,
				// but the scan goes on, so a later match of that kind overwrites an earlier one.
				for (int iNum = 0; iNum < num.length; iNum++) {
					// split takes a regular expression, so the pipe is escaped. Every payer name
					// must contain a pipe, since index 1 is read.
					if (num[iNum].getPayerName().split("\\|")[0].equals(
							dbMesList.get(i).getTitle())) {
						sender_num.setText(num[iNum].getPayerName().split(
								"\\|")[1]);
						break;
					} else {
						String showNumber = dbMesList.get(i).getTitle();
						String numPrefix = "+86";

						// Titles shorter than three characters skip the prefix check, so substring
						// cannot go out of range.
						if (showNumber.length() >= 3) {
							if (showNumber.substring(0, 3).equals(numPrefix)) {
								showNumber = showNumber.substring(3,
										showNumber.length());
							}
						}
						// Example: a first field "123" and a title of numPrefix followed by
						// "12345" give indexOf 0, so that entry's label is used.
						if (showNumber.indexOf(num[iNum].getPayerName().split(
								"\\|")[0]) == 0) {
							sender_num.setText(num[iNum].getPayerName().split(
									"\\|")[1]);
						}
					}
				}
				TextView counts = (TextView) item
						.findViewById(R.id.sender_counts);
				counts.getPaint().setFakeBoldText(true);
				counts.setText(String.valueOf(dbMesList.get(i).getCount()));
				
				TextView unReadCounts = (TextView) item.findViewById(R.id.sender_unread_counts);
				unReadCounts.getPaint().setFakeBoldText(true);
				// The closing parenthesis is joined before String.valueOf, so a value of 3 becomes
				// "3)" and then "(3)".
				unReadCounts.setText("(" + String.valueOf(dbMesList.get(i).getPosition()+")"));
				
				TextView content = (TextView) item
						.findViewById(R.id.sender_content);
				content.setText(dbMesList.get(i).getImageUrl());

				TextView sendDate = (TextView) item
						.findViewById(R.id.sender_date);
				sendDate.getPaint().setFakeBoldText(true);
				// The note is parsed as a long time value. A non-numeric note throws
				// NumberFormatException and stops the refresh partway.
				Long dateTime = Long.parseLong(dbMesList.get(i).getNote());
				String dateStr = DateFormatUtil
						.formatRelativeDate(activity, dateTime, false);
				sendDate.setText(dateStr);

				// The tag lets itemClickListener find which conversation was tapped.
				item.setTag(dbMesList.get(i));
				item.setOnClickListener(itemClickListener);
				listContainer.addView(item);
			}
		} else {
			// 无消息
			View item = activity.getLayoutInflater()
					.inflate(
							R.layout.f_no_message_item_layout,
							null);
			TextView sender_num = (TextView) item.findViewById(R.id.no_msg);
			sender_num.setText(R.string.no_messages);
			sender_num.setTextColor(Color.rgb(185, 185, 185));
			// In the empty case the no_msg text is set up and then hidden, and tv_no_messages is
			// shown in its place.
			sender_num.setVisibility(View.GONE);
			item.findViewById(R.id.tv_no_messages)
					.setVisibility(View.VISIBLE);
			listContainer.addView(item);
		}
	}

	protected MessageListView() {
		super(null);
	}
}
