package com.zalrorix.dallanex.ui.protocol;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.ui.protocol.callback.ProtocolCallback;

final class CheckResultCallback
  implements ProtocolCallback
{
  final ActivationHelper helper;

  CheckResultCallback(ActivationHelper helper)
  {
    this.helper = helper;
  }

  /**
   * Only tag "che" is acted on. A sent SMS starts status polling; a failed one ends the sync with
   * state 4.
   */
  @Override
  public final void onResult(String tag, boolean success)
  {
    if (tag.equals("che"))
    {
      if (success)
      {
        this.helper.refreshBankInfo();
      }
      else
      {
        AppState.isSyncing = false;
        PreferencesManager.putInt("activationstate", 4);
      }
    }
  }
}
