/*
 * Finishes the WeChat share activity when the close button, or any view given this listener, is
 * clicked.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * 关闭按钮点击事件处理器,关闭当前界面.
 */
final class WXShareCloseListener implements View.OnClickListener {
  
  final GetFromWXActivity activity;
  
  WXShareCloseListener(GetFromWXActivity wxShareActivity) {
    this.activity = wxShareActivity;
  }
  
  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
  
}
