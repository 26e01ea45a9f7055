/*
 * Handles the two text buttons of the delete-confirmation dialog on the bill detail record page
 * and reports their clicks for data collection. The buttons are told apart by identity against the
 * activity's infoText (cancel) and summaryText (confirm), which BillDetailRecordTracker assigns
 * each time it builds the dialog. A confirm click on a loaded record deletes it through
 * MyMoneyManager, posts a success toast through the activity's uiHandler, closes the page and
 * broadcasts a month-data refresh.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;

final class BillDeleteTracker extends DataCollectViewClickListener {
	final DallanexBillDetailRecordActivity activity;

	BillDeleteTracker(DallanexBillDetailRecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_BILL_DETAIL;
	}

	@Override
	public final String getContent(View view, ContentBuilder content) {
		if (view == this.activity.infoText) {
			content.appendContent("dialog", "delete bill detail record cancle");
		} else if (view == this.activity.summaryText) {
			content.appendContent("dialog", "delete bill detail record ok");
		}
		return content.toString();
	}

	@Override
	public final void onViewClicked(View view) {
		// This runs before the button check, so the dialog closes on cancel as well as on confirm.
		this.activity.loadingDialog.cancel();
		if (view == this.activity.summaryText) {
			// With no loaded record, confirm only closes the dialog.
			if (this.activity.record != null) {
				String recordName = this.activity.record.getTransactionType();
				// Records with this transaction type are deleted as bills by record id, after the
				// bill period passed in the intent under "billPeriodBean", if there is one, is
				// removed by its id. Every other record is removed with its id as the key.
				if ("本月账单".equals(recordName)) {
					if (this.activity.getIntent().getSerializableExtra("billPeriodBean") != null) {
						BillPeriod billPeriod = (BillPeriod) this.activity.getIntent().getSerializableExtra("billPeriodBean");
						MyMoneyManager.getInstance();
						String periodId = String.valueOf(billPeriod.getId());
						MyMoneyManager.removeByKey(periodId);
					}
					MyMoneyManager.getInstance();
					String recordId = Long.toString(this.activity.record.getId());
					MyMoneyManager.deleteBillById(recordId);
				} else {
					MyMoneyManager.getInstance();
					String recordId = Long.toString(this.activity.record.getId());
					MyMoneyManager.removeByKey(recordId);
				}
				// The text goes in obj, which BillDetailMessageHandler shows as a toast.
				Message message = Message.obtain();
				String successText = this.activity.getString(R.string.delete_success);
				message.obj = successText;
				this.activity.uiHandler.sendMessage(message);
				this.activity.saveAndFinish();
				this.activity.sendBroadcast(new Intent("refresh_topright_month_data"));
			}
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String getElementName(View view) {
		String name = "";
		if (view == this.activity.infoText)
			name = DataCollectActionData.NAME_DIALOG_NO;
		else if (view == this.activity.summaryText)
			name = DataCollectActionData.NAME_DIALOG_YES;
		return name;
	}
}
