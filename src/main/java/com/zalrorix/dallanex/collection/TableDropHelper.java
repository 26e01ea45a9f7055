package com.zalrorix.dallanex.collection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.zalrorix.dallanex.PreferencesManager;

/** 
 * 缓存删除数据表 
 */
public final class TableDropHelper extends SQLiteOpenHelper {
    
    public TableDropHelper(Context context) {
        super(context, "user.db", null, 7);
    }
    
    /**
     * 清空所有数据缓存
     */
    public final void dropAllTables() {
        // 删除业务数据的表
        String dropTables = "";
        dropTables += "drop table if  exists bankinfo;\n";
        dropTables += "drop table if  exists smsnumber;\n";
        dropTables += "drop table if  exists telnumber;\n";
        dropTables += "drop table if  exists banklogo;\n";
        dropTables += "drop table if  exists cityinfo;\n";
        
        // 删除导航数据的表
        dropTables += "drop table if  exists navitel;\n";
        dropTables += "drop table if  exists navismstype;\n";
        dropTables += "drop table if  exists navismsitem;\n";
        dropTables += "drop table if  exists navismscommand;\n";
        dropTables += "drop table if  exists naviwebsite;\n";
        dropTables += "drop table if  exists version;\n";
        SQLiteDatabase database = getWritableDatabase();
        // execSQL 只执行第一条语句，需逐条执行
        for (String statement : dropTables.split("\n")) {
            database.execSQL(statement);
        }
        database.close();
    }
    
    
    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        if ("exter".equals(PreferencesManager.getString2("dbLoc", "")))
        {
        	return SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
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
        	return SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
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
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
