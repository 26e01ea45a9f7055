package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Toggles sortPopup after closing the other two popups; ignored while busy.
 */
final class SurroundPromoteSortPopupAction extends SurroundPromoteActionBase {

	SurroundPromoteSortPopupAction(final SurroundPromoteActivity activity) {
		super(activity);
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#onViewClicked(android.view.View)
	 */
	@Override
	public void onViewClicked(View view) {
		if(activity.isBusy()){
			return;
		}
				
		activity.bankListPopup.dismiss();
        activity.allPopup.dismiss();
        
    	// searchType must not be null; only "0" shows the distance mark, any other value shows the
    	// discount mark.
    	if (activity.searchType.equals("0")) {
    		activity.distanceSortMark.setVisibility(View.VISIBLE);
    		activity.discountSortMark.setVisibility(View.INVISIBLE);
    	} else {
    		activity.distanceSortMark.setVisibility(View.INVISIBLE);
    		activity.discountSortMark.setVisibility(View.VISIBLE);
    	}
    	
    	// Visibility of both marks is set before the toggle, so it also changes when the popup
    	// is closing.
    	if(activity.sortPopup.isShowing()){
    		activity.sortPopup.dismiss();
    	}else{
        	activity.sortPopup.showAsDropDown(activity.sortButton, 0, 0);
        	activity.sortPopup.update();
    	}
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getElementName(android.view.View)
	 */
	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_SORT_WAY;
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getContent(android.view.View, com.zalrorix.dallanex.dataCollect.ContentBuilder)
	 */
	@Override
	public String getContent(View view, ContentBuilder builder) {
		return null;
	}
}
