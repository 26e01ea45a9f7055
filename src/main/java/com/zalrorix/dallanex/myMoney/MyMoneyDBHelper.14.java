package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.Comparator;
import java.util.List;

public final class MyMoneyDBHelper extends com.zalrorix.dallanex.myMoney.GeneralDatabaseHelper {

    private static final java.lang.Object dbLock = new java.lang.Object();
    private static final Comparator<BillRecord> billComparator = new ReverseBillComparator();
    private Context context = null;

       /**
     * 获得模版的最大版本号
     */
    public final String getTemplateMaxVersion() {
        String dbVersion = ""; 
        Cursor cursor = null;
        // The lock is static, so all instances of this helper take turns on the database.
        synchronized (dbLock) {
        	SQLiteDatabase db = getReadableDatabase();
	        try {
	            // version is stored as TEXT, so it is cast to a number before max; as text "9"
	            // would beat "10", as a number 10 wins.
	            String sql = "select max (cast (version as bigint )) from template";
	            cursor = db.rawQuery(sql, null);
	            // max over an empty template table still returns one row holding NULL, so this
	            // yields null there; "" is returned only when the query fails.
	            if (cursor.getCount() > 0) {
	            	cursor.moveToFirst();
	            	dbVersion = cursor.getString(0);
	            }
	        } catch (Exception e) {
	            LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper getTemplateMaxVersion() ", StackTraces.stackTraceToString(e), true); 
	        } finally {
	        	if(cursor != null){
	        		cursor.close();	
	        	}
	        }

	        return dbVersion;
        }
    }

    /**
     * Replaces card_signature s with s1 on every matching bill; no match changes nothing. Errors
     * are only printed, and the database is closed afterwards.
     */
    public final void updateCardSignature(String s, String s1)
    {
        synchronized (dbLock)
        {
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            try
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("card_signature", s1);
                sqlitedatabase.update("bill", contentvalues, (new StringBuffer()).append("card_signature").append(" = ? ").toString(), new String[] {
                    s
                });
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if (sqlitedatabase != null)
                    sqlitedatabase.close();
            }
            return;

        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        createRecordTable(sqlitedatabase);
        createBillTable(sqlitedatabase);
        // priority, status and version are TEXT columns, which is why version needs a numeric cast
        // when finding the maximum.
        sqlitedatabase.execSQL((new StringBuffer()).append("CREATE TABLE IF NOT EXISTS ").append("template").append("(").append("id INTEGER PRIMARY KEY, ").append("expression TEXT NOT NULL, ").append("template_type TEXT NOT NULL, ").append("bank_id TEXT NOT NULL, ").append("card_type TEXT NOT NULL, ").append("priority TEXT NOT NULL DEFAULT 0, ").append("status TEXT NOT NULL DEFAULT 0, ").append("version TEXT NOT NULL, ").append("transac_method TEXT DEFAULT '', ").append("memo TEXT DEFAULT ''").append(")").toString());
        createOtherTables(sqlitedatabase);
        createRemainingTables(sqlitedatabase);
        createIndexes(sqlitedatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        // The old and new version numbers are ignored; the preference flag alone decides whether
        // this one-time migration runs, so a later version bump does not repeat it.
        synchronized (dbLock)
        {
            boolean flag;
            flag = PreferencesManager.getBoolean("table_bill_upgrade", false);
            if (!flag)
            {
                List<CardBean> list;
                // SQLite rejects ADD for a column that already exists; these run before the
                // rebuild so the copy below can select luid and card_kind from the old table.
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" ADD ").append("luid").append(" TEXT W").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" ADD ").append("luid").append(" TEXT W").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" ADD ").append("card_kind").append(" TEXTW").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" ADD ").append("card_kind").append(" TEXT DEFAULT ''").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" ADD ").append("card_signature").append(" TEXT").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" ADD ").append("card_signature").append(" TEXT").toString());
                // Rebuild by rename, create, copy, drop: the old rows move into a table with the
                // current bill schema, and bill_temp is dropped only after the copy.
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" RENAME TO ").append("bill_temp").toString());
                createBillTable(sqlitedatabase);
                // The column list does not carry card_signature over; columns not listed take the
                // new table's defaults. This statement is not run quietly, so a failure aborts the
                // upgrade.
                sqlitedatabase.execSQL((new StringBuffer()).append("INSERT INTO ").append("bill").append("(").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("bill_date, ").append("bill_time, ").append("repay_date, ").append("repay_time, ").append("money, ").append("min_repay_money, ").append("min_repay_currency, ").append("min_repay_unit, ").append("has_repay_money, ").append("has_repay_currency, ").append("has_repay_unit, ").append("rest_repay_money, ").append("rest_repay_currency, ").append("rest_repay_unit, ").append("comment, ").append("template_id, ").append("sms_id, ").append("version, ").append("luid, ").append("card_kind) ").append("SELECT ").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("bill_date, ").append("bill_time, ").append("repay_date, ").append("repay_time, ").append("money, ").append("min_repay_money, ").append("min_repay_currency, ").append("min_repay_unit, ").append("has_repay_money, ").append("has_repay_currency, ").append("has_repay_unit, ").append("rest_repay_money, ").append("rest_repay_currency, ").append("rest_repay_unit, ").append("comment, ").append("template_id, ").append("sms_id, ").append("version, ").append("luid, ").append("card_kind").append(" FROM ").append("bill_temp").toString());
                updateCopiedBills(sqlitedatabase);
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("DROP TABLE ").append("bill_temp").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" RENAME TO ").append("record_temp").toString());
                createRecordTable(sqlitedatabase);
                // Same rebuild for record, with its own explicit column list.
                sqlitedatabase.execSQL((new StringBuffer()).append("INSERT INTO ").append("record").append("(").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("template_id, ").append("sms_id, ").append("card_limit, ").append("transaction_type, ").append("factorage, ").append("transaction_method, ").append("record_date, ").append("record_time, ").append("read_state, ").append("money, ").append("currency, ").append("comment, ").append("version, ").append("luid, ").append("card_kind) ").append("SELECT ").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("template_id, ").append("sms_id, ").append("card_limit, ").append("transaction_type, ").append("factorage, ").append("transaction_method, ").append("record_date, ").append("record_time, ").append("read_state, ").append("money, ").append("currency, ").append("comment, ").append("version, ").append("luid, ").append("card_kind").append(" FROM ").append("record_temp").toString());
                updateCopiedRecords(sqlitedatabase);
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("DROP TABLE ").append("record_temp").toString());
                createOtherTables(sqlitedatabase);
                createRemainingTables(sqlitedatabase);
                createIndexes(sqlitedatabase);

                CardDao.getInstance();
                // The card list is the main cards plus any extra cards, and it is used to set card
                // signatures.
                List list2 = CardDao.getCards();
                CardDao.getInstance();
                list = CardDao.getExtraCards();
                if (list != null && !list.isEmpty())
                    list2.addAll(list);
                
                applyCardSignatures(sqlitedatabase, list2);
                CardDao.getInstance();
                // Bill money is checked against the main card list only, without the extra cards.
                validateBillMoney(sqlitedatabase, CardDao.getCards());
                refreshBillData(sqlitedatabase);
                refreshRecordData(sqlitedatabase);
                boolean flag2 = PreferencesManager.getBoolean("table_bill_upgrade", false);
                if (!flag2)
                {
                    // The flag is set only after every step above has finished; an exception
                    // leaves it false, so the next upgrade runs the whole migration again.
                    PreferencesManager.putBoolean("table_bill_upgrade", true);
                    return;
                }

            }
        }
    }
}
