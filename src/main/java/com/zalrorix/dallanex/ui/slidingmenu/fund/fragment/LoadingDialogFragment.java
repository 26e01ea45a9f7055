/*
 * Shows a dialog with no title that an outside touch does not dismiss, holding a progress bar
 * scaled 0 to 100. Callers push values through setProgress once the view exists. A cancel, such as
 * the back key, goes to a listener set by the caller when there is one, and otherwise to the
 * default DialogFragment handling.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.zalrorix.dallanex.R;

public class LoadingDialogFragment extends DialogFragment {
	private View contentView;
	private ProgressBar progressBar;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Any exception from the bar is printed and dropped, including a null progressBar before
	 * onCreateView has run, so early calls are lost rather than thrown.
	 */
	public final void setProgress(int precent) {
		try {
			progressBar.setProgress(precent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void setCancelListener(final DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A set listener replaces the default handling rather than adding to it, so super.onCancel
		// is skipped.
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		} else {
			super.onCancel(dialog);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		contentView = inflater.inflate(R.layout.shumi_sdk_dialog_plugin_update, null);
		// The title feature has to be dropped here, before the returned view is attached to the
		// dialog window.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		progressBar.setMax(100);

		getDialog().setTitle("");
		getDialog().setCanceledOnTouchOutside(false);
		// Registering this fragment routes the dialog's cancel to the onCancel override above.
		getDialog().setOnCancelListener(this);
		return contentView;
	}
}
