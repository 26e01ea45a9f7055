/*
 * Clears the debug page's content field on click; setting null text leaves the field empty.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 清除输入框中的文字内容。
 */
final class DebugClearInputListener implements OnClickListener {
	
	DebugActivity activity;
	
	DebugClearInputListener(DebugActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.contentEdit.setText(null);
	}

}
