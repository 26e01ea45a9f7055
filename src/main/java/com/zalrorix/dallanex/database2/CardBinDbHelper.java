/*
 * Keeps card BIN entries in the cardbin table of bussiness.db through a single shared instance,
 * and serializes all database access on one static lock. getMaxHisId reports the numerically
 * highest history id stored. insertAll adds entries and updateAll rewrites existing ones by id;
 * each batch runs in one transaction and closes the connection afterwards. findByPrevName looks up
 * one active entry by prefix, and openDatabase lists every id with its history id. onUpgrade drops
 * the table, so a version change loses all stored entries.
 */
package com.zalrorix.dallanex.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.card2.CardBin;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.GeneralDatabaseHelper;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.List;

public final class CardBinDbHelper extends GeneralDatabaseHelper {
    /**
     * Created by the first getInstance call, using that call's Context, and reused afterwards.
     */
    private static CardBinDbHelper instance = null;
    /**
     * Held by every query and write below, so batch inserts and updates never interleave with
     * reads made through this class.
     */
    private static Object LOCK = new Object();

    private CardBinDbHelper(Context context) {
        super(context, "bussiness.db", 2);
    }

    public static synchronized CardBinDbHelper getInstance(Context context) {
        CardBinDbHelper cardBinDbHelper;
        synchronized (CardBinDbHelper.class) {
            if (instance == null) {
                instance = new CardBinDbHelper(context);
            }
            cardBinDbHelper = instance;
        }
        return cardBinDbHelper;
    }

    /**
     * Runs once when bussiness.db is first created. The parent's setup runs first, and then
     * cardbin is added.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createTable(db);
    }

    /**
     * Discards every stored entry instead of migrating, so the next getMaxHisId sees an empty
     * table.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cardbin");
        createTable(db);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless. Six columns are NOT NULL, so an entry with a
     * null prev_name, bank_name, card_kind or cardbin_bank_id is not stored. bank_id defaults to
     * '-1', prev_length to 0 and bill_account_period to 3 when a statement leaves them out.
     */
    private static void createTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("cardbin(").append("id INTEGER PRIMARY KEY, ").append("cardbin_his_id TEXT NOT NULL DEFAULT 0, ").append("status INTEGER NOT NULL DEFAULT 0, ").append("prev_name TEXT NOT NULL, ").append("bank_name TEXT NOT NULL, ").append("card_number_length INTEGER NOT NULL, ").append("card_type INTEGER NOT NULL, ").append("card_kind TEXT NOT NULL, ").append("cardbin_bank_id TEXT NOT NULL, ").append("bank_id TEXT  DEFAULT '-1', ").append("prev_length INTEGER DEFAULT 0, ").append("bill_account_period INTEGER DEFAULT 3").append(")");
        db.execSQL(sql.toString());
    }

    /**
     * If rawQuery itself throws, cursor stays null and maxHisId keeps its initial "0". If an error
     * occurs after a cursor was obtained, the catch resets it to "0".
     */
    public final String getMaxHisId() {
        Cursor cursor = null;
        String maxHisId = "0";
        synchronized (LOCK) {
            SQLiteDatabase sqLiteDb = getReadableDatabase();
            try {
                try {
                    // The cast compares the ids as numbers. As text, "9" would outrank "10". On an
                    // empty table max() still returns one row holding NULL, so maxHisId becomes null.
                    cursor = sqLiteDb.rawQuery("select max (cast (cardbin_his_id as bigint )) from cardbin", null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxHisId = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                        maxHisId = "0";
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return maxHisId;
    }

    /**
     * Matches status-0 rows whose stored prev_name starts with the argument; for example, "6222"
     * matches "6222" and "622210". A result is returned only when exactly one row matches, so no
     * match, several matches or an error all give null. Only kind, type and bank name are filled
     * in, and a % or _ in the argument acts as a wildcard.
     */
    public final CardBin findByPrevName(String prev_name) {
        CardBin cardbin = null;
        synchronized (LOCK) {
            SQLiteDatabase sqLiteDb = getReadableDatabase();
            Cursor cursor = null;
            try {
                StringBuffer strWhere = new StringBuffer();
                strWhere.append("prev_name").append(" LIKE ?");
                strWhere.append(" AND status = 0");
                cursor = sqLiteDb.query("cardbin", null, strWhere.toString(), new String[]{prev_name + "%"}, null, null, null);
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToNext();
                    cardbin = new CardBin();
                    cardbin.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
                    cardbin.setCardType(cursor.getInt(cursor.getColumnIndex("card_type")));
                    cardbin.setBankName(cursor.getString(cursor.getColumnIndex("bank_name")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return cardbin;
    }

    /**
     * Reads every cardbin row and returns one CardBin per row with only id and cardbin_his_id set.
     * The list is empty for an empty table, and after an error it holds whatever rows were read
     * before it.
     */
    public final List<CardBin> openDatabase() {
        List<CardBin> cardbins = new ArrayList<>();
        synchronized (LOCK) {
            SQLiteDatabase sqLiteDb = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = sqLiteDb.query("cardbin", null, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CardBin cardbin = new CardBin();
                        cardbins.add(cardbin);
                        cardbin.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        cardbin.setCardBinHisId(cursor.getString(cursor.getColumnIndex("cardbin_his_id")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return cardbins;
    }

    /**
     * Null or empty input does nothing. Ids are written explicitly, and updateAll later matches
     * rows by those ids. SQLiteDatabase.insert signals a failed row, such as a duplicate id or a
     * null NOT NULL column, by returning -1 instead of throwing. Such a row is skipped and the
     * rest of the batch still commits.
     */
    public final void insertAll(ArrayList<CardBin> cardbins) {
        if (cardbins != null && !cardbins.isEmpty()) {
            synchronized (LOCK) {
                SQLiteDatabase sqLiteDb = getWritableDatabase();
                try {
                    sqLiteDb.beginTransaction();
                    for (CardBin cardbin : cardbins) {
                        ContentValues cv = new ContentValues();
                        cv.put("id", Long.valueOf(cardbin.getId()));
                        cv.put("cardbin_his_id", cardbin.getCardBinHisId());
                        cv.put("status", Integer.valueOf(cardbin.getStatus()));
                        cv.put("prev_name", cardbin.getPrevName());
                        cv.put("bank_name", cardbin.getBankName());
                        cv.put("card_number_length", Integer.valueOf(cardbin.getCardNumberLength()));
                        cv.put("card_type", Integer.valueOf(cardbin.getCardType()));
                        cv.put("card_kind", cardbin.getCardKind());
                        cv.put("cardbin_bank_id", cardbin.getCardBinBankId());
                        cv.put("bank_id", cardbin.getBankId());
                        cv.put("prev_length", Integer.valueOf(cardbin.getPrevLength()));
                        cv.put("bill_account_period", Integer.valueOf(cardbin.getBillAccountPeriod()));
                        sqLiteDb.insert("cardbin", null, cv);
                    }
                    sqLiteDb.setTransactionSuccessful();
                } catch (Exception e) {
                    // Rolled back when not marked successful; getMaxHisId stays as it was, so the
                    // next update check fetches these bins again.
                    LogWriter.log(Log.ERROR, "CardBinDbHelper", StackTraces.stackTraceToString(e), false);
                } finally {
                    sqLiteDb.endTransaction();
                    if (sqLiteDb != null) {
                        sqLiteDb.close();
                    }
                }
            }
        }
    }

    /**
     * For each entry's id, rewrites every column except id. An id that is not stored yet updates
     * nothing and adds no row. Null or empty input does nothing.
     */
    public final void updateAll(ArrayList<CardBin> cardbins) {
        if (cardbins != null && !cardbins.isEmpty()) {
            synchronized (LOCK) {
                SQLiteDatabase sqLiteDb = getWritableDatabase();
                try {
                    sqLiteDb.beginTransaction();
                    for (CardBin cardbin : cardbins) {
                        ContentValues cv = new ContentValues();
                        cv.put("cardbin_his_id", cardbin.getCardBinHisId());
                        cv.put("status", Integer.valueOf(cardbin.getStatus()));
                        cv.put("prev_name", cardbin.getPrevName());
                        cv.put("bank_name", cardbin.getBankName());
                        cv.put("card_number_length", Integer.valueOf(cardbin.getCardNumberLength()));
                        cv.put("card_type", Integer.valueOf(cardbin.getCardType()));
                        cv.put("card_kind", cardbin.getCardKind());
                        cv.put("cardbin_bank_id", cardbin.getCardBinBankId());
                        cv.put("bank_id", cardbin.getBankId());
                        cv.put("prev_length", Integer.valueOf(cardbin.getPrevLength()));
                        cv.put("bill_account_period", Integer.valueOf(cardbin.getBillAccountPeriod()));
                        sqLiteDb.update("cardbin", cv, "id = ? ", new String[]{String.valueOf(cardbin.getId())});
                    }
                    sqLiteDb.setTransactionSuccessful();
                } catch (Exception e) {
                    // Rolled back when not marked successful; getMaxHisId stays as it was, so the
                    // next update check fetches these bins again.
                    LogWriter.log(Log.ERROR, "CardBinDbHelper", StackTraces.stackTraceToString(e), false);
                } finally {
                    sqLiteDb.endTransaction();
                    if (sqLiteDb != null) {
                        sqLiteDb.close();
                    }
                }
            }
        }
    }
}
