/*
 * Manages bank card records: one shared instance wraps a card store and a favorites helper, and
 * most public methods pass straight through to the store. Card reads that go through refreshCards
 * fill each CardBean with amounts from MyMoneyManager bill summaries. For type 1 cards,
 * refreshCards also resolves the current and latest billing periods, the days to period end and to
 * repayment, and the remaining balance. fillBillPeriods walks every card and, through
 * generateRecords and buildRecord, creates placeholder BillPeriod rows for months that have no
 * stored period, then saves them in one batch. The static needUpdate flag decides whether
 * updateCardAccounts overwrites credit limits, and refreshCards clears it after each pass.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.CardRestLimitPrefs;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.bank2.SessionBody;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillSummary;
import com.zalrorix.dallanex.ui.util.DateUtil;

import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 卡消费处理管理类
 */
public final class CardDBManager extends ContextHolder {
	/**
	 * When true, updateCardAccounts copies the latest reported total amount into the card's credit
	 * limit; refreshCards sets it back to false at the end of a pass over a non-null list.
	 */
	public static boolean needUpdate = false;
	/**
	 * Eager singleton created when the class loads; getInstance hands back this same object
	 * whatever context is passed.
	 */
	private static CardDBManager instance = new CardDBManager();
	/**
	 * Card and card-SMS table access; nearly every public method below is a direct call on it.
	 */
	private CardDataDBHelper store;
	/**
	 * Favorites keyed by card number: addCard adds an entry and ensureCardRegistered removes it
	 * once no card uses the number.
	 */
	private FavoriteBankHelper dao;

	private CardDBManager() {
		this.store = new CardDataDBHelper(appContext);
		this.dao = new FavoriteBankHelper(appContext);
	}

	public static CardDBManager getInstance(Context context) {
		// The shared appContext is replaced on every call, so the latest caller's application
		// context is the one that CardRestLimitPrefs later reads in refreshCards.
		appContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * 生成一条填补用的账期实体，账目总概为0，等待真实数据填充。
	 */
	private static BillPeriod buildRecord(CardBean e, int month, int year, int periodMonth, int periodYear) {
		BillPeriod newRecord;
		{
			// 填补账期实体。
			String t = DateUtil.padTwoDigits(month + "");
			int billDate = e.getBillDate();
			StringBuilder sb = new StringBuilder();
			// The period date is written as year-(month-1)-day, and the month is not padded again
			// after the subtraction; e.g. month "03" with bill day 5 gives "<year>-2-" followed by
			// DateUtil's normalized form of 5, and month 1 gives a month part of "0".
			sb.append(year + "").append("-").append(
					Integer.parseInt(t) - 1 + "").append(
					"-").append(
					DateUtil
							.normalizeDayString(billDate
									+ ""));
			String cd = sb.toString();
			newRecord = new BillPeriod(e.getCardKey(), cd, e
					.getBillDate(), e.getRepayDate());
			// Repay state 2 is chosen only when the period is in the current period year and
			// DateUtil.daysBetween, from the current period's bill day to today, is zero or
			// negative; every other case gets state 0.
			if (year == periodYear && DateUtil
					.daysBetween("" + periodYear + "-" + periodMonth
							+ "-" + e.getBillDate(), DateUtil
							.getToday()) <= 0) {
				newRecord.setRepayState(2);
			} else {
				newRecord.setRepayState(0);
			}
			{
				newRecord.setBankId(e.getCardNumber());

				newRecord.setOwner(e.getOwner());

				// The card's note is stored as the next-period value, as recalculate and
				// refreshCards also do for their new periods.
				newRecord
						.setNextPeriod(e.getNote());
			}
		}
		return newRecord;
	}

	/**
	 * 计算余额：额度加账期内进账，减去账期内出账和已扣金额。
	 * 
	 * @param e
	 * @param latestPeriod
	 * @param anchorAccountSpent
	 * @return
	 */
	public static Double calculateBalance(CardBean e,
			BillPeriod latestPeriod, double anchorAccountSpent) {
		// A null card returns 0 at once; for a non-null card latestPeriod must be non-null,
		// because its outcome is overwritten below.
		double rm = 0;
		if (null != e) {
			String bankCardNum = e.getCardNumber();
			String quotaNum = e.getNote();
			int curPeriodBegin = e.getFrom();
			MyMoneyManager mgr = MyMoneyManager.getInstance();
			List<AccountRecord> recs = mgr.queryRecords(bankCardNum,
					quotaNum, curPeriodBegin, latestPeriod);
			double income = 0;
			double outcome = 0;
			if (null != recs) {
				for (AccountRecord rec : recs) {
					if ("".equals(rec.getCurrency())) {
						String m = rec.getMoney();
						// Null or blank amounts count as 0 so parseDouble does not throw; any
						// other non-numeric text still throws NumberFormatException.
						if (null == m || m.trim().equals("")) {
							m = "0";
						}
						double v = Double.parseDouble(m);
						String type = rec.getTransactionType().trim();
						// Transaction types other than "income" and "outcome" are read but add to
						// neither total.
						if (type.equals("income")) {
							income += v;
						} else if (type.equals("outcome")) {
							outcome += v;
						}
					}
				}
			}
			// Side effect: the period's outcome field is replaced by the summed outgoing amount
			// with two decimals, e.g. 12.5 becomes "12.50".
			latestPeriod.setOutcome(
					new DecimalFormat("0.00").format(outcome));
			// An empty credit limit is read as 0.00; a non-numeric limit throws.
			double furtherQuota = Double
					.parseDouble(StringUtil
							.isNotEmpty(e.getCreditLimit()) ? e
							.getCreditLimit() : "0.00");
			// Worked example: limit 5000, income 200, outcome 1200 and anchorAccountSpent 300 give
			// 5000 + 200 - 1200 - 300 = 3700. The result can go negative, and both callers clamp
			// it to 0.
			rm = income + furtherQuota - outcome - anchorAccountSpent;
		}
		return rm;
	}

	/**
	 * 根据账期更新卡的账单信息，并计算距还款日的天数。
	 */
	private static void updateBillingDates(BillPeriod curPeriod, CardBean e) {
		// repayMonth starts at 1 and is replaced on most branches. Where a branch only increments
		// y for December, it stays 1, which gives January of the next year.
		int repayMonth = 1;
		// Keeps everything after the first '-', so a period date shaped "yyyy-05-10" is stored as
		// "05-10".
		e.setLastBillDate(curPeriod.getPeriodDate().substring(curPeriod.getPeriodDate()
				.indexOf("-") + 1));
		e.setDeductAmount(curPeriod.getRepayMoney());
		e.setPeriodInfo(curPeriod.getBillMoneyRemark());
		// 账期结束日距今天数
		e.setDaysToPeriodEnd(DateUtil.daysFromToday(curPeriod
						.getEndDate()));
		// 获取每月账单日，还款日。
		int pbd = e.getBillDate();
		int prd = e.getRepayDate();
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int today = cal.get(Calendar.DATE);
		int d;
		// A bill day of 0 or less falls back to the number of days in the month given by
		// AppState.currentYear and AppState.currentMonth.
		if (pbd > 0) {
			d = pbd;
		} else {
			d = DateUtil.daysInMonth(AppState.currentYear, AppState.currentMonth);
		}
		// rd is first resolved against the current month; several branches below recompute it for
		// the shifted or following month.
		int rd = DateUtil.resolveDayInMonth(pbd, prd, m);
		// 账单日已过则进入下一个月
		if (d <= today) {
			if (m == 12) {
				y++;
				m = 1;
			} else {
				m++;
			}
		}
		DateUtil.buildDate(y, m, d, pbd == 0);
		// The branch table below runs only when a day is unset or the repay day is fewer than 15
		// days after the bill day; otherwise repayment falls in month m on the first resolved rd.
		if (pbd <= 0 || prd <= 0 || prd - pbd < 15) {
			// A repay day 1 to 14 days after the bill day puts repayment in the month after m.
			if (pbd > 0 && prd > 0 && prd - pbd > 0 && prd - pbd < 15) {
				rd = DateUtil.resolveDayInMonth(pbd, prd, m);
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
			} else if (pbd == 0 && prd < 0) {
				rd = pbd - prd;
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
			} else if (pbd == 0) {
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
				rd = DateUtil.resolveDayInMonth(pbd, prd, repayMonth);
			} else if (pbd > 0 && prd == 0 && m == 2 && pbd + 13 > 28) {
				rd = DateUtil.resolveDayInMonth(pbd, prd, m);
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
			} else if (pbd > 0 && prd == 0 && m == 2 && pbd + 13 <= 28) {
				rd = DateUtil.resolveDayInMonth(pbd, prd, m);
				System.out.println("===5====");
				repayMonth = m;
			} else if (pbd > 0 && prd == 0 && !"".contains(String.valueOf(m)) && pbd + 15 >= 30) {
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
				rd = DateUtil.resolveDayInMonth(pbd, prd, repayMonth);
			} else if (pbd > 0 && prd == 0 && !"".contains(String.valueOf(m)) && pbd + 15 < 30) {
				rd = DateUtil.resolveDayInMonth(pbd, prd, m);
				repayMonth = m;
			} else if (pbd > 0 && prd == 0 && "".contains(String.valueOf(m)) && pbd + 15 >= 31) {
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
				rd = DateUtil.resolveDayInMonth(pbd, prd, repayMonth);
			} else if (pbd > 0 && prd == 0 && "".contains(String.valueOf(m)) && pbd + 15 < 31) {
				rd = DateUtil.resolveDayInMonth(pbd, prd, m);
				repayMonth = m;
			} else if (prd >= 0 && prd - pbd <= 0) {
				rd = DateUtil.resolveDayInMonth(pbd, prd, m);
				if (m == 12) {
					y++;
				} else {
					repayMonth = m + 1;
				}
			} else if ((prd >= 0 || pbd <= 0 || Math.abs(prd) >= 15)
					&& prd < 0 && pbd > 0 && Math.abs(prd) >= 15) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(y, m - 1, 1);
				int newRd = calendar.getActualMaximum(Calendar.DATE);
				if (pbd - prd <= newRd) {
					rd = pbd - prd;
					repayMonth = m;
				} else {
					rd = pbd - prd - newRd;
					if (m == 12) {
						y++;
					} else {
						repayMonth = m + 1;
					}
				}
			} else {
				repayMonth = m;
			}
		} else {
			repayMonth = m;
		}

		// The chosen year, month and day form the repayment date, and its distance from today
		// becomes the card's days-to-repay.
		String rP = DateUtil
				.formatDateString(y, repayMonth, rd);
		// 距还款日的天数
		e.setDaysToRepay(DateUtil.daysFromToday(rP));
	}

	/**
	 * 重新计算卡的当期账期、当期金额和余额。
	 * 
	 * @param c
	 */
	public static void recalculate(CardBean c) {
		BillPeriod latestPeriodQuota;
		// 该卡的当期账期表项。
		{
			MyMoneyManager mgr = MyMoneyManager.getInstance();
			latestPeriodQuota = mgr.findInfo(c.getCardNumber(), c.getNote(),
					c.getCardKey(), c);
		}
		// A card with no stored period gets a new one built from its key, bill day and repay day,
		// and it is saved before use so later lookups find it.
		if (null == latestPeriodQuota) {
			// 空，就新创建一个。
			latestPeriodQuota = new BillPeriod(c.getCardKey(),
					c.getBillDate(), c.getRepayDate());
			latestPeriodQuota.setBankId(c.getCardNumber());
			latestPeriodQuota.setNextPeriod(c.getNote());
			latestPeriodQuota.setOwner(c.getOwner());
			// 并存入数据库中。
			{
				MyMoneyManager mgr = MyMoneyManager.getInstance();
				mgr.saveInfo(latestPeriodQuota);

			}
		}
		// The card's last bill date, deduct amount, period info and day counts all come from this
		// period before the amounts are recomputed.
		updateBillingDates(latestPeriodQuota, c);
		{
			// 累加账期开始以来的所有帐目金额。
			double sum = 0;
			// Every record since the period start is summed with no sign by transaction type; null
			// or blank amounts are skipped.
			String startDate = latestPeriodQuota.getStartDate();
			{
				MyMoneyManager mgr = MyMoneyManager.getInstance();
				List<AccountRecord> accs = mgr.queryNextTermRecords(startDate, c, c
						.getCardNumber());
				for (AccountRecord acc : accs) {
					String m = acc.getMoney();
					if (null != m && !m.trim().equals("")) {
						double v = Double.parseDouble(m);

						sum += v;
					}
				}

			}
			c.setCurrentAmount(sum);

		}

		// 计算“余额”数额
		double rm = calculateBalance(c, latestPeriodQuota, 0);
		// A negative balance is stored as 0.
		if (rm < 0) {
			rm = 0;
		}

		c.setRemain(rm);
	}

	/**
	 * 刷新卡片信息
	 * 
	 * @param cards
	 */
	private void refreshCards(List<CardBean> cards) {
		// A null list returns early and leaves needUpdate unchanged.
		if (null == cards)
			return;
		MyMoneyManager mgr = MyMoneyManager.getInstance();
		// The bill summaries are read once and matched against every card in the list.
		List<BillSummary> bills = mgr.getMoneyItems();
		BillSummary bill;
		for (CardBean e : cards) {
			if (null != e) {
				boolean matchFlag = false;
				bill = null;
				// Cards whose from value is neither 128 nor 8192 take the first summary whose bank
				// id equals the card number parsed as an int and whose card number equals the
				// note; a non-numeric card number makes parseInt throw.
				if (e.getFrom() != 128 && e.getFrom() != 8192) {
					// 取得帐目表中该“账户”对应的账目总概
					for (BillSummary b : bills) {
						if ((b.getBankId() == Integer.parseInt(e
								.getCardNumber()))
								&& e.getNote().equals(b.getCardNumber())) {
							bill = b;
							matchFlag = true;
							break;
						}
					}
				} else {
					// For from 128 or 8192, a fresh summary accumulates amounts across matches;
					// its bank id, signature, card number and read state end up copied from the
					// last summary visited.
					BillSummary total = new BillSummary();
					bill = total;
					double totalPayAmount = 0;
					double totalTransOutAmount = 0;
					double totalTransInToAmount = 0;
					double totalChargeAmount = 0;
					for (BillSummary b : bills) {
						total.setBankId(b.getBankId());
						total.setCardSignature(b.getCardSignature());
						total.setCardNumber(b.getCardNumber());
						total.setReadState(b.getReadState());
						// With a note, a summary's amounts are added for each signature from
						// getCardSigsByNumber that equals the summary's signature, and again when
						// bank id and card number match directly.
						if (StringUtil.isNotEmpty(e
								.getNote())) {

							for (String name : getCardSigsByNumber(e.getNote(), e.getCardNumber())) {
								if (name.equals(b.getCardSignature())) {
									totalPayAmount += b.getTotalOutcome();
									totalTransOutAmount += b.getMonthOutcome();
									totalTransInToAmount += b.getMonthIncome();
									totalChargeAmount += b.getTotalIncome();
									matchFlag = true;
								}
							}
							if ((b.getBankId() == Integer.parseInt(e
									.getCardNumber()))
									&& e.getNote().equals(b.getCardNumber())) {
								totalPayAmount += b.getTotalOutcome();
								totalTransOutAmount += b.getMonthOutcome();
								totalTransInToAmount += b.getMonthIncome();
								totalChargeAmount += b.getTotalIncome();
								matchFlag = true;
							}

							total.setTotalOutcome(totalPayAmount);
							total.setMonthOutcome(totalTransOutAmount);
							total.setMonthIncome(totalTransInToAmount);
							total.setTotalIncome(totalChargeAmount);
						} else {
							// Without a note, the first summary whose signature equals the card
							// key is used as it is, and the search stops.
							if (e.getCardKey()
									.equals(b.getCardSignature())) {
								bill = b;
								matchFlag = true;
								break;
							}
						}
					}
				}
				// With no match, all four amounts come from a new BillSummary's defaults.
				if (!matchFlag) {
					bill = new BillSummary();
				}

				e.setPayAmount(bill.getTotalOutcome());
				e.setTransOutAmount(bill.getMonthOutcome());
				e.setTransInAmount(bill.getMonthIncome());
				e.setChargeAmount(bill.getTotalIncome());
				// Totals and stats are computed only after all four amounts are set.
				e.calculateTotal();
				e.calculateStats();
				e.setStatusFlag("".equals(bill.getReadState()) ? 1 : 0);

				// 从帐目计算余下额度。
				if (e.getCardType() == 2) {
					MyMoneyManager mm = MyMoneyManager.getInstance();
					AccountRecord acc = mm.getRecordByItem(e);
					if (null != acc && acc.getQueryTime() >= CardRestLimitPrefs.getCardRestLimit(appContext, e.getCardKey())) {
						e.setCreditLimit(acc.getTotalAmount());
						// 更新银行卡数据
						CardDao.getInstance().setCardLimit(String.valueOf(e
								.getUserId()), e.getCreditLimit());
					}
				}

				// 卡片账期---储蓄卡
				if (e.getCardType() == 1) {
					BillPeriod curPeriod;
					BillPeriod latestPeriod;
					BillPeriod anchorPeriod;
					{
						MyMoneyManager mgr1 = MyMoneyManager.getInstance();
						curPeriod = mgr1.findInfo(e.getCardNumber(), e.getNote(),
								e.getCardKey(), e);
					}
					{
						MyMoneyManager mgr1 = MyMoneyManager.getInstance();
						latestPeriod = mgr1.updateCurrentBill(e.getCardNumber(), e.getNote(),
								e.getCardKey(), e);
					}
					// anchorPeriod keeps latestPeriod as returned, which may be null, before a
					// placeholder can replace it below.
					anchorPeriod = latestPeriod;
					// A missing current period is created from the card's key and days, then
					// saved.
					if (null == curPeriod) {
						// 如果当前账期实体无记录，就创建一个。
						curPeriod = new BillPeriod(e.getCardKey(), e
								.getBillDate(), e.getRepayDate());
						curPeriod.setBankId(e.getCardNumber());
						curPeriod.setNextPeriod(e.getNote());
						curPeriod.setOwner(e.getOwner());
						{
							MyMoneyManager mgr1 = MyMoneyManager
									.getInstance();
							mgr1.saveInfo(curPeriod);
						}
					}
					// A missing latest period is created the same way and saved.
					if (null == latestPeriod) {
						latestPeriod = new BillPeriod(e.getCardKey(), e
								.getBillDate(), e.getRepayDate());
						latestPeriod.setBankId(e.getCardNumber());
						latestPeriod.setNextPeriod(e.getNote());
						latestPeriod.setOwner(e.getOwner());
						MyMoneyManager mgr1 = MyMoneyManager
								.getInstance();
						mgr1.saveInfo(latestPeriod);
					}

					// 将卡的账目总和写回账期实体中。
					DecimalFormat df = new DecimalFormat("0.00");
					// The card total, formatted to two decimals, is written to curPeriod as its
					// rmb amount.
					curPeriod.setRmbAmount(df.format(e
							.calculateTotal()));

					{
						MyMoneyManager mgr1 = MyMoneyManager
								.getInstance();

						// The summed amount is set on the card first; updateBillingDates then
						// reads curPeriod, and the block below overwrites this value.
						double latestPeriodQuota = mgr1.sumRecords(e.getCardNumber(), e.getNote(),
								e.getFrom(), curPeriod);
						e.setCurrentAmount(latestPeriodQuota);
					}
					updateBillingDates(curPeriod, e);
					{
						// The current amount is replaced by curPeriod's current balance; a null or
						// non-numeric balance string throws.
						String sq = curPeriod.getCurrentBalance();
						e.setCurrentAmount(Double
								.parseDouble(sq));
					}
					// 计算“余额”数额
					double rm;
					double anchorAccountSpent = 0;
					BillPeriod p = anchorPeriod;
					// Spending is subtracted only for an anchor period whose repay state is not 1;
					// a null anchor subtracts nothing, and a non-numeric repay money string
					// throws.
					if (null != p && p.getRepayState() != 1) {
						anchorAccountSpent = Double.parseDouble(p.getRepayMoney());
					}
					rm = calculateBalance(e, latestPeriod, anchorAccountSpent);
					if (rm < 0) {
						rm = 0;
					}
					e.setRemain(rm);

					{
						// The card keeps latestPeriod, which is a placeholder if none was stored.
						e.setBillPeriod(latestPeriod);
					}
				}
			}
		}
		needUpdate = false;
	}

	/**
	 * Returns null for type 2 cards and for cards whose from value is 0. Otherwise it returns the
	 * placeholder periods to add: one for each month from the latest stored period's month through
	 * the current period month that has no stored row, plus one for the current period if the
	 * latest stored period is later than it. With no stored periods, it returns only the current
	 * period.
	 */
	private static List<BillPeriod> generateRecords(CardBean c) {
		List<BillPeriod> nps = null;
		if (c.getCardType() == 2) {
			// 不用填补。
		} else {
			if (c.getFrom() == 0) {
			} else {
				nps = new ArrayList<BillPeriod>();
				String bankNamePw = c.getCardNumber();
				String quotaNum = c
						.getNote();
				String bankId = c.getCardKey();
				int billStartDay = c.getFrom();
				// The query filter carries the bill day as row count and the repay day as page
				// index. Without a note it filters by card key; with a note it filters by note,
				// card number and from value.
				com.zalrorix.dallanex.myMoney.BillSummary ep = new com.zalrorix.dallanex.myMoney.BillSummary();
				ep.setRowCount(c
						.getBillDate());
				ep.setPageIndex(c
						.getRepayDate());
				if (StringUtil.isEmpty(quotaNum)) {
					ep.setAccountNo(bankId);
				} else {
					ep.setBillType(quotaNum);
					ep.setPeriod(bankNamePw);
					ep.setTotalAmount((long) billStartDay);
				}
				MyMoneyManager mgr = MyMoneyManager.getInstance();
				List<BillPeriod> items = mgr.queryInfos(ep);
				int billDay = c.getBillDate();
				c.getRepayDate();
				// The current period month is read as yyyy-MM from fixed positions 0-4 and 5-7, so
				// the returned text must start in that layout.
				String todayDfps = DateUtil.getPeriodMonth(billDay);
				int periodMonth = Integer.parseInt(todayDfps.substring(5, 7));
				int periodYear = Integer.parseInt(todayDfps.substring(0, 4));

				if (items.size() != 0) {
					// The first and last days come from the third '-'-separated part of the first
					// stored period's start and end dates.
					BillPeriod firstPeriod = items.get(0);
					String startDate = firstPeriod.getStartDate();
					String startParts[] = startDate.split("-");
					String firstDayText = startParts[2];
					int firstDay = Integer.parseInt(firstDayText);
					c.setFirstDay(firstDay);
					String endDate = firstPeriod.getEndDate();
					String endParts[] = endDate.split("-");
					String lastDayText = endParts[2];
					int lastDay = Integer.parseInt(lastDayText);
					c.setLastDay(lastDay);

					// The last item is taken as the latest stored period; an empty year or month
					// defaults to "01".
					String latestYearStr = StringUtil.isEmpty(items.get(items.size() - 1).getBillPeriodYear()) ? "01" : items.get(items.size() - 1).getBillPeriodYear();
					String latestMonthStr = StringUtil.isEmpty(items.get(items.size() - 1).getBillPeriodMonth()) ? "01" : items.get(items.size() - 1).getBillPeriodMonth();
					int latestYear = Integer.parseInt(latestYearStr);
					int latestMonth = Integer.parseInt(latestMonthStr);
					// 账期新旧比较
					if ((items.size() != 0 && latestYear > periodYear) || (periodYear == latestYear && latestMonth > periodMonth)) {
						nps.add(buildRecord(c, periodMonth, periodYear, periodMonth, periodYear));
					}
					int month = latestMonth, year = latestYear;
					// The walk starts at the latest stored month inclusive; e.g. latest month 10
					// and current month 12 in the same year check 10, 11 and 12, and add a
					// placeholder for each month with no stored row.
					while ((year < periodYear || (year <= periodYear && month <= periodMonth))) {
						boolean b = false;
						int count = items.size();
						for (int i = 0; i < count; ++i) {
							BillPeriod p = items.get(i);
							// The stored year is compared to the plain year text and the stored
							// month to the two-digit month, so a stored month of "5" does not
							// match month 5.
							if ((p.getBillPeriodYear()
									.equals(year + ""))
									&& (p.getBillPeriodMonth()
											.equals(DateUtil.padTwoDigits(month
													+ "")))) {
								b = true;
								break;
							}
						}
						if (b) {
						} else {
							// 填入
							nps.add(buildRecord(c, month, year, periodMonth,
									periodYear));
						}
						++month;
						if (month > 12) {
							++year;
							month = 1;
						}
					}
				} else {
					nps.add(buildRecord(c, periodMonth, periodYear, periodMonth, periodYear));
				}
			}
		}
		return nps;

	}

	public int getCardConfirm(CardBean bck) {
		return this.store.getCardConfirm(bck);
	}

	/**
	 * 添加银行卡
	 * 
	 * @param card
	 * @param isNotify
	 */
	public long addCard(CardBean card, boolean isNotify) {
		// Every added card gets the system ringtone URI as its default ringtone before the insert.
		card.setRingtone("content://settings/system/ringtone");
		long id = store.addCard(card, isNotify);
		SessionBody body = new SessionBody();
		body.setCardNumber(card.getCardNumber());
		// A favorite is added for the card number on every add, even if other cards share it.
		this.dao.addFavorite(body);
		// The card-added broadcast goes out only when the store returns an id equal to the card's
		// user id.
		if (id == card.getUserId()) {
			CardDao.broadcastAction(CardDao.cardAddedAction);
		}
		return id;
	}

	/**
	 * 统计卡的个数
	 * 
	 * @return
	 */
	public long getCardCount(CardFilter filter) {
		return store.getCardCount(filter);
	}

	/**
	 * 根据卡的ID查询
	 * 
	 * @param cardId
	 * @return
	 */
	public CardBean getCardById(String cardId) {
		// The card is refreshed before it is returned; a null result from the store is skipped by
		// refreshCards and returned as null.
		CardBean cb = this.store.getCardById(cardId);
		List<CardBean> list = new ArrayList<CardBean>();
		list.add(cb);
		refreshCards(list);
		return cb;
	}

	public CardBean getCardByTailNumber(String tailNumber, String bankId) {
		return this.store.getCardByTailNumber(tailNumber, bankId);
	}

	/**
	 * 查询所有银行卡，并排序
	 * 
	 * @return
	 */
	public List<CardBean> getSortedCards() {
		// SMS entries without a tail number are merged into the card list and refreshed together
		// with it.
		List<CardBean> list = this.store.getCardList();
		List<CardBean> sms = this.store.getCardSmsWithoutTail();
		if (null == sms || sms.isEmpty()) {
		} else {
			list.addAll(sms);
		}
		// The SMS list is emptied and reused to hold the sorted result.
		sms.clear();

		refreshCards(list);
		// 排序
		ByDateComparator dateComparator = new ByDateComparator(this);
		// Only the first card by date keeps its place; the rest are sorted by name after it. E.g.
		// A, B, C with B earliest by date give B, then A and C by name.
		Collections.sort(list, dateComparator);
		if (list.size() != 0) {
			sms.add(list.remove(0));
			ByNameComparator nameComparator = new ByNameComparator(this);
			Collections.sort(list, nameComparator);
			sms.addAll(list);
		}
		return sms;
	}

	/**
	 * 查询sms
	 * 
	 * @return
	 */
	public List<RepayReminder> getCardSmsByTailNum(int cardType, String bankId, String cardTailNum) {
		return this.store.getCardSmsByTailNum(cardType, bankId, cardTailNum);
	}

	/**
	 * 分页查询所有银行卡
	 * 
	 * @param recordCounter
	 * @return
	 */
	public List<CardBean> getCardPage(long recordCounter, CardFilter filter,
			boolean useOnlyDB) {
		List<CardBean> list = this.store.getCardList(recordCounter, filter);
		List<CardBean> sms = this.store.getCardSmsList(recordCounter, filter);

		// With useOnlyDB, the SMS page is fetched but not merged, so only stored cards are
		// refreshed and returned.
		if (useOnlyDB) {
			refreshCards(list);
		} else {
			if (null == sms || sms.isEmpty()) {
			} else {
				list.addAll(sms);
			}
			refreshCards(list);
		}
		return list;
	}

	public void updateCardFrom(long recordCounter) {
		this.store.updateCardFrom(recordCounter);
	}

	/**
	 * 按指定货币类型重新统计卡的帐目收支
	 * 
	 * @param c
	 * @param currency
	 */
	public void updateCardAccounts(CardBean c, String currency) {
		if (null != c) {
			// 重新计算
			{
				// 获取帐目
				MyMoneyManager mgr = MyMoneyManager.getInstance();
				List<AccountRecord> recs = mgr.queryRecordsByItem(c);
				if (null != recs) {
					// Totals are reset only when a record list comes back; a null list leaves the
					// card's amounts as they were.
					c.setPayAmount(0);
					c.setTransOutAmount(0);
					c.setTransInAmount(0);
					c.setChargeAmount(0);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
					// Records whose date starts with the current yyyy-MM also count toward the
					// month income or outcome, as well as the overall totals.
					String cdate = df.format(new Date());
					String totalMoney = null;
					for (AccountRecord rec : recs) {
						if (currency.equals(rec.getCurrency())) {
							String m = rec.getMoney();
							// The total amount is taken from the last matching record whose query
							// time is positive.
							if (rec.getQueryTime() > 0L) {
								totalMoney = rec.getTotalAmount();
							}
							if (null == m || m.trim().equals("")) {
								m = "0";
							}
							double v = Double.parseDouble(m);
							String s = rec.getTransactionType().trim();
							String date = rec.getDate();
							if (s.equals("income")) {
								// 进账
								if (date.startsWith(cdate)) {
									c.addMonthIncome(v);
								}
								c.addIncome(v);
							} else if (s.equals("outcome")) {
								// 出帐
								if (date.startsWith(cdate)) {
									c.addMonthOutcome(v);
								}
								c.addOutcome(v);
							}
						}
						if (rec.getStatusFlag().equals("")) {
							c.countUnconfirmed();
						}

					}
					// The limit changes only while needUpdate is set. Commas are stripped, so
					// "1,234.00" becomes "1234.00". An empty total gives "" for type 1 cards; a
					// negative or empty total for other types gives "0.00"; non-numeric text
					// throws.
					if (totalMoney != null && needUpdate) {
						totalMoney = totalMoney.replaceAll(",", "");
						if (StringUtil.isNotEmpty(totalMoney) && Double.parseDouble(totalMoney) >= 0) {
							c.setCreditLimit(totalMoney);
						} else if (StringUtil.isEmpty(totalMoney) && c.getCardType() == 1) {
							c.setCreditLimit("");
						}
						else {
							c.setCreditLimit("0.00");
						}
						// Only type 2 cards write the new limit back to the store.
						if (c.getCardType() == 2) {
							this.updateCardLimit(c.getUserId() + "", c
									.getCreditLimit());
						}
					}
					c.calculateTotal();
					c.calculateStats();
				}
			}
		}
	}

	public void updateCardType(String cardId, int type) {
		this.store.updateCardType(cardId, type);
	}

	public void updateCardBill(String cardID, String cardQuota, String cardLeave) {
		this.store.updateCardBill(cardID, cardQuota, cardLeave);
	}

	/**
	 * 更新银行卡
	 * 
	 * @param cardId
	 * @param billDate
	 * @param repayDate
	 * @param type
	 * @param limit
	 */
	public void updateCard(String cardId, String billDate, String repayDate,
			String type, String limit) {
		CardBean cardBean = this.store.getCardById(cardId);
		if (null != cardBean) {
			MyMoneyManager mgr = MyMoneyManager.getInstance();
			List<AccountRecord> recs = mgr.queryRecordsByItem(cardBean);
			double prevInflux = 0;
			double prevOutcome = 0;
			if (null != recs) {
				// Every record whose type is not "income" counts as outgoing here, whatever its
				// currency.
				for (AccountRecord rec : recs) {
					String m = rec.getMoney();
					if (null == m || m.trim().equals("")) {
						m = "0";
					}
					if (rec.getTransactionType().equals("income")) {
						prevInflux += Double.parseDouble(m);
					} else {
						prevOutcome += Double.parseDouble(m);
					}
				}
			}
			// For type "2", commas are removed and the fraction is dropped. E.g. "12,000.50" gives
			// 12000, and adjust = 12000 - (income - outcome); a parse failure gives an adjust of
			// 0. The store still receives the limit text as it was passed in.
			if (type.trim().equals("2")) {
				String[] temp = limit.split(",");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < temp.length; i++) {
					sb.append(temp[i]);
				}
				String str = sb.toString();
				String[] arr = str.split("\\.");
				String newLimit = str;
				if (arr.length >= 2) {
					newLimit = arr[0];
				}
				double adjust;
				try {
					adjust = Double.parseDouble(newLimit)
							- ((prevInflux - prevOutcome));
				} catch (Exception e) {
					adjust = 0;
				}
				this.store.updateCardWithAdjust(cardId, billDate, repayDate, type, limit
						, Double.toString(adjust));
			} else {
				this.store.updateCard(cardId, billDate, repayDate, type, limit);

			}

		}
	}

	/** 按卡片ID更新已存的银行卡，返回更新的行数 */
	public int updateCard(CardBean card) {
		return this.store.updateCard(card);
	}

	public void syncCardSms(ArrayList<RepayReminder> list, SyncRequest request) {
		this.store.addCardSmsList(list, request);
	}

	public void updateCardLimitBatch(List<CardBean> cards) {
		this.store.updateCardLimitBatch(cards);
	}

	public CardBean getCardByCardSms(String cardId) {
		CardBean cb = this.store.getCardByCardSms(cardId);
		List<CardBean> list = new ArrayList<CardBean>();
		list.add(cb);
		refreshCards(list);
		return cb;
	}

	/**
	 * 获取同一个卡号下面的记录
	 * 
	 * @param cardNumber
	 * @param bankId
	 * @return
	 */
	public ArrayList<String> getCardSigsByNumber(String cardNumber, String bankId) {
		return store.getCardSigsByTailNumber(cardNumber, bankId);
	}

	/***
	 * 查询所有银行卡，包括未归类的卡尾号
	 * 
	 * @return
	 */
	public List<CardBean> getCards() {
		List<CardBean> list = this.store.getCardList();
		List<CardBean> sms = this.store.getCardSmsWithoutTail();
		if (null == sms || sms.isEmpty()) {

		} else {
			list.addAll(sms);
		}
		return list;
	}

	/**
	 * 更新账单日
	 * 
	 * @param cardId
	 * @param billDate
	 */
	public void updateBillDate(String cardId, int billDate) {
		this.store.updateBillDate(cardId, billDate);

	}

	public void updateCardSmsTail(String bankId, String cardSig, String tailNumber) {
		store.updateCardSmsTail(bankId, cardSig, tailNumber);
	}

	/**
	 * 查询银行卡通过卡名称
	 * 
	 * @param name
	 * @return
	 */
	public CardBean getCardBySign(String name) {
		return this.store.getCardByCardSmsSig(name);
	}

	public RepayReminder getCardSms(String bankId, String cardSig) {
		return this.store.getCardSmsBySignature(bankId, cardSig);
	}

	/**
	 * 为每张卡填补缺失的账期。
	 */
	public void fillBillPeriods() {
		// The elapsed time is logged in whole seconds by integer division, so 1800 ms logs 1.
		long s = System.currentTimeMillis();
		List<CardBean> allCards = this.getCards();

		// 填补每张卡的账期。
		int j = allCards.size();
		List<BillPeriod> periodsToUpdate = new ArrayList<BillPeriod>();
		for (int i = 0; i < j; ++i) {
			CardBean e = allCards.get(i);
			// Cards that need no filling return null or an empty list and add nothing.
			List<BillPeriod> periods = generateRecords(e);
			if (null == periods || periods.isEmpty()) {
			} else {
				periodsToUpdate.addAll(periods);
			}
		}
		if (periodsToUpdate.isEmpty()) {

		} else {
			// 将填补的账期记录入库。
			{
				MyMoneyManager mgr = MyMoneyManager.getInstance();
				// All placeholder periods for all cards are saved in one call.
				mgr.saveInfos(periodsToUpdate);
			}
		}
		long e = System.currentTimeMillis();
		long t = (e - s) / 1000;
		LogWriter.printLog(Log.INFO, "CardDBManager", "======== 填补帐期总耗时：" + t
				+ "");
	}

	/**
	 * 删除银行卡
	 * 
	 * @param card
	 */
	public void deleteCard(CardBean card) {
		store.deleteCard(card);
		// Runs after the delete so the removed card is not counted as still using its number.
		this.ensureCardRegistered(card);
	}

	/**
	 * 更新还款日
	 * 
	 * @param cardId
	 * @param repayDate
	 */
	public void updateRepayDate(String cardId, int repayDate) {
		this.store.updateRepayDate(cardId, repayDate);

	}

	/**
	 * 查询信息通过银行签名
	 * 
	 * @param sig
	 * @return
	 */
	public CardBean getCardByCardSign(String sig) {
		return store.getCardByCardSmsSigTailCleared(sig);
	}

	/**
	 * 查询所有银行卡
	 * 
	 * @return
	 */
	public List<CardBean> getCardList() {
		return this.store.getCardList();
	}

	public void deleteCardAndSms(CardBean card) {
		store.deleteCardAndSms(card);
	}

	/**
	 * 更新Alarm状态
	 */
	public void updateAlarmState(String id, int state) {
		this.store.updateAlarmState(id, state);
	}

	/**
	 * 修改crsigid
	 * 
	 * @param cardId
	 * @param cardBg
	 */
	public void updateCardBg(String cardId, String cardBg) {
		this.store.updateCardBg(cardId, cardBg);

	}

	public CardBean getCardByCardSig(String cardSig) {
		return this.store.getCardByCardSig(cardSig);
	}

	/**
	 * 查询所有信用卡
	 * 
	 * @return
	 */
	public List<CardBean> getCreditCards() {
		return this.store.getCreditCards();
	}

	public List<CardBean> getCardsByType(String bankId, int flag) {
		return this.store.getCardsByBankType(bankId, flag);
	}

	/**
	 * 没有其他卡使用该卡号时，移除对应的收藏。
	 * 
	 * @param card
	 */
	public void ensureCardRegistered(CardBean card) {
		// The favorite is removed only when no stored card and no SMS entry without a tail number
		// still has this card number.
		List<CardBean> list = this.store.getCardList();
		List<CardBean> sms = this.store.getCardSmsWithoutTail();
		if (null != sms && !sms.isEmpty()) {
			list.addAll(sms);
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (card.getCardNumber().equals(list.get(i).getCardNumber())) {
				return;
			}
		}
		this.dao.removeFavorite(card.getCardNumber());
	}

	public void updateCardNumber(String cardId, String number) {
		store.updateCardNumber(cardId, number);
	}

	public long findCardId(CardBean card) {
		return store.findCardId(card);
	}

	public List<RepayReminder> getAllCardSms() {
		return store.getAllCardSms();
	}

	/**
	 * 删除sms
	 * 
	 * @param querySig
	 */
	public void deleteCardSms(String querySig) {
		store.deleteCardSms(querySig);
	}

	/**
	 * 更新kind
	 * 
	 * @param cardId
	 * @param kind
	 */
	public void updateKind(String cardId, String kind) {
		this.store.updateCardKind(cardId, kind);
	}

	public boolean existsCard(String bankId, int flag) {
		return this.store.hasCardsByBankType(bankId, flag);
	}

	/**
	 * 查询所有银行卡
	 * 
	 * @return
	 */
	public List<CardBean> getAllCards() {
		return this.store.getCardList();
	}

	public void updateCardLimit(String cardId, String cardLimit) {
		this.store.updateCardLimit(cardId, cardLimit);

	}

	public long getMaxCardId() {
		return this.store.getMaxCardId();
	}

	public void updateCardBrand(String cardId, String cardBrand) {
		this.store.updateCardBrand(cardId, cardBrand);

	}

	/**
	 * 统计卡的总数
	 * 
	 * @return
	 */
	public long getTotalCardCount() {
		return this.store.getTotalCardCount();
	}

	public void updateCardDate(String cardId, String validDate) {
		this.store.updateValidDate(cardId, validDate);
	}

	/**
	 * 统计visa卡的个数
	 * 
	 * @return
	 */
	public long getVisaCardCount() {
		return this.store.getVisaCardCount();
	}

	/**
	 * 更新有效日期
	 * 
	 * @param cardId
	 * @param validDate
	 */
	public void updateValidDate(String cardId, String validDate) {
		this.store.updateValidDate(cardId, validDate);

	}

	/**
	 * 统计储蓄卡的个数
	 * 
	 * @return
	 */
	public long getDepositCardCount() {
		return this.store.getDepositCardCount();
	}

	/**
	 * 更新持卡人
	 * 
	 * @param cardId
	 * @param owner
	 */
	public void updateOwner(String cardId, String owner) {
		this.store.updateOwner(cardId, owner);
	}

	public long getAlarmCount() {
		return this.store.getAlarmCount();
	}

	public void updateRingTime(String cardId, String ringTime) {
		this.store.updateRingTime(cardId, ringTime);
	}

	/** Re-signs every card and queues its cloud mapping for sync. */
	public void remapCards() {
		this.store.updateCardMapping();
	}

	/** Takes the last modification time as creation time where the two differ. */
	public void fixCreateTimes() {
		this.store.modifyCreateTime();
	}

	public void close() {
		this.store.close();
	}

	public void clearCards() {
		this.store.clearCards();
	}

	/**
	 * 更新AheadRingDays
	 * 
	 * @param cardId
	 * @param aheadRingDays
	 */
	public void updateAheadRingDays(String cardId, String aheadRingDays) {
		this.store.updateAheadRingDays(cardId, aheadRingDays);
	}

	public void clearCardSms() {
		this.store.clearCardSms();
	}

	/**
	 * 更新RingTones
	 * 
	 * @param cardId
	 * @param ring
	 */
	public void updateRing(String cardId, String ring) {
		this.store.updateRing(cardId, ring);
	}

	public Map<String, List<CardBean>> getCardsGrouped() {
		return this.store.getCreditCardGroups();
	}
}
