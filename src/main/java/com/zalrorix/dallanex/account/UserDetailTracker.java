/*
 * Base click listener for data collection on the user detail page. It fixes the page and module
 * names, defaults the element name to a menu item, and supplies no content. Its onViewClicked does
 * nothing; subclasses such as SaveClickListener override both the click action and the element
 * name.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class UserDetailTracker extends DataCollectViewClickListener {
	final UserInfoDetailActivity activity;

	UserDetailTracker( final UserInfoDetailActivity a) {
		activity = a;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_USER_DETAIL;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public String getElementName ( View view ) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public final String getContent ( View view,  ContentBuilder builder ) {
		return null;
	}
	
	@Override
	public void onViewClicked(View v){}
}
