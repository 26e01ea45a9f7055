/*
 * Dispatches clicks on the bill detail record page by view identity and names each handled view
 * for data collection. The back view (topLayout) closes the page in a way that depends on the
 * "come_from" extra. The settings view (headerLayout) builds a delete-confirmation dialog and
 * stores its text views on the activity. The action button flips the record between income and
 * outcome and saves that at once. The arrow icon clears the remark input. getContent returns no
 * content for any view.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.AccountLabels;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.activity.ActivityStack;

final class BillDetailRecordTracker extends DataCollectViewClickListener {
	final DallanexBillDetailRecordActivity activity;

	BillDetailRecordTracker(DallanexBillDetailRecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ACCOUNT_RECORD;
	}

	@Override
	public final String getContent(View view, ContentBuilder content) {
		return null;
	}

	@Override
	public final void onViewClicked(View view) {
		if (view == this.activity.topLayout) {
			// The month-data refresh is broadcast only when hasChanged is set.
			if (this.activity.hasChanged)
				this.activity.sendBroadcast(new Intent(
						"refresh_topright_month_data"));
			// The intent must carry extras, because getExtras() is dereferenced directly.
			String comeFrom = this.activity.getIntent().getExtras()
					.getString("come_from");
			if ((comeFrom != null) && (comeFrom.equals("sms_receiver"))) {
				// When the page was opened from an SMS, with no SlidingActivity and only one
				// activity on the stack, SlidingActivity is started. The page then closes without
				// saveAndFinish, as the back key closes it: the intent carries no card to return.
				if ((!ActivityStack
						.hasActivity(SlidingActivity.class.getSimpleName()))
						&& (ActivityStack.getActivityCount() == 1)) {
					Intent intent = new Intent(this.activity, SlidingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					this.activity.startActivity(intent);
					this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				this.activity.finish();
			} else if ((comeFrom != null) && (comeFrom.equals("msg_center"))) {
					this.activity.finish();
					this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			else this.activity.saveAndFinish();

		} else if (view == this.activity.headerLayout) {
			// Each settings click builds a new dialog and overwrites the activity's fields, so
			// those fields always point at the views of the latest dialog.
			this.activity.loadingDialog = new CustomDialog(this.activity, R.layout.dallanex_dialog_deletecard);
			this.activity.infoText = ((TextView) this.activity.loadingDialog.findViewById(R.id.manual_dialog_message));
			this.activity.summaryText = ((TextView) this.activity.loadingDialog.findViewById(R.id.manual_dialog_title));
			this.activity.dateText = ((TextView) this.activity.loadingDialog.findViewById(R.id.manual_dialog_info));
			this.activity.dateText.setText("您确定删除该条记账信息吗？");
			// The layout's card-delete buttons belong to the card settings' dialog.
			this.activity.loadingDialog.findViewById(R.id.dallanex_card_setting_deletecard_no).setVisibility(View.GONE);
			this.activity.loadingDialog.findViewById(R.id.dallanex_card_setting_deletecard_ok).setVisibility(View.GONE);

			// Both text buttons share one listener, which tells them apart by comparing the
			// clicked view with these activity fields.
			this.activity.summaryText
					.setOnClickListener(this.activity.secondaryClickListener);
			this.activity.infoText
					.setOnClickListener(this.activity.secondaryClickListener);

			this.activity.loadingDialog.setCanceledOnTouchOutside(true);
			this.activity.loadingDialog.show();
		} else if (view == this.activity.actionButton) {
			// recordKind must be non-null. Any value other than "income" takes the else branch and
			// becomes "income". For example, "income" turns the labels red, shows the outcome
			// label, and stores "outcome".
			if (this.activity.recordKind.equals("income")) {
				this.activity.amountText.setTextColor(this.activity.activityContext.getResources()
								.getColor(R.color.dallanex_carddetail_red_text));
				String label = AccountLabels.getAccountLabel(this.activity.activityContext,this.activity.recordType, "outcome");
				this.activity.amountText.setText(label);
				this.activity.dayText.setTextColor(this.activity.activityContext.getResources()
								.getColor(R.color.dallanex_carddetail_red_text));
				this.activity.timeText.setTextColor(this.activity.activityContext.getResources()
								.getColor(R.color.dallanex_carddetail_red_text));
				this.activity.actionButton.setText(this.activity.getString(R.string.dallanex_billdetail_btn_changetoincome));
				MyMoneyManager.getInstance();
				String recordId = String.valueOf(this.activity.record.getId());
				Editable remark = this.activity.remarkInput.getText();
				String remarkText = remark.toString();
				// The current remark text is saved together with the new type, so remark edits are
				// stored at this point too.
				MyMoneyManager.updateTransType(recordId, remarkText, "outcome");
				// recordKind is updated after the store call, so the next click flips the record
				// back.
				this.activity.recordKind = "outcome";
			} else {
				this.activity.amountText.setTextColor(this.activity.activityContext.getResources()
						.getColor(R.color.dallanex_carddetail_green_text));
				String label = AccountLabels.getAccountLabel(this.activity.activityContext, this.activity.recordType,"income");
				this.activity.amountText.setText(label);
				this.activity.dayText.setTextColor(this.activity.activityContext.getResources()
						.getColor(R.color.dallanex_carddetail_green_text));
				this.activity.timeText.setTextColor(this.activity.activityContext.getResources().getColor(R.color.dallanex_carddetail_green_text));
				this.activity.actionButton.setText(this.activity.getString(R.string.dallanex_billdetail_btn_changetoexpand));
				MyMoneyManager.getInstance();
				String recordId = String.valueOf(this.activity.record.getId());
				Editable remark = this.activity.remarkInput.getText();
				String remarkText = remark.toString();
				MyMoneyManager.updateTransType(recordId, remarkText, "income");
				this.activity.recordKind = "income";
			}
			// This runs after either branch, so the record view is redrawn from the new state.
			DallanexBillDetailRecordActivity.refreshRecordView(this.activity);
		} else if (view == this.activity.arrowIcon) {
			// This only empties the input; nothing is stored here.
			this.activity.remarkInput.setText("");
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String getElementName(View view) {
		// Views not listed below are reported with an empty name.
		String name = "";
		if (view == this.activity.topLayout)
			name = DataCollectActionData.NAME_BACK;
		else if (view ==this.activity.headerLayout)
			name = DataCollectActionData.NAME_SETTING;
		else if (view == this.activity.actionButton)
			name = DataCollectActionData.NAME_RECORD_TYPE_CHANGE;
		else if (view == this.activity.arrowIcon)
			name = DataCollectActionData.NAME_CLEAN;
		return name;
	}
}
