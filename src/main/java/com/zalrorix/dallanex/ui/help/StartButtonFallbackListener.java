/*
 * Runs the start button on the last help page when the preference check fails. Without agreement
 * it only shows the reminder toast. With agreement it launches once, guarded by HelpAct.launched,
 * runs ActivationHelper, then opens either the SMS scan process screen or the sliding main screen
 * depending on the scanSms preference, and finishes the help activity. Unlike StartButtonListener
 * it records no click event.
 */
package com.zalrorix.dallanex.ui.help;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.protocol.ActivationHelper;
import com.zalrorix.dallanex.ui.scansms.DallanexScanSmsProcessActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

final class StartButtonFallbackListener implements View.OnClickListener {
	final PageAdapter pageAdapter;

	StartButtonFallbackListener(PageAdapter activity) {
		super();
		this.pageAdapter = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.pageAdapter.activity.agreed) {
			this.pageAdapter.activity.toast.cancel();
			// A repeat tap before the activity is gone shows the already-launched message instead
			// of activating again.
			if (pageAdapter.activity.launched.get()) {
				this.pageAdapter.activity.toast.cancel();
				Toast.makeText(this.pageAdapter.activity.activity, this.pageAdapter.activity.activity.getString(R.string.alread_launch_msg), Toast.LENGTH_LONG).show();
			} else {
				// Set before any other work, so every later tap on this activity takes the branch
				// above.
				this.pageAdapter.activity.launched.set(true);
				ActivationHelper helper = new ActivationHelper(this.pageAdapter.activity);
				helper.activate();

				Intent intent = new Intent();
				boolean showScreen = false;
				// scanSms defaults to false, so a missing preference also routes through the scan
				// screen.
				if (!PreferencesManager.getBoolean("scanSms", false)) {
					LogWriter.writeToFile("HelpAct", " isShowDataProcessScreen() will show dataprocess");
					showScreen = true;
				}

				if (showScreen) {
					intent = new Intent(this.pageAdapter.activity,
							DallanexScanSmsProcessActivity.class);
					// Passes the sliding activity's class name as the dest_class extra for the
					// scan screen to read.
					intent.putExtra("dest_class", SlidingActivity.class.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					this.pageAdapter.activity.startActivity(intent);
					// helpChangeVer is reset only on the scan-screen path.
					PreferencesManager.resetVersionKey("helpChangeVer");
				} else {
					intent.setClassName(this.pageAdapter.activity.getPackageName(), 
							SlidingActivity.class.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					this.pageAdapter.activity.startActivity(intent);
				}

				// Both branches finish the help activity, removing it from the back stack.
				this.pageAdapter.activity.finish();
			}
		} else {
			this.pageAdapter.activity.toast.show();
		}
	}

}
