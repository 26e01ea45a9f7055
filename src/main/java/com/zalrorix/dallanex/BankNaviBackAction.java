/*
 * Back button action for BankNaviActivity. A click finishes the activity, and for data collection
 * it reports NAME_BACK as the element and no content.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 返回按钮
 * @see BankNaviTracker
 */
final class BankNaviBackAction extends BankNaviTracker
{
	BankNaviBackAction(final BankNaviActivity activity)
	{
		super(activity);
	}

	@Override
	public final String getContent(View view, ContentBuilder contentBuilder) 
	{
		// No extra content is recorded for this click.
		return null;
	}

	@Override
	public final void onViewClicked(View view) 
	{
		activity.finish();
	}

	@Override
	public final String getElementName(View view)
	{
		return DataCollectActionData.NAME_BACK;
	}
	
}
