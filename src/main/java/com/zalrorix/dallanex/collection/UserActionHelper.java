package com.zalrorix.dallanex.collection;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存用户行为数据库
 */
public final class UserActionHelper extends SQLiteOpenHelper {

    private String tag = "DBUserActionHelper";

    private SQLiteDatabase database = null;

    private final String luidColumn = "luid";

    public UserActionHelper(Context context) {
        super(context, "user.db", null, 7);
    }

    /*=====================================================================*
     *                    缓存获取函数 / 添加函数定义                          *
     *=====================================================================*/


    /**
     * 获取所有用户行为
     */
    public final ArrayList<OrderInfo> getActions() {
        // 先从缓存数据库中查询
        database = getReadableDatabase();
        ArrayList<OrderInfo> bankIds = new ArrayList<OrderInfo>(3);
        Cursor resultCursor = database.rawQuery("select id,time,lng,lat,city from useraction", null);
        if (resultCursor.getCount() > 0) {
            while (resultCursor.moveToNext()) {
                OrderInfo o = new OrderInfo();
                o.setOrderNo(getColumn(resultCursor, "id"));
                o.setAmount(getColumn(resultCursor, "time"));
                o.setMerchantName(getColumn(resultCursor, "lng"));
                o.setNotifyUrl(getColumn(resultCursor, "lat"));
                o.setRemark(getColumn(resultCursor, "city"));
                bankIds.add(o);
            }
        }
        resultCursor.close();
        database.close();
        return bankIds;
    }

    private static String getColumn(Cursor resultCursor, String column) {
        return resultCursor.getString(resultCursor.getColumnIndex(column));
    }

    public final boolean insertAction(OrderInfo action) {
        boolean success = true;
        try{
            database = getReadableDatabase();
            database.execSQL("INSERT INTO useraction(id, time, lng, lat, city) VALUES (?,?,?,?,?);\n",
                    new Object[]{action.getOrderNo(),action.getAmount(),action.getMerchantName(), action.getNotifyUrl(), action.getRemark()});
            database.close();
        }catch(SQLException e){
            LogWriter.log(Log.WARN,tag,e.toString());
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    public final boolean insertActions(List<OrderInfo> actions) {
    	boolean success = true;
    	try{
	    	database = getReadableDatabase();
	        for (int i = 0 ; i < actions.size(); i ++) {
	            database.execSQL("INSERT INTO useraction(id, time, lng, lat, city) VALUES (?,?,?,?,?);\n",
	                    new Object[]{actions.get(i).getOrderNo(),actions.get(i).getAmount(),actions.get(i).getMerchantName(), actions.get(i).getNotifyUrl(), actions.get(i).getRemark()});
	        }
	        database.close();
    	}catch(SQLException e){
    		LogWriter.log(Log.WARN,tag,e.toString());
    		e.printStackTrace();
    		success = false;
    	}

        return success;
    }

    /*=====================================================================*
     *                        数据库创建 / 升级定义                           *
     *=====================================================================*/

    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        if ("exter".equals(PreferencesManager.getString2("dbLoc", "")))
        {
            database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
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
        if ("exter".equals(PreferencesManager.getString2("dbLoc", "")))
        {
            database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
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
        // 创建用户行为缓存数据表
        super.onOpen(db);
        database = db;
        database.execSQL("create table if not exists useraction (_id INTEGER PRIMARY KEY, id TEXT,time TEXT,lng TEXT, lat TEXT,city TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            db.execSQL("alter table collectionsms add " + luidColumn + " text");
        } catch (Exception e) {
            //if has alter already, it will throw a exception with sqlite error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
            //simple ignore it
            LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        try {
            db.execSQL("alter table collectiontel add " + luidColumn + " text");
        } catch (Exception e) {
            //if has alter already, it will throw a exception with sqlite error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
            //simple ignore it
            LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        try {
            db.execSQL("alter table collectionwebsite add " + luidColumn + " text");
        } catch (Exception e) {
            //if has alter already, it will throw a exception with sqlite error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
            //simple ignore it
            LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }

    }
}
