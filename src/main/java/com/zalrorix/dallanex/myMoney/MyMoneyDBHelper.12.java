package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import org.zalrorix.framework.util.StringUtil;

/**
 * MyMoneyDB工具类 用于CRUD数据操作
 * 
 * */
public final class MyMoneyDBHelper extends GeneralDatabaseHelper {
	/**
	 * Static, so every helper instance serializes its database work on the same lock.
	 */
	private static final Object dbLock = new Object();
	private Context context5 = null;
	
	private static final Comparator<AccountRecord> RECORD_COMPARATOR = new ReverseSortKeyComparator();
	private static final Comparator<BillRecord> BILL_COMPARATOR = new BillComparator();
	
	
	/**
	 * 记录删除
	 * 
	 * @param _id
	 */
	public void deleteBySmsId(final String _id) {
		synchronized (dbLock) {
			SQLiteDatabase _db = getWritableDatabase();
			try {
				_db.beginTransaction();

					// 账单表
					String delBillSql = "delete from bill where sms_id = ? ";
				// Both deletes run in one transaction. A non-numeric id makes parseInt throw
				// before setTransactionSuccessful, so endTransaction rolls everything back and
				// nothing is deleted.
				_db.execSQL(delBillSql, new Object[] { Integer.parseInt(_id) });
					// 交易记录表
					String delRecordSql = "delete from record where sms_id = ?";
					_db.execSQL(delRecordSql, new Object[] { Integer.parseInt(_id)});
					
					_db.setTransactionSuccessful();

				LogWriter.writeToFile("MyMoneyDBHelper",
						" deleteDataBySMSId(String id)  succ, id = " + _id);
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter
						.logWithReport(
								context5,
								Log.ERROR,
								"MyMoneyDBHelper deleteDataBySMSId(String id) ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (_db != null) {
					_db.endTransaction();
				}
			}
		}
	}

	

	/**
	 * 更新账单日
	 * @param bankId 银行Id
	 * @param cardNum  卡号
	 * @param billDate 账单日
	 * @param Period 账期
	 */
	public void updateBillDate2(String bankId,String cardNum,String billDate,String Period){
		synchronized (dbLock) {
			SQLiteDatabase _db = getWritableDatabase();
			try {
				ContentValues billValues = new ContentValues();
				billValues.put("bill_date", billDate);
				StringBuffer where = new StringBuffer();
				where.append("account_period like ? ");
				where.append(" AND ((bank_id = ? ");
				where.append(" AND number = ? )");
				CardDao.init();
				ArrayList<String> sigList = CardDao
						.getCardSignatures(cardNum, bankId);
				// The number of signatures varies, so they are inlined as escaped literals. The
				// three fixed values are bound in the order account_period, bank_id, number.
				for (int i = 0; i < sigList.size(); i++) {
					where.append(" OR card_signature = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(sigList.get(i))));
				}
				where.append(")");
				_db.update("bill_date", billValues, where.toString(),
						new String[]{Period,bankId,cardNum});
				return;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (_db != null) {
					_db.close();
				}
			}
		}
		
	}

	/**
	 * 删除账单
	 * 
	 * @param id 账单id
	 * @return 删除的账单id，失败时为-1
	 */
	public long deleteBill(long id) {
		synchronized (dbLock) {
			try {
				// The bill is read before it is deleted so that notifyDataChanged still gets its
				// contents.
				BillRecord bill = getBillById(id);
				executeSql("delete from bill where id = ?", new Object[] { id });
				LogWriter.writeToFile("MyMoneyDBHelper", " deleteBill(long id)  succ");
				notifyDataChanged(bill, "bill", "del", false);
			} catch (Exception e) {
				LogWriter.logWithReport(context5, Log.ERROR,
						"MyMoneyDBHelper deleteBill(long id) ",
						StackTraces.stackTraceToString(e), true);
				// Callers detect failure by the -1 return value. On success the given id is
				// returned unchanged.
				id = -1L;
			}
		}
		return id;
	}

	
	/**
	 * 交易记录的查询方法
	 * 
	 * @return
	 */
	public LinkedList<AccountRecord> getRecordList(RecordQuery query) {
		Cursor cursor = null;
		String sql = "SELECT * FROM record";
		if (query != null) {
			long label = query.getStartTime();
			String time = query.getAccount();
			// getStartTime picks the filter mode: 128 and 8192 build their own WHERE clause, and
			// any other value goes through buildBillQuery.
			if (label == 128L) {

				CardDao.init();
				ArrayList<String> signList = CardDao.getCardSignatures(query
						.getPeriod(), query.getCategory());

				StringBuilder sb2 = new StringBuilder();
				sb2.append("SELECT * FROM record").append(" WHERE ");
				if (!signList.isEmpty()) {
					int y = signList.size();
					for (int i = 0; i < y; i++) {
						if (StringUtil.isNotEmpty(signList.get(i))) {
							if (i == 0) {
								sb2.append(" (card_signature = ").append(
										DatabaseUtils.sqlEscapeString(signList.get(i)));
							} else {
								sb2.append(" OR card_signature = ").append(
										DatabaseUtils.sqlEscapeString(signList.get(i)));
							}
						}

					}
					sb2.append(") ");
					// A non-empty keyword is treated as one more card signature to match.
					if (StringUtil.isNotEmpty(query.getKeyword()))
						sb2.append(" OR card_signature = ").append(
								DatabaseUtils.sqlEscapeString(query.getKeyword()));

				} else {
					if (StringUtil.isNotEmpty(query.getKeyword())) {
						sb2.append("card_signature").append(" = ").append(
								DatabaseUtils.sqlEscapeString(query.getKeyword()));
					}
				}
				// record_date is matched by prefix, so time may be a year or a year-month.
				if (StringUtil.isNotEmpty(time)) {
					sb2.append(" AND record_date like ").append(
							DatabaseUtils.sqlEscapeString(time + "%"));
				}
				// getState and getIncomeType must not be null. This runs outside the try, so a
				// null throws to the caller. The values "allstate" and "allcome" mean no filter.
				if (!query.getState().equals("allstate"))
					sb2.append(" AND read_state = ").append(
							DatabaseUtils.sqlEscapeString(query.getState()));
				if (!query.getIncomeType().equals("allcome"))
					sb2.append(" AND transaction_type = ").append(
							DatabaseUtils.sqlEscapeString(query.getIncomeType()));
				// Only card_type 1 or 2 filters; any other limit returns both types.
				if(query.getLimit()==2||query.getLimit()==1){
				sb2.append(" AND card_type = ").append(
								query.getLimit());
				}
				sb2.append(" order by sms_id desc ");
				sql = sb2.toString();

			} else if (label == 8192L) {

				CardDao.init();
				ArrayList<String> signList = CardDao.getCardSignatures(query
						.getPeriod(), query.getCategory());

				StringBuilder sb2 = new StringBuilder();
				sb2.append("SELECT * FROM record").append(" WHERE ");
				if (!signList.isEmpty()) {
					int y = signList.size();
					for (int i = 0; i < y; i++) {
						if (i == 0) {
							sb2.append("(");
							sb2.append("(");
							sb2.append("card_signature").append(" = ").append(
									DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))));
						} else {
							sb2.append(" OR card_signature = ").append(
									DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))));
						}
					}
					sb2.append(") ");
					// Records are also matched by bank and by a card_number that ends with
					// getPeriod().
					sb2.append(" OR (bank_id = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(query.getCategory())));
					sb2.append(" AND card_number like ");
					sb2.append(DatabaseUtils.sqlEscapeString("%" + query.getPeriod())).append(")").append(")");

				} else {
					sb2.append("(");
					sb2.append("bank_id = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(query.getCategory())));
					sb2.append(" AND card_number like ");
					sb2.append(DatabaseUtils.sqlEscapeString("%" + query.getPeriod())).append(")");
				}
				if (StringUtil.isNotEmpty(time)) {
					sb2.append(" AND record_date like ").append(
							DatabaseUtils.sqlEscapeString(time + "%"));
				}
				if (!query.getState().equals("allstate"))
					sb2.append(" AND read_state = ").append(
							DatabaseUtils.sqlEscapeString(query.getState()));
				if (!query.getIncomeType().equals("allcome"))
					sb2.append(" AND transaction_type = ").append(
							DatabaseUtils.sqlEscapeString(query.getIncomeType()));
				if(query.getLimit()==2||query.getLimit()==1){
					sb2.append(" AND card_type = ").append(
							query.getLimit());
					}
				sb2.append(" order by sms_id desc ");
				sql = sb2.toString();

			} else {
				sql = buildBillQuery(sql, query);
			}
		}
		long _start = -1L;
		long _size = -1L;
		
		if (_start != -1L
				&& _size != -1L) {
			sql += " LIMIT " + _start + " OFFSET " + _size;
		}
		synchronized (dbLock) {
			SQLiteDatabase _db = getReadableDatabase();
			LinkedList<AccountRecord> _objList = new LinkedList<AccountRecord>();
			try {
				cursor = _db.rawQuery(sql, null);
				if (null != cursor) {
					while (cursor.moveToNext()) {
						AccountRecord record = new AccountRecord();
						_objList.add(record);
						fillRecordFromCursor(cursor, record);
					}
					
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								context5,
								Log.ERROR,
								"MyMoneyDBHelper getRecordDataList(long start, long size, MyMoneyRecordFilter filter) ",
								StackTraces.stackTraceToString(e), true);
			} 
			
			finally {
				
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				
			}
			if(query!=null && _objList.size()>0){
				/*
				 * 排序条件
				 */
				String sortField = query.getSortField();
				if (StringUtil.isEmpty(sortField)) {
					return _objList;
				}
				// Only "record_time" re-sorts. Any other sort field keeps the order the query
				// returned.
				if(sortField.equals("record_time")) {
					Collections.sort(_objList, RECORD_COMPARATOR);
				}
				
			}
			return _objList;
		}
		
	}

	
	/**
	 * 更新账单表的银行卡id与cardsignature的关联
	 */
	public void updateBillMapping2() {
		Cursor cursor = null;
		LinkedList<BillRecord> billList = new LinkedList<BillRecord>();
		synchronized (dbLock) {
			SQLiteDatabase _db = getWritableDatabase();
			try {
				String sql = "select * from bill";
				cursor = _db.rawQuery(sql, null);
				// Checking getCount first makes the do-while safe, because moveToFirst is known to
				// succeed.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						BillRecord billData = new BillRecord();
						fillBillFromCursor(cursor, billData);
						billList.add(billData);
					} while (cursor.moveToNext());
	
					if (billList.size() > 0) {
						// All bills are loaded and synced while holding dbLock, so no other helper
						// call can change bill in between.
						syncBills(billList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter
						.logWithReport(context5, Log.ERROR,
								"MyMoneyDBHelper updateBillMapping() ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}	
	
	}
	
	
	/**
	 * 创建账单
	 * 
	 * @param card
	 *            卡片对象
	 */
	public void createBillDates(CardBean card) {
		if (card == null) {
			return;
		}
		List<BillRecord> bills = getBillList2(card);
		BillPeriod billDate;
		// Creates one bill period for each bill of the card. A card with no bills adds nothing.
		for (BillRecord bill : bills) {
			billDate = createBillDate(bill);
			addBillDate2(billDate,true);
		}

	}
	

	public void deleteDuplicateBillDates(String bankId, String number) {
		Cursor cursor = null;
		SQLiteDatabase _db = null;
	
		StringBuilder sb = new StringBuilder();
		sb.append("select account_period,id,current_balance");
		sb.append(" from bill_date where ");
	
		CardDao.init();
		ArrayList<String> signList = CardDao
				.getCardSignatures(number, bankId);
		if (!signList.isEmpty()) {
			int y = signList.size();
			for (int i = 0; i < y; i++) {
				if (i == 0) {
					sb.append(" (card_signature").append(" = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))));
				} else {
					sb.append(" or card_signature = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))));
				}
	
			}
			sb.append(") ");
			sb.append(" or (bank_id = ").append(
					DatabaseUtils.sqlEscapeString(String.valueOf(bankId)));
			sb.append(" and number = ").append(
					DatabaseUtils.sqlEscapeString(String.valueOf(number))).append(")");
	
		} else {
			sb.append(" (bank_id = ").append(
					DatabaseUtils.sqlEscapeString(String.valueOf(bankId)));
			sb.append(" and number = ").append(
					DatabaseUtils.sqlEscapeString(String.valueOf(number))).append(")");
		}
	
		sb.append(" order by account_period desc ");
		String sql = sb.toString();
		
		synchronized (dbLock) {
			try {
				_db = getReadableDatabase();
				cursor = _db.rawQuery(sql, null);
				if (cursor != null) {
					// Holds the previous row's period, id and balance. The first row is only
					// remembered, never compared.
					String[] result = new String[] { "", "", "" };
					while (cursor.moveToNext()) {
						// Rows arrive ordered by account_period descending, so rows with the same
						// period sit next to each other. When the previous row's balance is
						// positive, the current row is deleted; otherwise the previous one is.
						// result then moves on to the current row either way.
						if (result[0].equals(cursor.getString(0))) {
							// A null or non-numeric balance throws here. That ends the loop, but
							// the deletions already made stay.
							double currentBalance = Double
									.parseDouble(result[2]);
							if (currentBalance > 0) {
								_db.delete("bill_date",
										"id = ?",
										new String[] { cursor.getString(1) });
							} else {
								_db.delete("bill_date",
										"id = ?",
										new String[] { result[1] });
							}
						}
						result[0] = cursor.getString(0);
						result[1] = cursor.getString(1);
						result[2] = cursor.getString(2);
	
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context5, Log.ERROR, "MyMoneyDBHelper",
						" getBillCount() " + StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (_db != null) {
					_db.close();
				}
			}
		}	
	}
	
	public void deleteHaveBillPeriod(String bankId, String number,String prefix) {
		SQLiteDatabase db = null;

		synchronized (dbLock) {
			try {
				List<BillPeriod> periods = getBillPeriods(bankId, number,prefix);
				db = getWritableDatabase();
				// There is no transaction here. A non-numeric repay amount throws and stops the
				// loop, and deletions already made stay.
				for (BillPeriod period : periods) {
					// A period is deleted by its own card signature only when both repay and
					// rest-repay are exactly zero.
					if (Double.parseDouble(period.getRepayMoney()) == 0
							&& Double.parseDouble(period.getRestRepayMoney()) == 0) {
						db.execSQL("delete from bill_date"
								+ " where card_signature = ?"
								+ " and account_period = ?",
								new Object[] { period.getCardSignature(),
										period.getBillPeriod() });
					}else{
							db.execSQL("delete from bill_date"
							+ " where card_signature = ?"
							+ " and account_period = ?",
							new Object[] { bankId, period.getBillPeriod() });
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context5, Log.ERROR,
						"MyMoneyDBHelper deleteHaveBillPeriod delete bill period error ",
						StackTraces.stackTraceToString(e), true);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
	public boolean hasBillOnDate(String dateString) {
		Cursor cursor = null;
		boolean hasData = false;
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT bill.id FROM ");
		sqlBuffer.append("bill, bill_date WHERE ");
		sqlBuffer.append("bill.bill_date = bill_date.account_period");
		sqlBuffer.append(" AND bill.bill_date = ?");
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.rawQuery(sqlBuffer.toString(),
						new String[] { String.valueOf(dateString) });
				if (cursor != null) {
					// One joined row is enough to answer true.
					if (cursor.moveToFirst()) {
						hasData = true;
					}
				}
			} catch (Exception e) {

			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (null != db) {
					db.close();
				}
			}
		}

		return hasData;

	}
	
	public int getBillCount2() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int billCount = 0;
		synchronized (dbLock) {
			try {
				db = getReadableDatabase();
				
				String sql = "select * from bill";
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					// The count is 0 when the query fails.
					billCount = cursor.getCount();
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context5, Log.ERROR, "MyMoneyDBHelper",
						" getBillCount() " + StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return billCount;	
	}
	
	public long getBillPeriodCount(String cardSignature) {
		Cursor cursor = null;
		long billPeriodCount = 0;
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer
				.append("select * from bill_date where card_signature = ?");
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {

				cursor = db.rawQuery(sqlBuffer.toString(),
						new String[] { String.valueOf(cardSignature) });

				if (cursor != null) {

					// Returns 0 when the query fails.
					billPeriodCount = cursor.getCount();

				}
			} catch (Exception e) {
				LogWriter.logWithReport(context5, Log.ERROR,
						"MyMoneyDBHelper get bill periods by sign ",
						StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return billPeriodCount;

	}
	
	
	public BillPeriod getNewBillPeriod(String bankId, String cardNum,
			String cardSignature,String prefix) {
		Cursor cursor = null;
		StringBuffer where = null;
		BillPeriod bean = null;
		synchronized (dbLock) {
			SQLiteDatabase _db = getReadableDatabase();
			try {
				where = new StringBuffer("SELECT * FROM ");
				where.append("bill_date").append(" WHERE (");

				// Without a card number, only the given signature is matched. Otherwise a row
				// matches by bank and number, or by any signature of that card.
				if (StringUtil.isEmpty(cardNum)) {
					where.append("card_signature").append(" = ")
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(cardSignature)))
							.append(" ");
				} else {
					CardDao.init();
					ArrayList<String> signList = CardDao
							.getCardSignatures(cardNum, bankId);
					where.append("(");
					where.append("bank_id").append(" = ")
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(bankId)))
							.append(" ");
					where.append(" AND number").append(" = ")
							.append(DatabaseUtils.sqlEscapeString(cardNum))
							.append(")");
					for (int i = 0; i < signList.size(); i++) {
						where.append(" or card_signature = ").append(
								DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))))
								.append(" ");
					}
				}

				where.append(") and ").append("account_period").append(
						" like ").append(
						DatabaseUtils.sqlEscapeString(String.valueOf(prefix)));
				cursor = _db.rawQuery(where.toString(), null);

				if (cursor == null) {
					return bean;
				}
				// Only the first matching row is used. With no ORDER BY, SQLite does not define
				// which row that is.
				if (cursor.moveToFirst()) {
					bean = new BillPeriod();
					fillBillPeriodFromCursor(cursor, bean);
				}
			} catch (SQLException e) {
				LogWriter.reportException(context5,
						"MyMoneyDBHelperMyMoneyBillPeriodBean getNewBillDate(String cardId)", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (_db != null) {
					_db.close();
				}
			}
		}
		return bean;
	}
	
	public void saveBill(CardBean card) {
		String recordDate = getMinRecordDate(card);
		String period = null;
		// A card with no record date gets no bill period.
		if (StringUtil.isEmpty(recordDate)) {
			return;

		} else {
			synchronized (dbLock) {
				try {
					// recordDate must contain a '-'. Otherwise str[1] throws, the exception is
					// caught and nothing is inserted.
					String[] str = recordDate.split("-");
					period = DateUtil.padTwoDigits(str[1]);
					StringBuilder old = new StringBuilder(str[0]).append("-")
							.append(period);
					BillPeriod bp = new BillPeriod(card.getUserConfirm(),
							recordDate, card.getBillDate(), card
									.getRepayDate());
					bp.setRemark(card.getCardNumber());
					bp.setNextPeriod(card.getIssuer());
					insertBillPeriod(bp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
