/*
 * Stores sync records in three tables with the same columns (record, record_auth,
 * record_auth_merge) and keeps a mapping table that links an id and type to a luid and guid.
 * Writers pick target tables from flag bits on each bean, and auth-table rows get a cloud-suffixed
 * type through mapCloudType. Readers take one table, look up each row's mapping, and rewrite the
 * row's JSON data through buildSyncJson with luid and guid set and some fields removed. Database
 * work is serialized on the shared dbLock, and failures are logged through LogWriter with the
 * stored Context and turned into sentinel return values.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.GeneralDatabaseHelper;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.zalrorix.framework.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public final class DataSyncDbHelper extends GeneralDatabaseHelper {
    /**
     * Monitor for every write path. Java monitors are reentrant, so nested calls such as
     * insertRecordsWithFlags into deleteRows take it again without blocking.
     */
    private Object dbLock = new Object();
    private Context context;
    private final int defaultId = -1;
    
    public DataSyncDbHelper(Context context) {
    	   // Database file name and schema version 3; a stored version lower than this makes the
    	   // framework call onUpgrade.
    	   super(context, "dataSync.db", 3);
    	   this.context = context;
    }
    
    /**
     * Returns the highest id in the record table, or 0 if the query throws. An aggregate query
     * always yields one row, so the count check passes even when the table is empty. The int read
     * is widened to the long result.
     */
    public final long openDatabase() {
    	 long maxId = 0L;
    	 Cursor cursor = this.getWritableDatabase().rawQuery("select max(id) AS maxId from record", null);
    	 
    	 try {
    	    if (cursor.getCount() > 0) {
    	       cursor.moveToFirst();
    	       maxId = cursor.getInt(cursor.getColumnIndex("maxId"));
    	    }
    	 } catch (Exception e) {
    		LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
    		return maxId;
    	 } finally {
    	    cursor.close();
    	 }
    	 return maxId;
    }

	  // An id of -1 deletes every row of the table.
	  private long deleteRows(long id, String table) {
	    // Only the id is bound as an argument; the table name is concatenated, so callers pass
	    // only the fixed table names used in this class.
	    String sql = "delete from " + table + " where id = ?";
	    if(id == -1L) {
	      sql = "delete from " + table;
	    }
	
	    synchronized(this.dbLock) {
	      boolean isDeleted;
	      try {
	          if(id == -1L) {
	              // The delete-all statement has no placeholders, so it goes through the
	              // no-argument executor.
	              isDeleted = this.executeSqlStatement(sql);
	          } else {
	              isDeleted = this.executeSqlWithArgsStatus(sql, new Object[]{Long.valueOf(id)});
	          }
	      } catch (Exception e) {
	          LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	          return -1L;
	      }
	
	      if(!isDeleted) {
	          return -1L;
	      }
	
	      // Returns the given id on success and -1 on failure or exception. For an id of -1, both
	      // outcomes return -1.
	      return id;
	    }
	  }
	  
	  // Flag bit 1 selects the record table, bit 2 the auth tables (bit 0x200: the merge variant).
	  public final long saveRecord(DataSyncBean bean) {
	    // Sums the insertRecord results, each of which is the bean's id or -1. For example, flags
	    // 3 with id 7 gives 14 when both inserts succeed and 6 when the second one fails.
	    long result = 0L;
	    if(bean != null) {
	      if((bean.getFlags() & 1) == 1) {
	        result = 0L + this.insertRecord(bean, "record");
	      }
	
	      if((bean.getFlags() & 2) == 2) {
	        // Rewrites the bean's type in place, so the auth row and the caller both see the cloud
	        // name afterward.
	        mapCloudType(bean);
	        if((bean.getFlags() & 512) == 512) {
	          result += this.insertRecord(bean, "record_auth_merge");
	        } else {
	          result += this.insertRecord(bean, "record_auth");
	        }
	      }
	    }
	
	    return result;
	  }
	  
	  /**
	   * Inserts one row with bound arguments. The id column is left out, so AUTOINCREMENT assigns
	   * a fresh one. On success it returns the bean's own id, not the new row id, and -1 on
	   * failure or exception.
	   */
	  private long insertRecord(DataSyncBean bean, String table) {
	    String account = bean.getAccount();
	    String action = bean.getAction();
	    String data = bean.getData();
	    String key = bean.getKey();
	    long recordTime = bean.getRecordTime();
	    int syncState = bean.getSyncState();
	    String type = bean.getType();
	    long recordId = bean.getId();
	    StringBuilder prefix = new StringBuilder("INSERT INTO ");
	    prefix.append(table).append("(")
	    .append("key , type , action , data , account , sync_state , record_time)")
	    .append("");
	    StringBuilder statement = new StringBuilder(prefix.toString());
	    // The seven placeholders line up in order with the seven columns named in the prefix and
	    // with the argument array below.
	    String sql = statement.append(" VALUES (?, ?, ?, ?,   ?, ?, ?)").toString();
	    
	    synchronized(this.dbLock) {
	      try {
	        if(this.executeSqlWithArgs(sql, new Object[]{key, type, action, data, account, Integer.valueOf(syncState), Long.valueOf(recordTime)})) {
	          return recordId;
	        }
	      } catch (Exception e) {
	        LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	        return -1L;
	      }
	
	      return -1L;
	    }
	  }

	  /**
	   * Writes the whole list in one batch under the lock and reports any exception. It returns
	   * null in every case, so callers get no per-row results.
	   */
	  public final long[] insertRecords(LinkedList<DataSyncBean> records) {
	    if(records != null && !records.isEmpty()) {
	        synchronized(this.dbLock) {
	          try {
	            this.insertRecordBatch(records);
	          } catch (Exception e) {
	              LogWriter.reportException(context, "DataSyncDBHelper", e);
	          }
	        }
	    }
	    return null;
	  }

	  /**
	   * Runs all inserts in one transaction. An exception skips setTransactionSuccessful, so
	   * endTransaction rolls the whole batch back. The database is closed in finally, and the
	   * method returns -1 in every case.
	   */
	  private long insertRecordBatch(List<DataSyncBean> records) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    synchronized(this.dbLock) {
	        try {
	          db.beginTransaction();
	          Iterator<DataSyncBean> iterator = records.iterator();
	
	          while(iterator.hasNext()) {
	            DataSyncBean bean = iterator.next();
	            String account = bean.getAccount();
	            String action = bean.getAction();
	            String data = bean.getData();
	            String key = bean.getKey();
	            long recordTime = bean.getRecordTime();
	            int syncState = bean.getSyncState();
	            String type = bean.getType();
	            ContentValues values = new ContentValues();
	            values.put("key", key);
	            values.put("type", type);
	            values.put("action", action);
	            values.put("data", data);
	            values.put("account", account);
	            values.put("sync_state", Integer.valueOf(syncState));
	            values.put("record_time", Long.valueOf(recordTime));
	            int flags = bean.getFlags();
	            if((flags & 1) == 1) {
	            	// SQLiteDatabase.insert reports a failed row by returning -1 instead of
	            	// throwing, so one rejected row does not roll back the batch.
	            	db.insert("record", (String)null, values);
	            }
	
	            if((flags & 2) == 2) {
	              mapCloudType(bean);
	              String authTable;
	              if((flags & 512) == 512) {
	                authTable = "record_auth_merge";
	              } else {
	                authTable = "record_auth";
	              }
	
	              // The same values are reused: the record row above kept the local type, and only
	              // the type column is swapped to the cloud name for the auth row.
	              values.put("type", bean.getType());
	              db.insert(authTable, (String)null, values);
	            }
	          }
	          db.setTransactionSuccessful();
	        } catch (Exception e) {
	          LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	        } finally {
	          db.endTransaction();
	          if(db != null) {
	        	  db.close();
	          }
	        }
	    }
	    return -1L;
	  }
	
	  // Maps a local data type to its cloud counterpart.
	  private static void mapCloudType(DataSyncBean bean) {
	    // Types not listed here keep their value. A null type throws NullPointerException at the
	    // first equals call.
	    if(bean.getType().equals("sms")) {
	      bean.setType("sms_cloud");
	    } else if(bean.getType().equals("carddata")) {
	      bean.setType("carddata_cloud");
	    } else if(bean.getType().equals("bill")) {
	      bean.setType("bill_cloud");
	    } else if(bean.getType().equals("record")) {
	      bean.setType("record_cloud");
	    } else if(bean.getType().equals("bs")) {
	      bean.setType("bs_cloud");
	    } else if(bean.getType().equals("billdate")) {
	      bean.setType("billdate_cloud");
	    } else if(bean.getType().equals("cardsms")) {
	      bean.setType("cardsms_cloud");
	    }
	
	  }

	  /**
	   * Sets the guid on every mapping row with the given luid and type. It returns 0 when the
	   * executor reports success, and -2 otherwise. Exceptions are swallowed, so they also give
	   * -2.
	   */
	  private long updateMappingGuid(String guid, String luid, String type) {
	    long result = -2L;
	    synchronized(this.dbLock) {
	      try {
	        if(this.executeSqlWithArgsStatus("UPDATE mapping set guid = ?  where luid = ?  and type = ?", new String[]{guid, luid, type})) {
	        	result = 0L;
	        }
	      } catch(Exception e) {
	      }
	    }
	    return result;
	  }

	  @Override
	  public final void onCreate(SQLiteDatabase db) {
	    // The record table is created only here. Every statement uses "if not exists", so running
	    // the helpers again on an existing database keeps its data.
	    this.execSqlQuietly(db, "create table if not exists record (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, type TEXT, action TEXT, data TEXT, account TEXT, sync_state INTEGER, record_time INTEGER )");
	    this.createRecordAuthTable(db);
	    this.createRecordAuthMergeTable(db);
	    this.createMappingTable(db);
	    this.createLuidIndex(db);
	  }

	  @Override
	  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    this.createRecordAuthTable(db);
	    this.createRecordAuthMergeTable(db);
	    this.createMappingTable(db);
	    this.createLuidIndex(db);
	  }

	  private void createMappingTable(SQLiteDatabase db) {
	    // There is no primary key or unique constraint, so duplicate id and type pairs are kept
	    // out only by the mappingExists check in insertMapping.
	    this.execSqlQuietly(db, "create table if not exists mapping (id INTEGER, type TEXT , luid TEXT, guid TEXT )");
	  }

	  private void createRecordAuthTable(SQLiteDatabase db) {
	    this.execSqlQuietly(db, "create table if not exists record_auth (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, type TEXT, action TEXT, data TEXT, account TEXT, sync_state INTEGER, record_time INTEGER )");
	  }

	  private void createRecordAuthMergeTable(SQLiteDatabase db) {
	    this.execSqlQuietly(db, "create table if not exists record_auth_merge (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, type TEXT, action TEXT, data TEXT, account TEXT, sync_state INTEGER, record_time INTEGER )");
	  }

	  private void createLuidIndex(SQLiteDatabase db) {
	    // Indexes (luid, type), the pair updateMappingGuid filters on.
	    this.execSqlQuietly(db, "create index index_luid on mapping(luid,type)");
	  }

	  /**
	   * Bit 1 takes priority over bit 2. With bit 2, the table changes only if 256 or 512 is also
	   * set. For example, 2|512 reads record_auth_merge, 2 alone reads record, and a null request
	   * reads record.
	   */
	  public final LinkedList<DataSyncBean> queryRecords(SyncRequest request) {
	    String table = "record";
	    if(request != null) {
	      if((request.getFlags() & 1L) == 1L) {
	        table = "record";
	      } else if((request.getFlags() & 2L) == 2L) {
	        if((request.getFlags() & 256L) == 256L) {
	          table = "record_auth";
	        } else if((request.getFlags() & 512L) == 512L) {
	          table = "record_auth_merge";
	        }
	      }
	    }

	    return this.queryRecordsFrom(table, request);
	  }

	  private LinkedList<DataSyncBean> queryRecordsFrom(String table, SyncRequest request) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    // A positive startId adds "id > startId" so paging resumes after the last id read. A null
	    // request or a startId of 0 or less reads the whole table. There is no ORDER BY.
	    StringBuilder sql = (new StringBuilder("select ")).append("id,key,type,action,data,account,sync_state,record_time").append(" from ").append(table).append(request == null?"":(request.getStartId() > 0L?" where id > " + request.getStartId():""));
	    // A maxLength of 0, from a null request or set explicitly, turns off the size cutoff.
	    int maxLength = request != null?request.getMaxLength():0;
	    int processed = 0;
	    LinkedList<DataSyncBean> records = new LinkedList<DataSyncBean>();
	    Cursor cursor = null;

	    try {
	      cursor = db.rawQuery(sql.toString(), (String[])null);
	      if(cursor.getCount() > 0) {
	        cursor.moveToFirst();
	        int total = cursor.getCount();

	        do {
	          DataSyncBean bean = new DataSyncBean();
	          bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
	          bean.setKey(cursor.getString(cursor.getColumnIndex("key")));
	          bean.setType(cursor.getString(cursor.getColumnIndex("type")));
	          bean.setAction(cursor.getString(cursor.getColumnIndex("action")));
	          bean.setData(cursor.getString(cursor.getColumnIndex("data")));
	          bean.setAccount(cursor.getString(cursor.getColumnIndex("account")));
	          bean.setSyncState(cursor.getInt(cursor.getColumnIndex("sync_state")));
	          bean.setRecordTime(cursor.getLong(cursor.getColumnIndex("record_time")));
	          String[] mapping;
	          // Rows in the record table hold the local type, so the lookup uses the cloud name,
	          // converted as in mapCloudType. The bean and buildSyncJson still see the local type.
	          if(table.equals("record")) {
	            String cloudType = bean.getType();
	            if(cloudType.equals("sms")) {
	              cloudType = "sms_cloud";
	            } else if(cloudType.equals("carddata")) {
	              cloudType = "carddata_cloud";
	            } else if(cloudType.equals("bill")) {
	              cloudType = "bill_cloud";
	            } else if(cloudType.equals("record")) {
	              cloudType = "record_cloud";
	            } else if(cloudType.equals("bs")) {
	              cloudType = "bs_cloud";
	            } else if(cloudType.equals("billdate")) {
	              cloudType = "billdate_cloud";
	            } else if(cloudType.equals("cardsms")) {
	              cloudType = "cardsms_cloud";
	            }

	            mapping = this.findMappingGuid(cloudType, bean.getKey());
	            if(mapping != null) {
	              // mapping[0] is the luid; the guid is passed as empty for record-table rows.
	              bean.setData(this.buildSyncJson(bean.getData(), mapping[0], "", bean.getType()));
	            }
	          } else {
	            // Auth tables already store cloud type names, so the stored type is used as is.
	            mapping = this.findMappingGuid(bean.getType(), bean.getKey());
	            if(mapping != null) {
	              if(bean.getAction().equals("add")) {
	                // For add actions the guid is blanked, so the output JSON carries guid "".
	                mapping[1] = "";
	              }

	              bean.setData(this.buildSyncJson(bean.getData(), mapping[0], mapping[1], bean.getType()));
	            }
	          }

	          ++processed;
	          // Rows whose data became empty, for example through a JSON parse failure in
	          // buildSyncJson, count toward progress but are left out. Rows with no mapping keep
	          // their raw data.
	          if(StringUtil.isNotEmpty(bean.getData())) {
	            records.add(bean);
	          }

	          // Stop once the collected records exceed the requested size.
	          if(maxLength > 0 && records.toString().length() > maxLength) {
	            // The size check runs after the add, so the row that crosses the limit stays in
	            // the result. For example, with maxLength 1000, the row that takes the list's
	            // toString length from 800 to 1200 is returned, and the loop then stops without
	            // reporting progress for it.
	            break;
	          }

	          if(request != null && request.getProgressListener() != null) {
	            // Reports the rows processed so far against the cursor's total row count, once per
	            // row.
	            request.getProgressListener().onProgress(processed, total);
	          }
	        } while(cursor.moveToNext());
	      }
	    } catch (Exception e) {
	      // On any exception the rows collected so far are still returned.
	      LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	      e.printStackTrace();
	    } finally {
	      if(cursor != null) {
	        cursor.close();
	      }
	    }

	    return records;
	  }

	  /**
	   * Parses the stored data as a JSON object and copies its entries into a map. It then sets
	   * luid and guid, removes fields that depend on type, and serializes the map again. A parse
	   * error returns "", which queryRecordsFrom treats as a row to drop.
	   */
	  private String buildSyncJson(String json, String luid, String guid, String type) {
	    JSONTokener tokener = new JSONTokener(json);
	    JSONObject object;

	    try {
	      object = (JSONObject)tokener.nextValue();
	    } catch (JSONException e) {
	        LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	      return "";
	    }

	    Map<String, Object> values = new HashMap<String, Object>();

	    Iterator<String> keys = object.keys();
	    while(keys.hasNext()) {
	      String key = keys.next();

	      try {
	        values.put(key, object.get(key));
	      } catch (JSONException e) {
	    	   LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	        e.printStackTrace();
	      }
	    }

	    // Both branches replace any existing luid with the mapping luid.
	    if(!type.equals("carddata_cloud") && !type.equals("billdate_cloud") && !type.equals("cardsms_cloud")) {
	      if(values.get("luid") != null) {
	        values.remove("luid");
	      }

	      values.put("luid", luid);
	    } else {
	      if(values.get("luid") != null) {
	        values.remove("luid");
	      }

	      values.put("luid", luid);
	    }

	    // The guid is always written, including "" for record-table rows and add actions.
	    values.put("guid", guid);
	    // Needs card_id to be an Integer. It looks up the carddata_cloud keys for that id through
	    // DataSyncManager and stores the first key as card_luid.
	    if(type.equals("clock_cloud")) {
	      if(values.containsKey("card_id")) {
	        Integer cardId = (Integer)values.get("card_id");
	        if(cardId != null) {
	          DataSyncManager.getInstance();
	          String[] cardKeys = DataSyncManager.queryKeys("carddata_cloud", "" + cardId);
	          if(cardKeys != null) {
	            values.put("card_luid", cardKeys[0]);
	          }
	        }
	      }
	    } else if(type.equals("sms")) {
	      if(values.containsKey("body")) {
	        values.remove("body");
	      }
	    } else if(type.equals("carddata")) {
	      if(values.containsKey("account_num")) {
	        values.remove("account_num");
	      }

	      if(values.containsKey("card_tail_number")) {
	        values.remove("card_tail_number");
	      }
	    } else if(type.equals("record")) {
	      if(values.containsKey("account")) {
	        values.remove("account");
	      }

	      String transactionType = (String)values.get("transaction_type");
	      // Only income records have their money field removed.
	      if(transactionType != null && !transactionType.equals("") && transactionType.equals("income") && values.containsKey("money")) {
	        values.remove("money");
	      }
	    } else if(type.equals("bill")) {
	      if(values.containsKey("account")) {
	        values.remove("account");
	      }
	    }

	    // Every value is written as a string through "" + value, so a number 5 becomes "5". Key
	    // order follows the HashMap, not the input.
	    JSONStringer stringer = new JSONStringer();

	    String result;
	    try {
	      stringer.object();

	      Iterator<String> names = values.keySet().iterator();

	      while(names.hasNext()) {
	        String name = names.next();
	        result = "" + values.get(name);
	        stringer.key(name).value(result);
	      }

	      stringer.endObject();
	      return stringer.toString();
	    } catch (Exception e) {
	    	   LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	      result = "";
	    }

	    return result;
	  }

	  /**
	   * Single-row path that uses executeSqlWithArgs; the batch path in insertMappings uses the
	   * status variant.
	   */
	  public final long saveMapping(SyncRecord record) {
	    return this.insertMapping(record, true);
	  }

	  /**
	   * Returns -1 for a null record or an existing id and type pair, -2 when the insert fails or
	   * throws, and 0 on success.
	   */
	  private long insertMapping(SyncRecord record, boolean singleInsert) {
	    if(record == null) {
	      return -1L;
	    } else if(this.mappingExists(record)) {
	      return -1L;
	    } else {
	      long id = record.getId();
	      String type = record.getType();
	      String luid = record.getLuid();
	      String guid = record.getGuid();
	      synchronized(this.dbLock) {
	        boolean is;
	        try {
	          if(singleInsert) {
	            is = this.executeSqlWithArgs("INSERT INTO mapping(id,type,luid,guid ) "+" VALUES (?, ?, ?, ?)", new String[]{id + "", type, luid, guid});
	          } else {
	            is = this.executeSqlWithArgsStatus("INSERT INTO mapping(id,type,luid,guid ) "+" VALUES (?, ?, ?, ?)",new String[]{id + "", type, luid, guid});  
	          }
	        } catch(Exception e) {
		          LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
		          return -2L;
	        }
	
	        if(!is) {
	          return -2L;
	        } else {
	          return 0L;
	        }
	      }
	    }
	  }

	  /**
	   * Returns one insertMapping result per input, in order, or null for a null list. If an
	   * exception ends the loop early, the remaining entries keep their default 0, and the
	   * transaction helpers are left to finish without marking it successful.
	   */
	  public final long[] insertMappings(LinkedList<SyncRecord> records) {
	    SQLiteDatabase db = null;
	    long[] results = null;
	    synchronized(this.dbLock) {
	      if(records != null) {
	        results = new long[records.size()];

	        try {
	          db = this.getWritableDatabase();
	          beginTransaction(db);

	          for(int i = 0; i < records.size(); ++i) {
	            results[i] = this.insertMapping(records.get(i), false);
	          }
	          setTransactionSuccessful(db);
	        } catch (Exception e) {
	          LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	        } finally {
	          finishTransaction(db);
	        }
	      }
	    }

	    return results;
	  }

	  public final long updateMapping(SyncRecord record) {
	      // A null record throws here, before the lock is taken.
	      long id = record.getId();
	      String type = record.getType();
	      String luid = record.getLuid();
	      // Matches rows by id and type and writes the same id and type back, so only the luid
	      // changes and the guid is left as it was.
	      StringBuffer sql = (new StringBuffer("UPDATE ")).append("mapping SET ").append("id = ?, ").append("type = ?, ").append("luid = ? ").append(" WHERE ").append("id = ? ").append(" AND type = ?");
	      synchronized(this.dbLock) {
	        try {
	          boolean is = executeSqlWithArgs(sql.toString(),new String[]{String.valueOf(id), type, luid, String.valueOf(id), type});
	            if(!is) {
	            	return -2L;
	            } else {
	            	return 0L;
	            }
	        } catch (Exception e) {
	          LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	          return -2L;
	        }
	      }
	  }

	  /**
	   * True when any mapping row has the same id and type. A query error is logged and reported
	   * as false, which lets insertMapping go on to insert.
	   */
	  private boolean mappingExists(SyncRecord record) {
	    boolean exists = false;
	    String base = "SELECT * FROM mapping";
	    StringBuilder sql = (new StringBuilder(base)).append(" where id = ?").append(" and type = ?");
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = null;

	    try {
	      cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(record.getId()), String.valueOf(record.getType())});
	      if(cursor.getCount() > 0) {
	        exists = true;
	      }
	    } catch (Exception e) {
	    	   LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	    } finally {
	      if(cursor != null) {
	        cursor.close();
	      }
	    }

	    return exists;
	  }

	  // Deletes by luid when one is set, otherwise by id and type.
	  public final long deleteMapping(SyncRecord record) {
	    if(record == null) {
	      return -1L;
	    } else {
	      String base = "DELETE FROM mapping";
	      StringBuilder sql = (new StringBuilder(base)).append(" where id = ? and type = ? ");
	      boolean byLuid = false;
	      String key;
	      if(StringUtil.isNotEmpty(record.getLuid())) {
	        // Deleting by luid matches rows of every type with that luid.
	        sql = new StringBuilder(base + " where luid = ?");
	        key = record.getLuid();
	        byLuid = true;
	      } else {
	        key = "" + record.getId();
	      }

	      synchronized(this.dbLock) {
	        try {
	          if(byLuid) {
	              this.executeSqlWithArgs(sql.toString(), new String[]{key});
	          } else {
	              this.executeSqlWithArgs(sql.toString(), new String[]{key, record.getType()});
	          }

	          // Returns 0 whenever no exception occurs, whatever the executor's result is.
	          // Exceptions give -2 without logging.
	          return 0L;
	        } catch (Exception e) {
	            return -2L;
	        }
	      }
	    }
	  }
	  
	  // Returns {luid, guid} of the mapping, or null when none with a luid exists.
	  public final String[] findMappingGuid(String type, String id) {
	    String base = "select";
	    // If several rows match, only the first one read is used.
	    StringBuilder sql = (new StringBuilder(base)).append(" * from mapping").append(" where id = ?").append(" and type = ?");
	    SQLiteDatabase db = this.getReadableDatabase();
	    String[] result = null;
	    SyncRecord record = new SyncRecord();
	    Cursor cursor = null;

	    try {
	      cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(id), String.valueOf(type)});
	      if(cursor.getCount() > 0) {
	        cursor.moveToFirst();
	        record.setId(cursor.getLong(cursor.getColumnIndex("id")));
	        record.setLuid(cursor.getString(cursor.getColumnIndex("luid")));
	        record.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
	        record.setType(cursor.getString(cursor.getColumnIndex("type")));
	        // A row with an empty or null luid gives null, the same as having no mapping.
	        if(StringUtil.isNotEmpty(record.getLuid())) {
	          result = new String[]{record.getLuid(), record.getGuid()};
	        }
	      }
	    } catch (Exception e) {
	        LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	      e.printStackTrace();
	    } finally {
	      if(cursor != null) {
	        cursor.close();
	      }
	    }

	    return result;
	  }
	  
	  /**
	   * Updates the luid of each record's id and type row in one transaction, so an exception
	   * rolls all of them back. Per-row update counts are ignored, the database is closed in
	   * finally, and -1 is returned in every case.
	   */
	  public final long updateMappings(List<SyncRecord> records) {
	    synchronized(this.dbLock) {
	    	SQLiteDatabase db = this.getWritableDatabase();
	      try {
	        db.beginTransaction();
	        StringBuffer where = new StringBuffer();
	        where.append("id = ? AND ");
	        where.append("type = ? ");
	        Iterator<SyncRecord> iterator = records.iterator();

	        while(iterator.hasNext()) {
	          SyncRecord record = iterator.next();
	          long id = record.getId();
	          String type = record.getType();
	          String luid = record.getLuid();
	          ContentValues values = new ContentValues();
	          values.put("id", Long.valueOf(id));
	          values.put("type", type);
	          values.put("luid", luid);
	          db.update("mapping", values, where.toString(), new String[]{String.valueOf(id), type});
	        }

	        db.setTransactionSuccessful();
	      } catch (Exception e) {
	    	  LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
	      } finally {
	        db.endTransaction();
	        if(db != null){
	        	db.close();
	        }
	      }
	    }

	    return -1L;
	  }

	/**
	 * Deletes, for each bean, the rows with its id from the tables chosen by flags, all in one
	 * transaction. Each result is the sum of deleteRows returns. For example, id 5 with flags 3
	 * gives 10 when both deletes succeed, and each failure adds -1. A bean with id -1 clears the
	 * selected tables.
	 */
	public final long[] insertRecordsWithFlags(LinkedList<DataSyncBean> dataList, int flags) {
		SQLiteDatabase db = null;
		long[] result = null;
		synchronized (dbLock) {
			if (dataList != null && dataList.size() > 0) {
				result = new long[dataList.size()];
				try {
					db = getWritableDatabase();
					beginTransaction(db);
					for (int idx = 0; idx < dataList.size(); idx++) {
						long id = dataList.get(idx).getId();
						long deletedCnt = 0;
						if ((flags & 1) == 1) {
							deletedCnt += deleteRows(id, "record");
						}

						if ((flags & 2) == 2) {
							if ((flags & 512) == 512) {
								deletedCnt += deleteRows(id, "record_auth_merge");
							} else {
								deletedCnt += deleteRows(id, "record_auth");
							}
						}
						result[idx] = deletedCnt;
					}
					setTransactionSuccessful(db);
				} catch (Exception e) {
					LogWriter.reportException(context, "DataSyncDBHelper", e);
				} finally {
					finishTransaction(db);
				}
			}
		}
		return result;
	}

	/**
	 * Sets the guid for each luid and type pair in order, storing 0 or -2 per entry. Returns null
	 * for a null or empty list.
	 */
	public final long[] updateMappingsFromList(LinkedList<SyncParams> paramsList, SyncRequest request) {
		long[] result = null;
		synchronized (dbLock) {
			if (paramsList != null && paramsList.size() > 0) {
				result = new long[paramsList.size()];
				SQLiteDatabase db = getWritableDatabase();
				try {
					beginTransaction(db);
					int i;
					for (i = 0; i < paramsList.size(); ++i) {
						long guid = updateMappingGuid(paramsList.get(i).getGuid(), paramsList.get(i).getLuid(), paramsList.get(i).getType());
						result[i] = guid;
						if (request != null && request.getProgressListener() != null) {
							// Progress starts at the request's offset. For example, with offset 20
							// the third item reports 22 out of the progress total.
							request.getProgressListener().onProgress(request.getProgressOffset() + i, request.getProgressTotal());
						}
					}
					setTransactionSuccessful(db);
				} catch (Exception e) {
					LogWriter.logWithReport(context, Log.ERROR, "DataSyncDBHelper", StackTraces.stackTraceToString(e), false);
					// An exception marks every entry -2, including ones that were already updated,
					// because the transaction is not marked successful.
					Arrays.fill(result, -2L);
				} finally {
					finishTransaction(db);
				}
			}
		}
		return result;
	}
}
