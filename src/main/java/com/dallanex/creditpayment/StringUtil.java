package com.dallanex.creditpayment;

import android.text.TextUtils;

public final class StringUtil {

	/**
	 * 去掉这些字符：所有的制表符、空格符和换行符，全角的空格，不间断空格，数字形式的不间断空格和窄不间断空格
	 * @param s
	 * @return
	 */
	public static String trim(String s) {
		return trimChars(s, true, true, " \r\n\t\u3000\u00A0\u2007\u202F");
	}

	/**
	 * 从目标字符串的头或尾删除指定的字符
	 * @param s		字符串
	 * @param left	是否删除头
	 * @param right	是否删除尾
	 * @param chars	需要删除的字符集
	 * @return
	 */
	public static String trimChars(String s, boolean left, boolean right,
			String chars) {
		if (s == null) {
			return null;
		}
		int min = 0;
		int max = s.length() - 1;
		while (left && min <= max && chars.indexOf(s.charAt(min)) >= 0) {
			min++;
		}
		while (right && max >= min && chars.indexOf(s.charAt(max)) >= 0) {
			max--;
		}
		return s.substring(min, max + 1);
	}
	
	/**
	 * 将值为空字符串的字符串去掉
	 * @param sb
	 * @param name		参数名
	 * @param value		参数值
	 */
	public static void appendParam(StringBuffer sb,String name,String value){
		if(!TextUtils.isEmpty(value)){
			sb.append(name);
			sb.append("=");
			sb.append(value);
			sb.append("&");
		}
	}
	
	public static String nullToEmpty(String s){
		if(s == null){
			return "";
		}
		return s;
	}
	
}
