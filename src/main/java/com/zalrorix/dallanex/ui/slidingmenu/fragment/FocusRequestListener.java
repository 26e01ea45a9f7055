package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

final class FocusRequestListener implements View.OnFocusChangeListener {
	final RightFragment fra;

	FocusRequestListener(RightFragment rightFragment) {
		fra = rightFragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fra.fundWebView.requestFocus();
        }
    }
}
