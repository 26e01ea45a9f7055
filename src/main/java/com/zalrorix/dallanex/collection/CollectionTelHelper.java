package com.zalrorix.dallanex.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class CollectionTelHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database = null;
	private Context context = null;
	private String logTag = "DBCollectionTELHelper";
	public CollectionTelHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	
	private static final String DATABASE_NAME = "user.db";
	private static final int DATABASE_VERSION = 7;
	private final String luidColumn = "luid";
	private Object lock = new Object();
	
	public final boolean addRecord (CardDetail cardDetail) {
		boolean result = true;
		try {
				database = getReadableDatabase();	
				CollectionRecord rec = new CollectionRecord();
				rec.setRecordId(cardDetail.getCardNo());
				rec.setType("");
				rec.setRemark(cardDetail.getCardType());
				rec.setLuid(buildSign(rec));//设置luid
				pushSyncRecord(rec);
				uploadRecord(rec,"add",true);
				database.execSQL("INSERT INTO collectiontel(id, luid, name) VALUES (?, ?, ?)" , 
		 				 new Object[]{
								cardDetail.getCardNo(),
								rec.getLuid(),
								cardDetail.getProvince()
								});
				database.close();
		} catch (SQLException e) {
			LogWriter.log(Log.WARN, logTag, e.toString());
			e.printStackTrace();
			result = false;
		} 
		return result;
	}
	
	public final void deleteByBanks(ArrayList<String> bankIds) {
		ArrayList<String> ids = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		for (String bankId : bankIds) {
			Cursor c = db.rawQuery("select id from collectiontel where bank_id = ?", new String[] { bankId });
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
			c.close();
		}
		for (String id : ids) {
			deleteRecord(id);
		}
	}

	public final boolean deleteRecord(String cardNo) {
		boolean result = false;
		try {
				Cursor updCursor = null;
				database = getWritableDatabase();
				try {
					String sqlQueryCmd = "select * FROM collectiontel WHERE id = ? ;";
					updCursor = database.rawQuery(sqlQueryCmd, new String[]{String.valueOf(cardNo)});
					if (updCursor.getCount() > 0) {						
						updCursor.moveToFirst();
						do {
							CollectionRecord rec= new CollectionRecord();
							fillRecord(updCursor, rec);
							rec.setType("");
							rec.setRemark(lookupBankName(rec.getRecordId()));
							uploadRecord(rec, "del", false);
						} while (updCursor.moveToNext());
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, logTag, StackTraces.stackTraceToString(e), false);
				} finally {
					updCursor.close();
				}
				String sql = "DELETE FROM collectiontel WHERE id = ? ;";
				database.execSQL(sql, new Object[]{cardNo});
				result = true;
				database.close();
		} catch(SQLException e) {
			LogWriter.log(Log.WARN, logTag, e.toString());
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	public final boolean updateName(String cardNo, String newName) {
		boolean result = false;
		if (null != newName) {
			try {
					Cursor updCursor = null;
					database = getWritableDatabase();
					try {
						String sqlQueryCmd = "select * FROM collectiontel WHERE id = ? ;";
						updCursor = database.rawQuery(sqlQueryCmd, new String[]{String.valueOf(cardNo)});
						if (updCursor.getCount() > 0) {						
							updCursor.moveToFirst();
							do {
								CollectionRecord rec= new CollectionRecord();
								fillRecord(updCursor, rec);
								rec.setType("");
								rec.setName(newName);
								rec.setRemark(lookupBankName(rec.getRecordId()));	
								uploadRecord(rec, "", false);
							} while (updCursor.moveToNext());
						}
					} catch (Exception e) {
						LogWriter.log(Log.ERROR, logTag, StackTraces.stackTraceToString(e), false);
					}finally {
						updCursor.close();
					}
					ContentValues cv = new ContentValues();
					String[] args = {cardNo};
					cv.put("name", newName);
					database.update("collectiontel", cv, "id = ?", args);
					result = true;
					database.close();
			} catch(SQLException e) {	
				LogWriter.log(Log.WARN, logTag, e.toString());
				e.printStackTrace();
			}
		}
		return result;
	}

	public final boolean removeRecords (ArrayList<String> cardNos) {
		boolean result = true;
		// No ids make no valid "in ()" list, and there is nothing to remove.
		if (cardNos.isEmpty()) {
			return result;
		}
		try {
				Cursor updCursor = null;
				database = getWritableDatabase();
				String conStr = "(";
				int cardNosSize = cardNos.size();
				String[] args = new String[cardNosSize];
				for (int i = 0; i < cardNosSize; i++) {
					args[i] = String.valueOf(cardNos.get(i));
					if (i != cardNosSize -1) {
						conStr += "?,";
					} else {
						conStr += "?)";
					}
				}
				try{
					String sqlQueryCmd = "select * FROM collectiontel WHERE id in " + conStr;
					updCursor = database.rawQuery(sqlQueryCmd, args);
					if (updCursor.getCount() > 0) {				
						updCursor.moveToFirst();
						do {
							CollectionRecord rec= new CollectionRecord();
							fillRecord(updCursor, rec);
							rec.setType("");
							rec.setRemark(lookupBankName(rec.getRecordId()));	
							uploadRecord(rec, "del", false);
						} while (updCursor.moveToNext());
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, logTag, StackTraces.stackTraceToString(e), false);
				}finally {
					updCursor.close();
				}
				database.execSQL("delete from collectiontel WHERE id in " + conStr, args);
				database.close();
		} catch(SQLException e) {
			LogWriter.log(Log.WARN, logTag, e.toString());
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	// Deletes the given entries without queueing sync uploads
	public final boolean deleteRecordsWithoutSync (ArrayList<String> cardNos) {
		boolean result = true;
		database = getWritableDatabase();
		try {
			if (null != cardNos && cardNos.size() > 0) {
				String conStr = "(";
				int cardNosSize = cardNos.size();
				String[] args = new String[cardNosSize];
				for (int i = 0; i < cardNosSize; i++) {
					args[i] = String.valueOf(cardNos.get(i));
					if (i != cardNosSize -1) {
						conStr += "?,";
					} else {
						conStr += "?)";
					}
				}					
				if( conStr.length() > 0) {
					database.execSQL("delete from collectiontel WHERE id in " + conStr, args);
				}
			}
		} catch (SQLException e) {
			LogWriter.log(Log.WARN, logTag, e.toString());
			e.printStackTrace();
			result = false;
		}finally{
			database.close();
		}
		return result;
	}

	public final ArrayList<CardDetail> loadBankEntries() {
		database = getWritableDatabase();
		Cursor cur = database.rawQuery("select id, name from collectiontel", null);
		LinkedHashMap<String, String> ids = new LinkedHashMap<String, String>();		
		ArrayList<CardDetail> cardDetails = new ArrayList<CardDetail>(3);
		
		while (cur.moveToNext()) {
			ids.put(cur.getString(cur.getColumnIndex("id")), cur.getString(cur.getColumnIndex("name")));
		}
		cur.close();
		database.close();
		if(ids.size() > 0) {
			NaviTelDbHelper naviBank = new NaviTelDbHelper(context);
			cardDetails = naviBank.findByIdMap(ids);
		}
		return cardDetails;
	}
	
	@Override  
    public final synchronized SQLiteDatabase getReadableDatabase() {  
		String filePath = PreferencesManager.getString2("dbLoc", "");  
         if ("exter".equals(filePath)) {      		 
        	 database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/user.db",null);
        	 onOpen(database);
    		 return database;
         }else{
        	 return super.getReadableDatabase();
         }        
    }
    
    @Override  
    public final synchronized SQLiteDatabase getWritableDatabase() {  
    	String filePath = PreferencesManager.getString2("dbLoc", "");  
        if ("exter".equals(filePath)) {        	 
        	database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/user.db",null);
        	onOpen(database);
   		 	return database;
        }else{
       	 	return super.getWritableDatabase();
        }
    }  
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
    	String filePath = PreferencesManager.getString2("dbLoc", "");
    	if ("exter".equals(filePath)) {
    		SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/user.db",null).close(); 
    	}
    }
    
	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		database = db;
        db.execSQL("create table if not exists collectiontel " +
        		"(_id INTEGER PRIMARY KEY," +
        		"id TEXT," +
        		"bank_id TEXT," +
        		"bank_name TEXT," +
        		"level TEXT," +
        		"parent_id TEXT," +
        		"name TEXT," +
        		"value TEXT, " +
        		luidColumn + " TEXT);");
	}
    
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try{
			db.execSQL("alter table collectionsms add " + luidColumn + " text");
		}catch(Exception e){
			LogWriter.reportException(context, logTag, e);
		}
		try{
			db.execSQL("alter table collectiontel add " + luidColumn + " text");
		}catch(Exception e){
			LogWriter.reportException(context, logTag, e);
		}
		try{
			db.execSQL("alter table collectionwebsite add " + luidColumn + " text");
		}catch(Exception e){
			LogWriter.reportException(context, logTag, e);
		}
	}
	
    private static void pushSyncRecord(CollectionRecord rec){
		SyncRecord record = new SyncRecord();
		record.setSubtitle(buildSign(rec));
		record.setTimestamp(Long.valueOf(rec.getRecordId()));
		record.setTitle("bs_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance().addSyncItem(record);
    }
	
	private String lookupBankName(String bankId){
		String bankName = "";
		NaviTelDbHelper naviTel = new NaviTelDbHelper(context);
		CardDetail cardDetail = naviTel.findById(bankId);
		if(null != cardDetail){
			bankName = cardDetail.getCardType();
		}
		return bankName;
	}
	
	private static void fillRecord(Cursor cursor, CollectionRecord rec){
		rec.setRecordId(cursor.getString(cursor.getColumnIndex("id")));	
		rec.setLuid(cursor.getString(cursor.getColumnIndex("luid")));	
		rec.setName(cursor.getString(cursor.getColumnIndex("name")));
		rec.setType("");
	}
	
	private static void uploadRecord(CollectionRecord rec, String action, boolean isAdd){
		String luid = buildSign(rec);
		rec.setLuid(luid);
		DataSyncBean bean = new DataSyncBean();
		bean.setAction(action);
		bean.setType("");
		bean.setKey(rec.getRecordId());
		bean.buildData(rec);
		if(isAdd){
			bean.setDataType(1);
		}else{
			bean.setDataType(3);
		}
		DataSyncManager.getInstance().addRecord(bean);
	}
	
	// luid is derived from the remark and the record id
	private static String buildSign(CollectionRecord rec){
		String luid = DataSyncManager.getInstance().encryptJoin(new String[]{rec.getRemark(), rec.getRecordId()});
		return luid;
	}
	
	public final void syncAll(){
			Cursor cur = null;
			SQLiteDatabase db = getReadableDatabase();
			CollectionRecord rec = new CollectionRecord();
			try{
				cur = db.rawQuery("select * from collectiontel",null);
				if(cur.getCount()>0){
					cur.moveToFirst();
					do {
						fillRecord(cur, rec);
						rec.setRemark(lookupBankName(rec.getRecordId()));
						pushSyncRecord(rec);
					} while (cur.moveToNext());
					
				}
			}catch (Exception e) {
				LogWriter.log(Log.ERROR, logTag, StackTraces.stackTraceToString(e),false);
			}finally{
				if(null != cur){
					cur.close();
				}
			}
	}
}
