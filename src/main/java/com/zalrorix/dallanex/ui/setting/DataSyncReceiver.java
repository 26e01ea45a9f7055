/*
 * Listens for broadcasts on the data sync page. promote_upload fetches each listed promotion id,
 * while "update fail" posts message 20110627 with arg1 set to 1 to the activity's handler and
 * shows the retry dialog.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteFetcher;

final class DataSyncReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("promote_upload".equals(action)) {
			try {
				String id = intent.getStringExtra("promote_upload");
				if (id != null) {
					// The extra is a comma-separated id list: for example "a,b" creates two
					// PromoteFetcher instances, one per id. Exceptions thrown while fetching are
					// caught and ignored here.
					String[] ids = id.split(",");
					if (ids != null) {
						for (int i = 0; i < ids.length; i++) {
							PromoteFetcher pf = new PromoteFetcher(activity);
							pf.fetchPromote(ids[i]);
						}
					}
				}
			} catch (Exception e) {
				// do nothing
			}
		} else if ("update fail".equals(action)) {
			Message ntmsg = Message.obtain();
			ntmsg.what = 20110627;
			ntmsg.arg1 = 1;
			activity.handler.sendMessageDelayed(ntmsg, 100);
			activity.showRetryDialog();
		}
	}

	private DataSyncReceiver(final DallanexDataSyncActivity activity) {
		this.activity = activity;
	}

	/**
	 * Package callers use this form, which delegates to the private constructor.
	 */
	DataSyncReceiver(final DallanexDataSyncActivity activity, byte b) {
		this(activity);
	}

	final DallanexDataSyncActivity activity;
}
