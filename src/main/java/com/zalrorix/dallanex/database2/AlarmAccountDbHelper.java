/*
 * Stores alarm_account rows in bussiness.db and maps each one onto a TransferRecord. The rows live
 * either in the app's own database or, when the dbLoc preference is "exter", in a file under
 * external storage. Both database getters choose the location, and onOpen makes sure the table
 * exists on either path. saveAccounts checks incoming records against a static snapshot from
 * loadAllAccounts, updates the ones already stored, inserts the rest in one transaction, and then
 * drops the snapshot. findItemByBank and getMaxHisId each open, query and close their own
 * connection.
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
import com.zalrorix.dallanex.bank2.TransferRecord;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;

public final class AlarmAccountDbHelper extends SQLiteOpenHelper {
    /**
     * Static snapshot of every stored row, shared by all instances of this helper. Null means it
     * has not been loaded since the last save, or that the table was empty when it was loaded.
     */
    private static ArrayList<TransferRecord> allCache = null;
    private static ArrayList<TransferRecord> cache = null;
    private String TAG = "DBAlarmAccountHelper";

    /**
     * Opens bussiness.db at schema version 2. CardBinDbHelper names the same file and version, so
     * the two helpers share one database and keep their data in different tables.
     */
    public AlarmAccountDbHelper(Context context) {
        super(context, "bussiness.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // This branch only runs on the external path, where it also creates the external file so
        // that it exists before first use. The alarm_account table itself is created by onOpen,
        // not here.
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            SQLiteDatabase myDb = SQLiteDatabase.openOrCreateDatabase(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/" + "databases" + "/" + "bussiness.db", null);
            myDb.close();
        }
    }

    /**
     * There is no migration: a version change leaves alarm_account as it is, and onOpen's
     * create-if-not-exists covers a missing table.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase myDb;
        // The "exter" path opens a new connection on every call and bypasses SQLiteOpenHelper.
        // Version checks do not run for that file; onOpen is called directly. Callers must close what they get.
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            myDb = SQLiteDatabase.openOrCreateDatabase(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/" + "databases" + "/" + "bussiness.db", null);
            onOpen(myDb);
        } else {
            myDb = super.getReadableDatabase();
        }
        return myDb;
    }

    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase myDb;
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            myDb = SQLiteDatabase.openOrCreateDatabase(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/" + "databases" + "/" + "bussiness.db", null);
            onOpen(myDb);
        } else {
            myDb = super.getWritableDatabase();
        }
        return myDb;
    }

    /**
     * Runs on every open, including the direct calls from the external path, so the table exists
     * before any query. Because account_id is UNIQUE, a second insert of the same id fails.
     */
    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (db != null) {
            db.execSQL("create table if not exists alarm_account (_id integer PRIMARY KEY, account_id text UNIQUE, his_id text DEFAULT 0,bank_id text, type integer,item_id text, status integer); ");
        }
    }

    /**
     * Linear search by account_id, which is held in TransferRecord's orderNo. A null list or no
     * match returns null. number must not be null, because equals is called on it.
     */
    private static TransferRecord findByAccountId(ArrayList<TransferRecord> vector, String number) {
        if (vector == null) {
            return null;
        }
        int len = vector.size();
        for (int index = 0; index < len; index++) {
            TransferRecord vo = vector.get(index);
            if (number.equals(vo.getOrderNo())) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Maps account_id to orderNo, his_id to orderDate, bank_id to remark, type to retryCount and
     * item_id to errorMessage; status is not read. Returns the cached list when there is one.
     * Otherwise it queries, closes the connection, and returns null for an empty table.
     */
    private ArrayList<TransferRecord> loadAllAccounts() {
        if (allCache != null) {
            return allCache;
        }
        SQLiteDatabase myDb = getReadableDatabase();
        String sql = " select account_id, his_id, bank_id, type, item_id from alarm_account";
        Cursor cursor = myDb.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            allCache = new ArrayList();
            cursor.moveToFirst();
            do {
                TransferRecord vo = new TransferRecord();
                vo.setOrderNo(cursor.getString(cursor.getColumnIndex("account_id")));
                vo.setOrderDate(cursor.getString(cursor.getColumnIndex("his_id")));
                vo.setRemark(cursor.getString(cursor.getColumnIndex("bank_id")));
                vo.setRetryCount(cursor.getInt(cursor.getColumnIndex("type")));
                vo.setErrorMessage(cursor.getString(cursor.getColumnIndex("item_id")));
                allCache.add(vo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDb.close();
        return allCache;
    }

    /**
     * Uses Character.isDigit, which also accepts non-ASCII digits. Null gives false.
     */
    private static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int len = str.length();
        for (int index = 0; index < len; index++) {
            if (!Character.isDigit(str.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks status-0 rows for the bank, copies each row's type into retryCount, and stops at the
     * first item_id made only of digits, which it stores as errorMessage. Example: the rows (1,
     * "A7") and (2, "42") give retryCount 2 and errorMessage "42". If no item is digit-only,
     * retryCount comes from the last row and errorMessage stays unset.
     */
    public final TransferRecord findItemByBank(String BankId) {
        String currentAccount;
        TransferRecord retrunVo = new TransferRecord();
        SQLiteDatabase myDb = getReadableDatabase();
        String sql = " select item_id,type from alarm_account where status=0 and bank_id=?";
        Cursor cursor = myDb.rawQuery(sql, new String[]{String.valueOf(BankId)});
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            }
            retrunVo.setRetryCount(cursor.getInt(cursor.getColumnIndex("type")));
            currentAccount = cursor.getString(cursor.getColumnIndex("item_id"));
            if (isNumeric(currentAccount)) {
                retrunVo.setErrorMessage(currentAccount);
                break;
            }
        }
        cursor.close();
        myDb.close();
        return retrunVo;
    }

    public final String getMaxHisId() {
        String hisId = "0";
        SQLiteDatabase myDb = getReadableDatabase();
        // The cast makes max compare the ids as numbers. On an empty table max returns NULL, and
        // the return statement turns that into "0".
        Cursor cursor = myDb.rawQuery(" select max (cast (his_id as bigint ))  from alarm_account", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            hisId = cursor.getString(0);
        }
        cursor.close();
        myDb.close();
        return hisId == null ? "0" : hisId;
    }

    /**
     * Null input does nothing. Records found in the snapshot become updates and all others become
     * inserts. Duplicate updates all run in order, so the values of the last one end up in the
     * row.
     */
    public final void saveAccounts(ArrayList<TransferRecord> accounts) {
        if (accounts != null) {
            ArrayList<TransferRecord> toUpdateVector = new ArrayList<>(3);
            ArrayList<TransferRecord> toInsertVector = new ArrayList<>(3);
            ArrayList<TransferRecord> allAccounts = loadAllAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                TransferRecord vo = accounts.get(i);
                if (findByAccountId(allAccounts, vo.getOrderNo()) == null) {
                    // Among new items with the same account_id only the last one is kept.
                    TransferRecord prev = findByAccountId(toInsertVector, vo.getOrderNo());
                    if (prev != null) {
                        toInsertVector.set(toInsertVector.indexOf(prev), vo);
                    } else {
                        toInsertVector.add(vo);
                    }
                } else {
                    toUpdateVector.add(vo);
                }
            }
            // Updates run before inserts, all in one transaction. On SQLException the transaction
            // is not marked successful, so endTransaction rolls back every statement from this
            // call.
            SQLiteDatabase sld = getWritableDatabase();
            sld.beginTransaction();
            try {
                int len = toUpdateVector.size();
                for (int i = 0; i < len; i++) {
                    TransferRecord vo = toUpdateVector.get(i);
                    // Uses the same field mapping as loadAllAccounts, plus status from getStatus.
                    // account_id itself is never changed.
                    sld.execSQL("UPDATE alarm_account SET his_id =?,bank_id =?,type =?,item_id =?,status =? where account_id= ?", new Object[]{vo.getOrderDate(), vo.getRemark(), Integer.valueOf(vo.getRetryCount()), vo.getErrorMessage(), Integer.valueOf(vo.getStatus()), vo.getOrderNo()});
                }
                int len2 = toInsertVector.size();
                for (int i = 0; i < len2; i++) {
                    sld.execSQL("INSERT INTO alarm_account( account_id, his_id, bank_id, type, item_id, status) VALUES (?,?,?,?,?,?)", new Object[]{toInsertVector.get(i).getOrderNo(), toInsertVector.get(i).getOrderDate(), toInsertVector.get(i).getRemark(), Integer.valueOf(toInsertVector.get(i).getRetryCount()), toInsertVector.get(i).getErrorMessage(), Integer.valueOf(toInsertVector.get(i).getStatus())});
                }
                sld.setTransactionSuccessful();
            } catch (SQLException e) {
                LogWriter.printLog(Log.WARN, this.TAG, e.toString());
                e.printStackTrace();
            } finally {
                sld.endTransaction();
            }
            sld.close();
            // The snapshot is dropped even after a rollback, so the next load reads what the table
            // actually holds.
            allCache = null;
            cache = null;
        }
    }
}
