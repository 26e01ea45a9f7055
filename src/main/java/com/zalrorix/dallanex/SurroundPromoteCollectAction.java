package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.my.MyCollectActivity;

import org.zalrorix.framework.util.StringUtil;

/**
 * Logged as the search element on the surround search page, though the click opens the collection
 * screen.
 */
final class SurroundPromoteCollectAction extends DataCollectViewClickListener {
	final SurroundPromoteActivity activity;

	SurroundPromoteCollectAction(SurroundPromoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	/** 
	 * @see com.zalrorix.dallanex.DataCollectViewClickListener#getPageName()
	 */
	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SURROUND_PRO_SEARCH;
	}

	/** 
	 * @see com.zalrorix.dallanex.DataCollectViewClickListener#getElementName(android.view.View)
	 */
	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_SEARCH;
	}

	/** 
	 * @see com.zalrorix.dallanex.DataCollectViewClickListener#getContent(android.view.View, com.zalrorix.dallanex.dataCollect.ContentBuilder)
	 */
	@Override
	public String getContent(View view, ContentBuilder builder) {
		return null;
	}

	/** 
	 * @see com.zalrorix.dallanex.DataCollectViewClickListener#onViewClicked(android.view.View)
	 */
	@Override
	public void onViewClicked(View view) {
		final AccountManager2 accountManager = AccountManager2.getInstance();
		final String userId = accountManager.getUserValue(PrefKey.USER_ID);
		// An empty or missing user id counts as logged out and shows the login prompt instead.
		if (StringUtil.isNotEmpty(userId)) {
			final Intent intent = new Intent(activity, MyCollectActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	        activity.startActivity(intent);
		} else {
			SurroundPromoteActivity.showOptionDialog(activity);
		}
	}
}
