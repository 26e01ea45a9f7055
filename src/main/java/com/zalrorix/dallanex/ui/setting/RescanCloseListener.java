/*
 * Finishes the rescan screen on click and applies the activity_open_enter and activity_open_exit
 * animations; overridePendingTransition must follow finish to affect that transition.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

final class RescanCloseListener implements View.OnClickListener {

  final RescanSmsActivity activity;

  RescanCloseListener(RescanSmsActivity rescanSmsActivity) {
    this.activity = rescanSmsActivity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
  }

}
