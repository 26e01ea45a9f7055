package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.BillSummary;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class MyMoneyDBHelper extends GeneralDatabaseHelper {

	/**
	 * The lock is static, so every instance serializes its database work on this one monitor.
	 * Methods that close the database rely on this so that no other method is mid-query when close
	 * runs.
	 */
	private static final Object dbLock = new Object();
	
    private static final Comparator<BillRecord> BILL_COMPARATOR = new ReverseBillComparator();
    private Context context5 = null;
    
    /**
     * 修改bill_date
     */
	public void updateBillDateSignature(String oldSignature, String newSignature){
		// Every bill_date row with the old signature is rewritten. Rows with other signatures are
		// untouched, and a failure is only printed.
		synchronized(dbLock){
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues cv = new ContentValues();
				cv.put("card_signature", newSignature);
				
				StringBuffer sb = new StringBuffer();
				sb.append("card_signature = "); 
				sb.append("? ");
				
				db.update("bill_date", cv, sb.toString(), new String[]{oldSignature});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null){
					db.close();
				}
			}
		}
	}
	
	/**
	 * 删除无账单周期
	 */
	public void deleteNoBillPeriods(String cardSignature, String startDate, String endDate){
		// This read happens before dbLock is taken here, so the list reflects the table as it was
		// before this method holds the lock.
		List<BillPeriod> billPeriods = getBillPeriods(cardSignature, startDate, endDate);
		StringBuffer sb = new StringBuffer();
		sb.append("select * from bill_date");
		sb.append(" where card_signature");
		sb.append(" = ?");
		synchronized(dbLock){
			SQLiteDatabase db = getWritableDatabase();
			try {
				Cursor cursor = db.rawQuery(sb.toString(), new String[]{ cardSignature });
				while (cursor != null && cursor.moveToNext()){
					String currentErBalance = String.valueOf(cursor.getDouble(cursor.getColumnIndex("current_balance")));
					String currentUsdBalance = cursor.getString(cursor.getColumnIndex("current_balance_dollar"));
					String accountPeriod = cursor.getString(cursor.getColumnIndex("account_period"));
					// Both branches delete: zero balances drop only this card's period, otherwise
					// the same period is dropped for every card returned by getBillPeriods. A null
					// or non-numeric dollar balance makes parseDouble throw, which ends the loop
					// with only a log entry. Rows already deleted stay deleted because no
					// transaction wraps the loop.
					if (Double.parseDouble(currentErBalance) == 0 && Double.parseDouble(currentUsdBalance) == 0.00){
						// 余额均为零, 删除该账单周期
						String sql = "delete from bill_date where card_signature = ? and account_period = ?";
						db.execSQL(sql, new Object[]{ cardSignature, accountPeriod });
					} else {
						// 删除列表中各卡的同一账单周期
						Iterator<BillPeriod> iter = billPeriods.iterator();
						while (iter.hasNext()){
							String sql = "delete from bill_date where card_signature = ? and account_period = ?";
							// Each listed card is paired with the account_period of the current
							// cursor row, not with its own period.
							db.execSQL(sql, new Object[]{ iter.next().getCardSignature(), accountPeriod });
						}
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context5, 6, "MyMoneyDBHelper deleteNoBillPeriod delete bill period error ", StackTraces.stackTraceToString(e), true);
			} finally {
				if (db != null){
					db.close();
				}
			}
		}
	}
	
	/**
	 * 先查询record表, 没有查到时查询bill表
	 * @return String[] 0 templateId  1 transactionType 2 version 3 id 4 billDate
	 */
	public String[] getRecordType2(long id) {
		// id is a long, so concatenating it cannot change the shape of the SQL.
		String recordWhereClause = "select * from record where sms_id = " + id;
		String billWhereClause = "select * from bill where sms_id = " + id;
		// Every slot stays empty when neither table has the sms_id or a query fails, so callers
		// must treat "" as not found.
		String[] typeResult = new String[]{
				"", "", "", "", ""
		};
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			try {
				// Both lookups run in one transaction so they see the same state. On an exception
				// it is not marked successful and endTransaction rolls back, which only affects
				// reads here.
				db.beginTransaction();
				cursor = db.rawQuery(recordWhereClause, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					typeResult[0] = String.valueOf(cursor.getInt(cursor.getColumnIndex("template_id")));
					typeResult[1] =  cursor.getString(cursor.getColumnIndex("transaction_type"));
					typeResult[2] = cursor.getString(cursor.getColumnIndex("version"));
					typeResult[3] = String.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
					// Only bill hits carry a bill date, so a record hit leaves slot 4 empty.
					typeResult[4] = "";
				} else {
					// The record cursor is closed here because the variable is reused for the bill
					// query and the finally block only sees the last cursor.
					if (cursor != null) {
						cursor.close();
					}
					cursor = db.rawQuery(billWhereClause, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						typeResult[0] = String.valueOf(cursor.getInt(cursor.getColumnIndex("template_id")));
						typeResult[1] = "zd";
						typeResult[2] = cursor.getString(cursor.getColumnIndex("version"));
						typeResult[3] = String.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
						typeResult[4] = cursor.getString(cursor.getColumnIndex("bill_date"));
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter.logWithReport(context5, 6, "MyMoneyDBHelper getRecordType(long id) ", StackTraces.stackTraceToString(e), true);
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return typeResult;
	}
	/**
	 * 获取Record表记录总数
	 */
	public int getRecordCount2(){
		int recordCount = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		synchronized(dbLock){
			try {
				db = getReadableDatabase();
				String recordSql = "select * from record";
				cursor = db.rawQuery(recordSql, null);
				// Counts by materializing every row of record. Returns 0 when the query fails.
				recordCount = cursor.getCount();
			} catch (Exception e) {
				LogWriter.logWithReport(context5, 6, "MyMoneyDBHelper", " getRecordCount() " + StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null){
					cursor.close();
				}
				if (db != null){
					db.close();
				}
			}
		}
		return recordCount;
	}
	
	/**
	 * 更新指定收支记录备注
	 */
	public void updateRecordComment(String id, String comment){
		synchronized (dbLock){
			SQLiteDatabase db = getReadableDatabase();
			int row = 0;
			try {
				ContentValues values = new ContentValues();
				values.put("comment", comment);
				
				row = db.update("record", values,
						"id = ? ",
						new String[]{ id });
			} catch (Exception e) {
				LogWriter.reportException(context5, "MyMoneyDBHelper public void updateComment(String recordId, String comment)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			
			// Sync work happens only when the update changed a row, so an unknown id pushes
			// nothing. The calls that follow run while dbLock is still held; Java monitors are
			// reentrant, so nested locking on dbLock by them does not deadlock.
			if (row > 0){
				// The record is re-read after the update so the pushed and queued copy carries the
				// new comment.
				AccountRecord record = getRecordById2(id);
				pushRecordToCloud(record);
				syncRecord(record, "upd");
				pushRecordToCloud(record);
			}
		}
	}
	/**
	 * 按卡汇总本月及累计的收入和支出
	 */
	public LinkedList<BillSummary> getRecordDataList2(){
		LinkedList<BillSummary> recordList = new LinkedList<BillSummary>();
		synchronized(dbLock){
			SQLiteDatabase db = getReadableDatabase();

			// The month comes from the device clock and default time zone at call time. Only
			// record_date values that start with the year-month in this form match the LIKE
			// prefix.
			String currentTime = new SimpleDateFormat("yyyy-MM").format(new Date());
			StringBuffer currentIncomeString = new StringBuffer();
			// bank_id and read_state are not grouped, so SQLite takes each from one row of the
			// card_number/card_signature group.
			currentIncomeString.append("SELECT bank_id, ");
			currentIncomeString.append("card_number, ");
			currentIncomeString.append("card_signature, ");
			currentIncomeString.append("read_state, ");
			currentIncomeString.append(" SUM(money) AS money FROM ");
			currentIncomeString.append("record WHERE ");
			currentIncomeString.append("transaction_type = 'income' AND ");
			currentIncomeString.append("record_date LIKE '" + currentTime + "%' GROUP BY ");
			currentIncomeString.append("card_number, ");
			currentIncomeString.append("card_signature");

			StringBuffer currentOutString = new StringBuffer();
			currentOutString.append("SELECT bank_id, ");
			currentOutString.append("card_number, ");
			currentOutString.append("card_signature, ");
			currentOutString.append("read_state, ");
			currentOutString.append(" SUM(money) AS money FROM ");
			currentOutString.append("record WHERE ");
			currentOutString.append("transaction_type = 'outcome' AND ");
			currentOutString.append("record_date LIKE '" + currentTime + "%' GROUP BY ");
			currentOutString.append("card_number, ");
			currentOutString.append("card_signature");
			
			StringBuffer totalIncomeString = new StringBuffer();
			totalIncomeString.append("SELECT bank_id, ");
			totalIncomeString.append("card_number, ");
			totalIncomeString.append("card_signature, ");
			totalIncomeString.append("read_state, ");
			totalIncomeString.append(" SUM(money) AS money FROM ");
			totalIncomeString.append("record WHERE ");
			totalIncomeString.append("transaction_type = 'income' GROUP BY ");
			totalIncomeString.append("card_number, ");
			totalIncomeString.append("card_signature");

			StringBuffer totalOutString = new StringBuffer();
			totalOutString.append("SELECT bank_id, ");
			totalOutString.append("card_number, ");
			totalOutString.append("card_signature, ");
			totalOutString.append("read_state, ");
			totalOutString.append(" SUM(money) AS money FROM ");
			totalOutString.append("record WHERE ");
			totalOutString.append("transaction_type = 'outcome' GROUP BY ");
			totalOutString.append("card_number, ");
			totalOutString.append("card_signature");
			Cursor resultsSet = null;
			// Any exception stops the merge and the summaries collected so far are still returned.
			try{
				// ~月份收入
				resultsSet = db.rawQuery(currentIncomeString.toString(), null);
				
				if (resultsSet != null){
					while (resultsSet.moveToNext()) {
						// 金额
						double money = resultsSet.getDouble(resultsSet.getColumnIndex("money"));
						// 卡号
						String cardNumber = resultsSet.getString(resultsSet.getColumnIndex("card_number"));
						// 卡签名
						String cardSignature = resultsSet.getString(resultsSet.getColumnIndex("card_signature"));
						
						BillSummary billSummary = new BillSummary();
						boolean isFound = false;
						// 将查询结果与 recordList 中的数据做比较, 累加到所有符合条件的对象
						Iterator<BillSummary> iter = recordList.iterator();
						while (iter.hasNext()){
							BillSummary object = iter.next();
		                	// 根据卡号查找
		                	if (StringUtil.isNotEmpty(cardNumber) && object.getCardNumber().equals(cardNumber)){
		                		object.setMonthIncome(object.getMonthIncome() + money);
		                		isFound = true;
		                	} else if (object.getCardSignature().equals(cardSignature)){
	                			object.setMonthIncome(object.getMonthIncome() + money);
	                			isFound = true;
	                		}
						}
						// 集合中不存在符合条件的对象, 
						if (!isFound){
		                	billSummary.setBankId(resultsSet.getInt(resultsSet.getColumnIndex("bank_id")));
		                	billSummary.setCardNumber(cardNumber);
		                	billSummary.setCardSignature(cardSignature);
		                	billSummary.setMonthIncome(money);
		                	billSummary.setReadState(resultsSet.getString(resultsSet.getColumnIndex("read_state")));;
		                	recordList.add(billSummary);
		                }
					}
					// The cursor is closed and cleared before the next query reuses the variable,
					// since the finally block only closes the last one.
					resultsSet.close();
					resultsSet = null;
				}
				// ~月份支出
				resultsSet = db.rawQuery(currentOutString.toString(), null);
				
				if (resultsSet != null){
					while (resultsSet.moveToNext()) {
						String cardSignature = resultsSet.getString(resultsSet.getColumnIndex("card_signature"));
						double money = resultsSet.getDouble(resultsSet.getColumnIndex("money"));
						String cardNumber = resultsSet.getString(resultsSet.getColumnIndex("card_number"));
						
						boolean isFound = false;
						// 将查询结果与 recordList 中的数据做比较, 累加到所有符合条件的对象
						Iterator<BillSummary> iter = recordList.iterator();
						while (iter.hasNext()){
							BillSummary object = iter.next();
		                	// 根据卡号查找
		                	if (StringUtil.isNotEmpty(cardNumber) && object.getCardNumber().equals(cardNumber)){
		                		// 累加 ~月份支出
		                		object.setMonthOutcome(object.getMonthOutcome() + money); 
		                		isFound = true;
		                	}else if (object.getCardSignature().equals(cardSignature)){
	                			// 累加 ~月份支出
	                			object.setMonthOutcome(object.getMonthOutcome() + money);
	                			isFound = true;
		                	}
		                }
					
						// 集合中不存在符合条件的对象, 
						if (!isFound){
							BillSummary object = new BillSummary();
							object.setBankId(resultsSet.getInt(resultsSet.getColumnIndex("bank_id")));
							object.setCardNumber(cardNumber);
							object.setReadState(resultsSet.getString(resultsSet.getColumnIndex("read_state")));
		                	// 卡签名
		                	object.setCardSignature(cardSignature);
		                	// ~月份支出
		                	object.setMonthOutcome(money);
		                	// 添加
		                	recordList.add(object);
		                }
					}
					resultsSet.close();
					resultsSet = null;
				}
				// ~总收入
				resultsSet = db.rawQuery(totalIncomeString.toString(), null);
		        	
				if (resultsSet != null){
					while (resultsSet.moveToNext()) {
						String cardSignature = resultsSet.getString(resultsSet.getColumnIndex("card_signature"));
						double money = resultsSet.getDouble(resultsSet.getColumnIndex("money"));
						String cardNumber = resultsSet.getString(resultsSet.getColumnIndex("card_number"));
						boolean isFound = false;
						// 将查询结果与 recordList 中的数据做比较, 累加到所有符合条件的对象
						Iterator<BillSummary> iter = recordList.iterator();
						while (iter.hasNext()){
							BillSummary object = iter.next();
		                	// 根据卡号查找
		                	if (StringUtil.isNotEmpty(cardNumber) && object.getCardNumber().equals(cardNumber)){
		                		// 累加~总收入
		                		object.setTotalIncome(object.getTotalIncome() + money); 
		                		isFound = true;
		                	}else if (object.getCardSignature().equals(cardSignature)){
	                			// 累加 ~总收入
	                			object.setTotalIncome(object.getTotalIncome() + money);
	                			isFound = true;
		                	}
		                }
						
						// 集合中不存在符合条件的对象, 
						if (!isFound){
							BillSummary object = new BillSummary();
							object.setBankId(resultsSet.getInt(resultsSet.getColumnIndex("bank_id")));
							object.setCardNumber(cardNumber);
							object.setReadState(resultsSet.getString(resultsSet.getColumnIndex("read_state")));
		                	// 卡签名
		                	object.setCardSignature(cardSignature);
		                	object.setTotalIncome(money);
		                	// 添加
		                	recordList.add(object);
		                }
						
					}
					resultsSet.close();
					resultsSet = null;
				}
				// ~总支出
				resultsSet = db.rawQuery(totalOutString.toString(), null);
				if (resultsSet != null){
					while (resultsSet.moveToNext()) {
						String cardSignature = resultsSet.getString(resultsSet.getColumnIndex("card_signature"));
						double money = resultsSet.getDouble(resultsSet.getColumnIndex("money"));
						String cardNumber = resultsSet.getString(resultsSet.getColumnIndex("card_number"));
						boolean isFound = false;
						// 将查询结果与 recordList 中的数据做比较, 累加到所有符合条件的对象
						Iterator<BillSummary> iter = recordList.iterator();
						while (iter.hasNext()){
							BillSummary object = iter.next();
		                	// 根据卡号查找
		                	if (StringUtil.isNotEmpty(cardNumber) && object.getCardNumber().equals(cardNumber)){
		                		// 累加 ~总支出
		                		object.setTotalOutcome(object.getTotalOutcome() + money); 
		                		isFound = true;
		                	}else if (object.getCardSignature().equals(cardSignature)){
	                			// 累加 ~总支出
	                			object.setTotalOutcome(object.getTotalOutcome() + money);
	                			isFound = true;
		                	}
		                }
						
						// 集合中不存在符合条件的对象, 
						if (!isFound){
							BillSummary object = new BillSummary();
							object.setBankId(resultsSet.getInt(resultsSet.getColumnIndex("bank_id")));
							object.setCardNumber(cardNumber);
							object.setReadState(resultsSet.getString(resultsSet.getColumnIndex("read_state")));
		                	// 卡签名
		                	object.setCardSignature(cardSignature);
		                	object.setTotalOutcome(money);
		                	// 添加
		                	recordList.add(object);
		                }
					}
				}
			}catch(Exception e){
				LogWriter.logWithReport(context5, 6, "MyMoneyDBHelper public LinkedList<MyMoneyBean> getRecordDataList() ", StackTraces.stackTraceToString(e), true);
			}finally{
				if (resultsSet != null){
					resultsSet.close();
				}
			}
		}
		return recordList;
	}
	

	
	/**
	 * 更新指定信用卡账单备注
	 */
	public void updateBillComment2(String id, String comment){
		synchronized (dbLock){
			SQLiteDatabase db = getReadableDatabase();
			int row = 0;
			try {
				ContentValues values = new ContentValues();
				values.put("comment", comment);
				
				row = db.update("bill", values,
						"id = ? ",
						new String[]{ id });
			} catch (Exception e) {
				LogWriter.reportException(context5, "MyMoneyDBHelper public void updateBillComment(String billId, String comment)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			
			if (row > 0){
				// The bill is re-read after the update so the queued sync entry carries the new
				// comment.
				BillRecord bill = getBillById2(id);
				getRecordListByCard(bill);
				DataSyncBean dataSyncBean = new DataSyncBean();
				dataSyncBean.setOperation("upd");
		        dataSyncBean.setTableName("bill");
		        dataSyncBean.setRecordId("" + bill.getId());
		        // The sync entry asks for an update of this bill row, identified by its id.
		        dataSyncBean.setSyncType(3);
		        dataSyncBean.setBill(bill); 
				DataSyncManager.getInstance().enqueue(dataSyncBean);
				getRecordListByCard(bill);
			}
		}
	}
	
	/**
	 * 查询数据表bill的所有数据
	 */
	public LinkedList<BillRecord> getBillDataList3(){
		LinkedList<BillRecord> list = new LinkedList<BillRecord>();
		Cursor  billCursor = null;
		synchronized(dbLock){
			SQLiteDatabase db = getReadableDatabase();
			try {
				billCursor = db.rawQuery("select * from bill", null);
				
				if(billCursor != null){
					// An empty bill table yields an empty list. A failure part-way returns the
					// rows read before it.
					while (billCursor.moveToNext()) {
						BillRecord item = new BillRecord();
						fillBillFromCursor(billCursor, item);
						list.add(item);
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context5, 6, "MyMoneyDBHelper getBillDataList() ", StackTraces.stackTraceToString(e), true);
			} finally{
				if(billCursor != null)
					billCursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 修改record
	 */
	public void updateRecordSignature(String oldSignature, String newSignature){
		// Every record row with the old signature is rewritten. Rows with other signatures are
		// untouched, and a failure is only printed.
		synchronized(dbLock){
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues cv = new ContentValues();
				cv.put("card_signature", newSignature);
				
				StringBuffer sb = new StringBuffer();
				sb.append("card_signature = ");
				sb.append("? ");
				
				db.update("record", cv, sb.toString(), new String[]{oldSignature});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null){
					db.close();
				}
			}
		}
	}
    
}
