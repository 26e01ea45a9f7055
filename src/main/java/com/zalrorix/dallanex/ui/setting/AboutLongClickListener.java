/*
 * On long press, shows a titled dialog with a single copy item; picking it runs
 * ClipboardCopyListener, which is handed this listener and so can reach its activity and text
 * view.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

final class AboutLongClickListener implements View.OnLongClickListener {

  final AboutActivity activity;
  final TextView textView;

  AboutLongClickListener(AboutActivity aboutActivity, TextView textView) {
    this.activity = aboutActivity;
    this.textView = textView;
  }

  @Override
  public boolean onLongClick(View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("信息选项");
    builder.setItems(new String[] { "复制" }, new ClipboardCopyListener(this));
    builder.show();
    // Returning true marks the long press as consumed, so no click follows.
    return true;
  }

}
