package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.entity.PreferentialEntity;
import com.zalrorix.dallanex.entity.SurroundPreferentialResult;
import com.zalrorix.dallanex.ui.surroundpromote.MyListView;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteHelper;

import java.util.ArrayList;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * 周边优惠数据回调
 */
final class SurroundPromoteDataCallback implements ResultCallback {
	final SurroundPromoteActivity activity;

	SurroundPromoteDataCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see org.zalrorix.framework.net.ResultCallback#onResult(org.zalrorix.framework.result.ResultBase)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onResult(ResultBase resultBase) {
		if (activity.refreshProgressBar != null) {
			activity.refreshProgressBar.setVisibility(View.GONE);
		}

		// Anything other than a SurroundPreferentialResult, including null, takes the failure
		// branch below.
		if (resultBase != null && resultBase instanceof SurroundPreferentialResult) {
			@SuppressWarnings("rawtypes")
			SurroundPreferentialResult result = (SurroundPreferentialResult) resultBase;
			if (result != null) {
				// Shown as the count text by the status branches that clear the view (1 and 3).
				String num = "0";
				activity.loadingLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE); 
				
				// getCount() is read as a status code: 0 and 4 show the items with different empty
				// texts, 2 appends to the current list, 1 and 3 clear the view with different
				// icons, and any other value clears it and asks for an address.
				if(result.getCount() == 0){
					ArrayList<PreferentialEntity> s = result.getItems();
					SurroundPromoteActivity.showPromoteList(activity, s, activity.getString(R.string.no_promote_found));
				}else if(result.getCount() == 1){
		        	SurroundPromoteActivity.showEmptyView(activity);
		        	activity.searchButton.setVisibility(View.GONE);
		        	activity.filterIcon.setImageResource(R.drawable.preferial_search_error);
		        	SurroundPromoteActivity.collectSearch(activity, num);
				}else if(result.getCount() == 2){
					ArrayList<PreferentialEntity> s = result.getItems();
					// Appends rather than replaces, so the count text reports the whole
					// accumulated list size.
					PromoteHelper.appendRows(activity.itemInfo, s, false);
		        	activity.adapter.setEmptyText(activity.getString(R.string.no_promote_found));
		        	activity.adapter.notifyDataSetChanged();
					SurroundPromoteActivity.collectSearch(activity, String.valueOf(activity.itemInfo.size()));
				}else if(result.getCount() == 3){
		        	SurroundPromoteActivity.showEmptyView(activity);
		        	activity.searchButton.setTag("getaddress");
		        	activity.filterIcon.setImageResource(R.drawable.preferial_allow_location);
					SurroundPromoteActivity.collectSearch(activity, num);
				}else if(result.getCount() == 4){
					ArrayList<PreferentialEntity> s = result.getItems();
					SurroundPromoteActivity.showPromoteList(activity, s, activity.getString(R.string.no_promote_search));
				}else{
		        	SurroundPromoteActivity.showEmptyView(activity);
		        	activity.searchButton.setTag("getaddress");
		        	activity.filterIcon.setImageResource(R.drawable.promote_list_location_reqest);
				}
				// Only one pending state is settled per result, in order: location, then search,
				// then locating.
				if (SurroundPromoteActivity.searchPending || SurroundPromoteActivity.locationPending || activity.locating) {
					if (SurroundPromoteActivity.locationPending) {
						SurroundPromoteActivity.locationPending = false;
		    			MyListView.pullEnabled = true;
		        		activity.listView.hideHeader();
					} else if (SurroundPromoteActivity.searchPending) {
						SurroundPromoteActivity.clearSearchPending();
			        	activity.listView.setRefreshAdapter(activity.adapter);
					} else {
						activity.locating = false;
					}
				} else {
	            	// The pending runnable is removed first so at most one refresh stays queued,
	            	// 100 ms out.
	            	activity.spHandler.removeCallbacks(activity.refreshRunnable);
	            	activity.spHandler.postDelayed(activity.refreshRunnable, 100L);
				}
			}
		} else {
			if (activity.refreshProgressBar != null) {
	            activity.refreshProgressBar.setVisibility(View.GONE);
	        }
			if (activity.locating) {
				activity.locating = false;
				if (activity.adapter != null) {
					activity.adapter.setEmptyText(activity.getString(R.string.no_promote_found));
					activity.adapter.notifyDataSetChanged();
				}
			}
			// With no request pending, the view is cleared and the search button is tagged to
			// fetch data again; otherwise the pending flags are cleared and the list state reset.
			if (!SurroundPromoteActivity.searchPending && !SurroundPromoteActivity.locationPending) {
    			activity.filterIcon.setImageResource(R.drawable.promote_list_location_reqest);
    			activity.searchButton.setTag("getdata");
    			SurroundPromoteActivity.showEmptyView(activity);
    		} else {
    			if (SurroundPromoteActivity.searchPending) {
    				SurroundPromoteActivity.clearSearchPending();
    			}
    			if (SurroundPromoteActivity.locationPending) {
    				SurroundPromoteActivity.locationPending = false;
    			}
    			SurroundPromoteActivity.finishRefresh(activity);
    			MyListView.pullEnabled = true;
    		}
		}
	}
}
