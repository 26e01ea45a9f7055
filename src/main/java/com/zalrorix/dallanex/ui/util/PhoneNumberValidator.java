package com.zalrorix.dallanex.ui.util;

import java.util.regex.Pattern;

public final class PhoneNumberValidator {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private PhoneNumberValidator() {
    }

    /** An eleven-digit mainland mobile number (1, then 3 to 9, then nine digits). */
    public static boolean isValid(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
