/*
 * Checks whether a string parses as an int, a double or a long; any parse exception, including one
 * for null, yields false.
 */
package com.zalrorix.dallanex;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * 数字类型检查
 * 
 */
public final class NumberChecks {
	
	public static boolean isInteger(String data) {
		try {
			// Values outside the int range fail here: for example, "2147483648" gives false, while
			// isLong accepts it.
			Integer.parseInt(data);
			return true;
		} catch (Exception e) {
			LogWriter.printLog(Log.DEBUG,
					"ComApi", "响应报文内容字段类型异常");
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isDouble(String data) {
		try {
			// Decimal text such as "12.5" passes here but fails isInteger.
			Double.parseDouble(data);
			return true;
		} catch (Exception e) {
			LogWriter.printLog(Log.DEBUG,
					"ComApi", "响应报文内容字段类型异常");
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isLong(String ss) {
		try {
			Long.parseLong(ss);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
