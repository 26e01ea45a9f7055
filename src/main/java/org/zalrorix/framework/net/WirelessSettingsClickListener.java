/*
 * Settings-button handler for the no-network dialog from NetworkChecker.isNetworkAvailable: opens
 * the wireless settings screen, then dismisses the dialog.
 */
package org.zalrorix.framework.net;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class WirelessSettingsClickListener implements View.OnClickListener {
	final NetworkChecker checker;

	final CustomDialog dialog;

	WirelessSettingsClickListener( final NetworkChecker checker, final CustomDialog dialog ) {
		this.checker = checker;
		this.dialog = dialog;
	}

	@Override
	public final void onClick ( final View v ) {
		try {
			this.checker.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));// 进入手机中的无线网络设置界面
		} catch (Exception e) {
			final Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.Settings");
			this.checker.context.startActivity(intent);
		}
		this.dialog.dismiss();
	}
}
