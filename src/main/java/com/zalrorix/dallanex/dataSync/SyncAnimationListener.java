package com.zalrorix.dallanex.dataSync;

import android.view.animation.Animation;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Only logs animation start and end. Repeats are ignored.
 */
final class SyncAnimationListener
  implements Animation.AnimationListener
{
  final DataSyncActivity activity;

  SyncAnimationListener(DataSyncActivity dataSyncActivity)
  {
    activity = dataSyncActivity;
  }

  public final void onAnimationEnd(Animation animation)
  {
    LogWriter.printLog(4, "heihei", "end");
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    LogWriter.printLog(4, "heihei", "start");
  }
}
