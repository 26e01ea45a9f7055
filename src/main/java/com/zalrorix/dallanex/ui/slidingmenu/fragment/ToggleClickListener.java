/*
 * Click handler that flips the checked state of the given toggle button. onClick does not use the
 * stored fragment.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;
import android.widget.ToggleButton;

final class ToggleClickListener implements View.OnClickListener {
	final RightFragment fragment;
	final ToggleButton toggleButton;

	ToggleClickListener(RightFragment rightFragment, ToggleButton toggleButton) {
		fragment = rightFragment;
		this.toggleButton = toggleButton;
	}

	@Override
	public final void onClick(View v) {
		toggleButton.toggle();
	}
}
