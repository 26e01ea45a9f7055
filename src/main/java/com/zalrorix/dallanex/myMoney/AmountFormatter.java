package com.zalrorix.dallanex.myMoney;

import org.zalrorix.framework.util.StringUtil;

public final class AmountFormatter {
    /**
     * Drops every comma, so "1,234,567.89" becomes "1234567.89". Empty input returns "".
     */
    public static synchronized String removeCommas(String str) {
        String str2 = "";
        synchronized (AmountFormatter.class) {
            if (!StringUtil.isEmpty(str)) {
                String[] split = str.split(",");
                if (split != null) {
                    int i = 0;
                    while (true) {
                        int i2 = i;
                        if (i2 >= split.length) {
                            break;
                        }
                        str2 = String.valueOf(str2) + split[i2];
                        i = i2 + 1;
                    }
                }
            }
        }
        return str2;
    }

    public static synchronized String addThousandSeparators(String str) {
        String str2;
        synchronized (AmountFormatter.class) {
            if (!StringUtil.isEmpty(str)) {
                // The integer part ends at the first dot. Everything from the dot on is kept
                // unchanged.
                int indexOf = str.indexOf(".");
                if (indexOf < 0) {
                    indexOf = str.length();
                }
                String substring = str.substring(0, indexOf);
                String sign = substring.startsWith("-") ? "-" : "";
                substring = substring.substring(sign.length());
                String substring2 = str.substring(indexOf, str.length());
                // Integer parts of 3 digits or fewer are returned as given, e.g. "123.45".
                if (indexOf > 3) {
                    // The first group takes the leftover digits. For "1234567.5" the integer part
                    // has 7 digits, so the groups are 1, 3 and 3, giving "1,234,567.5".
                    int length = substring.length() % 3 == 0 ? 3 : substring.length() % 3;
                    String str3 = "";
                    int i = 0;
                    while (length <= substring.length()) {
                        str2 = str3 != "" ? String.valueOf(str3) + "," : str3;
                        String str4 = String.valueOf(str2) + substring.substring(i, length);
                        length += 3;
                        i = length - 3;
                        str3 = str4;
                    }
                    str2 = !StringUtil.isEmpty(substring2) ? sign + str3 + substring2 : sign + str3;
                } else {
                    str2 = str;
                }
            } else {
                str2 = "";
            }
        }
        return str2;
    }
}
