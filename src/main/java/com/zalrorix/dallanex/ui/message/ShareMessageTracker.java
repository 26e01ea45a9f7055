/*
 * Data-collection click listener for the back control of the share-message page. A click hides the
 * keyboard, finishes the activity and plays a slide transition. The reporting methods supply the
 * page, the element name and a module that depends on where the page was opened from.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class ShareMessageTracker extends DataCollectViewClickListener {
	
	final ShareMessageActivity activity;
	
	ShareMessageTracker(ShareMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHARE_MESSAGE;
	}

	@Override
	public final String getContent(View v, ContentBuilder cb) {
		// No extra content is reported for this click.
		return null;
	}

	@Override
	public final void onViewClicked(View v) {
		KeyboardUtil.hideKeyboard(this.activity);
        this.activity.finish();
        // overridePendingTransition must follow finish so it replaces the closing animation.
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public final String getModuleName() {
		// A null comeFrom gives MODULE_MY_BOX. Exactly "more", or a value containing "fActivity"
		// or "fundshare", gives MODULE_SETTING. Any other value gives MODULE_DISCOUNT.
		if(this.activity.comeFrom != null){
		    if(this.activity.comeFrom.equals("more")||this.activity.comeFrom.contains("fActivity")||this.activity.comeFrom.contains("fundshare")){
		        return DataCollectActionData.MODULE_SETTING;
		    }else{
		        return DataCollectActionData.MODULE_DISCOUNT;
		    }
		} else {
			return DataCollectActionData.MODULE_MY_BOX;
		}
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_BACK;
	}
}
