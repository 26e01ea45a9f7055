/*
 * Base click handler for the focus-bank selection page that fixes the discount module and
 * select-focus page names for data collection. Subclasses override the content, the element name
 * and the click, which is empty here.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class SelectFocusBaseAction extends DataCollectViewClickListener {

    SelectFocusBaseAction(final SelectFocusBankActivity activity) {
	this.activity = activity;
    }

    /**
     * Private, so each subclass keeps its own reference to the same activity.
     */
    private final SelectFocusBankActivity activity;

    @Override
    public final String getModuleName() {
	return DataCollectActionData.MODULE_DISCOUNT;
    }

    @Override
    public final String getPageName() {
	return DataCollectActionData.PAGE_SELECT_FOCUS;
    }

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
	return null;
    }

    @Override
    public String getElementName(final View view) {
	return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public void onViewClicked(final View v) {
    };

}
