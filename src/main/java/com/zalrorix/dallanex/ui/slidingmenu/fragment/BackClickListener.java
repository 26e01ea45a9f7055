package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final RightFragment fra;

	BackClickListener(RightFragment rightFragment) {
		fra = rightFragment;
	}

	@Override
	public final void onClick(View v) {
		if (fra.fundWebView.canGoBack()) {
			fra.fundWebView.goBack();
		} else {
			fra.listener.hide();
		}
	}

}
