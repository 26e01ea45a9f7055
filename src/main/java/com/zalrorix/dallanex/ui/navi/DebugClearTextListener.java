/*
 * Clears the debug page's number field, the value DebugSubmitAction sends as the contact part, on
 * click.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 清除输入框中的文字内容。
 */
final class DebugClearTextListener implements OnClickListener {
	
	DebugActivity activity;
	
	DebugClearTextListener(DebugActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.numberEdit.setText(null);
	}

}
