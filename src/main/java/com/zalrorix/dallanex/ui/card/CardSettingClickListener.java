/*
 * Click handler for the card settings screen. It picks a branch by comparing the clicked view, by
 * identity, with the activity's views. Each editing branch first turns away a card whose data id
 * is 0 with a toast saying it is a demo card. Otherwise it opens DallanexCardInputActivity or the
 * background picker for a result, or builds a dialog in place. The activity holds all shared
 * state: this listener writes dialog, firstButton and secondButton, and the date wheels write
 * selectedYear and selectedMonth for DateConfirmListener to save.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.util.StringUtil;

final class CardSettingClickListener implements View.OnClickListener {
	final DallanexCardSettingActivity activity;
	CardSettingClickListener(DallanexCardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// One intent is prepared on every click, carrying the card data and
		// FLAG_ACTIVITY_CLEAR_TOP. Only the branches that start an activity use it, each adding
		// its own target class, type extra and request code.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromtype", "edit");
		intent.putExtra("data", this.activity.data);
		if (v == this.activity.backButton) {
			// The menu dialog appears only when refreshFlag is set and idStr is empty; in any
			// other case back finishes the activity at once.
			if (this.activity.refreshFlag && StringUtil.isEmpty(this.activity.idStr))
				this.activity.showMenuDialog();
			else {
				this.activity.finishCurrentAvtivity();
			}
		} else if (v == this.activity.rightButton) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				// Delete is not done here: the right button only opens the confirm dialog, and the
				// deletion happens in the handler of its second button.
				this.activity.dialog = new CustomDialog(this.activity.context, R.layout.dallanex_dialog_deletecard);
				// Both buttons are stored on the activity so a shared listener can tell them apart
				// by identity, as CardSettingDialogListener does with firstButton and
				// secondButton.
				this.activity.firstButton = ((TextView) this.activity.dialog.findViewById(R.id.dallanex_card_setting_deletecard_no));
				this.activity.secondButton = ((TextView) this.activity.dialog.findViewById(R.id.dallanex_card_setting_deletecard_ok));
				// The layout's record-delete views belong to the bill record's dialog.
				this.activity.dialog.findViewById(R.id.manual_dialog_info).setVisibility(View.GONE);
				this.activity.dialog.findViewById(R.id.manual_dialog_message).setVisibility(View.GONE);
				this.activity.dialog.findViewById(R.id.manual_dialog_title).setVisibility(View.GONE);
				this.activity.secondButton.setOnClickListener(this.activity.copyListener);
				this.activity.firstButton.setOnClickListener(this.activity.copyListener);
				// A tap outside the dialog closes it without reaching either button.
				this.activity.dialog.setCanceledOnTouchOutside(true);
				this.activity.dialog.show();
			}
		} else if (v == this.activity.cardLayout) {
		} else if (v == this.activity.cardImageLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				// Request code 11 identifies the background picker's result. This intent also
				// carries the card id and "from" set to "edit", besides the "fromtype" extra set
				// above.
				intent.setClass(this.activity.context, DallanexCardBgSettingActivity.class);
				intent.putExtra("cardid", this.activity.cardId);
				intent.putExtra("data", this.activity.data);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", "edit");
				this.activity.startActivityForResult(intent, 11);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.typeLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else if (this.activity.data.getFrom() == 512) {
				// Request code 2. Unlike the other input branches, this one also passes the type
				// text now shown in typeView.
				intent.putExtra("type", "cardtype");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.putExtra("cardtypetext", (CharSequence) this.activity.typeView.getText());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 2);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (this.activity.data.getFrom() == 4096) {
			}
		} else if (v == this.activity.aliasLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				// Request codes 3 to 7 go to brand, category, bill date, repayment date and limit
				// in that order, each with its own "type" extra. The request code comes back with
				// the result and tells the fields apart.
				intent.putExtra("type", "brand");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 3);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.tagLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				intent.putExtra("type", "category");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 4);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.billDayLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				intent.putExtra("type", "billdate");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 5);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.repayDayLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				intent.putExtra("type", "repaymentdate");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 6);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.limitLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				intent.putExtra("type", "limit");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 7);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.dateLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				// The date picker is built in place: the layout's hour and minute wheels serve as
				// the year and month wheels.
				LinearLayout pickerLayout = (LinearLayout) this.activity.getLayoutInflater().inflate(R.layout.dallanex_time_wheell, null);
				WheelView wheel = (WheelView) pickerLayout.findViewById(R.id.hour);
				// Item indexes are offsets from 1990, the first value, so a selectedYear of 2025
				// selects item 35, and YearWheelListener maps 35 back to 2025.
				wheel.setAdapter(new NumericRange(1990, 2064));
				wheel.setCyclic(true);
				wheel.setVisibleItems(3);
				wheel.refresh();
				wheel.setCurrentItem(this.activity.selectedYear - 1990);
				wheel.addScrollListener(new YearWheelListener(this, wheel));
				wheel = (WheelView) pickerLayout.findViewById(R.id.minute);
				// Months run 1 to 12, so the index is the month minus 1: March selects item 2.
				wheel.setAdapter(new NumericRange(1, 12));
				wheel.setCyclic(true);
				wheel.setCurrentItem(this.activity.selectedMonth - 1);
				wheel.refresh();
				wheel.setVisibleItems(4);
				wheel.addScrollListener(new MonthWheelListener(this, wheel));
				CustomDialog dateDialog = new CustomDialog(this.activity.context, pickerLayout);
				LinearLayout cancelLayout = (LinearLayout) dateDialog.findViewById(R.id.dallanex_timecontrol_canclebtn);
				((LinearLayout) dateDialog.findViewById(R.id.dallanex_timecontrol_okbtn)).setOnClickListener(new DateConfirmListener(this, dateDialog));
				cancelLayout.setOnClickListener(new DateCancelListener(this, dateDialog));
				dateDialog.setCanceledOnTouchOutside(true);
				dateDialog.show();
			}
		} else if (v == this.activity.noteLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				// The note and savings-note rows both use type "owner" and request code 10, so
				// their results come back alike.
				intent.putExtra("type", "owner");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 10);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.savingLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				// The savings balance row uses type "depositbalance" and request code 9.
				intent.putExtra("type", "depositbalance");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 9);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (v == this.activity.savingNoteLayout) {
			if (this.activity.data.getId() == 0)
				ToastUtil.show(this.activity.context, "该卡为演示卡，无法进行相关操作");
			else {
				intent.putExtra("type", "owner");
				intent.setClass(this.activity.context, DallanexCardInputActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivityForResult(intent, 10);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}
}
