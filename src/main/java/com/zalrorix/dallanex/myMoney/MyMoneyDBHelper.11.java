package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.zalrorix.framework.util.StringUtil;

/**
 * 账单DBHelper
 *
 */
public final class MyMoneyDBHelper extends GeneralDatabaseHelper {

    private static final String TAG = "MyMoneyDBHelper";
    /** 数据库锁 */
    private static final Object dbLock = new Object();

    private Context context5 = null;

    /**
     * 计算指定模板下的记录与账单条数
     * @param date 模板ID
     * @return 记录与账单条数之和
     */
    public final int getUpdateCount2(ArrayList<Long> date) {
        synchronized (dbLock) {
            int result = 0;
            // A null or empty id list returns 0 without opening the database; it would otherwise
            // leave idList as "(" and the SQL "in (" would fail.
            if (date == null || date.size() == 0) {
                return result;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            Cursor secodCursor = null;
            // Builds the IN list inline from the Long ids, e.g. [3, 7, 9] becomes "(3,7,9)"; only
            // numbers are concatenated, so no arguments are bound.
            String idList = "(";
            int allcount = date.size();
            for (int i = 0; i < allcount; i++) {
                if (i != allcount - 1) {
                    idList += (String.valueOf(date.get(i)) + ",");
                } else {
                    idList += (String.valueOf(date.get(i)) + ")");
                }
            }
            try {

                int firstcount = 0;
                int secondstate = 0;
                String mysq = "select count( id ) as allsize from record where template_id in " + idList;
                // Android begins transactions in exclusive mode, so both counts below read the
                // same database state.
                db.beginTransaction();
                cursor = db.rawQuery(mysq, null);
                if (cursor != null) {
                    // A count query yields one row; the check only guards a cursor with no rows,
                    // in which case that count stays 0.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex("allsize");
                        firstcount = cursor.getInt(columnIndex);
                    }
                }
                LogWriter.log(Log.INFO, "hcl", "fircont: " + ("" + firstcount));
                String msg = "select count( id ) as billsize from bill where template_id in " + idList;
                LogWriter.log(Log.INFO, "hcl", "msg: " + msg + " mysq: " + mysq);
                secodCursor = db.rawQuery(msg, null);
                if (secodCursor != null) {
                    if (secodCursor.getCount() > 0) {
                        secodCursor.moveToFirst();
                        int columnIndex = secodCursor.getColumnIndex("billsize");
                        secondstate = secodCursor.getInt(columnIndex);
                    }
                }
                LogWriter.log(Log.INFO, "hcl", "secoundcount: " + ("" + secondstate));
                // Sum of both tables, e.g. 4 matching records and 2 matching bills give 6.
                result += (firstcount + secondstate);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.log(context5, Log.ERROR, TAG + " getUpdateCount(ArrayList<Long> data) ", StackTraces
                        .stackTraceToString(e), true);
            } finally {

                // Always ends the transaction; nothing is written, so ending it without success
                // loses no data.
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
                if (secodCursor != null) {
                    secodCursor.close();
                }
            }
            // Returns 0 if either query throws, because result is only added to after both counts
            // are read.
            return result;
        }
    }

    /**
     * 获取某场用户银行下的总账期数。
     *
     * @param cardSignature      签名
     * @param bankID    发卡银行ID
     * @param cardNumber    卡号
     * @return 账期数
     */
    public final long getBillPeriodCount(String cardSignature, String bankID, String cardNumber) {
        synchronized (dbLock) {
            long count = 0;
            StringBuffer where = new StringBuffer();
            where.append("select * from bill_date where bank_id = ?").append(" and ").append("number").append(" = ?");
            SQLiteDatabase databaseReader = getWritableDatabase();
            Cursor cursor = null;
            try {
                // The first lookup matches bill_date rows by bank_id and card number only; the
                // signature lookup below runs only when this finds nothing.
                cursor = databaseReader.rawQuery(where.toString(),
                        new String[]{String.valueOf(bankID), String.valueOf(cardNumber)});
                if (cursor != null) {
                    count = cursor.getCount();
                }
                if (count == 0) {
                    ArrayList<String> listTemp = CardDao.getInstance().getCardSignatures(cardNumber, bankID);
                    if (!listTemp.isEmpty()) {
                        int size = listTemp.size();
                        StringBuffer temp = new StringBuffer();
                        temp.append("select * from bill_date where ");
                        ArrayList<String> args = new ArrayList<String>();
                        boolean flag = false;
                        for (int i = 0; i < size; i++) {
                            // Entries equal to cardSignature are left out. When the first entry is
                            // the one left out, flag makes the next kept entry open the
                            // parenthesis, e.g. [S, A, B] with cardSignature S gives
                            // "(card_signature = ? OR card_signature = ?)" with args [A, B].
                            if (listTemp.get(i).equals(cardSignature)) {
                                if (i == 0) {
                                    flag = true;
                                }
                                continue;
                            }
                            if (i == 0) {
                                temp.append(" (card_signature = ?");
                                args.add(listTemp.get(i));
                            } else if (flag) {
                                temp.append(" (card_signature = ?");
                                args.add(listTemp.get(i));
                                flag = false;
                            } else {
                                temp.append(" OR card_signature = ?");
                                args.add(listTemp.get(i));
                            }
                        }
                        temp = temp.append(")");
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = databaseReader.rawQuery(temp.toString(), args.toArray(new String[args.size()]));
                        // The count comes from the signature query alone, replacing the earlier
                        // zero.
                        count = cursor.getCount();
                    }
                }
            } catch (Exception e) {
                LogWriter.log(context5, Log.ERROR,
                        TAG + " get bill periods by bankid and cardnumber ", StackTraces
                                .stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // This method closes the database it opened, so the next caller gets a newly
                // opened one from the helper.
                if (databaseReader != null) {
                    databaseReader.close();
                }
            }
            return count;
        }
    }

    /**
     * 根据账单id获得单条消费记录
     *
     * @param billId    账单id
     * @return 账单对象
     */
    public final AccountRecord getRecordData2(long billId) {
        synchronized (dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            AccountRecord record = null;
            Cursor cursor = null;
            try {
                cursor = db.query("record", null,
                        "id = ? "
                        , new String[]{Long.toString(billId)},
                        null, null, null);
                if (cursor != null) {
                    // Returns null when no record has this id or the query throws.
                    if (cursor.moveToFirst()) {
                        record = new AccountRecord();
                        fillRecordFromCursor(cursor, record);
                    }
                }
            } catch (Exception e) {
                LogWriter
                        .log(context5, Log.ERROR, TAG + " getRecordData(long id) ",
                                StackTraces.stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return record;
        }
    }

    /**
     * 获取支出总和与收入总和.
     *
     * @param filter 过滤器
     * @return 第一个元素为收入总和, 第二个元素为支出总和
     */
    public final LinkedList<Double> getIncomeExpenseTotals(RecordQuery filter) {

        String sql = "SELECT money, transaction_type FROM record";
        ArrayList<String> args = new ArrayList<String>();
        // The SQL and its arguments are built before taking dbLock; only the query itself runs
        // under the lock.
        if (filter != null) {
            long loadType = filter.getLoadType();
            String billDate = filter.getDate();

            if (loadType == 128L) {
                ArrayList<String> listTemp = CardDao.getInstance().getCardSignatures(filter.getCardNumber(), filter
                        .getBankId());
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT money, transaction_type FROM record").append(
                        " WHERE ");
                if (!listTemp.isEmpty()) {
                    int size = listTemp.size();
                    for (int i = 0; i < size; i++) {
                        if (StringUtil.isNotEmpty(listTemp.get(i))) {
                            if (i == 0) {
                                builder.append(" (card_signature = ?");
                            } else {
                                builder.append(" OR card_signature = ?");
                            }
                            args.add(listTemp.get(i));
                        }
                    }
                    builder.append(") ");
                    // The caller's own signature is ORed after the closing parenthesis, outside
                    // the group of signatures from CardDao.
                    if (StringUtil.isNotEmpty(filter.getCardSignature())) {
                        builder
                                .append(" OR card_signature = ?");
                        args.add(filter.getCardSignature());
                    }
                } else if (StringUtil.isNotEmpty(filter.getCardSignature())) {
                    builder.append("card_signature = ?");
                    args.add(filter.getCardSignature());
                }

                if (StringUtil.isNotEmpty(billDate)) {
                    builder.append(" AND ").append("record_date")
                            .append(" like ?");
                    // Prefix match: a date string P matches every record_date that starts with P.
                    args.add(billDate + "%");
                }

                // "allstate" and "allcome" mean no filter on that column. This code runs outside
                // the try, so a null read state or transaction type throws NullPointerException to
                // the caller.
                if (!filter.getReadState().equals("allstate")) {
                    builder.append(" AND ").append("read_state").append(
                            " = ?");
                    args.add(filter.getReadState());
                }
                if (!filter.getTransactionType().equals("allcome")) {
                    builder.append(" AND ").append("transaction_type")
                            .append(" = ?");
                    args.add(filter.getTransactionType());
                }
                //卡种类型
                if ((filter.getCardType() == 2) || (filter.getCardType() == 1)) {
                    builder.append(" AND ").append("card_type")
                            .append(" = ").append(filter.getCardType());
                }
                sql = builder.toString();
            } else if (loadType == 8192L) {
                ArrayList<String> listTemp = CardDao.getInstance().getCardSignatures(filter.getCardNumber(), filter
                        .getBankId());
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT money, transaction_type FROM record").append(
                        " WHERE ");
                if (!listTemp.isEmpty()) {
                    int size = listTemp.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            builder.append("((card_signature = ?");
                        } else {
                            builder.append(" OR card_signature = ?");
                        }
                        // String.valueOf turns a null signature into the literal "null", which is
                        // bound as text.
                        args.add(String.valueOf(listTemp.get(i)));
                    }
                    builder.append(") ");
                    builder.append(" OR (bank_id = ?");
                    args.add(String.valueOf(filter.getBankId()));
                    builder.append(" AND card_number like ?))");
                    // Suffix match on card_number, e.g. card number 1234 matches any stored number
                    // ending in 1234.
                    args.add("%" + filter.getCardNumber());
                } else {
                    builder.append("(bank_id = ?");
                    args.add(String.valueOf(filter.getBankId()));
                    builder.append(" AND card_number like ?)");
                    args.add("%" + filter.getCardNumber());
                }

                if (StringUtil.isNotEmpty(billDate)) {
                    builder.append(" AND ").append("record_date")
                            .append(" like ?");
                    args.add(billDate + "%");
                }

                if (!filter.getReadState().equals("allstate")) {
                    builder.append(" AND ").append("read_state").append(
                            " = ?");
                    args.add(filter.getReadState());
                }
                if (!filter.getTransactionType().equals("allcome")) {
                    builder.append(" AND ").append("transaction_type")
                            .append(" = ?");
                    args.add(filter.getTransactionType());
                }
                //卡种类型
                if ((filter.getCardType() == 2) || (filter.getCardType() == 1)) {
                    builder.append(" AND ").append("card_type")
                            .append(" = ").append(filter.getCardType());
                }
                sql = builder.toString();
            } else {
                // Every other load type, and every filter without a special case, uses the shared
                // bill query builder.
                sql = buildBillQuery("SELECT money, transaction_type FROM record", filter);
            }
        }
        LinkedList<Double> records;
        Cursor cursor = null;
        synchronized (dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            records = new LinkedList<Double>();
            try {
                cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
                if (cursor != null) {
                    double expense = 0;
                    double income = 0;
                    while (cursor.moveToNext()) {
                        double money = cursor.getDouble(cursor.getColumnIndex("money"));
                        String typestr = cursor.getString(cursor.getColumnIndex("transaction_type"));

                        // Any transaction_type other than "income" counts as expense. A null type
                        // throws, the error is logged, and an empty list is returned.
                        if (typestr.equals("income")) {
                            income += money;
                        } else {
                            expense += money;
                        }
                    }
                    // Order is fixed: index 0 is income and index 1 is expense. The list stays
                    // empty when the query fails, so callers must check its size before reading
                    // both values.
                    records.add(income);
                    records.add(expense);
                }
            } catch (Exception e) {
                LogWriter
                        .log(context5, Log.ERROR,
                                TAG
                                        + " getRecordDataList(long start, long size, MyMoneyRecordFilter filter) ",
                                StackTraces.stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
            return records;
        }
    }
    /**
     * 根据一个Card或Account得到其所有的MyMoneyBean数据的封装对象
     *
     * @param query 卡信息
     */
    public final List<AccountRecord> getRecordListByCard(CardBean query) {
        synchronized (dbLock) {
            List<AccountRecord> records = new ArrayList<AccountRecord>();
            SQLiteDatabase db = getWritableDatabase();
            StringBuffer sb = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            sb.append("bank_id = ").append(query.getCardNumber());
            // A non-empty note is matched against card_number and replaces the card_kind and owner
            // filters entirely.
            if (StringUtil.isNotEmpty(query.getNote())) {
                sb.append(" AND card_number = ?");
                args.add(query.getNote());
            } else {
                if (StringUtil.isNotEmpty(query.getCardKind())) {
                    sb.append(" AND card_kind = ?");
                    args.add(query.getCardKind());
                }
                if (StringUtil.isNotEmpty(query.getOwner())) {
                    sb.append(" AND owner = ?");
                    args.add(query.getOwner());
                }
            }

            Cursor cursor = null;
            try {
                cursor = db.query("record", null, sb.toString(), args.toArray(new String[args.size()]), null,
                        null, null);
                while (cursor != null && cursor.moveToNext()) {
                    AccountRecord record = new AccountRecord();
                    // The record is added before it is filled, so if filling throws, a partly
                    // filled record stays in the returned list.
                    records.add(record);
                    fillRecordFromCursor(cursor, record);

                }
            } catch (Exception e) {

                LogWriter.log(context5, Log.ERROR,
                        TAG + "List<MyMoneyRecordBean> getRecordListByLuid(String luid)", StackTraces.stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                // Closes the database after each call, as getBillPeriodCount also does.
                if (db != null) {
                    db.close();
                }

            }
            return records;
        }
    }

    /**
     * 获得所有的对账单结算日列表, 根据卡签名以及bankId
     * @param bankId 银行ID
     * @param cardNumber 卡后四位
     * @return List<String[]> 数组第一个元素代表账期, 数组第二个元素代表帐单日, 数组第三个代表还款日
     */
    public final List<String[]> getBillDateList(String bankId, String cardNumber) {

        List<String[]> billDateList = new ArrayList<String[]>();
        // The signature lookup and SQL building run before taking dbLock.
        ArrayList<String> listTemp = CardDao.getInstance().getCardSignatures(cardNumber, bankId);
        ArrayList<String> args = new ArrayList<String>();

        StringBuilder sb = new StringBuilder();
        sb.append("select ").append("account_period").append(",").append
                ("bill_date").append(",").append("repay_date");
        sb.append(" from ").append("bill_date").append(" where ");
        // Rows match any of the card's signatures or the bank_id and number pair. With no
        // signatures, only the pair is used.
        if (!listTemp.isEmpty()) {
            int size = listTemp.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    sb.append(" (").append("card_signature").append(" = ?");
                } else {
                    sb.append(" or ").append("card_signature").append(" = ?");
                }
                args.add(String.valueOf(listTemp.get(i)));
            }
            sb.append(") ");
            sb.append(" or (").append("bank_id").append(" = ?");
            // String.valueOf binds a null bankId or cardNumber as the text "null".
            args.add(String.valueOf(bankId));
            sb.append(" and ").append("number").append(" = ?)");
            args.add(String.valueOf(cardNumber));
        } else {
            sb.append(" (").append("bank_id").append(" = ?");
            args.add(String.valueOf(bankId));
            sb.append(" and ").append("number").append(" = ?)");
            args.add(String.valueOf(cardNumber));
        }
        // Highest account_period first. Each array holds account period, bill date and repay date,
        // in that order.
        sb.append(" order by ").append("account_period").append(" desc ");
        String sql = sb.toString();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        synchronized (dbLock) {
            try {
                db = getReadableDatabase();
                cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
                if (cursor != null) {
                    String[] datas;
                    while (cursor.moveToNext()) {
                        datas = new String[3];
                        datas[0] = cursor.getString(0);
                        datas[1] = cursor.getString(1);
                        datas[2] = cursor.getString(2);
                        billDateList.add(datas);
                    }
                }
            } catch (Exception e) {
                LogWriter.log(context5, Log.ERROR, TAG, " getBillCount() " + StackTraces.stackTraceToString(e),
                        true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return billDateList;
        }
    }

    /**
     * 将消费记录中的短信ID转换为短信日期
     */
    public final void updateRecordSmsIdToDate2() {
        Cursor cursor = null;
        // A new SMS helper is created on every call and is used only to look up dates by SMS id.
        SmsDatabaseHelper2 helper = new SmsDatabaseHelper2(context5);

        LinkedList<Long> smsids = new LinkedList<Long>();
        LinkedList<Long> dates = new LinkedList<Long>();

        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                cursor = db.rawQuery("select * from record", null);
                LogWriter.log(Log.WARN, "COPYDB", "start updateRecordSmsIdToDate");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        LogWriter.log(Log.WARN, "COPYDB", "start get data");
                        long[] result = new long[2];
                        result[0] = cursor.getLong(cursor.getColumnIndex("sms_id"));
                        result[1] = cursor.getLong(cursor.getColumnIndex("id"));
                        // smsids receives the record id (result[1]), not the SMS id. It is paired
                        // by position with the entry added to dates for the same row.
                        smsids.add(result[1]);
                        LogWriter.log(Log.WARN, "COPYDB", "end get data");

                        LogWriter.log(Log.WARN, "COPYDB", "start get date");
                        String date = helper.getDateById(result[0]);
                        // An empty SMS date is replaced with the current time. A non-numeric date
                        // throws NumberFormatException, which ends the loop before
                        // updateRecordDates runs, so no record is updated.
                        dates.add(StringUtil.isNotEmpty(date) ? Long.valueOf(date).longValue()
                                : System.currentTimeMillis());
                        LogWriter.log(Log.WARN, "COPYDB", "end get date");
                    } while (cursor.moveToNext());

                    LogWriter.log(Log.WARN, "COPYDB", "start update record");
                    // This check is always true at this point, because the do-while has read at
                    // least one row.
                    if (smsids.size() > 0) {
                        updateRecordDates(smsids, dates);
                    }
                    LogWriter.log(Log.WARN, "COPYDB", "end update record");
                }
                LogWriter.log(Log.WARN, "COPYDB", "end updateRecordSmsIdToDate");
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.log(context5, Log.ERROR, TAG
                        + " updateRecordSmsIdToDate() ", StackTraces
                        .stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Runs outside dbLock, and runs even when the record update above failed or was skipped.
        updateBillSmsIdToDate2();
    }
}
