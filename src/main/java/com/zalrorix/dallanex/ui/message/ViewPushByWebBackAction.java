/*
 * Back action for the pushed web page: it steps back through the web view's history while it can,
 * closes the screen once no history is left, and logs itself as a back element.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ViewPushByWebBackAction extends ViewPushByWebAction {

    ViewPushByWebBackAction(ViewPushByWebActivity activity) {
    	super(activity);
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
    	if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}else{
			activity.finish();
		}
    }


    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_BACK;
    }

}
