/*
 * Any click closes the team activity with the hold/disappear transition, whichever view was
 * clicked.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

final class TeamClickListener implements View.OnClickListener {
	TeamClickListener(DallanexTeamActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.hold, R.anim.disappear);
	}
	final DallanexTeamActivity activity;
}
