package com.zalrorix.dallanex.account;

import android.content.Context;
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
   * hide flag HIDE_NOT_ALWAYS.
   */
  public final void run()
  {
    ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
