package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One lock for every instance, so all database work in this class is serialised; blocks that nest
 * on it are fine because Java monitors are reentrant.
 */
public final class MyMoneyDBHelper extends GeneralDatabaseHelper {
    private static final Object dbLock = new Object();

    // handle to the context for easy reference
    private Context context5 = null;

    /**
     * Returns the first bill with this id, or null when none matches or the query fails; the
     * database is closed afterwards.
     */
    private BillRecord getBillById2(final String mId) {
        synchronized (dbLock) {
            BillRecord r = null;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = null;
            try {
                String selection = new StringBuffer().append("id = ? ").toString();
                String[] selectionArgs = new String[] { mId };
                cursor = db.query("bill", // table name
                        null, // SELECT ALL
                        selection, selectionArgs, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        r = new BillRecord();
                        fillBillFromCursor(cursor, r);
                    }
                }
            } catch (Exception e) {
                LogWriter.reportException(this.context5,
                        "MyMoneyDBHelper public MyMoneyBillBean getBillById(String billId) ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return r;
        }
    }

    /**
     * Columns marked NOT NULL without a default must be supplied on every insert; money and
     * card_signature fall back to an empty string.
     */
    private static void createBillTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("bill(")
                .append("id INTEGER PRIMARY KEY, ")
                .append("bank_id TEXT NOT NULL, ")
                .append("card_type TEXT, ")
                .append("card_number TEXT, ")
                .append("bill_date TEXT NOT NULL, ")
                .append("bill_time TEXT NOT NULL, ")
                .append("repay_date TEXT NOT NULL, ")
                .append("repay_time TEXT, ")
                .append("money TEXT NOT NULL DEFAULT '', ")
                .append("min_repay_money TEXT, ")
                .append("min_repay_currency TEXT, ")
                .append("min_repay_unit TEXT, ")
                .append("has_repay_money TEXT, ")
                .append("has_repay_currency TEXT, ")
                .append("has_repay_unit TEXT, ")
                .append("rest_repay_money TEXT, ")
                .append("rest_repay_currency TEXT, ")
                .append("rest_repay_unit TEXT, ")
                .append("comment TEXT, ")
                .append("template_id TEXT NOT NULL, ")
                .append("sms_id TEXT NOT NULL, ")
                .append("version TEXT NOT NULL, ")
                .append("card_signature TEXT NOT NULL DEFAULT '', ")
                .append("luid TEXT NOT NULL, ")

                .append("owner TEXT DEFAULT '', ")
                .append("card_kind TEXT DEFAULT ''")
                .append(")");
        final String cmd = sb.toString();
        db.execSQL(cmd);
    }

    /**
     * The id is a long, so building the SQL by concatenation produces only a number; any matching
     * row makes the result true.
     */
    private boolean isTemplateExist2(final long id) {
        synchronized (dbLock) {
            boolean result = false;
            String sql = "select * from template where id = " + id;
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null); // 游标对象
                // Only the first row matters, so the loop stops at once.
                while (cursor.moveToNext()) {
                    result = true;
                    break;
                }
            } catch (Exception e) {
                LogWriter.logWithReport(context5, Log.ERROR,
                        "MyMoneyDBHelper isTemplateExist(long id) ", StackTraces.stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * 如果账单日期为空，那么给一个默认值，当前时间格式为：yyyy-MM（yyyy为年份，MM为月份）
     */
    private static String normalizeBillPeriod(String billPeriod) {
        String retPeriod = billPeriod;
        if (StringUtil.isNotEmpty(billPeriod)) {
            // 处理新的格式和旧的格式（2014-01-01）
            if (billPeriod.length() > 7) {
                retPeriod = billPeriod.substring(0, billPeriod.lastIndexOf("-")); // 结果：2014-01
                return retPeriod;
            } else if (billPeriod.length() == 7) {
                return retPeriod; // 这是新的格式，不用处理了，直接用
            }
        }
        // Null, empty, or values shorter than seven characters all get the current month, so the
        // result is never empty.
        retPeriod = new SimpleDateFormat("yyyy-MM").format(new Date()); // 新的格式如：2014-01
        return retPeriod;
    }

    private void deleteForbiddenBillAndRecord2(final long templateId) {
        String sql = "select * from record where template_id = " + templateId;
        LogWriter.log(Log.INFO, "MyMoneyDBHelper", "deleteForbiddenBillAndRecord(long template_id)");
        // 删除record 表
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // Each row is read and announced as deleted before the delete runs, because after
                // the delete the rows can no longer be read to build the sync messages.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        AccountRecord recordBean = new AccountRecord();
                        fillRecordFromCursor(cursor, recordBean);
                        sendSyncMessage(recordBean, "record", "del", false);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context5,
                        Log.ERROR, "MyMoneyDBHelper11 deleteForbiddenBillAndRecord(long template_id) ",
                        StackTraces.stackTraceToString(e), true);
            } finally {
                cursor.close();
            }
            // Records are removed before bills; both deletes go by template id only.
            synchronized (dbLock) {
                try {
                    this.executeSqlWithArgs("delete from record where template_id = ?",
                            new Object[] { Long.valueOf(templateId) });
                    LogWriter.writeToFile("MyMoneyDBHelper",
                            " deleteForbiddenBillAndRecord(long template_id) record  succ");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWriter.logWithReport(this.context5,
                            Log.ERROR, "MyMoneyDBHelper22 deleteForbiddenBillAndRecord(long template_id) ",
                            StackTraces.stackTraceToString(e), true);
                }
            }
            // 删除bill表
            sql = "select * from bill where template_id = " + templateId;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        BillRecord billBean = new BillRecord();
                        this.fillBillFromCursor(cursor, billBean);
                        this.sendSyncMessage(billBean, "bill", "del", false);
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context5,
                        Log.ERROR, "MyMoneyDBHelper33 deleteForbiddenBillAndRecord(long template_id) ",
                        StackTraces.stackTraceToString(e), true);
            } finally {
                cursor.close();
            }
        }
        synchronized (dbLock) {
            try {
                this.executeSqlWithArgs("delete from bill where template_id = ?",
                        new Object[] { Long.valueOf(templateId) });
                LogWriter.writeToFile("MyMoneyDBHelper", " deleteForbiddenBillAndRecord(long template_id) bill  succ");
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context5,
                        Log.ERROR, "MyMoneyDBHelper44 deleteForbiddenBillAndRecord(long template_id) ",
                        StackTraces.stackTraceToString(e), true);
            }
        }

    }

    /**
     * New rows start with repay_state 0; the dollar balance and minimum repayment have their own
     * non-empty defaults.
     */
    private static void createBillDateTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("bill_date(")
                .append("id INTEGER PRIMARY KEY, ")
                .append("bank_id TEXT NOT NULL, ")
                .append("account_period TEXT NOT NULL, ") // 账单月
                .append("repay_date TEXT NOT NULL, ")
                .append("bill_date TEXT NOT NULL, ")
                .append("current_balance_dollar TEXT DEFAULT '-0.00', ")
                .append("current_balance TEXT DEFAULT '', ")
                .append("min_repay_money TEXT DEFAULT '-1.00', ")
                .append("start_time TEXT NOT NULL, ") // 账单周期起始日
                .append("end_time TEXT NOT NULL, ") // 账单周期结束日
                .append("repay_time TEXT NOT NULL DEFAULT '', ")
                .append("card_signature TEXT NOT NULL, ") // signature
                .append("billdate_luid TEXT NOT NULL, ")
                .append("guid TEXT DEFAULT '', ")
                .append("owner TEXT DEFAULT '', ")
                .append("number TEXT DEFAULT '', ")
                .append("repay_state INTEGER NOT NULL DEFAULT 0") // 默认未还
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * The account period is matched against the bill_date column; only the first matching bill is
     * returned, or null.
     */
    private BillRecord getBillByCardSig2(final String mAccountPeriod, final String cardSig) {
        synchronized (dbLock) {
            BillRecord bill = null;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = null;
            try {
                String selection = new StringBuffer()
                        .append("card_signature = ? AND ")
                        .append("bill_date = ?").toString();
                String[] selectionArgs = new String[] { cardSig, mAccountPeriod };
                cursor = db.query("bill", // table name
                        null, // SELECT ALL
                        selection, selectionArgs, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        bill = new BillRecord();
                        fillBillFromCursor(cursor, bill);
                    }
                }
            } catch (Exception e) {
                LogWriter.reportException(this.context5,
                        "MyMoneyDBHelper public long getBillByCardSig(String billPeriod,"
                                + " String cardSig) ",
                        e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return bill;
        }
    }

    private void updateBillSmsIdToDate2() {
        SmsDatabaseHelper2 smsDH = new SmsDatabaseHelper2(context5);
        Cursor c = null;
        LinkedList<BillRecord> billList = new LinkedList<BillRecord>();
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                c = db.rawQuery("select * from bill", null);
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BillRecord bean = new BillRecord();
                        fillBillFromCursor(c, bean);
                        // The bill's sms_id is replaced by the value this call returns, parsed as
                        // a long; an empty result falls back to the current time in milliseconds.
                        String date = smsDH.deleteByBankId2(bean.getSmsId());
                        bean.setSmsId(StringUtil.isNotEmpty(date) ? Long.valueOf(date)
                                .longValue() : System.currentTimeMillis());
                        billList.add(bean);
                    } while (c.moveToNext());
                    // Bills are written back only after every row converted; a value that fails to
                    // parse as a long throws, and then no bill is updated.
                    if (billList.size() > 0) {
                        this.updateBills(billList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context5,
                        Log.ERROR, "MyMoneyDBHelper updateBillSmsIdToDate() ",
                        StackTraces.stackTraceToString(e), true);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    // 根据已有账单自动添加账单日信息
    private void addNewBillDate2(SQLiteDatabase db) {
        CardDao.getInstance();
        List<CardBean> cardInfos = CardDao.getAllCards();
        if (cardInfos != null && !cardInfos.isEmpty()) {
            List<BillRecord> bills = null;
            for (CardBean card : cardInfos) {
                // Only cards whose deputy flag is 1 get bill-date rows built from their bills.
                if (card.getDeputyFlag() == 1) {
                    bills = this.getBillList3(db, card);
                    if (bills != null && !bills.isEmpty()) {
                        for (BillRecord bill : bills) {
                            String acD = bill.getBillDate();
                            bill.setBillDate(new StringBuilder().append(acD)
                                    .append(card.getBillDate() > 9 ? ("-" + card.getBillDate())
                                            : ("-0" + card.getBillDate())).toString());
                            BillPeriod billPeriod = new BillPeriod();
                            billPeriod.setId(0);
                            billPeriod.setRepayDate(bill.getRepayDate());
                            billPeriod.setRepayTime(bill.getRepayTime());
                            billPeriod.setBankId(bill.getBankId());
                            billPeriod.setBillDate(bill.getBillDate());
                            billPeriod.setCurrentBalance(AmountFormat.getAmountByCurrency(bill.getMoney(),
                                    "\u4eba\u6c11\u5e01"));
                            billPeriod.setCurrentBalanceDollar(AmountFormat.getAmountByCurrency(bill.getMoney(),
                                    "\u7f8e\u5143"));
                            billPeriod.setMinRepayMoney(bill.getMinRepayMoney());
                            billPeriod.setCardSignature(bill.getCardSignature());
                            billPeriod.setStartTime(DateUtil.getPeriodStart(bill.getBillDate()));
                            billPeriod.setEndTime(DateUtil.getPeriodEnd(bill.getBillDate()));
                            billPeriod.setAccountPeriod(normalizeBillPeriod(bill.getBillDate()));
                            billPeriod.setNumber(bill.getCardNumber());
                            billPeriod.setOwner(bill.getOwner());

                            synchronized (dbLock) {
                                // An existing bill-date row for this period is never inserted
                                // twice; the monitor is released as the loop moves on.
                                if (hasBillDate(db, billPeriod)) {
                                    continue;
                                }
                                try {
                                    ContentValues cv = new ContentValues();
                                    this.fillBillValues(billPeriod, cv);
                                    // These columns are NOT NULL in bill_date, and an explicit
                                    // null would override the column default and fail the insert,
                                    // so nulls become empty strings.
                                    if (billPeriod.getRepayTime() == null) {
                                        cv.put("repay_time", "");
                                    }
                                    if (billPeriod.getCardSignature() == null) {
                                        cv.put("card_signature", "");
                                    }
                                    if (billPeriod.getStartTime() == null) {
                                        cv.put("start_time", "");
                                    }
                                    if (billPeriod.getEndTime() == null) {
                                        cv.put("end_time", "");
                                    }
                                    // Removing the id lets SQLite assign the INTEGER PRIMARY KEY,
                                    // which is then copied back into the bean.
                                    cv.remove("id");

                                    // The luid is derived from the account period plus card
                                    // signature, so the same card and month always yield the same
                                    // luid.
                                    if (StringUtil.isEmpty(billPeriod.getBillDateLuid())) {
                                        String billDateLuid = RequestSigner
                                                .sign(new String[] { billPeriod.getAccountPeriod(),
                                                        billPeriod.getCardSignature() });
                                        billPeriod.setBillDateLuid(billDateLuid);
                                    }
                                    cv.put("billdate_luid", billPeriod.getBillDateLuid());
                                    long bl = db.insert("bill_date", null, cv);
                                    // insert returns -1 on failure; only rows that were really
                                    // stored are pushed to the cloud and queued for sync.
                                    if (bl != -1) {
                                        billPeriod.setId(bl);
                                        this.pushBillDateToCloud(billPeriod);
                                        this.syncBillDate(billPeriod, "add");
                                    }
                                    Log.d("DEBUG", "Insert MyMoneyBillPeriodBean 2 ; " + billPeriod.toString());
                                } catch (Exception e) {
                                    LogWriter.reportException(this.context5,
                                            "MyMoneyDBHelper addNewBillDate(MyMoneyBillPeriodBean billPeriodBean)", e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when no bill matches this period and card signature, or when the query fails.
     */
    private long getSmsIdByBillDate(final String mAccountPeriod, final String cardSig) {
        long result = 0;
        Cursor cursor = null;
        String cmd = "SELECT sms_id FROM bill WHERE bill_date = ? AND card_signature = ?";
        synchronized (dbLock) {
            SQLiteDatabase mdb = getReadableDatabase();
            try {
                cursor = mdb.rawQuery(cmd, new String[] { mAccountPeriod, cardSig }); // 游标对象
                if (cursor != null) {
                    // Only the first row's sms_id is read; the loop runs at most once.
                    while (cursor.moveToFirst()) {
                        result = cursor.getLong(cursor.getColumnIndex("sms_id"));
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (mdb != null) {
                    mdb.close();
                }
            }
            return result;
        }
    }

    /**
     * execSqlQuietly is used so index creation does not interrupt table setup.
     */
    private void createBillSmsIndex(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE INDEX IF NOT EXISTS ").append("index_bill_sms_id ON ").append("bill(")
                .append("sms_id)");
        this.execSqlQuietly(db, sb.toString());
    }

    private void createRecordSmsIndex(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE INDEX IF NOT EXISTS ").append("index_record_sms_id ON ").append("record(")
                .append("sms_id)");
        this.execSqlQuietly(db, sb.toString());
    }

    /**
     * The caller owns this database handle, so it is not closed here; on error the rows read so
     * far are still returned.
     */
    private LinkedList<BillRecord> getBillDataList2(SQLiteDatabase db) {
        LinkedList<BillRecord> billList = new LinkedList<BillRecord>();
        synchronized (dbLock) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from bill", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        BillRecord bill = new BillRecord();
                        fillBillFromCursor(cursor, bill);
                        billList.add(bill);
                    }
                }
            } catch (Exception e) {
                LogWriter.logWithReport(this.context5,
                        Log.ERROR, "MyMoneyDBHelper getBillDataList() ",
                        StackTraces.stackTraceToString(e),
                        true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return billList;
    }

    public final long addRecord(final AccountRecord record) {
        return this.addRecord3(record);
    }

    public final long addTemplate3(final CardTemplate data) {
        String str = data.getContent();
        String sign = EncryptFactory.getKey();
        try {
            EncryptFactory.encrypt(sign.getBytes(), str);
        } catch (final Exception e) {
            e.printStackTrace();
            LogWriter.logWithReport(this.context5,
                    Log.ERROR, "MyMoneyDBHelper addTemplate(MyMoneyTemplateBean data) ",
                    StackTraces.stackTraceToString(e), true);
        }
        long r = 0;
        // Existence decides between update and insert; in both branches a forbidden flag of "1"
        // after a successful write purges that template's bills and records.
        final boolean exist = this.isTemplateExist2(data.getId());
        if (exist) {
            r = this.updateTemplate(data);
            if (-1 != r) {
                if (data.getForbiddenFlag().equals(String.valueOf(1))) {
                    LogWriter.log(
                            Log.INFO,
                            "MyMoneyDBHelper",
                            "delete:" + String.valueOf(data.getId())
                            );
                    this.deleteForbiddenBillAndRecord2(data.getId());
                }
            }
            LogWriter.log(Log.INFO,
                    "MyMoneyDBHelper",
                    "ss:" + String.valueOf(r)
                    );
        } else {
            LogWriter.log(Log.INFO,
                    "MyMoneyDBHelper",
                    "11:" + data.getName()
                    );
            r = this.addTemplate2(data);
            if (-1 != r) {
                if (data.getForbiddenFlag().equals(String.valueOf(1))) {
                    LogWriter.log(
                            Log.INFO,
                            "MyMoneyDBHelper",
                            "delete:" + String.valueOf(data.getId())
                            );
                    this.deleteForbiddenBillAndRecord2(data.getId());
                }
            }
        }
        return r;
    }

    /**
     * 批量更新记录的已读状态
     */
    public final long updateRecordListState2(ArrayList<AccountRecord> data) {
        synchronized (dbLock) {
            long result = -1;
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // All read-state updates run in one transaction, so either every row changes or
                // none does.
                db.beginTransaction();
                for (int i = 0; i < data.size(); i++) {
                    long id = data.get(i).getId();
                    final String cmd = "update record set read_state = ?  where id = ?";
                    Object[] args = new Object[] { data.get(i).getReadState(), Long.valueOf(id) };
                    db.execSQL(cmd, args);
                }

                // The return value is 0 once the updates are marked successful and -1 if anything
                // throws.
                db.setTransactionSuccessful();
                result = 0;
                if (data != null) {
                    LinkedList<DataSyncBean> list = new LinkedList<DataSyncBean>();
                    int c = data.size();
                    for (int i = 0; i < c; i++) {
                        String sign = "";
                        try {
                            // A signing failure leaves the signature empty; the item is still
                            // queued for sync.
                            sign = RequestSigner.signMoneyItem(data.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String oid = "" + data.get(i).getId();
                        data.get(i).setSignature(sign);

                        DataSyncBean beans = new DataSyncBean();
                        beans.setAction("upd");
                        beans.setTable("record");
                        beans.setObjectId(oid);
                        beans.setType(3);
                        beans.setData(data.get(i));
                        list.add(beans);
                    }
                    // One batch of "upd" sync entries is submitted for the whole list rather than
                    // one per row.
                    DataSyncManager.getInstance();
                    DataSyncManager.submit(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context5,
                        Log.ERROR, "MyMoneyDBHelper updateRecordListState(ArrayList<MyMoneyRecordBean> data) ",
                        StackTraces.stackTraceToString(e), true);
                result = -1;
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }

            return result;
        }
    }

}
