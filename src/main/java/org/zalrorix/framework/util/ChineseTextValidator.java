/*
 * Tests whether a string is made only of characters from 一 to 龥; the {0,} quantifier also accepts
 * an empty string.
 */
package org.zalrorix.framework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChineseTextValidator {
   public static boolean isChineseOnly(String str) {
      String regex = "^[一-龥]";
      Pattern pattern = Pattern.compile(regex + "{0,}$");
      Matcher matcher = pattern.matcher(str);
      return matcher.matches();
   }
}
