package com.zalrorix.dallanex.applock;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * A click closes the settings Activity and plays the zoom transition, called right after finish so
 * that it applies to this exit.
 */
final class SettingCloseListener implements View.OnClickListener {
    SettingCloseListener(AppLockSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
        owner.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

	private final AppLockSettingActivity owner;
}
