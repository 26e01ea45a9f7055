/*
 * Keeps bank services in the bank_service table of bussiness.db, which is opened either from app
 * storage or from a file on external storage, chosen by the "dbLoc" preference. loadAllServices
 * and loadVisibleServices each read the table once into a static list and decode stored icon bytes
 * into BankListEntry.serviceIcons as they go. Those lists are reused until saveServices or
 * updateIcons sets them to null. A caller can pass a fresh service list through
 * filterChangedServices to keep only new or re-iconed services, then hand it to saveServices to
 * update, insert and attach icons in one transaction. Each query opens its own handle and closes
 * it when done.
 */
package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.collection.BankListEntry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * 提供数据库结构:表为bank_service,字段有\n
 * _id integer PRIMARY KEY,\n
 * service_id text UNIQUE,\n
 * his_id text DEFAULT 0,\n
 * service_name text,\n
 * status integer,\n
 * type text,\n
 * icon_name text,\n
 * icon_src binary,\n
 * reserved1 ~ reserved5 text\n
 */
public final class BankServiceHelper extends SQLiteOpenHelper {
	/**
	 * 表示可显示的服务的操作,仅当服务刷新或者有图标更新时清空
	 */
	private static ArrayList<ComBankServiceBody> visibleServices = null;
	/**
	 * 表示所有的服务(包含首页不显示的服务)的操作,仅当服务刷新或者有图标更新时清空
	 */
	private static ArrayList<ComBankServiceBody> allServices = null;

	/** 日志TAG */
	private String tag = "DBComBankServiceHelper";

    public BankServiceHelper(Context context) {
        super(context, "bussiness.db", null, 2);
    }

    private SQLiteDatabase getSQLiteDatabase(boolean isWritableDB){
        // With "dbLoc" equal to "exter", the external file is opened directly, outside the
        // helper's version handling, so onOpen is called by hand to create the table. That handle
        // is read-write whatever isWritableDB says. Otherwise the helper's own getters open the
        // app database, and they run onOpen themselves.
        if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
            onOpen(db);
            return db;
        }else{
            if(isWritableDB){
                return super.getWritableDatabase();
            }else{
                return super.getReadableDatabase();
            }
        }
    }
    /**
     * Both getters are overridden so that every open in this class, and every open by its callers,
     * follows the dbLoc switch.
     */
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
		// No table is created here, because onOpen creates it on every open. In the external case
		// this only makes sure the external file exists, then closes that separate handle.
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
            SQLiteDatabase ldb = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
            ldb.close();
        }
	}

	/**
	 * 表创建语句
	 */
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Because this runs on every open, a new database gets the table and an existing one is
		// left as it is; onUpgrade is empty.
		if (db != null) {
			// 创建这个表如果表已经存在,跳出错误
			db
					.execSQL("create table if not exists bank_service (_id integer PRIMARY KEY, "
							+ "service_id text UNIQUE, his_id text DEFAULT 0,"
							+ "service_name text, status integer,"
							+ "type text, icon_name text, icon_src binary, reserved1 text,"
							+ " reserved2 text, reserved3 text,"
							+ " reserved4 text, reserved5 text); ");
		}

	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 在list中寻找该service对象
	 * @param lst
	 * @param service_id
	 * @return
	 */
	static private ComBankServiceBody findService(ArrayList<ComBankServiceBody> lst,
			String service_id) {
		// Linear scan that returns the first element whose response code equals service_id. It
		// returns null when nothing matches or the list is null; a null service_id throws
		// NullPointerException.
		ComBankServiceBody ret = null;
		if (lst != null) {
			int size = lst.size();
			for (int i = 0; i < size; i++) {
				ComBankServiceBody temp = lst.get(i);
				if (service_id.equals(temp.getResponseCode())) {
					ret = temp;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 更新图片
	 * 
	 * @param db
	 * @param hash
	 */
	static private void updateIcons(SQLiteDatabase db, Hashtable<String, byte[]> hash) {
		// Each key is a service_id and its value the icon bytes for that row; a key with no
		// matching row changes nothing. Both caches are then cleared so the next load decodes the
		// new icons; with a null db they are kept.
		if (db != null) {
			Set<String> keys = hash.keySet();
			Iterator<String> it = keys.iterator();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				db.execSQL("UPDATE bank_service SET icon_src = ? where service_id= ?", 
						new Object[] {hash.get(key), key});
			}
			// 清空缓存
			visibleServices = null;
			allServices = null;
		}
	}

	/**
	 * 加载所有的服务对象
	 * @return
	 */
	private ArrayList<ComBankServiceBody> loadAllServices() {
		// The cached list is returned as is. If the table is empty the list stays null and null is
		// returned, so every later call queries again.
		if (allServices != null) {
			return allServices;
		}
		SQLiteDatabase db = getReadableDatabase();
		String sql = " select service_id, service_name, type, icon_name, icon_src from bank_service";
		Cursor result = db.rawQuery(sql, null);
		if (result.getCount() > 0) {
			allServices = new ArrayList<ComBankServiceBody>(3);
			result.moveToFirst();
			do {
				ComBankServiceBody temp = new ComBankServiceBody();
				temp.setResponseCode(result.getString(result.getColumnIndex("service_id")));
				temp.setTitle(result.getString(result.getColumnIndex("service_name")));
				temp.setChannelType(result.getString(result.getColumnIndex("type")));
				byte[] tempData = result.getBlob(result.getColumnIndex("icon_src"));
				// A service stored without its icon keeps no icon name, so filterChangedServices
				// fetches the icon again.
				if (tempData != null) {
					temp.setFileName(result.getString(result.getColumnIndex("icon_name")));
					Bitmap bitmap = BitmapFactory.decodeByteArray(tempData, 0, tempData.length);
					// Side effect: the decoded bitmap is put into the shared
					// BankListEntry.serviceIcons map under the service_id.
					BankListEntry.serviceIcons.put(temp.getResponseCode(), bitmap);
				}
				allServices.add(temp);
			} while (result.moveToNext());
		}
		result.close();
		db.close();
		return allServices;
	}

	/**
	 * 从数据库对象里面提取该满足条件的最大值
	 * @return
	 */
	public String getMaxHisId() {
		// Casting his_id, which is stored as text, makes max numeric, so "10" beats "9". On an
		// empty table max yields one row holding NULL, which the null check below turns into "0".
		String ret = "0";
		SQLiteDatabase db = getReadableDatabase();
		Cursor result = db.rawQuery(
				" select max (cast (his_id as bigint ))  from bank_service"
				, null);
		if (result.getCount() > 0) {
			result.moveToFirst();
			ret = result.getString(0);
		}
		result.close();
		db.close();
		if (ret == null) {
			ret = "0";
		}
		return ret;
	}

	/**
	 * 只有判断是否需要刷新数据库
	 * 1.icon_name值有变化
	 * 2.该服务在本地数据缺失
	 * 
	 * @param lst
	 * @return
	 */
	public ArrayList<ComBankServiceBody> filterChangedServices(
			ArrayList<ComBankServiceBody> lst) {
		// A null input gives null. When nothing is stored, the input list itself is returned, not
		// a copy. Otherwise an entry is kept if its id is not stored or its icon name differs, and
		// a null icon name on the input throws. Example: stored A with "a1.png" and incoming A
		// with "a2.png" keeps A; incoming "a1.png" drops it.
		if (lst == null) {
			return null;
		}
		ArrayList<ComBankServiceBody> modifyLst = null;
		ArrayList<ComBankServiceBody> existsLst = loadAllServices();
		if (existsLst != null) {
			modifyLst = new ArrayList<ComBankServiceBody>(3);
			int size = lst.size();
			for (int i = 0; i < size; i++) {
				ComBankServiceBody temp = lst.get(i);
				String iconName = temp.getFileName();
				ComBankServiceBody find = findService(existsLst, temp.getResponseCode());
				if (find != null) {
					if (!iconName.equals(find.getFileName())) {
						modifyLst.add(temp);
					}
				} else {
					modifyLst.add(temp);
				}
			}
		} else {
			modifyLst = lst;
		}
		return modifyLst;
	}

	/**
	 * 将服务列表更新到数据库中,并更新图标
	 * 
	 * @param lst
	 * @param hash
	 */
	public void saveServices(ArrayList<ComBankServiceBody> lst, Hashtable<String, byte[]> hash) {
		
		// Entries whose id is already stored become UPDATEs, and duplicates among them are applied
		// in turn, so the last one wins. The other entries become INSERTs.
		if (lst != null) {
			// 需要修改和增加的服务分开处理
			ArrayList<ComBankServiceBody> modifyLst = new ArrayList<ComBankServiceBody>(3);
			ArrayList<ComBankServiceBody> insertLst = new ArrayList<ComBankServiceBody>(3);
			ArrayList<ComBankServiceBody> existsLst = loadAllServices();
	
			int size = lst.size();
			for (int i = 0; i < size; i++) {
				ComBankServiceBody temp = lst.get(i);
				ComBankServiceBody find = findService(existsLst, temp.getResponseCode());
				if (find == null) {
					// Among new services with the same id only the last one is kept.
					ComBankServiceBody prev = findService(insertLst, temp.getResponseCode());
					if (prev != null) {
						insertLst.set(insertLst.indexOf(prev), temp);
					} else {
						insertLst.add(temp);
					}
				} else {
					modifyLst.add(temp);
				}
			}
	
			// 先更新，再插入
			SQLiteDatabase db = getWritableDatabase();
			// 开启事务,即使修改和增加也要是原子操作
			db.beginTransaction();
			try {
				size = modifyLst.size();
				ComBankServiceBody temp = null;
				for (int i = 0; i < size; i++) {
					temp = modifyLst.get(i);
					// his_id is taken from getCollectionType and status from getSequence;
					// loadVisibleServices shows only rows whose status is 0.
					db.execSQL(
							"UPDATE bank_service SET service_name = ?,his_id = ?,status = ?,type = ?,icon_name = ? where service_id= ?",
							new Object[] { 
									temp.getTitle(),
									temp.getCollectionType(),
									temp.getSequence(),
									temp.getChannelType(),
									temp.getFileName(), temp.getResponseCode() });
				}
				size = insertLst.size();
				for (int i = 0; i < size; i++) {
					// Inserted rows have no icon_src, so updateIcons must run after the inserts,
					// inside the same transaction, to fill icons for new services listed in hash.
					db.execSQL(
							"INSERT INTO bank_service( service_id, service_name, his_id, status,type, icon_name) VALUES (?,?,?,?,?,?)",
							new Object[] { 
									insertLst.get(i).getResponseCode(),
									insertLst.get(i).getTitle(),
									insertLst.get(i).getCollectionType(),
									insertLst.get(i).getSequence(),
									insertLst.get(i).getChannelType(),
									insertLst.get(i).getFileName() });
				}
				updateIcons(db, hash);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				LogWriter.printLog(Log.WARN, tag, "事务处理回滚异常");
				e.printStackTrace();
			} finally {
				// 如果没有调用setTransactionSuccessful()函数，事务执行后自动回滚
				db.endTransaction();
			}
	
			db.close();
			// 刷新服务对象
			visibleServices = null;
			allServices = null;
		}
	}

	/**
	 * 加载需要首页显示的服务对象
	 */
	public ArrayList<ComBankServiceBody> loadVisibleServices() {
		// Only rows with status 0 are read. Unlike loadAllServices, a row without icon bytes is
		// left out entirely. If no row matches, null is returned and not cached; if rows match but
		// none has an icon, an empty list is cached.
		if (visibleServices != null) {
			return visibleServices;
		}
		SQLiteDatabase db = getReadableDatabase();
		String sql = " select service_id, service_name, type, icon_name, icon_src from bank_service where status=0";
		Cursor result = db.rawQuery(sql, null);
		if (result.getCount() > 0) {
			visibleServices = new ArrayList<ComBankServiceBody>(3);
			result.moveToFirst();
			do {
				ComBankServiceBody temp = new ComBankServiceBody();
				temp.setResponseCode(result.getString(result.getColumnIndex("service_id")));
				temp.setTitle(result.getString(result.getColumnIndex("service_name")));
				temp.setChannelType(result.getString(result.getColumnIndex("type")));
				temp.setFileName(result.getString(result.getColumnIndex("icon_name")));
				byte[] tempData = result.getBlob(result.getColumnIndex("icon_src"));
				if (tempData != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(tempData, 0, tempData.length);
					BankListEntry.serviceIcons.put(temp.getResponseCode(), bitmap);
					visibleServices.add(temp);
				}
			} while (result.moveToNext());
		}
		result.close();
		db.close();
		return visibleServices;
	}
}
