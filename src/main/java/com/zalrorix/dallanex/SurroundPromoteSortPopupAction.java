package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Toggles sortPopup after closing the other two popups; ignored while busy.
 */
final class SurroundPromoteSortPopupAction extends SurroundPromoteActionBase {
	final SurroundPromoteActivity hostActivity;

	SurroundPromoteSortPopupAction(final SurroundPromoteActivity activity) {
		super(activity);
		this.hostActivity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#onViewClicked(android.view.View)
	 */
	@Override
	public void onViewClicked(View view) {
		if(hostActivity.isBusy()){
			return;
		}
				
		hostActivity.bankListPopup.dismiss();
        hostActivity.allPopup.dismiss();
        
    	// searchType must not be null; only "0" shows the logo view, any other value shows the
    	// icon view.
    	if (hostActivity.searchType.equals("0")) {
    		hostActivity.bankLogoView.setVisibility(View.VISIBLE);
    		hostActivity.bankIconView.setVisibility(View.INVISIBLE);
    	} else {
    		hostActivity.bankLogoView.setVisibility(View.INVISIBLE);
    		hostActivity.bankIconView.setVisibility(View.VISIBLE);
    	}
    	
    	// Visibility of logo and icon is set before the toggle, so it also changes when the popup
    	// is closing.
    	if(hostActivity.sortPopup.isShowing()){
    		hostActivity.sortPopup.dismiss();
    	}else{
        	hostActivity.sortPopup.showAsDropDown(hostActivity.bankTypeButton, 0, 0);
        	hostActivity.sortPopup.update();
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
