/*
 * Stores which bank items belong to each service in the bank_service_item table of bussiness.db,
 * using the same dbLoc choice between app storage and the external file. findItemsByService reads
 * the items of one service into ThreeStringBody triples (item_id, service_id, bank_id). saveItems
 * deletes the rows of the given services and then inserts the new triples. Each call opens its own
 * handle and closes it.
 */
package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.ThreeStringBody;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;

/**
 * 提供数据库结构:表为 bank_service_item，字段有：\n
 * _id integer PRIMARY KEY, item_id text, bank_id text, service_id text,
 * reserved1 text,\n
 * reserved2 text,\n
 * reserved3 text,\n
 * reserved4 text,\n
 * reserved5 text\n
 */
public final class BankServiceItemHelper extends SQLiteOpenHelper {
	
	/** 日志TAG */
	private String tag = "DBComBankServiceItemHelper";

    public BankServiceItemHelper(Context context) {
        super(context, "bussiness.db", null, 2);
    }

    private SQLiteDatabase getSQLiteDatabase(boolean isWritableDB){
        // This external path does not call onOpen, so the create table statement in onOpen is not
        // run for the external file by this helper.
        if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
            return db;
        }else{
            if(isWritableDB){
                return super.getWritableDatabase();
            }else{
                return super.getReadableDatabase();
            }
        }
    }
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return getSQLiteDatabase(false);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return getSQLiteDatabase(true);
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
            SQLiteDatabase ldb = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
            ldb.close();
        }
	}

	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (db != null) {
			// 创建这个表如果表已经存在,跳出错误
			db
					.execSQL("create table if not exists bank_service_item (_id integer PRIMARY KEY, "
							+ "item_id text, bank_id text, service_id text, reserved1 text,"
							+ " reserved2 text, reserved3 text,"
							+ " reserved4 text, reserved5 text); ");
		}

	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 从数据库里面查询出银行的列表
	 * @param service_id 服务号
	 * @return
	 */
	public ArrayList<ThreeStringBody> findItemsByService(String service_id) {
		// Returns null, not an empty list, when service_id is null or no rows match. The second
		// field is filled from the argument rather than read from the row.
		ArrayList<ThreeStringBody> ret = null;
		if (service_id != null) {
			String sql = "select service_id, item_id, bank_id from bank_service_item where service_id = ?";
			SQLiteDatabase db = getReadableDatabase();
			Cursor result = db.rawQuery(sql, new String[] { service_id });
			if (result.getCount() > 0) {
				ret = new ArrayList<ThreeStringBody>(3);
				result.moveToFirst();
				ThreeStringBody temp = null;
				do {
					temp = new ThreeStringBody();
					temp.setThird(result.getString(result.getColumnIndex("bank_id")));
					temp.setFirst(result.getString(result.getColumnIndex("item_id")));
					temp.setSecond(service_id);
					ret.add(temp);
				} while (result.moveToNext());
			}
			result.close();
			db.close();
		}
		return ret;
	}
	
	/**
	 * 增加或则更新服务对象
	 * @param serviceLst 只对选中的服务进行值的更新
	 * @param lst
	 */
	public void saveItems(ArrayList<ComBankServiceBody> serviceLst, ArrayList<ThreeStringBody> lst) {
		// The deletes and inserts run without a transaction, so an SQLException partway through is
		// logged and leaves the writes already done in place. serviceLst must be non-null whenever
		// lst is. Example: serviceLst [S1] and lst [(I1,S1,B1),(I2,S2,B2)] delete S1's rows and
		// insert both triples, while S2's older rows stay alongside the new one.
		if (lst != null) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				// 先删除旧值，再添加新值
				int size = serviceLst.size();
				for (int i = 0; i < size; i++) {
					db.execSQL("DELETE FROM  bank_service_item where service_id = ?",
							new Object[] { serviceLst.get(i).getResponseCode() });
				}
				size = lst.size();
				String responseCode = null;
				for (int i = 0; i < size; i++) {
					responseCode = lst.get(i).getSecond();
					db
							.execSQL(
									"INSERT INTO bank_service_item( item_id, bank_id,service_id) VALUES (?,?,?)",
									new Object[] {
											lst.get(i).getFirst(),
											lst.get(i).getThird(),
											responseCode });
				}
			} catch (SQLException e) {
				LogWriter.printLog(Log.WARN, tag, e.toString());
				e.printStackTrace();
			} finally {
				// The handle is closed in finally so that it is released after a failed statement
				// as well.
				if (db != null) {
					db.close();
				}
			}
		}
	}

}
