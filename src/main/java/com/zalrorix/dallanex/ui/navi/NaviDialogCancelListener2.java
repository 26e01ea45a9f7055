package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;

final class NaviDialogCancelListener2
		implements
			DialogInterface.OnCancelListener {

	final NaviPanel outer;

	NaviDialogCancelListener2(NaviPanel naviPanel) {
		this.outer = naviPanel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling by back key or outside touch makes rows clickable again.
		this.outer.busy = false;
		this.outer.dialog.dismiss();
	}

}
