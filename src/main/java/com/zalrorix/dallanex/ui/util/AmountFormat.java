/*
 * Static string helpers for money amounts. They split an amount into integer and fractional parts,
 * pick one currency's value from a key:value list, and add or remove thousands separators. Only
 * formatThousands parses numbers; the other helpers cut parts from the text without rounding. The
 * four methods at the end only forward to earlier ones under other names, so they share every edge
 * case.
 */
package com.zalrorix.dallanex.ui.util;

import java.text.DecimalFormat;

import org.zalrorix.framework.util.StringUtil;

/**
 * 
 * Description: 金额格式化. <br>
 *
 */
public final class AmountFormat {

	/**
	 * 取整数部分. <br>
	 * E9类型或者无小数点的,都返回原值. <br>
	 */
	public static String toIntegerPart(final String orginValue) {
		String value;
		if (StringUtil.isEmpty(orginValue)) {
			value = "0";
		} else {
			int dotPos = orginValue.indexOf(".");
			
			// dotPos > 0 skips a leading dot, so ".5" comes back whole, as does "1.2E9", while
			// "123.45" gives "123".
			if (dotPos > 0 && !orginValue.contains("E")) {
				value = orginValue.substring(0, dotPos);
			} else {
				value = orginValue;
			}
		}
		
		return value;
	}



	/**
	 * 根据货币类型获取金额. <br>
	 * 格式如：1:1.00,2:2.00, 或 人民币:1.00,美元:2.00 或 美元:4.00.<br>
	 */
	public static String pickValueByKey(final String availableValue, final String key) {
		
		String value = null;
		
		if (StringUtil.isEmpty(availableValue)) {
			value = "-0.00";
		} else {
			// "1:1.00,2:2.00" with key "2" splits into two entries and returns "2.00". A missing
			// key gives null here, not the "-0.00" of the other branches.
			if (availableValue.contains(",")) {
				String[] list = availableValue.split(",");
			
				boolean isFound = false;
				for (int i = 0; i < list.length; i++) {
					// An entry that matches the key but has no ':' makes item[1] throw
					// ArrayIndexOutOfBoundsException. The key must be non-null.
					String[] item = list[i].split(":");
					
					if (key.equals(item[0])) {
						value = item[1];
						isFound = true;
						break;
					}
				}
				
				if (!isFound) {
					value = null;
				}	
			} else if (availableValue.contains(":")) {
				// For a single pair, "美元:4.00" with key "人民币" gives "-0.00".
				String[] item = availableValue.split(":");
				
				if (key.equals(item[0])) {
					value = item[1];
				} else {
					value = "-0.00";
				}
				
			} else {
				// A bare number belongs to any key except one naming 美元 without 人民币, so "3.00"
				// with key "美元" gives "-0.00".
				if (!key.contains("人民币") && key.contains("美元")) {
					value = "-0.00";
				} else {
					value = availableValue;
				}
				
			}
		}
		
		return value;
	}
	
	/**
	 * 返回小数点部分.
	 */
	public static String decimalPart(final String orginValue) {
		String value;
		
		// Null, like a value without a dot, gives ".00" (toIntegerPart gives "0" for it).
		int dotPos = orginValue == null ? -1 : orginValue.indexOf(".");

		// "12.5" gives ".5", padded to ".50". "12." gives ".", padded to ".00". "12.345" is cut to
		// ".34" with no rounding.
		if (dotPos > 0 && !orginValue.contains("E")) {
			value = orginValue.substring(dotPos);
			//小数点后面不足3位,分下面情况补齐
			if (value != null && value.length() > 0) {
				if (value.length() == 1) {
					value = value + "00";
				} else if(value.length() == 2) {
					value = value + "0";
				} else if (value.length() != 3) {
					//多于3位.只取3位.
					value = value.substring(0, 3);
				} 
			} else {
				value = ".00";
			}
		} else {
			value = ".00";
		}

		return value;
	}
	
	/**
	 * 千位符格式化，如:100,000.00
	 */
	public static String formatThousands(String amount) {
		String reValue = null;
		if (amount == null || (amount != null && amount.length() <= 0)) {
			return "0";
		}
		int dotPos = amount.indexOf(".");
		StringBuilder strBuilderTmp = new StringBuilder();
		// A dot at index 0 falls to the else branch, where the whole string is parsed as a double.
		if (dotPos > 0) {
			String tmpInt = amount.substring(0, dotPos).replace(",", "");
			// The fractional part is appended as written, not padded: "1234567.89" gives
			// "1,234,567.89" and "1000.5" gives "1,000.5".
			String decimal = amount.substring(dotPos);

			// The part before the dot must fit in a long, or parsing throws NumberFormatException.
			long number = Long.parseLong(tmpInt);
			DecimalFormat decimalF = new DecimalFormat("###,###");
			String value = decimalF.format(number);
			strBuilderTmp.append(value);
			strBuilderTmp.append(decimal);
		} else {
			// 去掉已有的千位符后重新格式化
			StringBuilder contentStr = new StringBuilder();
			String[] arr = amount.split(",");
			for (int i = 0; i < arr.length; i++) {
				contentStr.append(arr[i]);
			}
			// "1,234" becomes "1234", is parsed to 1234.0 and is formatted as "1,234". Non-numeric
			// text throws NumberFormatException.
			double tmpInt = Double.parseDouble(contentStr.toString());
			DecimalFormat decimalF = new DecimalFormat("###,###");
			String value = decimalF.format(tmpInt);
			strBuilderTmp.append(value);
		}

		reValue = strBuilderTmp.toString();

		return reValue;
	}
	
	public static String removeThousands(final String amount) {
		// Empty input gives "0.00" here, but "0" from formatThousands.
		if (amount == null || (amount != null && amount.length() <= 0)) {
			return "0.00";
		}
		return amount.replaceAll(",", "");
	}

	public static String getInteger(String amount) {
		// Returns "0" for null or empty input, like toIntegerPart.
		return toIntegerPart(amount);
	}

	public static String getFraction(String amount) {
		// Gives ".00" for null or dotless input.
		return decimalPart(amount);
	}

	public static String formatAmount(String amount) {
		return formatThousands(amount);
	}

	public static String convertCurrency(String availableValue, String currency) {
		return pickValueByKey(availableValue, currency);
	}
}
