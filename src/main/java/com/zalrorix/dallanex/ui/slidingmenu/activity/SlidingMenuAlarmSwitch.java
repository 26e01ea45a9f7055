/*
 * Drives a card's repayment-alarm toggle. Switching it on moves the clock icon and shows a
 * confirmation dialog whose two buttons both go to AlarmDialogClickListener, which reads and
 * replaces this object's package-private fields. After confirmation, bindView redraws the card
 * item from billPeriod and from the period MyMoneyManager has stored for the card, choosing labels
 * and amounts by repay state and finishing the amount views through fillBalanceViews.
 * scheduleAlarm then cancels the card user's earlier alarm and registers an hourly repeating
 * broadcast to alarmreceiver. billPeriod must be set before bindView or fillBalanceViews runs,
 * since both read it without a null check.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.card.ActionCallback;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.HomeCardFragment;
import com.zalrorix.dallanex.ui.util.AlarmScheduler;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

public final class SlidingMenuAlarmSwitch implements CompoundButton.OnCheckedChangeListener {

    Context context;
    /**
     * Replaced by the dialog listener with the card found through CardDao, so it may differ from
     * the instance passed to the constructor.
     */
    CardBean cardBean;
    /**
     * Left null by the constructor; the dialog listener assigns it on confirm, before calling
     * bindView.
     */
    BillPeriod billPeriod;
    View contentView;
    RelativeLayout layout;
    ToggleButton alarmToggle;
    String label;
    private ImageButton imageButton;
    /**
     * Built anew each time the toggle is switched on.
     */
    CustomDialog dialog;
    /**
     * The listener compares the clicked view to this by identity to tell the two buttons apart.
     */
    TextView confirmButton;
    /**
     * Numeric month text: it is parsed for the dialog message and inserted into the repaid-month
     * label.
     */
    String month;
    /**
     * Handed to MyMoneyManager.clearRepaidAndRenewPeriod by the dialog listener.
     */
    String music;
    ActionCallback callback;
    private TextView cancelButton;
    private View.OnClickListener clickListener;

    public SlidingMenuAlarmSwitch(Context ctx, CardBean card, ToggleButton toggle,
                                  ImageButton btn, RelativeLayout parent, View view,
                                  String title, String ring, String period,
                                  ActionCallback cb) {
        // Created before the fields below are assigned; it reads them only when a button is
        // clicked.
        clickListener = new AlarmDialogClickListener(this);
        context = ctx;
        alarmToggle = toggle;
        imageButton = btn;
        layout = parent;
        contentView = view;
        label = title;
        cardBean = card;
        music = ring;
        month = period;
        callback = cb;
    }

    /**
     * Fills the total-remaining and minimum-repay views from billPeriod. Amounts arrive as strings
     * and go through Double.parseDouble. For unselected cards getRepayMoney must therefore return
     * numeric text, and for selected cards getMinRepayMoney must; otherwise this throws
     * NumberFormatException.
     */
    final void fillBalanceViews(TextView mainText, TextView centText, TextView dollars,
                                TextView billMain, TextView billCent) {
        // An unselected card shows placeholders and returns early. The total gets one only when
        // its repay money is exactly zero; the minimum-repay views always do.
        boolean isBlacklisted = !cardBean.isSelected();
        if (isBlacklisted) {
            if (Double.parseDouble(billPeriod.getRepayMoney()) == 0.0) {
                mainText.setTextSize(13.0f);
                mainText.setText("未获取到");
                centText.setVisibility(View.GONE);
            }
            billMain.setTextSize(13.0f);
            billMain.setText("未获取到");
            billCent.setVisibility(View.GONE);
            // Matched as exact text, so "0.00" or "-0" leave the dollar view as it is.
            if (billPeriod.getRestRepayMoney().equals("-0.00")) {
                // INVISIBLE keeps the view's space, unlike GONE, which is used for the cent views.
                dollars.setVisibility(View.INVISIBLE);
                dollars.setPadding(0, 3, 0, 3);
            }
            return;
        }
        String remaining = billPeriod.getRestRepayMoney();
        // Only the exact string "-0.00" hides the view. Any other text, e.g. "350.00", is shown as
        // "$350.00", since setText resets the view and append adds to it.
        if (remaining.equals("-0.00")) {
            dollars.setPadding(0, 3, 0, 3);
            dollars.setVisibility(View.INVISIBLE);
        } else {
            dollars.setText("$");
            dollars.append(remaining);
        }
        // A minimum of -1 gets the placeholder in place of an amount.
        if (Double.parseDouble(billPeriod.getMinRepayMoney()) == -1.0) {
            billMain.setTextSize(13.0f);
            billMain.setText("未获取到");
            billCent.setVisibility(View.GONE);
        } else {
            // The same value is split into integer and decimal parts, each taken from
            // pickValueByKey with the "人民币" key.
            billMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(
                    AmountFormat.pickValueByKey(billPeriod.getMinRepayMoney(), "人民币"))));
            billCent.setText(AmountFormat.decimalPart(AmountFormat.pickValueByKey(billPeriod.getMinRepayMoney(), "人民币")));
        }
    }

    /**
     * 按账单的还款状态刷新卡片视图
     * @param view
     */
    final void bindView(View view) {
        // Null when MyMoneyManager holds no period for the card; in repay states 0 and 2 that null
        // picks the branch without the repay toggle.
        BillPeriod stored = MyMoneyManager.getInstance().getInfoByItem(cardBean);
        view.findViewById(R.id.dallanex_carditem_haverepayed_month);
        TextView ofDays = (TextView) view.findViewById(R.id.carditem_nterestfree);
        ToggleButton alarmBtn = (ToggleButton) view.findViewById(R.id.toggle_is_repayment);
        // Unchecked on every redraw, before any branch can set up the repay toggle.
        alarmBtn.setChecked(false);
        ImageButton uploadBtn = (ImageButton) view.findViewById(R.id.toggle_imageButton_is_repayment);
        ofDays.setText(context.getString(R.string.sliding_txt_percontent2,
                Integer.valueOf(billPeriod.getInterestFreeDays())));
        ((TextView) view.findViewById(R.id.carditem_month)).setText(billPeriod.getBillPeriodMonth());
        TextView monthLabel = (TextView) view.findViewById(R.id.dallanex_carditem_haverepayed_month);
        RelativeLayout updateSection = (RelativeLayout) view.findViewById(R.id.toggle_repayment_layout);
        LinearLayout balanceSection = (LinearLayout) view.findViewById(R.id.carditem_middle_one_lay);
        TextView totalMain = (TextView) view.findViewById(R.id.carditem_payback_money_header);
        TextView totalCent = (TextView) view.findViewById(R.id.carditem_payback_money_footer);
        TextView totalDollar = (TextView) view.findViewById(R.id.carditem_spend_dollor);
        TextView deadlineLabel = (TextView) view.findViewById(R.id.carditem_text_arrivedtime_tip);
        TextView remainingLabel = (TextView) view.findViewById(R.id.carditem_text_bottom_three);
        TextView deadlineHint = (TextView) view.findViewById(R.id.carditem_arrived_day);
        // Defaults for a period counting toward its bill date; the state branches below replace
        // them with repay-date text where needed.
        deadlineLabel.setText(context.getText(R.string.sliding_txt_percontent5));
        remainingLabel.setText(context.getText(R.string.jk_qx));
        deadlineHint.setText(DateUtil.formatPeriodLabel(billPeriod.getLeftDaysToBillDate()));
        TextView balanceMain = (TextView) view.findViewById(R.id.carditem_bottom_money_one_header);
        TextView balanceCent = (TextView) view.findViewById(R.id.carditem_bottom_money_one_footer);
        // A positive adjust value is shown in place of the card's rest money. In both cases an
        // integer text over seven characters shrinks the two views to 13sp and 8sp.
        if (cardBean.getAdjustValue() > 0.0d) {
            String fmt = new DecimalFormat("###,##0.00").format(new Double(cardBean.getAdjustValue()));
            String text = AmountFormat.formatThousands(AmountFormat.toIntegerPart(fmt));
            if (text.length() > 7) {
                balanceMain.setTextSize(13.0f);
                balanceCent.setTextSize(8.0f);
            }
            balanceMain.setText(text);
            balanceCent.setText(AmountFormat.decimalPart(fmt));
        } else {
            String fmt = new DecimalFormat("###,##0.00").format(new Double(cardBean.formatRestMoney()));
            String text = AmountFormat.formatThousands(AmountFormat.toIntegerPart(fmt));
            if (text.length() > 7) {
                balanceMain.setTextSize(13.0f);
                balanceCent.setTextSize(8.0f);
            }
            balanceMain.setText(text);
            balanceCent.setText(AmountFormat.decimalPart(fmt));
        }
        TextView minRepayMain = (TextView) view.findViewById(R.id.carditem_bottom_money_two_header);
        TextView minRepayCent = (TextView) view.findViewById(R.id.carditem_bottom_money_two_footer);
        minRepayMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getMinRepayMoney())));
        // The cent view gets only a tag here; its text is left to the state branches and
        // fillBalanceViews below.
        minRepayCent.setTag(AmountFormat.toIntegerPart(billPeriod.getMinRepayMoney()));

        TextView unbilledMain = (TextView) view.findViewById(R.id.carditem_bottom_money_three_header);
        TextView unbilledCent = (TextView) view.findViewById(R.id.carditem_bottom_money_three_footer);
        unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
        unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
        billPeriod.getBillDate();
        // States 0 and 2 share this branch, and 1 has its own. State 3 is handled by the separate
        // check after it, which none of these states reaches. Any other state keeps only the
        // defaults set above.
        if (billPeriod.getRepayState() == 0
                || billPeriod.getRepayState() == 2) {
            // No stored period: the repaid label and repay toggle are hidden and the countdown
            // switches to the repay date.
            if (stored == null) {
                monthLabel.setVisibility(View.INVISIBLE);
                updateSection.setVisibility(View.INVISIBLE);
                deadlineLabel.setText(context.getString(R.string.sliding_txt_percontent3));
                deadlineHint.setText(DateUtil.formatPeriodLabel(billPeriod.getLeftDaysToRepayDate()));
                remainingLabel.setText(R.string.label_rmb_last_hk);
                unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
                unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
                MyMoneyManager.getInstance();
                // Both outcomes make the balance section visible; without info, the total is also
                // reset to the integer and decimal parts of "0".
                if (MyMoneyManager.hasInfo(billPeriod.getBillPeriod())) {
                    balanceSection.setVisibility(View.VISIBLE);
                } else {
                    balanceSection.setVisibility(View.VISIBLE);
                    totalMain.setText(AmountFormat.toIntegerPart("0"));
                    totalCent.setText(AmountFormat.decimalPart("0"));
                }
                fillBalanceViews(totalMain, totalCent, totalDollar, minRepayMain, minRepayCent);
            } else {
                int openDay = cardBean.getBillDate();
                cardBean.getRepayDate();
                // The toggled branches run unless DateUtil.compareToday on this period's bill date
                // is positive and the stored period is in state 1; that combination takes the
                // already-repaid display in the else below.
                if (!(DateUtil.compareToday(DateUtil.getCurrentPeriodDate(openDay)) > 0) ||
                        stored.getRepayState() != 1) {
                    int nextOpenDay = cardBean.getBillDate();
                    cardBean.getRepayDate();
                    // Both branches here show the repay toggle through
                    // HomeCardFragment.setupRepayToggle, passing the card key, this period's id
                    // and its month.
                    if ((DateUtil.compareToday(DateUtil.getCurrentPeriodDate(nextOpenDay)) > 0) &&
                            ((stored.getRepayState() == 0)
                                    || stored.getRepayState() == 2)) {
                        monthLabel.setVisibility(View.INVISIBLE);
                        updateSection.setVisibility(View.VISIBLE);
                        HomeCardFragment.setupRepayToggle(updateSection,
                                cardBean, alarmBtn, uploadBtn, contentView,
                                cardBean.getCardKey(), String.valueOf(billPeriod.getId()),
                                billPeriod.getBillPeriodMonth());
                        deadlineLabel.setText(context.getString(R.string.sliding_txt_percontent3));
                        deadlineHint.setText(DateUtil.formatPeriodLabel(billPeriod.getLeftDaysToRepayDate()));
                        remainingLabel.setText(R.string.label_rmb_last_hk);
                        unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
                        unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
                        MyMoneyManager.getInstance();
                        if (MyMoneyManager.hasInfo(billPeriod.getBillPeriod())) {
                            balanceSection.setVisibility(View.VISIBLE);
                        } else {
                            balanceSection.setVisibility(View.VISIBLE);
                            totalMain.setText(AmountFormat.toIntegerPart("0"));
                            totalCent.setText(AmountFormat.decimalPart("0"));
                        }
                        fillBalanceViews(totalMain, totalCent, totalDollar, minRepayMain, minRepayCent);
                    } else {
                        monthLabel.setVisibility(View.INVISIBLE);
                        updateSection.setVisibility(View.VISIBLE);
                        HomeCardFragment.setupRepayToggle(updateSection,
                                cardBean, alarmBtn, uploadBtn, contentView,
                                cardBean.getCardKey(), String.valueOf(billPeriod.getId()),
                                billPeriod.getBillPeriodMonth());
                        deadlineLabel.setText(context.getString(R.string.sliding_txt_percontent3));
                        deadlineHint.setText(DateUtil.formatPeriodLabel(billPeriod.getLeftDaysToRepayDate()));
                        remainingLabel.setText(R.string.label_rmb_last_hk);
                        unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
                        unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
                        MyMoneyManager.getInstance();
                        if (MyMoneyManager.hasInfo(billPeriod.getBillPeriod())) {
                            balanceSection.setVisibility(View.VISIBLE);
                        } else {
                            balanceSection.setVisibility(View.VISIBLE);
                            totalMain.setText(AmountFormat.toIntegerPart("0"));
                            totalCent.setText(AmountFormat.decimalPart("0"));
                        }
                        fillBalanceViews(totalMain, totalCent, totalDollar, minRepayMain, minRepayCent);
                    }
                } else {
                    // fillBalanceViews runs first, so the placeholder written next replaces
                    // whatever it put in the minimum-repay views.
                    fillBalanceViews(totalMain, totalCent, totalDollar, minRepayMain, minRepayCent);
                    minRepayMain.setText("未获取到");
                    minRepayCent.setVisibility(View.GONE);
                    // Repaid display: the month label shows month, the toggle section stays hidden
                    // and the total is replaced by a fixed string at 13sp.
                    monthLabel.setVisibility(View.VISIBLE);
                    updateSection.setVisibility(View.INVISIBLE);
                    monthLabel.setText(context.getString(R.string.carditem_text_repayedmonth, month));
                    deadlineLabel.setText(context.getString(R.string.sliding_txt_percontent5));
                    remainingLabel.setText(context.getText(R.string.jk_qx));
                    unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
                    unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
                    balanceSection.setVisibility(View.VISIBLE);
                    totalMain.setText(R.string.sliding_txt_percontent4);
                    totalMain.setTextSize(13.0f);
                    totalMain.setPadding(0, 3, 0, 3);
                    totalCent.setText("");
                }
            }
        } else if (billPeriod.getRepayState() == 1) {
            monthLabel.setVisibility(View.VISIBLE);
            updateSection.setVisibility(View.GONE);
            monthLabel.setText(context.getString(R.string.carditem_text_repayedmonth, month));
            deadlineLabel.setText(context.getString(R.string.sliding_txt_percontent5));
            deadlineHint.setText(DateUtil.formatPeriodLabel(billPeriod.getLeftDaysToBillDate()));
            remainingLabel.setText(context.getText(R.string.jk_qx));
            unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
            unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
            balanceSection.setVisibility(View.VISIBLE);
            totalMain.setText(R.string.sliding_txt_percontent4);
            totalMain.setTextSize(13.0f);
            totalMain.setPadding(0, 3, 0, 3);
            totalCent.setText("");
            minRepayMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getMinRepayMoney())));
            minRepayCent.setText(AmountFormat.decimalPart(billPeriod.getMinRepayMoney()));
            fillBalanceViews(totalMain, totalCent, totalDollar, minRepayMain, minRepayCent);
        }
        // State 3 shows the repay-date countdown with no toggle section at all (GONE). It
        // otherwise fills amounts the way the states 0 and 2 path does when there is no stored
        // period.
        if (billPeriod.getRepayState() == 3) {
            monthLabel.setVisibility(View.INVISIBLE);
            updateSection.setVisibility(View.GONE);
            deadlineLabel.setText(context.getString(R.string.sliding_txt_percontent3));
            deadlineHint.setText(DateUtil.formatPeriodLabel(billPeriod.getLeftDaysToRepayDate()));
            remainingLabel.setText(R.string.label_rmb_last_hk);
            unbilledMain.setText(AmountFormat.formatThousands(AmountFormat.toIntegerPart(billPeriod.getBillMoneyOfNotFormed())));
            unbilledCent.setText(AmountFormat.decimalPart(billPeriod.getBillMoneyOfNotFormed()));
            MyMoneyManager.getInstance();
            if (MyMoneyManager.hasInfo(billPeriod.getBillPeriod())) {
                balanceSection.setVisibility(View.VISIBLE);
            } else {
                balanceSection.setVisibility(View.VISIBLE);
                totalMain.setText(AmountFormat.toIntegerPart("0"));
                totalCent.setText(AmountFormat.decimalPart("0"));
            }
            fillBalanceViews(totalMain, totalCent, totalDollar, minRepayMain, minRepayCent);
        }
    }

    /**
     * Computes the trigger time from the repay date and the card's ring time, then replaces this
     * card user's repeating alarm. A repay date of the form year-month-day is split on "-". A null
     * or undashed value falls back to AppState.currentYear, to AppState.selectedIndex as the month
     * and to the day from DateUtil.resolveDayOffset. Every part must parse as an int, and a dashed
     * date needs at least three parts.
     */
    final void scheduleAlarm(BillPeriod period, CardBean card) {
        String alarmTime = period.getRepayDate();
        String[] datePart = new String[3];
        if (alarmTime == null || !alarmTime.contains("-")) {
            datePart[0] = String.valueOf(AppState.currentYear);
            datePart[1] = String.valueOf(AppState.selectedIndex);
            datePart[2] = String.valueOf(DateUtil.resolveDayOffset(
                    card.getBillDate(), card.getRepayDate()));
        } else {
            datePart = alarmTime.split("-");
        }
        // The default ring time is 10:00; a ring time such as "08:30" yields hour 8 and minute 30.
        int hour = 10;
        int minute = 0;
        if (StringUtil.isNotEmpty(card.getRingTime()) && card.getRingTime().contains(":")) {
            String[] timeParts = card.getRingTime().split(":");
            hour = Integer.parseInt(timeParts[0]);
            minute = Integer.parseInt(timeParts[1]);
        }
        Calendar nowCalendar = Calendar.getInstance();
        long triggerMs = AlarmScheduler.computeTriggerTime(
                nowCalendar,
                Integer.parseInt(datePart[0]),
                Integer.parseInt(datePart[1]),
                Integer.parseInt(datePart[2]),
                hour, minute, card.getClockAdvanceDays());
        // Broadcast before the old alarm is cancelled and the new one registered.
        Intent killIntent = new Intent("clock action");
        context.sendBroadcast(killIntent);
        Intent killSelf = new Intent(context, alarmreceiver.class);
        killSelf.setAction("com.zalrorix.dallanex.clock.repeating");
        killSelf.putExtra("playmode", "repeat");
        killSelf.putExtra("id", String.valueOf(card.getUserId()));
        killSelf.putExtra("music", card.getClockRingBell());
        AlarmManager killMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same action, target and request code as the alarm registered below, so cancel removes
        // the alarm set by an earlier call for this user id; extras do not count when
        // PendingIntents are matched.
        PendingIntent killPending = PendingIntent.getBroadcast(
                context, (int) card.getUserId(), killSelf, PendingIntent.FLAG_UPDATE_CURRENT);
        killMgr.cancel(killPending);
        Intent alarmSelf = new Intent(context, alarmreceiver.class);
        alarmSelf.setAction("com.zalrorix.dallanex.clock.repeating");
        alarmSelf.putExtra("playmode", "repeat");
        alarmSelf.putExtra("id", String.valueOf(card.getUserId()));
        alarmSelf.putExtra("music", card.getClockRingBell());
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPending = PendingIntent.getBroadcast(
                context, (int) card.getUserId(), alarmSelf, PendingIntent.FLAG_UPDATE_CURRENT);
        long interval = 1000 * 60 * 60; // 1h
        // Repeats every 3,600,000 ms (one hour) from triggerMs; FLAG_UPDATE_CURRENT puts the
        // current ring bell and id into the pending intent.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerMs, interval, alarmPending);
    }

    /**
     * Moves the clock icon to the toggle's side for the new state. Only switching on opens the
     * confirmation dialog, so switching off neither prompts nor touches any scheduled alarm.
     */
    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) imageButton.getLayoutParams();
        if (isChecked) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, -1);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.toggle_is_repayment);
            imageButton.setLayoutParams(params);
            imageButton.setImageResource(R.drawable.clockshawoicon);
            alarmToggle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            dialog = new CustomDialog(context, R.layout.out_dialog);
            TextView body = (TextView) dialog.findViewById(R.id.tv_body);
            // The next month wraps past December: month "12" gives 13, which is reset to 1, so the
            // message receives 12 and 1.
            int nextMonth = Integer.parseInt(month) + 1;
            if (nextMonth == 13) {
                nextMonth = 1;
            }
            body.setText(context.getString(R.string.sliding_txt_percontent,
                    Integer.parseInt(month), nextMonth));
            confirmButton = (TextView) dialog.findViewById(R.id.btn_out_confirm);
            cancelButton = (TextView) dialog.findViewById(R.id.btn_out_cancel);
            // Both buttons share one listener, which tells them apart by comparing the clicked
            // view with confirmButton.
            confirmButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);
            // Touching outside cancels the dialog without a button click, so the listener does not
            // run and the toggle stays on.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            params.addRule(RelativeLayout.ALIGN_LEFT, -1);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_is_repayment);
            imageButton.setLayoutParams(params);
            imageButton.setImageResource(R.drawable.clockshawoicon);
            alarmToggle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }
}
