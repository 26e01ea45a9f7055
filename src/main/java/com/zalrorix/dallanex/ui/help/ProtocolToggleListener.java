/*
 * Checkbox toggle for the last page when the preference check fails. Each click flips
 * HelpAct.agreed and sets the clicked view's background to the matching on or off drawable.
 */
package com.zalrorix.dallanex.ui.help;

import android.view.View;

import com.zalrorix.dallanex.R;

final class ProtocolToggleListener implements View.OnClickListener {
	final PageAdapter pageAdapter;

	ProtocolToggleListener(PageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}

	@Override
	public final void onClick(View v) {
		if (this.pageAdapter.activity.agreed) {
			this.pageAdapter.activity.agreed = false;
			v.setBackgroundResource(R.drawable.checkbox_back_off);
		} else {
			this.pageAdapter.activity.agreed = true;
			v.setBackgroundResource(R.drawable.checkbox_back_on);
		}

	}
}
