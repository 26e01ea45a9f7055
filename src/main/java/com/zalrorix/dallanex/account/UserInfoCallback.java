package com.zalrorix.dallanex.account;

import java.util.HashMap;

/**
 * 请求接口时使用的数据回调
 */
public interface UserInfoCallback {

	/**
	 * 
	 * 数据请求结果回调接口
	 * 
	 * @param code
	 *            回调状态码
	 * @param data
	 *            请求返回的数据
	 * @param error
	 *            错误消息
	 */
	boolean handleResult(final int code, final HashMap<String, String> data,
			final String error);
}
