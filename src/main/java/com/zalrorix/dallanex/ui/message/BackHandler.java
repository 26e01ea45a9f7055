/*
 * Supplies the back item of the delete-by-bank screen: a fixed label, a data-collection element
 * name and a click that finishes the activity held by the base class.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/** 按银行删除短信页面的返回按钮 */
final class BackHandler extends DeleteMessageBaseMenuItem {
	BackHandler(DeleteMessageByBankActivity deleteMessageByBankActivity) {
		super(deleteMessageByBankActivity);
	}

	@Override
	public final String getContent(View view, ContentBuilder contentbuilder) {
		return "返回";
	}

	@Override
	public final String getElementName(View view) {
		// The name is a shared constant from DataCollectActionData, so actions collected for this
		// item are keyed by it.
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public final void onViewClicked(View view) {
		activity.finish();
	}
}
