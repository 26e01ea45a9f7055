/*
 * Dialog button handler that hides the soft keyboard for the content input and then finishes the
 * feedback activity; it ignores the dialog and which button was pressed.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * 意见反馈响应成功后，关闭本界面。
 */
final class FeedbackDialogCloseListener implements DialogInterface.OnClickListener {


  final FeedbackActivity activity;

  FeedbackDialogCloseListener(FeedbackActivity feedbackActivity) {
    this.activity = feedbackActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
        activity.contentInput.getWindowToken(), 0);
    activity.finish();
  }

}
