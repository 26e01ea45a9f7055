package com.zalrorix.dallanex.account;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{
  final UserRegisterActivity activity;

  ShowKeyboardTask(UserRegisterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Runs on the Timer thread. It toggles, so a keyboard that is already shown gets hidden, with
   * hide flag 2 (HIDE_NOT_ALWAYS).
   */
  public final void run()
  {
    ((InputMethodManager)this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
  }
}
