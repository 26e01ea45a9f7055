package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

/**
 * Toggles allPopup after closing the other two popups; ignored while busy.
 */
final class SurroundPromoteDiscountFilterAction extends SurroundPromoteActionBase {
	final SurroundPromoteActivity hostActivity;

	SurroundPromoteDiscountFilterAction(final SurroundPromoteActivity activity) {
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
        hostActivity.sortPopup.dismiss();
        
    	if(hostActivity.allPopup.isShowing()){
    		hostActivity.allPopup.dismiss();
    	}else{
    		// The list is rebuilt each time before the popup opens, from the current style value
    		// and city parameters.
    		PromoteListBuilder.populateStringList(hostActivity, hostActivity.allBankLayout,
    				hostActivity.styleInfo.text, hostActivity.addressParamArr, hostActivity.layoutClickListener);
    		// Anchored to styleButton; update() applies the rebuilt layout.
    		hostActivity.allPopup.showAsDropDown(hostActivity.styleButton, 0, 0);
    		hostActivity.allPopup.update();
    	}
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getElementName(android.view.View)
	 */
	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_DISCOUNT_TYPE;
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getContent(android.view.View, com.zalrorix.dallanex.dataCollect.ContentBuilder)
	 */
	@Override
	public String getContent(View view, ContentBuilder builder) {
		return null;
	}
}
