/*
 * Receives the detail request's result and, on success, copies its fields into the activity and
 * then posts a ResultRefreshTask to the activity's handler, which redraws the views. A missing or
 * non-UserInfo2 result shows the load error. Status 1 and any other non-zero status each show a
 * short toast, and the progress bar, when present, is hidden for every UserInfo2 result.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.entity.UserInfo2;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * PromoteDetailActivity 请求详细信息回调
 */
final class PromoteResultListener implements ResultCallback {

	final PromoteDetailActivity activity;
	
	PromoteResultListener(PromoteDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(ResultBase result) {
		if (result != null && result instanceof UserInfo2) {
			UserInfo2 info = (UserInfo2)result;
			if (info != null) {
				// Null once the detail screen is destroyed before its answer comes.
				if (PromoteDetailActivity.progressBar != null) {
					PromoteDetailActivity.progressBar.setVisibility(View.GONE);
				}
				final int status = info.getStatus();
				if (status == 0) {
					activity.category = info.getBirth();
					activity.imageUrl = info.getAccount();
					activity.favoriteState = info.getMobileBind().getValue();
					activity.badgeFlag = info.getEmailBind().getValue();
					activity.address = info.getMobile();
					activity.titleText = info.getEmail();
					activity.infoText = info.getFlag();
					activity.contentText = info.getNickname();
					activity.pendingText = info.getSex();
					activity.pendingUrl = info.getOpenId();
					activity.extraText = info.getImgUrl();
					activity.title = info.getToken();
					activity.fallbackUrl = info.getNickFlag();
					activity.bankId = info.getType();
					// The refresh is posted only after every field is assigned, so fillDetailViews
					// reads the complete set.
					activity.handler.post(new ResultRefreshTask(this));
				} else if (status == 1) {
					Toast.makeText(activity, "优惠信息不存在", 2000).show();
				} else {
					Toast.makeText(activity, "数据获取错误", 2000).show();
				}
			}
		} else {
			PromoteDetailActivity.showLoadError();
		}
	}
}
