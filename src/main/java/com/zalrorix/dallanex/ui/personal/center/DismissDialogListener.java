/*
 * Click handler that dismisses the CustomDialog given at construction, whichever view was clicked.
 * It does not touch the activity.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DismissDialogListener implements View.OnClickListener
{

	final DallanexPersonalCenterActivity activity;
	final CustomDialog dialog;

	DismissDialogListener(DallanexPersonalCenterActivity activity, CustomDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
