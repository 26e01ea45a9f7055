/*
 * Maps the server's reply to a nickname, email or mobile check onto a ResultCode and a map with a
 * user-facing "msg", then passes both to owner.callback.handleResult. The status code sits in the
 * AccountEntity's name field and is compared as a string. On success the map also carries
 * "check_type", taken from the phone field. A null or non-AccountEntity result counts as a network
 * failure, and every branch stays silent when owner.callback is null.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.entity.AccountEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Reports whether a nickname, email or mobile number passed the server check. The last argument is
 * the reply's code field, or owner.checkTag when no usable reply arrived.
 */
final class CheckValidCallback implements ResultCallback {

	/**
	 * Its callback field is read fresh on each reply, and its checkTag is used only when the reply
	 * is unusable.
	 */
	final AccountManager owner;

	CheckValidCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {
		String status;
		// Null fails instanceof too, so both null and any other ResultBase subtype fall to the
		// network-failure branch at the end.
		if (result != null && result instanceof AccountEntity) {
			
			
			AccountEntity accountEntity = (AccountEntity) result; 
			if(accountEntity!=null){
				// getName() must return a non-null status, because equals is called on it
				// directly.
				status = accountEntity.getName();
				if (status.equals("0")) { // 成功
					HashMap<String, String> mapBindInfo = new HashMap<String, String>();
					mapBindInfo.put("msg", "成功");
					mapBindInfo.put("check_type", accountEntity.getPhone());
					// When no callback is set, a successful check is dropped and no state is kept.
					if (owner.callback != null) {
						owner.callback
								.handleResult(ResultCode.SUCC.getCode(), mapBindInfo,
										accountEntity.getCode());
					}

				} else {

					if (owner.callback != null) {
						HashMap<String, String> mapAddValue = new HashMap<String, String>();
						// Each known negative code gets its own ResultCode. For example, "-3"
						// yields CHECK_VALID_MOBILE_EXIST with the already-registered message.
						if (status.equals("-1")) { // 昵称重复
							mapAddValue.put("msg", "昵称已被占用");
							owner.callback.handleResult(ResultCode.CHECK_VALID_NICKNAME_EXIST
									.getCode(), mapAddValue, accountEntity
									.getCode());
						} else if (status.equals("-2")) { // 邮箱重复
							mapAddValue.put("msg", "邮箱重复");
							owner.callback.handleResult(ResultCode.CHECK_VALID_MAIL_EXIST
									.getCode(), mapAddValue, accountEntity
									.getCode());
						} else if (status.equals("-3")) { // 手机号重复
							mapAddValue.put("msg", "该号码已被注册, 建议使用第三方账号登录");
							owner.callback
									.handleResult(ResultCode.CHECK_VALID_MOBILE_EXIST
											.getCode(), mapAddValue, accountEntity
											.getCode());
						} else if (status.equals("-4")) { // 昵称含有非法字符
							mapAddValue.put("msg", "昵称包含非法字符");
							owner.callback.handleResult(ResultCode.CHECK_VALID_NAME_ILLEGAL
									.getCode(), mapAddValue, accountEntity
									.getCode());
						} else if (status.equals("-5")) { // 邮箱不合法
							mapAddValue.put("msg", "邮箱不合法");
							owner.callback.handleResult(ResultCode.CHECK_VALID_EMAIL_ILLEGAL
									.getCode(), mapAddValue, accountEntity
									.getCode());
						} else if (status.equals("-6")) { // 昵称或者手机号被用
							mapAddValue.put("msg", "昵称或手机号重复");
							owner.callback
									.handleResult(ResultCode.CHECK_VALID_NAME_OR_MOBILE_ILLEGAL
											.getCode(), mapAddValue,
											accountEntity.getCode());
						} else if (status.equals("-9")) { // 手机号不合法
							mapAddValue.put("msg", "手机号不合法");
							owner.callback
									.handleResult(ResultCode.CHECK_VALID_MOBILE_NUMBER_ILLEGAL
											.getCode(), mapAddValue,
											accountEntity.getCode());
						} else {
							// Codes with no branch, such as "-7" or "-8", are reported as
							// NET_ERROR but still carry the reply's code field.
							mapAddValue.put("msg", "服务器未知结果");
							owner.callback.handleResult(ResultCode.NET_ERROR.getCode(),
									mapAddValue, accountEntity.getCode());
						}

					}

				}
			}
		} else {
			// No reply fields are available here, so the retry message is paired with
			// owner.checkTag.
			if (owner.callback != null) {
				HashMap<String, String> mapAddValue = new HashMap<String, String>();
				mapAddValue.put("msg", "网络连接失败请重试");
				owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), mapAddValue,
						owner.checkTag);
			}
		}
	}
}
