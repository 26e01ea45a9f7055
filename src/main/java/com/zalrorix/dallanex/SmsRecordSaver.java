package com.zalrorix.dallanex;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.zalrorix.dallanex.data.message.bean.SmsMessage;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;

/** Keeps an SMS the app sent: in the phone's sent box and in the app's own SMS table. */
public final class SmsRecordSaver {

	public static void insertToSystem(Context context, SmsMessage message) {
		ContentValues values = new ContentValues();
		values.put("address", message.getAddress());
		values.put("body", message.getBody());
		values.put("date", Long.valueOf(message.getDate()));
		values.put("read", message.getRead());
		values.put("seen", message.getSeen());
		values.put("status", message.getStatus());
		values.put("type", message.getType());
		values.put("subject", message.getSubject());
		context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
	}

	/** Fills ChargeDetail the way SmsDatabaseHelper2.insertMessage maps it onto the sms columns. */
	public void save(Context context, SmsMessage message) {
		ChargeDetail detail = new ChargeDetail();
		detail.setReceiver(message.getAddress());
		detail.setAddress(message.getDate());
		detail.setState(message.getRead());
		detail.setPriority(message.getStatus());
		detail.setCount(message.getType());
		detail.setText(message.getBody());
		detail.setTime("");
		detail.setSubject(message.getBankId());
		detail.setCode(message.getBankName());
		detail.setLabel("0");
		detail.setExtra("");
		new SmsDatabaseHelper2(context).insertMessage(detail);
	}
}
