/*
 * Totals the current month's money records on a background thread and shows them in the fragment's
 * three label pairs. Records are fetched by a year-month key and kept only when hasCardForBank
 * accepts their bank id, card number and time text. They are summed in cents as income, expense
 * and income minus expense. onPostExecute shows each total as a thousands-grouped integer part and
 * a separate decimal part.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.os.AsyncTask;

import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import org.zalrorix.framework.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

final class MonthlyStatsTask extends AsyncTask<Void, Integer, long[]> {

    final HomeCardFragment fragment;

    MonthlyStatsTask(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        if (fragment.balanceLabel != null && fragment.cardCountLabel != null && fragment.rewardText != null && fragment.rewardLabel != null && fragment.pointsText != null && fragment.pointsLabel == null) {
        }
    }

    @Override
    protected final long[] doInBackground(Void[] params) {
        long totalIncome = 0;
        long totalExpense = 0;
        long basePoints = 0;

        Date currentDate = Calendar.getInstance().getTime();
        // Date.getMonth() counts from 0, so 1 is added, and month 3 is padded below to "03".
        // getYear() counts from 1900, hence the offset.
        int currentMonth = currentDate.getMonth() + 1;
        RecordQuery query = new RecordQuery();
        String yearPrefix = "" + (currentDate.getYear() + 1900);
        String monthSuffix = "" + currentMonth;
        if (currentMonth < 10) monthSuffix = "0" + monthSuffix;
        query.setAccount(yearPrefix + "-" + monthSuffix);

        java.util.LinkedList records;
        // With no card list no query runs, and the empty list gives three zero totals.
        if (fragment.cardList != null) {
            MyMoneyManager manager = MyMoneyManager.getInstance();
            records = MyMoneyManager.queryRecordsByFilter(query);
        } else {
            records = new java.util.LinkedList();
        }

        // A null result from the query is skipped, leaving all totals at zero.
        if (records != null) {
            int count = records.size();
            for (int i = 0; i < count; i++) {
                if (!HomeCardFragment.hasCardForBank(fragment,
                        ((AccountRecord) records.get(i)).getBankId(),
                        ((AccountRecord) records.get(i)).getCardNo(),
                        ((AccountRecord) records.get(i)).getTimeText())) {
                    continue;
                }
                // Records whose money text StringUtil.isEmpty reports as empty add nothing.
                if (StringUtil.isEmpty(((AccountRecord) records.get(i)).getMoney())) {
                    continue;
                }
                // amounts are summed in cents
                double amount = 0;
                try {
                    // For example, "25.5" gives 2550 and "4.35" gives 435, rounded to the whole
                    // cent. An unparsable amount counts as 0.
                    amount = Math.round(Double.valueOf(((AccountRecord) records.get(i)).getMoney()) * 100);
                } catch (Exception e) {
                    amount = 0;
                }

                // Only the "income" and "outcome" types count. Income of 2550 and outcome of 435
                // give totals of 2550 and 435 and a net of 2115, which can go negative.
                if (((AccountRecord) records.get(i)).getTransactionType().equals("income")) {
                    totalIncome += amount;
                    basePoints += amount;
                } else if (((AccountRecord) records.get(i)).getTransactionType().equals("outcome")) {
                    totalExpense += amount;
                    basePoints -= amount;
                }
            }
        }

        // The array order is income, expense, net, and onPostExecute reads it by index.
        return new long[]{totalIncome, totalExpense, basePoints};
    }

    @Override
    protected final void onPostExecute(long[] result) {
        // Each total fills two labels: result[1] goes to balanceLabel and cardCountLabel,
        // result[0] to rewardText and rewardLabel, and result[2] to pointsText and pointsLabel.
        fragment.balanceLabel.setText(AmountFormat.formatThousands(
                AmountFormat.toIntegerPart(HomeCardFragment.formatCents(result[1]))));
        fragment.cardCountLabel.setText(AmountFormat.decimalPart(
                HomeCardFragment.formatCents(result[1])));
        fragment.rewardText.setText(AmountFormat.formatThousands(
                AmountFormat.toIntegerPart(HomeCardFragment.formatCents(result[0]))));
        fragment.rewardLabel.setText(AmountFormat.decimalPart(
                HomeCardFragment.formatCents(result[0])));
        fragment.pointsText.setText(AmountFormat.formatThousands(
                AmountFormat.toIntegerPart(HomeCardFragment.formatCents(result[2]))));
        fragment.pointsLabel.setText(AmountFormat.decimalPart(
                HomeCardFragment.formatCents(result[2])));
    }
}
