package com.zalrorix.dallanex.ui.personal.center;

import android.graphics.drawable.BitmapDrawable;

import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

/**
 * 上传头像回调
 */
final class AvatarUploadCallback implements UserInfoCallback {
	final DallanexPersonalCenterActivity activity;

	AvatarUploadCallback(DallanexPersonalCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * On success, caches the bitmap as "<userId>.jpg", shows it, then reloads user info. On
	 * failure, toasts the server msg. Always returns false.
	 */
	@Override
	public final boolean handleResult(int retCode,
			HashMap<String, String> result, String raw) {
		if (retCode == ResultCode.SUCC.getCode()) {
			// 修改成功,显示头像
			if (activity.avatarBitmap != null) {
				StringBuffer buffer = new StringBuffer();
				String key = activity.accountManager
						.getUserValue(PrefKey.USER_ID);
				buffer.append(key).append(".jpg");
				DallanexPersonalCenterActivity
						.saveHeadImage(
								activity,
								buffer.toString(),
								activity.avatarBitmap);
				BitmapDrawable drawable = new BitmapDrawable(
						activity.avatarBitmap);
				activity.avatarView.setImageDrawable(drawable);
			}
			DallanexPersonalCenterActivity
					.saveHeadUrl(result);
			// 取得新头像成功,刷新用户数据
			activity.loadUserInfo();
		} else { // 失败
			ToastUtil.showToast(activity,
					result.get("msg"));
		}
		return false;
	}
}
