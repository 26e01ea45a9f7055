/*
 * Click handler for a single bank row on the focus-bank page. The row's Boolean tag holds its
 * ticked state. A click flips the tag and the row's select_icon image, then recounts the selected
 * banks so the select-all icon and label match.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectItemToggleAction extends SelectFocusBaseAction {

    SelectItemToggleAction(final SelectFocusBankActivity activity) {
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
	ImageView selectIcon = (ImageView) v.findViewById(R.id.select_icon);

	if ((Boolean) v.getTag()) {
	    selectIcon.setImageResource(R.drawable.radiobox_off_background);
	    v.setTag(Boolean.valueOf(false));

	} else {
	    selectIcon.setImageResource(R.drawable.radiobox_on_background);
	    v.setTag(Boolean.valueOf(true));
	}
	// 如果选项数量等于全部银行则显示为已全选
	if (SelectFocusBankActivity.selectedBankIds(this.activity).size() == this.activity
		.orderedIds.size()) {
	    this.activity.selectAllIcon
		    .setImageResource(R.drawable.radiobox_on_background);
	    this.activity.selectAllText.setText("全不选");

	} else {
	    this.activity.selectAllIcon
		    .setImageResource(R.drawable.radiobox_off_background);
	    this.activity.selectAllText.setText("全部银行");
	}

    }

    @Override
    public String getElementName(final View view) {
	return DataCollectActionData.NAME_MENU_ITEM;
    }
}
