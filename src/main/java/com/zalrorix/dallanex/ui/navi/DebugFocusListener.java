/*
 * Swaps the background of the page's focusFrame between the focused and default red-button
 * drawables as the watched view gains or loses focus. The frame is shared, so any view given this
 * listener drives it.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.zalrorix.dallanex.R;

/**
 * 当获得或者失去焦点时，更改外围边框显示状态。
 */
final class DebugFocusListener implements OnFocusChangeListener {

	DebugActivity activity;

	DebugFocusListener(DebugActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.focusFrame.setBackgroundResource(R.drawable.btn_red);
		} else {
			// 设置背景rect
			activity.focusFrame.setBackgroundResource(R.drawable.btn_red_default);
		}
	}
}
