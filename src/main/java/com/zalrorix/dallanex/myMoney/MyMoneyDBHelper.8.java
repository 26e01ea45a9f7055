package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes bill periods, bills and records. Every database access here is serialized on
 * one lock.
 */
public final class MyMoneyDBHelper extends GeneralDatabaseHelper {

	/**
	 * Static, so all instances of the helper share the same lock.
	 */
	private static final Object dbLock = new Object();

	private static final Comparator<BillRecord> billComparator = new BillComparator();

	private Context context5 = null;

	public final  void markBillRepaid(String cardSignature, String billId, boolean isRepaid) {
		synchronized (dbLock) {
			int rowCount = 0;
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				// 2 marks the bill repaid and 1 unrepaid. The date is stamped either way.
				values.put("repay_state", isRepaid ? 2 : 1);
				final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				values.put("repay_time", dateFormat.format(new Date()));
				StringBuffer buffer = new StringBuffer();
				// With no card signature the bill is matched by id alone.
				if (StringUtil.isNotEmpty(cardSignature))
					rowCount = db.update("bill_date", values, buffer
							.append("id = ? AND ").append(
									"card_signature = ? ").toString(),
							new String[] { billId, cardSignature });
				else
					rowCount = db.update("bill_date", values, buffer.append(
							"id = ? ").toString(), new String[]{billId});

			} catch (Exception localException) {
				localException.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			// Runs only when a row changed, after the database is closed. The bill is re-read by
			// id, so billId must parse as a long.
			if (rowCount > 0) {
				BillPeriod bean = getBillDateById(Long.parseLong(billId));
				refreshBillDate(bean);
				syncBillDate(bean, "upd");
				refreshBillDate(bean);
			}
		}
	}




	 public final void addBillDates(List<BillPeriod> dataList) {
		    synchronized (dbLock) {
		      ArrayList<BillPeriod> noBillArray = new ArrayList();
		      SQLiteDatabase db = null;
		      try
		      {
		        Iterator localIterator1 = dataList.iterator();
		        while (localIterator1.hasNext())
		        {
		          BillPeriod localBillPeriod1 = (BillPeriod)localIterator1.next();
		          boolean hasBillPeriod = billPeriodExists(localBillPeriod1);
		          boolean isSameBP = false;
		          // Rejects a second entry with the same period and card signature within this
		          // call, on top of the check against stored rows above.
		          Iterator localIterator2 = noBillArray.iterator();
		          while (localIterator2.hasNext())
		          {
		            BillPeriod localBillPeriod2 = (BillPeriod)localIterator2.next();
		            if ((localBillPeriod2.getBillPeriod().equals(localBillPeriod1.getBillPeriod())) && (localBillPeriod1.getCardSignature().equals(localBillPeriod2.getCardSignature())))
		            {
		              isSameBP = true;
		              break;
		            }
		          }
		          if ((!isSameBP) && (!hasBillPeriod)) {
		            noBillArray.add(localBillPeriod1);
		          }
		        }
		        if (!noBillArray.isEmpty())
		        {
		          db = getWritableDatabase();
		          db.beginTransaction();
		          localIterator1 = noBillArray.iterator();
		          while (localIterator1.hasNext())
		          {
		            BillPeriod localBillPeriod1 = (BillPeriod)localIterator1.next();
		            ContentValues values = new ContentValues();
		            fillBillValues(localBillPeriod1, values);
		            // Missing fields are written as empty strings rather than NULL.
		            if (localBillPeriod1.getRepayTime() == null) {
		              values.put("repay_time", "");
		            }
		            if (localBillPeriod1.getCardSignature() == null) {
		              values.put("card_signature", "");
		            }
		            if (localBillPeriod1.getStartTime() == null) {
		              values.put("start_time", "");
		            }
		            if (localBillPeriod1.getEndTime() == null) {
		              values.put("end_time", "");
		            }
		            // A missing luid is derived from the period and the card signature. It is set
		            // on the bean as well as on the row.
		            if (StringUtil.isEmpty(localBillPeriod1.getBillDateLuid())){
		            	String str = RequestSigner.signFields(new String[]{localBillPeriod1.getBillPeriod(), localBillPeriod1.getCardSignature()});
		            	localBillPeriod1.setBillDateLuid(str);
		            	values.put("billdate_luid", str);
		            }
		           
		            // Drops any id from the values so SQLite assigns one. A failed insert (-1)
		            // leaves the bean's id unchanged.
		            values.remove("id");
		            long id = db.insert("bill_date", null, values);
		            if (id != -1L) {
		              localBillPeriod1.setId(id);
		            }
		          }
		          db.setTransactionSuccessful();
		        }
		      }
		      catch (Exception e)
		      {
		        LogWriter.reportException(this.context5, "MyMoneyDBHelper public void addNewBillDate(List<MyMoneyBillPeriodBean> billPeriodList) ", e);
		      }
		      finally
		      {
		        if (db != null)
		        {
		          // Without setTransactionSuccessful, ending the transaction rolls back every
		          // insert in the batch.
		          db.endTransaction();
		          db.close();
		        }
		      }
		      syncBillDateList(noBillArray, "add");
		      pushBillDates(noBillArray);
		      DataSyncManager.getInstance();
		      DataSyncManager.clearDialogs();
		    }
	  }
	
	public final void groupBillDates(Map<String, List<CardBean>> addBankCards) {
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			List<BillPeriod> deleteList = new ArrayList<BillPeriod>(3);
			Iterator<Map.Entry<String, List<CardBean>>> iterator = addBankCards.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<CardBean>> entry = iterator.next();
				String number = entry.getKey();
				List<CardBean> list = entry.getValue();
				// The first card of each entry supplies the bank id, so every list must hold at
				// least one card.
				String bankId = list.get(0).getBankId();
				StringBuffer buff;
				Cursor localCursor;
				Map<String, List<BillPeriod>> periodMaps = new HashMap<String, List<BillPeriod>>();
				List<String> args = new ArrayList<String>();
				buff = new StringBuffer();
				buff.append("SELECT * FROM bill_date WHERE ");
				buff.append("(number = ? AND bank_id = ?) ");
				args.add(String.valueOf(number));
				args.add(String.valueOf(bankId));

				int n = list.size();
				// Cards after the first add their signatures as OR alternatives. With three cards
				// the clause reads "(number = ? AND bank_id = ?) OR (card_signature = ? OR
				// card_signature = ?)".
				for (int i = 1; i < n; i++) {
					CardBean bean = list.get(i);
					if (i == 1)
						buff.append("OR (card_signature = ?");
					else
						buff.append(" OR card_signature = ?");
					args.add(String.valueOf(bean.getCardSignature()));
				}
				if (n > 1) buff.append(")");
				// Newest period first and, within a period, highest balance first, so each group
				// list reaches mergeDuplicateBills in this order.
				buff.append(" ORDER BY account_period DESC, ").append("current_balance DESC");

				if ((localCursor = db.rawQuery(buff.toString(), args.toArray(new String[args.size()]))) != null) {
					while (localCursor.moveToNext()) {
						BillPeriod period = new BillPeriod();
						fillBillPeriodFromCursor(localCursor, period);
						if (periodMaps.containsKey(period.getBillPeriod()))
							periodMaps.get(period.getBillPeriod()).add(period);
						else {
							List<BillPeriod> tmpList = new ArrayList<BillPeriod>();
							tmpList.add(period);
							periodMaps.put(period.getBillPeriod(), tmpList);
						}
					}
					localCursor.close();
				}
				//做分组操作
				mergeDuplicateBills(deleteList, periodMaps);
			}

			// Deletions from all entries are collected and run once, after every group has been
			// merged.
			if (!deleteList.isEmpty())
				deleteBillDates(deleteList);
		}
	}

	public final boolean hasBill2(CardBean cardBean, String billDate) {
		Cursor localCursor2 = null;
		List<String> args = new ArrayList<String>();
		StringBuffer buff = new StringBuffer();
		buff.append("SELECT id FROM bill");
		buff.append(" WHERE bill_date = ? ");
		args.add(String.valueOf(billDate));
		if (StringUtil.isNotEmpty(cardBean.getCardIdentifier())) {
			String bankId = cardBean.getBankId();
			if (StringUtil.isEmpty(bankId)) {
				buff.append(" AND (card_number = ?");
				args.add(String.valueOf(cardBean.getCardNumber()));
			} else {
				// Both branches open a parenthesis that the append after the implied-signature
				// block closes.
				buff.append(" AND ((bank_id = ?");
				args.add(bankId);
				buff.append(" AND card_number = ?) ");
				args.add(String.valueOf(cardBean.getCardNumber()));
			}
			int cardFrom = cardBean.getCardFrom();
			// For card sources 8192 and 128, bills under the card's implied signatures also count.
			if (cardFrom == 8192 || cardFrom == 128) {
				CardDao.getInstance();
				ArrayList<String> impliedList = CardDao.getImpliedCardSignatures(cardBean.getCardNumber(), cardBean.getBankId());
				int num = impliedList.size();
				if (num > 0) {
					for (int j = 0; j < num; j++) {
						if (j == 0)
							buff.append(" OR (card_signature = ?");
						else {
							buff.append(" OR card_signature = ?");
						}
						args.add(String.valueOf(impliedList.get(j)));
					}
					buff.append(")");
				}
			}
			buff.append(")");
		} else {
			buff.append(" AND card_signature = ?");
			args.add(String.valueOf(cardBean.getCardSignature()));
		}

		// Stays false when the query fails.
		boolean bool = false;
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				localCursor2 = db.rawQuery(buff.toString(), args.toArray(new String[args.size()]));
				if ((localCursor2 != null) && (localCursor2.moveToNext())) {
					bool = true;
				}
			} catch (Exception localException) {

				LogWriter
						.logWithReport(context5, 6,
								"MyMoneyDBHelper public boolean hasBill(CardBean cardBean, String billDate) ",
								StackTraces.stackTraceToString(localException), true);
			} finally {
				if (localCursor2 != null)
					localCursor2.close();
				if (db != null) {
					db.close();
				}
			}
		}
		return bool;
	}

	/** 批量导入账单周期 */
	public final long[] addBillPeriodBatch2(ArrayList<BillPeriod> data,
			SyncRequest filter) {
		// Null or empty input returns null, not an empty array.
		if ((data == null) || (data.size() == 0)) {
			return null;
		}
		int size = data.size();
		long[] ids = new long[size];
		synchronized (dbLock) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				beginTransaction(db);
				for (int i = 0; i < size; i++) {
					ids[i] = addBillDate2(data.get(i), false);

					if(filter!=null && filter.getCallback()!=null)
						filter.getCallback().onProgress(filter.getSuccessCount()+i, filter.getFailCount());
				}
				setTransactionSuccessful(db);
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								context5,
								6,
								"MyMoneyDBHelper"
										+ "public long[] addBillPeriodBatch(LinkedList<MyMoneyBillPeriodBean> data, DataSyncRecordFilter filter)",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (db != null) {
					finishTransaction(db);
				}
			}
		}
		// Slots for items not reached before a failure stay 0.
		return ids;
	}

	/**
	 * 批量添加消费明细
	 * 
	 * @param data
	 * @param filter
	 * @return 插入记录（插入数据库）结果集
	 */
	public final long[] addRecordBatch2(LinkedList<AccountRecord> data,
			SyncRequest filter) {
		if ((data == null) || (data.size() == 0)) {
			return null;
		}
		int size = data.size();
		long[] ids = new long[size];
		LinkedList<AccountRecord> addData = new LinkedList<AccountRecord>();
		
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();

			try {
				LogWriter
						.appendLog(
								"MyMoneyDBHelper",
								" addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter)  begin"
										+ " size = " + size);
				beginTransaction(db);
				for (int i = 0; i < size; i++) {
					ids[i] = addRecord3(data.get(i));
					if(ids[i] == data.get(i).getId())
						addData.add(data.get(i));
					if(filter!=null && filter.getCallback()!=null)
						filter.getCallback().onProgress(filter.getSuccessCount()+i, filter.getFailCount());
				}
				setTransactionSuccessful(db);
				LogWriter
						.appendLog(
								"MyMoneyDBHelper",
								" addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter)  succ ");
			} catch (Exception localException) {
				LogWriter
						.appendLog(
								"MyMoneyDBHelper",
								" addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter)  fail ");
				LogWriter
						.logWithReport(
								context5,
								6,
								"MyMoneyDBHelper "
										+ "addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter) ",
								StackTraces.stackTraceToString(localException),
								true);
			} finally {
				if (db != null) {
					finishTransaction(db);
				}
			}
		}
		return ids;
	}

	/**
	 * 批量添加账单 账单日检测、同步
	 * 
	 * @param data
	 * @param isFromDataSync
	 * @param filter
	 * @return 插入账单（插入数据库）结果集
	 */
	public final long[] addBillBatch2(LinkedList<BillRecord> data,
			boolean isFromDataSync, SyncRequest filter) {

		if ((data == null) || (data.size() == 0)) {
			return null;

		}
		int size = data.size();
		long[] ids = new long[size];
	
		LinkedList<BillRecord> addData = null;


		LogWriter.printLog(5, "Performance", "addBillBatch begin trans 1");
		
		synchronized (dbLock) {
			try
			{
				LogWriter.printLog(5, "Performance", "addBillBatch begin trans 2");
				addData = new LinkedList();
				// No transaction is opened here, so each bill is stored on its own.
				for (int i = 0; i < size; i++) {
					ids[i] = insertBill(data.get(i), isFromDataSync);
					// Only bills that do not come from data sync derive and add their bill period.
					if (!isFromDataSync) {
						BillPeriod localBillPeriod = createBillDate(data.get(i));

						addBillDate2(localBillPeriod, true);
					}
					// Only bills whose returned id equals their bean id are passed on to mapping
					// and data sync.
					if(ids[i] == data.get(i).getId())
						addData.add(data.get(i));
					if(filter!=null && filter.getCallback()!=null)
						filter.getCallback().onProgress(filter.getSuccessCount()+i, filter.getFailCount());
				}
			}
			catch (Exception e)
			{
				LogWriter.logWithReport(this.context5, 6,
					"MyMoneyDBHelper addBillBatch(LinkedList<MyMoneyBillBean> data, boolean isFromDataSync, DataSyncRecordFilter filter) ",
					StackTraces.stackTraceToString(e), true);
			}
		}
		

		LogWriter.printLog(5, "Performance", "begein add mapping");
		// Mapping and data sync run after the lock is released.
		syncBills(addData);
	
		LogWriter.printLog(5, "Performance", "end add mapping ");
		
		LogWriter.printLog(5, "Performance", "begin add data sync");
		
		syncBillList(addData,"add", isFromDataSync);
		
		LogWriter.printLog(5, "Performance", "end add data sync");

		return ids;
	}

	/**
	 * 计算当前账单周期内信用卡某部分消费总额
	 * 
	 * @param bankId
	 * @param cardNumber
	 * @param from
	 * @param billPeriod
	 * @return double 返回消费金额
	 */
	public final double sumOutcome(String bankId, String cardNumber, long from,
			BillPeriod billPeriod) {

		double consumerSales = 0D;// 消费总额
		Cursor localCursor = null;
		List<String> args = new ArrayList<String>();
		StringBuffer buff = new StringBuffer("SELECT SUM(money) AS mymoney FROM record");
		// Source 128 matches records only through implied signatures. 8192 matches those or the
		// bank id plus a card number suffix.
		if (from == 128L) {
			CardDao.getInstance();
			final ArrayList<String> impliedCardNumbers = CardDao.getImpliedCardSignatures(
					cardNumber, bankId);
			buff.append(" WHERE (record_date >= ? ");
			args.add(String.valueOf(billPeriod.getStartTime()));
			buff.append(" AND record_date <= ?) ");
			args.add(String.valueOf(billPeriod.getEndTime()));

			if (!impliedCardNumbers.isEmpty()) {
				for (int i = 0, n = impliedCardNumbers.size(); i < n; i++) {
					if (i == 0)
						buff.append(" AND (card_signature = ?");
					else
						buff.append(" OR card_signature = ?");
					args.add(String.valueOf(impliedCardNumbers.get(i)));
				}
				buff.append(")");
			}


		} else if (from == 8192L) {
			CardDao.getInstance();
			final ArrayList<String> impliedCardNumbers = CardDao.getImpliedCardSignatures(
					cardNumber, bankId);
			buff.append(" WHERE (record_date >= ? ");
			args.add(String.valueOf(billPeriod.getStartTime()));
			buff.append(" AND record_date <= ?) ");
			args.add(String.valueOf(billPeriod.getEndTime()));

			if (!impliedCardNumbers.isEmpty()) {
				for (int i = 0, n = impliedCardNumbers.size(); i < n; i++) {
					if (i == 0)
						buff.append(" AND ((card_signature = ?");
					else
						buff.append(" OR card_signature = ?");
					args.add(String.valueOf(impliedCardNumbers.get(i)));
				}
				buff.append(") ");
				buff.append(" OR (bank_id = ?");
				args.add(String.valueOf(bankId));
				buff.append(" AND card_number like ?))");
				// The leading wildcard matches any stored number ending in cardNumber, for example
				// "%1234" matches "6222001234".
				args.add("%" + cardNumber);
			} else {
				buff.append(" AND (bank_id = ?");
				args.add(String.valueOf(bankId));
				buff.append(" AND card_number like ?)");
				args.add("%" + cardNumber);

			}
		} else {

			buff.append(" WHERE ")
					.append("record_date >= ?  AND record_date <= ?  AND bank_id = ? AND ")
					.append("card_number like ?");
			args.add(String.valueOf(billPeriod.getStartTime()));
			args.add(String.valueOf(billPeriod.getEndTime()));
			args.add(String.valueOf(bankId));
			args.add("%" + cardNumber);

		}
		// Applies to every branch, so only outcome rows are summed.
		buff.append(" AND transaction_type = 'outcome'");

		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();

			try {
				localCursor = db.rawQuery(buff.toString(), args.toArray(new String[args.size()]));
				if ((localCursor != null) && (localCursor.moveToFirst())) {
					consumerSales = localCursor.getDouble(localCursor
							.getColumnIndex("mymoney"));
				}
			}

			catch (Exception localException) {
				LogWriter
						.logWithReport(
								context5,
								6,
								"MyMoneyDBHelper LinkedList<MyMoneyRecordBean> getCreditRecordDataList(String bankId, String cardNumber, long cardFrom, MyMoneyBillPeriodBean billPeriodBean, String currency) ",
								StackTraces.stackTraceToString(localException),
								true);
			} finally {
				if (localCursor != null) {
					localCursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		// Stays 0 when the query fails.
		return consumerSales;
	}

	/** 删除记录 */
	public final long deleteRecord2(long recordId) {
		synchronized (dbLock) {
			try {
				// Read before deleting so the sync message still carries the record.
				AccountRecord localAccountRecord = getRecordData2(recordId);
				executeSqlWithArgs("delete from record where id = ?",
						new Object[] { Long.valueOf(recordId) });
				sendSyncMessage(localAccountRecord, "record", "del", false);
			} catch (Exception localException) {
				LogWriter.logWithReport(context5, 6,
						"MyMoneyDBHelper deleteRecord(long id) ",
						StackTraces.stackTraceToString(localException), true);
				// -1 signals failure. Otherwise the given id is returned.
				recordId = -1L;
			}
		}
		return recordId;
	}

	/**
	 * 新增账单
	 * 
	 * @param billBean
	 *            相关对象实体
	 * @return 插入账单（插入数据库）结果集
	 */
	public final long addBill(BillRecord billBean) {
		// The bill is inserted before its derived period is added.
		long result = insertBill(billBean, false);
		BillPeriod tmpBillPeriod = createBillDate(billBean);
		addBillDate2(tmpBillPeriod, true);
		return result;
	}

	/**
	 * 新增、修改交易记录
	 * 
	 * @param recordBean
	 *            相关对象实体
	 * @return 是否插入账记录（数据库）结果集
	 */
	public final long addRecord2(AccountRecord recordBean) {
		// Adding and updating share one path.
		return updateRecord2(recordBean);
	}

}
