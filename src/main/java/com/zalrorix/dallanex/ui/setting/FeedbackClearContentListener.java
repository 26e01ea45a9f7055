/*
 * Clears the contact input (contactInput) on click; passing null to setText leaves the field empty
 * rather than failing.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * 意见反馈联系方式一栏的叉叉按钮，点击清空当前联系方式一栏的文字内容。
 */
final class FeedbackClearContentListener implements View.OnClickListener {

  final FeedbackActivity activity;

  FeedbackClearContentListener(FeedbackActivity feedbackActivity) {
    this.activity = feedbackActivity;
  }

  @Override
  public void onClick(View v) {
    activity.contactInput.setText(null);
  }

}
