/*
 * "0" hands the map to owner.saveUserInfo and reports SUCC. Failure codes choose a specific
 * ResultCode and a "msg" that usually comes from context.getString. Codes "1", "-8", "-15", "-20"
 * and unknown ones use literal text instead. For "-1" and "-3" the map first goes through
 * saveUserInfo, as on success, and "-20" adds "bind_name". A null or non-BillDetailEntity reply
 * becomes NET_ERROR.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.BillDetailEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Turns a registration reply into a ResultCode, a map with a "msg" text, and the task type the request named (AccountLandParser keeps it in the entity's time),
 * all handed to owner.callback.
 */
final class RegisterCallback implements ResultCallback {

	/**
	 * Provides saveUserInfo, the Context for message strings, the callback, and loginTag.
	 */
	final AccountManager owner;

	RegisterCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {

		if (result != null && result instanceof BillDetailEntity) {
			String status;
			
			BillDetailEntity billDetailEntity = (BillDetailEntity) result;
			if (billDetailEntity != null) {
				// The status code arrives in the payer-name field of the BillDetailEntity.
				status = billDetailEntity.getPayerName();
				// status must be non-null, because equals is called on it directly.
				if (status.equals("0")) {
					HashMap<String, String> mapValue = new HashMap<String, String>();
					// The empty map goes to owner.saveUserInfo together with the entity before the
					// callback receives it. This branch adds no msg of its own.
					owner.saveUserInfo(billDetailEntity, mapValue);
					if (owner.callback != null) {
						owner.callback.handleResult(ResultCode.SUCC.getCode(), mapValue,
								billDetailEntity.getTime());
					}

				} else {

					// Failures are handled only when a callback is set. Without one nothing runs.
					if (owner.callback != null) {
						HashMap<String, String> mapValue = new HashMap<String, String>();

						if (status.equals("1")) { // 没有上传帐号
							mapValue.put("msg", "没有上传帐号");
							owner.callback
									.handleResult(ResultCode.REGISTER_ID_NOUPLOAD.getCode(), mapValue,
											billDetailEntity.getTime());
						} else if (status.equals("-1")) { // 用户名不合法
							// As on success, saveUserInfo runs first. "msg" is put afterwards, so
							// it replaces any msg that saveUserInfo may have stored.
							owner.saveUserInfo(billDetailEntity,
									mapValue);
							// The text is loaded through owner.context, so it follows the device's
							// locale resources.
							mapValue.put("msg", owner.context
									.getString(R.string.login_fault_4));
							owner.callback
									.handleResult(ResultCode.REGISTER_NAME_ILLEGAL.getCode(),
											mapValue, billDetailEntity
													.getTime());
						} else if (status.equals("-2")) { // 昵称含有非法字符
							mapValue.put("msg", owner.context
									.getString(R.string.nick_name_fault_2));
							owner.callback
									.handleResult(ResultCode.REGISTER_FORBID_WORD.getCode(),
											mapValue, billDetailEntity
													.getTime());
						} else if (status.equals("-3")) { // 用户名已存在
							// Uses the same order as "-1": saveUserInfo first, then msg.
							owner.saveUserInfo(billDetailEntity,
									mapValue);
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_5));
							owner.callback
									.handleResult(ResultCode.REGISTER_NAME_EXIST.getCode(),
											mapValue, billDetailEntity
													.getTime());
						} else if (status.equals("-4")) { // 邮箱格式不正确
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_6));

							owner.callback
									.handleResult(ResultCode.REGISTER_EMAIL_WRONG_FORMAT
											.getCode(), mapValue,
											billDetailEntity.getTime());
						} else if (status.equals("-5")) { // 邮箱含有非法
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_10));
							owner.callback
									.handleResult(ResultCode.REGISTER_EMAIL_FORBID.getCode(),
											mapValue, billDetailEntity
													.getTime());
						} else if (status.equals("-6")) { // 邮箱已经被占用
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_7));
							owner.callback
									.handleResult(ResultCode.REGISTER_EMAIL_EXIST.getCode(),
											mapValue, billDetailEntity
													.getTime());
						}  else if (status.equals("-8")) { // 受保护的用户没有权限修改
							mapValue.put("msg", "受保护的用户，没有权限修改");
							owner.callback
									.handleResult(ResultCode.REGISTER_PROTECTE_USER.getCode(),
											mapValue, billDetailEntity
													.getTime());
						} else if (status.equals("-9")) { // 非法手机号码
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_8));
							owner.callback
									.handleResult(ResultCode.REGISTER_MOBILE_ELLEGAL.getCode(),
											mapValue, billDetailEntity
													.getTime());
						} else if (status.equals("-10")) { // 未上传id
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_11));
							owner.callback
									.handleResult(ResultCode.REGISTER_NOT_UPLOADID.getCode(),
											mapValue, billDetailEntity
													.getTime());

						}
						else if (status.equals("-15")) { // 第三方token无效
							mapValue.put("msg", "第三方token无效或过期");
							owner.callback.handleResult(
									ResultCode.REGISTER_THIRDPARTY_TOKEN_OUTTIME
											.getCode(), mapValue,
									billDetailEntity.getTime());

						}

						else if (status.equals("-16")) { // 验证码错误
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_1));
							owner.callback
									.handleResult(ResultCode.REGISTER_CODE_NOT_MATCH
											.getCode(), mapValue,
											billDetailEntity.getTime());

						} else if (status.equals("-17")) { // 超时
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_2));
							owner.callback
									.handleResult(ResultCode.REGISTER_INPUT_OUT_TIME
											.getCode(), mapValue,
											billDetailEntity.getTime());

						} else if (status.equals("-18")) { // 手机号不一致
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_3));
							owner.callback
									.handleResult(ResultCode.REGISTER_MOBILE_NOT_MATCH
											.getCode(), mapValue,
											billDetailEntity.getTime());

						} else if (status.equals("-19")) { // 已经是这个手机号
							mapValue.put("msg", owner.context
									.getString(R.string.register_fault_4));
							owner.callback
									.handleResult(ResultCode.REGISTER_MOBILE_SAME
											.getCode(), mapValue,
											billDetailEntity.getTime());

						} else if (status.equals("-20")) { // 已绑定
							// The bank-name field is passed as "bind_name" alongside the
							// already-bound message.
							mapValue.put("bind_name", billDetailEntity
									.getBankName());
							mapValue.put("msg", "该三方账号已被绑定");
							owner.callback.handleResult(
									ResultCode.REGISTER_OPEN_ACCOUND_BINDED
											.getCode(), mapValue,
									billDetailEntity.getTime());

						} else {
							// Codes with no branch, such as "-7" or "-11", end up here as
							// NET_ERROR, still carrying the entity's time value.
							mapValue.put("msg", "服务器未知结果");
							owner.callback.handleResult(ResultCode.NET_ERROR.getCode(),
									mapValue, billDetailEntity.getTime());
						}

					}

				}
			}
		} else {
			// A null or wrongly typed reply passes owner.loginTag as that task type.
			if (owner.callback != null) {
				HashMap<String, String> mapAddValue = new HashMap<String, String>();
				mapAddValue.put("msg", "网络连接失败请重试");
				owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), mapAddValue,
						owner.loginTag);
			}
		}
	}
}
