/*
 * Clears the feedback content input (contentInput) on click; passing null to setText leaves the
 * field empty.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * 意见反馈内容一栏的叉叉按钮，点击清空当前反馈内容一栏的文字内容。
 */
final class FeedbackClearContactListener implements View.OnClickListener {

  final FeedbackActivity activity;

  FeedbackClearContactListener(FeedbackActivity feedbackActivity) {
    this.activity = feedbackActivity;
  }

  @Override
  public void onClick(View v) {
    activity.contentInput.setText(null);
  }

}
