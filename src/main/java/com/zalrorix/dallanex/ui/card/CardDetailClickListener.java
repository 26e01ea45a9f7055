/*
 * One click handler serves the whole card detail screen, matching the clicked view against the
 * activity's fields. It switches between the credit layout (cardType 1) and the deposit layout
 * (cardType 2), expands the two day rows so that at most one stays open, and opens a day wheel
 * dialog for the bill day, fixed repay day or repay offset. The limit row saves the card through
 * CardDao. The amount label starts inline amount editing. The save branch reads limitOne,
 * limitTwo, limitValueOne, limitValueTwo and amountText, which the wheel confirm listeners and
 * AmountTextWatcher set earlier, so those must be filled before a save. Changing the card type or
 * a row first ends any open amount edit through finishAmountEdit.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyDbManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.AlarmScheduler;
import com.zalrorix.dallanex.ui.util.DateUtil;

final class CardDetailClickListener
    implements android.view.View.OnClickListener
{

    /**
     * The detail activity whose views and fields every branch reads and writes.
     */
    final DallanexCardDetailActivity activity;
    Intent intent;

    CardDetailClickListener(DallanexCardDetailActivity activity)
    {
        this.activity = activity;
        intent = new Intent();
    }

    @Override
    public final void onClick(View view)
    {
        // Branches match the clicked view by reference, and a view that matches none does nothing.
        // This one selects the credit layout: both day rows and their dividers appear, and
        // cardType 1 goes to the activity and to cardInfo.
        if(view == activity.cardTopRightLayout)
        {
            activity.cardTopLeftLayout.setVisibility(View.VISIBLE);
            activity.cardTopRightLayout.setVisibility(View.INVISIBLE);
            activity.cardBottomRightLayout.setVisibility(View.VISIBLE);
            activity.cardBottomLeftLayout.setVisibility(View.INVISIBLE);
            activity.cardRowOneLayout.setVisibility(View.VISIBLE);
            activity.cardRowTwoLayout.setVisibility(View.VISIBLE);
            // The day rows and the five option rows are wired to optionClickListener when the
            // credit layout is chosen.
            activity.cardRowOneLayout.setOnClickListener(activity.optionClickListener);
            activity.cardRowTwoLayout.setOnClickListener(activity.optionClickListener);
            activity.cardDividerOne.setVisibility(View.VISIBLE);
            activity.cardDividerTwo.setVisibility(View.VISIBLE);
            activity.cardInfoTitle.setText(R.string.dallanex_addcard_visa_limit_tip);
            activity.cardType = 1;
            activity.cardInfo.setFlag(activity.cardType);
            // An amount tag of 1 marks an edit in progress, set by the amount branch below. That
            // edit is finished before the layout changes.
            if(activity.amountEditText.getTag() != null && ((Integer)activity.amountEditText.getTag()).intValue() == 1)
                DallanexCardDetailActivity.finishAmountEdit(activity);
            activity.optionRowOne.setOnClickListener(activity.optionClickListener);
            activity.optionRowTwo.setOnClickListener(activity.optionClickListener);
            activity.optionRowThree.setOnClickListener(activity.optionClickListener);
            activity.optionRowFour.setOnClickListener(activity.optionClickListener);
            activity.optionRowFive.setOnClickListener(activity.optionClickListener);
        } else
        if(view == activity.cardBottomRightLayout)
        {
            // Deposit layout: both day rows are tagged "close", given the closed arrow and hidden
            // with their panels and dividers, so a later switch back to credit starts with them
            // collapsed. cardType 2 is stored.
            activity.cardTopLeftLayout.setVisibility(View.INVISIBLE);
            activity.cardTopRightLayout.setVisibility(View.VISIBLE);
            activity.cardBottomRightLayout.setVisibility(View.INVISIBLE);
            activity.cardBottomLeftLayout.setVisibility(View.VISIBLE);
            activity.cardRowOneLayout.setTag("close");
            activity.extraIconOne.setImageResource(R.drawable.card_row_arrow_closed);
            activity.cardRowOneLayout.setVisibility(View.GONE);
            activity.cardExtraLayout.setVisibility(View.GONE);
            activity.cardRowTwoLayout.setTag("close");
            activity.extraIconFour.setImageResource(R.drawable.card_row_arrow_closed);
            activity.cardRowTwoLayout.setVisibility(View.GONE);
            activity.extraSecondLayout.setVisibility(View.GONE);
            activity.cardDividerOne.setVisibility(View.GONE);
            activity.cardDividerTwo.setVisibility(View.GONE);
            activity.cardInfoTitle.setText(R.string.dallanex_addcard_deposit_balance_tip);
            activity.cardType = 2;
            activity.cardInfo.setFlag(activity.cardType);
            if(activity.amountEditText.getTag() != null && ((Integer)activity.amountEditText.getTag()).intValue() == 1)
                DallanexCardDetailActivity.finishAmountEdit(activity);
        } else
        if(view == activity.cardRowOneLayout)
        {
            // A null tag counts as closed, so the first tap on a fresh row opens it.
            if(activity.cardRowOneLayout.getTag() == null || activity.cardRowOneLayout.getTag().equals("close"))
            {
                activity.cardExtraLayout.setVisibility(View.VISIBLE);
                // A positive bill day shows the first option's mark and the formatted day.
                // Otherwise, including zero, the second option's mark is shown.
                if(activity.cardInfo.getBillDate() > 0)
                {
                    activity.extraIconTwo.setVisibility(View.VISIBLE);
                    activity.extraIconThree.setVisibility(View.INVISIBLE);
                    activity.extraTitleText.setText(DateUtil.formatDay(activity.cardInfo.getBillDate()));
                } else
                {
                    activity.extraIconTwo.setVisibility(View.INVISIBLE);
                    activity.extraIconThree.setVisibility(View.VISIBLE);
                }
                activity.cardRowOneLayout.setTag("open");
                activity.cardDividerOne.setVisibility(View.INVISIBLE);
                activity.extraIconOne.setImageResource(R.drawable.card_row_arrow_open);
            } else
            {
                activity.cardExtraLayout.setVisibility(View.GONE);
                activity.cardRowOneLayout.setTag("close");
                activity.cardDividerOne.setVisibility(View.VISIBLE);
                activity.extraIconOne.setImageResource(R.drawable.card_row_arrow_closed);
            }
            // After row one toggles, row two is collapsed if open, so only one panel is expanded
            // at a time.
            if(activity.cardRowTwoLayout.getTag() != null && activity.cardRowTwoLayout.getTag().equals("open"))
            {
                activity.extraSecondLayout.setVisibility(View.GONE);
                activity.cardRowTwoLayout.setTag("close");
                activity.cardDividerTwo.setVisibility(View.VISIBLE);
                activity.extraIconFour.setImageResource(R.drawable.card_row_arrow_closed);
            }
            if(activity.amountEditText.getTag() != null && ((Integer)activity.amountEditText.getTag()).intValue() == 1)
                DallanexCardDetailActivity.finishAmountEdit(activity);
        } else
        if(view == activity.cardRowTwoLayout)
        {
            if(activity.cardRowTwoLayout.getTag() == null || activity.cardRowTwoLayout.getTag().equals("close"))
            {
                activity.extraSecondLayout.setVisibility(View.VISIBLE);
                // The repay day has three cases. A positive value is a fixed day, shown with the
                // fifth icon. Zero shows the seventh icon. A negative value is an offset, shown
                // with the sixth icon and its own text.
                if(activity.cardInfo.getRepayDate() > 0)
                {
                    activity.extraIconFive.setVisibility(View.VISIBLE);
                    activity.extraTextOne.setText(DateUtil.formatDay(activity.cardInfo.getRepayDate()));
                    activity.extraIconSix.setVisibility(View.INVISIBLE);
                    activity.extraIconSeven.setVisibility(View.INVISIBLE);
                } else
                if(activity.cardInfo.getRepayDate() == 0)
                {
                    activity.extraIconFive.setVisibility(View.INVISIBLE);
                    activity.extraIconSix.setVisibility(View.INVISIBLE);
                    activity.extraIconSeven.setVisibility(View.VISIBLE);
                } else
                {
                    activity.extraIconFive.setVisibility(View.INVISIBLE);
                    activity.extraIconSix.setVisibility(View.VISIBLE);
                    activity.extraTextTwo.setText(DateUtil.formatDay(activity.cardInfo.getRepayDate()));
                    activity.extraIconSeven.setVisibility(View.INVISIBLE);
                }
                activity.cardRowTwoLayout.setTag("open");
                activity.cardDividerTwo.setVisibility(View.INVISIBLE);
                activity.extraIconFour.setImageResource(R.drawable.card_row_arrow_open);
            } else
            {
                activity.extraSecondLayout.setVisibility(View.GONE);
                activity.cardRowTwoLayout.setTag("close");
                activity.cardDividerTwo.setVisibility(View.VISIBLE);
                activity.extraIconFour.setImageResource(R.drawable.card_row_arrow_closed);
            }
            // This mirrors the row-one rule: an open row one is collapsed whenever row two
            // toggles.
            if(activity.cardRowOneLayout.getTag() != null && activity.cardRowOneLayout.getTag().equals("open"))
            {
                activity.cardExtraLayout.setVisibility(View.GONE);
                activity.cardRowOneLayout.setTag("close");
                activity.cardDividerOne.setVisibility(View.VISIBLE);
                activity.extraIconOne.setImageResource(R.drawable.card_row_arrow_closed);
            }
            if(activity.amountEditText.getTag() != null && ((Integer)activity.amountEditText.getTag()).intValue() == 1)
                DallanexCardDetailActivity.finishAmountEdit(activity);
        } else
        if(view == activity.optionRowOne)
        {
            // Bill-day option: the wheel starts at the saved bill day when it is positive, and
            // otherwise at the current selectedDay.
            activity.extraIconTwo.setVisibility(View.VISIBLE);
            activity.extraIconThree.setVisibility(View.INVISIBLE);
            if(activity.cardInfo.getBillDate() > 0)
                activity.defaultDay = activity.cardInfo.getBillDate();
            else
                activity.defaultDay = activity.selectedDay;
            // A fresh wheel layout and dialog are built on each tap and stored in progressDialog,
            // which the confirm and cancel listeners close. Touches outside the dialog do not
            // dismiss it.
            LinearLayout wheelLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.dallanex_date_wheell, null);
            activity.setupDayWheel(wheelLayout);
            activity.progressDialog = new CustomDialog(activity, wheelLayout);
            activity.progressDialog.setActivity(activity);
            LinearLayout cancelButton = (LinearLayout)activity.progressDialog.findViewById(R.id.dallanex_timecontrol_canclebtn);
            LinearLayout okButton = (LinearLayout)activity.progressDialog.findViewById(R.id.dallanex_timecontrol_okbtn);
            // DayConfirmListener writes the pick to limitOne, while DayCancelListener restores
            // selectedDay from lastDay.
            okButton.setOnClickListener(new DayConfirmListener(this));
            cancelButton.setOnClickListener(new DayCancelListener(this));
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
        } else
        if(view == activity.optionRowTwo)
        {
            // Second bill option: limitOne becomes 0 and the limit text shows a fixed label
            // instead of a day number.
            activity.extraIconTwo.setVisibility(View.INVISIBLE);
            activity.extraIconThree.setVisibility(View.VISIBLE);
            activity.cardLimitMain.setText("\u6708\u672B");
            activity.limitOne = 0;
        } else
        if(view == activity.optionRowThree)
        {
            // Fixed repay-day option: the wheel starts at the saved repay day when it is positive,
            // and otherwise at selectedDay. OtherDayConfirmListener later stores a positive
            // limitTwo.
            activity.extraIconFive.setVisibility(View.VISIBLE);
            activity.extraIconSix.setVisibility(View.INVISIBLE);
            activity.extraIconSeven.setVisibility(View.INVISIBLE);
            if(activity.cardInfo.getRepayDate() > 0)
                activity.defaultDay = activity.cardInfo.getRepayDate();
            else
                activity.defaultDay = activity.selectedDay;
            LinearLayout wheelLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.dallanex_date_wheell, null);
            activity.setupDayWheel(wheelLayout);
            activity.progressDialog = new CustomDialog(activity, wheelLayout);
            activity.progressDialog.setActivity(activity);
            LinearLayout cancelButton = (LinearLayout)activity.progressDialog.findViewById(R.id.dallanex_timecontrol_canclebtn);
            LinearLayout okButton = (LinearLayout)activity.progressDialog.findViewById(R.id.dallanex_timecontrol_okbtn);
            okButton.setOnClickListener(new OtherDayConfirmListener(this));
            cancelButton.setOnClickListener(new OtherDayCancelListener(this));
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
        } else
        if(view == activity.optionRowFour)
        {
            // Offset option: a stored repay day of -5 starts the wheel at 5.
            // OffsetDayConfirmListener negates the pick again before storing it in limitTwo.
            activity.extraIconFive.setVisibility(View.INVISIBLE);
            activity.extraIconSix.setVisibility(View.VISIBLE);
            activity.extraIconSeven.setVisibility(View.INVISIBLE);
            // a negative repay day counts days after the bill date
            if(activity.cardInfo.getRepayDate() < 0)
                activity.defaultDay = 0 - activity.cardInfo.getRepayDate();
            else
                activity.defaultDay = activity.selectedDay;
            LinearLayout wheelLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.dallanex_date_wheell, null);
            activity.setupDayWheel(wheelLayout);
            activity.progressDialog = new CustomDialog(activity, wheelLayout);
            activity.progressDialog.setActivity(activity);
            LinearLayout cancelButton = (LinearLayout)activity.progressDialog.findViewById(R.id.dallanex_timecontrol_canclebtn);
            LinearLayout okButton = (LinearLayout)activity.progressDialog.findViewById(R.id.dallanex_timecontrol_okbtn);
            okButton.setOnClickListener(new OffsetDayConfirmListener(this));
            cancelButton.setOnClickListener(new OffsetDayCancelListener(this));
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
        } else
        if(view == activity.optionRowFive)
        {
            // Third repay option: limitTwo becomes 0, the same zero case the row-two panel shows
            // with the seventh icon.
            activity.extraIconFive.setVisibility(View.INVISIBLE);
            activity.extraIconSix.setVisibility(View.INVISIBLE);
            activity.extraIconSeven.setVisibility(View.VISIBLE);
            activity.cardLimitSub.setText("\u6708\u672B");
            activity.limitTwo = 0;
        } else
        if(view == activity.limitLayout)
        {
            // Save branch: it stores the type and a user confirm of 1, then saves the credit limit
            // with commas removed, so "12,345.00" is saved as "12345.00".
            activity.cardInfo.setFlag(activity.cardType);
            activity.cardInfo.setUserConfirm(1);
            activity.cardInfo.setCreditLimit(activity.amountText.replaceAll(",", ""));
            // A deposit card saves limitValueOne and limitValueTwo as its days. A credit card
            // saves the limitOne and limitTwo picked in the dialogs, updates its remind and repay
            // dates, and sends message 9990 to uiHandler.
            if(activity.cardType == 2)
            {
                activity.cardInfo.setBillDate(activity.limitValueOne);
                activity.cardInfo.setRepayDate(activity.limitValueTwo);
                CardDao.open();
                CardDao.updateCard(String.valueOf(activity.cardInfo.getUserId()), String.valueOf(activity.limitValueOne), String.valueOf(activity.limitValueTwo), String.valueOf(activity.cardType), activity.amountText.replaceAll(",", ""));
            } else
            {
                // This comparison reads the repay day in cardInfo before the copy below overwrites
                // it, so the two steps must stay in this order. A change sets the static
                // needRefresh flag on the settings screen.
                if(activity.cardInfo.getRepayDate() != activity.limitTwo)
                {
                    DallanexCardSettingActivity.needRefresh = true;
                    Log.d("cuoluan", (new StringBuilder("\u8FD8\u6B3E\u65E5\u53D8\u4E86\uFF0C ")).append(activity.limitTwo).toString());
                }
                CardDao.open();
                CardDao.updateCard(String.valueOf(activity.cardInfo.getUserId()), String.valueOf(activity.limitOne), String.valueOf(activity.limitTwo), String.valueOf(activity.cardType), activity.amountText.replaceAll(",", ""));
                DallanexCardEdit2Activity.updateRemindDate(activity.cardInfo, activity.limitOne);
                DallanexCardEdit2Activity.updateRepayDate(activity.cardInfo, activity.limitTwo);
                activity.uiHandler.sendEmptyMessage(9990);
            }
            if(activity.cardType != 2)
            {
                // Credit days reach cardInfo only after the DAO update and the change check above.
                activity.cardInfo.setBillDate(activity.limitOne);
                activity.cardInfo.setRepayDate(activity.limitTwo);
            }
            if(activity.cardInfo.getFlag() == 1)
            {
                CardDao.open();
                CardDao.updateAlarmState(String.valueOf(activity.cardInfo.getUserId()), 0);
                MyMoneyDbManager moneyDbManager = MyMoneyDbManager.getInstance(activity);
                activity.visaBill = moneyDbManager.updateCurrentBill(activity.cardInfo.getCardNumber(), activity.cardInfo.getNote(), activity.cardInfo.getCardName(), activity.cardInfo);
                Log.d("DEBUG", (new StringBuilder("visaBillInfo 1 ; ")).append(String.valueOf(activity.visaBill)).toString());
                if(activity.visaBill == null)
                {
                    // With no current bill, a default period is filled in with a left limit of
                    // "30,000.00". Its bill and repay dates are the period string followed by
                    // "-01" and "-20", and its label is the card name.
                    activity.visaBill = new BillPeriod();
                    MyMoneyDbManager.fillPeriodDates(activity.visaBill);
                    activity.visaBill.setLeftLimit("30,000.00");
                    String period = activity.visaBill.getBillPeriod();
                    String billDate = (new StringBuilder(String.valueOf(period))).append("-01").toString();
                    String repayDate = (new StringBuilder(String.valueOf(period))).append("-20").toString();
                    activity.visaBill.setBillDate(billDate);
                    activity.visaBill.setRepayDate(repayDate);
                    activity.visaBill.setLabel(activity.cardInfo.getCardName());
                    Log.d("cuoluan", (new StringBuilder("\u8FD8\u6B3E\u65E5\u53D8\u4E86\uFF0C ")).append(activity.visaBill.getRepayDate()).toString());
                } else
                {
                    // An existing bill keeps the first eight characters of each date and takes the
                    // new limitOne and limitTwo days, normalised by DateUtil, as the rest.
                    String billDate = (new StringBuilder(String.valueOf(activity.visaBill.getBillDate().substring(0, 8)))).append(DateUtil.normalizeDayString(String.valueOf(activity.limitOne))).toString();
                    String repayDate = (new StringBuilder(String.valueOf(activity.visaBill.getRepayDate().substring(0, 8)))).append(DateUtil.normalizeDayString(String.valueOf(activity.limitTwo))).toString();
                    activity.visaBill.setBillDate(billDate);
                    activity.visaBill.setRepayDate(repayDate);
                }
                Log.d("DEBUG", (new StringBuilder("visaBillInfo 2 ; ")).append(String.valueOf(activity.visaBill)).toString());
                AlarmScheduler alarmScheduler = new AlarmScheduler(activity);
                String repayDate = activity.visaBill.getRepayDate();
                String dateParts[] = new String[3];
                // A repay date containing a dash is split into year, month and day. Otherwise, the
                // year and month come from AppState and the day from resolveDayOffset on the
                // card's bill and repay days. parseInt below needs each of the three parts to be a
                // plain integer.
                if(repayDate != null && repayDate.contains("-"))
                    dateParts = repayDate.split("-");
                else
                {
                    dateParts[0] = String.valueOf(AppState.selectedYear);
                    dateParts[1] = String.valueOf(AppState.selectedIndex);
                    dateParts[2] = String.valueOf(DateUtil.resolveDayOffset(activity.cardInfo.getBillDate(), activity.cardInfo.getRepayDate()));
                }
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]);
                int day = Integer.parseInt(dateParts[2]);
                String ringTime = activity.cardInfo.getRingTime();
                activity.cardInfo.getHolderName();
                activity.cardInfo.getCardNumber();
                // The repeating alarm uses that date with the card's ring time, advance days, id
                // and bell setting.
                alarmScheduler.scheduleRepeatingAlarm(year, month, day, ringTime, activity.cardInfo.getClockAdvanceDays(), activity.cardInfo.getUserId(), activity.cardInfo.getClockRingBell());
                // Then the credit-only views are shown and the loading layout is hidden if
                // present. Bills reload asynchronously, and the credit view is redrawn gray when
                // the card background is "gray".
                activity.repayLayout.setVisibility(View.VISIBLE);
                activity.iconPrimary.setVisibility(View.VISIBLE);
                activity.topIconOne.setImageResource(R.drawable.card_top_icon_credit);
                activity.topIconFour.setVisibility(View.VISIBLE);
                activity.topDivider.setVisibility(View.VISIBLE);
                if(activity.loadingLayout != null)
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loadBillsAsync();
                DallanexCardDetailActivity.updateCreditView(activity, activity.cardInfo.getCardBg().equals("gray"));
            } else
            if(activity.cardInfo.getFlag() == 2)
            {
                // A deposit card reloads its periods in currencyUnit and redraws the debit view.
                DallanexCardDetailActivity.reloadCardPeriods(activity, activity.currencyUnit);
                DallanexCardDetailActivity.updateDebitView(activity, activity.cardInfo.getCardBg().equals("gray"));
            }
            // This runs on every save path, including when the flag is neither 1 nor 2.
            activity.loadingDialog.dismiss();
        } else
        if(view == activity.amountEditIcon || view == activity.amountEditLayout)
        {
            // The static limitChanged flag is set as soon as editing starts, before anything is
            // typed. The label is swapped for the field, and tag 1 tells the other branches an
            // edit is open.
            DallanexCardSettingActivity.limitChanged = true;
            activity.amountEditLayout.setVisibility(View.INVISIBLE);
            activity.amountEditText.setVisibility(View.VISIBLE);
            activity.amountEditText.setTag(Integer.valueOf(1));
            activity.inputMethodManager.showSoftInput(activity.amountEditText, InputMethodManager.SHOW_FORCED);
            // The field starts with the shown main and sub amount text joined, and the cursor is
            // placed at its end.
            StringBuilder amountBuilder = (new StringBuilder(String.valueOf(activity.amountMainText.getText().toString()))).append(activity.amountSubText.getText().toString());
            String amount = amountBuilder.toString();
            activity.amountEditText.setText(amount);
            // 8194 is TYPE_CLASS_NUMBER (2) plus TYPE_NUMBER_FLAG_DECIMAL (8192), so digits and a
            // decimal point are accepted. The length filter caps input at ten characters.
            activity.amountEditText.setInputType(8194);
            InputFilter filters[] = new InputFilter[1];
            filters[0] = new android.text.InputFilter.LengthFilter(10);
            activity.amountEditText.setFilters(filters);
            // addTextChangedListener appends to the field's listener list each time this branch
            // runs.
            activity.amountEditText.addTextChangedListener(activity.amountTextWatcher);
            DallanexCardDetailActivity.scheduleDelayedTask(activity);
            int l = amount.length();
            activity.amountEditText.setSelection(l);
            // The keyboard's Done action ends the edit through DetailEditorActionListener. Open
            // day rows are collapsed so that only the amount field is expanded.
            activity.amountEditText.setOnEditorActionListener(new DetailEditorActionListener(this));
            if(activity.cardRowOneLayout.getTag() != null && activity.cardRowOneLayout.getTag().equals("open"))
            {
                activity.cardRowOneLayout.setTag("close");
                activity.extraIconOne.setImageResource(R.drawable.card_row_arrow_closed);
                activity.cardExtraLayout.setVisibility(View.GONE);
                activity.cardDividerOne.setVisibility(View.VISIBLE);
            }
            if(activity.cardRowTwoLayout.getTag() != null && activity.cardRowTwoLayout.getTag().equals("open"))
            {
                activity.cardRowTwoLayout.setTag("close");
                activity.extraIconFour.setImageResource(R.drawable.card_row_arrow_closed);
                activity.extraSecondLayout.setVisibility(View.GONE);
                activity.cardDividerTwo.setVisibility(View.VISIBLE);
            }
        } else
        if(view == activity.cardImageView)
            activity.finishWithResult();
    }
}
