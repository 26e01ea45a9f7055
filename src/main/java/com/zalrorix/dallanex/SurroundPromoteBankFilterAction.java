package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteListBuilder;

/**
 * The three filter popups are exclusive: each click closes the other two and toggles its own.
 */
final class SurroundPromoteBankFilterAction extends SurroundPromoteActionBase {

	SurroundPromoteBankFilterAction(final SurroundPromoteActivity activity) {
		super(activity);
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#onViewClicked(android.view.View)
	 */
	@Override
	public void onViewClicked(View view) {
		// Clicks are ignored while the activity is busy.
		if(activity.isBusy()){
			return;
		}
        
        activity.allPopup.dismiss();
        activity.sortPopup.dismiss();
        
    	if(activity.bankListPopup.isShowing()){
    		activity.bankListPopup.dismiss();
    	}else{
    		// The bank list is rebuilt on every open, so it reflects the current selection count.
    		PromoteListBuilder.populateBankList(activity, activity.bankLayout,
    				activity.selectBankID, activity.rangeClickListener, activity.rangeBankName.size());
        	
    		// update() follows showAsDropDown so the popup picks up the freshly built content.
    		activity.bankListPopup.showAsDropDown(activity.bankNameButton, 0, 0);
        	activity.bankListPopup.update();
    	}
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getElementName(android.view.View)
	 */
	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_SELECT_BANK;
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getContent(android.view.View, com.zalrorix.dallanex.dataCollect.ContentBuilder)
	 */
	@Override
	public String getContent(View view, ContentBuilder builder) {
		return null;
	}
}
