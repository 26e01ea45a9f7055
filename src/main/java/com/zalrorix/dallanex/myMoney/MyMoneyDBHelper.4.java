package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card.bean.CardItem;
import com.zalrorix.dallanex.dataSync.SyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import org.zalrorix.framework.util.StringUtil;

public final class MyMoneyDBHelper extends GeneralDatabaseHelper {
	/**
	 * Static, so every helper instance serializes its database work on the same lock.
	 */
	private final static Object dbLock = new Object();
	private Context context = null;
	
	private static final Comparator<BillRecord> BILL_COMPARATOR = new ReverseBillComparator();

	// 重新计算 record 表中所有记录的 card_signature
	private void genAllRecordCardSig(SQLiteDatabase db) {
		synchronized (dbLock) {
			StringBuffer sb = new StringBuffer();
			Cursor cursor = null;
			sb.append("SELECT * FROM record");
			try {
				cursor = db.rawQuery(sb.toString(), null);
				if (cursor != null) {
					AccountRecord record;
					// Each row is re-signed from its own contents. Only card_signature is
					// rewritten, keyed by id, and the cursor stays open on the same table while
					// the updates run.
					while (cursor.moveToNext()) {
						record = new AccountRecord();
						fillRecordFromCursor(cursor, record);

						String cs = RequestSigner.signMoneyItem(record);
						sb = new StringBuffer();
						sb.append("UPDATE record SET ");
						sb.append("card_signature = '").append(cs).append("' ");
						sb.append("WHERE id = ").append(record.getRecordId());
						db.execSQL(sb.toString());
					}
				}
			} catch (Exception e) {
				// Errors are logged and reported, not rethrown. Rows updated before the failure
				// keep their new signature, since no transaction is opened here.
				e.printStackTrace();

				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelpergenAllBillCardSig(SQLiteDatabase db)",
						StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}

		}
	}

	// 重新计算 bill 表中所有记录的 card_signature
	private void genAllBillCardSig(SQLiteDatabase db) {
		synchronized (dbLock) {
			StringBuffer sb = new StringBuffer();
			Cursor cursor = null;
			sb.append("SELECT * FROM bill");
			try {
				cursor = db.rawQuery(sb.toString(), null);
				if (cursor != null) {
					BillRecord bill;
					while (cursor.moveToNext()) {
						bill = new BillRecord();
						fillBillFromCursor(cursor, bill);

						String cs = RequestSigner.signBillRecord(bill);
						sb = new StringBuffer();
						sb.append("UPDATE bill SET ");
						sb.append("card_signature = '").append(cs).append("' ");
						sb.append("WHERE id = ").append(bill.getId());
						db.execSQL(sb.toString());
					}
				}
			} catch (Exception e) {
				// Same as for records: earlier rows keep their new signature when a later one
				// fails.
				e.printStackTrace();

				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelpergenAllBillCardSig(SQLiteDatabase db)",
						StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}

		}
	}

	// 把比特周期的变更登记到云同步记录中
	private static void addBillDateSyncRecord(BillPeriod period) {
		// Each change is recorded under the cloud table name "billdate_cloud", with the current
		// time as its modification time.
		String luid = period.getLuid();
		SyncRecord syncRecord = new SyncRecord();
		syncRecord.setLuid(luid);
		syncRecord.setId(period.getId());
		syncRecord.setTableName("billdate_cloud");
		syncRecord.setModifiedTime(System.currentTimeMillis());
		SyncManager.getInstance();
		SyncManager.addSyncRecord(syncRecord);
	}

	private static void createRecordTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// IF NOT EXISTS leaves an existing table and its rows untouched, so repeated calls change
		// nothing. Money, limit and fee are stored as text, defaulting to '0'. read_state defaults
		// to 'u'.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("record")
				.append("(").append("id")
				.append(" INTEGER PRIMARY KEY, ")
				.append("bank_id").append(" TEXT NOT NULL, ")
				.append("card_type").append(" TEXT, ")
				.append("card_number").append(" TEXT, ")
				.append("template_id").append(" INTEGER NOT NULL, ")
				.append("sms_id").append(" INTEGER NOT NULL, ")
				.append("card_limit").append(" TEXT NOT NULL DEFAULT '0', ")
				.append("transaction_type").append(" TEXT NOT NULL DEFAULT '', ")
				.append("factorage").append(" TEXT NOT NULL DEFAULT '0', ")
				.append("transaction_method").append(" TEXT DEFAULT '', ")
				.append("record_date").append(" TEXT NOT NULL, ")
				.append("record_time")
				.append(" TEXT NOT NULL, ")
				.append("read_state").append(" TEXT NOT NULL DEFAULT 'u', ")
				.append("money")
				.append(" TEXT NOT NULL DEFAULT '0', ")
				.append("currency").append(" TEXT NOT NULL, ")
				.append("comment")
				.append(" TEXT DEFAULT '', ")
				.append("version").append(" TEXT NOT NULL, ")
				.append("card_signature").append(" TEXT NOT NULL DEFAULT '', ")
				.append("luid").append(" TEXT NOT NULL DEFAULT '', ")
				.append("owner").append(" TEXT DEFAULT '', ")
				.append("card_kind").append(" TEXT DEFAULT ''")
				.append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * Returns null when no bill has this id or when the query fails.
	 */
	private BillRecord getBillById(long id) {
		BillRecord bean = null;
		Cursor cursor = null;

		StringBuffer sb = new StringBuffer();
		sb.append("select * from bill where id = ").append(id);

		synchronized (dbLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			try {
				cursor = db.rawQuery(sb.toString(), null);
				if (cursor.getCount() > 0) {
					// Only the first matching row is read.
					cursor.moveToFirst();
					bean = new BillRecord();
					fillBillFromCursor(cursor, bean);
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								this.context,
								Log.ERROR,
								"MyMoneyDBHelper getBillData(long id) ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return bean;
	}

	/**
	 * 获取该卡最早的一条消费记录的日期
	 */
	private String getMinRecordDate(CardBean cb) {
		StringBuffer sqlBuffer = new StringBuffer();
		List<String> args = new ArrayList<String>();

		sqlBuffer.append("SELECT ");
		sqlBuffer.append("min(record_date) AS min_record_date");
		sqlBuffer.append(" FROM ");
		sqlBuffer.append("record");
		sqlBuffer.append(" ");
		sqlBuffer.append("WHERE ");

		int cardType = cb.getCardCategory();
		String cardNum = cb.getCardNumber();

		if (cardType == 8192) {

			// With two signatures found this builds "((bank_id = ? AND card_number = ?) OR
			// (card_signature = ? OR card_signature = ?))". With none it stays "((bank_id = ? AND
			// card_number = ?))". Arguments are added in the same order as their placeholders.
			sqlBuffer.append("((");
			sqlBuffer.append("bank_id").append(" = ? AND ");
			args.add(String.valueOf(cb.getBankId()));
			sqlBuffer.append("card_number").append(" = ?)");
			args.add(String.valueOf(cardNum));

			// Other cards with the same number are looked up so that records stored under their
			// signatures are counted too.
			CardDao.getInstance();
			List<CardItem> billPeriods = CardDao.getCardsByNumber(cb
					.getCardType(), cb.getBankId(),
					cardNum);

			int size = billPeriods.size();

			if (size > 0) {
				for (int i = 0; i < size; i++) {
					sqlBuffer.append(" OR ");
					if (i == 0) {
						sqlBuffer.append("(");
					}
					sqlBuffer.append("card_signature = ?");
					args.add(String.valueOf(billPeriods.get(i).getCardSignature()));
				}

				sqlBuffer.append(")");
			}
			sqlBuffer.append(")");
		} else if (cardType == 128) {
			if (StringUtil.isNotEmpty(cardNum)) {
				// The four fields are signed in this order, so changing the order or any field
				// changes the signature being searched for.
				String[] sourceArr = new String[] { cb.getBankId(),
						String.valueOf(cb.getCardType()), cb.getCardKind(),
						cb.getSerialNumber() };
				try {
					String cs = RequestSigner.signFields(sourceArr);
					sqlBuffer.append("card_signature").append(" = ? ");
					args.add(String.valueOf(cs));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				sqlBuffer.append("card_signature").append(" = ? ");
				args.add(String.valueOf(cb.getCardSignature()));
			}
		} else {//常规类型
			if (StringUtil.isNotEmpty(cardNum)) {
				sqlBuffer
						.append("bank_id")
						.append(
								" = ? AND ");
				args.add(String.valueOf(cb.getBankId()));
				sqlBuffer.append("card_number").append(" = ? ");
				args.add(cardNum);
			} else {
				sqlBuffer.append("card_signature").append(" = ? ");
				args.add(String.valueOf(cb.getCardSignature()));
			}
		}

		LogWriter.printLog(4, "MyMoneyDBHelper", "---------- sqlBuffer = "
                + sqlBuffer.toString());

		synchronized (dbLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = null;
			// Stays "" when the query throws.
			String result = "";

			try {
				cursor = db.rawQuery(sqlBuffer.toString(),
						args.toArray(new String[args.size()]));
				if ((cursor != null) && cursor.moveToNext()) {
					// min() always yields one row, even when no record matches, so result is then
					// null rather than "".
					result = cursor.getString(cursor.getColumnIndex("min_record_date"));
				} else {
					result = "";
				}

			} catch (Exception e) {
				LogWriter
						.logWithReport(
								this.context,
								Log.ERROR,
								"MyMoneyDBHelper public String getMinRecord(CardBean cardBean) ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}

			}

			return result;
		}

	}

	/*
	 * 根据银行编号、卡号取出还款情况列表；查不到时按同卡号其它卡的 card_signature 查询
	 */
	private List<BillPeriod> getBillPeriods(String billSign,
			String bankId, String number) {
		List<BillPeriod> periodLis = new ArrayList<BillPeriod>();
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		sb.append("select * from bill_date where bank_id = ? and number = ?");

		synchronized (dbLock) {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				cursor = db.rawQuery(sb.toString(), new String[] {
						String.valueOf(bankId), String.valueOf(number) });
				int queryCount = cursor != null ? cursor.getCount() : 0;

				// The signature fallback runs only when bank_id and number match no bill_date row.
				// Any direct match is returned without consulting other cards.
				if (queryCount == 0) //是否有查不到的情况
				{
					CardDao.getInstance();
					ArrayList<String> csl = CardDao
							.getCardSignatures(number, bankId);
					
					//查到同个银行下同个卡号的其它多个卡类型的card_signature
					if (!csl.isEmpty()) {
						int cardCount = csl.size();
						StringBuffer sql = new StringBuffer();
						List<String> sigArgs = new ArrayList<String>();
						
						sql.append("select * from bill_date where ");
						boolean ignore = false;
						
						// Only signatures other than billSign go into the query. The ignore flag
						// lets the first kept signature open the parenthesis when index 0 was
						// skipped, so csl = [billSign, A, B] gives "where  (card_signature = ? OR
						// card_signature = ?)" with args [A, B].
						for (int i = 0; i < cardCount; i++) {
							if (csl.get(i).equals(billSign)) {
								if (i == 0) {
									ignore = true;
								}
								continue;
							}
							
							if (i == 0) {
								sql.append(" (").append("card_signature").append(
										" = ?");
							} else if (ignore) {
								sql.append(" (").append("card_signature").append(
										" = ?");
								ignore = false;
							} else {
								sql.append(" OR ").append("card_signature")
										.append(" = ?");
							}
							sigArgs.add(csl.get(i));
						}
						sql.append(")");
						// The first cursor is closed before it is replaced, because the finally
						// block only sees the last one.
						if (cursor != null) {
							cursor.close();
						}
						cursor = db.rawQuery(sql.toString(),
								sigArgs.toArray(new String[sigArgs.size()]));
						queryCount = cursor.getCount();
					}
				}

				while (cursor.moveToNext()) {
					BillPeriod bean = new BillPeriod();
					fillBillPeriodFromCursor(cursor, bean);
					periodLis.add(bean);
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								this.context,
								Log.ERROR,
								"MyMoneyDBHelper get bill periods by bankid and cardnumber ",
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
		// Always an empty list, never null, when nothing matches or the query fails.
		return periodLis;
	}

	/*
	 * 根据id取出单个比特周期
	 */

	private BillPeriod getBillDateById(long id) {
		BillPeriod bean = null;
		Cursor cursor = null;

		StringBuffer sb = new StringBuffer();
		sb.append("select * from bill_date where id = ").append(id);

		synchronized (dbLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			try {
				cursor = db.rawQuery(sb.toString(), null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					bean = new BillPeriod();
					fillBillPeriodFromCursor(cursor, bean);
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								this.context,
								Log.ERROR,
								"MyMoneyDBHelper getBillData(long id) ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return bean;
	}

	/**
	 * Returns null when no record has this id or when the query fails. Some column names differ
	 * from their setters: transaction_method fills channelDesc, read_state fills statusFlag,
	 * comment fills remark, card_kind fills cardDesc and owner fills ownerDesc.
	 */
	private AccountRecord getRecordById2(String cardId) {
		Cursor cursor = null;
		AccountRecord bean = null;
		synchronized (dbLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			StringBuffer whereBuffer = new StringBuffer();
			// 组装where条件
			whereBuffer.append("id").append(" = ? ");

			try {
				cursor = db.query("record", null, whereBuffer
						.toString(), new String[] { cardId }, null, null,
						null);
				if (cursor != null && cursor.moveToNext()) {
					bean = new AccountRecord();
					bean.setRecordId(cursor.getLong(cursor
							.getColumnIndex("id")));
					bean.setBankId(cursor.getString(cursor
							.getColumnIndex("bank_id")));
					bean.setCardType(cursor.getInt(cursor
							.getColumnIndex("card_type")));
					bean.setCardNo(cursor.getString(cursor
							.getColumnIndex("card_number")));
					bean.setTemplateId(cursor.getLong(cursor
							.getColumnIndex("template_id")));
					bean.setSmsId(cursor.getLong(cursor
									.getColumnIndex("sms_id")));
					bean.setCardLimit(cursor.getString(cursor
							.getColumnIndex("card_limit")));
					bean
							.setTransactionType(cursor.getString(cursor
									.getColumnIndex("transaction_type")));
					bean.setFactorage(cursor.getString(cursor
									.getColumnIndex("factorage")));
					bean.setChannelDesc(cursor.getString(cursor
							.getColumnIndex("transaction_method")));

					bean.setDate(cursor.getString(cursor
							.getColumnIndex("record_date")));
					bean.setTime(cursor.getString(cursor
							.getColumnIndex("record_time")));
					bean
							.setStatusFlag(cursor.getString(cursor
									.getColumnIndex("read_state")));
					bean.setMoney(cursor.getString(cursor
							.getColumnIndex("money")));
					bean.setCurrency(cursor.getString(cursor
									.getColumnIndex("currency")));
					bean.setRemark(cursor.getString(cursor
									.getColumnIndex("comment")));
					bean.setVersion(cursor.getString(cursor
							.getColumnIndex("version")));
					bean.setCardDesc(cursor.getString(cursor
							.getColumnIndex("card_kind")));
					bean.setOwnerDesc(cursor.getString(cursor
									.getColumnIndex("owner")));
					bean.setCardSignature(cursor.getString(cursor
							.getColumnIndex("card_signature")));
					bean.setLuid(cursor.getString(cursor
							.getColumnIndex("luid")));
				}
			} catch (Exception e) {
				LogWriter
						.logException(
								this.context,
								"MyMoneyDBHelperMyMoneyRecordBean getRecordById(String cardId)",
								e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return bean;
	}

	/**
	 * 按银行编号、卡号或卡种类筛选出卡类型为1的比特记录
	 */
	private List<BillRecord> getBillList2(
			CardBean optCb) {
		Cursor cursor = null;
		LinkedList<BillRecord> billList = new LinkedList<BillRecord>();
		List<String> args = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ").append("bill").append(" WHERE ").append("bank_id").append(" = ").append(
						optCb.getBankId());

		// 比特记录表中的卡类型为1
		sb.append(" AND ").append("card_type").append(" = ").append(
				1);

		if (StringUtil.isNotEmpty(optCb.getFullCardNumber())) {
			// This is a suffix match: a card number "1234" matches a stored "6222001234". The
			// emptiness check is on the full number, but the pattern uses getCardNumber.
			sb.append(" AND ").append("card_number").append(" like ?");
			args.add("%" + optCb.getCardNumber());
		} else {
			// With neither a full number nor a card kind, every type-1 bill of the bank is
			// returned.
			if (StringUtil.isNotEmpty(optCb.getCardKind())) {
				sb.append(" AND ").append("card_kind").append(" = ?");
				args.add(optCb.getCardKind());
			}
		}
		synchronized (dbLock) {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				cursor = db.rawQuery(sb.toString(),
						args.toArray(new String[args.size()]));
				if (cursor != null) {
					BillRecord bean;
					while (cursor.moveToNext()) {
						bean = new BillRecord();
						fillBillFromCursor(cursor, bean);
						billList.add(bean);
					}
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								this.context,
								Log.ERROR,
								"MyMoneyDBHelper private List<MyMoneyBillBean> getBillList(SQLiteDatabase db, CardBean cardBean) ",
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
		// An empty list, not null, when nothing matches or the query fails.
		return billList;
	}
}
