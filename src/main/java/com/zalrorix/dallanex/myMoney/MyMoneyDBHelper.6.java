package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Every query runs while holding the static dbLock, so reads are serialized across all instances
 * of this helper. Several methods also close the database before returning.
 */
public final class MyMoneyDBHelper extends GeneralDatabaseHelper {
	/**
	 * 数据库锁
	 */
	private static final Object dbLock = new Object();
	
	//字符串比较的比较器
    private final static Comparator<String> STRING_COMPARATOR = new ReverseStringComparator();
    
    //当前的上下文
    private Context context = null;

    /**
	 * 获取账期信息
	 * @param bankId
	 * @param cardId
	 * @param cardSig
	 * @param billPeriod
	 * @param cardDueDate
	 * @return
	 */
	public final ArrayList<BillPeriod> queryBillPeriods(String bankId,String cardId,String cardSig, String billPeriod,String cardDueDate)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		// Unless an exception interrupts, the result always holds exactly two entries: index 0 is
		// the first row matching billPeriod, index 1 the first row matching cardDueDate. An entry
		// is null when its query finds no row.
		ArrayList<BillPeriod> billPeriods = new ArrayList<BillPeriod>();
		synchronized(dbLock)
		{
			db = getReadableDatabase();
			try
			{
			    //查询参数以绑定方式传入
			    ArrayList<String> args = new ArrayList<String>();
			    StringBuffer sBuffer = new StringBuffer("SELECT * FROM ");
			    sBuffer.append("bill_date WHERE (");
			    if (StringUtil.isEmpty(cardId))
			    {
			        sBuffer.append("card_signature = ? ");
			        // String.valueOf turns a null argument into the text "null", which is then
			        // bound as a literal, never as SQL NULL.
			        args.add(String.valueOf(cardSig));
			    }
			    else
			    {
			    	CardDao cardDao = CardDao.getInstance();
			    	ArrayList<String> signs = cardDao.getCardSignatures(cardId, bankId);
			        sBuffer.append("(");
			        sBuffer.append("bank_id = ? ");
			        args.add(String.valueOf(bankId));
			        sBuffer.append(" AND number = ?)");
			        args.add(String.valueOf(cardId));
			        // Each signature from CardDao widens the match with OR, giving "((bank_id = ?
			        // AND number = ?) or card_signature = ? ...)".
			        for(int i=0; i<signs.size();i++)
			        {
			        	sBuffer.append(" or card_signature = ? ");
			        	args.add(String.valueOf(signs.get(i)));
			        }
			    }
			    sBuffer.append(")");
			    // Both queries share the WHERE prefix built so far. The copy is taken before the
			    // account_period clause, so each query gets its own LIKE argument.
			    StringBuilder sBuilder = new StringBuilder(sBuffer);
			    ArrayList<String> builderArgs = new ArrayList<String>(args);
			    
			    sBuffer.append(" and account_period like ?");
			    args.add(String.valueOf(billPeriod));
			    sBuilder.append(" and account_period like ?");
			    builderArgs.add(String.valueOf(cardDueDate));
			    cur = db.rawQuery(sBuffer.toString(), args.toArray(new String[args.size()]));
			    BillPeriod data = null;
                // Only the first row of each result is used; any further matching rows are
                // ignored.
                if (cur != null && cur.moveToFirst()) {
                    data = new BillPeriod();
                    fillBillPeriodFromCursor(cur, data);
                    billPeriods.add(data);
                }
                else
                {
					billPeriods.add(data);
                }
                if (cur != null) {
                    cur.close();
                }
                cur = db.rawQuery(sBuilder.toString(), builderArgs.toArray(new String[builderArgs.size()]));
                if (cur != null && cur.moveToFirst()) {
                    data = new BillPeriod();
                    fillBillPeriodFromCursor(cur, data);
                    billPeriods.add(data);
                }
				else
				{
					billPeriods.add(data);
				}
			}
			catch (SQLException e) {
		         LogWriter.reportException(context, "MyMoneyDBHelperMyMoneyBillPeriodBean getNewBillDate(String cardId)", e);
		    } finally {
		        if (cur != null) {
		            cur.close();
		        }
		        if (db != null) {
		            db.close();
		        }
		    }
		}
		return billPeriods;
	}
	
	/*********************************************************************
	 * 获取RecordCurrencyList
	 * @param query
	 * @return
	 *********************************************************************/
	public final LinkedList<String> queryRecordCurrencyList(RecordQuery query)
	{
		// The result stays null when no rows match or the query fails; callers must check for
		// null, not only for an empty list.
		LinkedList<String> recordCurrencyList = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        String sql = "select distinct(currency) from record";
        sql = buildBillQuery(sql,query);
        sql = sql + " LIMIT -1 OFFSET -1";
	    synchronized(dbLock)
        {
            db = getReadableDatabase();  
            
            try
	        {
                cur = db.rawQuery(sql, null);
                
                // A cursor with rows is walked with do-while after moveToFirst, so the first row
                // is read before moveToNext is called.
                if(cur.getCount() > 0)
                {                       	
                	recordCurrencyList = new LinkedList<String>();
                	
                	cur.moveToFirst();
                	
                	do
                    {
            			String currency = cur.getString(cur.getColumnIndex("currency"));
                		//货币种类
            			if(!recordCurrencyList.contains(currency))
            					recordCurrencyList.add(currency);
                	}
                	while(cur.moveToNext());
                }
            }
            catch (Exception e) {
                LogWriter.logWithReport(context, 
                	6, 
                	"MyMoneyDBHelper getRecordCurrencyList(long start, long size, MyMoneyRecordFilter filter) ", 
                	StackTraces.stackTraceToString(e), 
                	true);
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        
        // Sorting happens outside the lock because the list is local to this call.
        if (recordCurrencyList != null && recordCurrencyList.size() > 0) {
            Collections.sort(recordCurrencyList, STRING_COMPARATOR);
        }
        
        return recordCurrencyList;
	}
	
	/**
     * 查询银行卡模板列表
     * 
     * @param filter
     * @return
     */
    public final LinkedList<CardTemplate> queryTemplateList(
            CardInfo filter)
    {
    	// The result is never null; it is empty when nothing matches or the query fails.
    	LinkedList<CardTemplate> templateList = new LinkedList<CardTemplate>();
        SQLiteDatabase db = null;
        Cursor cur = null;
        synchronized(dbLock)
        {
            db = getReadableDatabase();
            String sql = "select * from template";
            String strCon = "";
            boolean addWhere = true;
            //查询参数以绑定方式传入
            List<String> args = new ArrayList<String>();
            if(filter != null) 
            {
            	String bankId = filter.getBankId();
            	int cardType = filter.getCardType();
            	String status = filter.getStatus();
                //bankId
                if (!StringUtil.isEmpty(bankId)) {
                    // The first condition added gets " where ", later ones " and ". For example,
                    // bankId "x" with cardType 2 gives " where (bank_id = ?) and (card_type = ?)"
                    // with arguments ["x", "2"].
                    if (addWhere) {
                        addWhere = false;
                        strCon += " where ";
                    }
                    else
                    {
                        strCon += " and ";                                
                    }
                    strCon += "(bank_id = ?)";
                    args.add(bankId);
                }
                //cardType
                if (cardType == 2 || cardType == 1) {
                    if (addWhere) {
                        addWhere = false;
                        strCon += " where ";
                    }
                    else
                    {
                        strCon += " and ";                                
                    }
                    strCon += "(card_type = ?)";
                    args.add(String.valueOf(cardType));
                }
                //status
                if (status == "0" ||
                    status == "1") {
                    if (addWhere) {
                        addWhere = false;
                        strCon += " where ";
                    }
                    else
                    {
                        strCon += " and ";
                    }
                    strCon += "(status = ?)";
                    args.add(status);
                }
                sql = sql + strCon;
            }
            // Ordering by priority is added only when the filter carries a non-empty priority
            // value.
            if (filter != null && !StringUtil.isEmpty(filter.getPriority()))
            {
                sql += " order by priority desc";
            }
            // A negative LIMIT in SQLite means no row cap.
            sql = sql + " LIMIT -1 OFFSET -1";
            try
    	    {       	    	
                cur = db.rawQuery(sql, args.toArray(new String[args.size()]));

                if(cur.getCount() > 0)
                {                        	
                	cur.moveToFirst();
                	do
                    {
                		CardTemplate data = new CardTemplate();
                    	data.setBankId(cur.getString(cur.getColumnIndex("bank_id")));
                    	data.setCardType(cur.getInt(cur.getColumnIndex("card_type")));
                    	data.setExpression("");
                    	String  temp = cur.getString(cur.getColumnIndex("expression"));
                    	EncryptFactory ef = new EncryptFactory();
                    	String key = EncryptFactory.getKey();
                    	try {
                			temp = EncryptFactory.decrypt(key.getBytes(),
                					temp);
    					} catch (Exception e) {
    						e.printStackTrace();
    						LogWriter.logWithReport(
    								context,
    								6,
    								"MyMoneyDBHelper getTemplateAllFieldData(Cursor cursor, MyMoneyTemplateBean data) ",
    								StackTraces.stackTraceToString(e), true);
    					}
    					data.setExpression(temp);
                    	data.setId(cur.getLong(cur.getColumnIndex("id")));
                    	data.setPriority(cur.getString(cur.getColumnIndex("priority")));
                    	data.setStatus(cur.getString(cur.getColumnIndex("status")));
                    	data.setTemplateType(cur.getString(cur.getColumnIndex("template_type")));
                    	data.setVersion(cur.getString(cur.getColumnIndex("version")));
                    	data.setTransacMethod(cur.getString(cur.getColumnIndex("transac_method")));
                    	data.setMemo(cur.getString(cur.getColumnIndex("memo")));
                    	templateList.add(data);
                    }while(cur.moveToNext());
                }
            }
            catch (Exception e) {
                LogWriter.logWithReport(context, 
                        6, 
                        "MyMoneyDBHelper getTemplateDataList(long start, long size, MyMoneyTemplateFilter filter) ", 
                        StackTraces.stackTraceToString(e), 
                        true);
            } 
            finally
            {
                if (cur != null)
                {
                    cur.close();
                }
            }
        }   
	    return templateList;
	}
    
    /***************************************************************************************
     * 获取账单年月列表
     * 
     * @param query
     * @return
     ***************************************************************************************/
    public final LinkedList<String> queryBillYearMonthList(BillQuery query)
    {
        // The result is null when there are no rows or the query fails. It is empty if rows exist
        // but every date was empty or too short to cut.
        LinkedList<String> billYearMonthList = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        String sql = "select distinct(bill_date) from bill";
        sql = buildBillPeriodQuery(sql, query);
        sql = sql + " LIMIT -1 OFFSET -1";
        String formatStr="";
        if (query!=null)
        {
        	formatStr=query.getDateFormat();
        }
        // The default pattern keeps the whole yyyy-MM-dd prefix, so without a caller format each
        // distinct date is listed as is.
        if (StringUtil.isEmpty(formatStr)) {
        	formatStr="yyyy-MM-dd";
        }
        synchronized(dbLock)
        {
            db = getReadableDatabase();  
            
            try
            {
                cur = db.rawQuery(sql, null);
                
                if(cur.getCount() > 0)
                {                       	
                	cur.moveToFirst();
                	billYearMonthList = new LinkedList<String>();
                    do
                    {
                        BillRecord billData = new BillRecord();
                    
                    	billData.setBillDate(cur.getString(cur.getColumnIndex("bill_date")));
                    	String dateStr=billData.getBillDate();
           			 	if (StringUtil.isEmpty(dateStr)) {
           			 		// Inside do-while, continue jumps to the moveToNext() condition, so
           			 		// skipped rows still advance the cursor rather than looping forever.
           			 		continue;
           			 	}
               		 	String YYYYMM;
               		 	try {
               		 		// Keeps the first formatStr.length() characters of bill_date, so a
               		 		// pattern of "yyyy-MM" (7 characters) keeps 7 and the default
               		 		// "yyyy-MM-dd" keeps 10. A date shorter than the pattern throws here
               		 		// and is skipped.
               		 		YYYYMM=dateStr.substring(0,formatStr.length());
						} catch (Exception e) {
							continue;
						}
           		 		
           		 		if(!billYearMonthList.contains(YYYYMM))
           		 			billYearMonthList.add(YYYYMM);
                	}
                	while(cur.moveToNext());
                }
            }
            catch (Exception e) {
                LogWriter.logWithReport(context, 
                	6, 
                	"MyMoneyDBHelper getBillYearMonthList(long start, long size, MyMoneyBillFilter filter) ", 
                	StackTraces.stackTraceToString(e), 
                	true);
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
            if (billYearMonthList != null && billYearMonthList.size() > 0) {
                Collections.sort(billYearMonthList, STRING_COMPARATOR);
            }
        }
        return billYearMonthList;
    }
	
	/**
	 * 获取对应账期信用卡记录
	 * @param bankId
	 * @param cardNumber
	 * @param cardFrom
	 * @param billPeriod
	 * @return
	 */
	public final LinkedList<AccountRecord> queryCreditRecords(
			String bankId,String cardNumber,long cardFrom, BillPeriod billPeriod) {
		String sql;
		SQLiteDatabase db = null;
		Cursor cur = null;
		//查询参数以绑定方式传入
		List<String> args = new ArrayList<String>();
		StringBuffer sql_s = new StringBuffer("SELECT * FROM ");
		sql_s.append("record");
		
		// The three branches build different filters. For 128, the date range is ANDed with any of
		// the card's signatures; if it has none, every record in the period matches.
		if (cardFrom == 128L) {
	            List<String> cardIDs = CardDao.getInstance().getCardSignatures(cardNumber, bankId);
	            sql_s.append(" WHERE (record_date >= ? ");
	            args.add(String.valueOf(billPeriod.getStartDate()));
	            sql_s.append(" AND record_date <= ?");
	            sql_s.append(") ");
	            args.add(String.valueOf(billPeriod.getEndDate()));
				if (!cardIDs.isEmpty()) {
					int size = cardIDs.size();
					StringBuilder sBuilder = new StringBuilder();
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							sBuilder.append(" AND (");
							sBuilder.append("card_signature = ?");
						} else {
							sBuilder.append(" OR ");
							sBuilder.append("card_signature = ?");
						}
						args.add(String.valueOf(cardIDs.get(i)));
					}
					sBuilder.append(")");
					sql_s.append(sBuilder);
				}
	    }
	    else if (cardFrom == 8192L){
			List<String> cardIDs = CardDao.getInstance().getCardSignatures(cardNumber, bankId);
	    	sql_s.append(" WHERE ");
            sql_s.append("(record_date >= ? ");
            args.add(String.valueOf(billPeriod.getStartDate()));
            sql_s.append(" AND record_date");
            sql_s.append(" <= ?) ");
            args.add(String.valueOf(billPeriod.getEndDate()));
            
			if (!cardIDs.isEmpty()) {
				int size = cardIDs.size();
				StringBuilder sBuilder = new StringBuilder();
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						sBuilder.append(" AND ((");
						sBuilder.append("card_signature = ?");
					} else {
						sBuilder.append(" OR ");
						sBuilder.append("card_signature = ?");
					}
					args.add(String.valueOf(cardIDs.get(i)));
				}
				sBuilder.append(") ");
				sBuilder.append(" OR (");
				sBuilder.append("bank_id = ?");
				args.add(String.valueOf(bankId));
				sBuilder.append(" AND card_number like ?");
				// The leading % makes LIKE a suffix match, so a partial card number matches full
				// numbers ending in it.
				args.add("%" + cardNumber);
				sBuilder.append("))");
				sql_s.append(sBuilder);
			}else{
				sql_s.append(" AND (bank_id = ?");
				args.add(String.valueOf(bankId));
				sql_s.append(" AND card_number like ?)");
				args.add("%" + cardNumber);
			}
		}else{
			sql_s.append(" WHERE ");
	        sql_s.append("record_date >= ?  AND ");
	        args.add(String.valueOf(billPeriod.getStartDate()));
	        sql_s.append("record_date <= ?  AND ");
	        args.add(String.valueOf(billPeriod.getEndDate()));
	        sql_s.append("bank_id = ? AND ");
	        args.add(String.valueOf(bankId));
	        sql_s.append("card_number like ?");
	        args.add("%" + cardNumber);
		}
	    
	    
	    // Rows are ordered newest first by date, with time breaking ties within a day.
	    String dsc = " ORDER BY record_date DESC, record_time DESC";
	    
	    sql_s.append(dsc);
	
	    synchronized(dbLock)
	    {
	        db = getReadableDatabase();
	        sql = sql_s.toString();
	        LinkedList<AccountRecord> records = new LinkedList<AccountRecord>();
	        
	        try
	        {
	            cur = db.rawQuery(sql, args.toArray(new String[args.size()]));
	
	            if (cur != null) {
	                while(cur.moveToNext())
	                {
	                	AccountRecord recordBill = new AccountRecord();	
	                	fillRecordFromCursor(cur, recordBill);	                    	
	                	records.add(recordBill);
	                }
	            }
	            String stactment = billPeriod.getStatementAmount();
				if (StringUtil.isNotEmpty(stactment)) {
					// A non-numeric statement amount throws here. The catch below logs it, and the
					// records already read are still returned without the statement row.
					double stacment_consume = Double.parseDouble(stactment);
					if (stacment_consume != 0) {
						BillRecord bill = getBillByCardSig2(billPeriod.getBankId(),billPeriod.getCardSignature());
						if (bill != null) {
							AccountRecord record = new AccountRecord();
							// The sms id is used as epoch milliseconds to derive the statement
							// row's yyyy-MM-dd date.
							long smsId = getSmsIdByBillDate(billPeriod.getBankId(),
									billPeriod.getCardSignature());
							Date d = new Date(smsId);
		        			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		        			String dateString = format.format(d);

							record.setRecordDate(dateString);
							record.setBankId(bill.getBankId());
							record.setSmsId(smsId);

							record.setMerchant("本月账单");
							record.setCurrency(bill.getCurrency());
							record.setAmount(billPeriod.getStatementAmount());
							record.setOriginalAmount(billPeriod.getStatementAmount());
							record.setRemark("本月账单");
							// The synthesized statement row goes at index 0, ahead of the records,
							// which are sorted newest first.
							records.add(0, record);
						}
					}
				}
	       	}
	       	catch (Exception e) {
	            LogWriter.logWithReport(context, 
	            	6, 
	            	"MyMoneyDBHelper LinkedList<MyMoneyRecordBean> getCreditRecordDataList(String bankId, String cardNumber, long cardFrom, MyMoneyBillPeriodBean billPeriodBean, String currency) ", 
	            	StackTraces.stackTraceToString(e), 
	            	true);
	        } finally {
	            if (cur != null) {
	                cur.close();
	            }
	            if(db != null)
	            {
	            	db.close();
	            }
	        }
	        return records;
	    }
	}

	/** 
	* 查询所有账期，年份变化处插入分割线数据
	**/
	public final List<BillPeriod> openDatabase()
	{
	    SQLiteDatabase db = null;
	    Cursor cur = null;
	    List<BillPeriod> billPeriods = new ArrayList<BillPeriod>();
	    synchronized(dbLock)
	    {
	        db = getReadableDatabase();  
	        try
	        {
	            cur = db.query("bill_date", null, null, null, null, null, null);
	            String curYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	            String flag = null;
	            while(cur != null && cur.moveToNext())
	            {
	                BillPeriod period = new BillPeriod();
	                fillBillPeriodFromCursor(cur, period);
	                String billYear = period.getYear();
	                if(!curYear.equals(billYear))
	                {
	
	                    // For example, years C, A, A, B (C = current) give [C, sep, A, A, sep, B].
	                    // A year that recurs after another year gets a second separator. A null
	                    // year gets one before every such row, because flag stays null.
	                    if(flag == null || !flag.equals(billYear))
	                    {
	                        //添加分割线的数据
	                        BillPeriod separator = new BillPeriod();
	                        separator.setSeparator(true);
	                        billPeriods.add(separator);
	                        flag = period.getYear();
	                    }
	                }
	                billPeriods.add(period);
	            }
	        }
	        catch (SQLException e) {
	             LogWriter.reportException(context, 
	                     "MyMoneyDBHelperList<MyMoneyBillPeriodBean> queryAllBillPeriodList()", e);
	        } finally {
	            if (db != null) {
	                db.close();
	            }
	            if (cur != null) {
	                cur.close();
	            }
	        }
	    }
	    return billPeriods;
	}
	
	
	
	
	/**
    * 获取卡签名对应的账单及记录的sms id
    * 
    * @param cardType
    * @param cardSignature
    * @return
    */
	public final List<Long> queryBillSmsIds(int cardType, String cardSignature)
	{
	    SQLiteDatabase db = null;
	    List<Long> smsIds = new ArrayList<Long>();
	    synchronized(dbLock)
	    {
	        db = getReadableDatabase();
	        Cursor cur = null;
	        try
	        {
	            // Only for card type 1 are the bill table's sms ids collected first. Record sms
	            // ids are always appended after them, and duplicates are kept.
	            if(cardType == 1)
	            {
	                StringBuffer sBuffer = new StringBuffer();
	                sBuffer.append("SELECT ");
	                sBuffer.append("sms_id");
	                sBuffer.append(" FROM ");
	                sBuffer.append("bill WHERE ");
	                sBuffer.append("card_signature");
	                sBuffer.append(" = ?");
	                cur = db.rawQuery(sBuffer.toString(), new String[] { String.valueOf(cardSignature) });
	                if(cur != null)
	                {
	                	while(cur.moveToNext())
	                	{
	                		smsIds.add(cur.getLong(cur.getColumnIndex("sms_id")));
	                	}
	                    cur.close();
	                    // Nulling the reference stops the finally block from closing this cursor
	                    // again if the second query throws.
	                    cur = null;
	                }
	            }
	
	            StringBuffer sBuffer = new StringBuffer();
	            sBuffer.append("SELECT ");
	            sBuffer.append("sms_id");
	            sBuffer.append(" FROM ");
	            sBuffer.append("record WHERE ");
	            sBuffer.append("card_signature");
	            sBuffer.append(" = ?");
	            cur = db.rawQuery(sBuffer.toString(), new String[] { String.valueOf(cardSignature) });
	            if(cur != null)
	            {
	            	while(cur.moveToNext())
	            	{
	            		smsIds.add(cur.getLong(cur.getColumnIndex("sms_id")));
	            	}
	            }
	        }
	        catch (Exception e) {
	             LogWriter.logWithReport(context, 
	                 6, 
	                 "MyMoneyDBHelper public List<Long> getBillDataByCardSig(int cardType, String cardSig) ", 
	                 StackTraces.stackTraceToString(e), 
	                 true);
	        } finally {
	            if (cur != null) {
	                cur.close();
	            }
	            if (db != null) {
	                db.close();
	            }
	        }
	    }
	    return smsIds;
	}
}
