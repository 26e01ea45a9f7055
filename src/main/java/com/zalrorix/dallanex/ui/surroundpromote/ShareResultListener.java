/*
 * Handles the response of a share request; only a non-null ShareResult is acted on. A result of
 * yes shows a success dialog whose OK button runs the activity's confirmListener. A result of no
 * hides the soft keyboard and opens the url returned with the result. Any other non-empty value
 * shows a failure dialog with a plain OK, and a null or empty result shows the progress dialog
 * instead.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.ShareResult;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * 分享结果监听器
 */
final class ShareResultListener implements ResultCallback {

    ShareResultListener(final PromoteShareActivity activity) {
        this.activity = activity;
    }

    private final PromoteShareActivity activity;

    @Override
    public void onResult(final ResultBase resultBase) {

        // Other ResultBase types fall through with no feedback.
        if (resultBase != null && resultBase instanceof ShareResult) {
            ShareResult shareRet = (ShareResult) resultBase;
            String result = shareRet.getResult();

            if (result != null && !result.equals("")) {
                if (result.equals("yes")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this.activity);
                    builder.setMessage(this.activity
                            .getString(R.string.shareSuccess));
                    builder.setPositiveButton(this.activity
                            .getString(R.string.ok), this.activity.confirmListener);
                    builder.show();

                } else if (result.equals("no")) {
                    InputMethodManager imm = (InputMethodManager) this.activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The keyboard is hidden through the content input's window token before the
                    // url is opened.
                    imm.hideSoftInputFromWindow(
                            this.activity.contentInput.getWindowToken(), 0);
                    String url = shareRet.getUrl();
                    AndroidUtil.openUrl(this.activity, url);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this.activity);
                    builder.setMessage(this.activity
                            .getString(R.string.shareFailed));
                    // A null listener lets the button just dismiss the dialog, leaving the user on
                    // the share page.
                    builder.setPositiveButton(this.activity
                            .getString(R.string.ok), null);
                    builder.show();
                }
            } else {
                ProgressDialogHelper.showDialog(this.activity);
            }

        }
    }

}
