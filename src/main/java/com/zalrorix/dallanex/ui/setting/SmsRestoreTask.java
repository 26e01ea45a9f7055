package com.zalrorix.dallanex.ui.setting;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.zalrorix.dallanex.data.sms.model.SmsBackup;

/** Writes backed-up messages back into the system SMS store. */
final class SmsRestoreTask extends AsyncTask<SmsBackup[], Void, Integer> {
	final Context context;
	final RestoreCallback callback;

	SmsRestoreTask(Context context, RestoreCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(SmsBackup[]... params) {
		int count = 0;
		for (SmsBackup sms : params[0]) {
			ContentValues values = new ContentValues();
			values.put("address", sms.address);
			values.put("body", sms.body);
			values.put("date", sms.date);
			values.put("type", sms.type);
			if (context.getContentResolver().insert(Uri.parse("content://sms"), values) != null) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onPostExecute(Integer count) {
		callback.onRestored(count);
	}
}
