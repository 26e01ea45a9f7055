/*
 * Finishes the QQSpaceActivity on click, whichever view was tapped.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * 关闭按钮点击事件处理器,关闭当前界面.
 */
final class QQSpaceCloseListener implements View.OnClickListener {

  final QQSpaceActivity activity;

  QQSpaceCloseListener(QQSpaceActivity qqSpaceActivity) {
    this.activity = qqSpaceActivity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }

}
