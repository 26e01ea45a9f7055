/*
 * Models one credit-card bill period. It holds the period's year and month, the bill and repay
 * dates, the amounts as strings, display flags, and a list of AccountRecord detail rows. The
 * constructors that take billDay and repayDay derive the next bill date and its repay date from a
 * reference date, which is either the clock or a parsed yyyy-MM-dd string. They then fill the
 * period, the start and end times and the default amounts from that bill date. Date setters pass
 * their input through normalizeDate. The trailing alias methods read and write the same fields
 * under other names, so those names share state.
 */
package com.zalrorix.dallanex.myMoney.bill;

import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.ui.util.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.zalrorix.framework.util.StringUtil;

public final class BillPeriod extends Record implements Serializable {
    private static final long serialVersionUID = -5549297931913800008L;

    private long id;// 账单期ID
    private String billPeriodYear = ""; // 账单期年份；
    private String billPeriodMonth = ""; // 账单期月份；

    private String billPeriod; // 账单年月。
    private String repayDate; // 还款日，yyyy-MM-dd格式。

    private String billDate; // 账单日，yyyy-MM-dd格式。

    private String repayMoney; // 还款金额。

    private String restRepayMoney; // 剩余还款金额。

    private String minRepayMoney; // 最低还款金额。

    private String startTime; // 账单起始时间。

    private String endTime; // 账单结束时间。

    private String repayTime; // 还款时间。

    private int repayState = 0; // 还款状态。

    private String nextPeriod = ""; // 下一账单期。

    private String prevPeriod = ""; // 上一账单期。

    private String guid = "";// 唯一标识码

    /**
     * Null until setBillChildItems stores the caller's list by reference, or until
     * getBillChildItemCount() installs an empty list.
     */
    private List<AccountRecord> billChildItems = null;// 账单明细

    /**
     * The no-argument constructor gives these fields sample values. The date-driven constructors
     * never set them, so they stay at Java defaults: null for the strings and 0 for the ints.
     */
    private String leftLimit; // 剩余额度

    private int leftDaysToRepayDate; // 距还款日剩余天数

    private int leftDaysToBillDate; // 距账单日剩余天数

    private String billMoneyOfNotFormed; // 未出账单金额

    private int interestFreeDays; // 免息天数

    private boolean itemHeader; // 是否为列表头项

    /**
     * Backs isExpanded() and setExpanded(boolean).
     */
    private boolean marked = false;

    private BillPeriod relatedPeriod = null;

	/**
	 * Also read and written as the bank id through getBankId() and setBankId(String).
	 */
	private String remark = ""; // 备注
	public final String getRemark() {
		return this.remark;
	}
	// 账单的备注
	private String billMoneyRemark = "";
	public final String getBillMoneyRemark() {
		return this.billMoneyRemark;
	}

	public final boolean isExpanded() {
		return this.marked;
	}

	/**
	 * Fills every field with fixed sample values; minRepayMoney -1.00 is also what
	 * setMinRepayMoney(String) stores for empty input.
	 */
	public BillPeriod() {
		this.billPeriod = "2014-07";
		this.billPeriodYear = "2014";
		this.billPeriodMonth = "07";
		this.repayDate = "2014-07-28";
		this.billDate = "2014-07-15";

		this.repayMoney = "0.00";
		this.restRepayMoney = "-0.00";
		this.minRepayMoney = "-1.00";

		this.startTime = "2014-06-15";
		this.endTime = "2014-07-14";
		this.repayState = 0;
		this.leftDaysToRepayDate = 17;
		this.leftDaysToBillDate = 29;
		this.billMoneyOfNotFormed = "0.00";
		this.leftLimit = "5000.00";
		this.interestFreeDays = 48;

		this.guid = "";

		this.itemHeader = false;

	}

	/**
	 * Only billPeriod is set, as yyyy-MM from the current date. billPeriodYear and billPeriodMonth
	 * keep their empty initial values and are not split from it.
	 */
	public BillPeriod(byte b) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		this.billPeriod = sdf.format(new Date());
	}

	/**
	 * Derives the next bill date and its repay date from today's date. A positive repayDay is read
	 * as a day of month, 0 leaves the day to DateUtil.resolveDayInMonth, and a negative value is
	 * used as an offset that the branches below add past the bill day. After that the period,
	 * start and end times and zeroed amounts are filled from the bill date.
	 */
	public BillPeriod(String bankName, int billDay, int repayDay) { // 银行名字，账单日，还款日
		// 还款月份；12月进位时保持初始值1，即下一年1月
		int realMonth = 1;
		Calendar c = Calendar.getInstance();
		int _year = c.get(Calendar.YEAR);
		int _month = c.get(Calendar.MONTH) + 1;
		int _today = c.get(Calendar.DATE);
		int _firstDay;
		String realBillDateStr;
		String realRepayDateStr;

		// A billDay of 0 or below takes the day from DateUtil.daysInMonth for AppState's current
		// year and month, not from the Calendar read above.
		if (billDay > 0) {
			_firstDay = billDay;
		} else {
			_firstDay = DateUtil.daysInMonth(AppState.currentYear, AppState.currentMonth);
		}

		// 还款日
		int _lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);

		setLabel(bankName);

		// 计算账单日
		if (_firstDay <= _today) {
			if (_month == 12) {
				_year++;
				_month = 1;
			} else {
				_month++;
			}
		}

		// The bill date uses DateUtil's formatter with a flag for billDay 0, while the repay date
		// goes through the private formatDate.
		realBillDateStr = DateUtil.formatDate(_year, _month, _firstDay, billDay == 0);

		// 计算还款日
		if (billDay <= 0 || repayDay <= 0 || repayDay - billDay < 15) {
			// A repay day 1 to 14 days after the bill day falls in the following month. For
			// example, billDay 10 and repayDay 20 with bill month 08 give repay month 09. In
			// December only _year increments, so realMonth keeps 1.
			if (billDay > 0 && repayDay > 0 && repayDay - billDay > 0
					&& repayDay - billDay < 15) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (billDay == 0 && repayDay < 0) {
				_lastDay = billDay - repayDay;
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (billDay == 0) {
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, realMonth);
			} else if (billDay > 0 && repayDay == 0 && _month == 2 && billDay + 13 > 28) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (billDay > 0 && repayDay == 0 && _month == 2 && billDay + 13 <= 28) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				System.out.println("===5====");
				realMonth = _month;
			} else if (billDay > 0 && repayDay == 0 && !"01030507081012".contains(String.valueOf(_month)) && billDay + 15 >= 30) {
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, realMonth);
			} else if (billDay > 0 && repayDay == 0 && !"01030507081012".contains(String.valueOf(_month)) && billDay + 15 < 30) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				realMonth = _month;
			} else if (billDay > 0 && repayDay == 0 && "01030507081012".contains(String.valueOf(_month)) && billDay + 15 >= 31) {
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, realMonth);
			} else if (billDay > 0 && repayDay == 0 && "01030507081012".contains(String.valueOf(_month)) && billDay + 15 < 31) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				realMonth = _month;
			} else if (repayDay >= 0 && repayDay - billDay <= 0) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (repayDay < 0 && billDay > 0 && Math.abs(repayDay) >= 15) {
				Calendar ca = Calendar.getInstance();
				ca.set(_year, _month - 1, 1);
				int maxDay = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (billDay - repayDay <= maxDay) {
					_lastDay = billDay - repayDay;
					realMonth = _month;
				} else {
					_lastDay = billDay - repayDay - maxDay;
					if (_month == 12) {
						_year++; // 进位
					} else {
						realMonth = _month + 1;
					}
				}
			} else {
				realMonth = _month;
			}
		} else {
			realMonth = _month;
		}
		realRepayDateStr = formatDate(_year, realMonth, _lastDay);
		this.billDate = realBillDateStr;
		this.repayDate = realRepayDateStr;
		this.repayTime = "";
		// 设置期间开始日和期间结束日
		this.startTime = DateUtil.getPreviousPeriodEnd(this.billDate);
		this.endTime = DateUtil.getPreviousPeriodStart(this.billDate);
		// This relies on billDate starting with yyyy-MM. For example, "2014-08-15" gives the
		// period "2014-08", the year "2014" and the month "08".
		this.billPeriod = this.billDate.substring(0, 7);
		this.repayState = 0;
		// The amounts reset to the same defaults as in the no-argument constructor.
		this.repayMoney = "0.00";
		this.restRepayMoney = "-0.00";
		this.minRepayMoney = "-1.00";
		this.billPeriodYear = billPeriod.substring(0, 4);
		this.billPeriodMonth = billPeriod.substring(5, 7);
		Log.d("FNZ", "Create MyMoneyBillPeriodBean realBillDateStr = "
				+ realBillDateStr + " \trealRepayDateStr = "
				+ realRepayDateStr);
	}


	/**
	 * Applies the same bill-date and repay-date rules as the three-argument constructor, but the
	 * reference date is parsed from sysDate as yyyy-MM-dd instead of read from the clock.
	 */
	public BillPeriod(String bankName, String sysDate, int billDay, int repayDay) { // 银行名字，当前日期，账单日，还款日
		// 还款月份；12月进位时保持初始值1，即下一年1月
		int realMonth = 1;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// On a ParseException the stack trace is printed and the Calendar keeps the current time,
		// so the current date is used instead.
		try {
			c.setTime(sdf.parse(sysDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int _year = c.get(Calendar.YEAR);
		int _month = c.get(Calendar.MONTH) + 1;
		int _today = c.get(Calendar.DATE);
		int _firstDay; // 期间第一天。
		String realBillDateStr;
		String realRepayDateStr;

		if (billDay > 0) {
			_firstDay = billDay;
		} else {
			// Unlike the three-argument constructor, a billDay of 0 or below takes the actual last
			// day of sysDate's own month. For example, 2016-02-10 gives 29.
			_firstDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		// 还款日
		int _lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);

		setLabel(bankName);

		// 计算账单日
		if (_firstDay <= _today) {
			if (_month == 12) {
				_year++;
				_month = 1;
			} else {
				_month++;
			}
		}

		realBillDateStr = DateUtil.formatDate(_year, _month, _firstDay,
				billDay == 0);

		// 计算还款日
		if (billDay <= 0 || repayDay <= 0 || repayDay - billDay < 15) {
			if (billDay > 0 && repayDay > 0 && repayDay - billDay > 0
					&& repayDay - billDay < 15) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (billDay == 0 && repayDay < 0) {
				_lastDay = billDay - repayDay;
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (billDay == 0) {
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, realMonth);
			} else if (billDay > 0 && repayDay == 0 && _month == 2 && billDay + 13 > 28) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (billDay > 0 && repayDay == 0 && _month == 2 && billDay + 13 <= 28) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				System.out.println("===5====");
				realMonth = _month;
			} else if (billDay > 0 && repayDay == 0 && !"01030507081012".contains(String.valueOf(_month)) && billDay + 15 >= 30) {
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, realMonth);
			} else if (billDay > 0 && repayDay == 0 && !"01030507081012".contains(String.valueOf(_month)) && billDay + 15 < 30) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				realMonth = _month;
			} else if (billDay > 0 && repayDay == 0 && "01030507081012".contains(String.valueOf(_month)) && billDay + 15 >= 31) {
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, realMonth);
			} else if (billDay > 0 && repayDay == 0 && "01030507081012".contains(String.valueOf(_month)) && billDay + 15 < 31) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				realMonth = _month;
			} else if (repayDay >= 0 && repayDay - billDay <= 0) {
				_lastDay = DateUtil.resolveDayInMonth(billDay, repayDay, _month);
				if (_month == 12) {
					_year++; // 进位
				} else {
					realMonth = _month + 1;
				}
			} else if (repayDay < 0 && billDay > 0 && Math.abs(repayDay) >= 15) {
				Calendar ca = Calendar.getInstance();
				ca.set(_year, _month - 1, 1);
				int maxDay = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (billDay - repayDay <= maxDay) {
					_lastDay = billDay - repayDay;
					realMonth = _month;
				} else {
					_lastDay = billDay - repayDay - maxDay;
					if (_month == 12) {
						_year++; // 进位
					} else {
						realMonth = _month + 1;
					}
				}
			} else {
				realMonth = _month;
			}
		} else {
			realMonth = _month;
		}
		realRepayDateStr = formatDate(_year, realMonth, _lastDay);
		this.billDate = realBillDateStr;
		this.repayDate = realRepayDateStr;
		this.repayTime = "";
		// 设置期间开始日和期间结束日
		this.startTime = DateUtil.getPreviousPeriodEnd(this.billDate);
		this.endTime = DateUtil.getPreviousPeriodStart(this.billDate);
		this.billPeriod = this.billDate.substring(0, 7);
		this.repayState = 0;
		this.repayMoney = "0.00";
		this.restRepayMoney = "-0.00";
		this.minRepayMoney = "-1.00";
		this.billPeriodYear = billPeriod.substring(0, 4);
		this.billPeriodMonth = billPeriod.substring(5, 7);
		Log.d("FNZ", "Create MyMoneyBillPeriodBean current realBillDateStr = "
				+ realBillDateStr + " \trealRepayDateStr = "
				+ realRepayDateStr);
	}

	/**
	 * Pads month and day to two digits and leaves the year as given. For example, (2014, 9, 5)
	 * gives "2014-09-05" and (2014, 12, 28) gives "2014-12-28".
	 */
	private static String formatDate(int year, int month, int day){
		String mo = "";
		String da = "";
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		
		if (month < 10) {
			mo = "0" + month;
		} else {
			mo = month+"";
		}
		if (day < 10) {
			da = "0" + day;
		} else {
			da = day+"";
		}
		
		sb.append(mo).append("-").append(da);
		return sb.toString();
	}
	
	// 将 yyyy-M-d 或 yyyy-M-d-d 格式的日期规范为 yyyy-MM-dd
	private static String normalizeDate(String date) {
		
		// Empty input is returned unchanged, and null throws NullPointerException on this call.
		if(date.equals("")){
			return date;
		}
		
		// Integer.parseInt throws NumberFormatException on a non-numeric part. Any part count
		// other than 3 or 4 leaves all three numbers at 0 and returns "0-00-00".
		String[] part = date.split("-");
		int year = 0;
		int month = 0;
		int day = 0;
		
		if(part.length == 3){			
			year = Integer.parseInt(part[0]);
			month = Integer.parseInt(part[1]);			
			day = Integer.parseInt(part[2]);
			
		}else if(part.length == 4){
			// In the four-part form, a zero third part defers to the fourth, and a zero fourth
			// part becomes day 1. For example, "2014-7-0-0" gives "2014-07-01", "2014-7-0-9" gives
			// "2014-07-09" and "2014-7-5-9" gives "2014-07-05".
			year = Integer.parseInt(part[0]);
			month = Integer.parseInt(part[1]);
			int day1 = Integer.parseInt(part[2]);
			if(day1 == 0){
				int day2 = Integer.parseInt(part[3]);
				day = day2 == 0 ? 1 : day2;
			}else{
				day = day1;
			} 
		}
		StringBuffer sb = new StringBuffer();
		sb.append(year)
		.append("-")
		.append(month > 9 ? month : "0" + month)
		.append("-")
		.append(day > 9 ? day : "0" + day);		
		return sb.toString();
	}

	public long getId() {
		return id;
	}

	public void setRepayState(int repayState) {

		this.repayState = repayState;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setBillChildItems(List<AccountRecord> billChildItems) {
		this.billChildItems = billChildItems;
	}

	public void setLeftDaysToRepayDate(int leftDaysToRepayDate) {
		this.leftDaysToRepayDate = leftDaysToRepayDate;
	}

	public void setItemHeader(boolean itemHeader) {
		this.itemHeader = itemHeader;
	}

	public String getBillPeriod() {
		return billPeriod;
	}

	/**
	 * Input longer than seven characters is cut at its last '-', so "2014-07-15" becomes
	 * "2014-07". The year is the text before the first '-' and the month the unpadded text after
	 * it, so "2014-7" gives month "7". Without a '-' after the first character, the year and month
	 * keep their previous values.
	 */
	public void setBillPeriod(String period) {
		if (period.length() > 7) {
			period = period.substring(0, period.lastIndexOf("-"));
		}
		this.billPeriod = period;
		if (period != null) {
			int index = period.indexOf("-");
			if (index > 0) {
				this.billPeriodYear = period.substring(0, index);
				index++;
				this.billPeriodMonth = period.substring(index);
			}
		}
	}

	public void setLeftDaysToBillDate(int leftDaysToBillDate) {
		this.leftDaysToBillDate = leftDaysToBillDate;
	}

	public void setBillPeriodYear(String billPeriodYear) {
		this.billPeriodYear = billPeriodYear;
	}

	public void setExpanded(boolean expanded) {
		this.marked = expanded;
	}

	public String getBillPeriodYear() {
		return this.billPeriodYear;
	}
	
	public String getBillPeriodMonth() {
		return this.billPeriodMonth;
	}

	public void setInterestFreeDays(int interestFreeDays) {
		this.interestFreeDays = interestFreeDays;
	}

	public void setBillPeriodMonth(String billPeriodMonth) {
		this.billPeriodMonth = billPeriodMonth;
	}

	/**
	 * Throws NullPointerException while the list is still null, and IndexOutOfBoundsException for
	 * an index outside 0 to count minus one.
	 */
	public AccountRecord getBillChildItem(int index) {
		return this.billChildItems.get(index);
	}

	public String getGuid() {
		return guid;
	}

	/**
	 * Like setStartTime, setEndTime and setRepayTime, this stores normalizeDate's result, so
	 * "2014-7-8" becomes "2014-07-08".
	 */
	public void setRepayDate(String repayDate) {
		this.repayDate = normalizeDate(repayDate);
	}

	public String getRepayDate() {
		return this.repayDate;
	}

	/**
	 * For example, "2014-7" becomes "2014-7-05" and is then normalized to "2014-07-05".
	 */
	public void setBillDate(String billDate) {
		// 只有年月时补上日
		this.billDate = normalizeDate(billDate.split("-").length == 2 ? billDate + "-05" : billDate);
	}
	
	public String getBillDate() {
		return billDate;
	}

	public String getRepayMoney() {
		return repayMoney;
	}

	public void setRepayMoney(String repayMoney) {
		this.repayMoney = repayMoney;
	}

	public String getRestRepayMoney() {
		return restRepayMoney;
	}

	public void setRestRepayMoney(String restRepayMoney) {
		this.restRepayMoney = restRepayMoney;
	}

	/**
	 * Commas are stripped on every read, as well as in setMinRepayMoney(String).
	 */
	public String getMinRepayMoney() {
		return this.minRepayMoney.replaceAll(",", "");
	}

	/**
	 * replaceAll reads "," as a regex that matches a literal comma, so "1,234.50" is stored as
	 * "1234.50".
	 */
	public void setMinRepayMoney(String minRepayMoney) {

		if (StringUtil.isEmpty(minRepayMoney)) {
			this.minRepayMoney = "-1.00";
		} else {
			minRepayMoney = minRepayMoney.replaceAll(",", "");
			this.minRepayMoney = minRepayMoney;
		}

	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = normalizeDate(startTime);
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = normalizeDate(endTime);
	}

	public String getRepayTime() {
		return repayTime;
	}

	public void setRepayTime(String repayTime) {
		this.repayTime = normalizeDate(repayTime);
	}

	
	public void setBillMoneyOfNotFormed(String billMoneyOfNotFormed) {
		this.billMoneyOfNotFormed = billMoneyOfNotFormed;
	}

	public void setLeftLimit(String leftLimit) {
		this.leftLimit = leftLimit;
	}

	public void setPrevPeriod(String prevPeriod) {
		this.prevPeriod = prevPeriod;
	}

	public void setNextPeriod(String nextPeriod) {
		this.nextPeriod = nextPeriod;
	}

	public int getRepayState() {
		return this.repayState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLeftDaysToRepayDate() {
		return this.leftDaysToRepayDate;
	}

	public void setBillMoneyRemark(String billMoneyRemark) {
		this.billMoneyRemark = billMoneyRemark;
	}

	public int getLeftDaysToBillDate() {
		return this.leftDaysToBillDate;
	}

	/**
	 * Prints the field values under MyMoneyBillPeriodBean labels. restRepayMoney, remark,
	 * prevPeriod and nextPeriod are not printed.
	 */
	public String toString() {
		return "MyMoneyBillPeriodBean [id=" + this.id + ", billPeriodYear="
				+ this.billPeriodYear + ", billPeriodMonth="
				+ this.billPeriodMonth + ", billPeriod=" + this.billPeriod
				+ ", repayDate=" + this.repayDate + ", billDate="
				+ this.billDate + ", repayMoney=" + this.repayMoney
				+ ", minRepayMoney=" + this.minRepayMoney + ", startTime="
				+ this.startTime + ", endTime=" + this.endTime + ", repayTime="
				+ this.repayTime + ", repayState=" + this.repayState
				+ ", guid=" + this.guid + ", leftDaysToRepayDate="
				+ this.leftDaysToRepayDate + ", leftDaysToBillDate="
				+ this.leftDaysToBillDate + ", billMoneyOfNotFormed="
				+ this.billMoneyOfNotFormed + ", leftLimit=" + this.leftLimit
				+ ", interestFreeDays=" + this.interestFreeDays
				+ ", billChildItems=" + this.billChildItems + ", isItemHeader="
				+ this.itemHeader + "]";
	}

	public String getBillMoneyOfNotFormed() {
		return this.billMoneyOfNotFormed;
	}

	public int getInterestFreeDays() {
		return this.interestFreeDays;
	}

	/**
	 * The first call on a null list installs an empty one, so after that getBillChildItem(int)
	 * fails only on a bad index.
	 */
	public int getBillChildItemCount() {

		if (this.billChildItems == null) {
			this.billChildItems = new ArrayList<AccountRecord>();
			return 0;
		} else {
			return this.billChildItems.size();
		}

	}

	public boolean isItemHeader() {

		return this.itemHeader;
	}

	public String getPrevPeriod() {
		return this.prevPeriod;
	}

	public String getNextPeriod() {
		return this.nextPeriod;
	}

	private String cardKind = "";
	private String currency = "";
	private String billId = "";
	private String cycleDate = "";
	private int updateFlag = 0;
	private boolean synced = false;
	private String outcome; // 账期内支出

	/**
	 * setId(int) widens to long. The methods from here on map other names onto existing fields, so
	 * the names share state. The bank id uses remark, the luid methods use billMoneyRemark, card
	 * signature and key use the Record label, and card number, number and account use nextPeriod.
	 * Owner uses prevPeriod, statement amount and current balance use repayMoney, and the dollar
	 * balance and USD amount use restRepayMoney.
	 */
	public void setId(int id) { setId((long) id); }
	public String getStatementAmount() { return getRepayMoney(); }
	public String getStartDate() { return getStartTime(); }
	public void setStartDate(String v) { setStartTime(v); }
	public String getEndDate() { return getEndTime(); }
	public void setEndDate(String v) { setEndTime(v); }
	public void setOutcome(String outcome) { this.outcome = outcome; }
	public void setSeparator(boolean v) { setItemHeader(v); }
	public String getBankId() { return getRemark(); }
	public void setBankId(String v) { setRemark(v); }
	public String getBillDateLuid() { return getBillMoneyRemark(); }
	public String getLuid() { return getBillMoneyRemark(); }
	public void setBillDateLuid(String v) { setBillMoneyRemark(v); }
	public String getCardSignature() { return getLabel(); }
	public String getCardKey() { return getLabel(); }
	public void setCardSignature(String v) { setLabel(v); }
	public String getCardNumber() { return getNextPeriod(); }
	public String getNumber() { return getNextPeriod(); }
	public void setCardNumber(String v) { setNextPeriod(v); }
	public void setNumber(String v) { setNextPeriod(v); }
	public void setCardKind(String cardKind) { this.cardKind = cardKind; }
	public void setCurrency(String currency) { this.currency = currency; }
	public void setBillId(String billId) { this.billId = billId; }
	public String getOwner() { return getPrevPeriod(); }
	public void setOwner(String v) { setPrevPeriod(v); }
	/**
	 * Unlike the aliases around it, this reads its own field, cycleDate, which is set only through
	 * setCycleDate(String).
	 */
	public String getPeriodDate() { return cycleDate; }
	public void setCycleDate(String cycleDate) { this.cycleDate = cycleDate; }
	public String getCurrentBalance() { return getRepayMoney(); }
	public void setRmbAmount(String v) { setRepayMoney(v); }
	public String getCurrentBalanceDollar() { return getRestRepayMoney(); }
	public void setUsdAmount(String v) { setRestRepayMoney(v); }
	public void setUpdateFlag(int updateFlag) { this.updateFlag = updateFlag; }
	public void setSynced(boolean synced) { this.synced = synced; }
	public String getAccount() { return getNextPeriod(); }
	public String getLeftLimit() { return leftLimit; }
	public void setCurrentBalance(String v) { setRepayMoney(v); }
	public void setCurrentBalanceDollar(String v) { setRestRepayMoney(v); }
}
