/*
 * Singleton facade over the money database: most public methods forward unchanged to the
 * MyMoneyDBHelper held in dao, and a few build or refresh bill periods (BillPeriod).
 * updateCurrentBill fetches the period list through queryCurrentBill and inserts a current period
 * when none exists. It then adjusts repay states in the database and fills derived fields through
 * calcLeftAccountBill and fillRepayInfo. refreshPeriod clears a repaid flag and, when the newest
 * period is in state 1, rolls it a month ahead with fillPeriodDates and stores it. Dates are
 * handled as "yyyy-MM-dd" strings throughout, and the code relies on that fixed width when it
 * takes substrings.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.BillSummary;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 管理卡账管理模块的所有数据库操作
 * 
 */
public final class MyMoneyDbManager extends ContextHolder {

	/**
	 * Created when the class loads; every getInstance call returns this same object whatever
	 * context it is given.
	 */
	private static MyMoneyDbManager instance = new MyMoneyDbManager();
	/**
	 * Formats today's date in the same yyyy-MM-dd form as the stored bill and repay dates, so
	 * daysBetween compares like with like.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Built once, when the instance is constructed, from whatever appContext holds at that moment;
	 * later getInstance calls change appContext but do not rebuild the helper.
	 */
	private MyMoneyDBHelper dao = new MyMoneyDBHelper(appContext);

	/**
	 * 获取卡账管理数据库管理器对象
	 * 
	 * @param context
	 *            上下文对象
	 * @return 一个卡数据库管理器对象
	 */
	public static MyMoneyDbManager getInstance(Context context) {
		// Overwrites the context shared through ContextHolder on every call, before returning the
		// shared instance.
		appContext = context;
		return instance;
	}

	/** The money database that this manager reads and writes. */
	public MyMoneyDBHelper getHelper() {
		return dao;
	}

	public int getRecordCount() {
		return dao.getRecordCount();
	}

	public int getBillCount() {
		return dao.getBillCount();
	}

	public long deleteRecord(long recordId) {
		return dao.deleteRecord(recordId);

	}

	public long addBill(BillRecord record) {
		return dao.addBill(record);

	}

	public long addRecord(AccountRecord record) {
		return dao.addRecord(record);

	}

	public long updateRecord(AccountRecord record) {
		return dao.updateRecord(record);
	}

	public long addTemplate(CardTemplate template) {
		return dao.addTemplate(template);

	}

	/**
	 * 计算未出账单的消费金额
	 */
	private static void fillRepayInfo(BillPeriod nextBill, String repaymentPhone) {

		// The bank name comes from the period's remark, which updateCurrentBill sets to bankId
		// when it creates a period.
		String bankName = nextBill.getRemark();
		CardBean cardBean = null;

		// With a repayment phone, the card is found by phone and bank name. Otherwise it is found
		// by the period's card key and, if that card carries a note, found again by note and card
		// number.
		if (StringUtil.isNotEmpty(repaymentPhone)) {
			CardDao.init();
			cardBean = CardDao.findCard(repaymentPhone, bankName);
		} else {
			CardDao.init();
			String cardKey = nextBill.getCardKey();
			cardBean = CardDao.findCardByKey(cardKey);
			if (cardBean != null && StringUtil.isNotEmpty(cardBean.getNote())) {
				CardDao.init();
				cardBean = CardDao.findCard(cardBean.getNote(),
						cardBean.getCardNumber());
			}
		}

		// When no card is found, the unbilled amount is "0.00" rather than null, so callers can
		// always display it.
		if (cardBean == null) {
			nextBill.setBillMoneyOfNotFormed("0.00");
		} else {
			// Sums the card's account records that fall inside this period, using the card number,
			// note and source of the matched card.
			double accountTotalMoney = MyMoneyManager.getInstance().sumRecords(
					cardBean.getCardNumber(), cardBean.getNote(),
					cardBean.getFrom(), nextBill);
			DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
			// The pattern always gives two decimals, for example 12.5 becomes "12.50" and 3
			// becomes "3.00".
			String accountMoney = decimalFormat.format(accountTotalMoney);
			nextBill.setBillMoneyOfNotFormed(accountMoney);
		}

	}

	/**
	 * 将账单日、还款日顺延一个月，并重置还款信息和账单期
	 * 
	 * @param nextBill
	 *            要生成的下一期账单
	 */
	public static void fillPeriodDates(BillPeriod nextBill) {

		// A new period starts with fixed repayment figures: minimum "-1.00", repaid "0" and
		// remaining "-0.00".
		nextBill.setMinRepayMoney("-1.00");
		nextBill.setRepayMoney("0");
		nextBill.setRestRepayMoney("-0.00");

		// repayDate stays empty when the stored value is null, blank or not three dash-separated
		// parts; a non-numeric part makes Integer.parseInt throw NumberFormatException out of this
		// method.
		String repayDate = "";
		if (nextBill.getRepayDate() != null
				&& !nextBill.getRepayDate().trim().equals("")) {
			String[] strs = nextBill.getRepayDate().split("-");
			if (strs.length == 3) {
				int year = Integer.parseInt(strs[0]);
				int month = Integer.parseInt(strs[1]);
				int date = Integer.parseInt(strs[2]);
				// Moves one month ahead with year carry and keeps the day unchanged, for example
				// YYYY-12-25 becomes (YYYY+1)-01-25 and YYYY-03-05 becomes YYYY-04-05.
				if (month == 12) {
					month = 1;
					year++;
				} else {
					month++;
				}
				StringBuilder sb = new StringBuilder();
				sb.append(year);
				sb.append("-");
				// Month and day are zero-padded so the result keeps the fixed yyyy-MM-dd width
				// that the substring calls elsewhere depend on.
				if (month < 10) {
					sb.append("0" + month);
				} else {
					sb.append(month);
				}
				sb.append("-");
				if (date < 10) {
					sb.append("0" + date);
				} else {
					sb.append(date);
				}
				repayDate = sb.toString();
			}
		}
		// The new period has no repay time and starts in repay state 0.
		nextBill.setRepayDate(repayDate);
		nextBill.setRepayTime("");
		nextBill.setRepayState(0);

		// The bill date is rolled forward by the same rule as the repay date, and it is also left
		// empty when its input is unusable.
		String nextBillDate = "";
		if (nextBill.getBillDate() != null
				&& !nextBill.getBillDate().trim().equals("")) {
			String[] strs = nextBill.getBillDate().split("-");
			if (strs.length == 3) {
				int year = Integer.parseInt(strs[0]);
				int month = Integer.parseInt(strs[1]);
				int date = Integer.parseInt(strs[2]);
				if (month == 12) {
					month = 1;
					year++;
				} else {
					month++;
				}
				StringBuilder sb = new StringBuilder();
				sb.append(year);
				sb.append("-");
				if (month < 10) {
					sb.append("0" + month);
				} else {
					sb.append(month);
				}
				sb.append("-");
				if (date < 10) {
					sb.append("0" + date);
				} else {
					sb.append(date);
				}
				nextBillDate = sb.toString();
			}
		}
		nextBill.setBillDate(nextBillDate);
		// Start and end times are derived from the new bill date through DateUtil, so they must be
		// set after setBillDate.
		nextBill.setStartTime(DateUtil.getPreviousPeriodEnd(nextBill.getBillDate()));
		nextBill.setEndTime(DateUtil.getPreviousPeriodStart(nextBill.getBillDate()));

		// Cuts off the day part, for example "YYYY-04-25" becomes "YYYY-04". An empty bill date
		// gives lastIndexOf -1, and substring then throws StringIndexOutOfBoundsException.
		String billPeriod = nextBill.getBillDate();
		billPeriod = billPeriod.substring(0, billPeriod.lastIndexOf("-"));
		billPeriod.replace("-", "");

		nextBill.setBillPeriod(billPeriod);

		// The signature over the period and card key is stored as the bill money remark. If
		// signing throws, the exception is printed and the remark keeps its previous value.
		try {
			String hashString = RequestSigner.signFields(new String[] {
					billPeriod, nextBill.getCardKey() });
			nextBill.setBillMoneyRemark(hashString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BillPeriod getCurrentBill(String bankId, String cardNumber,
			String cardSignature, CardBean bean) {

		// Takes the first element of queryCurrentBill's list, so get(0) throws if the query
		// returns an empty list.
		return queryCurrentBill(bankId, cardNumber, cardSignature, bean).get(0);
	}

	/**
	 * 查询账单期列表，第一项为当期账单
	 */
	private ArrayList<BillPeriod> queryCurrentBill(String bankId,
			String cardNumber, String cardSignature, CardBean bean) {

		// Both keys are "yyyy-MM" prefixes built from the card's bill day. billDay comes from
		// DateUtil.getPeriodBillDate and curBill from DateUtil.getCurrentPeriodDate, and both are
		// passed to dao.queryBillPeriods.
		int billDate = bean.getBillDate();
		bean.getRepayDate();
		String periodBillDate = DateUtil.getPeriodBillDate(billDate);
		String billDay = periodBillDate.substring(0, 7);
		int currentBillDate = bean.getBillDate();
		bean.getRepayDate();
		String currentDay = DateUtil.getCurrentPeriodDate(currentBillDate);
		String curBill = currentDay.substring(0, 7);

		ArrayList<BillPeriod> periods = dao.queryBillPeriods(bankId, cardNumber,
				cardSignature, curBill, billDay);
		return periods;
	}

	/**
	 * 设置还款剩余天数、免息期和距出账单天数
	 * 
	 * @param nextBill
	 *            具体一期的数据
	 */
	private void calcLeftAccountBill(BillPeriod nextBill) {

		// Once the bill date is today or past (daysFromToday <= 0), any repay state other than 1
		// or 2 is reset to 0, both on the object and in the database through MyMoneyManager.
		if (DateUtil.daysFromToday(nextBill.getBillDate()) <= 0) {
			if (nextBill.getRepayState() != 1
					&& nextBill.getRepayState() != 2) {
				nextBill.setRepayState(0);

				MyMoneyManager.getInstance().resetRepayState(
						nextBill.getCardKey(), String.valueOf(nextBill.getId()));
			}
		}

		int days = 0;
		String billDate = nextBill.getBillDate();
		String repayDate = nextBill.getRepayDate();

		// leftDaysToRepayDate is the number of days from today to the repay date. It is 0 when
		// either date is null.
		if (billDate != null && repayDate != null) {
			days = DateUtil.daysFromToday(repayDate);
			Log.d("DEBUG", "MyMoneyDBManager - getDateInterval - 还款天参数：repayDate= \t "
					+ repayDate + "\t days = \t" + days);
		}

		nextBill.setLeftDaysToRepayDate(days);

		// 免息期：以天为单位，计算从今天到下一个还款日的天数
		int freeDays = 0;
		String periodBillDate = nextBill.getBillDate();
		String periodRepayDate = nextBill.getRepayDate();

		if (periodBillDate != null && periodRepayDate != null) {

			// The day of month is read from the third dash-separated part, so both dates must be
			// in yyyy-MM-dd form or parsing fails.
			int billDay = Integer.parseInt(periodBillDate.split("-")[2]);
			int repayDay = Integer.parseInt(periodRepayDate.split("-")[2]);

			Calendar calendar = Calendar.getInstance();
			// A bill day of 0 or less falls back to the day count of AppState's current month,
			// which is that month's last day.
			int formalBillDayOfThisMonth = (billDay > 0 ? billDay : DateUtil
					.daysInMonth(AppState.currentYear, AppState.currentMonth));
			// The repay day is resolved from the bill day and the raw repay day by
			// DateUtil.resolveDayOffset, and it is reused for whichever month is chosen below.
			int formalRepayDayOfThisMonth = DateUtil.resolveDayOffset(billDay,
					repayDay);
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH) + 1;// 返回过的是0~11
			int currentDay = calendar.get(Calendar.DATE);
			String resolvedBillDate = formatDate(currentYear, currentMonth,
					formalBillDayOfThisMonth);
			String resolvedRepayDate = formatDate(currentYear, currentMonth,
					formalRepayDayOfThisMonth);
			String currentDate = formatDate(currentYear, currentMonth,
					currentDay);

			// The sign of daysBetween between this month's repay and bill dates picks the case. In
			// the first case both dates move a month ahead only when daysBetween(today, bill date)
			// is non-negative. In the other case the repay date is put one month ahead, or two
			// when the bill day is on or before today, and the bill date one month ahead.
			if (DateUtil.daysBetween(resolvedRepayDate, resolvedBillDate) >= 0) {
				if (DateUtil.daysBetween(currentDate, resolvedBillDate) >= 0) {

					// Month roll with year carry: December goes to January of the next year.
					if (currentMonth < 12) {
						currentMonth++;
					} else {
						currentMonth = 1;
						currentYear++;
					}
					resolvedBillDate = formatDate(currentYear, currentMonth,
							formalBillDayOfThisMonth);
					resolvedRepayDate = formatDate(currentYear, currentMonth,
							formalRepayDayOfThisMonth);
				}
			} else {
				formatDate(currentYear, currentMonth, formalBillDayOfThisMonth);
				if (currentMonth < 12) {
					currentMonth++;
				} else {
					currentMonth = 1;
					currentYear++;
				}
				if (formalBillDayOfThisMonth <= currentDay) {
					resolvedBillDate = formatDate(currentYear, currentMonth,
							formalBillDayOfThisMonth);

					currentMonth++;
				}
				resolvedRepayDate = formatDate(currentYear, currentMonth,
						formalRepayDayOfThisMonth);
			}

			String bill = nextBill.getBillPeriodMonth();
			// The interest-free period is the number of days from today to the repay date chosen
			// above. It is logged with the inputs it came from.
			freeDays = DateUtil.daysFromToday(resolvedRepayDate);

			Log.d("DEBUG", "恒定的免息期：从 " + resolvedRepayDate + " 到今天， 免息期 " + freeDays);
			Log.d("DEBUG", "getFreeDutyDays - 账单日： \t " + nextBill.getBillDate()
					+ "\t还款日： \t " + nextBill.getRepayDate() + "\t 当前日： \t "
					+ dateFormat.format(new Date()) + "\t 账期月 \t " + bill
					+ "\t 免息期 \t " + freeDays);
		}

		// freeDays stays 0 when either stored date is null.
		nextBill.setInterestFreeDays(freeDays);

		String storedBillDate = nextBill.getBillDate();

		// leftDaysToBillDate is computed by DateUtil.daysBetween from the stored bill date and
		// today's date, formatted as yyyy-MM-dd.
		int daysToBillDate = DateUtil.daysBetween(storedBillDate, dateFormat
				.format(new Date()));
		Log.d("DEBUG", "MyMoneyDBManager - calLeftAccountBill - 距出账单：billDate= \t "
				+ storedBillDate + "\t days = \t" + daysToBillDate);
		nextBill.setLeftDaysToBillDate(daysToBillDate);

		// A period of form "yyyy-MM" is split into year (characters 0 to 4) and month (characters
		// 5 to 7). A period without a dash is left unsplit.
		if (nextBill.getBillPeriod() != null
				&& nextBill.getBillPeriod().contains("-")) {
			nextBill.setBillPeriodYear(nextBill.getBillPeriod().substring(0, 4));
			nextBill.setBillPeriodMonth(nextBill.getBillPeriod()
					.substring(5, 7));
		}

	}

	/**
	 * 更新并返回当期账单
	 */
	public BillPeriod updateCurrentBill(String bankId, String cardNumber,
			String cardSignature, CardBean bean) {

		int billDate = bean.getBillDate();
		bean.getRepayDate();
		// Today is compared against this date below to decide whether the start period has come
		// due.
		String currentPeriodDate = DateUtil.getCurrentPeriodDate(billDate);
		ArrayList<BillPeriod> periods = queryCurrentBill(bankId, cardNumber,
				cardSignature, bean);

		// queryCurrentBill's list must hold at least two entries: index 0 is the current period
		// and index 1 the start period, and either may be null.
		BillPeriod currentBill = periods.get(0);
		BillPeriod startPeriod = periods.get(1);
		// A missing current period is built from the card's key, bill day and repay day, stored
		// with remark bankId and next period cardNumber, and inserted. It gets state 3 only when
		// there is no start period either.
		if (currentBill == null) {

			currentBill = new BillPeriod(bean.getCardKey(), bean.getBillDate(),
					bean.getRepayDate());
			if (startPeriod == null) {
				currentBill.setRepayState(3);
			}
			currentBill.setRemark(bankId);
			currentBill.setNextPeriod(cardNumber);

			insertBillPeriod(currentBill);
		}

		// A stored start period in state 3 is reset to 0, both in memory and in the database,
		// before the checks below.
		if (startPeriod != null && startPeriod.getRepayState() == 3) {
			startPeriod.setRepayState(0);

			dao.resetRepayState(startPeriod.getCardKey(),
					String.valueOf(startPeriod.getId()));

		}

		// For a start period not in state 1, once the current period date is reached it moves to
		// state 2 and is flagged repaid in the database. Its days are then recalculated, and the
		// unbilled amount worked out on currentBill is copied onto it.
		if (startPeriod != null
				&& startPeriod.getRepayState() != 1) {

			if (DateUtil.daysFromToday(currentPeriodDate) <= 0) {
				startPeriod.setRepayState(2);
				dao.markBillRepaid(startPeriod.getCardKey(),
						String.valueOf(startPeriod.getId()), true);

			}

			calcLeftAccountBill(startPeriod);
			fillRepayInfo(currentBill, cardNumber);
			startPeriod.setBillMoneyOfNotFormed(currentBill
					.getBillMoneyOfNotFormed());
		} else {

			if (startPeriod != null && startPeriod.getRepayState() == 3) {
				startPeriod.setRepayState(0);
			}

			// With no start period, or one in state 1, the current period gets the derived fields
			// and becomes the result.
			calcLeftAccountBill(currentBill);
			fillRepayInfo(currentBill, cardNumber);
			currentBill.setBillMoneyOfNotFormed(currentBill
					.getBillMoneyOfNotFormed());
			startPeriod = currentBill;

		}

		// Returns the start period when one exists and is not in state 1, otherwise the current
		// period.
		return startPeriod;

	}

	/**
	 * 查询卡片的下一账单期
	 */
	BillPeriod getNewBillPeriod(CardBean bean) {
		// Maps card fields onto the helper's parameters: card number as bankId, card key as
		// signature, note as cardNumber, plus the "yyyy-MM" prefix of the period bill date as the
		// start month.
		int billDate = bean.getBillDate();
		bean.getRepayDate();
		String bankId = bean.getCardNumber();
		String cardSignature = bean.getCardKey();
		String cardNumber = bean.getNote();
		String periodBillDate = DateUtil.getPeriodBillDate(billDate);
		String startDate = periodBillDate.substring(0, 7);
		return dao.getNewBillPeriod(bankId, cardNumber, cardSignature, startDate);
	}

	public LinkedList<BillSummary> getCardMoneySummaries() {
		return dao.getCardMoneySummaries();
	}

	public void deleteBillById(String billId) {
		dao.deleteBillById(billId);
	}

	public LinkedList<BillRecord> getBillDataList() {
		return dao.getBillDataList();
	}

	/**
	 * 清除还款标记，并重新生成下一账单期
	 */
	public void refreshPeriod(String bankId, String cardNumber,
			String cardSignature, String billId) {

		// The repaid flag for this billId is cleared before the newest period is fetched.
		dao.markBillRepaid("", billId, false);

		// Only when the newest period is in state 1 is it rolled a month ahead and inserted as a
		// new row; otherwise no period is added.
		BillPeriod nextPeriod = dao.getNewBillDate(bankId, cardNumber,
				cardSignature);
		if (nextPeriod != null
				&& nextPeriod.getRepayState() == 1) {
			fillPeriodDates(nextPeriod);
			dao.insertBillPeriod(nextPeriod);
			Log.d("DEBUG", "生成 后 新的MyMoneyBillPeriodBean为： "
					+ nextPeriod.toString());
		}

	}

	public void deleteCardBillPeriods(String cardSignature, String bankId,
			String number) {

		dao.deleteCardBillPeriods(cardSignature, bankId, number);
	}

	public void updateTransType(String recordId, String comment, String transType) {

		dao.updateTransType(recordId, comment, transType);

	}

	public void updateRepayDate(String bankId, String cardNumber, String repayDate,
			String period) {

		dao.updateRepayDate(bankId, cardNumber, repayDate, period);

	}

	public void updateRecordListState(ArrayList<AccountRecord> records) {

		dao.updateRecordListState(records);

	}

	/**
	 * Counts periods by card signature alone; the overload below also narrows by bank and card
	 * number.
	 */
	public long getBillPeriodCount(String cardSignature) {
		return dao.getBillPeriodCount(cardSignature);
	}

	public long getBillPeriodCount(String cardSignature, String bankId,
			String cardNumber) {
		return dao.getBillPeriodCount(cardSignature, bankId, cardNumber);
	}

	public void addBillDates(List<BillPeriod> netBills) {
		dao.addBillDates(netBills);
	}

	public void groupBillDates(Map<String, List<CardBean>> userCardList) {

		dao.groupBillDates(userCardList);
	}

	public LinkedList<String> getRecordYearMonthList(RecordQuery condition) {
		return dao.getRecordYearMonthList(condition);
	}

	/**
	 * 从数据库查询模板列表
	 */
	public LinkedList<CardTemplate> queryTemplates(CardInfo accountType) {

		return dao.queryTemplateList(accountType);
	}

	public ArrayList<String> getTemplateVersions(ArrayList<CardTemplate> templates) {
		return dao.getVersionList(templates);
	}

	/**
	 * 按查询条件获取账单列表
	 * 
	 * @param condition
	 *            查询条件
	 */
	public LinkedList<BillRecord> queryBills(BillQuery condition) {
		return dao.queryBills(condition);
	}

	public LinkedList<AccountRecord> queryCreditRecords(String bankId,
			String cardNumber, long cardFrom, BillPeriod billPeriod) {
		return dao
				.queryCreditRecords(bankId, cardNumber, cardFrom, billPeriod);
	}

	public List<AccountRecord> queryCardRecords(String beginDate, CardBean card,
			String bankId) {
		// Forwards to the helper's next-term query with the same arguments in the same order.
		return dao.queryNextTermRecords(beginDate, card, bankId);
	}

	public int countTemplateRecordsAndBills(ArrayList<Long> ids) {
		return dao.countTemplateRecordsAndBills(ids);

	}

	public AccountRecord getRecordByCard(CardBean bankBean) {
		// Returns the helper's latest record for the card, not a list.
		return dao.getLatestRecordByCard(bankBean);
	}

	public List<AccountRecord> getRecordListByCard(CardBean bankBean) {
		return dao.getRecordListByCard(bankBean);
	}

	public LinkedList<String> queryRecordCurrencyList(RecordQuery condition){
		return dao.queryRecordCurrencyList(condition);
	}

	public LinkedList<String> queryBillYearMonthList(BillQuery condition) {
		return dao.queryBillYearMonthList(condition);
	}

	public LinkedList<AccountRecord> getRecordList(RecordQuery condition) {
		return dao.getRecordList(condition);
	}

	public List<String[]> getBillDateList(String bankId, String cardNumber) {
		return dao.getBillDateList(bankId, cardNumber);
	}

	public List<String[]> getBillDateRows(String bankId, String cardNumber) {
		return dao.getBillDateRows(bankId, cardNumber);
	}

	/**
	 * Builds a zero-padded yyyy-MM-dd string, for example (y, 4, 7) gives "y-04-07". No range
	 * check is applied to year, month or day.
	 */
	private static String formatDate(int y, int m, int d) {
		StringBuilder bld = new StringBuilder();
		bld.append(y).append("-");
		if (m < 10) {
			bld.append("0").append(m).append("-");
		} else {
			bld.append(m).append("-");
		}

		if (d < 10) {
			bld.append("0").append(d);
		} else {
			bld.append(d);
		}
		return bld.toString();
	}

	public String[] getFieldsBySmsId(long smsId) {
		return dao.getFieldsBySmsId(smsId);
	}

	public void addBillPeriodFromBean(BillRecord bill) {

		dao.addBillPeriodFromBean(bill);
	}

	public void deleteRepeatDate() {

		dao.deleteRepeatDate();
	}

	public AccountRecord getRecordData(long recordId) {

		return dao.getRecordData(recordId);
	}

	public void recalculateBillDates(Map<String, List<CardBean>> userCardList) {
		dao.recalculateBillDates(userCardList);
	}

	public String getTemplateVersion() {
		// The template version reported is the highest one stored in the database.
		return dao.queryTemplateMaxVersion();
	}

	public void updatePeriodTimes(String bankId, String cardNumber, String accountPeriod, String waresAccountPeriod) {

		dao.updatePeriodTimes(bankId, cardNumber, accountPeriod, waresAccountPeriod);
	}

	public void updateBillMapping() {

		dao.updateBillMapping();
	}

	public void updateBillComment(String billId, String billComment) {
		dao.updateBillComment(billId, billComment);

	}

	public void updateBillDate(String bankId, String cardNum,
			String billDate, String period) {

		dao.updateBillDate(bankId, cardNum, billDate, period);
	}

	public LinkedList<Double> getIncomeExpenseTotals(RecordQuery condition) {
		return dao.getIncomeExpenseTotals(condition);
	}

	public void updateRecordMapping() {
		dao.updateRecordMapping();
	}

	public long deleteBill(long cardID) {
		return dao.deleteBill(cardID);

	}

	public BillRecord obtainBillBean(CardBean card, String year) {
		return dao.obtainBillBean(card, year);
	}

	public boolean containsBill(CardBean bean, String billDate) {
		// Delegates to the helper's hasBill check for the given card and bill date string.
		return dao.hasBill(bean, billDate);
	}

	public void deleteRecordById(String recordId) {
		dao.deleteRecordById(recordId);

	}

	public void updateRecordComment(String recordId, String recordComment) {

		dao.updateRecordComment(recordId, recordComment);
	}

	public void updateBillDateSignature(String oldSignature, String newSignature) {
		dao.updateBillDateSignature(oldSignature, newSignature);

	}

	public void resetBillBalance(long billPeriodId) {

		dao.resetBillBalance(billPeriodId);
	}

	public void resetRepayState(String cardSignature, String billDateId) {
		dao.resetRepayState(cardSignature, billDateId);
	}

	/**
	 * The batch inserts return the long array produced by the helper for the given list and sync
	 * request.
	 */
	public long[] addBillPeriodBatch(ArrayList<BillPeriod> periodList,
			SyncRequest infoProvider) {
		return dao.addBillPeriodBatch(periodList, infoProvider);
	}

	public long[] addRecordBatch(LinkedList<AccountRecord> records,
			SyncRequest infoProvider) {
		return dao.addRecordBatch(records, infoProvider);
	}

	public long[] addBillBatch(LinkedList<BillRecord> bills,
			boolean isFullUpdate, SyncRequest infoProvider) {
		return dao.addBillBatch(bills, isFullUpdate, infoProvider);

	}

	public void deleteDuplicateBillDates(String bankId, String number) {
		dao.deleteDuplicateBillDates(bankId, number);
	}

	public void updateBillSignature(String oldSignature, String newSignature) {
		dao.updateBillSignature(oldSignature, newSignature);

	}

	public void updateRecordSignature(String oldSignature, String newSignature) {
		dao.updateRecordSignature(oldSignature, newSignature);

	}

	/**
	 * The parameter is the BillSummary in this package, written out in full because the bill
	 * package's BillSummary is imported under the same simple name.
	 */
	public List<BillPeriod> queryBillPeriods(com.zalrorix.dallanex.myMoney.BillSummary condition) {
		return dao.queryBillPeriods(condition);

	}

	public List<Long> queryBillSmsIds(int type, String cardSignature) {

		return dao.queryBillSmsIds(type, cardSignature);
	}

	public void updateBillPeriodBalance(long billDateId, String newBalance, String newDollar,
			String cardSignature, String billDateLuid) {

		dao.updateBillPeriodBalance(billDateId, newBalance, newDollar, cardSignature, billDateLuid);
	}

	/**
	 * Builds a first period from a key and raw bill and repay days. The CardBean overload below
	 * goes to a different helper method.
	 */
	public void addFirstBillPeriod(String key, int billDay, int repayDay) {
		dao.createBillPeriodFromCard(key, billDay, repayDay);
	}

	public void insertBillPeriod(BillPeriod billPeriod) {
		dao.insertBillPeriod(billPeriod);
	}

	public boolean hasBillOnDate(String dateString) {
		return dao.hasBillOnDate(dateString);
	}

	public void addFirstBillPeriod(CardBean card) {
		dao.addFirstBillPeriod(card);
	}

	public void addBillPeriodsFromBills(CardBean bean) {
		dao.addBillPeriodsFromBills(bean);
	}

	public void markCardRecordsRead(CardBean bean) {
		dao.markCardRecordsRead(bean);
	}

	public double sumOutcome(String bankId,String cardNumber,long from,BillPeriod billPeriod){

		return dao.sumOutcome(bankId, cardNumber,from, billPeriod);
	}

	public List<BillPeriod> getAllBillPeriods() {
		return dao.getAllBillPeriods();
	}

	public void deleteBySmsId(String smsId) {
		dao.deleteBySmsId(smsId);
	}

	public void deleteNoBillPeriods(String bankName, String bankCard,
			String noteFrom) {

		dao.deleteNoBillPeriods(bankName, bankCard, noteFrom);

	}

	public void clearAll() {
		// Deletes every row of the bill, bill_date and record tables (a null where clause matches
		// all rows); the tables themselves remain.
		SQLiteDatabase db = dao.getWritableDatabase();
		db.delete("bill", null, null);
		db.delete("bill_date", null, null);
		db.delete("record", null, null);
	}

	public void closeDb() {
		// Closes the helper that every other method here uses.
		dao.close();
	}
}
