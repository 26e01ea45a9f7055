package com.zalrorix.dallanex.ui.slidingmenu.activity;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.ui.setting.SettingDialogHelper;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/** 左侧菜单检查更新的回调：有新版本时弹出首页的更新提示，否则提示已是最新版本（同设置页） */
final class MenuUpdateCheckListener implements ResultCallback {
	final SlidingActivity activity;

	MenuUpdateCheckListener(SlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		if (result instanceof PayEntity) {
			PayEntity entity = (PayEntity) result;
			if (new SettingDialogHelper(activity).checkUpdates(entity, true)[0]) {
				activity.expectedMd5 = entity.getRouteCode();
				SlidingActivity.showUpdateNotification(activity, entity.getSubtitle().replace("*", "\n"),
						entity.getTitle(), entity.getRouteCode());
			} else {
				DialogUtil.showSingleButtonDialog(activity, activity.getString(R.string.nothaveappupdate), null, null);
			}
		}
	}
}
