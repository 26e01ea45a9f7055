/*
 * Back action for the push-message detail screen: it closes the screen with finish() and logs the
 * click as a back element with no content.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ViewPushMsgDetailBackAction extends ViewPushMsgDetailAction {

    ViewPushMsgDetailBackAction(ViewPushMsgDetailActivity activity) {
    	super(activity);
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        activity.finish();
    }


    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_BACK;
    }

}
