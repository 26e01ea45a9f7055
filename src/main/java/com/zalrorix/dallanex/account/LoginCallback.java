/*
 * Handles a login reply delivered as an OrderInfoEntity whose fields are reused under other names:
 * the status code sits in the bank-code field and profile values sit in the rest. On status "0" it
 * builds a profile map and stores any third-party account links from the entity's item list in the
 * "app_cfg" shared preferences. It then calls owner.callback.handleResult with SUCC and the
 * entity's city field. Known negative codes map to specific ResultCodes with a small map of login
 * type, last type, mobile and email. Unknown codes and unusable replies become NET_ERROR.
 */
package com.zalrorix.dallanex.account;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import com.zalrorix.dallanex.bank2.ContactInfo;
import com.zalrorix.dallanex.entity.OrderInfoEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class LoginCallback implements ResultCallback {

	/**
	 * Supplies the callback, the Context used for preferences, and loginByNameTag for the failure
	 * path.
	 */
	final AccountManager owner;

	LoginCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {

		if (result != null && result instanceof OrderInfoEntity) {
			String status;
			OrderInfoEntity orderInfoEntity = (OrderInfoEntity) result;
			if(orderInfoEntity!=null){
				// status must be non-null, because equals is called on it directly.
				status = orderInfoEntity.getBankCode();
				if (status.equals("0")) { // 成功
					// Each key is the name the caller reads, while the value comes from a getter
					// with an unrelated name. Changes must keep these pairings intact: for
					// example, "mobile" is read from getEmail() and "email" from getCardType().
					HashMap<String, String> mapValue = new HashMap<String, String>();
					mapValue.put("msg", "成功");
					mapValue.put("constellation", orderInfoEntity.getRemark());
					mapValue.put("img_url", orderInfoEntity.getCardNo());
					mapValue.put("sex", orderInfoEntity.getPhone());
					mapValue.put("birth", orderInfoEntity.getChannel());
					mapValue.put("nick_flag", orderInfoEntity.getAmount());
					mapValue.put("nickname", orderInfoEntity.getHolder());
					mapValue.put("pass_status", orderInfoEntity.getExtra());		
					// Unlike the other entries, "type" is a constant and is not read from the
					// reply.
					mapValue.put("type", "0");		
					mapValue.put("login_type", orderInfoEntity.getFee());
					mapValue.put("id", orderInfoEntity.getBankName());
					mapValue.put("flag", orderInfoEntity.getZip());
					mapValue.put("email", orderInfoEntity.getCardType());
					mapValue.put("token", orderInfoEntity.getAddress());
					mapValue.put("mobile", orderInfoEntity.getEmail());
					mapValue.put("shumi_token", orderInfoEntity.getOrderNo());
					mapValue.put("shumi_token_secret", orderInfoEntity.getOrderDate());
					mapValue.put("shumi_token_id", orderInfoEntity.getPayType());
					
					SharedPreferences sp = null;
					SharedPreferences.Editor editor = null;
					
					// A null list means nothing is written to preferences and the callback follows
					// directly.
					ArrayList<ContactInfo> list = orderInfoEntity.getItems();
					if (list != null) {
						int colSize = list.size();
						for (int j = 0; j < colSize; j++) {
							ContactInfo contactInfo = list.get(j);
							String openType = contactInfo.getName(); //获取开放平台账号类型，1=》QQ
							// Each recognised type writes five keys under its own prefix, and
							// types other than "1", "2" and "3" are skipped. Two items of the same
							// type write the same keys, so the later item overwrites the earlier
							// one. getName() must be non-null here as well.
							if (openType.equals("1")) {
								// Mode 0 is Context.MODE_PRIVATE.
								sp = owner.context.getSharedPreferences( "app_cfg", 0 );	
								editor = sp.edit();
								editor.putString("qq_open_type", contactInfo.getName());		
							    editor.putString("qq_open_account", contactInfo.getPhone());
							    editor.putString("qq_open_nick", contactInfo.getAddress());
							    editor.putString("qq_open_id", contactInfo.getCode());
							    editor.putString("qq_auth_code", contactInfo.getType());
							    // commit() writes synchronously on the calling thread, so the
							    // values are stored before the next item or the callback runs.
							    editor.commit();
							} 
							
							else if (openType.equals("2")) {  //2=》腾讯微博
								sp = owner.context.getSharedPreferences( "app_cfg", 0 );	
								editor = sp.edit();
								editor.putString("tencent_open_type", contactInfo.getName());		
							    editor.putString("tencent_open_account", contactInfo.getPhone());
							    editor.putString("tencent_open_nick", contactInfo.getAddress());
							    editor.putString("tencent_open_id", contactInfo.getCode());
							    editor.putString("tencent_auth_code", contactInfo.getType());
							    editor.commit();
							}
				
							else if (openType.equals("3")) { //3=》新浪微博
								sp = owner.context.getSharedPreferences( "app_cfg", 0 );	
								editor = sp.edit();
								editor.putString("sina_open_type", contactInfo.getName());		
							    editor.putString("sina_open_account", contactInfo.getPhone());
							    editor.putString("sina_open_nick", contactInfo.getAddress());
							    editor.putString("sina_open_id", contactInfo.getCode());
							    editor.putString("sina_auth_code", contactInfo.getType());
							    editor.commit();
							}
						}
					}
				
					// The callback fires only after every list item has been written, so a
					// listener reading "app_cfg" sees the new links.
					if (owner.callback != null) {
						owner.callback.handleResult(ResultCode.SUCC.getCode(), mapValue,
								orderInfoEntity.getCity());
					}

				} else {
					if (owner.callback != null) {
						// Every failure map carries these four keys. "last_type" comes from the
						// status field, which the success branch never reads.
						HashMap<String, String> mapValue = new HashMap<String, String>();

						mapValue.put("login_type",
								orderInfoEntity.getFee());
						mapValue.put("last_type",
								orderInfoEntity.getStatus());
						mapValue
								.put("mobile", orderInfoEntity.getEmail());
						mapValue.put("email", orderInfoEntity.getCardType());
						if (status.equals("-1")) { // 用户不存在
							mapValue.put("msg", "账号不存在");
							owner.callback.handleResult(
									ResultCode.YXB_LOGIN_USER_NOT_EXIST.getCode(),
									mapValue, orderInfoEntity.getCity());
						} else if (status.equals("-2")) { // 用户名密码错误
							mapValue.put("msg", "请输入正确的密码");
							owner.callback.handleResult(
									ResultCode.YXB_LOGIN_PSW_WRONG.getCode(),
									mapValue, orderInfoEntity.getCity());
						} else if (status.equals("-3")) { // 密码不存在
							mapValue.put("msg", "密码不存在");
							owner.callback.handleResult(
									ResultCode.YXB_LOGIN_NO_PSW.getCode(), mapValue,
									orderInfoEntity.getCity());
						} else if (status.equals("-4")) { // 临时密码输入超时
							mapValue.put("msg", "临时密码输入超时");
							owner.callback.handleResult(
									ResultCode.YXB_LOGIN_PSW_OVERTIME.getCode(),
									mapValue, orderInfoEntity.getCity());
						} else if (status.equals("-5")) { // 无临时密码
							mapValue.put("msg", "无临时密码");
							owner.callback.handleResult(
									ResultCode.YXB_LOGIN_NO_TEMP_PSW.getCode(),
									mapValue, orderInfoEntity.getCity());
						}
						else {
							// Any other code, such as "-6", becomes NET_ERROR but still passes the
							// reply's city value and the four keys.
							mapValue.put("msg", "服务器未知结果");
							owner.callback.handleResult(ResultCode.NET_ERROR.getCode(),
										mapValue, orderInfoEntity.getCity());
						}
					}
				}
			}
		} else {
			// For a null or wrongly typed reply, owner.loginByNameTag takes the place of the city
			// argument.
			if (owner.callback != null) {
				HashMap<String, String> mapValue = new HashMap<String, String>();
				mapValue.put("msg", "网络连接失败请重试");
				owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), mapValue,
						owner.loginByNameTag);
			}
		}
	}
}
