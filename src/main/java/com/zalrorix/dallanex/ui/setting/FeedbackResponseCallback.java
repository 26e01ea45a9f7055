/*
 * Receives the feedback request result and turns the text of a TextResult into a dialog. The text
 * "yes" shows the feedback_result message with an OK button wired to the activity's
 * dialogListener. Any other non-empty text is shown as it is, with an OK button that only closes
 * the dialog.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.AlertDialog;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.TextResult;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * 发送反馈请求的响应器。请求结果返回后由该响应器进行处理.
 */
final class FeedbackResponseCallback implements ResultCallback {

  final FeedbackActivity activity;

  FeedbackResponseCallback(FeedbackActivity feedbackActivity) {
    this.activity = feedbackActivity;
  }

  @Override
  public void onResult(ResultBase result) {
    // Null results and any other ResultBase type are ignored, so no dialog appears.
    if (result != null && result instanceof TextResult) {
      TextResult textResult = (TextResult) result;
      String msg = textResult.getText();

      if (msg != null && !msg.equals("")) {
        if (msg.equals("yes")) {
          // 显示结果提示，点击“确定”关闭本界面
          AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
          dialog.setMessage(activity.getString(R.string.feedback_result));
          dialog.setPositiveButton(activity.getString(R.string.common_ok), activity.dialogListener);
          dialog.show();
        } else {
          // 显示服务端返回的提示
          AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
          dialog.setMessage(msg);
          dialog.setPositiveButton(activity.getString(R.string.common_ok),
              null);
          dialog.show();
        }

      } else {
        // Null or empty text calls ProgressDialogHelper.showDialog instead of showing a message.
        ProgressDialogHelper.showDialog(activity);
      }
    }
  }

}
