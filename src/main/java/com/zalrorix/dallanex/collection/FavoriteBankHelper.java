package com.zalrorix.dallanex.collection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank2.SessionBody;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;

import org.zalrorix.framework.util.StringUtil;

/**
 * 缓存银行数据库，存储收藏的银行
 */
public final class FavoriteBankHelper extends SQLiteOpenHelper {


    private Context context = null;
    private SQLiteDatabase database = null;
    private final String luidColumn = "luid";

    public FavoriteBankHelper(Context context) {
        super(context, "user.db", null, 7);
        this.context = context;
    }

    public static boolean isEmpty(Context context){
        FavoriteBankHelper db = new FavoriteBankHelper(context);
        return db.count() <= 0;
    }

    /**
     * 获取所有收藏的银行Id
     */
    public final ArrayList<String> getBankIds() {
        // 先从缓存数据库中查询
        database = getWritableDatabase();
        String selectString = "select bank_id from favoritebank";
        Cursor resultCursor = database.rawQuery(selectString, null);
        ArrayList<String> bankIds = new ArrayList<String>(3);
        if (resultCursor.getCount() > 0) {
            while (resultCursor.moveToNext()) {
                bankIds.add(resultCursor.getString(resultCursor.getColumnIndex("bank_id")));
            }
        }
        resultCursor.close();
        database.close();
        return bankIds;
    }

    /**
     * 添加收藏银行
     *
     * @param info 银行
     */
    public final void addFavorite(SessionBody info) {
        if (StringUtil.isEmpty(info.getSessionId())) {
            // 拿不到收藏银行的id，放弃添加
            return;
        }
        database = getReadableDatabase();
        String deleteString = "DELETE FROM favoritebank WHERE bank_id = ? ;";
        database.execSQL(deleteString, new Object[]{info.getSessionId()});
        database.execSQL("INSERT INTO favoritebank(bank_id) VALUES (?)",
                new Object[]{info.getSessionId()});
        database.close();
    }

    /**
     * 移除收藏的银行
     *
     * @param type 银行id
     */
    public final void removeFavorite(String type) {
        database = getWritableDatabase();
        String deleteString = "DELETE FROM favoritebank WHERE bank_id = ? ;";
        database.execSQL(deleteString, new Object[]{type});
        database.close();
    }

    /**
     * 用新的收藏替换旧的收藏
     *
     * @param favorites 需要缓存的收藏银行
     */
    public final void replaceFavorites(BankRecord[] favorites) {
        database = getReadableDatabase();
        String deleteString = "DELETE FROM favoritebank ;";
        database.execSQL(deleteString);
        for (int i = 0; i < favorites.length; i++) {
            database.execSQL("INSERT INTO favoritebank(bank_id) VALUES (?)",
                    new Object[]{favorites[i].getBankId()});
        }
        database.close();
    }

    /**
     * 统计收藏的银行数量
     */
    public final int count() {
        database = getWritableDatabase();
        String selectString = "select bank_id, name, logo from favoritebank";
        Cursor resultCursor = database.rawQuery(selectString, null);
        int result = resultCursor.getCount();
        resultCursor.close();
        database.close();
        return result;
    }
    public final void clear(){
        database = getWritableDatabase();
        String deleteString = "DELETE FROM favoritebank;";
        database.execSQL(deleteString);
        database.close();
    }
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
        super.onOpen(db);
        database = db;
        database.execSQL("create table if not exists favoritebank (_id INTEGER PRIMARY KEY,bank_id TEXT,name TEXT,logo BINARY);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            db.execSQL("alter table collectionsms add " + luidColumn + " text");
        } catch (Exception e) {
            //if has alter already, it will throw a exception with sqlite error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
            //simple ignore it
            LogWriter.log(Log.ERROR, "DBFavoriteBankHelper", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        try {
            db.execSQL("alter table collectiontel add " + luidColumn + " text");
        } catch (Exception e) {
            //if has alter already, it will throw a exception with sqlite error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
            //simple ignore it
            LogWriter.log(Log.ERROR, "DBFavoriteBankHelper", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
        try {
            db.execSQL("alter table collectionwebsite add " + luidColumn + " text");
        } catch (Exception e) {
            //if has alter already, it will throw a exception with sqlite error: E/SQLiteLog: Error code: 1 (SQL error or missing database)
            //simple ignore it
            LogWriter.log(Log.ERROR, "DBFavoriteBankHelper", StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }

    }
}
