/*
 * Builds request ids from "A" followed by the current time in milliseconds; two calls within the
 * same millisecond return the same id.
 */
package com.dallanex.creditpayment;

public class RequestIdGenerator {

	/**
	 * @return	生成请求ID
	 */
	public static String generateRequestId(){
		return "A"+System.currentTimeMillis();
	}
}
