/*
 * Handles the scan-done message. If ActivityStack holds no SlidingActivity, it starts one;
 * otherwise it finishes the rescan screen. Both paths apply the same open animations.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.activity.ActivityStack;

/**
 * 扫描完成后打开主界面或关闭当前界面的Handler.
 *
 * @see Handler
 */
final class RescanFinishHandler extends Handler {
  final RescanSmsActivity activity;

  RescanFinishHandler(RescanSmsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    // Messages with any other what value are ignored.
    if (msg.what == RescanSmsActivity.MSG_SCAN_DONE) {
      {
        // The lookup uses the simple class name, so it matches by name, not by class.
        if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
          Intent intent = new Intent(activity, SlidingActivity.class);
          // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on the rescan
          // activity as it is covered; on this path the rescan screen is not finished.
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
          activity.startActivity(intent);
          activity.overridePendingTransition(R.anim.activity_open_enter,
              R.anim.activity_open_exit);
        } else {
          activity.finish();
          activity.overridePendingTransition(R.anim.activity_open_enter,
              R.anim.activity_open_exit);
        }
      }
    }
  }
}
