package com.zalrorix.dallanex.ui.protocol;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.entity.RemarkEntity;

import java.util.Timer;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class RetryCallback
  implements ResultCallback
{
  final ActivationHelper helper;

  RetryCallback(ActivationHelper helper)
  {
    this.helper = helper;
  }

  /**
   * Handles each status poll. Name is the status and remark is the mobile number. Every outcome
   * except a scheduled retry sets finished, clears needsActivation and ends the sync.
   */
  @Override
  public final void onResult(ResultBase result)
  {
    if ((result != null) && (result instanceof RemarkEntity))
    {
      RemarkEntity entity = (RemarkEntity)result;
      if (entity != null)
      {
        String status = entity.getName();
        String mobile = entity.getRemark();
        if (!status.equals(""))
        {
          if (status.equals("0"))
          {
            this.helper.finished = true;
            this.helper.needsActivation = false;
            AppState.isSyncing = false;
            PreferencesManager.putInt("activationstate", 5);
            PreferencesManager.putString("mobile_number", mobile);
          }
          else if (status.equals("2"))
          {
            // State 8 marks waiting. The first three "2" replies each schedule one more poll; the
            // fourth ends with state 6.
            PreferencesManager.putInt("activationstate", 8);
            this.helper.retryCount++;
            // 最多重试3次，每次间隔5秒
            if (this.helper.retryCount < 4)
            {
              // The old timer and task are cancelled and replaced, since a cancelled Timer or an
              // already scheduled TimerTask cannot be scheduled again.
              if (this.helper.retryTimer != null)
              {
                this.helper.retryTimer.cancel();
                this.helper.retryTimer = null;
              }
              if (this.helper.retryTimer == null)
                this.helper.retryTimer = new Timer();
              this.helper.finished = false;
              if (this.helper.retryTask != null)
              {
                this.helper.retryTask.cancel();
                this.helper.retryTask = null;
              }
              if (this.helper.retryTask == null)
                this.helper.retryTask = new ActivationRetryTask(this.helper, (byte)0);
              // After 5000 ms the task posts message 2, which sets needsActivation and polls
              // again.
              this.helper.retryTimer.schedule(this.helper.retryTask, 5000L);
            }
            else
            {
              PreferencesManager.putInt("activationstate", 6);
              this.helper.finished = true;
              this.helper.needsActivation = false;
              AppState.isSyncing = false;
            }
          }
          else if (status.equals("3"))
          {
            // Same as "0", but also resets the helpChangeVer version key.
            this.helper.finished = true;
            this.helper.needsActivation = false;
            AppState.isSyncing = false;
            PreferencesManager.putInt("activationstate", 5);
            PreferencesManager.putString("mobile_number", mobile);
            PreferencesManager.resetVersionKey("helpChangeVer");
          }
          else if (status.equals("1"))
          {
            this.helper.finished = true;
            this.helper.needsActivation = false;
            AppState.isSyncing = false;
            PreferencesManager.putInt("activationstate", 7);
          }
          else
          {
            PreferencesManager.putInt("activationstate", 0);
            this.helper.finished = true;
            this.helper.needsActivation = false;
            AppState.isSyncing = false;
          }
        }
        else
        {
          PreferencesManager.putInt("activationstate", 0);
          this.helper.finished = true;
          this.helper.needsActivation = false;
          AppState.isSyncing = false;
        }
      }
    }
    else
    {
      // A null or other-typed result stops polling even when no sync was marked.
      this.helper.finished = true;
      this.helper.needsActivation = false;
      if (AppState.isSyncing)
      {
        PreferencesManager.putInt("activationstate", 0);
        AppState.isSyncing = false;
      }
    }
  }
}
