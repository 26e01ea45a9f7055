package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

/**
 * Toggles allPopup after closing the other two popups; ignored while busy.
 */
final class SurroundPromoteDiscountFilterAction extends SurroundPromoteActionBase {

	SurroundPromoteDiscountFilterAction(final SurroundPromoteActivity activity) {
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
        activity.sortPopup.dismiss();
        
    	if(activity.allPopup.isShowing()){
    		activity.allPopup.dismiss();
    	}else{
    		// The list is rebuilt each time before the popup opens, from the current style value
    		// and city parameters.
    		PromoteListBuilder.populateStringList(activity, activity.allBankLayout,
    				activity.styleInfo.text, activity.addressParamArr, activity.layoutClickListener);
    		// Anchored to styleButton; update() applies the rebuilt layout.
    		activity.allPopup.showAsDropDown(activity.styleButton, 0, 0);
    		activity.allPopup.update();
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
