/*
 * Runs the start button on the last help page when the preference check passes. An unchecked
 * agreement only shows the reminder toast. On the first agreed tap it sets HelpAct.launched,
 * records a click event for the help page, runs ActivationHelper and opens either the SMS scan
 * process screen or the sliding main screen. It then finishes the help activity.
 */
package com.zalrorix.dallanex.ui.help;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.protocol.ActivationHelper;
import com.zalrorix.dallanex.ui.scansms.DallanexScanSmsProcessActivity;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;

final class StartButtonListener implements View.OnClickListener {
	final PageAdapter pageAdapter;

	StartButtonListener(PageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}

	@Override
	public final void onClick(View v) {
		if (this.pageAdapter.activity.agreed) {
			this.pageAdapter.activity.toast.cancel();
			// Any later tap while the activity is still alive finds launched set and only shows
			// the already-launched message.
			if (this.pageAdapter.activity.launched.get()) {
				this.pageAdapter.activity.toast.cancel();
				Toast.makeText(this.pageAdapter.activity.activity, this.pageAdapter.activity.activity.getString(R.string.alread_launch_msg), Toast.LENGTH_LONG).show();
			} else {
				// Set before recording or activating, so a second tap can never repeat either
				// step.
				this.pageAdapter.activity.launched.set(true);
				// The event is recorded under the help module and help page, with the try element
				// name and a click action, before activation runs.
				DataCollectActionData data = new DataCollectActionData();
				data.setModule(DataCollectActionData.MODULE_HELP);
				data.setPage(DataCollectActionData.PAGE_HELP1);
				data.setName(DataCollectActionData.NAME_TRY);
				data.setAction(DataCollectActionData.ACTION_CLICK);
				ActionCollector.getInstance().addData(data);
				ActivationHelper helper = new ActivationHelper(
						this.pageAdapter.activity);
				helper.activate();

				// Starts empty and is used only by the else branch, since the scan path replaces
				// it with a class-based Intent.
				Intent intent = new Intent();

				boolean showScreen = false;
				// An unset scanSms reads as false here, so first runs go through the scan process
				// screen.
				if (!PreferencesManager.getBoolean("scanSms", false)) {
					LogWriter.writeToFile("HelpAct", " isShowDataProcessScreen() will show dataprocess");
					showScreen = true;
				}

				if (showScreen) {
					intent = new Intent(
							this.pageAdapter.activity,
							DallanexScanSmsProcessActivity.class);
					// dest_class carries SlidingActivity's class name for the scan screen to read.
					intent.putExtra("dest_class", SlidingActivity.class.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					pageAdapter.activity
							.startActivity(intent);
					// Only the scan path resets the helpChangeVer version key.
					PreferencesManager.resetVersionKey("helpChangeVer");
				} else {
					// Targets SlidingActivity explicitly by this app's own package name and class
					// name.
					intent.setClassName(
									this.pageAdapter.activity
											.getPackageName(),
									SlidingActivity.class
											.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					this.pageAdapter.activity
							.startActivity(intent);
				}

				// Finishing in both branches removes the help screen, so back from the next screen
				// does not return here.
				this.pageAdapter.activity.finish();
			}
		} else {
			this.pageAdapter.activity.toast.show();
		}
	}
}
