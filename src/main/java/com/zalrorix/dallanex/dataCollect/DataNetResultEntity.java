/*
 * Holds a numeric result status parsed from a string. A code that cannot be parsed is logged and
 * stored as 1 instead of the exception reaching the caller.
 */
package com.zalrorix.dallanex.dataCollect;

import android.util.Log;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.result.ResultBase;

/**
 * 封装通用结果数据实体。
 * 
 */
public class DataNetResultEntity extends ResultBase {
	private int resultCode = 0;

	/**
	 * 返回结果状态码。
	 * 
	 * @return 结果状态码。
	 */
	public final int getResultCode() {
		return resultCode;
	}

	/**
	 * 设置结果状态码。
	 * 
	 * @param code 结果状态码。
	 */
	public final void setResultCode(String code) {
		try {
			// For example "0" stores 0, while "abc" or null throws NumberFormatException and lands
			// in the catch below.
			resultCode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			LogWriter.log(Log.ERROR, "DataNetGeneralResultEntity.java",
					StackTraces.stackTraceToString(e), false);
			resultCode = 1;
		}
	}
}
