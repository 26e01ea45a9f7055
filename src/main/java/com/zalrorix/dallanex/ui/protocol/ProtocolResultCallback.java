package com.zalrorix.dallanex.ui.protocol;

import android.content.Intent;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.entity.RemarkEntity;
import com.zalrorix.dallanex.ui.navi.FavoriteBankActivity;

import java.util.Timer;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class ProtocolResultCallback
  implements ResultCallback
{
  final protocolActivity activity;

  ProtocolResultCallback(protocolActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Reads the same status codes as RetryCallback from name, with remark as the mobile number.
   * Every final outcome sets isLoaded, clears requestEnabled, dismisses the progress dialog and
   * finishes the activity.
   */
  @Override
  public final void onResult(ResultBase result)
  {
    if ((result != null) && (result instanceof RemarkEntity))
    {
      RemarkEntity entity = (RemarkEntity)result;
      if (entity != null)
      {
        // For the rest of this method, pageUrl holds the status code and pageTitle the mobile
        // number.
        this.activity.pageUrl = entity.getName();
        this.activity.pageTitle = entity.getRemark();
        if (!this.activity.pageUrl.equals(""))
        {
          if (this.activity.pageUrl.equals("0"))
          {
            if ((protocolActivity.progressDialog != null) && (protocolActivity.progressDialog.isShowing()))
              protocolActivity.progressDialog.dismiss();
            this.activity.isLoaded = true;
            protocolActivity.requestEnabled = false;
            PreferencesManager.putInt("activationstate", 5);
            PreferencesManager.putString("mobile_number", this.activity.pageTitle);
            // Finishes directly only when help-change is valid and favorite banks exist. Otherwise
            // it opens the bank setup screen first.
            if ((PreferencesManager.isHelpChangeValid()) && (!FavoriteBankHelper.isEmpty(this.activity)))
            {
              this.activity.finish();
            }
            else
            {
              Intent intent = new Intent(this.activity, FavoriteBankActivity.class);
              intent.putExtra("viewlogo", true);
              intent.putExtra("isonlyset", true);
              intent.putExtra("isseting", false);
              intent.putExtra("type", "setbank");
              intent.addFlags(262144);
              this.activity.startActivity(intent);
              this.activity.finish();
            }
            // Reset only after isHelpChangeValid has been read above.
            PreferencesManager.resetVersionKey("helpChangeVer");
          }
          else if (this.activity.pageUrl.equals("2"))
          {
            // Same limit as RetryCallback: the first three "2" replies each schedule a poll, and
            // the fourth ends with state 6.
            PreferencesManager.putInt("activationstate", 8);
            this.activity.retryCount++;
            // 最多重试3次，每次间隔5秒
            if (this.activity.retryCount < 4)
            {
              // A fresh Timer for each retry. The previous task is cancelled and replaced, since a
              // TimerTask can be scheduled only once.
              Timer timer = new Timer();
              // Cleared so ProtocolRetryTask posts its retry rather than skipping it.
              this.activity.isLoaded = false;
              if (this.activity.task != null)
              {
                this.activity.task.cancel();
                this.activity.task = null;
              }
              if (this.activity.task == null)
                this.activity.task = new ProtocolRetryTask(this.activity, (byte)0);
              timer.schedule(this.activity.task, 5000L);
            }
            else
            {
              PreferencesManager.putInt("activationstate", 6);
              this.activity.isLoaded = true;
              protocolActivity.requestEnabled = false;
              // From here on, progressDialog must be non-null.
              if (protocolActivity.progressDialog.isShowing())
                protocolActivity.progressDialog.dismiss();
              if ((PreferencesManager.isHelpChangeValid()) && (!FavoriteBankHelper.isEmpty(this.activity)))
              {
                this.activity.finish();
              }
              else
              {
                Intent intent = new Intent(this.activity, FavoriteBankActivity.class);
                intent.putExtra("viewlogo", true);
                intent.putExtra("isonlyset", true);
                intent.putExtra("isseting", false);
                intent.putExtra("type", "setbank");
                intent.addFlags(262144);
                this.activity.startActivity(intent);
                this.activity.finish();
              }
              PreferencesManager.resetVersionKey("helpChangeVer");
            }
          }
          else if (this.activity.pageUrl.equals("3"))
          {
            // Status "3" always finishes without opening the bank setup screen.
            this.activity.isLoaded = true;
            protocolActivity.requestEnabled = false;
            if (protocolActivity.progressDialog.isShowing())
              protocolActivity.progressDialog.dismiss();
            PreferencesManager.putInt("activationstate", 5);
            PreferencesManager.putString("mobile_number", this.activity.pageTitle);
            PreferencesManager.resetVersionKey("helpChangeVer");
            this.activity.finish();
          }
          else if (this.activity.pageUrl.equals("1"))
          {
            this.activity.isLoaded = true;
            protocolActivity.requestEnabled = false;
            if (protocolActivity.progressDialog.isShowing())
              protocolActivity.progressDialog.dismiss();
            PreferencesManager.putInt("activationstate", 7);
            if ((PreferencesManager.isHelpChangeValid()) && (!FavoriteBankHelper.isEmpty(this.activity)))
            {
              this.activity.finish();
            }
            else
            {
              Intent intent = new Intent(this.activity, FavoriteBankActivity.class);
              intent.putExtra("viewlogo", true);
              intent.putExtra("isonlyset", true);
              intent.putExtra("isseting", false);
              intent.putExtra("type", "setbank");
              intent.addFlags(262144);
              this.activity.startActivity(intent);
              this.activity.finish();
            }
            PreferencesManager.resetVersionKey("helpChangeVer");
          }
          else
          {
            // Any unknown status ends with state 0, with the same navigation as success.
            PreferencesManager.putInt("activationstate", 0);
            this.activity.isLoaded = true;
            protocolActivity.requestEnabled = false;
            if (protocolActivity.progressDialog.isShowing())
              protocolActivity.progressDialog.dismiss();
            if ((PreferencesManager.isHelpChangeValid()) && (!FavoriteBankHelper.isEmpty(this.activity)))
            {
              this.activity.finish();
            }
            else
            {
              Intent intent = new Intent(this.activity, FavoriteBankActivity.class);
              intent.putExtra("viewlogo", true);
              intent.putExtra("isonlyset", true);
              intent.putExtra("isseting", false);
              intent.putExtra("type", "setbank");
              intent.addFlags(262144);
              this.activity.startActivity(intent);
              this.activity.finish();
            }
            PreferencesManager.resetVersionKey("helpChangeVer");
          }
        }
        else
        {
          // An empty status is handled the same way as an unknown one.
          PreferencesManager.putInt("activationstate", 0);
          this.activity.isLoaded = true;
          protocolActivity.requestEnabled = false;
          if (protocolActivity.progressDialog.isShowing())
            protocolActivity.progressDialog.dismiss();
          if ((PreferencesManager.isHelpChangeValid()) && (!FavoriteBankHelper.isEmpty(this.activity)))
          {
            this.activity.finish();
          }
          else
          {
            Intent intent = new Intent(this.activity, FavoriteBankActivity.class);
            intent.putExtra("viewlogo", true);
            intent.putExtra("isonlyset", true);
            intent.putExtra("isseting", false);
            intent.putExtra("type", "setbank");
            intent.addFlags(262144);
            this.activity.startActivity(intent);
            this.activity.finish();
          }
          PreferencesManager.resetVersionKey("helpChangeVer");
        }
      }
    }
  }
}
