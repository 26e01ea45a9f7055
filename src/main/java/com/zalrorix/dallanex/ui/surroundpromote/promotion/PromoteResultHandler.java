/*
 * Reacts to a ShareResult reply by reading its result string. "yes" shows a submit-success dialog,
 * "no" opens the returned URL, any other non-empty value shows the dialog with the repeat string,
 * and a null or empty value shows the ProgressDialogHelper dialog. Null results and other result
 * types are ignored.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.app.AlertDialog;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.ShareResult;
import com.zalrorix.dallanex.ui.util.ProgressDialogHelper;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * 请求结果回调
 */
final class PromoteResultHandler implements ResultCallback {
	final ShareController control;

	PromoteResultHandler(ShareController control) {
		this.control = control;
	}

	@Override
	public void onResult(ResultBase result) {
		if (result != null && (result instanceof ShareResult)) {
			ShareResult entity = (ShareResult) result;
			String review = entity.getResult();
			// The comparisons are case-sensitive, so "Yes" falls into the last branch.
			if(review != null && !review.equals("")){
				if (review.equals("yes")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(control.context);
					builder.setMessage(control.context.getString(R.string.submitsuccess));
					// A null click listener means the OK button only dismisses the dialog.
					builder.setPositiveButton(control.context.getString(R.string.ok),null);
					builder.show();
				} else if (review.equals("no")) {
					AndroidUtil.openUrl(control.context, entity.getUrl());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(control.context);
					builder.setMessage(control.context.getString(R.string.repeat));
					builder.setPositiveButton(control.context.getString(R.string.ok),null);
					builder.show();
				}
			}else{
				ProgressDialogHelper.showDialog(control.context);
			}
		}
	}
}
