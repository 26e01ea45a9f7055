package com.zalrorix.dallanex.dataSync;

import android.util.Log;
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
    LogWriter.printLog(Log.INFO, "heihei", "end");
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    LogWriter.printLog(Log.INFO, "heihei", "start");
  }
}
