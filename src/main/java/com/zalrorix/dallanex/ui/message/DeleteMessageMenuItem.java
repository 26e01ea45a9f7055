/*
 * Delete menu item of DeleteMessageByBankActivity. On click it turns the selected rows into the
 * address lists that the activity deletes later, then asks for confirmation. The numbers, bankIds
 * and ids lists are rebuilt from scratch on each click. The dialog's confirm and cancel listeners
 * come from the activity, and DeleteConfirmListener reads these lists.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;

final class DeleteMessageMenuItem extends DeleteMessageBaseMenuItem {
	DeleteMessageMenuItem(DeleteMessageByBankActivity activity)
	{
		super(activity);
	}

	@Override
	public final String getContent(View view, ContentBuilder builder)
	{
		return null;
	}

	@Override
	public final void onViewClicked(View view)
	{
		int count = activity.messageRecords.size();
		activity.numbers.clear();
		activity.bankIds.clear();
		activity.ids.clear();
		// A record's read flag decides its list. Flag 0 sends its addresses, looked up through
		// SmsDatabaseHelper2, into numbers. Any other flag sends them, looked up through
		// SmsDatabaseHelper, into bankIds. DeleteMessageTask later deletes each list through a
		// different store.
		for (int i = 0; i < count; ++i) {
			MessageRecord record = activity.messageRecords.get(i);
			if (!record.isSelected()) {
				continue;
			}
			if (record.getReadFlag() == 0) {
				for (String addr : new SmsDatabaseHelper2(activity).getAddressesByBankId(record.getBankId())) {
					activity.numbers.add(addr);
				}
			}
			else {
				for (String addr : new SmsDatabaseHelper(activity).getAddressesByBankId(record.getBankId())) {
					activity.bankIds.add(addr);
				}
			}

			// ids receives only non-empty bank ids and plays no part in deciding whether the
			// dialog appears.
			if (record.getBankId() != null
					&& !record.getBankId().equals(""))
			{
				activity.ids.add(record.getBankId());
			}
		}
		
		// Rows that are selected but yield no addresses count as nothing selected, so the toast is
		// shown instead of the dialog.
		if (activity.numbers.size() <= 0 && activity.bankIds.size() <= 0)
		{
			Toast.makeText(activity, activity.getString(R.string.txt_please_select_at_least_one_item), Toast.LENGTH_SHORT).show();
			return;
		}else{
			AlertDialog.Builder pop = new AlertDialog.Builder(activity);
			pop.setMessage(activity.getString(R.string.txt_confirm_delete_msg));
			pop.setPositiveButton(activity.getString(R.string.dallanex_alertview_confirm), activity.confirmListener);
			pop.setNegativeButton(activity.getString(R.string.dallanex_alertview_cancel), activity.cancelListener);
			pop.show();
		}
	}

	@Override
	public final String getElementName(View view)
	{
		return DataCollectActionData.NAME_DELETE;
	}
}
