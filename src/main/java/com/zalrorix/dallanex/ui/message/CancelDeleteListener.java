/*
 * Data-collection hook for the negative button of the delete-confirmation dialog in
 * DeleteMessageByBankActivity. It supplies the module, page, element name and a fixed content text
 * for logging, and does nothing of its own when clicked.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.DialogInterface;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CancelDeleteListener extends DataCollectDialogClickListener {

	final DeleteMessageByBankActivity activity;

	CancelDeleteListener(DeleteMessageByBankActivity context)
	{
		activity = context;
	}

	@Override
	public final String getElementName()
	{
		return DataCollectActionData.NAME_DIALOG_NO;
	}

	@Override
	public final String getContent(ContentBuilder builder)
	{
		return "\u53D6\u6D88\u5220\u9664\u4FE1\u606F";
	}

	/**
	 * An AlertDialog button closes its dialog by itself, so no further action is needed here.
	 */
	@Override
	public final void onDialogClicked(DialogInterface dialog, int which) {
		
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
