/*
 * Wrapper around a CancelableProgressDialog that starts cancelable and, by default, clears
 * AppState.isLoginShown and AppState.shareInProgress when the user cancels. Methods check for a
 * null dialog and for isShowing, so a second show or cancel while in the same state does nothing.
 */
package com.zalrorix.dallanex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zalrorix.dallanex.AppState;

/**
 * 可取消的进度对话框封装，取消时重置全局状态标志。
 */
public final class CancelableDialog {
	private CancelableProgressDialog dialog = null;
	private DialogInterface.OnCancelListener cancelListener = new CancelableDialogCancelListener(
			this);

	public CancelableDialog(Context context) {
		dialog = new CancelableProgressDialog(this, context);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
	}

	public CancelableDialog(Context context, String message) {
		dialog = new CancelableProgressDialog(this, context, message);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Replaces the default listener, after which a user cancel no longer clears the two AppState
	 * flags; cancelDialog still clears them itself.
	 */
	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		dialog.setOnCancelListener(this.cancelListener);
	}

	public void setButtonListener(View.OnClickListener listener) {
		if (dialog != null) {
			dialog.setButtonListener(listener);
		}
	}

	public void setCancelable(Boolean flag) {
		if (dialog != null) {
			dialog.setCancelable(flag);
		}
	}

	public void setMessage(String message) {
		if (dialog != null) {
			dialog.setMessage(message);
		}
	}

	public Boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	/**
	 * Clears the flags directly as well as through the cancel listener, so they are reset even
	 * when a custom listener was set.
	 */
	public void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			AppState.isLoginShown = false;
			AppState.shareInProgress = false;
		}
	}

	/**
	 * Unlike cancelDialog, dismiss does not fire the cancel listener and leaves the AppState flags
	 * as they are.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
