package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ExitClickListener extends BindMobileNumberCollector {
	final BindMobileNumberActivity activity3;

	ExitClickListener(BindMobileNumberActivity activity3) {
		super(activity3);
		this.activity3 = activity3;
	}

	@Override
	public final void onViewClicked(View view) {
		activity3.finish();
	}

	@Override
	public final String getElementName(View id) {
		return DataCollectActionData.NAME_EXIT;
	}
}
