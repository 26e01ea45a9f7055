/*
 * Background task that builds the list of bill periods shown for the activity's card and installs
 * it in the expandable list. onPreExecute shows a non-cancelable loading dialog. doInBackground
 * either reuses activity.cardBillList or queries stored periods through MyMoneyManager, adds the
 * months missing up to the current bill month plus year header entries, and saves the periods it
 * creates. onPostExecute hands the list to the primaryAdapter, signals cardHandler, refreshes
 * visaBill and the credit view, then dismisses the dialog.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.myMoney.BillSummary;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 加载某一期的账单
 */
final class CardBillLoadTask extends AsyncTask {
	final DallanexCardDetailActivity activity;

	CardBillLoadTask(DallanexCardDetailActivity dallanexCardDetailActivity) {
		this.activity = dallanexCardDetailActivity;
	}

	/**
	 * 加载账单
	 * 查询数据库中的账单，生成不存在于数据库中的月份数据
	 */
	private List<BillPeriod> loadBillRecords(
			String... param) {
		List<BillPeriod> _billRecords;
		// 为0时直接使用已加载的列表
		int cachedFlag = 0;
		// param holds period, saving type, card number, total amount and a reload flag at indexes
		// 0 to 4; a flag of 0 returns activity.cardBillList untouched, and a non-numeric flag or
		// amount throws NumberFormatException.
		String savingType = param[1]; // 账单类型
		if (Integer.parseInt(param[4]) == cachedFlag)
			_billRecords = activity.cardBillList;
		else {
			String period = param[0];
			String cardNumber = param[2]; // 卡号
			long totalAmount = Long.parseLong(param[3]);
			MyMoneyManager.getInstance();
			MyMoneyManager.addFirstBillPeriod(cardNumber, activity.cardInfo.getBillDay(),activity.cardInfo.getRepayDay());
			BillSummary summary = new BillSummary();
			// Without a saving type the summary matches by card number, otherwise by bill type and
			// total amount; row count and page index carry the card's bill day and repay day.
			if (StringUtil.isEmpty(savingType)) {
				summary.setPeriod(period);
				// 设置卡号
				summary.setAccountNo(cardNumber);
			} else {
				summary.setPeriod(period);
				summary.setBillType(savingType);
				summary.setTotalAmount(totalAmount);
			}
			summary.setRowCount(activity.cardInfo.getBillDay());
			summary.setPageIndex(activity.cardInfo.getRepayDay());

			MyMoneyManager.getInstance();
			List<BillPeriod> _billRecords_temp = MyMoneyManager.queryInfos(summary);// 查询数据库中已有的账单期
			List<BillPeriod> _newPeriodRecords = new ArrayList<BillPeriod>();
			_billRecords = new LinkedList<BillPeriod>();
			int billDay = activity.cardInfo.getBillDay(); // 该月结算日
			activity.cardInfo.getRepayDay(); // 该月还款日
			String periodMonth = DateUtil.getPeriodMonth(billDay); // 由该月结算日推算出来的结算日所在年月，如2012-01
			// Month and year are cut from fixed positions, so "2012-01" yields month 1 and year
			// 2012.
			int currentMonth = Integer.parseInt(periodMonth.substring(5, 7)); // 年月中的月份
			int currentYear = Integer.parseInt(periodMonth.substring(0, 4)); // 年月中的年份
			// 数据库中无数据
			if (_billRecords_temp.size() == 0) {
				// Only the current bill month is created, and it is queued in _newPeriodRecords so
				// the save step below stores it.
				BillPeriod _billRecord = createBillRecord(currentMonth, currentYear, currentMonth, currentYear);
				MyMoneyManager.getInstance();
				_billRecord.setExpanded(MyMoneyManager.containsItem(
						activity.cardInfo, _billRecord.getBillPeriod()));
				_newPeriodRecords.add(_billRecord);
				_billRecords.add(_billRecord);
			} else {
				// 数据库中已有数据，取最后一条的年月
				int lastYear = Integer.parseInt(StringUtil.isEmpty((_billRecords_temp.get(_billRecords_temp.size() - 1)).getBillPeriodYear()) ? "01" : (_billRecords_temp.get(_billRecords_temp.size() - 1)).getBillPeriodYear());
				int lastMonth = Integer.parseInt(StringUtil.isEmpty((_billRecords_temp.get(_billRecords_temp.size() - 1)).getBillPeriodMonth()) ? "01" : (_billRecords_temp.get(_billRecords_temp.size() - 1)).getBillPeriodMonth());
				// When the stored count equals countMonths from the last stored period to the
				// current one, the stored list itself is patched and returned early, skipping the
				// save step below.
				int monthCount = DateUtil.countMonths(lastYear + "-" + lastMonth, currentYear + "-" + currentMonth);
				if (_billRecords_temp.size() == monthCount) {
					// 数据库中的数据已完整
					// Index 0 gets no header and no amount fill. After a header is inserted at i,
					// stepping i past it keeps the shifted period from being visited again.
					for (int i = 1; i < _billRecords_temp.size(); i++) {
						BillPeriod _storedPeriod = _billRecords_temp.get(i);
						// A header entry carrying the year is inserted in front of each stored
						// December period.
						if ((_storedPeriod.getBillPeriodMonth().equals("12"))
								&& (!_storedPeriod.isItemHeader())) {
							// 在12月之前插入年份标题
							BillPeriod _yearHeader = new BillPeriod();
							_yearHeader.setItemHeader(true);
							_yearHeader.setBillPeriodYear(_storedPeriod
									.getBillPeriodYear() + "");
							_yearHeader.setExpanded(true);
							_billRecords_temp.add(i, _yearHeader);
							i++;
						}
						MyMoneyManager.getInstance();
						BillRecord _billRecord = MyMoneyManager
								.getBill(activity.cardInfo, _storedPeriod
										.getBillPeriod());
						// Only periods with a stored bill whose money is non-empty are expanded,
						// and their balances are filled only while the stored repay money parses
						// to 0.
						if ((_billRecord != null)
								&& (StringUtil.isNotEmpty(_billRecord
										.getMoney()))) {
							_storedPeriod.setExpanded(true);
							if (activity.parseAmount(_storedPeriod
									.getRepayMoney()) == 0) {
								// Both amounts are picked by currency key out of the bill's money
								// text; the dollar amount goes to restRepayMoney and the bill's
								// rest repay money to minRepayMoney.
								String rmbMoney = AmountFormat.pickValueByKey(_billRecord.getMoney(), "人民币");
								String usdMoney = AmountFormat.pickValueByKey(_billRecord.getMoney(), "美元");
								String restRepayMoney = _billRecord.getRestRepayMoney();
								String signature = "";
								// The signature covers the period and the rest repay money; if
								// signing throws, the initial value is written together with the
								// balances.
								try {
									String[] fields = new String[2];
									fields[0] = _storedPeriod.getBillPeriod();
									fields[1] = restRepayMoney;
									signature = RequestSigner.signFields(fields);
								} catch (Exception e) {
									e.printStackTrace();
								}
								MyMoneyManager.getInstance();
								MyMoneyManager.updateBillPeriodBalance(_storedPeriod.getId(),
										rmbMoney, usdMoney, restRepayMoney, signature);
								_storedPeriod.setRepayMoney(rmbMoney);
								_storedPeriod.setRestRepayMoney(usdMoney);
								Log.d("FNZ", "getMoneyUS()= " + usdMoney);
								_storedPeriod.setMinRepayMoney(restRepayMoney);
								_storedPeriod.setCardSignature(signature);
							}
						}
					}
					// The outcome step runs on the stored list, and for every entry after the
					// first it resets the expanded flags set in the loop above.
					computeMonthlyOutcome(param[0], savingType,
							Long.parseLong(param[3]), _billRecords_temp);
					activity.updateCardBalance();
					return _billRecords_temp;
				}else {
					// A last stored month later than the current month adds only the current
					// month's new record, because the walk below does not run in that case.
					if (((_billRecords_temp.size() != 0) && (lastYear > currentYear))
							|| ((currentYear == lastYear) && (lastMonth > currentMonth))) {
						BillPeriod _billRecord = createBillRecord(currentMonth, currentYear, currentMonth, currentYear);
						MyMoneyManager.getInstance();
						_billRecord.setExpanded(MyMoneyManager.containsItem(
								activity.cardInfo, _billRecord.getBillPeriod()));
						_newPeriodRecords.add(_billRecord);
						_billRecords.add(_billRecord);
					}
					int i;
					// The walk goes month by month from the last stored period to the current one.
					// It reuses a stored period whose year and zero-padded month match, or creates
					// and queues one, and inserts each at the front; from 2011-11 to 2012-01 the
					// list becomes 2012-01, header 2011, 2011-12, 2011-11.
					while ((lastYear < currentYear) || ((lastYear <= currentYear) && (lastMonth <= currentMonth))) {
						BillPeriod _billRecord;
						for (i = 0; i < _billRecords_temp.size(); i++) {
							_billRecord = _billRecords_temp.get(i);
							if ((_billRecord.getBillPeriodYear().equals(lastYear + ""))
									&& (_billRecord.getBillPeriodMonth().equals(DateUtil.padTwoDigits(String.valueOf(lastMonth))))) {
								MyMoneyManager.getInstance();
								_billRecord.setExpanded(MyMoneyManager.containsItem(activity.cardInfo, _billRecord.getBillPeriod()));
								_billRecords.add(0, _billRecord);//加载的列表
								break;
							}
						}
						// i reaches the stored size only when the inner loop ended without a
						// match.
						if (i == _billRecords_temp.size()) {
							BillPeriod _missingPeriod = createBillRecord(lastMonth, lastYear, currentMonth, currentYear);
							MyMoneyManager.getInstance();
							_missingPeriod.setExpanded(MyMoneyManager.containsItem(activity.cardInfo,
											_missingPeriod.getBillPeriod()));
							_newPeriodRecords.add(_missingPeriod);
							_billRecords.add(0, _missingPeriod);
						}
						lastMonth++;
						if (lastMonth > 12) {
							// Passing December of the current year ends the walk, so no header is
							// added for that year.
							if ((lastYear == currentYear) && (currentMonth == 12)) {
								lastMonth = 1;
								lastYear++;
							} else {
								BillPeriod _yearHeader = new BillPeriod();
								_yearHeader.setExpanded(true);
								_yearHeader.setItemHeader(true);
								_yearHeader.setBillPeriodYear(lastYear + "");
								_billRecords.add(0, _yearHeader);//年份标题
								lastMonth = 1;
								lastYear++;
							}
						}
					}
				}
			}
			// The outcome is computed before saving, and saveInfos receives only the periods
			// created in this call.
			computeMonthlyOutcome(param[0], savingType, Long.parseLong(param[3]),
					_billRecords);
			if (!(_newPeriodRecords.isEmpty())) {
				MyMoneyManager.getInstance();
				MyMoneyManager.saveInfos(_newPeriodRecords);
				_newPeriodRecords.clear();
			}
			activity.updateCardBalance();
		}
		return _billRecords;
	}

	/**
	 * 特殊处理，如果记录还没生成则生成
	 * 
	 * @param billDay
	 *            账单所在月
	 * @param repayDay
	 *            账单所在年
	 * @param mon
	 *            当前账单期所在月
	 * @param year
	 *            当前账单期所在年
	 * @return 新建的账单期
	 */
	private BillPeriod createBillRecord(int billDay, int repayDay, int mon,
			int year) {
		// Despite the parameter names, the first two arguments are the period's month and year,
		// and the last two are the current bill month and year. The date is built as
		// year-(month-1)-day, so month 3 of 2012 with bill day 15 gives "2012-2-" followed by the
		// normalized day.
		String monthText = String.valueOf(billDay);
		String _month = DateUtil.padTwoDigits(monthText);
		StringBuilder dateBuilder = new StringBuilder();
		dateBuilder.append(repayDay);
		dateBuilder.append("-");
		// 如果月份是02月，则显示01月
		dateBuilder.append((Integer.parseInt(_month) - 1) + "");
		dateBuilder.append("-");
		// A card bill day of 0 takes the last day of the previous month. The Calendar is set to
		// the first day of that month in the period's year; for month 1 it is set to -1, which a
		// lenient Calendar rolls back to December of the year before.
		if (this.activity.cardInfo.getBillDay() == 0) {
			int prevMonth = Integer.parseInt(_month) - 1;
			Calendar calendar = Calendar.getInstance();
			calendar.set(repayDay, prevMonth - 1, 1); // 月份从0开始
			dateBuilder.append(String.valueOf(calendar.getActualMaximum(5))); // 该月的最后一天
		} else {
			dateBuilder.append(DateUtil.normalizeDayString(String.valueOf(this.activity.cardInfo.getBillDay())));
		}
		BillPeriod record = new BillPeriod(this.activity.cardInfo.getCardNumber(),
				dateBuilder.toString(), this.activity.cardInfo.getBillDay(),
				this.activity.cardInfo.getRepayDay());
		// Only a period in the current bill year can get repay state 2, when daysBetween from the
		// current month's bill day to today is not positive; every other case gets 0.
		if ((year == repayDay)) {
			if (DateUtil.daysBetween(repayDay + "-" + mon + "-" + this.activity.cardInfo.getBillDay(), DateUtil.getToday()) > 0)
				record.setRepayState(0X00000000);
			else
				record.setRepayState(0x00000002);
		} else {
			record.setRepayState(0x00000000);
		}
		// Remark, previous period and next period are filled from the category, bank id and card
		// period, as BillRecordSyncThread does.
		record.setRemark(this.activity.cardInfo.getCategory());
		record.setPrevPeriod(this.activity.cardInfo.getBankId());
		record.setNextPeriod(this.activity.cardInfo.getPeriod());
		return record;
	}

	private void computeMonthlyOutcome(String billPeriod, String savingType,
			long totalAmount, List<BillPeriod> billRecords) {
		// Only the first entry, when it is not a header, gets its account records loaded; outcome
		// amounts are summed as a double, so 12.5 and 30 become "42.5". Every later entry has its
		// expanded flag reset from containsItem.
		int counter = billRecords.size();
		if (counter > 0) {
			for (int i = 0; i < counter; i++) {
				if (i == 0) {
					BillPeriod temp = billRecords.get(0);
					if (temp.isItemHeader())
						continue;
					MyMoneyManager.getInstance();
					List<AccountRecord> info_AccountsRecords = MyMoneyManager.queryRecords(billPeriod, savingType, totalAmount, temp);

					double sum = 0;
					for (AccountRecord _temp : info_AccountsRecords) {
						if(_temp.getTransactionType().trim().equals("outcome")){
							sum += activity.parseAmount(_temp.getMoney());
						}
					}
					temp.setBillMoneyOfNotFormed(String.valueOf(sum));
					temp.setBillChildItems(info_AccountsRecords);
				} else {
					BillPeriod temp = billRecords.get(i);
					MyMoneyManager.getInstance();
					temp.setExpanded(MyMoneyManager.containsItem(activity.cardInfo,temp.getBillPeriod()));
				}
			}
		}

	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast succeeds only when the task is executed with an actual String[] as its params
		// array.
		return loadBillRecords((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object bankIds) {
		List<BillPeriod> _bankIds = (List<BillPeriod>) bankIds;
		// The adapter is created once and then reused with the new groups; previous-month mode is
		// on when getMCardReal() is 0.
		if (this.activity.primaryAdapter == null) {
			this.activity.primaryAdapter = new CardBillAdapter(this.activity,
					_bankIds);
			this.activity.primaryAdapter
					.setPreviousMonthMode(activity.cardInfo.getMCardReal() == 0);
			this.activity.expandableList
					.setAdapter(this.activity.primaryAdapter);
			if (this.activity.primaryAdapter.getGroupCount() > 0)
				this.activity.expandableList.expandGroup(0);
		} else {
			this.activity.expandableList
					.setAdapter(this.activity.primaryAdapter);
			this.activity.primaryAdapter
					.setPreviousMonthMode(activity.cardInfo.getMCardReal() == 0);
			this.activity.primaryAdapter.setGroups(_bankIds);//更新大列表
			if (this.activity.primaryAdapter.getGroupCount() > 0) {
				this.activity.expandableList.expandGroup(0);
			}
		}
		// cardHandler receives 100 when the list has groups and 101 when it is empty.
		if (this.activity.primaryAdapter.getGroupCount() > 0) {
			this.activity.cardHandler.sendEmptyMessage(100);
		} else {
			this.activity.cardHandler.sendEmptyMessage(101);
		}
		// The static needRefresh flag is cleared before the broadcast, so each time it is set
		// yields one refresh broadcast.
		if (DallanexCardSettingActivity.needRefresh) {
			DallanexCardSettingActivity.needRefresh = false;
			Intent _intent = new Intent();
			_intent.setAction("refresh_card_list_action");
			this.activity.sendBroadcast(_intent);
		}
		MyMoneyManager.getInstance();
		// When updateCurrentBill yields null, visaBill falls back to a new period dated today, so
		// it is not null when updateCreditView runs.
		this.activity.visaBill = MyMoneyManager.updateCurrentBill(this.activity.cardInfo.getCategory(),
				this.activity.cardInfo.getPeriod(),
				this.activity.cardInfo.getCardNumber(), this.activity.cardInfo);
		if (this.activity.visaBill == null) {
			this.activity.visaBill = new BillPeriod(this.activity.cardInfo.getCardNumber(),
					DateUtil.getToday(), this.activity.cardInfo.getBillDay(), this.activity.cardInfo.getRepayDay());
		}
		
		DallanexCardDetailActivity.updateCreditView(this.activity, this.activity.cardInfo.getTheme().equals("gray"));
		if (this.activity.dialogTwo != null) {
			this.activity.dialogTwo.dismissDialog();
			this.activity.dialogTwo = null;
		}
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is kept in activity.dialogTwo so that onPostExecute can dismiss and clear it.
		this.activity.dialogTwo = new CancelableDialog(this.activity,this.activity.getString(R.string.loading));
		this.activity.dialogTwo.setCancelable(Boolean.valueOf(false));
		this.activity.dialogTwo.show();
	}
}
