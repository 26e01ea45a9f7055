/*
 * Handles the reply to a save request. It shows a toast chosen by the server code when the
 * manager's showToast is set, and always broadcasts the code through sendUpdateResult.
 */
package com.zalrorix.dallanex.account;

import android.widget.Toast;

import com.zalrorix.dallanex.entity.ParamEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * [ClassDescription] : 保存结果回调
 *
 */
final class SaveResultListener implements ResultCallback {
	/**
	 * 管理类
	 */
	final AccountManager manager;

	/**
	 *默认构造函数 
	 */
	SaveResultListener(AccountManager mgr) {
		this.manager = mgr;
	}

	@Override
	public final void onResult(ResultBase resultBase) {
		// Any reply that is null or not a ParamEntity counts as a failure and is reported as "-1".
		if (resultBase != null && resultBase instanceof ParamEntity) {
			ParamEntity result = (ParamEntity) resultBase;
			if (result != null) {
				String code = result.getCode();
				if (manager.showToast) {
					// The code must be non-null, since equals is called on it. Codes "0" to "5"
					// have their own messages, and any other code shows the generic save-failed
					// text.
					if (code.equals("0")) {
						Toast.makeText(this.manager.context, "保存成功", Toast.LENGTH_SHORT).show();
					} else if (code.equals("1")) {
						Toast.makeText(manager.context, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
					} else if (code.equals("2")) {
						Toast.makeText(manager.context, "输入超时,请重新获取验证码", Toast.LENGTH_SHORT).show();
					} else if (code.equals("3")) {
						Toast.makeText(manager.context, "无此账户", Toast.LENGTH_SHORT).show();
					} else if (code.equals("4")) {
						Toast.makeText(manager.context, "验证失败", Toast.LENGTH_SHORT).show();
					} else if (code.equals("5")) {
						Toast.makeText(manager.context, "手机号与验证码不匹配，请重新输入手机号", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(manager.context, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				// The broadcast is sent whether or not a toast was shown.
				manager.sendUpdateResult(code);
			}
		} else {
			if (manager.showToast) {
				Toast.makeText(manager.context, "保存失败", Toast.LENGTH_SHORT).show();
			}
			manager.sendUpdateResult("-1");
		}
	}
}
