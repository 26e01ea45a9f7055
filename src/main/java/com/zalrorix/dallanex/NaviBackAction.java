/*
 * Click action on the navigation page that sets result code 3000 and finishes NaviActivity. For
 * data collection it reports PAGE_NAVI as the page, NAME_MODIFY as the element and no content. The
 * module name comes from the activity's resolveModule.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 导航页-点击后关闭页面
 * @see DataCollectViewClickListener
 */
final class NaviBackAction extends DataCollectViewClickListener 
{
	final NaviActivity activity;
	
	NaviBackAction(final NaviActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final String getPageName() 
	{
		return DataCollectActionData.PAGE_NAVI;
	}

	@Override
	public final String getContent(final View view, final ContentBuilder contentBuilder) 
	{
		return null;
	}

	@Override
	public final void onViewClicked(View view) 
	{
		// The result is set before finish so the caller receives 3000 in onActivityResult.
		activity.setResult(3000);
		activity.finish();
	}

	@Override
	public final String getModuleName() 
	{
		return activity.resolveModule();
	}

	@Override
	public final String getElementName(final View view) 
	{
		return DataCollectActionData.NAME_MODIFY;
	}
}
