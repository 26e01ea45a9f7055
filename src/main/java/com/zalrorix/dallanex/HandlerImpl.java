package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrorix.dallanex.parser.ActivationParser;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;

/** Main-thread handler of YxbTabActivity: message 2 sends the activation request, 1 polls its status. */
final class HandlerImpl extends Handler {
	final YxbTabActivity activity;

	HandlerImpl(YxbTabActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == 1) {
			activity.sendActivation();
		} else if (msg.what == 2) {
			AccountFlow flow = new AccountFlow();
			flow.setShowProgress(false);
			flow.setCancelable(false);
			flow.setRequestType(5000);
			String url = StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"),
					null, null, null, null);
			flow.startLoginFlowDefault(activity, url, activity.confirmListener, new ActivationParser(activity), "xml");
		}
	}
}
