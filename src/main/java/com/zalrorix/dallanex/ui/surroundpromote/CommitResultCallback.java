/*
 * Handles the server reply to a correction submit, acting only on a TextResult. A text of "yes"
 * shows a thank-you toast and closes the activity. Any other non-empty text opens a failure
 * dialog, and a null or empty text calls ProgressDialogHelper.showDialog. A null result or any
 * other result type is ignored.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.TextResult;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class CommitResultCallback implements ResultCallback {
    final SurroudProDebugActivity activity;

    CommitResultCallback(SurroudProDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultBase result) {
        if ((result != null) && (result instanceof TextResult)) {

            // The selected type list is cleared on every TextResult, whatever the outcome, so the
            // next submit rebuilds it from the rows.
            activity.selectedItems.clear();

            String value = ((TextResult) result).getText();

            // 判断数据是否为空
            if ((value != null) && !value.equals("")) {
                if (value.equals("yes")) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.correct_completed)
                                    + activity.getString(R.string.correct_thank),
                            Toast.LENGTH_LONG).show();
                    // The toast stays visible after finish because toasts are not tied to the
                    // activity's window.
                    activity.finish();
                } else {

                    // The failure dialog is built from the custom alert layout, filled with the
                    // submit_fail text and an image.
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.alert_dialog,
                            null);

                    TextView alertText = (TextView) layout
                            .findViewById(R.id.adlog_text);
                    alertText.setText(activity
                            .getString(R.string.submit_fail));
                    ImageView alertImg = (ImageView) layout
                            .findViewById(R.id.adlog_img);
                    alertImg.setImageResource(R.drawable.bc_hecheng);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setTitle("提示");
                    builder.setView(layout);
                    // A null listener on the positive button means the button only dismisses the
                    // dialog.
                    builder.setPositiveButton(activity.getString(R.string.ok),
                            null);
                    builder.show();
                }
            } else {
                // 数据为空
                ProgressDialogHelper.showDialog(activity);
            }

        }
    }
}
