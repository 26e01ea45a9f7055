/*
 * Handles a long press on a bank row of OrderByBankView. It first records a long-press action for
 * data collection, then shows a delete-confirmation dialog. The dialog's confirm and cancel
 * buttons get DeleteDialogConfirmListener and DeleteDialogCancelListener, both built from this
 * listener and the dialog. Confirm later reads bankView and bankId from here to stage and start
 * the deletion.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class BankLongPressListener implements View.OnLongClickListener {

	/**
	 * The view whose activity, DAOs and pending-deletion fields the dialog's confirm listener
	 * reads and writes.
	 */
	final OrderByBankView bankView;
	final String bankName;
	final String bankId;

	BankLongPressListener(OrderByBankView view, String name, String id)
	{
		bankView = view;
		bankName = name;
		bankId = id;
	}

	public final boolean onLongClick(View view)
	{
		DataCollectActionData actionData = new DataCollectActionData();
		actionData.setModule(DataCollectActionData.MODULE_MY_BOX);

		actionData.setAction(DataCollectActionData.ACTION_LONG_PRESS);

		actionData.setPage(DataCollectActionData.PAGE_MESSAGE);
		actionData.setName(DataCollectActionData.NAME_MENU_ITEM);
		actionData.setContent("\u957F\u6309" + bankName + "\u663E\u793A\u5220\u9664\u63D0\u793A\u6846");
		// The action is logged before the dialog appears, so it is recorded even when the user
		// then cancels.
		ActionCollector.getInstance().addData(actionData);
		String infoStr = bankView.activity.getResources().getString(R.string.txt_message_delete_private_sms);
		CustomDialog dialog = new CustomDialog(bankView.activity,R.layout.view_dallanex_dialog_normal);
		TextView confirm = (TextView)dialog.findViewById(R.id.alertview_confirm_btn);
		TextView cancel = (TextView)dialog.findViewById(R.id.alertview_cancel_btn);
		LinearLayout buttonlayout = (LinearLayout)dialog.findViewById(R.id.alertview_button_layout);
		TextView messageTitle = (TextView)dialog.findViewById(R.id.alertview_title_txt);
		// The button row is made visible here so that the confirm and cancel buttons can be
		// tapped.
		buttonlayout.setVisibility(View.VISIBLE);
		messageTitle.setText(R.string.txt_tips_delete_sms);
		TextView messageInfo = (TextView)dialog.findViewById(R.id.alertview_info_txt);
		messageInfo.setText(infoStr);
		confirm.setOnClickListener(new DeleteDialogConfirmListener(this,dialog));
		cancel.setOnClickListener(new DeleteDialogCancelListener(this,dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Returning true consumes the long press, so the row's ordinary click listener does not
		// also fire.
		return true;
	}

}
