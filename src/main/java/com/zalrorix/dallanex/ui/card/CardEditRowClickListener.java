/*
 * Handles clicks for every row and button of DallanexCardEdit2Activity and picks the action by
 * comparing the clicked view's identity with the activity's fields. Input rows start
 * DallanexCardInputActivity for a result, each with its own "type" extra and request code. The
 * valid-date row opens a year and month wheel dialog whose listeners write the choice back into
 * activity.selectedYear and activity.selectedMonth. The save and cancel buttons both copy the
 * on-screen amount and owner into activity.card and save it. They then go to different screens,
 * and each may show ActivityDialog after a save that did not return -1.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.StringUtil;

/**
 * 编辑卡按钮列表单击事件监听器
 */
final class CardEditRowClickListener implements View.OnClickListener {
	/**
	 * Package-private so helper listeners such as WheelYearListener can write the selection back
	 * through owner.activity.
	 */
	final DallanexCardEdit2Activity activity;

	CardEditRowClickListener(final DallanexCardEdit2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// This intent, carrying "fromtype"="add" and the card, is built on every click, but only
		// the input-row branches send it.
		Intent i = new Intent();
		i.putExtra("fromtype", "add");
		i.putExtra("data", activity.card);
		if (v == activity.backContainer) {
			activity.finish();
			activity.overridePendingTransition(R.anim.sliding_parent_in,
					R.anim.sliding_parent_out);
		} else if (v == activity.billDateRow) {
			i.putExtra("type", "billdate");
			i.setClass(activity, DallanexCardInputActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// Each input row uses its own request code (5, 6, 7, 9, 10), so the returned result
			// can be matched to the row that started it.
			activity.startActivityForResult(i, 5);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);
		} else if (v == activity.repayDateRow) {
			i.putExtra("type", "repaymentdate");
			i.setClass(activity, DallanexCardInputActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(i, 6);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);
		} else if (v == activity.creditLimitRow) {
			i.putExtra("type", "limit");
			i.setClass(activity, DallanexCardInputActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(i, 7);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);
		} else if (v == activity.validDateRow) {
			// The wheels are preset from the card's stored valid date when there is one; otherwise
			// the previous selectedYear and selectedMonth stay as they were.
			if (StringUtil.isNotEmpty(activity.card.getValidDate())) {
				activity.selectedYear = DateUtil.parseYearOrMonth(
						activity.card.getValidDate(), "year");
				activity.selectedMonth = DateUtil.parseYearOrMonth(
						activity.card.getValidDate(), "month");
			}
			LinearLayout wheelLayout = (LinearLayout) activity
					.getLayoutInflater()
					.inflate(R.layout.c_dallanex_entry_card_edit_bill_month, null);

			WheelView wheelYear = (WheelView) wheelLayout
					.findViewById(R.id.choose_year);
			// The year wheel covers 1990 to 2064 with index 0 at 1990, so the current item is year
			// - 1990 (2020 maps to 30). WheelYearListener adds 1990 back.
			NumericRange numYears = new NumericRange(1990, 2064);
			wheelYear.setRange(numYears);
			wheelYear.setCyclic(true);
			wheelYear.setVisibleItems(3);
			wheelYear.refresh();
			wheelYear.setCurrentItem(activity.selectedYear - 1990);
			wheelYear.addScrollListener(new WheelYearListener(this, wheelYear));
			WheelView wheelMonth = (WheelView) wheelLayout
					.findViewById(R.id.choose_month);
			NumericRange numMonths = new NumericRange(1, 12);
			wheelMonth.setRange(numMonths);
			wheelMonth.setCyclic(true);
			// Months 1 to 12 map to indexes 0 to 11.
			wheelMonth.setCurrentItem(activity.selectedMonth - 1);
			wheelMonth.refresh();
			wheelMonth.setVisibleItems(4);
			wheelMonth.addScrollListener(new WheelScrollHandler(this,
					wheelMonth));
			// The dialog's OK and cancel buttons get their own listener objects, and a touch
			// outside the dialog also cancels it.
			final CustomDialog dialog = new CustomDialog(activity, wheelLayout);
			LinearLayout cancelButton = (LinearLayout) dialog
					.findViewById(R.id.but_cancle);
			LinearLayout okButton = (LinearLayout) dialog
					.findViewById(R.id.but_upatainfo);
			okButton
					.setOnClickListener(new YearDialogConfirmListener(this,
							dialog));
			cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v == activity.noteRow) {
			i.putExtra("type", "owner");
			i.setClass(activity, DallanexCardInputActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// This row shares type "owner" and request code 10 with noteRowTwo below, so both the
			// credit and deposit layouts use the same owner input.
			activity.startActivityForResult(i, 10);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);
		} else if (v == activity.limitRow) {
			i.putExtra("type", "depositbalance");
			i.setClass(activity, DallanexCardInputActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// This row opens the "depositbalance" input, even though its value is stored with
			// setCreditLimit on save.
			activity.startActivityForResult(i, 9);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);
		} else if (v == activity.noteRowTwo) {
			i.putExtra("type", "owner");
			i.setClass(activity, DallanexCardInputActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(i, 10);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);
		} else if (v == activity.saveButton) {
			// Mode 2 (deposit card) reads the owner and balance from the deposit rows, other modes
			// the credit limit and owner from the credit rows. The amount is the integer part plus
			// the decimal part with thousands separators removed.
			if (activity.editType == 2) {
				activity.card.setOwner(activity.noteValueTwo.getText()
						.toString());
				String creditLimit = activity.limitValue.getText()
						.toString();
				creditLimit += activity.limitSubValue.getText().toString();
				creditLimit = AmountFormat.removeThousands(creditLimit);
				activity.card.setCreditLimit(creditLimit);
			} else {
				String creditLimit = activity.creditLimitValue.getText()
						.toString();
				creditLimit += activity.creditLimitSubValue.getText().toString();
				creditLimit = AmountFormat.removeThousands(creditLimit);
				activity.card.setCreditLimit(creditLimit);
				activity.card.setOwner(activity.noteValue.getText()
						.toString());
			}
			activity.card.setFrom(4096);
			// A return of -1 is treated as a failed save; the follow-up dialog is shown only for
			// other results.
			long result = activity.saveCard(activity.card);

			Intent billIntent = new Intent();
			billIntent.setClass(activity, SlidingActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing SlidingActivity in
			// the task. This navigation happens whether or not the save succeeded.
			billIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(billIntent);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);

			if (result != -1) {
				// The dialog appears only when the stored value under marketTimesKey is 0, which
				// is also the default when the key is missing.
				long time = PreferencesManager.getLong(
						PreferencesManager.marketTimesKey(), 0l);
				if (time == 0) {
					Intent dialogIntent = new Intent();
					dialogIntent.setClassName(activity.getPackageName(),
							ActivityDialog.class.getName());
					dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					activity.startActivity(dialogIntent);
				}
			}

		} else if (v == activity.cancelButton) {
			// This is the same field-copying and save as the save button, but it continues to the
			// background-setting screen instead of the main screen.
			if (activity.editType == 2) {
				activity.card.setOwner(activity.noteValueTwo.getText()
						.toString());
				String creditLimit = activity.limitValue.getText()
						.toString();
				creditLimit += activity.limitSubValue.getText().toString();
				creditLimit = AmountFormat.removeThousands(creditLimit);
				activity.card.setCreditLimit(creditLimit);
			} else {
				String creditLimit = activity.creditLimitValue.getText()
						.toString();
				creditLimit += activity.creditLimitSubValue.getText().toString();
				creditLimit = AmountFormat.removeThousands(creditLimit);
				activity.card.setCreditLimit(creditLimit);
				activity.card.setOwner(activity.noteValue.getText()
						.toString());
			}
			activity.card.setFrom(4096);
			long result = activity.saveCard(activity.card);

			Intent bgIntent = new Intent();
			bgIntent.putExtra("from", "add");
			// The id is passed as text, so a failed save sends "-1".
			bgIntent.putExtra("cardid", String.valueOf(result));
			bgIntent.putExtra("data", activity.card);
			bgIntent.setClass(activity, DallanexCardBgSettingActivity.class);
			bgIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(bgIntent);
			activity.overridePendingTransition(R.anim.sliding_in,
					R.anim.sliding_out);

			if (result != -1) {
				long time = PreferencesManager.getLong(
						PreferencesManager.marketTimesKey(), 0l);
				if (time == 0) {
					Intent dialogIntent = new Intent();
					dialogIntent.setClassName(activity.getPackageName(),
							ActivityDialog.class.getName());
					dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					activity.startActivity(dialogIntent);
				}
			}
		}
	}

}
