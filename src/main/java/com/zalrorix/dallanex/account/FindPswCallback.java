/*
 * Turns a password-recovery reply into a ResultCode and a map for owner.callback.handleResult,
 * with the status read from the DetailEntity's code field. Before any branching, "mobile",
 * "last_type", "token" and "id" are copied from the type, bank-code, remark and status fields.
 * Every outcome of a typed reply, failures included, therefore carries them. A null or
 * non-DetailEntity result becomes NET_ERROR with only a retry message.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.entity.DetailEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Handles the password-recovery reply. The last argument to the callback is the reply's bank-name
 * field, or owner.findPasswordTag when no usable reply arrived.
 */
final class FindPswCallback implements ResultCallback {

	final AccountManager owner;

	FindPswCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {
		String status;
		if (result != null && result instanceof DetailEntity) {
			DetailEntity detailEntity = (DetailEntity) result;
			if(detailEntity!=null){
				// status must be non-null, because equals is called on it without a check.
				status = detailEntity.getCode();
				String mobileNum = detailEntity.getType();
				String loginType = detailEntity.getBankCode();
				
				// The map is filled before the status check so failure codes still hand these
				// values over. For example, a "-5" reply delivers mobile and last_type alongside
				// its msg.
				HashMap<String, String> mapValue = new HashMap<String, String>();
				mapValue.put("mobile", mobileNum);
				mapValue.put("last_type", loginType);
				mapValue.put("token", detailEntity.getRemark());
				mapValue.put("id", detailEntity.getStatus());
				
				// On success, only "msg" is added to the prefilled map.
				if (status.equals("0")) { // 成功
					if (owner.callback != null) {
						mapValue.put("msg", "成功");
						owner.callback.handleResult(ResultCode.SUCC.getCode(),
										mapValue, detailEntity.getBankName());
					}

				} else {

					// With no callback set, a failure reply is ignored entirely.
					if (owner.callback != null) {

						if (status.equals("-1")) { // 昵称不存在
							mapValue.put("msg", "昵称不存在");
							owner.callback.handleResult(
									ResultCode.FIND_PSW_NICKNAME_NOT_EXIST.getCode(),
									mapValue, detailEntity.getBankName());
						} else if (status.equals("-2")) { // 手机,邮箱不存在
							mapValue.put("msg", "手机号（或邮箱）不存在");
							owner.callback
									.handleResult(ResultCode.FIND_PSW_MOBILE_OR_MAIL_NOT_EXIST.getCode(),
											mapValue, detailEntity.getBankName());
						} else if (status.equals("-3")) { // 昵称和邮箱手机不匹配
							mapValue.put("msg", "昵称跟手机号（或邮箱）不匹配");
							owner.callback.handleResult(
									ResultCode.FIND_PSW_NICK_NAME_NOT_MATCH_MOBILE.getCode(), mapValue,
											detailEntity.getBankName());
						} else if (status.equals("-4")) { // 发送失败
							mapValue.put("msg", "发送失败");
							owner.callback
									.handleResult(ResultCode.FIND_PSW_SEND_ERROR.getCode(),
											mapValue, detailEntity.getBankName());
						} else if (status.equals("-5")) { // 无密码有手机号
							mapValue.put("msg", "无密码有手机号");
							owner.callback.handleResult(
									ResultCode.FIND_PSW_NO_PASSWD.getCode(), mapValue,
									detailEntity.getBankName());
						} else if (status.equals("-6")) { // 无手机号无密码
							mapValue.put("msg", "无手机号无密码");
							owner.callback
									.handleResult(ResultCode.FIND_PSW_NO_PHONE_NUM_AND_PASSWD
											.getCode(), mapValue,
											detailEntity.getBankName());
						} else {
							// Any other status, such as "-7", is reported as NET_ERROR. It still
							// carries the prefilled reply fields and the bank name.
							mapValue.put("msg", "服务器未知结果");
							owner.callback.handleResult(ResultCode.NET_ERROR.getCode(),
									mapValue, detailEntity.getBankName());
						}

					}

				}
			}
		} else {
			if (owner.callback != null) {
				// No entity exists here, so the map holds only the retry message, with none of the
				// prefilled keys.
				HashMap<String, String> mapValue = new HashMap<String, String>();
				mapValue.put("msg", "网络连接失败请重试");
				owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), mapValue,
						owner.findPasswordTag);
			}
		}
	}

}
