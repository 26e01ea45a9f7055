package com.zalrorix.dallanex.data.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalrorix.dallanex.sms.model.ChargeDetail;

import java.util.ArrayList;
import java.util.List;

/** Reads messages of the system SMS store by _id, filled as ScanSmsHelper fills them. */
public final class SmsDetailQuery {

	private final Context context;

	public SmsDetailQuery(Context context) {
		this.context = context;
	}

	public List<ChargeDetail> queryByIds(List<Long> ids) {
		List<ChargeDetail> details = new ArrayList<ChargeDetail>();
		if (ids == null || ids.isEmpty()) {
			return details;
		}
		StringBuilder where = new StringBuilder("_id in (");
		String[] args = new String[ids.size()];
		for (int i = 0; i < args.length; i++) {
			where.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(ids.get(i));
		}
		where.append(")");
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
				new String[] { "_id", "address", "date", "body" }, where.toString(), args, "date");
		if (cursor == null) {
			return details;
		}
		try {
			while (cursor.moveToNext()) {
				ChargeDetail detail = new ChargeDetail();
				detail.setSender(cursor.getString(0));
				detail.setReceiver(cursor.getString(1));
				detail.setAddress(cursor.getString(2));
				detail.setText(cursor.getString(3));
				details.add(detail);
			}
		} finally {
			cursor.close();
		}
		return details;
	}
}
