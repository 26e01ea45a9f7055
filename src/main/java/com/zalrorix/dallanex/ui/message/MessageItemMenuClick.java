/*
 * Click handler for a bank row in OrderByBankView; the row's tag holds its MessageRecord. For data
 * collection it reports the record's title and a type of "psms" or "sms" chosen by the read flag.
 * On click it opens ViewPushMsgListActivity for read flag 1 and ViewMessageActivity otherwise. It
 * passes the bank's addresses and details and uses request code 10.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.SmsDispatcher;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;

final class MessageItemMenuClick extends DataCollectViewClickListener {

	final OrderByBankView bankView;

	MessageItemMenuClick(OrderByBankView view)
	{
		bankView = view;
	}

	@Override
	public final String getPageName()
	{
		return DataCollectActionData.PAGE_MESSAGE;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder)
	{
		String s;
		// Expects the tag to be a MessageRecord, as buildMessageList sets on each row's outer
		// layout.
		MessageRecord messageList = (MessageRecord) view.getTag();
		if (messageList.getReadFlag() == 1) {
			new SmsDispatcher(bankView.activity);
			if (StringUtil.isNotEmpty(messageList.getTitle()))
				builder.appendContent("name", messageList.getTitle());
			builder.appendContent("type", "psms");

			s = builder.toString();
		} else {
			if (StringUtil.isNotEmpty(messageList.getTitle()))
				builder.appendContent("name", messageList.getTitle());
			builder.appendContent("type", "sms");

			s = builder.toString();
		}
		return s;
	}

	@Override
	public final void onViewClicked(View view)
	{
		try {
			Intent intent;
			MessageRecord record = (MessageRecord) view.getTag();

			if (record.getReadFlag() == 1) {
				intent = new Intent(bankView.activity , com.zalrorix.dallanex.ui.message.ViewPushMsgListActivity.class);
				// Integer.parseInt throws on a non-numeric account; the catch below logs it and no
				// screen opens.
				intent.putExtra("currentid", Integer.parseInt(record.getAccount()));
				// For push records the priority value is what gets sent as the unread count.
				intent.putExtra("unreadnum", record.getPriority());
				String pstitle = record.getLink2();

				intent.putExtra("pstitle", pstitle);

			} else {
				intent = new Intent(bankView.activity, ViewMessageActivity.class);
			}
			SmsDatabaseHelper2 smsDatabaseHelper = new SmsDatabaseHelper2(
					bankView.activity);
			// Addresses are always looked up through SmsDatabaseHelper2 by bank id, for both kinds
			// of record.
			ArrayList<String> addressList = smsDatabaseHelper
					.getAddressesByBankId(record.getBankId());

			intent.putStringArrayListExtra("addressList", addressList);
			intent.putExtra("number", record.getLink());
			intent.putExtra("bankName", record.getTitle());

			// bankId and url both carry the same bank id.
			intent.putExtra("bankId", record.getBankId());

			intent.putExtra("url", record.getBankId());
			// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as the user leaving the
			// current screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

			// Request code 10 lets the hosting activity recognise this result in onActivityResult.
			bankView.activity.startActivityForResult(intent, 10);

			bankView.activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

		} catch (Exception ex) {
			// Any failure is logged rather than rethrown, so a bad record simply leaves the user
			// on the list.
			LogWriter.printLog(Log.WARN, "OrderByBankUI", ex.toString());
			ex.printStackTrace();
		}
	}

	@Override
	public final String getModuleName()
	{
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String getElementName(View view)
	{
		return DataCollectActionData.NAME_MENU_ITEM;
	}
}
