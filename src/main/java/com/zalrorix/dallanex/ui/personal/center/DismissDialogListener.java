package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DismissDialogListener implements View.OnClickListener
{

	final DallanexPersonalCenterActivity activity;
	final CustomDialog dialog;

	DismissDialogListener(DallanexPersonalCenterActivity umpaypersonalcenteractivity, CustomDialog customdialog)
	{
		activity = umpaypersonalcenteractivity;
		dialog = customdialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
