/*
 * Converts amount strings between plain and comma-grouped forms: removeCommas strips every comma,
 * and addThousandSeparators inserts a comma before each group of three integer digits, keeping a
 * leading minus sign and any fractional part. Both methods lock the class object and share no
 * state.
 */
package com.zalrorix.dallanex.myMoney;

import org.zalrorix.framework.util.StringUtil;

public final class AmountFormatter {
    public static synchronized String removeCommas(String amount) {
        String result = "";
        synchronized (AmountFormatter.class) {
            if (!StringUtil.isEmpty(amount)) {
                // Splitting on commas and joining the pieces gives the input with all commas gone,
                // e.g. "1,234.5" becomes "1234.5".
                String[] split = amount.split(",");
                if (split != null) {
                    int i = 0;
                    while (true) {
                        int index = i;
                        if (index >= split.length) {
                            break;
                        }
                        result = String.valueOf(result) + split[index];
                        i = index + 1;
                    }
                }
            }
        }
        return result;
    }

    public static synchronized String addThousandSeparators(String amount) {
        String result;
        synchronized (AmountFormatter.class) {
            if (!StringUtil.isEmpty(amount)) {
                // With no dot the whole string is the integer part, and the fraction keeps its
                // leading dot.
                int dotIndex = amount.indexOf(".");
                if (dotIndex < 0) {
                    dotIndex = amount.length();
                }
                String integerPart = amount.substring(0, dotIndex);
                String sign = integerPart.startsWith("-") ? "-" : "";
                integerPart = integerPart.substring(sign.length());
                String fraction = amount.substring(dotIndex, amount.length());
                // dotIndex still counts a minus sign, so "-123" enters the loop too, but it comes
                // out unchanged as "-123".
                if (dotIndex > 3) {
                    // The first group takes the leftover digits: for "1234567.89", 7 % 3 = 1 gives
                    // "1", then "1,234", then "1,234,567", and the result is "1,234,567.89".
                    int groupEnd = integerPart.length() % 3 == 0 ? 3 : integerPart.length() % 3;
                    String grouped = "";
                    int groupStart = 0;
                    while (groupEnd <= integerPart.length()) {
                        result = grouped != "" ? String.valueOf(grouped) + "," : grouped;
                        String next = String.valueOf(result) + integerPart.substring(groupStart, groupEnd);
                        groupEnd += 3;
                        groupStart = groupEnd - 3;
                        grouped = next;
                    }
                    result = !StringUtil.isEmpty(fraction) ? sign + grouped + fraction : sign + grouped;
                } else {
                    result = amount;
                }
            } else {
                result = "";
            }
        }
        return result;
    }
}
