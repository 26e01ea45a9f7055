package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.zalrorix.framework.util.StringUtil;

/**
 * Reads and writes bills, bill dates and records. Each method takes dbLock around its database
 * work.
 */
public final class MyMoneyDBHelper extends GeneralDatabaseHelper {

	/**
	 * This lock is static, so every helper instance shares it. It serializes reads and writes to
	 * the same database.
	 */
	private static final Object dbLock = new Object();
	
	private Context context = null;
	
	private static final Comparator<BillRecord> BILL_COMPARATOR = new ReverseBillComparator();
	
	/**
	 * 根据条件返回账单列表
	 * @param query 查询条件
	 * @return 账单列表
	 */
	public final LinkedList<BillRecord> queryBills(BillQuery query) {
		String sql;
		List<String> args = new ArrayList<String>();
		long filter = query.getFilterType();
		// Filter 128 matches bills only by the card signatures known for the card, plus the
		// query's own signature, whatever the bank.
		if (filter == 128L) {
			// 只按卡签名查询账单，不关注银行
			com.zalrorix.dallanex.card.CardDao.ensureLoaded();
			ArrayList<String> arrayList = com.zalrorix.dallanex.card.CardDao.getCardSignatures(query.getCardNumber(),query.getBankId());
			
			StringBuilder sb = new StringBuilder();
			sb.append("select * from bill");
			sb.append(" WHERE ");
			
			if(!arrayList.isEmpty()){
				for(int index = 0,size = arrayList.size();index < size;index ++){
					if(StringUtil.isNotEmpty(arrayList.get(index))){
						if(index == 0){
							sb.append(" (card_signature = ?");
						}else{
							sb.append(" OR card_signature = ?");
						}
						args.add(arrayList.get(index));
					}
				}
				sb.append(")");
				
				if(StringUtil.isNotEmpty(query.getCardSignature())){
					sb.append(" OR card_signature = ?");
					args.add(query.getCardSignature());
				}
			}else{
				if(StringUtil.isNotEmpty(query.getCardSignature())){
					sb.append("card_signature = ?");
					args.add(query.getCardSignature());
				}
			}
			sb.append(" order by bill_date desc ");
	
			sql = sb.toString();
		} else if (filter == 8192L) {
			com.zalrorix.dallanex.card.CardDao.ensureLoaded();
			List<String> arrayList = com.zalrorix.dallanex.card.CardDao.getCardSignatures(query.getCardNumber(),query.getBankId());
			// 按卡签名，或按银行id与卡号查询账单
			StringBuilder sb = new StringBuilder();
			sb.append("select * from bill");
			sb.append(" where ");
			
			if (!arrayList.isEmpty()) {
				for(int index = 0,size = arrayList.size();index < size;index ++){
					if(index == 0){
						sb.append("(card_signature = ?");
					}else{
						sb.append(" or card_signature = ?");
					}
					args.add(String.valueOf(arrayList.get(index)));
				}
				sb.append(") ");
				// The signature group is closed before this OR, so the bank and number pair is an
				// alternative to it and not an extra condition.
				sb.append(" or (bank_id = ?");
				sb.append(" and card_number = ?");
				sb.append(")");
				args.add(String.valueOf(query.getBankId()));
				args.add(String.valueOf(query.getCardNumber()));
			}else{
				sb.append(" (bank_id = ?");
				sb.append(" and card_number = ?");
				sb.append(")");
				args.add(String.valueOf(query.getBankId()));
				args.add(String.valueOf(query.getCardNumber()));
			}
			sb.append(" order by bill_date desc ");
			sql = sb.toString();
		} else {
			sql = this.buildBillPeriodQuery("select * from bill",query);
		}
		// In SQLite a negative LIMIT returns every row, and a negative OFFSET acts as zero, so
		// this clause leaves the result set whole.
		sql += " LIMIT -1 OFFSET -1";
		Cursor cursor = null;
		LinkedList<BillRecord> billList = new LinkedList<BillRecord>();
		synchronized (dbLock) {
			SQLiteDatabase database = getReadableDatabase();
			try {
				cursor = database.rawQuery(sql, args.toArray(new String[args.size()]));
				if (cursor != null){
					while (cursor.moveToNext()){
						BillRecord bean = new BillRecord();
						this.fillBillFromCursor(cursor, bean);
						billList.add(bean);
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context,Log.ERROR, 
						"MyMoneyDBHelper LinkedList<MyMoneyBillBean> getBillDataList(" +
						"long start, long size, MyMoneyBillFilter filter) ",
						StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			if (query != null) {
				if (billList.size() > 0) {
					// Rows come back newest bill date first. The comparator re-sorts them only
					// when the query carries a sort key.
					if (!StringUtil.isEmpty(query.getSortKey())) {
						Collections.sort(billList, BILL_COMPARATOR);
					}
				}
			}
		}
		return billList;
	}


	/**
	 * 获取--账单-日期数据列表
	 * @param bankId 银行id
	 * @param cardNumber 卡号
	 * @return 每行为 账期、账单日、还款日
	 */
	public final List<String[]> getBillDateRows(String bankId,String cardNumber){
		
		List<String[]> dataList = new ArrayList<String[]>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		StringBuffer arg = new StringBuffer();
		List<String> args = new ArrayList<String>();
		
		// Each row holds account period, bill date and repay date. A row matches on the bank and
		// number pair, or on any signature of the card.
		arg.append("select account_period,bill_date,repay_date");
		arg.append(" from bill_date where ");
		arg.append("(bank_id = ? ");
		arg.append(" and number = ? )");
		args.add(bankId);
		args.add(cardNumber);
		
		com.zalrorix.dallanex.card.CardDao.ensureLoaded();
		ArrayList<String> arrayList = com.zalrorix.dallanex.card.CardDao.getCardSignatures(cardNumber,bankId);
		for(int index = 0;index < arrayList.size();index ++){
			arg.append(" OR card_signature = ?");
			args.add(String.valueOf(arrayList.get(index)));
		}
		
		synchronized (dbLock) {
			try{
				database = getReadableDatabase();
				
				cursor = database.rawQuery(arg.toString(), args.toArray(new String[args.size()]));
				if (cursor != null) {
					while (cursor.moveToNext()) {
						dataList.add(new String[]{
								cursor.getString(0), cursor.getString(1),cursor.getString(2)});
					}
				}
			} catch(Exception e) {
				LogWriter.logWithReport(context,Log.ERROR, 
						"MyMoneyDBHelper"," getBillCount() " + StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null)
					cursor.close();
				if (database != null)
					database.close();
			}
		}
		return dataList;
	}

	/**
	 * 读取全部记录并更新其映射
	 */
	public final void updateRecordMapping2(){
		synchronized (dbLock){
			List<AccountRecord> arrayList = new LinkedList<AccountRecord>();
			
			Cursor cursor = null;
			SQLiteDatabase database = getWritableDatabase();
			try{
				cursor = database.rawQuery("select * from record", null);
				
				// An empty table skips pushRecords. The push runs while dbLock is still held.
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						AccountRecord record = new AccountRecord();
						fillRecordFromCursor(cursor, record);
						arrayList.add(record);
					} while(cursor.moveToNext());
					
					if(arrayList.size() > 0) {
						pushRecords(arrayList);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				LogWriter.logWithReport(context,Log.ERROR, 
						"MyMoneyDBHelper updateRecordMapping() ", 
						StackTraces.stackTraceToString(e),  true);
			}finally {
				if(cursor!=null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * 按id删除账单
	 * @param id 账单id
	 */
	public final void deleteBillById2(String id){
		int deleteCount = 0;
		synchronized (dbLock) {
			// The bill is read before it is deleted, because the sync message needs its contents
			// and the row is gone afterwards.
			BillRecord bean = getBillById2(id);
			
			SQLiteDatabase database = getWritableDatabase();
			try {
				deleteCount = database.delete("bill", "id = ?", new String[]{id});
			}catch(Exception e) {
				LogWriter.reportException(context,"MyMoneyDBHelper public void deleteBillById(String billId)  ", e);
			}finally {
				if(database!=null) {
					database.close();
				}
			}
			// 清除成功发出清除指令
			if(deleteCount>0) {
				sendSyncMessage(bean, "bill", "del", false);
			}
		}
	}
	
	/**
	 * 更新---账单---日期
	 * @param bankId 银行id
	 * @param cardNumber 卡号
	 * @param accountPeriod 账期
	 * @param waresAccountPeriod 匹配的账期
	 */
	public final void updateBillDate(String bankId, String cardNumber,String accountPeriod,String waresAccountPeriod) {

		synchronized (dbLock) {
			SQLiteDatabase database = getWritableDatabase();
				try {
					/**
					 * 数据表bill_date对应的字段
					 * start_time 账单开始日
					 * end_time 账单结束日
					 */
					ContentValues values = new ContentValues();
					values.put("start_time", DateUtil.getPreviousPeriodEnd(accountPeriod));
					values.put("end_time", DateUtil.getPreviousPeriodStart(accountPeriod));
					StringBuffer arg = new StringBuffer();
					List<String> args = new ArrayList<String>();
					// The period is matched with LIKE, so the pattern passed in may use wildcards.
					arg.append("account_period like ? ");
					arg.append(" AND ((bank_id = ? ");
					arg.append(" AND number = ? )");
					args.add(waresAccountPeriod);
					args.add(bankId);
					args.add(cardNumber);
					
					com.zalrorix.dallanex.card.CardDao.ensureLoaded();
					ArrayList<String> arrayList = com.zalrorix.dallanex.card.CardDao.getCardSignatures(cardNumber,bankId);
					for(int index = 0;index < arrayList.size();index ++){
						arg.append(" OR card_signature = ?");
						args.add(String.valueOf(arrayList.get(index)));
					}
					// This closes the outer group, so the signature ORs stay inside the
					// account_period condition and cannot match other periods.
					arg.append(")");
					
					database.update("bill_date", values, arg.toString(),
							args.toArray(new String[args.size()]));
				}catch(Exception ex) {
					ex.printStackTrace();
				}finally {
					if(database!=null) {
						database.close();
					}
				}
		}
	}

	/**
	 * 按卡分组，重新计算账单-日期表中的账单日、还款日及起止时间
	 * @param groups 卡号到该卡相关卡信息的映射
	 */
	public final void recalculateBillDates(Map<String, List<CardBean>> groups){
		SQLiteDatabase database = null;
		List<String> sqls = new ArrayList<String>();
		synchronized (dbLock) {
			database = getWritableDatabase();
			Iterator<String> iters = groups.keySet().iterator();
			while (iters.hasNext()) {
				String key = iters.next();
				List<CardBean> cards = groups.get(key);
				// Every card list must be non-empty. The first card supplies the bank id, bill day
				// and repay day. Cards from index 1 on add only their signatures to the match.
				String bank_id = cards.get(0).getBankId();

				StringBuffer report = new StringBuffer();
				List<String> args = new ArrayList<String>();
				report.append("SELECT id, bill_date, ");
				report.append("repay_date, start_time, ");
				report.append("end_time, account_period");
				report.append(" FROM bill_date WHERE ");
				report.append("(number = ? AND ");
				report.append("bank_id = ?) ");
				args.add(String.valueOf(key));
				args.add(String.valueOf(bank_id));
				
				int size = cards.size();
				if(size > 1 ){
					// Signatures start at the second card, so the first card is matched only by
					// number and bank id.
					for (int index = 1; index < size; index++) {
						CardBean cardBean = cards.get(index);
						if(index == 1){
							report.append("OR (card_signature = ?");
						}else{
							report.append(" OR card_signature = ?");
						}
						args.add(String.valueOf(cardBean.getCardSignature()));
					}
					
					report.append(")");
				}
				
				Cursor cursor = database.rawQuery(report.toString(), args.toArray(new String[args.size()]));
				if(cursor != null){
					StringBuffer billDateString = null;
					StringBuffer endTimeString = null;
					StringBuffer endDateString = null;
					StringBuffer startDateString = null;
					
					String[] split = null;
					String arg_id = null;
					String arg_account_period = null;
					
					CardBean cardBean0 = cards.get(0);
					int billDate = cardBean0.getBillDate();
					int repayDate = cardBean0.getRepayDate();
					
					while(cursor.moveToNext()){
						// 得到--账单--日期--数据表数据[需要的数据]，其余列读取但未使用 //
						arg_id = cursor.getLong(cursor.getColumnIndex("id")) + "";
						cursor.getString(cursor.getColumnIndex("bill_date"));
						cursor.getString(cursor.getColumnIndex("repay_date"));
						cursor.getString(cursor.getColumnIndex("start_time"));
						cursor.getString(cursor.getColumnIndex("end_time"));
						arg_account_period = cursor.getString(cursor.getColumnIndex("account_period"));
						// 得到--账单--日期--数据表数据[需要的数据]，结束
						
						// 根据--账单--日期--规则，得到各个数据信息 //
						split = arg_account_period.split("-");
						int year = Integer.parseInt(split[0]);
						int month = Integer.parseInt(split[1]);
						
						// 得到--账单-日---得到上一个账期的的账单-- //
						billDateString = new StringBuffer();
						if(billDate == 0){
							if(month == 1){
								billDateString.append((year-1) + "-");
								billDateString.append("12-" + daysInMonth(year, 12));
							}else{
								billDateString.append(year + "-");
								billDateString.append((month -1 > 9 ? (month -1) : ("0"+(month-1))) + "-");
								billDateString.append(daysInMonth(year, month-1));
							}
						}else{
							if(month == 1){
								billDateString.append((year-1) + "-");
								billDateString.append("12-");
								billDateString.append((billDate > 9 ? billDate : ("0"+billDate)));
							}else{
								if(billDate == 1){
									billDateString.append(year + "-");
									billDateString.append((month-1 > 9 ? (month-1) : ("0"+(month-1))) + "-");
									billDateString.append((billDate > 9 ? billDate : ("0"+billDate)));
								}else{
									billDateString.append(year + "-");
									billDateString.append((month -1 > 9 ? (month -1) : ("0"+(month-1))) + "-");
									billDateString.append((billDate > 9 ? billDate : ("0"+billDate)));
								}
							}
						}
						// 得到--账单-日---得到上一个账期的的账单-结束- //
						
						// 得到--账单结束日（账单日前一天）--开始 //
						split = arg_account_period.split("-");
						int endYear = Integer.parseInt(split[0]);
						int endMonth = Integer.parseInt(split[1]);
						endTimeString = new StringBuffer();
						if(billDate == 0){
							endTimeString.append(arg_account_period + "-" + (daysInMonth(endYear, endMonth)-1));
						}else{
							if(endMonth == 1){
								if(billDate == 1 ){
									endTimeString.append((endYear-1) + "-12-31");
								}else{
									endTimeString.append(arg_account_period + "-" + ( (billDate-1) > 9 ? (billDate-1) : ("0"+(billDate-1))));
								}
							}else{
								if(billDate == 1){
									endTimeString.append(endYear + "-");
									endTimeString.append((endMonth-1 > 9 ? (endMonth-1) : ("0"+(endMonth-1))) + "-");
									endTimeString.append(daysInMonth(endYear, endMonth-1));
								}else{
									endTimeString.append(arg_account_period + "-" + ( (billDate-1) > 9 ? (billDate-1) : ("0"+(billDate-1))));
								}
							}
						}
						// 得到--账单结束日（账单日前一天）--结束 //
						
						// 得到--记账日期--得到上一个账期的记账日期--开始 //
						split = endTimeString.toString().split("-");
						int recordYear = Integer.parseInt(split[0]);
						int recordMonth = Integer.parseInt(split[1]);
						int recordDay = Integer.parseInt(split[2]);
						endDateString = new StringBuffer();
						// The record date is the day after end_time. The last day of a month rolls
						// to the 1st of the next month, and 12-31 rolls into January of the next
						// year. Example: end_time 2024-03-04 gives 2024-03-05, which is written to
						// the bill_date column.
						if(recordMonth == 12){
							if(recordDay == 31){
								endDateString.append((recordYear+1) + "-01-01");
							}else{
								endDateString.append(recordYear + "-" + endTimeString.toString().split("-")[1] + "-" + ( (recordDay+1 > 9 ? (recordDay+1) : ("0"+(recordDay+1)))));
							}
						}else{
							if(recordDay == daysInMonth(recordYear, recordMonth)){
								endDateString.append(recordYear + "-");
								endDateString.append((recordMonth+1 > 9 ? (recordMonth+1) : ("0"+(recordMonth+1))) + "-");
								endDateString.append("01");
							}else{
								endDateString.append(recordYear + "-" + endTimeString.toString().split("-")[1] + "-" + ( (recordDay+1 > 9 ? (recordDay+1) : ("0"+(recordDay+1)))));
							}
						}
						// 得到--记账日期--得到上一个账期的记账日期--结束 //
						
						// 得到--最后还款日---开始 //
						split = arg_account_period.split("-");
						int repayYear = Integer.parseInt(split[0]);
						int repayMonth = Integer.parseInt(split[1]);
						startDateString = new StringBuffer();
						if(repayDate > 0){
							// A positive repay day is a day of the month. If it falls fewer than
							// 15 days after the bill day, it belongs to the next month. Otherwise
							// it stays in the period's own month, or the next month when the bill
							// day is 0. Example: period 2024-03, bill day 5, repay day 18 gives
							// 2024-04-18, and repay day 25 gives 2024-03-25.
							if((repayDate-billDate) < 15){
								if(repayMonth == 12){
									startDateString.append((repayYear+1) + "-" + "01" + "-" + (repayDate > 9 ? repayDate : "0"+repayDate));
								}else{
									startDateString.append(repayYear + "-" + (repayMonth+1 > 9 ? (repayMonth+1) : "0"+(repayMonth+1)) + "-" + (repayDate > 9 ? repayDate : "0"+repayDate) );
								}
							}else{
								if(billDate == 0){
									if(repayMonth == 12){
										startDateString.append((repayYear+1) + "-" + "01" + "-" + repayDate);
									}else{
										startDateString.append(repayYear + "-" + (repayMonth+1 > 9 ? (repayMonth+1) : "0"+(repayMonth+1)) + "-" + repayDate);
									}
								}else{
									startDateString.append(repayYear + "-" + split[1] + "-" + repayDate);
								}
							}
						}else{
							if(repayDate == 0){
								if(billDate == 0){
									if(repayMonth == 12){
										startDateString.append((repayYear+1) + "-" + "01" + "-" + "31");
									}else{
										startDateString.append(repayYear + "-" + (repayMonth+1 > 9 ? (repayMonth+1) : "0"+(repayMonth+1)) + "-" + daysInMonth(repayYear, repayMonth+1));
									}
								}else{
									startDateString.append(repayYear + "-" + split[1] + "-" + daysInMonth(repayYear, repayMonth));
								}
							}else {
								// A negative repay day counts days after the bill day. Under 15 it
								// is taken as a day of the next month. Otherwise, if the sum with
								// the bill day is at most 28, it stays in this month. Example:
								// bill day 5, repay day -20 gives 2024-03-25. With bill day 10 the
								// sum is 30, so the date wraps to the next month with 28 taken
								// off: 2024-04-02.
								if (Math.abs(repayDate) < 15) {
									if (repayMonth == 12) {
										startDateString
												.append((repayYear + 1)
														+ "-"
														+ "01"
														+ "-"
														+ Math.abs(repayDate));
									} else {
										startDateString.append(repayYear
												+ "-"
												+ (repayMonth + 1 > 9 ? (repayMonth + 1)
														: "0" + (repayMonth + 1))
												+ "-" + Math.abs(repayDate));
									}
								} else {
									if(billDate == 0){
										if (repayMonth == 12) {
											startDateString
													.append((repayYear + 1)
															+ "-"
															+ "01"
															+ "-"
															+ Math.abs(repayDate));
										} else {
											if (Math.abs(repayDate)+billDate <= 28) {
												startDateString.append(repayYear
														+ "-"
														+ split[1]
														+ "-"
														+ (Math.abs(repayDate) + billDate));
											} else {
												startDateString
														.append(repayYear
																+ "-"
																+ (repayMonth + 1 > 9 ? (repayMonth + 1)
																		: "0"
																				+ (repayMonth + 1))
																+ "-"
																+ Math.abs(repayDate));
											}
										}
									}else{
										if (repayMonth == 12) {
											startDateString
													.append((repayYear + 1)
															+ "-"
															+ "01"
															+ "-"
															+ Math.abs(repayDate));
										} else {
											if (Math.abs(repayDate)+billDate <= 28) {
												startDateString.append(repayYear
														+ "-"
														+ split[1]
														+ "-"
														+ (Math.abs(repayDate) + billDate));
											} else {
												startDateString
														.append(repayYear
																+ "-"
																+ (repayMonth + 1 > 9 ? (repayMonth + 1)
																		: "0"
																				+ (repayMonth + 1))
																+ "-"
																+ (Math.abs(repayDate) + billDate -28 > 9 ? (Math.abs(repayDate) + billDate -28)
																		: "0"
																				+ (Math.abs(repayDate) + billDate -28)));
											}
										}
									}
								}
							}
						}
						// 得到--最后还款日---结束 //
						
						// 拼接修改sqls语句 //
						StringBuffer arg = new StringBuffer();
						// Values are written as quoted literals and the id as a bare number, so
						// each statement stands alone in the batch below.
						arg.append("UPDATE bill_date SET ");
						arg.append("bill_date = '"+endDateString+"', ");
						arg.append("repay_date = '"+startDateString+"', ");
						arg.append("start_time = '"+billDateString+"', ");
						arg.append("end_time = '"+endTimeString+"' WHERE ");
						arg.append("id = "+arg_id);
						
						sqls.add(arg.toString());
					}
					cursor.close();
				}
			}
			
			// All updates run only after every group has been read and its cursor closed. They run
			// in one transaction, so if any statement fails, none of them is kept.
			try {
				database.beginTransaction();
				for(String sql : sqls){
					database.execSQL(sql);
				}
				database.setTransactionSuccessful();
			}catch(Exception ex) {
				ex.printStackTrace();
			}finally {
				if(database!=null) {
					database.endTransaction();
					database.close();
				}
			}
		}
	}
}
