/*
 * Click listener for a dialog button; a click only dismisses the CustomDialog passed at
 * construction.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * 关闭对话框
 */
final class DismissClickListener implements View.OnClickListener {

	final CustomDialog marker;
	final PromoteDetailActivity activity;
	
	DismissClickListener(PromoteDetailActivity activity, CustomDialog marker) {
		this.activity = activity;
		this.marker = marker;
	}
	
	@Override
	public final void onClick(View view) {
		marker.dismiss();
	};
}
