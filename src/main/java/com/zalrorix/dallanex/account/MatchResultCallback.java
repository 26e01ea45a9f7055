/*
 * Reacts to a verification-code check reply by showing a short Toast and broadcasting a
 * "show_macth_result" Intent. The status is the TokenEntity's name field: "0" to "5" each get
 * their own Toast text and a numeric "error" extra, and anything else gets error -1. A null or
 * non-TokenEntity result is treated like an unknown status. "result" holds the status only on
 * success and is otherwise an empty string.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.entity.TokenEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class MatchResultCallback implements ResultCallback {

	/**
	 * Provides the Context for Toasts and broadcasts, and tempValue, which is echoed back as
	 * "comefrom".
	 */
	final AccountManager owner;

	MatchResultCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {
		Intent intent;
		if (result != null && result instanceof TokenEntity) {

			String mobileStatus;

			TokenEntity tokenEntity = (TokenEntity) result;
			if (tokenEntity != null) {
				// Must be non-null, because equals is called on it.
				mobileStatus = tokenEntity.getName();
				// Created before branching so each status path fills the same Intent, which is
				// sent once after the chain.
				intent = new Intent("show_macth_result");
				if (mobileStatus.equals("0")) {
					// 成功
					Toast.makeText(owner.context,
							"验证成功",
							Toast.LENGTH_SHORT).show();
					intent.putExtra("result", mobileStatus);
					// "error" is an int extra. For codes "0" to "5" it equals the status digit, so
					// status "2" sends error 2.
					intent.putExtra("error", 0);
					
				} else if (mobileStatus.equals("1")) {
					// 验证码错误
					Toast.makeText(owner.context,
							"验证码错误，请重新输入 ",
							Toast.LENGTH_SHORT).show();
					
					intent.putExtra("result", "");
					intent.putExtra("error", 1);
					
				} else if (mobileStatus.equals("2")) {
					// 输入超时
					Toast
							.makeText(
									owner.context,
									"验证码输入超时，请重新获取验证码",
									Toast.LENGTH_SHORT).show();
					intent.putExtra("result", "");
					intent.putExtra("error", 2);
					
				} else if (mobileStatus.equals("3")) {
					// 验证失败
					Toast.makeText(
							owner.context,
							"验证失败，请重试",
							Toast.LENGTH_SHORT).show();
					intent.putExtra("result", "");
					intent.putExtra("error", 3);
					
				} else if (mobileStatus.equals("4")) {
					// 验证失败，重试
					Toast
							.makeText(
									owner.context,
									"验证失败，请重试 ",
									Toast.LENGTH_SHORT).show();
					intent.putExtra("result", "");
					intent.putExtra("error", 4);
					
				} else if (mobileStatus.equals("5")) {
					// 手机号与验证码不匹配
					Toast.makeText(
							owner.context,
							"手机号与验证码不匹配，请重新输入手机号 ",
							Toast.LENGTH_SHORT).show();
					intent.putExtra("result", "");
					intent.putExtra("error", 5);
					
				} else { // 验证失败，重试
					Toast
							.makeText(
									owner.context,
									"验证失败，请重试 ",
									Toast.LENGTH_SHORT).show();
					intent.putExtra("result", "");
					intent.putExtra("error", -1);
					
				}
				// Added after the branch so every outcome carries it.
				intent.putExtra("comefrom",owner.tempValue);
				owner.context.sendBroadcast(intent);
			}
		} else {
			// 验证失败，重试
			Toast.makeText(
					owner.context,
					"验证失败，请重试 ",
					Toast.LENGTH_SHORT).show();
			// Built the same way as the unknown-status case, so receivers cannot tell an unusable
			// reply from an unlisted code.
			intent = new Intent("show_macth_result");
			intent.putExtra("result", "");
			intent.putExtra("error", -1);
			intent.putExtra("comefrom",owner.tempValue);
			owner.context.sendBroadcast(intent);
		}
	}
}
