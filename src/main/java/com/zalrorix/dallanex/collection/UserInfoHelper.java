package com.zalrorix.dallanex.collection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.params.BankCardInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

/**
 * 缓存用户信息数据库，存储用户信息
 */
public final class UserInfoHelper extends SQLiteOpenHelper {
	
	private String tag = "DBUserInfoHelper";
    
	private static final Object[] LOCK = new Object[0];

    private SparseArray<String> cache = null;
    
    private final String luidColumn = "luid";
    
    public UserInfoHelper(Context context) {
        super(context, "user.db", null, 7);
    }

    private static String getColumn(Cursor rc, String column) {
        return rc.getString(rc.getColumnIndex(column));
    }

    public final BankCardInfo getUserInfo(){
    	BankCardInfo bi = null;
    	synchronized (LOCK) {
            final SQLiteDatabase db = this.getReadableDatabase();
            bi = new BankCardInfo(); // 增加默认信息
            Cursor rc = db.rawQuery("select device_id,android_id,imei,imsi,install_id,phone_tel,regist_name,regist_tel,regist_email,regist_pwd,isremebername,remebername from userinfo", null);
            while (rc.moveToNext()) {
                bi.setAppId(getColumn(rc, "device_id"));
                bi.setBankCode(getColumn(rc, "android_id"));
                bi.setCardNo(getColumn(rc, "imei"));
                bi.setCardType(getColumn(rc, "imsi"));
                bi.setPhone(getColumn(rc, "install_id"));
                bi.setEmail(getColumn(rc, "phone_tel"));
                bi.setIdNo(getColumn(rc, "regist_name"));
                bi.setRealName(getColumn(rc, "regist_tel"));
                bi.setSmsCode(getColumn(rc, "regist_email"));
                bi.setTimestamp(getColumn(rc, "regist_pwd"));
                bi.setSignature(getColumn(rc, "isremebername"));
                bi.setVersion(getColumn(rc, "remebername"));
            }
            rc.close();
        }
    	return bi;
    }
    
    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database = null;
        if ("exter".equals(PreferencesManager.getString2("dbLoc", "")))
        {
            database = SQLiteDatabase.openOrCreateDatabase(android.os.Environment.getExternalStorageDirectory() + "/databases/user.db", null);
            onOpen(database);
            return database;
        }
        else
        {
            return super.getReadableDatabase();
        }
    }

    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = null;
        if ("exter".equals(PreferencesManager.getString2("dbLoc", "")))
        {
            database = SQLiteDatabase.openOrCreateDatabase(android.os.Environment.getExternalStorageDirectory() + "/databases/user.db", null);
            onOpen(database);
            return database;
        }
        else
        {
            return super.getWritableDatabase();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if ("exter".equals(PreferencesManager.getString2("dbLoc", "")))
        {
            SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null).close();
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {  
        super.onOpen(db);
        // 创建用户信息缓存数据表
        db.execSQL("create table if not exists userinfo (_id INTEGER PRIMARY KEY, device_id TEXT,android_id TEXT,imei TEXT, imsi TEXT,install_id TEXT, phone_tel TEXT ,regist_name TEXT,regist_tel TEXT,regist_email TEXT,regist_pwd TEXT,isremebername TEXT, remebername TEXT);");
        // 创建 proinfo 缓存数据表
        db.execSQL("create table if not exists proinfo (_id INTEGER PRIMARY KEY,shop_name TEXT, bank_id TEXT, bank_name TEXT,pro_type TEXT,  activity_date TEXT, discount TEXT, pro_id TEXT,thumbnail TEXT,pro_info TEXT, address TEXT, is_expire INTEGER ,telNum TEXT,introduce TEXT,latitude TEXT,longitude TEXT,img_url TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
		try {
			db.execSQL("alter table collectionsms add " + luidColumn + " text");
		} catch (Exception e) {
			// if has alter already, it will throw a exception with sqlite
			// error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
			// simple ignore it
			LogWriter.log(Log.ERROR ,tag , StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
		try {
			db.execSQL("alter table collectiontel add " + luidColumn + " text");
		} catch (Exception e) {
			// if has alter already, it will throw a exception with sqlite
			// error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
			// simple ignore it
			LogWriter.log(Log.ERROR, tag , StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
		try {
			db.execSQL("alter table collectionwebsite add " + luidColumn + " text");
		} catch (Exception e) {
			// if has alter already, it will throw a exception with sqlite
			// error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
			// simple ignore it
			LogWriter.log(Log.ERROR, tag , StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
    }
}
