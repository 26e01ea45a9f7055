/*
 * Select-all toggle on the focus-bank page. The view's Boolean tag records whether all banks are
 * selected. A click flips the tag, sets the activity's style to clear_style or all_style, rebuilds
 * the bank list through populateBankList, and updates the select-all icon and label.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 全部银行图标
 */
final class SelectAllToggleAction extends SelectFocusBaseAction {

    SelectAllToggleAction(final SelectFocusBankActivity activity) {
	super(activity);
	this.activity = activity;
    }

    private final SelectFocusBankActivity activity;

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
	return null;
    }

    @Override
    public void onViewClicked(final View v) {
	if (this.activity.bankListLayout != null) {
	    // The tag must be set to a Boolean before the first click, or this unboxing throws.
	    if ((Boolean) v.getTag()) {
		this.activity.style = "clear_style";

		// style is assigned before populateBankList so the rebuilt list reads the new mode.
		this.activity.populateBankList();

		v.setTag(Boolean.valueOf(false));
		this.activity.selectAllIcon
			.setImageResource(R.drawable.radiobox_off_background);
		this.activity.selectAllText.setText("全部银行");

	    } else {
		this.activity.style = "all_style";
		this.activity.populateBankList();
		v.setTag(Boolean.valueOf(true));
		this.activity.selectAllIcon
			.setImageResource(R.drawable.radiobox_on_background);
		this.activity.selectAllText.setText("全不选");
	    }
	}
    }

    @Override
    public String getElementName(final View view) {
	return ((Boolean) view.getTag()).booleanValue() ? DataCollectActionData.NAME_SELECT_NONE : DataCollectActionData.NAME_SELECT_ALL;
    }
}
