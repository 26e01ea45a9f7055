/*
 * Checks for an active connected network through ConnectivityManager and, when there is none, can
 * show a dialog offering the wireless settings. There are two paths: isNetworkAvailable, behind
 * check, checkAvailable and the two-argument checkNetwork; and the three-argument checkNetwork,
 * behind checkPermission, which also stores a PromoteCallback for CancelClickListener. Both write
 * the shared context field, which WirelessSettingsClickListener reads later to open the settings
 * screen.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

public final class NetworkChecker {
    /**
     * Set on every three-argument checkNetwork call, including to null; CancelClickListener runs
     * it when that dialog's cancel button is clicked.
     */
    PromoteCallback callback;
	Context context;
	private View.OnClickListener settingsListener = new ConfirmClickListener(this);
	private View.OnClickListener cancelListener = new NetworkSettingsClickListener(this);

	public final boolean isNetworkAvailable(final Context context, final boolean showSetDialog) {
		boolean available = false;
		this.context = context;
		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
		final NetworkInfo info = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((info != null) && info.isConnected()) {
			available = true;
		} else if (showSetDialog) {
			final CustomDialog cd = new CustomDialog(this.context, R.layout.my_dialog);
			final TextView tv_content = (TextView)cd.findViewById(R.id.dialog_content);
			tv_content.setText(this.context.getString(R.string.network_unavailable_content));

			final TextView tv_set = (TextView) cd.findViewById(R.id.dialog_left_btn);
			final TextView tv_cancel = (TextView) cd.findViewById(R.id.dialog_right_btn);

			tv_set.setOnClickListener(new WirelessSettingsClickListener(this, cd));
			tv_cancel.setOnClickListener(new DialogDismissListener(this, cd));
			// Touching outside closes the dialog without running either button's listener.
			cd.setCanceledOnTouchOutside(true);
			cd.show();
		}

		return available;
	}

	public final boolean checkNetwork(final Context context, final boolean showSetDialog, PromoteCallback callback) {
	    // The dialog is built on SlidingActivity.appContext, while the connectivity lookup uses
	    // the context argument.
	    this.context = SlidingActivity.appContext;
	    this.callback = callback;
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (info != null && info.isConnected()) {
            available = true;
        } else {
            // The flag is cleared on every failed check, whether or not the dialog is shown.
            AppState.shareInProgress = false;
            if (showSetDialog) {
                final CustomDialog cd = new CustomDialog(this.context, R.layout.my_dialog);
                final TextView tv_content = (TextView) cd.findViewById(R.id.dialog_content);
                tv_content.setText(this.context.getString(R.string.network_unavailable_content));

                final TextView tv_set = (TextView) cd.findViewById(R.id.dialog_left_btn);
                final TextView tv_cancel = (TextView) cd.findViewById(R.id.dialog_right_btn);

                tv_set.setOnClickListener(settingsListener);
                tv_cancel.setOnClickListener(new CancelClickListener(this, cd));
                cd.setCanceledOnTouchOutside(true);
                cd.show();
            }
        }
        return available;
    }

	/**
	 * check, checkAvailable and the two-argument checkNetwork are aliases of isNetworkAvailable.
	 */
	public final boolean check(final Context context, final boolean showSetDialog) {
		return isNetworkAvailable(context, showSetDialog);
	}

	public final boolean checkAvailable(final Context context, final boolean showSetDialog) {
		return isNetworkAvailable(context, showSetDialog);
	}

	public final boolean checkNetwork(final Context context, final boolean showSetDialog) {
		return isNetworkAvailable(context, showSetDialog);
	}

	/**
	 * Delegates unchanged to the three-argument checkNetwork, so it performs only the connectivity
	 * check.
	 */
	public final boolean checkPermission(final Context context, final boolean showSetDialog, PromoteCallback callback) {
		return checkNetwork(context, showSetDialog, callback);
	}
}
