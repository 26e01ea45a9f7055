package com.zalrorix.dallanex.ui.scansms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.ProgressHandler;
import com.zalrorix.dallanex.CopySysSmsThread;

final class StageHandler extends Handler {
	final DallanexScanSmsProcessActivity activity;

	StageHandler(final DallanexScanSmsProcessActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		// These literals must equal initMessage and stepMessage in the activity.
		if (msg.what == 19830424) {
			SharedPreferences pref = this.activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			// The previously stored app version, or 0 when absent, is passed to the copy thread.
			int historyVersion = pref.getInt("key_old_appversion",
					0);
			this.activity.copySmsTask = new CopySysSmsThread("COPYSMS", this.activity.getApplicationContext(),
					new ProgressHandler(), historyVersion);
			this.activity.copySmsTask.setUserId();
			this.activity.copySmsTask.start();
			AppState.isCopyRunning = true;
		} else if (msg.what == 19850412) {
			boolean finish = true;

			// Each tick raises each counter by at most one. For example, 250 SMS take at least 250
			// ticks of 10 ms, which is 2.5 s.
			if (this.activity.totalSmsCount > this.activity.shownSmsCount) {
				this.activity.shownSmsCount++;
				finish = false;
				if (this.activity.shownSmsCount != 0) {
					this.activity.smsCountText.setText(String
							.valueOf(this.activity.shownSmsCount));
				}
			}

			if (this.activity.totalCardCount > this.activity.shownCardCount) {
				this.activity.shownCardCount++;
				finish = false;

				this.activity.cardCountText.setText(String.valueOf(this.activity.shownCardCount));
			}

			if (this.activity.totalRecordCount > this.activity.shownRecordCount) {
				this.activity.recordCountText
						.setText(String.valueOf(this.activity.shownRecordCount));
				finish = false;
			}

			// Finishes only when no counter still changed on this tick; otherwise the next tick is
			// scheduled in 10 ms.
			if (finish) {
				this.activity.finishScan();
			} else {
				this.activity.stageHandler
						.sendEmptyMessageDelayed(19850412, 10);
			}
		}
	}
}
