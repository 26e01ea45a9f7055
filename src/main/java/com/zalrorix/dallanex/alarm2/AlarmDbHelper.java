/*
 * Stores promotion alerts as rows of one SQLite table in alarms.db and converts them to and from
 * PaymentRecord objects by a fixed pairing of columns and getters: getTitle goes to
 * surround_item_id, getState, getCount, getFlag, getLevel and getKind go to year, month, date,
 * hour and minutes, and the remaining string getters fill the other text columns in order. Each
 * access method gets its database through the overridden getReadableDatabase or
 * getWritableDatabase. These open either the helper's own file or, when the preference dbLoc
 * equals "exter", a file under the external storage directory. The table is created in onOpen, so
 * every open runs create-if-not-exists before any query. Each method closes the database when it
 * is done, so the next call opens it again.
 */
package com.zalrorix.dallanex.alarm2;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

import java.util.ArrayList;

public final class AlarmDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "alarms.db";
    private static final int DATABASE_VERSION = 1;
    private static final String SURROUND_PORMOTE_TABLE = "surround_pormote_alert";// 周边优惠提醒数据表
    private String logTag = "DBAlertHelper";
    /**
     * Holds the most recent external handle and is replaced on every external open.
     */
    SQLiteDatabase externalDatabase;
    
    public AlarmDbHelper(Context context) {
       super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * 获取周边优惠提醒的周边商品ID
     */
    public final ArrayList<String> getSurroundItemIds() {
    	// A table with no rows gives an empty list, not null; 3 is only the initial capacity.
    	ArrayList<String> ids = new ArrayList<String>(3);
    	SQLiteDatabase db = getWritableDatabase();
    	Cursor c = null;
    	try {
    		String sql = "select " + "surround_item_id" + " from " + AlarmDbHelper.SURROUND_PORMOTE_TABLE;
    		c = db.rawQuery(sql, null);
    		// The count check keeps moveToFirst off an empty cursor, and the do-while then reads
    		// each row once, keeping duplicate ids.
    		if (c.getCount() > 0) {
    			c.moveToFirst();
    			do  {
    				ids.add(c.getString(c.getColumnIndex("surround_item_id")));
    			} while (c.moveToNext());
    		}
        } catch(Exception e) {
            LogWriter.printLog(Log.WARN,logTag,e.toString());
            e.printStackTrace();
        } finally {
        	c.close();
        	db.close();
        }
        
        return ids;
    }
    /**
     * 插入周边优惠提醒项目
     */
    public final void insertAlert(PaymentRecord alertItem) {
    	SQLiteDatabase db = getWritableDatabase();
    	// The sixteen placeholders match the sixteen array values by position, and _id is left out
    	// so SQLite assigns it. Nothing enforces uniqueness, so inserting the same title twice
    	// creates two rows with that surround_item_id.
    	db.execSQL( "INSERT INTO "+SURROUND_PORMOTE_TABLE +
    			" ("+
				"surround_item_id" + 
				",year" + 
				",month" + 
				",date" + 
				",hour" + 
				",minutes" + 
				",bankid" + 
				",title" + 
				",note" + 
				",alert" + 
				",alert_time" + 
				",bankname" + 
				",enable" + 
				",reserved1" + 
				",reserved2" + 
				",reserved3" + 
				" ) "+
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
			   ,new Object[]{
						alertItem.getTitle(),
						alertItem.getState(),
						alertItem.getCount(),
						alertItem.getFlag(),
						alertItem.getLevel(),
						alertItem.getKind(),
						alertItem.getCode(),
						alertItem.getNumber(),
						alertItem.getBankName(),
						alertItem.getRemark(),
						alertItem.getAccount(),
						alertItem.getToken(),
						alertItem.getOrderId(),
						alertItem.getNote(),
						alertItem.getDetail(),
						alertItem.getExtra()
				}
			);
    	// No catch surrounds this insert, so an execSQL failure reaches the caller.
    	db.close();
	}
    
    /**
     * 移除周边优惠提醒
     */
    public final void deleteAlert(String surroundItemId) {
    	SQLiteDatabase db = getWritableDatabase();
    	try {
    		// Removes every row with this id; an id with no rows changes nothing and raises no
    		// error.
    		db.execSQL("delete from " + SURROUND_PORMOTE_TABLE + " where " + 
    				"surround_item_id" + " = ?", new Object[]{surroundItemId});
    	} catch (Exception e) {
    		LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
    	} finally {
    		db.close();
    	}
    }
    /**
     * 批量删除周边优惠提醒
     */
    public final void deleteAlerts(ArrayList<ShareInfo> alertItems) {
    	SQLiteDatabase db = getWritableDatabase();
    	try {
    		// All deletes share one transaction, so the batch is either removed entirely or left
    		// as it was.
    		db.beginTransaction();
			try {
				int len = alertItems.size();
				for(int i = 0; i < len; i++) {
					// The key is each ShareInfo's getTitle, compared with the value insertAlert
					// stores in surround_item_id.
					db.execSQL("delete from " + SURROUND_PORMOTE_TABLE + " where " + 
		    				"surround_item_id" + " = ?", new Object[]{alertItems.get(i).getTitle()});
				}
				// This is reached only after every delete has succeeded; without it,
				// endTransaction rolls the batch back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// A null list or a failing delete lands here, and because success was never
				// marked, endTransaction discards the deletes.
				LogWriter.printLog(Log.WARN, logTag, "事务处理回滚异常");
			} finally {
				db.endTransaction();
			}
    	} catch (SQLException e) {
    		LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
    	} finally {
    		db.close();
    	}
    }
    
    /**
     * 获取所有的周边优惠提醒项类
     */
    public final ArrayList<PaymentRecord> getAllAlerts() {
    	ArrayList<PaymentRecord> _alertItems = new ArrayList<PaymentRecord>(3);
    	SQLiteDatabase db = getReadableDatabase();
    	// Rows sort by year first, then month, date, hour and minutes, so (year, month) pairs (5,
    	// 9) and (6, 1) come back in that order.
    	String sql = "select * from " + SURROUND_PORMOTE_TABLE + " order by " + "year" + " , " + 
    	"month" + " , " + "date" + " , " + "hour" + 
    	" , " + "minutes" +" asc";
    	Cursor cur = db.rawQuery(sql, null);
    		if (cur.getCount() > 0) {
    			cur.moveToFirst();
    			do  {
					// A new record per row, filled with the same column-to-setter pairing that
					// insertAlert uses in reverse.
					final PaymentRecord alertItem = new PaymentRecord();
					alertItem.setState(cur.getInt(cur   
							        .getColumnIndex("year")));
								alertItem.setCount(cur.getInt(cur    
							        .getColumnIndex("month")));
								alertItem.setFlag(cur.getInt(cur     
							        .getColumnIndex("date")));
								alertItem.setLevel(cur.getInt(cur    
							        .getColumnIndex("hour")));
								alertItem.setKind(cur.getInt(cur     
							        .getColumnIndex("minutes")));
								alertItem.setTitle(cur.getString(cur 
								        .getColumnIndex("surround_item_id")));
								alertItem.setCode(cur.getString(cur  
								        .getColumnIndex("bankid")));
								alertItem.setNumber(cur.getString(cur
								        .getColumnIndex("title")));
								alertItem.setBankName(cur.getString(cur
								        .getColumnIndex("note")));
								alertItem.setRemark(cur.getString(cur
								        .getColumnIndex("alert")));
								alertItem.setAccount(cur.getString(cur
								        .getColumnIndex("alert_time")));
								alertItem.setToken(cur.getString(cur
								        .getColumnIndex("bankname")));
								// The enable column is declared TEXT, so it is read back as a
								// string.
								alertItem.setOrderId(cur.getString(cur
								        .getColumnIndex("enable")));
								alertItem.setNote(cur.getString(cur
								        .getColumnIndex("reserved1")));
								alertItem.setDetail(cur.getString(cur
								        .getColumnIndex("reserved2")));
								alertItem.setExtra(cur.getString(cur
								        .getColumnIndex("reserved3")));
								_alertItems.add(alertItem);
    			} while (cur.moveToNext());
    		}
    		cur.close();
    		db.close();
        return _alertItems;
    }
    /**
     * 更新周边优惠提醒
     */
    public final void updateAlert(PaymentRecord alertItem) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	String sql = "update " + SURROUND_PORMOTE_TABLE + 
    			" set " + "year" + " = ?, " + "month" +
    			" = ?, " + "date" + " = ?, " + "hour" +
    			" = ?, " + "minutes" + " = ?, " + "bankid" +
    			" = ?, " + "title" + " = ?, " + "note" + 
    			" = ?, " + "alert" + " = ?, " + "alert_time" +
    			" = ?, " + "bankname" + " = ?, " + "enable" +
    			" = ?, " + "reserved1" + " = ?, " + "reserved2" +
    			" = ?, " + "reserved3" + " = ? where " + 
    			"surround_item_id" + " = ?";
    	// The order must follow the placeholders: fifteen SET values, then getTitle last for the
    	// WHERE clause. A title that matches no row updates nothing.
    	Object[] value = {
						alertItem.getState(),
						alertItem.getCount(),
						alertItem.getFlag(),
						alertItem.getLevel(),
						alertItem.getKind(),
						alertItem.getCode(),
						alertItem.getNumber(),
						alertItem.getBankName(),
						alertItem.getRemark(),
						alertItem.getAccount(),
						alertItem.getToken(),
						alertItem.getOrderId(),
						alertItem.getNote(),
						alertItem.getDetail(),
						alertItem.getExtra(),
						alertItem.getTitle()};
    	try {
    		db.execSQL(sql, value);
    	} catch (Exception e) {
    		LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
    	} finally {
    		db.close();
    	}
    }
    
    /**
     * 通过商品id获取提醒的年份和月份
     * @param surrondItemId 商品id
     * @return int数组 {年份, 月份}，查询出错时为null
     */
    public final int[] getYearAndMonth(String surrondItemId) {
    	// With no matching row this stays {0, 0}, which callers cannot tell apart from a stored
    	// year and month of 0.
    	int[] year_Month = new int[2];
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cur = null;
    	try {
    		String sql = "select * from " + SURROUND_PORMOTE_TABLE + " where " + "surround_item_id" 
    			+ " = ?";
    		// String.valueOf turns a null id into the text "null", so that literal is what gets
    		// searched.
    		cur = db.rawQuery(sql, new String[]{String.valueOf(surrondItemId)});
    		if (cur.getCount() > 0) {
    			cur.moveToFirst();
    			// If several rows share the id, the values from the last row read are kept.
    			do  {
    				year_Month[0] = cur.getInt(cur.getColumnIndex("year"));
    				year_Month[1] = cur.getInt(cur.getColumnIndex("month"));
    			} while(cur.moveToNext());
    		}
    		
    	} catch (Exception e) {
    		LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
            // Null is returned only when the query itself threw.
            year_Month = null;
    	} finally {
    		if (null != cur) {
    			try {
    				cur.close();
    			} catch (Exception e) {
    				LogWriter.printLog(Log.WARN, logTag, "游标关闭异常");
    				e.printStackTrace();
    			}
    		}
    		if (null != db) {
    			try {
    				db.close();
    			} catch (Exception e) {
    				LogWriter.printLog(Log.WARN, logTag, "数据库db关闭异常");
    				e.printStackTrace();
    			}
    		}
    	}
    	return year_Month;
    }
    /**
     * 根据surrondItemId获取提醒时间
     */
    public final String getAlertTime(String surrondItemId) {
    	// Stays "" when no row matches or the query throws; a matching row whose column is NULL
    	// returns null.
    	String alertTime = "";
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cur = null;
    	try {
    		String sql = "select * from " + SURROUND_PORMOTE_TABLE + " where " + "surround_item_id" +
    			" = ?";
    		cur = db.rawQuery(sql, new String[]{String.valueOf(surrondItemId)});
    		if (cur.getCount() > 0) {
    			cur.moveToFirst();
    			do  {
    				// As with getYearAndMonth, the last matching row wins.
    				alertTime = cur.getString(cur.getColumnIndex("alert_time"));
				} while (cur.moveToNext());
    		}
    	} catch (Exception e) {
    		LogWriter.printLog(Log.WARN, logTag, e.toString());
            e.printStackTrace();
    	} finally {
    		if (null != cur) {
    			try {
    				cur.close();
    			} catch (Exception e) {
    				LogWriter.printLog(Log.WARN, logTag, "游标关闭异常");
    				e.printStackTrace();
    			}
    		}
    		if (null != db) {
    			try {
    				db.close();
    			}catch(Exception e) {
    				LogWriter.printLog(Log.WARN, logTag, "数据库db关闭异常");
    				e.printStackTrace();
    			}
    		}
    	}
    	return alertTime;
    }
    /**
     * 通过surrondItemId数据库获取周边优惠实体类
     */
    public final PaymentRecord getAlert(String itemId) {
    	// Stays null when no row matches the id.
    	PaymentRecord _alertItem = null;
    	SQLiteDatabase db = getReadableDatabase();
    	String sql = "select * from " + SURROUND_PORMOTE_TABLE + " where " + "surround_item_id" 
		+ " = ?";
 		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(itemId)});
 		if (c.getCount() > 0) {
 			_alertItem = new PaymentRecord();
 			c.moveToFirst();
 			do  {
 				// Only the columns up to enable are read here, so note, detail and extra keep
 				// PaymentRecord's default values.
 				_alertItem.setState(c.getInt(c   
						        .getColumnIndex("year")));
							_alertItem.setCount(c.getInt(c    
						        .getColumnIndex("month")));
							_alertItem.setFlag(c.getInt(c     
						        .getColumnIndex("date")));
							_alertItem.setLevel(c.getInt(c    
						        .getColumnIndex("hour")));
							_alertItem.setKind(c.getInt(c     
						        .getColumnIndex("minutes")));
							_alertItem.setTitle(c.getString(c 
							        .getColumnIndex("surround_item_id")));
							_alertItem.setCode(c.getString(c  
							        .getColumnIndex("bankid")));
							_alertItem.setNumber(c.getString(c
							        .getColumnIndex("title")));
							_alertItem.setBankName(c.getString(c
							        .getColumnIndex("note")));
							_alertItem.setRemark(c.getString(c
							        .getColumnIndex("alert")));
							_alertItem.setAccount(c.getString(c
							        .getColumnIndex("alert_time")));
							_alertItem.setToken(c.getString(c
							        .getColumnIndex("bankname")));
							_alertItem.setOrderId(c.getString(c
							        .getColumnIndex("enable")));
 			} while (c.moveToNext());
 		}
 		c.close();
 		db.close();
 		return _alertItem;
    }
    /**
     * 判断db文件DBLoc是否为exter
     */
    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
    	SQLiteDatabase db = null;
    	// The preference is read on every call, so a change takes effect the next time a database
    	// is opened.
    	String locFlag = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(locFlag)) {
			// openOrCreateDatabase does not run the helper's callbacks, so onOpen is called by
			// hand to make sure the table exists.
			externalDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/" + DATABASE_NAME, null);
			onOpen(externalDatabase);
			db = externalDatabase;
		}else{
			db = super.getReadableDatabase();
		}
		return db;
	}
    /**
     * 判断db文件DBLoc是否为exter
     */
    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
    	SQLiteDatabase db = null;
    	String locFlag = PreferencesManager.getString2("dbLoc", "");
    	// Uses the same location choice as getReadableDatabase, so reads and writes go to the same
    	// file.
    	if ("exter".equals(locFlag)) {
			externalDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/" + DATABASE_NAME, null);
    		onOpen(externalDatabase);
    		db = externalDatabase;
    	}else{
    		db = super.getWritableDatabase();
    	}    	
    	return db;
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
    	// The helper calls this only when its own file is newly created. Under the external flag
    	// it creates the external file and closes it; reassigning db changes only the local
    	// variable. The table is created in onOpen, not here.
    	String locFlag = PreferencesManager.getString2("dbLoc", "");
    	if ("exter".equals(locFlag)) {
    		db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/" + DATABASE_NAME, null);
			db.close();
    	}
    }
    @Override
    public final void onOpen(SQLiteDatabase db) {
    	super.onOpen(db);
    	// _id is INTEGER PRIMARY KEY, so SQLite numbers rows itself. "if not exists" lets this
    	// statement run on every open without failing once the table exists.
    	if (null != db) {
    		//周边提醒表
    		String alertTable = "create table if not exists " + SURROUND_PORMOTE_TABLE
    		+ " (_id INTEGER PRIMARY KEY, " 
			+ "surround_item_id" + " TEXT, " 
			+ "year" + " INTEGER, " 
			+ "month" + " INTEGER, "  
			+ "date" + " INTEGER, "
			+ "hour" + " INTEGER, " 
			+ "minutes" + " INTEGER, " 
			+ "bankid" + " TEXT, " 
			+ "title" + " TEXT," 
			+ "note" + " TEXT," 
			+ "alert" + " TEXT," 
			+ "alert_time" + " TEXT," 
			+ "bankname" + " TEXT," 
			+ "enable" + " TEXT," 
			+ "reserved1" + " TEXT," 
			+ "reserved2" + " TEXT," 
			+ "reserved3" + " TEXT)";
    		db.execSQL(alertTable); 		
    	}
    }
    /**
     * The version stays 1, so nothing calls this yet, and schema changes made only in onOpen's
     * create-if-not-exists never alter a table that already exists.
     */
    @Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
