/*
 * Handles a tap on a discount-type entry in allPopup. The view's tag is the type label. A label
 * that differs from the text on styleButton is mapped to a styleType and a sortTypeStr, then shown
 * on the button, stored in styleInfo.text, and the results are refreshed. Tapping the label
 * already shown does nothing after the popup closes.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;

final class SurroundPromoteDiscountTypeAction extends SurroundPromoteActionBase {

	SurroundPromoteDiscountTypeAction(SurroundPromoteActivity argActivity) {
		super(argActivity);
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_DISCOUNT_TYPE;
	}

	@Override
	public void onViewClicked(View argView) {
		activity.allPopup.dismiss();
		if (!activity.permissionChecker.checkNetwork(activity, true, activity.activityResultCallback)) {
			return;
		}
		// The tag is compared with the button text, not with styleType, because two labels share
		// styleType 0.
		if (!activity.styleButton.getText().toString().equals(argView.getTag())) {
			if (argView.getTag().equals("全部类型")) {
				activity.styleType = 0;
				activity.sortTypeStr = "0";
			} else if (argView.getTag().equals("餐饮美食")) {
				activity.styleType = 1;
				activity.sortTypeStr = "0";
			} else if (argView.getTag().equals("购物消费")) {
				activity.styleType = 2;
				activity.sortTypeStr = "0";
			} else if (argView.getTag().equals("休闲娱乐")) {
				activity.styleType = 3;
				activity.sortTypeStr = "0";
			} else if (argView.getTag().equals("生活服务")) {
				activity.styleType = 4;
				activity.sortTypeStr = "0";
			} else if (argView.getTag().equals("酒店宾馆")) {
				activity.styleType = 5;
				activity.sortTypeStr = "0";
			} else if (argView.getTag().equals("积分消费")) {
				activity.styleType = 0;
				activity.sortTypeStr = "2";
			}
			activity.styleButton.setText((String) argView.getTag());
			activity.styleInfo.text = (String) argView.getTag();
			activity.refreshLocation(false);
		}
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		argBuilder.appendContent("type", (String) argView.getTag());
		return argBuilder.toString();
	}
}
