/*
 * Empties the WeChat share message input on click, whichever view was tapped.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

final class WXShareClearListener implements View.OnClickListener {

  final GetFromWXActivity activity;

  WXShareClearListener(GetFromWXActivity wxShareActivity) {
    this.activity = wxShareActivity;
  }

  @Override
  public void onClick(View v) {
    activity.messageInput.setText("");
  }

}
