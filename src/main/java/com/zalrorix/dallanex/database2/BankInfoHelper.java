/*
 * Stores bank records in the bankinfo table of bussiness.db and converts them to and from
 * BankRecord. insertBank and readBank hold the column mapping, encoding features through BankMgr,
 * the region as a "0"/"1" flag and the priority as text. The public methods add, look up, list,
 * count and delete banks, each taking the static lock. Schema setup is additive: onOpen creates
 * the base table, then onOpen, onCreate and onUpgrade add extra columns and a bank_id index, with
 * isIgnorableError hiding the errors that repeating these steps produces. Single inserts and
 * deletes report 0 for success and -1 for failure.
 */
package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.GeneralDatabaseHelper;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.LinkedList;
import java.util.List;

public final class BankInfoHelper extends GeneralDatabaseHelper {
    /**
     * Result code insertBank and deleteBankById return on success; invalidId (-1) marks a failed,
     * skipped or unreached entry.
     */
    private final int defaultId = (int)0L;
    private final int invalidId = (int)-1L;

    /**
     * The bank_id column holds the record's icon path and logoname holds its code, as insertBank
     * writes and readBank reads them.
     */
    private final String idColumn = "_id";
    private final String bankIdColumn = "bank_id";
    private final String nameColumn = "name";
    private final String logoColumn = "logo";
    private final String logonameColumn = "logoname";
    private final String serviceColumn = "service";
    private final String areaColumn = "area";
    private final String spellColumn = "spell";
    private final String priorityColumn = "priority";

    private final String bankIdIndexName = "bankIdIndex";

    /**
     * Values of the area column: flagTrue for BankScope.PAROCHIAL, flagFalse for any other scope.
     */
    private final String flagFalse = "0";
    private final String flagTrue = "1";

    private final String separator = " ";
    private Context context;

    /**
     * Static, so every BankInfoHelper instance serializes its database work on the same monitor;
     * insertBank and deleteBankById take it again inside addBanks and deleteBanks, which Java's
     * reentrant monitors allow.
     */
    private static Object lock = new Object();
    private String tag = "DBBankInfoHelper";

    public BankInfoHelper(Context context) {
        super(context, "bussiness.db", 2);
        this.context = context;
    }

    private long insertBank(BankRecord data) {
        if (data == null)
            return invalidId;

        // Features go into the service column as the single string BankMgr produces; readBank
        // decodes it the same way.
        String features = BankMgr.encodeFeatures(data.getFeatures());

        String region = flagFalse;
        if (data.getRegion() == BankScope.PAROCHIAL) {
            region = flagTrue;
        }

        synchronized (lock) {
            // Column order and argument order must match: bank_id gets the icon path, logo an
            // empty string, logoname the code and priority its decimal text, which readBank reads
            // back with getInt.
            if (executeSqlWithArgsStatus("INSERT INTO bankinfo " +
                    "( " + bankIdColumn + " , " + nameColumn + " , " + logoColumn + " , "
                    + logonameColumn + " , " + serviceColumn + " , " + areaColumn + " , "
                    + spellColumn + " , " + priorityColumn + " ) " +
                    " VALUES (?, ?, ?, ?,   ?, ?, ?, ?)", new String[] {
                            data.getIconPath(), data.getName(), "", data.getCode(), features, region,
                            data.getSpell(), data.getPriority() + ""
                    }))
                return defaultId;
            else
                return invalidId;
        }

    }

    /**
     * Fills data from the cursor's current row, mirroring insertBank's mapping; the cursor must
     * already be positioned on a row.
     */
    private void readBank(Cursor cursor, BankRecord data) {
        data.setId(cursor.getLong(cursor.getColumnIndex(idColumn)));
        data.setIconPath(cursor.getString(cursor.getColumnIndex(bankIdColumn)));
        data.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
        data.setCode(cursor.getString(cursor.getColumnIndex(logonameColumn)));

        String features = cursor.getString(cursor.getColumnIndex(serviceColumn));
        data.setFeatures(BankMgr.decodeFeatures(features));

        String region = cursor.getString(cursor.getColumnIndex(areaColumn));
        // Area "0" reads as NATIONWIDE, "1" as PAROCHIAL, and null or any other text as ALL.
        BankScope scope = BankScope.ALL;
        if (region != null) {
            if (region.equals(flagFalse)) {
                scope = BankScope.NATIONWIDE;
            } else if (region.equals(flagTrue)) {
                scope = BankScope.PAROCHIAL;
            }
        }
        data.setRegion(scope);

        // The stored spell is reduced to initials on read, e.g. "zhong guo yin hang" becomes
        // "zgyh".
        data.setSpell(getShortName2(cursor.getString(cursor.getColumnIndex(spellColumn))));

        // Falls back to 0 when the priority cannot be read as an int; the error is logged and the
        // row still loads.
        int prority = defaultId;
        try {
            prority = cursor.getInt(cursor.getColumnIndex(priorityColumn));
        } catch (Exception e) {
			  LogWriter.log(Log.ERROR,tag+" getAllField(Cursor cursor, YXBBankBean data) ", StackTraces
		                .stackTraceToString(e),true);
        }
        data.setPriority(prority);
    }

    private static boolean isIgnorableError(Exception e) {
        // Matches on the exception text, so the ALTER TABLE steps can be repeated on every open: a
        // second add of a column fails with "duplicate column name" and is not logged.
        if (e.toString().contains("duplicate column name") || e.toString().contains("already exists")
                || e.toString().contains("executeUpdateDelete") || e.toString().contains("database not open")) {
            return true;
        }
        return false;
    }

    // 取每个以空格分隔的单词的首字母
    private String getShortName2(String aName) {
	    // Builds the result from the first char of each space-separated word; null stays null. An
	    // empty word, as in "" or "ab  cd", makes charAt throw, and the exception is logged while
	    // the initials gathered so far are returned ("" and "a").
	    String name = "";
	    if (aName == null) {
	        name = null;
	    } else {
	        try {
	            String[] nameArr = aName.split(" ");
	            if (nameArr != null) {
	                for (int i = 0; i < nameArr.length; i++) {
	                    name += nameArr[i].charAt(0);
	                }
	            }
	        } catch (Exception e) {
	        	LogWriter.printLog(Log.ERROR,tag+" getShortName(String aName) ", 
	        			"getShortName "+e.toString());
	        }
	    }
	    return name;
	}

 private	 long deleteBankById(String aId) {
	    synchronized (lock) {
	        try {
	            // Deletes every row whose bank_id equals aId; returns 0 when the inherited helper
	            // reports success, -1 when it reports failure or throws.
	            if(executeSqlWithArgsStatus("delete from bankinfo where "+bankIdColumn +" = ? ",
	                    new String[]{aId})){
	                return 0;
	            }
	        }
	               catch (Exception e) {
	            LogWriter.log(Log.ERROR,tag+" getShortName(String aName) ", StackTraces.stackTraceToString(e),true);
	        }
	    }
	        return -1;
	    }
  
    private void createBankIdIndex2(SQLiteDatabase db) {
        try {
            // "if not exists" lets this run from onCreate, onUpgrade and every onOpen without
            // error.
            db.execSQL("create index if not exists " + bankIdIndexName
                    + " on bankinfo(" + bankIdColumn + ")");
        } catch (Exception e) {
            if (!isIgnorableError(e)) {
                LogWriter.log(Log.ERROR,tag+" createBankIdIndex(SQLiteDatabase db) ", StackTraces.stackTraceToString(e),true);
            }
        }
    }

    private void addAreaColumn2(SQLiteDatabase db)  {
        try {
            // Once the column exists this fails with "duplicate column name", which
            // isIgnorableError filters out; the spell and priority steps below behave the same
            // way.
            db.execSQL("alter table bankinfo add " + areaColumn + " TEXT");
        } catch (Exception e) {
            if (!isIgnorableError(e)) {
            	LogWriter.log(Log.ERROR,tag+" addAreaColumn(SQLiteDatabase db) ", StackTraces.stackTraceToString(e),true);
            }
        }
    }

    private void addSpellColumn2(SQLiteDatabase db) {
        try {
            db.execSQL("alter table bankinfo add " + spellColumn + " TEXT");
        } catch (Exception e) {
            if (!isIgnorableError(e)) {
            	LogWriter.log(Log.ERROR,tag+" addSpellColumn(SQLiteDatabase db) ", StackTraces.stackTraceToString(e),true);
            }
        }
    }

    private void addPriorityColumn2(SQLiteDatabase db)  {
        try {
            db.execSQL("alter table bankinfo add " + priorityColumn + " INTEGER");
        } catch (Exception e) {
            if (!isIgnorableError(e)) {
            	LogWriter.log(Log.ERROR,tag+" addPriorityColumn(SQLiteDatabase db) ", StackTraces.stackTraceToString(e),true);
            }
        }
    }

    /**
     * Looks up by the bank_id column, which holds the icon path written by insertBank; only the
     * first matching row is returned, and null when none matches or the query fails.
     */
    public BankRecord getBankById2(String aId) {
        Cursor c = null;
        BankRecord data = null;
        synchronized (lock) {
            try {
                c = getReadableDatabase()
                        .rawQuery("select * from bankinfo where "+bankIdColumn+" = ?", new String[]{ aId });
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    data = new BankRecord();
                    readBank(c, data);
                }
            } catch (Exception e) {
                LogWriter.printLog(Log.ERROR,tag+" getBankById(String aId) ", "getBankById "+e.toString());
            } finally {
                if (c != null)
                    c.close();
            }
        }
        return data;
    }
    
    
   
    /**
     * Reads every bankinfo row into a BankRecord in cursor order; the list is empty, never null,
     * when the table has no rows or the query throws.
     */
    public LinkedList<BankRecord> openDatabase() {
        Cursor c = null;
        LinkedList<BankRecord> list = new LinkedList<BankRecord>();
        synchronized (lock) {
            try {
                c = getReadableDatabase()
                        .rawQuery("select * from bankinfo", null);
                if (c != null && c.getCount() > 0) {
                	
                    c.moveToFirst();
                    do {
                        BankRecord data = new BankRecord();
                        readBank(c, data);
                        list.add(data);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            	LogWriter.log(Log.ERROR,tag+" getBankData(long start, long size, IYXBBankFilter aFilter) ", StackTraces.stackTraceToString(e),true);
            } finally {
                if (c != null)
                    c.close();
            }
        }
        return list;
    }
	
    public long[] addBanks(List<BankRecord> aBankList) {
        synchronized (lock) {
            if (aBankList == null) {
                return null;
            }
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // Slots start at -1, but an exception anywhere returns null instead of this array,
                // so callers see either one code per input bank or null.
                long[] result = new long[aBankList.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = invalidId;
                }

                // All inserts run between the inherited transaction calls on this handle;
                // finishTransaction in finally runs whether or not setTransactionSuccessful was
                // reached.
                beginTransaction(db);
                for (int i = 0; i < aBankList.size(); i++) {
                    result[i] = insertBank(aBankList.get(i));
                }
                setTransactionSuccessful(db);
                return result;
            } catch (Exception e) {
                LogWriter.log(Log.ERROR,tag+" addBank(List<YXBBankBean> aBankList) ", StackTraces.stackTraceToString(e),true);
                return null;
            } finally {
            	finishTransaction(db);
                if (db != null)
                    db.close();
            }
        }
    }
	
	 /**
	  * Same as getBankById2 but matches the name column exactly.
	  */
	 public BankRecord getBankByName2(String aName) {
	        Cursor c = null;
	        BankRecord data = null;
	        synchronized (lock) {
	            try {
	                c = getReadableDatabase()
	                        .rawQuery("select * from bankinfo where " + nameColumn + " = ?", new String[]{ aName });
	                if (c != null && c.getCount() > 0) {
	                    c.moveToFirst();

	                    data = new BankRecord();
	                    readBank(c, data);
	                }
	            } catch (Exception e) {
	                 LogWriter.printLog(Log.ERROR,tag+" getBankByName(String aName) ",
	                		 "getBankById "+e.toString());
	            } finally {
	                if (c != null)
	                    c.close();
	            }
	        }
	        return data;
	    }
 
	  public void deleteAllBanks() {
	        synchronized (lock) {
	            try {
	                SQLiteDatabase db = getWritableDatabase();
	                db.execSQL("DELETE FROM bankinfo");
	                // The handle is closed only when DELETE succeeds; an error is logged and not
	                // rethrown.
	                db.close();
	            } catch (Exception e) {
	            	LogWriter.log(Log.ERROR,tag+" deleteAllBank() ", StackTraces.stackTraceToString(e),true);
	            }
	        }
	    }
 
	  
	  public long[] deleteBanks(List<String> aIdList) {
	        if (aIdList == null) {
	            return null;
	        }

	        // Pre-filled with -1 so that, unlike addBanks, an exception leaves the ids not yet
	        // reached at -1 and the array is still returned.
	        long[] result = new long[aIdList.size()];
	        for (int i = 0; i < result.length; i++) {
	            result[i] = invalidId;
	        }

	        synchronized (lock) {
	            SQLiteDatabase db = null;
	            try {
	                db = getWritableDatabase();

	                beginTransaction(db);

	                for (int i = 0; i < aIdList.size(); i++) {
	                    result[i] = deleteBankById(aIdList.get(i));
	                }

	                setTransactionSuccessful(db);

	            } catch (Exception e) {
	                LogWriter.log(Log.ERROR,tag+" deleteBank(List<String> aIdList) ", StackTraces.stackTraceToString(e),true);
	            } finally {
	                if (db != null) {
	                	finishTransaction(db);
	                    if (db != null)
	                        db.close();
	                }
	            }
	        }
	        return result;
	    }
	  
	  
	  public long getBankCount() {
		    // Returns 0 for an empty table and also when the query fails, since errors are only
		    // logged.
		    long size = 0;
		    String sql = "select count(*) from bankinfo" + "";
		    Cursor c = null;
		    synchronized (lock) {
		        SQLiteDatabase db = null;
		        try {
		            db = getWritableDatabase();
		            c = db.rawQuery(sql, null);
		            if (c != null && c.getCount() > 0) {
		                c.moveToFirst();
		                size = c.getLong(0);
		            }
		        } catch (Exception e) {
		        	LogWriter.log(Log.ERROR,tag+" deleteBank(IYXBBankFilter aFilter) ", StackTraces.stackTraceToString(e),true);
		        } finally {
		            if (c != null)
		                c.close();
		            if (db != null)
		                db.close();
		        }
		    }
		    return size;
		}

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When dbLoc is "exter", the index and column steps run on a separately opened external
        // file instead of the db passed in, and that file is closed afterwards.
        SQLiteDatabase exterDb = null;
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            exterDb = SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory() + "/databases/bussiness.db",
                    null);
            db = exterDb;
        }

        createBankIdIndex2(db);

        addAreaColumn2(db);

        addSpellColumn2(db);

        addPriorityColumn2(db);

        if (exterDb != null) {
            exterDb.close();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open: creates the five base columns if the table is missing, then adds
        // service, area, spell, priority and the index; the ALTER steps fail with ignorable errors
        // once already applied.
        db.execSQL("create table if not exists bankinfo (" + idColumn
                + " INTEGER PRIMARY KEY," + bankIdColumn + " TEXT," + nameColumn
                + " TEXT," + logoColumn + " BINARY," + logonameColumn + " TEXT);");

        try {
            db.execSQL("alter table bankinfo add " + serviceColumn + " TEXT");
        } catch (Exception e) {
        	
            if (!isIgnorableError(e)) {
            	LogWriter.log(Log.ERROR,tag+" changeBankDb(SQLiteDatabase db) ", 
            			StackTraces.stackTraceToString(e),true);
            }
        }

        createBankIdIndex2(db);

        addAreaColumn2(db);

        addSpellColumn2(db);

        addPriorityColumn2(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int aOldver, int aNewver) {
        // Only the move to version 2 is handled, adding the index, area and spell; service and
        // priority are added by onOpen, which runs on each open.
        if (aNewver == 2) {
            createBankIdIndex2(db);

            addAreaColumn2(db);

            addSpellColumn2(db);
        }
    }


}
