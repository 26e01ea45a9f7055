/*
 * Back button on the share page. It closes the activity and logs the click under the back element
 * name with no content.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

// 返回
final class ShareBackAction extends ShareBaseAction {

    ShareBackAction(final PromoteShareActivity activity) {
	super(activity);
	this.activity = activity;
    }

    private final PromoteShareActivity activity;

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
	return null;
    }

    @Override
    public void onViewClicked(final View v) {
	this.activity.finish();
    }

    @Override
    public String getElementName(final View view) {
	return DataCollectActionData.NAME_BACK;
    }

}
