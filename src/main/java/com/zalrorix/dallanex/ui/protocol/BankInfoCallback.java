package com.zalrorix.dallanex.ui.protocol;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.MemoEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class BankInfoCallback
  implements ResultCallback
{
  final ActivationHelper helper;

  BankInfoCallback(ActivationHelper helper)
  {
    this.helper = helper;
  }

  /**
   * Handles the first bank-info reply. Remark is the status, name is the SMS key, memo is the
   * mobile number.
   */
  @Override
  public final void onResult(ResultBase result)
  {
    if ((result != null) && (result instanceof MemoEntity))
    {
      MemoEntity entity = (MemoEntity)result;
      if (entity != null)
      {
        String status = entity.getRemark();
        this.helper.activationKey = entity.getName();
        // An empty status ends the sync with state 0.
        if (!status.equals(""))
        {
          // "0" or "1" with a non-empty key sends the SMS. "2" starts polling, and "3" stores the
          // mobile as activated. Anything else ends with state 0.
          if ((!status.equals("0")) && (!status.equals("1")))
          {
            if (status.equals("2"))
            {
              PreferencesManager.putInt("activationstate", 3);
              this.helper.refreshBankInfo();
            }
            else if (status.equals("3"))
            {
              String mobile = entity.getMemo();
              PreferencesManager.putInt("activationstate", 5);
              if ((mobile != null) && (!mobile.equals("")))
                PreferencesManager.putString("mobile_number", mobile);
              AppState.isSyncing = false;
            }
            else
            {
              AppState.isSyncing = false;
              PreferencesManager.putInt("activationstate", 0);
            }
          }
          else if (!this.helper.activationKey.equals(""))
          {
            try
            {
              // Waits one second on the callback thread before the SMS is sent.
              Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
              LogWriter.printLog(5, this.helper.logTag, e.toString());
              e.printStackTrace();
            }
            PreferencesManager.putInt("activationstate", 1);
            ActivationHelper.sendActivationSms(this.helper);
          }
          else
          {
            AppState.isSyncing = false;
            PreferencesManager.putInt("activationstate", 0);
          }
        }
        else
        {
          AppState.isSyncing = false;
          PreferencesManager.putInt("activationstate", 0);
        }
      }
    }
    else if (AppState.isSyncing)
    {
      PreferencesManager.putInt("activationstate", 0);
      AppState.isSyncing = false;
    }
  }
}
