/*
 * Builds per-month income and expense summaries for one card from MyMoneyManager queries, skipping
 * months later than today's. Only the entry at index 0 of the month list has its records loaded
 * and totalled here; other months take ready totals from queryAmounts. Unread records of that
 * month are flipped to read and gathered in the records field, which each call resets.
 */
package com.zalrorix.dallanex.myMoney;

import android.util.Log;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

public final class AccountDataHelper {
	private ArrayList<AccountRecord> records = null;
	private String filterKey = null;
	private int queryType = 0;
	
	public final ArrayList<RecordSummary> buildMonthSummaries(String cardType, String cardId, String year, long bankRowId, String filterKey) {
		ArrayList<RecordSummary> monthList = new ArrayList<RecordSummary>();
		this.records = new ArrayList<AccountRecord>();
		
		MyMoneyManager.getInstance();
		RecordQuery query = new RecordQuery();
		query.setStartTime(bankRowId);

		// Category and period join the query only when a year is given.
		if (!StringUtil.isEmpty(year)) {
			query.setCategory(cardId);
			query.setPeriod(year);
		}

		LinkedList<String> months = MyMoneyManager.queryRecordMonths(query);
		if ((months == null) || (months.isEmpty())) return monthList;
		
		String today = DateUtil.getToday();
		
		// Reads characters 0–3 of today's date as the year and characters 5–6 as the month.
		final String curYear = today.substring(0, 4);
		final String curMonth = today.substring(5, 7);
		int monthSize = months.size();
		for (int i = 0; i < monthSize; i++) {
			String month = months.get(i);
			
			String startMonth = month.substring(0, 4);
			String endMonth = month.substring(5, month.length());
			// Keeps a month whose year is earlier than today's, or the same year with a month
			// number not above today's. With today's month at 3, a same-year entry whose month
			// part is 05 is skipped.
			if (Integer.parseInt(startMonth) <= Integer.parseInt(curYear) &&
					(!startMonth.equals(curYear) || Integer.parseInt(endMonth) <= Integer.parseInt(curMonth))) {
				RecordSummary summary = new RecordSummary();
				try {
					summary.setTitle(startMonth);
					summary.setSubtitle(endMonth);
				} catch (Exception e) {
					LogWriter.logWithReport(DallaNexApplication.getAppContext(),
					        Log.ERROR, "AccountDataHelp",
							StackTraces.stackTraceToString(e), false);
					e.printStackTrace();
				}
				
				query.setAccount(month);
				query.setAmountType(filterKey);
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				
				// The index refers to the query result, not to the kept months, so if entry 0
				// fails the date check above, no month gets its records loaded.
				if (i == 0) {
					LinkedList<AccountRecord> monthRecords = MyMoneyManager.queryRecordsByFilter(query);
					if ((monthRecords != null) && (!monthRecords.isEmpty()))
						try {
							int recSize = monthRecords.size();
							double calIncome = 0.00;
							double calExpense = 0.00;
							
							for (int j = 0; j < recSize; j++) {
								AccountRecord record = monthRecords.get(j);
								// A failure parsing the card type or a money string jumps to the
								// catch, so this month's summary is logged and never added to the
								// list.
								record.setCardType(Integer.parseInt(cardType));
								if (record.getTransactionType().equals("income")) {
									calIncome += Double.parseDouble(record.getMoney());
								} else if (record.getTransactionType().equals("outcome")) {
									calExpense += Double.parseDouble(record.getMoney());
								}
								
								if (record.getStatusFlag().equals("u")) {
									record.setStatusFlag("r");
									this.records.add(record);
								}
								summary.addRecord(record);
							}
							

							// Totals are formatted with two decimals, so 12.5 becomes 12.50. When
							// no records are found, the first month adds no summary at all.
							summary.setIncome(decimalFormat.format(calIncome));
							summary.setExpense(decimalFormat.format(calExpense));
							
							monthList.add(summary);
						} catch (Exception e) {
							LogWriter.logWithReport(DallaNexApplication.getAppContext(),
							        Log.ERROR, "AccountDataHelp",
									StackTraces.stackTraceToString(e), false);
							e.printStackTrace();
						}
				} else {
					// Position 0 of the returned list is read as income and position 1 as expense.
					LinkedList<Double> accountBalances = MyMoneyManager.queryAmounts(query);
					summary.setIncome(decimalFormat.format(accountBalances.get(0)));
					summary.setExpense(decimalFormat.format(accountBalances.get(1)));
					monthList.add(summary);
				}
			}
		}

		return monthList;
	}
}
