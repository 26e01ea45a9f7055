package com.zalrorix.dallanex.receiver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The phone's SMS store for tests: one table, and the change notice the app's observer listens for. */
public class FakeSmsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table sms (_id integer primary key, address text, date integer, protocol integer,"
                + " read integer default 0, status integer default -1, type integer, body text, service_center text)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("sms", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("sms", null, values);
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/conversations"), null);
        return ContentUris.withAppendedId(Uri.parse("content://sms/"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("sms", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("sms", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
