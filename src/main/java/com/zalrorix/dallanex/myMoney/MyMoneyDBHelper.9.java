package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import org.zalrorix.framework.util.StringUtil;

public final class MyMoneyDBHelper extends GeneralDatabaseHelper{
    /**
     * Static, so every helper instance shares one lock and database access is serialized across
     * all of them.
     */
    private static final Object dbLock = new Object();
    private Context context5 = null;
    private static final Comparator<String> STRING_COMPARATOR = new ReverseStringComparator();

    public final BillRecord obtainBillBean2(CardBean cardBean, String billDate) {
        BillRecord billBean = null;
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append("bill");
        ArrayList<String> args = new ArrayList<String>();
        sql.append(" WHERE bill_date = ? ");
        args.add(String.valueOf(billDate));
        if(StringUtil.isNotEmpty(cardBean.getIssuer())){
            // bank_id is bound to getCardNumber() and card_number to getNote(), the same pairing
            // used in getLatestRecordByCard.
            sql.append(" AND ((bank_id = ?");
            args.add(String.valueOf(cardBean.getCardNumber()));
            sql.append(" AND card_number = ?) ");
            args.add(String.valueOf(cardBean.getNote()));
            int from = cardBean.getFrom();
            // For from 8192 or 128, rows carrying any of the card's signatures also match. With
            // two signatures the clause reads "AND ((bank_id = ? AND card_number = ?) OR
            // (card_signature = ? OR card_signature = ?))".
            if(from == 8192||from == 128){
                CardDao.getInstance();
				ArrayList<String> cards = CardDao.getCardSignatures(cardBean.getNote(), cardBean.getCardNumber());
				int len = cards.size();
				// With no signatures no OR group is added, and the outer parenthesis closed below
				// still balances.
				if(len > 0){
					for(int i = 0; i < len; i++){
						if(i == 0){
							sql.append(" OR (card_signature = ?");
							args.add(cards.get(i));
						}else{
							sql.append(" OR card_signature = ?");
							args.add(cards.get(i));
						}
					}
					sql.append(")");
				}
            }
            sql.append(")");
        }else{
            sql.append(" AND card_signature = ?");
            args.add(String.valueOf(cardBean.getCardSignature()));
        }
        
        synchronized(dbLock){
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor =null;
            try {
                cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                if(cursor!=null){
                    // Only the first matching row is used. null is returned when nothing matches
                    // or the query fails.
                    while(cursor.moveToNext()){
                        billBean = new BillRecord();
                        fillBillFromCursor(cursor, billBean);
                        break;
                    }
                }
            } catch (Exception e) {
                LogWriter.logWithReport(context5, Log.ERROR, 
                        "MyMoneyDBHelper public MyMoneyBillBean obtainBillBean(CardBean cardBean, String billDate) ", 
                        StackTraces.stackTraceToString(e), true);
            }finally{
                if(cursor != null){
                   cursor.close();
                }
                if(db != null){
                    db.close();
                }
            }
        }
        return billBean;
    }
    
    public final BillPeriod getNewBillDate2(String bank_id, String cardNumber, String cardSignature) {
        BillPeriod billDateBean = null;
        ArrayList<String> args = new ArrayList<String>();
        StringBuffer sql = new StringBuffer("SELECT * FROM ");
        sql.append("bill_date WHERE ");
        
        // The getCardSignatures arguments here are (cardNumber, bank_id). Each placeholder must be
        // followed by its args.add in the same order, because binding is positional.
        if(StringUtil.isEmpty(cardNumber) == false){
            CardDao.getInstance();
			ArrayList<String> cards = CardDao.getCardSignatures(cardNumber, bank_id);
			sql.append("(");
            sql.append("bank_id = ? ");
            args.add(String.valueOf(bank_id));
            sql.append(" AND number = ?)");
            args.add(cardNumber);
            int len = cards.size();
            if(cards != null && len != 0){
            	for(int i = 0; i < len; i++){
            		if(i == 0){
            			sql.append(" OR (card_signature = ? ");
            			args.add(cards.get(i));
            		}else{
            			sql.append(" OR card_signature = ? ");
            			args.add(cards.get(i));
            		}
            	}
            	sql.append(")");
            }
        }else{
            sql.append("card_signature = ? ");
            args.add(String.valueOf(cardSignature));
        }
        sql.append(" ORDER BY account_period DESC ");
        
        synchronized(dbLock){
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor =null;
            try {
                cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                if(cursor!=null){
                    while(cursor.moveToNext()){
                        billDateBean = new BillPeriod();
                        fillBillPeriodFromCursor(cursor, billDateBean);
                        
                        int curDay = 0;
                        // The day is the text after the last '-' in the bill date, so a value
                        // ending in "-05" gives curDay 5. A non-numeric day throws
                        // NumberFormatException, which is not caught below.
                        String strCurDay = billDateBean.getBillDate().substring(billDateBean.getBillDate().lastIndexOf("-")+1);
                        curDay = Integer.parseInt(strCurDay);
                        String strPaymentDay = billDateBean.getRepayDate();
                        String date = strPaymentDay.substring(strPaymentDay.lastIndexOf("-")+1);
                        // An empty repay day falls back to 20.
                        int paymentDay = date.equals("")?20:Integer.parseInt(date);
                        String acountPeriod = billDateBean.getBillPeriod();
                        String billMonth = DateUtil.getPeriodMonth(curDay);
                        
                        // The countMonths result minus one must be positive, and daysFromToday
                        // must be positive, before a newer period is looked up.
                        int countMonth = DateUtil.countMonths(billMonth, acountPeriod)
                            - 1;
                        if (countMonth > 0) {
                            if(DateUtil.daysFromToday(billDateBean.getBillDate())>0){
                                billDateBean = getNewBillPeriod(bank_id, cardNumber,
                                        cardSignature, billMonth);
                            }
                        }
                        // Reached when getNewBillPeriod found nothing. A period for billMonth is
                        // built from this row's days and inserted while dbLock is still held. Java
                        // monitors are reentrant, so a nested lock on dbLock in the callee would
                        // not block.
                        if(billDateBean == null){
                            billDateBean = new BillPeriod(cardSignature, 
                                    billMonth+"-"+AppState.tabIndex, curDay, paymentDay);
                            billDateBean.setRemark(bank_id);
                            billDateBean.setNextPeriod(cardNumber);
                            insertBillPeriod(billDateBean);
                        }
                        // Rows are ordered by account_period DESC, so only the latest period is
                        // examined.
                        break;
                    }
                }
            } catch (SQLException e) {
                LogWriter.reportException(context5, "MyMoneyDBHelper" +
                        "MyMoneyBillPeriodBean getNewBillDate(String cardId)", e);
            }finally{
                if(cursor != null){
                   cursor.close();
                }
                if(db != null){
                    db.close();
                }
            }
        }
        return billDateBean;
    }
    
    /**
     * Returns the newest record with card_type 2, ordered by record_date and then record_time, or
     * null if there is none or the query fails.
     */
    public final AccountRecord getLatestRecordByCard(CardBean cardBean) {
        AccountRecord latestDataDetailBean = null;
        Cursor cursor = null;
        synchronized (dbLock) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    //仅查询 card_type == 2 的最新一条记录
                    StringBuffer sql = new StringBuffer();
                    ArrayList<String> args = new ArrayList<String>();
                    String cardNumber = cardBean.getNote();
                    String cardSignatrue = cardBean.getCardSignature();
                    String bankId = cardBean.getCardNumber();
                    int from = cardBean.getFrom();
                    
                    if(StringUtil.isNotEmpty(cardNumber))
                    {
                        if(from == 8192 || from == 128){
                            CardDao.getInstance();
    						ArrayList<String> cards = CardDao.getCardSignatures(cardNumber, bankId);
    						sql.append("SELECT * FROM ").append("record");
                            sql.append(" WHERE ((");
                            sql.append("card_number = ? AND ");
                            args.add(cardNumber);
                            sql.append("bank_id = ?) ");
                            args.add(String.valueOf(bankId));
                            // An empty signature list leaves only the card_number and bank_id
                            // condition inside the outer parentheses.
                            if(cards != null&& cards.isEmpty() == false){
                                int len = cards.size();
                            	for(int i = 0; i < len; i++){
            						if(i == 0){
            							sql.append(" OR (card_signature = ? ");
            							args.add(cards.get(i));
            						}else{
            							sql.append(" OR card_signature = ? ");
            							args.add(cards.get(i));
            						}
            					}
            					sql.append(") ");
                            }
                            sql.append(")").append(" AND card_type = 2");
                            sql.append(" ORDER BY record_date DESC, ");
                            sql.append("record_time DESC LIMIT 1");
                            
                            cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                            if(cursor!=null){
                                // LIMIT 1 means this loop runs at most once even without a break.
                                while(cursor.moveToNext()){
                                    latestDataDetailBean = new AccountRecord();
                                    fillRecordFromCursor(cursor, latestDataDetailBean);
                                }
                            }
                        }else{
                            sql.append("SELECT * FROM ").append("record");
                            sql.append(" WHERE ");
                            sql.append("card_number = ? AND ");
                            args.add(cardNumber);
                            sql.append("bank_id = ?");
                            args.add(String.valueOf(bankId));
                            sql.append(" AND card_type = 2");
                            sql.append(" ORDER BY record_date DESC, ");
                            sql.append("record_time DESC LIMIT 1");
                                
                            cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                            if(cursor!=null){
                                while(cursor.moveToNext()){
                                    latestDataDetailBean = new AccountRecord();
                                    fillRecordFromCursor(cursor, latestDataDetailBean);
                                    break;
                                }
                            }
                        }
                    }else{
                        sql.append("SELECT * FROM ").append("record");
                        sql.append(" WHERE ");
                        sql.append("card_signature = ?");
                        args.add(String.valueOf(cardSignatrue));
                        sql.append(" AND card_type = 2");
                        sql.append(" ORDER BY record_date DESC, ");
                        sql.append("record_time DESC LIMIT 1");
                            
                        cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                        if(cursor!=null){
                            while(cursor.moveToNext()){
                                latestDataDetailBean = new AccountRecord();
                                fillRecordFromCursor(cursor, latestDataDetailBean);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogWriter.logWithReport(context5, Log.ERROR, 
                            "MyMoneyDBHelper public MyMoneyRecordBean getLatestRecordByCardBean(CardBean cardBean) ", 
                            StackTraces.stackTraceToString(e), true);
                }finally{
                    if(cursor != null){
                        cursor.close();
                    }
                    if(db != null){
                        db.close();
                    }
                }
        }
        return latestDataDetailBean;
    }
    
    
    /**
     * Runs one query per template id inside a transaction and collects every version found, in
     * input order. Ids with no row add nothing, and empty input returns an empty list.
     */
    public final ArrayList<String> getVersionList2(
            ArrayList<CardTemplate> data) {
        synchronized (dbLock) {
            ArrayList<String> templateNameList = new ArrayList<String>(3);
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                db.beginTransaction();

                for (CardTemplate bean : data) {
                    cursor = db.rawQuery(
                            "select version from template where id = ? ",
                            new String[] { String.valueOf(bean.getId()) });
                    if (cursor != null&&cursor.getCount()>0) {
                        cursor.moveToFirst();

                        do {
                            templateNameList.add(cursor.getString(cursor
                                    .getColumnIndex("version")));
                        } while (cursor.moveToNext());
                    }
                    // Each cursor is closed before the next query, so finally only has to close
                    // the last one.
                    cursor.close();
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(context5, Log.ERROR, 
                        "MyMoneyDBHelper getVersionList(ArrayList<MyMoneyTemplateBean> data) ", 
                        StackTraces.stackTraceToString(e), true);
            }finally {
                // Runs on success and on failure, so the transaction begun above never stays open.
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
            return templateNameList;
        }
    }

    public final LinkedList<String> getRecordYearMonthList2(RecordQuery filter) {
        LinkedList<String> recordYearMonthTemList = null;
        String billCondition = "";
        ArrayList<String> args = new ArrayList<String>();
        if(filter != null) {
	        long t = filter.getStartTime();
        	String condition = filter.getAccount();
        	// getStartTime() selects the query shape: 128 and 8192 match by card signature, and
        	// any other value goes through buildBillQuery.
        	if(t == 128L) {
        		CardDao.getInstance();
				ArrayList<String> cards = CardDao.getCardSignatures(filter.getPeriod(), filter.getCategory());
        		StringBuilder sb = new StringBuilder();
        		// With signatures, rows must carry one of them and may also be narrowed by the
        		// date prefix. With none, only the date prefix filters.
        		if(cards.isEmpty() == false){
        			sb.append("SELECT ").append("record_date FROM record").append(" where ");
    				int len = cards.size();
    				for(int i = 0; i < len; i++){
    					if(i == 0){
    						sb.append(" (card_signature = ?");
    						args.add(cards.get(i));
    					}else{
    						sb.append(" or card_signature = ?");
    						args.add(cards.get(i));
    					}
    				}
    				sb.append(") ");
                    if(StringUtil.isNotEmpty(condition)){
                        sb.append(" and record_date like ?");
                        args.add(condition + "%");
                    }
        		}else if(StringUtil.isNotEmpty(condition)){
        		    sb.append("SELECT ").append("record_date FROM record").append(" where ");
        			sb.append("record_date like ?");
        			args.add(condition + "%");
        		}
        		billCondition = sb.toString();
        	} else if(t == 8192L){
        		CardDao.getInstance();
				ArrayList<String> cards = CardDao.getCardSignatures(filter.getPeriod(), filter.getCategory());
        		StringBuilder sb = new StringBuilder();
        		sb.append("SELECT ").append("record_date FROM record").append(" where ");
				if(cards.isEmpty() == false){
					int len = cards.size();
					for(int i = 0; i < len; i++){
						if(i == 0){
							sb.append(" ((card_signature = ?");
							args.add(cards.get(i));
						}else{
							sb.append(" or card_signature = ?");
							args.add(cards.get(i));
						}
					}
					sb.append(") ");

					// In mode 8192, rows also match on bank_id plus a card_number ending with
					// getPeriod(), since the pattern is "%" followed by that value.
					sb.append(" or (bank_id = ?");
					args.add(String.valueOf(filter.getCategory()));
					sb.append(" and card_number like ?))");
					args.add("%" + filter.getPeriod());
				}else{
				    sb.append(" (bank_id = ?");
				    args.add(String.valueOf(filter.getCategory()));
					sb.append(" and card_number like ?)");
					args.add("%" + filter.getPeriod());
				}
				// This date condition is ANDed after the whole card clause. It is wrapped in
				// parentheses only in the branch with signatures.
				if(StringUtil.isNotEmpty(condition)){
                    sb.append(" and record_date like ?");
                    args.add(condition + "%");
                }
				billCondition = sb.toString();
        		
        	} else {
        		billCondition = buildBillQuery("SELECT record_date FROM record", filter);
        	}
        }
        // LIMIT -1 OFFSET -1 leaves the result unbounded in SQLite: a negative limit means no
        // limit and a negative offset acts as zero, so every matching row is read.
        String sql = billCondition + " LIMIT " + -1+ " OFFSET " + -1; 
        String condition = "";
        if(filter!= null){
            condition = filter.getAccount();
        }
        // Only the length of condition is used below, to cut each record_date. The "yyyy-MM"
        // default gives 7 characters, so dates are grouped by year and month. A 4-character
        // account prefix groups them by its first 4 characters instead.
        if(StringUtil.isEmpty(condition)){
            condition = "yyyy-MM";
        }
        synchronized (dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
                if (cursor != null) {
                    // The list is null when filter building or the query failed, and empty when no
                    // rows matched.
                    recordYearMonthTemList = new LinkedList<String>();
                    while (cursor.moveToNext()) {
                        String date = cursor.getString(cursor
                                .getColumnIndex("record_date"));
                        String tempDate = "";
                        try {
                            tempDate = date.substring(0, condition.length());
                        } catch (Exception e) {
                            continue;
                        }
                        // This keeps each prefix once, in first-seen order. The sort at the end
                        // sets the final order.
                        if(!recordYearMonthTemList.contains(tempDate)) {
                            recordYearMonthTemList.add(tempDate);
                        }
                    }
                }
            }catch (Exception e) {
                LogWriter.logWithReport(context5, Log.ERROR, 
                        "MyMoneyDBHelper getRecordYearMonthList(long start, long size, MyMoneyRecordFilter filter) sql + " + sql, 
                        StackTraces.stackTraceToString(e), true);
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        
        if (recordYearMonthTemList != null && recordYearMonthTemList.size() > 0) {
            // Sorted with the shared STRING_COMPARATOR after deduplication.
            Collections.sort(recordYearMonthTemList, STRING_COMPARATOR);
        }
        return recordYearMonthTemList;
    }

}
