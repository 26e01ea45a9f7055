/*
 * Stores bank logos and watermark logos as image blobs in a banklogo table of the bussiness.db
 * SQLite database, keyed by bank id. Batch saves open a writable connection, run one transaction,
 * and pass each record to a private upsert that updates matching rows or inserts a new one, giving
 * 0 or -1 per record. Readers fetch the first matching row's blob as bytes or as a decoded Bitmap.
 * When the dbLoc preference is "exter", the overridden getters open a file on external storage
 * instead and cache that connection in the database field.
 */
package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.BankLogoBody;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.GeneralDatabaseHelper;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.List;

public final class BankLogoHelper extends GeneralDatabaseHelper {
	/**
	 * Static, so every instance shares it. Upserts, batch saves and single reads all synchronise
	 * on it, and upsertLogo can lock it again inside saveLogos because Java monitors are
	 * reentrant.
	 */
	private static Object LOCK = new Object();

	private final int SUCCESS_CODE;
	private final int FAILURE_CODE;
	private final String ID_COLUMN;
	private final String BANK_ID_COLUMN;

	private final String LOGO_COLUMN;
	private final String LOGO_NAME_COLUMN;
	
	private final String OPACITY_LOGO_COLUMN; //水印logo
	private final String OPACITY_LOGO_NAME_COLUMN; //水印logo name
	
	/**
	 * Connection stored by onOpen and by the external branch of the getters; openDatabase and
	 * close use it directly, and it is null until one of those has run.
	 */
	private SQLiteDatabase database = null;
	
    private String TAG = "DBBankLogoHelper";

	public BankLogoHelper(Context context) {
		super(context, "bussiness.db", 2);
		this.SUCCESS_CODE = 0;
		this.FAILURE_CODE = -1;
		this.ID_COLUMN = "_id";
		this.BANK_ID_COLUMN = "bank_id";
		this.LOGO_COLUMN = "logo";
		this.LOGO_NAME_COLUMN = "logoname";
		this.OPACITY_LOGO_COLUMN = "opacity_logo";
		this.OPACITY_LOGO_NAME_COLUMN = "opacity_logo_name";
	}

	/**
	 * Returns 0 when the write helper reports success and -1 for a null record, a failed write or
	 * any exception, so one bad record gives -1 without throwing to the caller.
	 */
	private long upsertLogo(SQLiteDatabase database, BankRecord bankRecord) {
		if(bankRecord == null) {
			return (long)this.FAILURE_CODE;
		} else {
			synchronized(LOCK) {
				Cursor cursor = null;
				long resultFlag = (long) this.FAILURE_CODE;

				try {
					// The query only decides between UPDATE and INSERT; the UPDATE then changes
					// every row with this bank_id, not just the first.
					String query = "SELECT * FROM banklogo WHERE bank_id = ?";
					cursor = database.rawQuery(query, new String[]{bankRecord.getBankId()});
					if(cursor.getCount() > 0) {
						String updateString = "UPDATE banklogo SET logo = ? , logoname = ? WHERE bank_id = ? ";
						Object[] updateParam = new Object[]{bankRecord.getLogo(), bankRecord.getLogoName(), bankRecord.getBankId()};
						boolean updateResult = this.executeSqlWithArgsStatus(updateString, updateParam);
						resultFlag = updateResult?0L:(long) this.FAILURE_CODE;
					} else {
						// The insert fills only bank_id and the normal logo, so opacity_logo and
						// opacity_logo_name stay NULL until upsertOpacityLogo writes them for the
						// same bank_id.
						String insertString = "INSERT INTO banklogo( bank_id , logo , logoname ) VALUES (?,?,?) ";
						Object[] insertParam = new Object[]{bankRecord.getBankId(), bankRecord.getLogo(), bankRecord.getLogoName()};
						boolean insertResult = this.executeSqlWithArgsStatus(insertString, insertParam);
						resultFlag = insertResult?0L:(long) this.FAILURE_CODE;
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, TAG, StackTraces.stackTraceToString(e), false);
					resultFlag = (long) this.FAILURE_CODE;
				} finally {
					if(cursor != null) {
						cursor.close();
					}

				}

				return resultFlag;
			}
		}
	}
	
	/**
	 * Same flow as upsertLogo but for the watermark columns; an insert here leaves logo and
	 * logoname NULL.
	 */
	private  long upsertOpacityLogo(SQLiteDatabase database, BankRecord bankRecord) {
		if(bankRecord == null) {
			return (long)this.FAILURE_CODE;
		} else {
			synchronized(LOCK) {
				Cursor cursor = null;
				long resultFlag = (long) this.FAILURE_CODE;

				try {
					String query = "SELECT * FROM banklogo WHERE bank_id = ?";
					cursor = database.rawQuery(query, new String[]{bankRecord.getBankId()});
					if(cursor.getCount() > 0) {
						String updateString = "UPDATE banklogo SET opacity_logo = ? , opacity_logo_name = ? WHERE bank_id = ? ";
						Object[] updateParam = new Object[]{bankRecord.getOpacityLogo(), bankRecord.getOpacityLogoName(), bankRecord.getBankId()};
						boolean updateResult = this.executeSqlWithArgsStatus(updateString, updateParam);
						resultFlag = updateResult?0L:(long) this.FAILURE_CODE;
					} else {
						String insertString = "INSERT INTO banklogo( bank_id , opacity_logo , opacity_logo_name ) VALUES (?,?,?) ";
						Object[] insertParam = new Object[]{bankRecord.getBankId(), bankRecord.getOpacityLogo(), bankRecord.getOpacityLogoName()};
						boolean insertResult = this.executeSqlWithArgsStatus(insertString, insertParam);
						resultFlag = insertResult?0L:(long) this.FAILURE_CODE;
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, TAG, StackTraces.stackTraceToString(e), false);
					resultFlag = (long) this.FAILURE_CODE;
				} finally {
					if(cursor != null) {
						cursor.close();
					}

				}

				return resultFlag;
			}
		}
	}

	/**
	 * 读取指定列的二进制数据
	 */
	private static byte[] readBlob(Cursor cur, String columnName) {
		// getColumnIndex only finds the column if the caller's SELECT included it, which both byte
		// readers do by naming it explicitly.
		int columnIndex = cur.getColumnIndex(columnName);
		return cur.getBlob(columnIndex);
	}

	/**
	 * 建立表
	 */
	private static void createTable(SQLiteDatabase db) {
		// "if not exists" lets onOpen call this on every open without touching an existing table
		// or its rows; an older table without the opacity columns is not changed here, onUpgrade
		// adds them.
		String sql = "create table if not exists " +
				"banklogo " +
				"(_id INTEGER PRIMARY KEY," +
				"bank_id TEXT," +
				"logo BINARY," +
				"logoname TEXT, opacity_logo BINARY, opacity_logo_name TEXT);";
		db.execSQL(sql);
	}

	/**
	 * Gives null when no row matches, the logo blob is NULL or empty, or the query throws; only
	 * the first matching row is used.
	 */
	public Bitmap getBankLogo(String bankId){
		synchronized(LOCK) {
			SQLiteDatabase database = this.getReadableDatabase();
			Cursor cur = null;
			Bitmap bitmap;
			try {
				String rawQuery = "SELECT * FROM banklogo where bank_id = ?";
				cur = database.rawQuery(rawQuery, new String[]{bankId});
				if (null != cur && cur.getCount() > 0) {
					cur.moveToFirst();
					byte[] blobBytes = cur.getBlob(cur.getColumnIndex("logo"));
					if (blobBytes != null && blobBytes  != null && blobBytes.length != 0) {
						// BitmapFactory returns null if the bytes are not a decodable image, so
						// callers must still check for null.
						bitmap = BitmapFactory.decodeByteArray(blobBytes, 0, blobBytes.length);
					}else{
						bitmap = null;
					}
				} else {
					bitmap = null;
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, TAG, StackTraces.stackTraceToString(e), false);
				bitmap = null;
			} finally {
				if(cur != null) {
					cur.close();
				}
			}
			return bitmap;
		}
	}
	
	/**
	 * Reads every row through the cached database field, so a getter or onOpen must have set it
	 * first. Each row becomes one BankLogoBody, with the opacity columns mapped to the watermark
	 * fields.
	 */
	public ArrayList<BankLogoBody> openDatabase() {
		Cursor cur = database.rawQuery("select bank_id, logo, logoname, opacity_logo, opacity_logo_name from banklogo",null);
		ArrayList<BankLogoBody> list = new ArrayList<BankLogoBody>(3);

		while(cur.moveToNext()) {
			BankLogoBody bankLogoBody = new BankLogoBody();
			bankLogoBody.setBankId(cur.getString(cur.getColumnIndex("bank_id")));
			bankLogoBody.setBankLogo(cur.getBlob(cur.getColumnIndex("logo")));
			bankLogoBody.setBankLogoName(cur.getString(cur.getColumnIndex("logoname")));
			bankLogoBody.setWaterPrintLogo(cur.getBlob(cur.getColumnIndex("opacity_logo")));
			bankLogoBody.setWaterPrintLogoName(cur.getString(cur.getColumnIndex("opacity_logo_name"))); 
			list.add(bankLogoBody);
		}

		cur.close();
		// Closes the cached connection; the external branch of the getters reopens it on the next
		// call because isOpen is then false.
		database.close();
		return list;
	}

	/**
	 * Gives null for a null list, an empty array for an empty list, otherwise one code per record
	 * in list order. Example: records A, null, C with both writes accepted give [0, -1, 0].
	 */
	public long[] saveLogos(List<BankRecord> list) {
		long[] result;
		if(list == null) {
			result = null;
		} else {
			result = new long[list.size()];

			// Pre-filling with -1 means entries keep failure if getWritableDatabase or
			// beginTransaction throws before the loop reaches them.
			for(int i = 0; i < list.size(); ++i) {
				result[i] = (long) this.FAILURE_CODE;
			}

			synchronized(LOCK) {
				SQLiteDatabase database = null;
				try {
					 database = this.getWritableDatabase();
					this.beginTransaction(database);

					for(int index = 0; index < list.size(); ++index) {
						result[index] = this.upsertLogo(database, list.get(index));
					}

					// upsertLogo catches its own exceptions and reports -1, so a failing record
					// neither stops the loop nor skips this call.
					this.setTransactionSuccessful(database);
				} catch(Exception e) {
					LogWriter.printLog(Log.INFO, TAG, StackTraces.stackTraceToString(e));
				} finally {
					this.finishTransaction(database);
					if(database!=null) {
						database.close(); //数据库关闭
					}
				}

				return result;
			}
		}

		return result;
	}

	/**
	 * Selects only the logo column and returns the first row's raw bytes, or null if no row
	 * matches, the column is NULL or the query throws.
	 */
	public byte[] getLogoBytes(String bankId) {
		synchronized(LOCK) {
			byte[] blobBytes = null;
			SQLiteDatabase database = this.getReadableDatabase();
			Cursor cur = null;

			try {
				String rawQuery = "SELECT logo FROM banklogo where bank_id = ?";
				cur = database.rawQuery(rawQuery, new String[]{bankId});
				if(null != cur && cur.getCount() > 0) {
					cur.moveToFirst();
					blobBytes = readBlob(cur, LOGO_COLUMN);
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, TAG, StackTraces.stackTraceToString(e), false);
			} finally {
				if(cur != null) {
					cur.close();
				}

			}
			return blobBytes;
		}
	}
	
	/**
	 * Same contract and -1 pre-fill as saveLogos, but each record goes through upsertOpacityLogo,
	 * so only the watermark columns are written.
	 */
	public long[] saveOpacityLogos(List<BankRecord> list) {
		long[] result;
		if(list == null) {
			result = null;
		} else {
			result = new long[list.size()];

			for(int i = 0; i < list.size(); ++i) {
				result[i] = (long) this.FAILURE_CODE;
			}

			synchronized(LOCK) {
				SQLiteDatabase database = null;
				try {
					database = this.getWritableDatabase();
					this.beginTransaction(database);
					for(int index = 0; index < list.size(); ++index) {
						result[index] = this.upsertOpacityLogo(database, list.get(index));
					}

					this.setTransactionSuccessful(database);
				} catch(Exception e) {
					LogWriter.printLog(Log.INFO, TAG, StackTraces.stackTraceToString(e));
				} finally {
					this.finishTransaction(database);
					if(database!=null) {
						database.close(); //数据库关闭
					}
				}

				return result;
			}
		}

		return result;
	}
	
	/**
	 * Mirrors getLogoBytes for the opacity_logo column.
	 */
	public  byte[] getOpacityLogoBytes(String bankId) {
		synchronized(LOCK) {
			byte[] blobBytes = null;
			SQLiteDatabase database = this.getReadableDatabase();
			Cursor cur = null;

			try {
				String rawQuery = "SELECT opacity_logo FROM banklogo where bank_id = ?";
				cur = database.rawQuery(rawQuery, new String[]{bankId});
				if(null != cur && cur.getCount() > 0) {
					cur.moveToFirst();
					blobBytes = readBlob(cur, OPACITY_LOGO_COLUMN);
				}
			} catch (Exception e) {
				// Logs under its own tag rather than TAG.
				LogWriter.log(Log.ERROR, "getBankWatermarkLogoExt", StackTraces.stackTraceToString(e), false);
			} finally {
				if(cur != null) {
					cur.close();
				}

			}
			return blobBytes;
		}
	}
	
	/**
	 * Only the connection cached in the database field is closed, and only if one was ever stored.
	 */
	@Override
	public void close() {
		if(database != null){
			database.close();
		}

	}
	
	@Override
	public   synchronized SQLiteDatabase getReadableDatabase(){
		SQLiteDatabase returnDatabase;
		String dbLocation = PreferencesManager.getString2("dbLoc","");
		if("exter".equals(dbLocation)){
			String path = Environment.getExternalStorageDirectory()+"/databases/bussiness.db";
			// Reopens when nothing is cached, the cached connection was closed (as openDatabase
			// does), or it points at another file.
			if(database == null || !database.isOpen() || !path.equals(database.getPath())) {
				database = SQLiteDatabase.openOrCreateDatabase(path, null);
				// Called by hand because this connection bypasses the parent's open path; it
				// caches the handle and makes sure the table exists.
				onOpen(database);
			}
			returnDatabase = database;
		}else{
			returnDatabase = super.getReadableDatabase();
		}
		
		return returnDatabase;
	}
	
	@Override
	public   synchronized SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase returnDatabase ;
		String dbLocation = PreferencesManager.getString2("dbLoc","");
		if("exter".equals(dbLocation)){
			String path = Environment.getExternalStorageDirectory()+"/databases/bussiness.db";
			if(database == null || !database.isOpen() || !path.equals(database.getPath())) {
				database = SQLiteDatabase.openOrCreateDatabase(path, null);
				onOpen(database);
			}
			returnDatabase = database;
		}else{
			returnDatabase = super.getWritableDatabase();
		}

		return returnDatabase;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//如果是存储在外存卡，则不用建立表
		String dbLocation = PreferencesManager.getString2("dbLoc","");
		if("exter".equals(dbLocation)){
			// Only touches the external file; its table is created later by onOpen when a getter
			// opens that path.
			SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/bussiness.db", null).close();
		}else{
			createTable(db);
		}

	}
	
	
	@Override
	public void onOpen(SQLiteDatabase db) {
	      // Every open, internal or external, passes through here, so the table is always created
	      // before any query on it.
	      database = db;
		  createTable(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		boolean key = PreferencesManager.getBoolean("upgrade_bank_logo", false);
		if(!key) {
			db.execSQL(new StringBuffer().append("ALTER TABLE ").append("banklogo").append(" ADD ").append(this.OPACITY_LOGO_COLUMN).append(" BINARY").toString());
			db.execSQL(new StringBuffer().append("ALTER TABLE ").append("banklogo").append(" ADD ").append(this.OPACITY_LOGO_NAME_COLUMN).append(" TEXT").toString());

			// Set only after both ALTERs succeed; if either throws, the flag stays false and the
			// next upgrade tries both again.
			PreferencesManager.putBoolean("upgrade_bank_logo",true);
		}

	}
	
}
