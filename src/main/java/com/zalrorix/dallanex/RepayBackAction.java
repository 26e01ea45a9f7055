/*
 * Back button on the repayment reminder page. It returns result code 6 with the adapter's current
 * row count under "count", then finishes the activity.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 还款提醒页面返回按钮
 * @see RepayClockDataCollect
 */
final class RepayBackAction extends RepayClockDataCollect 
{
	
	RepayBackAction(final RepayClockActivity activity) 
	{
		super(activity);
	}

	@Override
	public final void onViewClicked(View view)
	{
		final Intent intent = new Intent();
		// getCount is the number of rows in the adapter's cursor at the moment of the click.
		intent.putExtra("count", activity.adapter.getCount());
		activity.setResult(6, intent);
		activity.finish();
	}

	@Override
	public final String getElementName(View view) 
	{
		return DataCollectActionData.NAME_BACK;
	}

}
