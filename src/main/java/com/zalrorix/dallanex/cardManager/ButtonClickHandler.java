package com.zalrorix.dallanex.cardManager;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * The four buttons of the card test screen: add, delete, show and update the test cards.
 */
final class ButtonClickHandler implements View.OnClickListener {

	private final CardDataTestActivity activity;

	ButtonClickHandler(CardDataTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button1) {
			CardDataTestActivity.addTestData(activity);
		} else if (id == R.id.button2) {
			CardDataTestActivity.deleteTestData(activity);
		} else if (id == R.id.button3) {
			CardDataTestActivity.showTestData(activity);
		} else if (id == R.id.button4) {
			CardDataTestActivity.updateTestData(activity);
		}
	}
}
