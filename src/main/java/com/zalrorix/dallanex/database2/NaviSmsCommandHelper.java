/*
 * Stores SMS command entries in the navismscommand table of bussiness.db, using AddressInfo as the
 * carrier: province maps to item_id, city to type, district to msg, street to input_type and
 * postal code to keyboard_type. insertCommands writes a batch in one transaction, queryCommands
 * reads the entries of one item_id into an array, and deleteCommands removes the entries of a list
 * of item_ids. Each method reassigns the shared database field, and onOpen sets it too, so the
 * field holds whichever handle was opened last. The same dbLoc preference chooses between app
 * storage and an external file.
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
import com.zalrorix.dallanex.bank2.AddressInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;

public final class NaviSmsCommandHelper extends SQLiteOpenHelper{

	/** 日志TAG */
	private String tag = "DBNaviSMSCommandHelper";

	/** 数据库 */
	private SQLiteDatabase database = null;
    
    public NaviSmsCommandHelper(Context context) {
        super(context, "bussiness.db", null, 2);
    }
    
    /**
     * 增加多条短信指令。
     * @param addressInfoArrays 短信指令列表
     */
    public void insertCommands(ArrayList<AddressInfo> addressInfoArrays) {
    	// All inserts share one transaction. Any exception before setTransactionSuccessful is
    	// logged, and the finally block then rolls the batch back. If getDistrict throws, the row
    	// is stored with an empty msg.
    	try {
    		 database = this.getWritableDatabase();
             database.beginTransaction();
			for (int i = 0; i < addressInfoArrays.size(); i++) {
				AddressInfo infos = addressInfoArrays.get(i);
				String msg = "";
				try {
					msg = infos.getDistrict();
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, tag, e.toString());
					e.printStackTrace();
				}
				database.execSQL("INSERT INTO navismscommand (item_id, type, msg, input_type "
						+ ", keyboard_type"
						+ ") VALUES (?,?,?,?,?);\n", 
						new Object[] {
								infos.getProvince(),
								infos.getCity(),
								msg,
								infos.getStreet(),
								infos.getPostalCode()
								});
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogWriter.log(
					Log.ERROR,
					tag,
					StackTraces.stackTraceToString(e),
					false);
			e.printStackTrace();
		}finally{
			// endTransaction commits only if the transaction was marked successful and otherwise
			// rolls back; the handle is then closed.
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
    }

    /**
     * 根据item_id  获取对应的短信指令。
     * @param item_id 项目ID
     * @return 对应的短信指令。
     */
    public AddressInfo[] queryCommands(String item_id) {
    	AddressInfo[] info = null;
    	// A null item_id is matched with "is null", because "= NULL" in SQL matches no row; no
    	// bind arguments are passed in that case. No matching rows gives null.
    	database = this.getWritableDatabase();
    	String sql = "select item_id ,type ,msg ,input_type , keyboard_type from  navismscommand where item_id "
    			+ (item_id == null ? "is null" : "= ?");
    	Cursor cursor = database.rawQuery(sql, item_id == null ? null : new String[] { item_id });
    	int rows = cursor.getCount();
    	if (rows > 0 ) { 
    		info = new AddressInfo[rows];
    		// The cursor starts before the first row, so moveToNext visits every row. Each row
    		// fills the array slot at its own position, 0 to rows-1.
    		while (cursor.moveToNext()) {
    			String msg = "";
    			int position = cursor.getPosition();
    			try {
    				msg = cursor.getString(cursor.getColumnIndex("msg"));
    	    	} catch (Exception e) {
    	    		LogWriter.printLog(Log.WARN, tag, e.toString());
	    	    	e.printStackTrace();
				}
    			info[position] = new AddressInfo();
    			info[position].setProvince(cursor.getString(cursor.getColumnIndex("item_id")));
    			info[position].setCity(cursor.getString(cursor.getColumnIndex("type")));
    			info[position].setDistrict(msg);
    			info[position].setStreet(cursor.getString(cursor.getColumnIndex("input_type")));
    			info[position].setPostalCode(cursor.getString(cursor.getColumnIndex("keyboard_type")));    			
			}
		}
    	cursor.close();
    	database.close();
    	return info;
    }
    
    /**
     * 根据item_id删除对应的短信指令。
     * @param arrayList item_id列表
     */
    public void deleteCommands(ArrayList<String> arrayList) {
    	// One placeholder is built per id, so three ids give "(?,?,?)", and the ids are passed as
    	// bind arguments through toArray. An empty list closes the handle and returns without
    	// running any SQL.
    	database = this.getWritableDatabase();
    	int size = arrayList.size() ;
    	if (size == 0) {
    		database.close();
    		return;
    	}
    	String where = "(";
		for (int i = 0 ; i < size; i++) {
			if (i != size - 1) {
				where += "?,";				
			}else {
				where += "?)";
			}
			
		}
		database.execSQL("delete from navismscommand where item_id in " + where, arrayList.toArray());
		database.close();
    }

	@Override
	 public synchronized SQLiteDatabase getReadableDatabase() {
      // Unlike BankServiceHelper, the external path here does not call onOpen, so opening the
      // external file this way does not run the create table statement.
      if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
	    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
	    return db;
      }else{
         return super.getReadableDatabase();
       }
     }

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
      if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
        return db;
      }else{
         return super.getWritableDatabase();
       }    
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
            SQLiteDatabase ldb = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/bussiness.db", null);  
            ldb.close();
        }
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// The handle the helper opens is kept in the shared field, which the next method call
		// overwrites.
		this.database = db;
		// 创建这个表如果表已经存在,跳出错误。
		db.execSQL("create table if not exists "
            + "navismscommand "
            + "( _id INTEGER PRIMARY KEY,"
            + "item_id TEXT,type TEXT,msg TEXT, input_type TEXT "
            +"," + "keyboard_type TEXT);");
	}
	
	boolean inputTypeChecked = false;
	
	/**
	 * Probes for the input_type column by running a select through execSQL. If the table or the
	 * column is missing, the SQLiteException is logged and inputTypeChecked stays false; otherwise
	 * the flag is set. The helper calls this only when the stored version is below 2, and only on
	 * the app-storage path.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer commandBuffer = new StringBuffer();
        // 查询input_type列,检查表中是否已有该列
        commandBuffer.append("select input_type from ");
        commandBuffer.append("navismscommand");
        commandBuffer.append(" where input_type='input_type' and type='text';");
        
        try {
            db.execSQL(commandBuffer.toString());
            inputTypeChecked = true;
        } catch (SQLException e) {
            LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        }
	}
	
}
