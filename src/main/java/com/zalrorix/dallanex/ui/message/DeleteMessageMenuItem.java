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
	final DeleteMessageByBankActivity deleteActivity;
	DeleteMessageMenuItem(DeleteMessageByBankActivity activity)
	{
		super(activity);
		deleteActivity=activity;
	}

	@Override
	public final String getContent(View view, ContentBuilder builder)
	{
		return null;
	}

	@Override
	public final void onViewClicked(View view)
	{
		// These three lists are shared with the activity. Clearing them first keeps a previous
		// click's picks out of this delete.
		int n = deleteActivity.messageRecords.size();
		deleteActivity.numbers.clear();
		deleteActivity.bankIds.clear();
		deleteActivity.ids.clear();
		for (int n2 = 0; n2 < n; ++n2) {
			MessageRecord record = (MessageRecord) deleteActivity.messageRecords.get(n2);
			if (!record.isSelected()) {
				continue;
			}
			// Read flag 0 collects SMS addresses through SmsDatabaseHelper2. Any other value
			// collects push addresses through SmsDatabaseHelper.
			if (record.getReadFlag() == 0) {
				for (String addr : new SmsDatabaseHelper2(deleteActivity).getAddressesByBankId(record.getBankId())) {
					deleteActivity.numbers.add(addr);
				}
			}
			else {
				for (String addr : new SmsDatabaseHelper(deleteActivity).getAddressesByBankId(record.getBankId())) {
					deleteActivity.bankIds.add(addr);
				}
			}

			// Null or empty bank ids are not recorded.
			if (record.getBankId() != null
					&& !record.getBankId().equals(""))
			{
				deleteActivity.ids.add(record.getBankId());
			}
		}
		
		// A selected record with no addresses counts as nothing selected, so only the toast
		// appears.
		if (deleteActivity.numbers.size() <= 0 && deleteActivity.bankIds.size() <= 0)
		{
			Toast.makeText(deleteActivity, deleteActivity.getString(R.string.txt_please_select_at_least_one_item), 0).show();
			return;
		}else{
			AlertDialog.Builder pop = new AlertDialog.Builder(deleteActivity);
			pop.setMessage(deleteActivity.getString(R.string.txt_confirm_delete_msg));
			pop.setPositiveButton(deleteActivity.getString(R.string.dallanex_alertview_confirm), deleteActivity.confirmListener);
			pop.setNegativeButton(deleteActivity.getString(R.string.dallanex_alertview_cancel), deleteActivity.cancelListener);
			pop.show();
		}
	}

	@Override
	public final String getElementName(View view)
	{
		return DataCollectActionData.NAME_DELETE;
	}
}
