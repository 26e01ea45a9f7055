package com.zalrorix.dallanex.ui.navi;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Back button on the favourite bank page. It closes the activity whatever the mode is. A null
 * content means no extra content is sent with the click.
 */
final class BackAction2 extends DataCollectViewClickListener {
    final FavoriteBankActivity activity;

  BackAction2(FavoriteBankActivity activity) {
    this.activity = activity;
  }

	@Override
	public String getPageName(){
		return DataCollectActionData.PAGE_FAVOURITE_BANK;
	}

	@Override
	public String getElementName(View v){
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public String getModuleName(){
		return DataCollectActionData.MODULE_HELP;
	}

	@Override
	public String getContent(View v,ContentBuilder builder){
		return null;
	}

  @Override
  public void onViewClicked(View view) {
    activity.finish();
  }

}
