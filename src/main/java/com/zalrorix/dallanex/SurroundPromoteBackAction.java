/*
 * Back action on the surround promotion page. A click closes the first open popup it finds,
 * checking allPopup, then bankListPopup, then sortPopup, and closes only one popup per click. With
 * none open, it leaves the page and reports the back element with no content.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

import org.zalrorix.framework.activity.ActivityStack;

final class SurroundPromoteBackAction extends SurroundPromoteActionBase {

	SurroundPromoteBackAction(SurroundPromoteActivity argActivity) {
		super(argActivity);
	}

	@Override
	public void onViewClicked(View argView) {
		if (activity.allPopup.isShowing()) {
			activity.allPopup.dismiss();
		} else if (activity.bankListPopup.isShowing()) {
			activity.bankListPopup.dismiss();
		} else if (activity.sortPopup.isShowing()) {
			activity.sortPopup.dismiss();
		} else {
			// 如果来自通知栏，则跳到SlidingActivity
			if (activity.comeFrom != null && activity.comeFrom.equals("notify")
					&& !ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
				Intent _bacItent = new Intent();
				_bacItent.setClassName(activity.getPackageName(), SlidingActivity.class.getName());
				_bacItent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				activity.startActivity(_bacItent);
			}
			activity.finish();
			// The transition is set right after finish so that it applies to this exit, sliding
			// the page out to the right.
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		return null;
	}
}
