/*
 * Date arithmetic for billing periods built around a statement day, with special handling for 0
 * and negative days. Dates pass between methods as "yyyy-MM-dd" strings. getCurrentPeriodDate
 * finds the next statement date from today, and getPeriodBillDate and getPeriodMonth build on its
 * result. getPreviousPeriodEnd and getPreviousPeriodStart step a date back after normalizeDate,
 * padTwoDigits and normalizeDayString tidy it. getCurrentPeriodDate reads AppState.selectedYear
 * and selectedIndex when the day is not positive. The short methods at the end forward to longer
 * ones under other names.
 */
package com.zalrorix.dallanex.ui.util;

import com.zalrorix.dallanex.AppState;

import org.zalrorix.framework.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，提供账期相关的日期计算和格式化方法。
 */
public final class DateUtil {

	// ---- 账期日计算 ----

	/**
	 * 将 月末(0) 解析为 28 日，负数（账单日后N天）取其绝对值，正数保持不变。
	 */
	public static int normalizeDay(int day) {
		if (day == 0) return 28;
		// Zero has already returned, so this branch sees only negatives: -5 gives 5.
		if (day <= 0) return 0 - day;
		return day;
	}

	/**
	 * 按账期（"YYYY-MM..."）解析账单日：0 为该月天数，负数取绝对值，正数保持不变。
	 */
	public static int resolveStatementDay(int day, String period) {
		// period needs a four-digit year at positions 0–3 and a two-digit month at 5–6. For
		// example, "2024-02" with day 0 gives 29.
		int year = Integer.parseInt(period.substring(0, 4));
		int month = Integer.parseInt(period.substring(5, 7));
		if (day == 0) {
			day = daysInMonth(year, month);
		} else if (day <= 0) {
			day = 0 - day;
		}
		return day;
	}

	/**
	 * 判断给定年月的天数：大月31天，小月30天，2月28/29天。
	 */
	public static int daysInMonth(int year, int month) {
		switch (month) {
		case 1: case 3: case 5: case 7: case 8: case 10: case 12:
			return 31;
		case 2:
			// Gregorian rule: 2024 and 2000 give 29, while 1900 gives 28. Months outside 1–12 fall
			// to the default of 30.
			return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
		default:
			return 30;
		}
	}

	/**
	 * 计算两个年月之间的账期月数（包含首尾）。
	 * @param start 起始账期，格式 "YYYY-MM"
	 * @param end 结束账期，格式 "YYYY-MM"
	 */
	public static int countMonths(String start, String end) {
		String startYear = start.substring(0, 4);
		// The month runs from index 5 to the end, so both "2024-3" and "2024-03" parse.
		String startMon = start.substring(5, start.length());
		String endYear = end.substring(0, 4);
		String endMon = end.substring(5, end.length());
		if (startYear.equals(endYear)) {
			// Within one year the count is inclusive: "2024-03" to "2024-05" gives 3, and an end
			// before the start gives zero or less.
			return Integer.parseInt(endMon) - Integer.parseInt(startMon) + 1;
		}
		// Across years, recursive same-year calls count the tail of the start year and the head of
		// the end year, plus 12 for each full year between. For example, "2023-11" to "2025-02"
		// gives 2 + 2 + 12 = 16.
		int startYearMonths = countMonths(start, startYear + "-12");
		int endYearMonths = countMonths(endYear + "-01", end);
		int yearSpan = Math.abs(Integer.parseInt(startYear) - Integer.parseInt(endYear));
		if (yearSpan > 1) {
			return 12 * (yearSpan - 1) + startYearMonths + endYearMonths;
		}
		return startYearMonths + endYearMonths;
	}

	// ---- 日期格式化 ----

	/**
	 * 格式化日期为 "YYYY-MM-DD" 字符串。
	 * @param year 年份
	 * @param month 月份
	 * @param day 日期
	 * @param isDayOfLastMonth 为 true 时日期不补零
	 */
	public static String formatDate(int year, int month, int day, boolean isDayOfLastMonth) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		// The month is always padded, but the day only when isDayOfLastMonth is false, so (2024,
		// 3, 5, true) gives "2024-03-5".
		if (month < 10) {
			sb.append("0").append(month);
		} else {
			sb.append(month);
		}
		sb.append("-");
		if (isDayOfLastMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.MONTH, month - 1);
			cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			sb.append(day);
		} else {
			if (day < 10) {
				sb.append("0").append(day);
			} else {
				sb.append(day);
			}
		}
		return sb.toString();
	}

	/**
	 * 将年月格式化为 "MM/YY" 或 "MMYY" 格式并返回。
	 * @param year 年份
	 * @param month 月份
	 * @param withSeparator 是否带斜线
	 */
	public static String formatMonthYear(int year, int month, boolean withSeparator) {
		StringBuffer s = new StringBuffer();
		// Only the year's last two characters are kept: (2024, 7, true) gives "07/24" and false
		// gives "0724".
		s.append(month < 10 ? "0" + month : month);
		if (withSeparator) {
			s.append("/").append(String.valueOf(year).substring(2));
		} else {
			s.append(String.valueOf(year).substring(2));
		}
		return s.toString();
	}

	// ---- 账单日格式化 ----

	/**
	 * 格式化账单日显示标签。
	 */
	public static String formatDayLabel(int day) {
		// 0 returns a fixed label and a positive day returns the number plus a suffix. A negative
		// day returns a prefix, its absolute value and a suffix.
		if (day == 0) return "\u6708\u672b";
		if (day > 0) return day + "\u65e5";
		return "\u8d26\u5355\u65e5\u540e" + (0 - day) + "\u5929";
	}

	/**
	 * 获取今日日期 "YYYY-MM-DD"。
	 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- 账期日期计算 ----

	/**
	 * 获取上一账期的账单日期。
	 */
	public static String getPeriodBillDate(int statementDay) {
		String todayPeriodBillDate = getCurrentPeriodDate(statementDay);
		System.out.println("todayPeriodBillDate = " + todayPeriodBillDate);

		String year = todayPeriodBillDate.split("-")[0];
		String month = todayPeriodBillDate.split("-")[1];
		StringBuilder dateResult = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		// Setting day 1 first keeps the month change from rolling over on a short month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// January steps back to December of the previous year, where a non-positive statement day
		// becomes 31.
		if (Integer.parseInt(month) == 1) {
			cal.set(Calendar.MONTH, 11);
			if (statementDay <= 0) {
				statementDay = daysInMonth(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1);
			}
			dateResult.append("" + (Integer.parseInt(year) - 1)).append("-12-")
					.append(normalizeDayString(statementDay + ""));
		} else {
			// Other months step back by one: statement day 10 with a current period of
			// "2024-03-10" gives "2024-02-10". A non-positive day takes that month's length in the
			// current calendar year.
			cal.set(Calendar.MONTH, Integer.parseInt(month) - 2);
			if (statementDay <= 0) {
				statementDay = daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
			}
			String preMon = String.valueOf(Integer.parseInt(month) - 1);
			preMon = padTwoDigits(preMon);
			dateResult.append(year).append("-").append(preMon).append("-")
					.append(normalizeDayString(statementDay + ""));
		}
		return dateResult.toString();
	}

	/**
	 * 根据账单日获取当前账期日期。
	 */
	public static String getCurrentPeriodDate(int statementDay) {
		String date = "";
		Calendar nowCal = Calendar.getInstance();

		int nowYear = nowCal.get(Calendar.YEAR);

		int nowMonth = nowCal.get(Calendar.MONTH) + 1;
		int nowDay = nowCal.get(Calendar.DATE);

		// A non-positive day becomes the length of month AppState.selectedIndex in
		// AppState.selectedYear.
		if (statementDay <= 0)
			statementDay = daysInMonth(AppState.selectedYear, AppState.selectedIndex);

		// Once today reaches the statement day, the date moves to next month, and December rolls
		// into January. Day 5 on 2024-12-20 gives "2025-01-05", and on 2024-12-03 it gives
		// "2024-12-05".
		if (statementDay <= nowDay) {
			if (nowMonth == 12) {
				nowYear = nowYear + 1;
				nowMonth = 1;
			} else
				nowMonth = nowMonth + 1;

		}

		date = formatDateString(nowYear, nowMonth, statementDay);
		return date;
	}

	/**
	 * 格式化为 "YYYY-MM-DD" 字符串。
	 */
	public static String formatDateString(int year, int month, int day) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		if (month < 10) {
			sb.append("0").append(month);
		} else {
			sb.append(month);
		}
		sb.append("-");
		if (day < 10) {
			sb.append("0").append(day);
		} else {
			sb.append(day);
		}
		return sb.toString();
	}


	/**
	 * 获取上一个月的对应日期；月末日期对应上一个月的月末。
	 */
	public static String getPreviousPeriodEnd(String billDate) {

		// After normalizeDate the fixed substrings below hold; empty input or input under 8
		// characters means today.
		billDate = normalizeDate(billDate);
		String month = billDate.substring(5, 7);
		String day = billDate.substring(8, 10);
		String year = billDate.substring(0, 4);

		StringBuilder sb = new StringBuilder();

		// dayBig is true when the day is the last of its month by the tables and year tests here:
		// 31, 30, or February 28 or 29.
		boolean dayBig = ("01030507081012".contains(month) && day.equals("31"))
				|| ("04060911".contains(month) && day.equals("30"))
				|| ((Integer.parseInt(year) % 4 != 0 || Integer.parseInt(year)
						% 100 == 0)
						&& Integer.parseInt(year) % 100 != 0
						&& month.equals("02") && day.equals("28"))
				|| (((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year)
						% 100 != 0) || Integer.parseInt(year) % 100 == 0)
						&& month.equals("02") && day.equals("29"));

		// Previous month number, with January wrapping to 12: "03" gives "02".
		String nextMonth = String.valueOf(Integer.parseInt(month) - 1 == 0 ? 12
				: Integer.parseInt(month) - 1);
		nextMonth = padTwoDigits(nextMonth);
		// A month end maps to the previous month's end: "2024-04-30" gives "2024-03-31" and
		// "2024-01-31" gives "2023-12-31". The year is reduced only when the previous month is 12.
		if (dayBig) {
			if (nextMonth.equals("02")) {
				if ((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year)
						% 100 != 0)
						|| Integer.parseInt(year) % 100 == 0) {

					sb.append(year).append("-").append("02-29");
				} else {
					sb.append(year).append("-").append("02-28");
				}
			} else if ("04060911".contains(nextMonth)) {
				if (nextMonth.equals("12")) {

					sb.append(Integer.parseInt(year) - 1).append("-")
							.append(nextMonth).append("-30");
				} else {
					sb.append(year).append("-").append(nextMonth)
							.append("-30");
				}
			} else {

				if (nextMonth.equals("12")) {
					sb.append(Integer.parseInt(year) - 1).append("-")
							.append(nextMonth).append("-31");
				} else {
					sb.append(year).append("-").append(nextMonth)
							.append("-31");
				}

			}
		} else {
			// Dates that are not a month-end keep their day number, capped at the previous month's
			// length: 2024-03-15 gives 2024-02-15.
			int prevLen = daysInMonth(Integer.parseInt(year), Integer.parseInt(nextMonth));
			// "2024-03-30" is not a month end, so its day 30 is capped to give "2024-02-29".
			if (Integer.parseInt(day) > prevLen) {
				day = String.valueOf(prevLen);
			}
			if (nextMonth.equals("12")) {
				sb.append(String.valueOf(Integer.parseInt(year) - 1))
						.append("-").append(nextMonth).append("-").append(day);
			} else {

				sb.append(year).append("-").append(nextMonth).append("-")
						.append(day);
			}
		}

		return sb.toString();
	}



	// ---- 年月解析与日期差 ----

	/**
	 * 从字符串中解析年份或月份数字。
	 */
	public static int parseYearOrMonth(String dateStr, String type) {
		// "year".endsWith(type) also matches suffixes such as "ar", and any other type takes the
		// month branch. Empty input gives 2014 or 11.
		if ("year".endsWith(type)) {
			if (dateStr == null || dateStr.length() == 0) {
				return 2014;
			} else {
				// Input is read as "MMYY": "0725" gives year 2025 and month 7. A two-digit year of
				// 90 or more lands in the 1900s, so "0395" gives 1995.
				int year = Integer.parseInt(dateStr.substring(2));
				if (year >= 90) {
					return year + 1900;
				} else {
					return year + 2000;
				}
			}
		} else {
			if (dateStr == null || dateStr.length() == 0) {
				return 11;
			} else {
				return Integer.parseInt(dateStr.substring(0, 2));
			}
		}
	}

	/**
	 * 计算两个日期字符串之间的天数差。
	 */
	public static int daysBetween(String end, String start) {
		long nd = 1000 * 24 * 60 * 60;
		long diff = 0;
		long day = 0;
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date endDate = formater.parse(end);
			Date startDate = formater.parse(start);
			diff = endDate.getTime() - startDate.getTime();
			// Whole days from start to end, truncated toward zero: "2024-03-10" and "2024-03-01"
			// give 9. A parse failure returns 0.
			day = diff / nd;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) day;
	}

	/**
	 * 将账期序号格式化为显示标签。
	 */
	public static String formatPeriodLabel(int period) {
		// 0 and 1 return fixed labels, a negative count returns a prefix plus its absolute value,
		// and anything above 1 returns the plain number.
		if (period == 0) {
			return "\u4eca";
		} else if (period == 1) {
			return "\u660e";
		} else if (period < 0) {
			return "\u903e\u671f" + (-period);
		} else {
			return "" + period;
		}
	}

	/**
	 * 获取给定日期的前一天。
	 */
	public static String getPreviousPeriodStart(String billDate) {
		// A day other than "01" just decrements within the month: "2024-03-15" gives "2024-03-14".
		billDate = normalizeDate(billDate);
		String month = billDate.substring(5, 7);
		String day = billDate.substring(8, 10);
		String year = billDate.substring(0, 4);

		StringBuilder sb = new StringBuilder();

		String nextMonth = String.valueOf(Integer.parseInt(month) - 1 == 0 ? 12
				: Integer.parseInt(month) - 1);
		nextMonth = padTwoDigits(nextMonth);
		// The first of a month becomes the previous month's last day: "2024-03-01" gives
		// "2024-02-29" and "2024-05-01" gives "2024-04-30".
		if (day.equals("01")) {
			if ("010305070810".contains(nextMonth)) {
				day = "31";
			} else if ("04060911".contains(nextMonth)) {
				day = "30";
			} else if (((Integer.parseInt(year) % 4 == 0 && Integer
					.parseInt(year) % 100 != 0) || Integer.parseInt(year) % 100 == 0)
					&& nextMonth.equals("02")) {
				day = "29";
			} else if (((Integer.parseInt(year) % 4 == 0) && Integer
					.parseInt(year) % 100 != 0)
					|| Integer.parseInt(year) % 100 == 0
					|| !nextMonth.equals("02")) {

			} else {
				// December matches none of the tables and keeps day "01" through the empty branch
				// above, which leaves the year step below to produce the 31st.
				day = "28";
			}
			// 1 月 1 日退到上一年 12 月 31 日
			if (nextMonth.contains("12") && day.equals("01")) {
				year = String.valueOf(Integer.parseInt(year) - 1);
				day = "31";
			}
			sb.append(year).append("-").append(nextMonth).append("-")
					.append(normalizeDayString(day));

		} else {
			sb.append(year).append("-").append(month).append("-")
					.append(normalizeDayString(String.valueOf(Integer.parseInt(day) - 1)));
		}

		return sb.toString();
	}

	/**
	 * 计算日期到今天的天数差。
	 * @param getCurentTime "yyyy-MM-dd" 格式的日期字符串
	 * @return 天数差（正值为未来日期，负值为已过日期）
	 */
	public static int daysFromToday(String getCurentTime) {
		long days = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and then reparsing today drops its time of day, so tomorrow gives 1 and
			// yesterday gives -1. A parse failure returns 0.
			Date minDate = sdf.parse(sdf.format(new Date())); // 当前日期
			Date preDate = sdf.parse(getCurentTime);
			long preMililis = preDate.getTime() - minDate.getTime();
			days = preMililis / 1000 / 60 / 60 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) days;
	}

	/**
	 * 将一位数字补零为两位字符串，长度既非1也非2时返回空串。
	 */
	public static String padTwoDigits(String number) {
		if (number.length() == 2) {
		} else if (number.length() == 1) {
			number = "0" + number;
		} else {
			number = "";
		}
		return number;
	}

	/**
	 * 将字符串转换为确保为两位的日期格式。
	 */
	public static String normalizeDayString(String day) {
		// Values are clamped before padding: "-3" gives "01", "40" gives "28", "5" gives "05" and
		// "0" gives "00". Non-numeric text throws NumberFormatException.
		if (Integer.parseInt(day) < 0) {
			day = "01";
		}
		if (Integer.parseInt(day) > 31) {
			day = "28";
		}
		if (day.length() == 2) {
		} else if (day.length() == 1) {
			day = "0" + day;
		} else {
			day = "";
		}
		return day;
	}

	/**
	 * 获取当前账期的年月字符串（"yyyy-MM" 格式）。
	 */
	public static String getPeriodMonth(int ticketDate) {
		String date = null;
		String todayBillDate;
		todayBillDate = getCurrentPeriodDate(ticketDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		try {
			// The first seven characters round-trip through a "yyyy-MM" formatter, so statement
			// day 5 on 2024-12-20 yields "2025-01". A parse failure leaves null.
			date = sdf.format(sdf.parse(todayBillDate.substring(0, 7)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将日期字符串转换为日历对象。
	 */
	private static Calendar parseCalendar(String dateString) {
		Date date = null;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = null;
		if (dateString.contains("/")) {
			df = new SimpleDateFormat("yyyy/MM/dd");
		} else if (dateString.contains("-")) {
			df = new SimpleDateFormat("yyyy-MM-dd");
		}
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
		}
		cal.setTime(date);
		return cal;
	}

	/**
	 * 将日期规整为 "yyyy-MM-dd"，为空或过短时返回今日日期。
	 */
	private static String normalizeDate(String date) {
		if (!StringUtil.isEmpty(date) && date.length() >= 8) {
			// Lengths of 8 or more, other than 10, are rebuilt from positions 5–6 and the last two
			// characters, stripped of dashes and padded. For example, "2024-3-5" gives
			// "2024-03-05".
			if (date.length() != 10) {
				String month = date.substring(5, 7).replace("-", "");
				String day = date.substring(date.length() - 2, date.length()).replace("-", "");
				date = date.substring(0, 4) + "-" + padTwoDigits(month) + "-" + normalizeDayString(day);
			}
		} else {
			date = getToday();
		}
		return date;
	}

	/**
	 * 在第三个字符前插入斜线（如 "MMYY" → "MM/YY"）。
	 */
	public static String formatWithSlash(String target) {
		String targetBuy = "";
		// A slash goes before the third character, so "0725" gives "07/25". Strings of up to two
		// characters come back unchanged, and null or empty gives an empty string.
		if (target == null || target.length() == 0) {
			targetBuy = "";
		} else {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < target.length(); i++) {
				if (i == 2) {
					buffer.append("/").append(target.charAt(i));
				} else {
					buffer.append(target.charAt(i));
				}
			}
			targetBuy = buffer.toString();
		}
		return targetBuy;
	}

	/**
	 * 获取日期所在月份的最大天数。
	 */
	public static int getMaxDayOfMonth(String strDate) {

		// Length of the date's month: "2024-02-10" gives 29.
		Calendar calendar = parseCalendar(strDate);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前月份的总天数。
	 */
	private static int getMonthLength() {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(new Date());
		return rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// ---- 天偏移解析 ----

	/**
	 * 解析天偏移值：0=当前月末, >0=原值, <0=指定日期N天后。
	 */
	public static int resolveDayOffset(int day, int position) {
		int end;
		// A positive position is returned as is, and 0 gives the current month's length. A
		// negative position counts days after day, wrapping past the month end: in a 30-day month,
		// day 25 with -3 gives 28 and with -10 gives 5.
		if (position <= 0) {
			if (position < 0) {
				end = getMonthLength();
				if ((day - position) <= end) {
					end = day - position;
				} else {
					end = day - position - end;
				}
			} else if (position == 0) {
				end = getMonthLength();
			} else {
				end = 0;
			}
		} else {
			end = position;
		}
		return end;
	}

	/**
	 * 解析月份对应的天偏移值。
	 */
	public static int resolveDayInMonth(int day, int position, int endmonth) {
		int end;
		// Works like resolveDayOffset, but the length is that of endmonth (1-based) in the current
		// year, with day 1 set first to avoid rollover. Endmonth 2 in 2024 gives 29 for position
		// 0, and day 28 with -3 gives 2.
		if (position <= 0) {
			if (position < 0) {
				Calendar rightNow = Calendar.getInstance();
				rightNow.set(Calendar.DAY_OF_MONTH, 1);
				rightNow.set(Calendar.MONTH, endmonth -1);
				end = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
				if ((day - position) <= end) {
					end = day - position;
				} else {
					end = day - position - end;
				}
			} else if (position == 0) {
				Calendar rightNow = Calendar.getInstance();
				rightNow.set(Calendar.DAY_OF_MONTH, 1);
				rightNow.set(Calendar.MONTH, endmonth -1);
				end = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
			} else {
				end = 0;
			}
		} else {
			end = position;
		}
		return end;
	}

	/**
	 * 将 "yyyy-MM-dd" 日期向前推 19 天（跨月时按上月 28 天计），格式不符时返回 null。
	 */
	public static String shiftDateBackDays(String time) {
		String resultTime = null;
		if (StringUtil.isNotEmpty(time) && time.contains("-")) {

			String[] array = time.split("-");
			// 解析
			int year = Integer.parseInt(array[0]);
			int month = Integer.parseInt(array[1]);
			int day = Integer.parseInt(array[2]);
			// 回退 19 天
			if ((day - 19) > 0) {
				day = day - 19;
			} else if (month != 1) {
				// A day of 19 or less borrows a 28-day month: "2024-03-10" gives "2024-02-19" and
				// "2024-03-19" gives "2024-02-28".
				day = (day + 28) - 19;
				month = month - 1;
			} else {
				// January borrows from the previous December: "2024-01-05" gives "2023-12-14".
				day = (day + 28) - 19;
				month = 12;
				year = year - 1;
			}
			// 返回
			resultTime = "" + year + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day));

		}
		return resultTime;
	}

	/**
	 * From here on, each method forwards its arguments unchanged to a longer method under another
	 * name.
	 */
	public static String formatDay(int day) {
		return formatDayLabel(day);
	}

	public static String buildDate(int year, int month, int day, boolean isDayOfLastMonth) {
		return formatDate(year, month, day, isDayOfLastMonth);
	}

	public static String today() {
		return getToday();
	}

	public static int compareToday(String date) {
		return daysFromToday(date);
	}

	public static String toFullDate(String date) {
		return normalizeDate(date);
	}

	public static String dateOfDay(int statementDay) {
		return getCurrentPeriodDate(statementDay);
	}

	public static int resolvePeriodDay(int day, String period) {
		return resolveStatementDay(day, period);
	}

	/**
	 * Despite the shared name, this overload inserts a slash through formatWithSlash instead of
	 * building a date.
	 */
	public static String formatDateString(String validDate) {
		return formatWithSlash(validDate);
	}
}
