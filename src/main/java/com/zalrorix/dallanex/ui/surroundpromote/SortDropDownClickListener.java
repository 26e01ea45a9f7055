/*
 * Toggles the filter drop-down opened by the sort button. Clicks during a search are ignored.
 * Otherwise the keyboard is hidden and the area and sort popups are closed. The filter popup then
 * either closes or is rebuilt from consumeType and slots with a new FilterOptionClickListener and
 * shown under sortDropButton.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

final class SortDropDownClickListener implements View.OnClickListener {
	final SurroundProSearchActivity activity;

	SortDropDownClickListener(SurroundProSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.isSearching) {
			return;
		}
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// filterPopup is left open here so the isShowing check below can close it on a second
		// click.
		activity.areaPopup.dismiss();
		activity.sortPopup.dismiss();

		if (activity.filterPopup.isShowing()) {
			// 关闭popup
			activity.filterPopup.dismiss();
		} else {
			PromoteListBuilder.populateStringList(activity,
					activity.filterLayout, activity.consumeType,
					activity.slots, new FilterOptionClickListener(activity));
			// 显示列表
			activity.filterPopup.showAsDropDown(activity.sortDropButton, 0, 0);
			// 更新列表
			activity.filterPopup.update();
		}
	}

}
