/*
 * Save button listener that reports itself to data collection as the save element. Unless a page
 * is still loading (progress bar visible), it calls the page's saveuser('y') JavaScript in the web
 * view and then returns focus to the web view.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SaveClickListener extends UserDetailTracker {
	SaveClickListener( final UserInfoDetailActivity a) {
		super(a);
	}

	@Override
	public final void onViewClicked(final View v) {
		if( activity.progressBar.getVisibility() != View.VISIBLE){
					if ( activity.webView != null ) {
						activity.webView.loadUrl("javascript:saveuser('y')");
						activity.webView.requestFocus();
					}
			}
	}

	@Override
	public final String getElementName ( View view ) {
		return DataCollectActionData.NAME_SAVE;
	}

}
