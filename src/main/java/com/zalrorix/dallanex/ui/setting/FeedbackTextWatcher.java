/*
 * Keeps the activity's wordCount and countHint in step with the content length, showing in blue
 * how many of 800 characters remain, and 0 in red once the limit is reached.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

/**
 * 反馈内容的文字监听器，显示剩余可输入字数（上限 800）。
 */
final class FeedbackTextWatcher implements TextWatcher {

  final FeedbackActivity activity;

  FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
    this.activity = feedbackActivity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // onTextChanged runs before this method, so it draws the count from the previous edit; this
    // line stores the new length and draws again. Example: typing the 10th character shows 791,
    // then 790.
    activity.wordCount = s.length();
    // At 800 or more characters the hint is clamped to 0 rather than going negative.
    if (activity.wordCount < 800) {
      activity.countHint.setText(String.valueOf(800 - activity.wordCount));
      activity.countHint.setTextColor(activity.getResources().getColor(R.color.blue));
    } else {
      activity.countHint.setText("0");
      activity.countHint.setTextColor(Color.RED);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // start is the edit offset, so a change at position 799 or later turns the hint red before the
    // new text lands.
    if (start >= 799) {
      activity.countHint.setTextColor(Color.RED);
    }

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (activity.wordCount < 800) {
      activity.countHint.setText(String.valueOf(800 - activity.wordCount));
      activity.countHint.setTextColor(activity.getResources().getColor(R.color.blue));
    } else {
      activity.countHint.setText("0");
      activity.countHint.setTextColor(Color.RED);
    }
  }

}
