package com.zalrorix.dallanex.data.sms;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.dallanex.data.sms.model.SmsBackup;

/** The SMS backup table (sms_backup.db). */
public class SmsBackupDao extends SQLiteOpenHelper {

	public SmsBackupDao(Context context) {
		super(context, "sms_backup.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sms_backup (address TEXT, body TEXT, date INTEGER, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SmsBackup[] queryAll() {
		Cursor c = getReadableDatabase().query("sms_backup", null, null, null, null, null, "date");
		try {
			SmsBackup[] all = new SmsBackup[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				all[i] = new SmsBackup();
				all[i].address = c.getString(0);
				all[i].body = c.getString(1);
				all[i].date = c.getLong(2);
				all[i].type = c.getInt(3);
			}
			return all;
		} finally {
			c.close();
			close();
		}
	}
}
