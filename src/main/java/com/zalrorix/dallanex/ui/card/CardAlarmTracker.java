/*
 * Handles clicks on the card alarm settings page and reports each one with a page, a module, a
 * shared element name and a per-view content item. onViewClicked dispatches by view identity. Back
 * and save close the page through saveAndClose. Most other views open a picker: the ringtone
 * activity, a day wheel kept in dialogA, hour and minute wheels kept in dialogB, an early-days
 * option dialog, or the card input page. The dialog listeners it creates receive this tracker and
 * reach the activity through its activity field, sharing fields such as selectedDay, skipResult
 * and the two dialogs.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.clock.SelectMusicActivity;
import com.zalrorix.dallanex.clockwidget.NumericRange;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class CardAlarmTracker extends DataCollectViewClickListener {
	final DallanexCardAlarmActivity activity;

	CardAlarmTracker(DallanexCardAlarmActivity alarmActivity) {
		this.activity = alarmActivity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_DETAIL;
	}

	@Override
	public final String getContent(View view, ContentBuilder content) {
		// Back, save and any unlisted view log a null item.
		String item = null;
		if (view != this.activity.tvSaveButton) {
			if (view == this.activity.loanBellView) {
				item = "repay loan bell";
			} else if (view == this.activity.loanStatusView) {
				item = "repay loan status";
			} else if (view == this.activity.loanDateView) {
				item = "repay loan date";
			} else if (view == this.activity.loanTimeView) {
				item = "repay loan time";
			} else if (view == this.activity.loanEarlyDaysView) {
				item = "repay loan early days";
			} else if (view == this.activity.billBellView) {
				item = "repay bill bell";
			} else if (view == this.activity.billEarlyDaysView) {
				item = "repay bill early days";
			} else if (view == this.activity.billStatusView) {
				item = "repay bill status";
			} else if (view == this.activity.billTimeView) {
				item = "repay bill time";
			} else if (view == this.activity.changeStatusView) {
				item = "repay change status";
			} else if (view == this.activity.visaWrongDateLayout) {
				item = "visa wrong repay date layout";
			} else if (view == this.activity.doNotRemindLayout) {
				item = "clock do not remaind";
			}
		}
		// An unlisted view, back or save appends the "item" key with a null value.
		return content.appendContent("item", item).toString();
	}

	@Override
	public final void onViewClicked(View view) {
		// Leaving by either of these buttons goes through saveAndClose, so the settings are saved
		// on both paths.
		if (view == this.activity.backButton || view == this.activity.tvSaveButton) {
			this.activity.saveAndClose();
		} else if ((view == this.activity.loanBellView) || (view == this.activity.billBellView)) {
			// cardReal 0 marks a demo card. The branches for bell, date, time, early days and
			// wrong date all stop here with the same toast, but do-not-remind has no such check.
			if (this.activity.cardReal == 0) {
				Toast.makeText(this.activity.context, "该卡为演示卡，无法进行相关操作", Toast.LENGTH_SHORT).show();
			} else {
				// The bell click also logs its own record under the alarm module and the loan
				// settings page, apart from the click this listener reports.
				DataCollectActionData musicData = new DataCollectActionData();
				musicData.setAction(DataCollectActionData.ACTION_CLICK);
				musicData.setModule(DataCollectActionData.MODULE_ALARM);
				musicData.setPage(DataCollectActionData.PAGE_LOAD_SET);
				musicData.setName(DataCollectActionData.NAME_SETTING);
				musicData.setContent("music", "设置铃声");
				ActionCollector.getInstance().addData(musicData);
				Intent musicIntent = new Intent(this.activity.context, SelectMusicActivity.class);
				// The current ringtone goes to the picker under "urs" only when one is set.
				if (this.activity.ringtoneUri != null)
					musicIntent.putExtra("urs",String.valueOf(this.activity.ringtoneUri));

				musicIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				// Request code 9 identifies the ringtone result; request code 6 below identifies
				// the card input result.
				this.activity.startActivityForResult(musicIntent, 9);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (view == this.activity.loanDateView) {
			if (this.activity.cardReal == 0) {
				Toast.makeText(this.activity.context, "该卡为演示卡，无法进行相关操作", Toast.LENGTH_SHORT).show();
			} else {
				DataCollectActionData dateData = new DataCollectActionData();
				dateData.setAction(DataCollectActionData.ACTION_CLICK);
				dateData.setModule(DataCollectActionData.MODULE_ALARM);
				dateData.setPage(DataCollectActionData.PAGE_LOAD_SET);
				dateData.setName(DataCollectActionData.NAME_SETTING);
				dateData.setContent("loan date", "还贷日期");
				ActionCollector.getInstance().addData(dateData);

				// The activity's context must be an Activity, or this cast throws a
				// ClassCastException.
				Activity ownerActivity = (Activity) this.activity.context;
				LayoutInflater inflater = ownerActivity.getLayoutInflater();
				LinearLayout dayLayout = (LinearLayout) inflater.inflate(R.layout.dallanex_date_wheell, null);
				// The activity fills the day wheel before the dialog is built around the layout.
				this.activity.setupDayWheel(dayLayout);
				CustomDialog dayDialog = new CustomDialog(this.activity.context, dayLayout);
				// The dialog is kept in dialogA so that the confirm and cancel listeners can close
				// it.
				this.activity.dialogA = dayDialog;
				this.activity.dialogA.setOwnerContext(this.activity.context);
				LinearLayout cancelLayout = (LinearLayout) this.activity.dialogA.findViewById(R.id.dallanex_timecontrol_canclebtn);
				LinearLayout confirmLayout = (LinearLayout) this.activity.dialogA.findViewById(R.id.dallanex_timecontrol_okbtn);
				// Confirm stores selectedDay and keeps it as the new default. Cancel puts
				// selectedDay back to originalDay. Both clear skipResult.
				confirmLayout.setOnClickListener(new RepayDayClickListener(this));
				cancelLayout.setOnClickListener(new RepayDayCancelListener(this));
				this.activity.dialogA.setCanceledOnTouchOutside(true);
				this.activity.dialogA.show();
			}
		} else if ((view == this.activity.loanTimeView)
				|| (view == this.activity.billTimeView)) {
			if (this.activity.cardReal == 0) {
				Toast.makeText(this.activity.context, "该卡为演示卡，无法进行相关操作", Toast.LENGTH_SHORT).show();
			} else {
				LayoutInflater inflater = ((Activity) this.activity.context).getLayoutInflater();
				LinearLayout timeLayout = (LinearLayout) inflater.inflate(R.layout.dallanex_time_wheell, null);
				WheelView hourWheel = (WheelView) timeLayout.findViewById(R.id.hour);
				// The cyclic range 0 to 23 lets scrolling past 23 wrap to 0. Minutes use 0 to 59
				// in the same way.
				NumericRange hourRange = new NumericRange(0, 23);
				hourWheel.setRange(hourRange);
				hourWheel.setCyclic(true);
				hourWheel.setLabelIndex(1);
				hourWheel.refresh();
				// current value is shown as "HH:mm"
				String[] timeParts = this.activity.tvTimeValue.getText().toString().split(":");
				// For "08:30", hour is 8 and minute is 30. Text without a colon throws on
				// timeParts[1], and text that is not numeric throws a NumberFormatException.
				int hour = Integer.parseInt(timeParts[0]);
				hourWheel.setCurrentValue(hour);
				hourWheel.setScrollListener(new HourWheelListener(this, hourWheel));
				WheelView minuteWheel = (WheelView) timeLayout.findViewById(R.id.minute);
				NumericRange minuteRange = new NumericRange(0, 59);
				minuteWheel.setRange(minuteRange);
				minuteWheel.setCyclic(true);
				int minute = Integer.parseInt(timeParts[1]);
				minuteWheel.setCurrentValue(minute);
				minuteWheel.refresh();
				minuteWheel.setLabelIndex(2);
				minuteWheel.setScrollListener(new MinuteWheelListener(this, minuteWheel));
				CustomDialog timeDialog = new CustomDialog(this.activity.context, timeLayout);
				// The dialog is kept in dialogB so that the time confirm and cancel listeners can
				// close it.
				this.activity.dialogB = timeDialog;
				LinearLayout cancelLayout = (LinearLayout) this.activity.dialogB.findViewById(R.id.dallanex_timecontrol_canclebtn);
				LinearLayout confirmLayout = (LinearLayout) this.activity.dialogB.findViewById(R.id.dallanex_timecontrol_okbtn);
				// Confirm receives both wheels so it can read the chosen hour and minute when it
				// is tapped.
				confirmLayout.setOnClickListener(new TimeConfirmClickListener(this, hourWheel, minuteWheel));
				cancelLayout.setOnClickListener(new TimeCancelClickListener(this));
				this.activity.dialogB.setCanceledOnTouchOutside(true);
				this.activity.dialogB.show();
			}
		} else if ((view == this.activity.loanEarlyDaysView)
				|| (view == this.activity.billEarlyDaysView)) {
			if (this.activity.cardReal == 0) {
				Toast.makeText(this.activity.context, "该卡为演示卡，无法进行相关操作", Toast.LENGTH_SHORT).show();
			} else {
				CustomDialog periodDialog = new CustomDialog(this.activity.context, R.layout.dallanex_dialog_advancealarm);
				LinearLayout noneLayout = (LinearLayout) periodDialog.findViewById(R.id.clock_day_none);
				LinearLayout oneDayLayout = (LinearLayout) periodDialog.findViewById(R.id.clock_day_1);
				LinearLayout twoDaysLayout = (LinearLayout) periodDialog.findViewById(R.id.clock_day_2);
				LinearLayout threeDaysLayout = (LinearLayout) periodDialog.findViewById(R.id.clock_day_3);
				// One listener serves all four options. It gets every layout, to tell which was
				// tapped, and the dialog, to close it.
				PeriodOptionClickListener periodListener = new PeriodOptionClickListener(this, noneLayout, oneDayLayout, twoDaysLayout, threeDaysLayout, periodDialog);
				noneLayout.setOnClickListener(periodListener);
				oneDayLayout.setOnClickListener(periodListener);
				twoDaysLayout.setOnClickListener(periodListener);
				threeDaysLayout.setOnClickListener(periodListener);
				periodDialog.setCanceledOnTouchOutside(true);
				periodDialog.show();
			}
		} else if (view == this.activity.visaWrongDateLayout) {
			if (this.activity.cardReal == 0) {
				Toast.makeText(this.activity.context, "该卡为演示卡，无法进行相关操作", Toast.LENGTH_SHORT).show();
			} else {
				Intent inputIntent = new Intent();
				inputIntent.setClass(this.activity.context, DallanexCardInputActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an input activity already on the stack and closes
				// the activities above it.
				inputIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inputIntent.putExtra("fromtype", "edit_alarm");
				// The card input page receives the whole alarmInfo and the edit type, and returns
				// its result under request code 6.
				inputIntent.putExtra("data", this.activity.alarmInfo);
				inputIntent.putExtra("type", "repaymentdate");
				this.activity.startActivityForResult(inputIntent, 6);
				this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (view == this.activity.doNotRemindLayout) {
			// Unlike the other pickers, the tip dialog opens for demo cards too.
			DallanexCardAlarmActivity.showTipDialog(this.activity);
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String getElementName(View view) {
		String name = DataCollectActionData.NAME_MENU_ITEM;
		// Back and save are logged as back. Every other view shares NAME_MENU_ITEM and is told
		// apart only by the item from getContent.
		if (view == this.activity.backButton || view == this.activity.tvSaveButton)
			name = DataCollectActionData.NAME_BACK;
		else if (view == this.activity.loanBellView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.loanStatusView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.loanDateView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.loanTimeView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.loanEarlyDaysView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.billBellView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.billEarlyDaysView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.billStatusView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.billTimeView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.changeStatusView)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.visaWrongDateLayout)
			name = DataCollectActionData.NAME_MENU_ITEM;
		else if (view == this.activity.doNotRemindLayout)
			name = DataCollectActionData.NAME_MENU_ITEM;
		return name;
	}
}
