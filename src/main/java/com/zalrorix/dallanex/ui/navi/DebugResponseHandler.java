/*
 * Turns the text reply of the debug submission into feedback on the debug page. Only a TextResult
 * is handled. The reply "yes" opens a success dialog whose OK button runs
 * DebugRecoverDialogAction. Any other non-empty text except "no" becomes the dialog message
 * itself, and null, empty or "no" falls back to ProgressDialogHelper.showDialog.
 */
package com.zalrorix.dallanex.ui.navi;

import android.app.AlertDialog;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.TextResult;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * 
 * 网络请求回调接口，处理业务逻辑。
 */
final class DebugResponseHandler implements ResultCallback {

	DebugActivity activity;

	DebugResponseHandler(DebugActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		if (result != null && result instanceof TextResult) {
			String ret = ((TextResult) result).getText();
			if (ret != null && !ret.equals("") && !"no".equals(ret)) {
				if (ret.equals("yes")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage(activity.getString(R.string.debug_recoverSuc));
					builder.setPositiveButton(activity.getString(R.string.ok),
							new DebugRecoverDialogAction(this));
					builder.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage(ret);
					// A null listener means OK only dismisses the dialog.
					builder.setPositiveButton(activity.getString(R.string.ok), null);
					builder.show();
				}
			} else {
				ProgressDialogHelper.showDialog(activity);
			}
		}
	}
}
