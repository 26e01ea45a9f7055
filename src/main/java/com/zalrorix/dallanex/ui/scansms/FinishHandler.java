package com.zalrorix.dallanex.ui.scansms;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;

final class FinishHandler extends Handler {
	final DallanexScanSmsProcessActivity activity;

	FinishHandler(final DallanexScanSmsProcessActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 123789 is sent by finishScan after its 2 s delay.
		if (msg.what == 123789) {
			// The class name is resolved inside this app's package. A blank name leaves this
			// activity open and only logs.
			if (StringUtil.isNotEmpty(this.activity.destClassName)) {
				Intent intent = new Intent();
				intent.setClassName(this.activity.getPackageName(),
						this.activity.destClassName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				AppState.lastPauseTime = System
						.currentTimeMillis();
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				this.activity.finish();
			} else {
				LogWriter.printLog(Log.ERROR, "DallanexScanSmsProcessActivity",
						"no dest class to enter");
			}
		}
	}
}
