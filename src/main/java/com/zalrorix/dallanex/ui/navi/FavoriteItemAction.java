/*
 * Opens the navigation for a clicked entry of the favourites page and logs the entry's bank name.
 * The clicked view's tag is the type string passed to openNavi.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FavoriteItemAction extends
		DataCollectViewClickListener {
	FavoriteActivity activity;
	
	FavoriteItemAction(FavoriteActivity activity){
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_FAVOURITE;
	}

	@Override
	public String getContent(View v, ContentBuilder builder) {
		builder.appendContent("item", ((TextView) v.findViewById(R.id.bankname)).getText().toString());
		return builder.toString();
	}

	@Override
	public void onViewClicked(View v) {
		// launched is set before opening, so further taps open nothing while it stays true.
		if (activity.launched == false){
			activity.launched = true;
			String type = (String) v.getTag();
			activity.openNavi(type);
		}
	}

	@Override
	public String getModuleName() {
		//单元名称
		return activity.moduleNameForType();
	}

	@Override
	public String getElementName(View v) {
		return DataCollectActionData.NAME_MENU_ITEM;
	}
	
	
}
