/*
 * Positive-button hook of the delete-confirmation dialog that DeleteMessageMenuItem shows. It logs
 * which kinds of messages are being removed and then asks the activity to delete the selection. It
 * reads the numbers and bankIds lists that DeleteMessageMenuItem filled just before showing the
 * dialog.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.DialogInterface;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DeleteConfirmListener extends DataCollectDialogClickListener {

	final DeleteMessageByBankActivity activity;

	DeleteConfirmListener(DeleteMessageByBankActivity context)
	{
		activity = context;
	}

	@Override
	public final String getElementName()
	{
		return DataCollectActionData.NAME_DELETE;
	}

	@Override
	public final String getContent(ContentBuilder builder)
	{
		// Builds the type tag from the two lists. Non-empty numbers gives "sms", non-empty bankIds
		// gives "psms", and both together give "sms,psms". If both lists are empty the value is
		// empty.
		String s = "";
		if (activity.numbers.size() > 0)
			s = (new StringBuilder()).append(s).append("sms").toString();
		if (activity.bankIds.size() > 0)
			if (s.equals(""))
				s = (new StringBuilder()).append(s).append("psms").toString();
			else
				s = (new StringBuilder()).append(s).append(",psms").toString();
		builder.appendContent("type", s);
		return builder.toString();
	}

	@Override
	public final void onDialogClicked(DialogInterface dialog, int which) {
		activity.deleteSelected();
	}

	@Override
	public final String getModuleName()
	{
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String getPageName()
	{
		return DataCollectActionData.PAGE_DELETE_MESSAGE_BY_BANK;
	}
}
