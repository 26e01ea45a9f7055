/*
 * Click handler that dismisses ProgressDialogHelper's shared dialog and clears its static
 * reference.
 */
package com.zalrorix.dallanex.ui.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {

				ProgressDialogHelper.progressDialog.dismiss();
				ProgressDialogHelper.progressDialog = null;
	}

}
