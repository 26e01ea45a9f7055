package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.ui.surroundpromote.MyListView;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteIdleTimer;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/**
 *	周边优惠回调函数
 */
final class PromoteViewResetCallback implements PromoteCallback {
	/**
	 * Held for the lifetime of this callback so execute() can reach the activity's views and
	 * fields.
	 */
	final SurroundPromoteActivity activity;
	
	PromoteViewResetCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback#execute()
	 */
	@Override
	public void execute() {
        // Set first, on both paths, so the idle timer's timed-out state is recorded before any
        // view changes.
        PromoteIdleTimer.timedOut = true;
    	// A hidden list means nothing was loaded, so the empty layout is shown and the search
    	// button is tagged to request an address.
    	if(activity.listView.getVisibility() != View.VISIBLE){
    		activity.listView.hideHeader();
    		activity.loadingLayout.setVisibility(View.GONE);
    		activity.emptyLayout.setVisibility(View.VISIBLE);
    		activity.searchButton.setTag("getaddress");
    		activity.filterIcon.setImageResource(R.drawable.promote_list_location_reqest);
    	}else{
    		// Otherwise data is shown, so only a pending location request is cleared and
    		// pull-to-refresh is enabled again.
    		if (SurroundPromoteActivity.locationPending) {
    			SurroundPromoteActivity.locationPending = false;
    		}
    		MyListView.pullEnabled = true;
    		activity.listView.hideHeader();
            activity.loadingLayout.setVisibility(View.GONE);
    	}
	}
}
