/*
 * Keeps the share activity's wordCount and countHint in step with the message length, showing in
 * blue how many of 200 characters remain, or 0 in red at the limit.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

/**
 * TextView的文字监听器,用来显示剩余可输入字数（上限 200）.
 */
final class WXShareTextWatcher implements TextWatcher {

  final GetFromWXActivity activity;

  WXShareTextWatcher(GetFromWXActivity wxShareActivity) {
    this.activity = wxShareActivity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // onTextChanged runs before this method, so it draws the previous length; this call stores the
    // new length and draws again. Example: the 50th character shows 151, then 150.
    activity.wordCount = s.length();
    // Lengths of 200 or more are clamped to show 0 instead of a negative number.
    if (activity.wordCount < 200) {
      activity.countHint.setText(String.valueOf(200 - activity.wordCount));
      activity.countHint.setTextColor(activity.getResources().getColor(R.color.blue));
    } else {
      activity.countHint.setText("0");
      activity.countHint.setTextColor(Color.RED);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // An edit starting at offset 199 or later turns the hint red before the new text lands.
    if (start >= 199) {
      activity.countHint.setTextColor(Color.RED);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (activity.wordCount < 200) {
      activity.countHint.setText(String.valueOf(200 - activity.wordCount));
      activity.countHint.setTextColor(activity.getResources().getColor(R.color.blue));
    } else {
      activity.countHint.setText("0");
      activity.countHint.setTextColor(Color.RED);
    }
  }

}
