/*
 * Handles two broadcast actions for the sync activity. "promote_upload" carries a comma-separated
 * id list in the extra of the same name, and each id starts its own PromoteFetcher fetch. "update
 * fail" posts the delayed step message with stepIndex and hides the panel, as
 * DataSyncNoFinishAction does. Any other action is ignored.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteFetcher;
import com.zalrorix.dallanex.yxbutil.StackTraces;

final class DataSyncPromoteReceiver extends BroadcastReceiver {
	final DataSyncActivity activity;
	
	DataSyncPromoteReceiver(DataSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("promote_upload".equals(intent.getAction())) {
			try {
				String id = intent
						.getStringExtra("promote_upload");
				if (id != null) {
					// "a,b" gives two fetches, for "a" and "b"; an empty extra gives one fetch
					// with "", since split returns [""]. An exception stops the remaining ids and
					// is logged as a warning.
					String[] ids = id.split(",");
					if (ids != null) {
						for (int i = 0; i < ids.length; i++) {
							new PromoteFetcher(activity.context).fetchPromote(ids[i]);
						}
					}
				}
			} catch (Exception ex) {
				LogWriter.log(Log.WARN, "DataSyncActivity",
						StackTraces.stackTraceToString(ex), false);
			}

		}else if("update fail".equals(intent.getAction())){
			Message msg = Message.obtain();
			msg.what =20110627;
			msg.arg1 = activity.stepIndex;
			activity.handler.sendMessageDelayed(msg, 100);
			activity.hidePanel();
		}
	}
}
