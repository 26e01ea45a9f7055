package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.ui.surroundpromote.MyListView;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

final class SurroundPromoteRefreshCallback implements PromoteCallback {
	final SurroundPromoteActivity activity;
	
	SurroundPromoteRefreshCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback#execute()
	 */
	@Override
	public void execute() {
    	// Pending search or location requests are settled here; the list is rebuilt only for a
    	// search.
    	if (SurroundPromoteActivity.searchPending || SurroundPromoteActivity.locationPending) {
    		if (SurroundPromoteActivity.searchPending) {
    			// Built with false here, while the data callback builds it with true after a
    			// successful result.
    			activity.listView.setRefreshAdapter(activity.adapter);
    			SurroundPromoteActivity.clearSearchPending();
    		}
    		if(SurroundPromoteActivity.locationPending){
    			SurroundPromoteActivity.locationPending = false;
    		}
    		SurroundPromoteActivity.finishRefresh(activity);
    		MyListView.pullEnabled = true;
    	}else{
        	// With nothing pending and no list shown, the location-failed icon is set and the
        	// search button is tagged to request an address.
        	if(activity.listView.getVisibility() != View.VISIBLE){
    			activity.filterIcon.setImageResource(R.drawable.promote_list_location_failed);
    			activity.searchButton.setTag("getaddress");
    			SurroundPromoteActivity.showEmptyView(activity);
        	}
    	}
	}
}
