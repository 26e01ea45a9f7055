/*
 * Toggles the bank and area drop-down on the search page. Clicks are ignored while a search runs.
 * Otherwise the keyboard is hidden and the other two popups are closed. The area popup then either
 * closes or is refilled with the bank list and shown under searchDropButton.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

final class SearchDropDownClickListener implements View.OnClickListener {
	final SurroundProSearchActivity activity;
	SearchDropDownClickListener(SurroundProSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.isSearching) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
        // areaPopup is not dismissed here, so isShowing below still tells whether this click
        // should close it or open it.
        activity.filterPopup.dismiss();
        activity.sortPopup.dismiss();
        
        if(activity.areaPopup.isShowing()) {
            //关闭popup
            activity.areaPopup.dismiss();
        } else {
        	PromoteListBuilder.populateBankList(activity, activity.areaLayout, 
					activity.selectedBank, activity.categoryClickListener, activity.favoriteIds.size());
			// 显示列表
        	activity.areaPopup.showAsDropDown(activity.searchDropButton, 0, 0);
			// 更新列表
			activity.areaPopup.update();
        }
	}

}
