/*
 * Stores SMS-derived card data in mymoney.db: single transactions in record, card statements in
 * bill, statement periods in bill_date and parsing templates in template. Most writes are paired
 * with queued change notices: DataSyncBean objects go to DataSyncManager.addRecord(s), and
 * SyncRecord cloud-mapping entries go to addSyncItem(s) or updateSyncItem(s). Nearly every
 * database access runs inside synchronized(dbLock), one static monitor shared by all instances;
 * helpers re-enter it because Java monitors are reentrant. Many queries find a card's rows by bank
 * id plus card number, or by any signature CardDao.getCardSignatures links to that card. onUpgrade
 * runs a one-time table rebuild guarded by a stored preference flag.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.BillSummary;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.zalrorix.framework.util.StringUtil;

public final class MyMoneyDBHelper extends GeneralDatabaseHelper {

	/**
	 * Static, so every MyMoneyDBHelper instance serialises on the same monitor. Public methods
	 * often call other locking helpers; for example addRecord calls findRecordIdBySms, which may
	 * call deleteRecord. This works on one thread because a thread that already holds a monitor
	 * can enter it again.
	 */
	private static final Object dbLock = new Object();

	/**
	 * Used to report errors through LogWriter and to open SmsDatabaseHelper2 when sms ids are
	 * turned into SMS times.
	 */
	private Context context = null;

	/**
	 * Sorts the distinct currency list and the bill and record year-month lists just before they
	 * are returned; the ordering itself lives in ReverseStringComparator.
	 */
	private static final Comparator<String> STRING_COMPARATOR = new ReverseStringComparator();

	/**
	 * Applied by getRecordList only when the query's sort field equals "record_time"; in every
	 * other case rows keep their SQL order.
	 */
	private static final Comparator<AccountRecord> RECORD_COMPARATOR = new ReverseSortKeyComparator();
	/**
	 * Applied by queryBills whenever the query carries a non-empty sort key.
	 */
	private static final Comparator<BillRecord> BILL_COMPARATOR = new ReverseBillComparator();
	/**
	 * Prefix for the error logs that the later query methods write through LogWriter.log.
	 */
	private static final String TAG = "MyMoneyDBHelper";

	public MyMoneyDBHelper(Context context) {
		// Passes the file name and schema version 12 to GeneralDatabaseHelper. onUpgrade below
		// does not compare the old and new version numbers; it decides from a preference flag
		// instead.
		super(context, "mymoney.db", 12);
		this.context = context;
	}

	private static String sqlLiteral(String value) {
		// String.valueOf turns null into the text "null" before quoting, so a null filter value
		// becomes the literal 'null' and never SQL NULL. sqlEscapeString wraps the text in single
		// quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// 返回某年某月的天数，闰年二月为29天
	private static int daysInMonth(int year, int month) {
		// Any other month, including out-of-range values such as 0 or 13, falls through to 30 at
		// the end.
		if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			return 31;
		}
		if (month == 2) {
			// Gregorian rule: 2012 and 2000 give 29, while 2014 and 1900 give 28, because a
			// century year needs to be divisible by 400.
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29
					: 28;
		}
		return 30;
	}

	/**
	 * 修改数据库中某条记录的sms_id
	 * 
	 * @param id
	 * @param smsId
	 * @return 成功返回记录id，失败返回-1
	 */
	private long updateRecordSmsId(long id, long smsId) {
		// Both values are bound, so the statement text never changes. updateRecordDates calls this
		// inside its transaction and passes an SMS timestamp in the smsId slot, so sms_id is
		// overwritten with that time.
		String sql = "update record set sms_id = ?  where id = ?";
		try {
			boolean res = true;
			// executeSqlWithArgsStatus reports success as a boolean. A false result turns the
			// returned id into -1; a thrown exception takes the catch path, which also returns -1.
			synchronized (dbLock) {
				res = executeSqlWithArgsStatus(sql, new Object[] { smsId, id });
				if (res) {
					LogWriter
							.writeToFile(
									"MyMoneyDBHelper",
									" updateRecordSimple(long id, long date, boolean useTransaction) succ, id = "
											+ id);
				} else {
					// The id parameter doubles as the return value, so a failed update returns -1
					// in place of the id.
					id = -1;

					LogWriter
							.writeToFile(
									"MyMoneyDBHelper",
									" updateRecordSimple(long id, long date, boolean useTransaction) fail, sql = "
											+ sql);
				}
			}
			return id;
		} catch (Exception ex) {
			LogWriter
					.writeToFile(
							"MyMoneyDBHelper",
							" updateRecordSimple(long id, long date, boolean useTransaction) fail, error = "
									+ StackTraces.stackTraceToString(ex));
			LogWriter.logWithReport(context, Log.ERROR,
					"MyMoneyDBHelper updateRecordSimple(long id, long date, boolean "
							+ "useTransaction) ", StackTraces.stackTraceToString(ex),
					false);
			return -1; // 添加失败
		}

	}

	/**
	 * @param smsId
	 * @return 返回该短信已有的记录id，不存在则返回-1
	 */
	private long findRecordIdBySms(long smsId, String version, long templateId) {
		long id = -1;
		// smsId is a long, so concatenating it cannot change the shape of the SQL. Only the first
		// matching row is examined, even when several records share the sms id.
		String sql = "select * from record where sms_id = " + smsId;
		Cursor cursor = null;
		synchronized (dbLock) {
			// The writable database is used because the matched row may be deleted below when it
			// is outdated.
			SQLiteDatabase db = getWritableDatabase();
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					long tempId = cursor.getLong(cursor.getColumnIndex("id"));
					id = tempId;
					String preVersion = cursor.getString(cursor
							.getColumnIndex("version"));
					long preTemplateId = cursor.getLong(cursor
							.getColumnIndex("template_id"));
					try {
						// Versions are compared as integers, with an empty version counting as 0.
						// Example: stored "3", incoming "5", same template id: 5 > 3, so the
						// stored row is deleted and -1 returned, and addRecord inserts a fresh
						// row. An incoming "3" keeps the stored id, which addRecord treats as a
						// duplicate.
						int reLength = StringUtil.isNotEmpty(version) ? Integer
								.valueOf(version).intValue() : 0;
						int prevLength = StringUtil.isNotEmpty(preVersion) ? Integer
								.valueOf(preVersion).intValue() : 0;
						// 新版本更高或模板不同时，删除旧记录
						if (reLength > prevLength
								|| preTemplateId != templateId) {
							// deleteRecord takes dbLock again, which is allowed because the lock
							// is reentrant. It also queues a "del" sync notice built from the
							// removed row, while this cursor is still open.
							deleteRecord(cursor.getLong(cursor
									.getColumnIndex("id")));
							id = -1;
						}
					} catch (Exception e) {
						// A non-numeric version throws NumberFormatException from Integer.valueOf
						// and lands here. The error is logged and id keeps the found row's id, so
						// the caller sees a duplicate.
						LogWriter
								.logWithReport(
										context,
										Log.ERROR,
										"MyMoneyDBHelper11 isRecordExist(long smsId, String version, long templateId) ",
										StackTraces.stackTraceToString(e),
										true);
					}

				}
				return id;
			} catch (Exception ex) {
				LogWriter
						.logWithReport(
								context,
								Log.ERROR,
								"MyMoneyDBHelper22 isRecordExist(long smsId, String version, long templateId) ",
								StackTraces.stackTraceToString(ex), true);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			// Reached only after a query error has been logged. id is then -1, or whatever was
			// read before the failure.
			return id;
		}

	}

	private long addBill(BillRecord accountDB, boolean isFromDataSync) {
		// getExistingBillId may delete an older-version or other-template bill with the same sms
		// id and then return -1. Any other result means an up-to-date bill exists, so the insert
		// branch below is skipped and that id is returned.
		long id = getExistingBillId(accountDB.getSmsId(),
				accountDB.getVersion(), accountDB.getTemplateId());
		// The synced flag is set only when an existing bill was found. The insert path below
		// therefore sees whatever synced value the caller already put on the bean.
		long billId = id;
		// 用AccountDB的标记是否需要同步
		if (billId != -1)
			accountDB.setSynced(true);
		if (id == -1) {
			String bankId = accountDB.getBankId(); // 所属行
			String billDate = accountDB.getBillDate(); // 账单日期
			// 账单周期只要到月份即可
			if (billDate.length() > 7) {
				// Keeps year and month only: "2014-03-15" becomes "2014-03" by cutting at the last
				// '-'. A string of seven characters or fewer, such as "2014-03", is stored
				// unchanged.
				billDate = billDate.substring(0, billDate.lastIndexOf("-"));
			}
			String billTime = accountDB.getBillTime(); // 账单时间
			String cardNumber = accountDB.getCardNumber(); // 卡号
			int cardType = accountDB.getCardType(); // 卡类型
			String amount1 = accountDB.getMoney(); // 消费金额
			// money is NOT NULL in the bill table, so an empty amount is stored as "0".
			if (StringUtil.isEmpty(amount1))
				amount1 = "0";
			String repayAmount1 = accountDB.getMinRepayMoney(); // 最低还款金额
			String repayAmount1Type = accountDB.getMinRepayCurrency(); // 最低还款金额的金额类型
			String repayAmount1Unit = accountDB.getMinRepayUnit(); // 最低还款金额的单位
			String repayAmount2 = accountDB.getHasRepayMoney(); // 已还款
			String repayAmount2Type = accountDB.getHasRepayCurrency(); // 已还款的金额类型
			String repayAmount2Unit = accountDB.getHasRepayUnit(); // 已还款的金额单位
			String repatAmount3 = accountDB.getRestRepayMoney(); // 剩余还款
			String repayAmount3Type = accountDB.getRestRepayCurrency(); // 剩余还款的金额类型
			String repayAmount3Unit = accountDB.getRestRepayUnit(); // 剩余还款的金额单位
			String repayDate = accountDB.getRepayDate(); // 最后还款日
			String repayTime = accountDB.getRepayTime(); // 最后还款时间
			String comment = accountDB.getComment(); // 备注

			long templateId = accountDB.getTemplateId();
			long smsId = accountDB.getSmsId();
			String version = accountDB.getVersion();
			String cardSignature = accountDB.getCardSignature();
			// A missing signature is derived from the bill's own fields with
			// RequestSigner.signBillRecord and written back onto the bean. If signing throws, the
			// value read from the bean is used.
			if (StringUtil.isEmpty(cardSignature)) {
				try {
					cardSignature = RequestSigner.signBillRecord(accountDB);
				} catch (Exception e) {
					e.printStackTrace();
				}
				accountDB.setCardSignature(cardSignature);
			}
			String luid = accountDB.getBillLuid();
			if (StringUtil.isEmpty(luid)) {
				// The default luid is the MD5 hex of the sms id written as decimal text; for sms
				// id 12345 that is the hash of "12345". pushBillToCloud derives the same value.
				try {
					luid = EncryptFactory.md5Hex(Long.toString(accountDB
							.getSmsId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				accountDB.setBillLuid(luid);
			}
			String cardKinds = accountDB.getCardKinds();
			ContentValues cv = new ContentValues();
			cv.put("bank_id", bankId);
			cv.put("card_type", cardType);
			cv.put("card_number", cardNumber);
			cv.put("bill_date", billDate);
			cv.put("bill_time", billTime);
			cv.put("repay_date", repayDate);
			cv.put("repay_time", repayTime);
			cv.put("money", amount1);
			cv.put("min_repay_money", repayAmount1);
			cv.put("min_repay_currency", repayAmount1Type);
			cv.put("min_repay_unit", repayAmount1Unit);
			cv.put("has_repay_money", repayAmount2);
			cv.put("has_repay_currency", repayAmount2Type);
			cv.put("has_repay_unit", repayAmount2Unit);
			cv.put("rest_repay_money", repatAmount3);
			cv.put("rest_repay_currency", repayAmount3Type);
			cv.put("rest_repay_unit", repayAmount3Unit);
			cv.put("comment", comment);
			cv.put("template_id", templateId);
			cv.put("version", version);
			cv.put("card_signature", cardSignature);
			cv.put("luid", luid);
			cv.put("card_kind", cardKinds);
			cv.put("owner", accountDB.getCardOwner());
			cv.put("sms_id", smsId);

			String tableName = "bill";
			synchronized (dbLock) {
				SQLiteDatabase db = getWritableDatabase();
				try {
					// db.insert returns the new row id, or -1 when a constraint such as a NOT NULL
					// column rejects the row.
					id = db.insert(tableName, null, cv);
					if (id != -1) {
						accountDB.setId(id);
						// A bean the caller had already flagged synced is announced as an update
						// with syncMode 3. Any other bean is announced as an add, and
						// isFromDataSync then picks syncMode 1 in place of 3 inside
						// sendSyncMessage.
						if (accountDB.isSynced()) {
							sendSyncMessage(accountDB, "bill", "upd", false);
						} else {
							sendSyncMessage(accountDB, "bill", "add",
									isFromDataSync);
						}

						// 更新成功之后，进行账单内容的同步
						String billLuid = "";
						// Registers the new bill for cloud mapping. Title is "bill_cloud",
						// subtitle is the luid derived from the sms id, and the bill's row id goes
						// into the timestamp field. This uses addSyncItem, where pushBillToCloud
						// uses updateSyncItem.
						SyncRecord syncRecord = new SyncRecord();
						try {
							billLuid = EncryptFactory.md5Hex(Long
									.toString(accountDB.getSmsId()));
							accountDB.setBillLuid(billLuid);
						} catch (Exception e) {
							e.printStackTrace();
						}
						syncRecord.setSubtitle(billLuid);
						syncRecord.setTimestamp(accountDB.getId());
						syncRecord.setTitle("bill_cloud");
						syncRecord
								.setTimeFromMillis(System.currentTimeMillis());
						DataSyncManager.getInstance();
						DataSyncManager.addSyncItem(syncRecord);
						// The flag is cleared after the notices, so the same bean passed again
						// later starts unflagged.
						accountDB.setSynced(false);
						return id;
					}
				} catch (Exception ex) {
					LogWriter
							.logWithReport(
									context,
									Log.ERROR,
									"MyMoneyDBHelper addBillInternal(MyMoneyBillBean data, boolean useTransaction, boolean isFromDataSync) ",
									StackTraces.stackTraceToString(ex), true);
					return -1;
				}
				// Reached when insert returned -1, so the method returns -1.
				id = -1;
			}
		}
		return id;
	}

	private long addBillDate(BillPeriod billPeriodBean, boolean isFromDataSync) {
		// queryBillDateId matches account_period plus either the signature, or the bank id, card
		// number and related signatures. It returns -1 when no such period is stored.
		long id = queryBillDateId(billPeriodBean);
		if (id != -1) {
			billPeriodBean.setSynced(true);
			// Only with the flag true is an existing period changed: its two balances and its
			// minimum repayment are overwritten from the bean. With false it is left as it is.
			// This branch closes the database afterwards; the insert branch does not.
			if (isFromDataSync) {
				// 账期已存在时更新其余额
				synchronized (dbLock) {
					SQLiteDatabase db = getWritableDatabase();
					try {
						ContentValues cv = new ContentValues();
						cv.put("current_balance",
								billPeriodBean.getRepayMoney());
						cv.put("current_balance_dollar",
								billPeriodBean.getRestRepayMoney());
						cv.put("min_repay_money",
								billPeriodBean.getMinRepayMoney());
						// Only these three balance columns change. The period's dates, signature
						// and luid stay as stored.
						db.update("bill_date", cv, "id = ? ",
								new String[] { String.valueOf(id) });
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// This is the only path in addBillDate that closes the database.
						if (null != db) {
							db.close();
						}
					}
				}
			}
		} else {
			try {
				// The field-to-column pairing mirrors fillBillPeriodFromCursor: remark is stored
				// as bank_id, prevPeriod as owner and nextPeriod as number. A round trip through
				// the table therefore returns the same bean fields, and changing one side means
				// changing the other.
				String accountPeriod = billPeriodBean.getBillPeriod();// 账期
				String repayDate = billPeriodBean.getRepayDate(); // 还款日期
				String billDate = billPeriodBean.getBillDate(); // 账单日期
				String bankId = billPeriodBean.getRemark(); // 所属行
				String repayMoney = billPeriodBean.getRepayMoney();// 本期余额
				String restRepayMoney = billPeriodBean.getRestRepayMoney();// 本期余额 美元
				String minRepayMoney = billPeriodBean.getMinRepayMoney();// 最低还款额

				String startTime = billPeriodBean.getStartTime(); // 账期开始时间
				String endTime = billPeriodBean.getEndTime(); // 账期结束时间
				String repayTime = billPeriodBean.getRepayTime();// 还款时间
				String cardSignature = billPeriodBean.getCardSignature();// 账单签名
				String prevPeriod = billPeriodBean.getPrevPeriod();

				String nextPeriod = billPeriodBean.getNextPeriod();

				String guid = billPeriodBean.getGuid();

				int repayState = billPeriodBean.getRepayState();// 还款状态
				ContentValues cv = new ContentValues();
				cv.put("account_period", accountPeriod);
				cv.put("repay_date", repayDate);
				cv.put("bill_date", billDate);
				cv.put("bank_id", bankId);
				cv.put("current_balance", repayMoney); // 本期余额 人民币
				cv.put("current_balance_dollar", restRepayMoney); // 本期余额
																	// 美元
				cv.put("min_repay_money", minRepayMoney); // 最低还款额
				cv.put("start_time", startTime);
				cv.put("end_time", endTime);
				cv.put("repay_time", repayTime);
				cv.put("card_signature", cardSignature);
				cv.put("guid", guid);
				cv.put("repay_state", repayState);
				cv.put("owner", prevPeriod);
				cv.put("number", nextPeriod);
				String billMoneyRemark = billPeriodBean.getBillMoneyRemark();
				// billdate_luid is NOT NULL. When the bean has none, it is derived with
				// RequestSigner.signFields from the account period and signature, for example the
				// fields {"2014-03", signature}.
				if (StringUtil.isEmpty(billMoneyRemark)) {
					billPeriodBean.setBillMoneyRemark(RequestSigner
							.signFields(new String[] {
									billPeriodBean.getBillPeriod(),
									billPeriodBean.getCardSignature() }));
				}
				cv.put("billdate_luid", billPeriodBean.getBillMoneyRemark());
				synchronized (dbLock) {
					SQLiteDatabase db = getWritableDatabase();
					id = db.insert("bill_date", null, cv);
					// The new id is stored on the bean before the notices are built, because both
					// the cloud entry and the "billdate" add notice carry it. Neither is sent when
					// insert returned -1.
					if (id != -1) {
						billPeriodBean.setId(id);
						pushBillDateToCloud(billPeriodBean); // 更新成功后执行上传云动作
						syncBillDate(billPeriodBean, "add");

						// 将syncd标示清除,防止重复同步
						billPeriodBean.setSynced(false);
					} else {
						id = -1;
					}
				}
			} catch (Exception ex) {
				LogWriter
						.reportException(
								context,
								"MyMoneyDBHelper addBillDate(MyMoneyBillPeriodBean billPeriodBean)",
								ex);
				id = -1;
			}
		}
		return id;
	}

	/**
	 * Appends an optional WHERE clause for record queries to the given SELECT and returns the
	 * result; a null searchObject leaves the text unchanged. RecordQuery getters stand for other
	 * columns: getCategory is bank_id, getState read_state, getAccount a record_date prefix,
	 * getIncomeType transaction_type, getAmountType currency, getLimit card_type, getTag
	 * card_kind, getPeriod a card number suffix, getKeyword card_signature, getNote owner and
	 * getId sms_id. Values are inlined as escaped literals, so callers run the result with no
	 * selection arguments.
	 */
	private static String buildBillQuery(String query, RecordQuery searchObject) {
		String whereClause = "";
		if (null != searchObject) {
			String bankId = searchObject.getCategory(); // 所属行
			String readState = searchObject.getState(); // 是否已读
			String billDate = searchObject.getAccount(); // 账单日期
			String incomeType = searchObject.getIncomeType(); // 记录类型，支出或者收入
			String billAmountType = searchObject.getAmountType(); // 账单的币别类型
			int cardType = searchObject.getLimit();
			// firstCondition stays 1 until the first condition writes " where "; every later
			// condition is joined with " and ".
			int firstCondition = 1;
			String cardKind = searchObject.getTag();
			String lastCardNumber = searchObject.getPeriod();
			// getPeriod must not be null, because equals is called on it. Any value other than
			// "all" becomes a suffix match: "1234" gives (card_number like '%1234'). An empty
			// string gives like '%', which still opens the WHERE clause.
			if (!lastCardNumber.equals("all")) {
				firstCondition = 0;
				whereClause = whereClause
						+ ""
						+ " where "
						+ "("
						+ "card_number"
						+ " like "
						+ sqlLiteral("%" + lastCardNumber)
						+ ")";
			}

			// Card type condition added
			if (cardType == 2 || cardType == 1) {
				if (firstCondition != 0) {
					whereClause = whereClause + " where ";
					firstCondition = 0;
				} else {
					whereClause = whereClause + " and ";
				}
				// Only card types 1 and 2 add a filter, and the number is written inside double
				// quotes, e.g. (card_type = "2").
				whereClause = whereClause + "(" + "card_type" + " = "
						+ "\"" + cardType + "\"" + ")";
			}

			if (!StringUtil.isEmpty(bankId)) {
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "bank_id" + " = "
						+ sqlLiteral(bankId) + ")";
			}
			if (!StringUtil.isEmpty(readState)
					&& readState != "allstate") { // 如果有是否已读的条件
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "read_state"
						+ " = " + sqlLiteral(readState) + ")";
			}
			if (!StringUtil.isEmpty(incomeType)
					&& incomeType != "allcome") { // 如果带有记录类型的查询
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "transaction_type"
						+ " = " + sqlLiteral(incomeType) + ")";
			}

			String cardSignature = searchObject.getKeyword();
			if (!StringUtil.isEmpty(cardSignature)) { // 是否需要根据账单的签名查询
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "card_signature"
						+ " = " + sqlLiteral(cardSignature) + ")";
			}
			String cardOwner = searchObject.getNote();
			if (!StringUtil.isEmpty(cardOwner)) {
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "owner" + " = "
						+ sqlLiteral(cardOwner) + ")";
			}

			if (!StringUtil.isEmpty(billAmountType)
					&& billAmountType != "allmoney") { // 如果带有记账的币别类型
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "currency" + " = "
						+ sqlLiteral(billAmountType) + ")";
			}

			if (!StringUtil.isEmpty(billDate)) { // 如果带有日期条件
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "record_date"
						+ " like " + sqlLiteral(billDate + "%") + ")";
			}

			// This card_kind condition is joined with " and " without checking firstCondition. It
			// needs an empty card number. An empty number has already opened the WHERE clause with
			// card_number like '%' above, so this " and " always follows a condition.
			if ((lastCardNumber == null || lastCardNumber.equals(""))
					&& cardType == 1 && cardKind != null
					&& !cardKind.trim().equals("")) {
				whereClause = whereClause
						+ " and "
						+ "card_kind"
						+ " = "
						+ sqlLiteral(cardKind);
			}

			long smsId = searchObject.getId();
			// -1 means no sms id filter. The id is a long, so it is appended without quoting.
			if (smsId != -1) { // 如果带有短信id条件
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "sms_id" + " = " + smsId + ")";
			}

			// Only the sort field "sms_time" adds ordering here, newest sms id first.
			// getRecordList applies "record_time" itself, in memory, after reading the rows.
			if (null != searchObject.getSortField()
					&& searchObject.getSortField().equals("sms_time")) {
				query += whereClause + " order by " + "sms_id"
						+ " desc";
			} else {
				query += whereClause;
			}
		}
		return query;
	}

	/**
	 * Same pattern for bill queries, driven by BillQuery: getAccountNo is bank_id, getKeyword a
	 * bill_date prefix, getQueryType card_type, getEndTime sms_id, getBillType an exact
	 * card_number, getStartDate card_signature and getEndDate owner. Values are inlined with
	 * sqlLiteral. A null queryObj returns the query unchanged.
	 */
	private static String buildBillPeriodQuery(String query, BillQuery queryObj) {
		if (queryObj != null) {
			String bankId = queryObj.getAccountNo();
			String billDate = queryObj.getKeyword();
			int cardType = queryObj.getQueryType();
			long smsId = queryObj.getEndTime();
			String lastCardNumber = queryObj.getBillType();
			String cardSignature = queryObj.getStartDate();
			String cardOwner = queryObj.getEndDate();
			String whereClause = "";
			int firstCondition = 1;
			if (lastCardNumber != "all") {
				firstCondition = 0;
				whereClause = whereClause
						+ ""
						+ " where "
						+ "("
						+ "card_number"
						+ " = "
						+ sqlLiteral(lastCardNumber) + ")";
			}

			// Card type condition added
			if (StringUtil.isEmpty(lastCardNumber)) {
				// The card type is considered only when the card number is empty, and, as in
				// buildBillQuery, only for types 1 and 2.
				if (cardType == 2 || cardType == 1) {
					if (firstCondition != 0) {
						whereClause = whereClause + " where ";
						firstCondition = 0;
					} else {
						whereClause = whereClause + " and ";
					}
					whereClause = whereClause + "(" + "card_type"
							+ " = " + "\"" + cardType + "\"" + ")";
				}

			}

			if (!StringUtil.isEmpty(bankId)) {
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "bank_id" + " = "
						+ sqlLiteral(bankId) + ")";
			}
			if (!StringUtil.isEmpty(billDate)) { // 如果有账单日期的条件
				// A keyword of "yyyy", in any letter case, adds no date condition. Any other
				// keyword matches bill dates that start with it: "2014-03" gives (bill_date like
				// '2014-03%').
				if (!billDate.equalsIgnoreCase("yyyy")) {
					if (0 != firstCondition) {
						firstCondition = 0;
						whereClause = whereClause + " where ";
					} else {
						whereClause = whereClause + " and ";
					}
					whereClause = whereClause + "(" + "bill_date"
							+ " like " + sqlLiteral(billDate + "%") + ")";
				}

			}

			if (!StringUtil.isEmpty(cardSignature)) {
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}

				whereClause = whereClause + "(" + "card_signature"
						+ " = " + sqlLiteral(cardSignature) + ")";
			}

			if (!StringUtil.isEmpty(cardOwner)) {
				if (0 != firstCondition) {
					firstCondition = 0;
					whereClause = whereClause + " where ";
				} else {
					whereClause = whereClause + " and ";
				}
				whereClause = whereClause + "(" + "owner" + " = "
						+ sqlLiteral(cardOwner) + ")";
			}

			query += whereClause;
			// The sms id condition is added with a plain " and ", and only for card type 1 with an
			// id other than -1.
			if (cardType == 1 && smsId != -1) {
				query += " and " + "sms_id" + " = " + smsId;
			}
			// GROUP BY is appended before ORDER BY, the order SQL requires when both flags are
			// set, giving e.g. "... group by bill_date,bill_time order by bill_date desc".
			if (queryObj.isAutoRefresh()) {
				query = query + " group by " + "bill_date" + ","
						+ "bill_time";
			}
			if (queryObj.isReloadPending()) {
				query = query + " order by " + "bill_date"
						+ " desc";
			}
		}
		return query;
	}

	/**
	 * Loads card-type-1 bills for one card on the caller's open database and does not close it.
	 * CardBean getters map as follows: getCardNumber is the bank_id value; getNote is a card
	 * number suffix, used when getIssuer is non-empty; otherwise getCardKind matches card_kind.
	 * Used during the upgrade by addNewBillDate.
	 */
	private List<BillRecord> getBillList3(SQLiteDatabase db, CardBean cardBean) {
		Cursor cursor = null;
		List<BillRecord> list = new LinkedList<BillRecord>();
		StringBuffer sql = new StringBuffer();
		List<String> args = new ArrayList<String>();
		sql.append("SELECT * FROM bill");
		sql.append(" WHERE ");
		sql.append("bank_id").append(" = ?").append(" AND ");
		args.add(String.valueOf(cardBean.getCardNumber()));
		sql.append("card_type").append(" = 1");
		if (StringUtil.isNotEmpty(cardBean.getIssuer())) {
			sql.append(" AND ").append("card_number").append(" like ?");
			args.add("%" + cardBean.getNote());
		} else if (StringUtil.isNotEmpty(cardBean.getCardKind())) {
			sql.append(" AND ").append("card_kind").append(" = ?");
			args.add(cardBean.getCardKind());
		}
		synchronized (dbLock) {
			try {
				cursor = db.rawQuery(sql.toString(),
						args.toArray(new String[args.size()]));
				// Each row goes through fillBillFromCursor, which reads every bill column by name,
				// hence the SELECT *.
				if (null != cursor) {
					while (cursor.moveToNext()) {
						BillRecord billDB = new BillRecord();
						MyMoneyDBHelper.fillBillFromCursor(cursor, billDB);
						list.add(billDB);
					}
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								context,
								Log.ERROR,
								"MyMoneyDBHelper private List<MyMoneyBillBean> getBillList(SQLiteDatabase db, CardBean cardBean) ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * Copies one bill row into the bean by column name. Every named column must be present in the
	 * cursor: getColumnIndex returns -1 for a missing column and reading index -1 throws. Only
	 * SELECT * queries on bill can therefore feed this method.
	 */
	private static void fillBillFromCursor(Cursor cursor,
			BillRecord billRecordBean) {
		billRecordBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
		billRecordBean.setBankId(cursor.getString(cursor
				.getColumnIndex("bank_id")));
		billRecordBean.setBillDate(cursor.getString(cursor
				.getColumnIndex("bill_date")));
		billRecordBean.setBillTime(cursor.getString(cursor
				.getColumnIndex("bill_time")));
		billRecordBean.setCardNumber(cursor.getString(cursor
				.getColumnIndex("card_number")));
		billRecordBean.setCardType(cursor.getInt(cursor
				.getColumnIndex("card_type")));
		billRecordBean.setMoney(cursor.getString(cursor
				.getColumnIndex("money")));
		billRecordBean.setMinRepayMoney(cursor.getString(cursor
				.getColumnIndex("min_repay_money")));
		billRecordBean.setMinRepayCurrency(cursor.getString(cursor
				.getColumnIndex("min_repay_currency")));
		billRecordBean.setMinRepayUnit(cursor.getString(cursor
				.getColumnIndex("min_repay_unit")));
		billRecordBean.setHasRepayMoney(cursor.getString(cursor
				.getColumnIndex("has_repay_money")));
		billRecordBean.setHasRepayCurrency(cursor.getString(cursor
				.getColumnIndex("has_repay_currency")));
		billRecordBean.setHasRepayUnit(cursor.getString(cursor
				.getColumnIndex("has_repay_unit")));
		billRecordBean.setRestRepayMoney(cursor.getString(cursor
				.getColumnIndex("rest_repay_money")));
		billRecordBean.setRestRepayCurrency(cursor.getString(cursor
				.getColumnIndex("rest_repay_currency")));
		billRecordBean.setRestRepayUnit(cursor.getString(cursor
				.getColumnIndex("rest_repay_unit")));
		billRecordBean.setRepayDate(cursor.getString(cursor
				.getColumnIndex("repay_date")));
		billRecordBean.setRepayTime(cursor.getString(cursor
				.getColumnIndex("repay_time")));
		billRecordBean.setComment(cursor.getString(cursor
				.getColumnIndex("comment")));
		billRecordBean.setTemplateId(cursor.getLong(cursor
				.getColumnIndex("template_id")));
		billRecordBean.setSmsId(cursor.getLong(cursor
				.getColumnIndex("sms_id")));
		billRecordBean.setVersion(cursor.getString(cursor
				.getColumnIndex("version")));
		billRecordBean.setCardOwner(cursor.getString(cursor
				.getColumnIndex("owner")));
		billRecordBean.setCardKinds(cursor.getString(cursor
				.getColumnIndex("card_kind")));
		billRecordBean.setCardSignature(cursor.getString(cursor
				.getColumnIndex("card_signature")));
		billRecordBean.setBillLuid(cursor.getString(cursor
				.getColumnIndex("luid")));
	}

	/**
	 * Inverse of the insert in addBillDate: bank_id goes to remark, owner to prevPeriod, number to
	 * nextPeriod and billdate_luid to billMoneyRemark.
	 */
	private static void fillBillPeriodFromCursor(Cursor cursor,
			BillPeriod billPeriodBean) {
		billPeriodBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
		billPeriodBean.setRemark(cursor.getString(cursor
				.getColumnIndex("bank_id")));
		billPeriodBean.setBillDate(cursor.getString(cursor
				.getColumnIndex("bill_date")));
		billPeriodBean
				.setBillPeriod(cursor.getString(cursor
						.getColumnIndex("account_period")));
		billPeriodBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
		billPeriodBean.setRepayDate(cursor.getString(cursor
				.getColumnIndex("repay_date")));
		// current_balance and min_repay_money are read as doubles and turned back into text, so
		// the stored default '' becomes "0.0" and '-1.00' becomes "-1.0". current_balance_dollar
		// is kept as raw text, so its default stays "-0.00".
		billPeriodBean.setRepayMoney(String.valueOf(cursor.getDouble(cursor
				.getColumnIndex("current_balance"))));
		billPeriodBean.setRestRepayMoney(cursor.getString(cursor
				.getColumnIndex("current_balance_dollar")));
		billPeriodBean.setMinRepayMoney(String.valueOf(cursor.getDouble(cursor
				.getColumnIndex("min_repay_money"))));
		billPeriodBean.setStartTime(cursor.getString(cursor
				.getColumnIndex("start_time")));
		billPeriodBean.setEndTime(cursor.getString(cursor
				.getColumnIndex("end_time")));
		billPeriodBean.setRepayTime(cursor.getString(cursor
				.getColumnIndex("repay_time")));
		billPeriodBean.setCardSignature(cursor.getString(cursor
				.getColumnIndex("card_signature")));
		billPeriodBean.setPrevPeriod(cursor.getString(cursor
				.getColumnIndex("owner")));
		billPeriodBean.setNextPeriod(cursor.getString(cursor
				.getColumnIndex("number")));
		billPeriodBean.setRepayState(cursor.getInt(cursor
				.getColumnIndex("repay_state")));
		billPeriodBean.setBillMoneyRemark(cursor.getString(cursor
				.getColumnIndex("billdate_luid")));
	}



	/**
	 * Copies one record row by column name. Like fillBillFromCursor, it needs every record column
	 * in the cursor. The combined date-time is record_date, then
	 * AccountRecord.getDateTimeSeparator(), then record_time.
	 */
	private static void fillRecordFromCursor(Cursor cursor,
			AccountRecord accountRecordBean) {
		accountRecordBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
		accountRecordBean.setBankId(cursor.getString(cursor.getColumnIndex("bank_id")));
		accountRecordBean.setCardType(cursor.getInt(cursor.getColumnIndex("card_type")));
		accountRecordBean.setCardNumber(cursor.getString(cursor.getColumnIndex("card_number")));
		accountRecordBean.setTemplateId(cursor.getLong(cursor.getColumnIndex("template_id")));
		accountRecordBean.setSmsId(cursor.getLong(cursor.getColumnIndex("sms_id")));
		accountRecordBean.setCardLimit(cursor.getString(cursor.getColumnIndex("card_limit")));
		accountRecordBean.setMoney(cursor.getString(cursor.getColumnIndex("money")));
		accountRecordBean.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
		accountRecordBean.setTransactionType(cursor.getString(cursor.getColumnIndex("transaction_type")));
		accountRecordBean.setFactorage(cursor.getString(cursor.getColumnIndex("factorage")));
		accountRecordBean.setTransactionMethod(cursor.getString(cursor.getColumnIndex("transaction_method")));
		accountRecordBean.setRecordDate(cursor.getString(cursor.getColumnIndex("record_date")));
		accountRecordBean.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
		accountRecordBean.setRecordDateTime(accountRecordBean.getRecordDate()
				+ AccountRecord.getDateTimeSeparator() + accountRecordBean.getRecordTime());
		accountRecordBean.setReadState(cursor.getString(cursor.getColumnIndex("read_state")));
		accountRecordBean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
		accountRecordBean.setVersion(cursor.getString(cursor.getColumnIndex("version")));
		accountRecordBean.setCardSignature(cursor.getString(cursor.getColumnIndex("card_signature")));
		accountRecordBean.setLuid(cursor.getString(cursor.getColumnIndex("luid")));
		accountRecordBean.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
		accountRecordBean.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
	}


	/**
	 * For each card, selects its records by bank id plus card number, or by card kind when the
	 * number is empty. Values are quoted with sqlEscapeString. It runs on the upgrade's database
	 * handle under dbLock, and a failure ends the loop through the single catch.
	 */
	private void validateBillMoney(SQLiteDatabase db,
			List<CardBean> cardList) {
		synchronized (dbLock) {
			try {
				StringBuffer sql;
				for (CardBean card : cardList) {
					sql = new StringBuffer();
					sql.append("SELECT * FROM record WHERE ");
					sql.append("bank_id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getBankId())))
							.append(" AND ");
					if (StringUtil.isNotEmpty(card
							.getCardNumber())) {
						sql.append("card_number = ")
								.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardNumber())));
					} else {
						sql.append("card_kind = ")
								.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
					}
					Cursor tempCursor = db.rawQuery(
							sql.toString(), null);
					if (tempCursor != null) {
						String tempType;
						String tempAmount;
						while (tempCursor.moveToNext()) {
							tempType = tempCursor.getString(tempCursor
									.getColumnIndex("transaction_type"));
							tempAmount = tempCursor.getString(tempCursor
									.getColumnIndex("money"));
							if (StringUtil
									.isEmpty(tempAmount)) {
								tempAmount = "0";
							}
							if (tempType
									.equals("income")) {
								Double.parseDouble(tempAmount);
							} else {
								Double.parseDouble(tempAmount);
							}
						}
						tempCursor.close();
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelper updateBillAndRecordInfo() "
								, StackTraces.stackTraceToString(e), true);
			}
		}
	}


	/**
	 * Builds one DataSyncBean for the record and hands it to DataSyncManager.addRecord. The record
	 * is changed in place. Bills and account records get a fresh RequestSigner signature, which is
	 * empty if signing throws, and a luid equal to the MD5 hex of their source id. A BillPeriod
	 * keeps its signature. The bean id is the record's id as decimal text, or "" for a null
	 * record.
	 */
	private static void sendSyncMessage(Record record, String dataType,
			String operType, boolean fromCloud) {
		// 发送数据同步消息
		String guid = "";
		String sign = "";
		if (null != record) {
			if (record instanceof BillRecord) {
				sign = "";
				BillRecord bill = (BillRecord) record;
				try {
					sign = RequestSigner.signBillRecord(bill);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					bill.setLuid(EncryptFactory.md5Hex(Long
							.toString(bill.getSourceId())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				bill.setCardSignature(sign);
				guid += bill.getId();
			} else if (record instanceof AccountRecord) {
				sign = "";
				AccountRecord account = (AccountRecord) record;
				try {
					sign = RequestSigner
							.signMoneyItem((AccountRecord) record);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					account.setLuid(EncryptFactory.md5Hex(Long
							.toString(account.getSourceId())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				account.setCardSignature(sign);
				guid += account.getId();
			} else if (record instanceof BillPeriod) {
				BillPeriod bill = (BillPeriod) record;
				sign = bill.getCardSignature();
				bill.setCardSignature(sign);
				guid += bill.getId();
			}
		}
		// fromCloud only selects the sync mode, 3 for local changes and 1 otherwise; both branches
		// otherwise build the same bean.
		if (!fromCloud) {
			DataSyncBean dataSyncBean = new DataSyncBean();
			dataSyncBean.setAction(operType);
			dataSyncBean.setType(dataType);
			dataSyncBean.setId(guid);
			dataSyncBean.setSyncMode(3);
			dataSyncBean.buildData(record);
			DataSyncManager.getInstance();
			DataSyncManager.addRecord(dataSyncBean);

		} else {
			DataSyncBean dataSyncBean = new DataSyncBean();
			dataSyncBean.setAction(operType);
			dataSyncBean.setType(dataType);
			dataSyncBean.setId(guid);
			dataSyncBean.setSyncMode(1);
			dataSyncBean.buildData(record);
			DataSyncManager.getInstance();
			DataSyncManager.addRecord(dataSyncBean);
		}
	}


	/**
	 * Copies a BillPeriod into bill_date column values, id included. insertBillPeriod,
	 * addNewBillDate and addBillDates remove "id" afterwards so SQLite assigns a new key. bank_id,
	 * number and owner come from getBankId, getNumber and getOwner; addBillDate fills the same
	 * columns from getRemark, getNextPeriod and getPrevPeriod.
	 */
	private static void fillBillValues(BillPeriod bill,
			ContentValues values) {
		values.put("bank_id", bill.getBankId());
		values.put("bill_date", bill.getBillDate());
		values.put("billdate_luid", bill.getBillDateLuid());
		values.put("card_signature", bill.getCardSignature());
		values.put("current_balance", bill.getCurrentBalance());
		values.put("current_balance_dollar", bill.getCurrentBalanceDollar());
		values.put("end_time", bill.getEndTime());
		values.put("guid", bill.getGuid());
		values.put("id", bill.getId());
		values.put("min_repay_money", bill.getMinRepayMoney());
		values.put("number", bill.getNumber());
		values.put("owner", bill.getOwner());
		values.put("repay_date", bill.getRepayDate());
		values.put("repay_state", bill.getRepayState());
		values.put("repay_time", bill.getRepayTime());
		values.put("start_time", bill.getStartTime());
		values.put("account_period", bill.getBillPeriod());
	}


	/**
	 * Queues one "billdate" notice with syncMode 3; buildData turns the bean into the payload.
	 */
	private static void syncBillDate(BillPeriod bill, String operType) {
		DataSyncBean dataSyncBean = new DataSyncBean();
		dataSyncBean.setAction(operType);
		dataSyncBean.setType("billdate");
		dataSyncBean.setId("" + bill.getId());
		dataSyncBean.setSyncMode(3);
		dataSyncBean.buildData(bill);
		DataSyncManager.getInstance();
		DataSyncManager.addRecord(dataSyncBean);
	}


	/**
	 * Counterpart of syncBillDate for a single record, type "record", syncMode 3.
	 */
	private static void syncRecord(AccountRecord record, String operType) {
		DataSyncBean dataSyncBean = new DataSyncBean();
		dataSyncBean.setAction(operType);
		dataSyncBean.setType("record");
		dataSyncBean.setId("" + record.getId());
		dataSyncBean.setSyncMode(3);
		dataSyncBean.buildData(record);
		DataSyncManager.getInstance();
		DataSyncManager.addRecord(dataSyncBean);
	}


	/**
	 * Registers every bill in the list for cloud mapping with one addSyncItems call. Each entry
	 * has title "bill_cloud", the MD5 hex of the bill's source id as subtitle (also stored as the
	 * bill's luid), and the bill's row id in the timestamp field. A null list queues nothing.
	 */
	private static void syncBills(LinkedList<BillRecord> transactionList) {
		if (null != transactionList) {
			String tempLuid = "";
			LinkedList<SyncRecord> syncBillList = new LinkedList<SyncRecord>();
			int size = transactionList.size();
			for (int i = 0; i < size; i++) {
				SyncRecord syncBean = new SyncRecord();
				try {
					tempLuid = EncryptFactory
							.md5Hex(Long.toString(transactionList.get(i)
									.getSourceId()));
					transactionList.get(i).setLuid(tempLuid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				syncBean.setSubtitle(tempLuid);
				syncBean.setTimestamp(transactionList.get(i).getId());
				syncBean.setTitle("bill_cloud");
				syncBean.setTimeFromMillis(System.currentTimeMillis());
				syncBillList.add(syncBean);
			}
			DataSyncManager.getInstance();
			DataSyncManager.addSyncItems(syncBillList);
		}
	}


	/**
	 * Queues one "billdate" notice per period, all with syncMode 3, through a single addRecords
	 * call. Each notice id is the period's row id as text.
	 */
	private static void syncBillDateList(List<BillPeriod> billDateList,
			String operType) {
		if (null != billDateList) {
			LinkedList<DataSyncBean> dataSyncBillDateBeanList = new LinkedList<DataSyncBean>();
			String cardSign;
			String guid;
			DataSyncBean dataSyncBBean;
			int size = billDateList.size();
			for (int i = 0; i < size; i++) {
				cardSign = billDateList.get(i).getCardSignature();
				guid = ""
						+ billDateList.get(i).getId();
				billDateList.get(i).setCardSignature(cardSign);
				dataSyncBBean = new DataSyncBean();
				dataSyncBBean.setAction(operType);
				dataSyncBBean.setType("billdate");
				dataSyncBBean.setId(guid);
				dataSyncBBean.setSyncMode(3);
				dataSyncBBean.buildData(billDateList.get(i));
				dataSyncBillDateBeanList.add(dataSyncBBean);
			}
			DataSyncManager.getInstance();
			DataSyncManager
					.addRecords(dataSyncBillDateBeanList);
			dataSyncBillDateBeanList.clear();
		}
	}


	/**
	 * Re-signs each bill with signBillRecord, then queues one "bill" notice per bill through a
	 * single addRecords call. isServerFirst selects syncMode 1, otherwise 3. A null list queues
	 * nothing.
	 */
	private static void syncBillList(List<BillRecord> billList,
			String operType, boolean isServerFirst) {
		if (null != billList) {
			LinkedList<DataSyncBean> dataSyncBillBeanList = new LinkedList<DataSyncBean>();
			for (int i = 0; i < billList.size(); i++) {
				String cardSign = "";
				try {
					cardSign = RequestSigner.signBillRecord(billList.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String guid = ""
						+ billList.get(i).getId();
				billList.get(i).setCardSignature(cardSign);

				if (!isServerFirst) {
					DataSyncBean dataSyncBBean = new DataSyncBean();
					dataSyncBBean.setAction(operType);
					dataSyncBBean.setType("bill");
					dataSyncBBean.setId(guid);
					dataSyncBBean.setSyncMode(3);
					dataSyncBBean.buildData(billList.get(i));
					dataSyncBillBeanList.add(dataSyncBBean);
				} else {
					DataSyncBean dataSyncBBean = new DataSyncBean();
					dataSyncBBean.setAction(operType);
					dataSyncBBean.setType("bill");
					dataSyncBBean.setId(guid);
					dataSyncBBean.setSyncMode(1);
					dataSyncBBean.buildData(billList.get(i));
					dataSyncBillBeanList.add(dataSyncBBean);
				}

			}
			DataSyncManager.getInstance();
			DataSyncManager
					.addRecords(dataSyncBillBeanList);

		}
	}


	/**
	 * The first parameter collects the periods to drop: groupBillDates passes its delete list.
	 * Each group list also loses its first element in place. Example: a group [id 5, id 9, id 12]
	 * keeps id 5 and appends ids 9 and 12. Which row comes first depends on the caller's query
	 * order.
	 */
	private static void mergeDuplicateBills(List<BillPeriod> tempUniqueBills,
			Map<String, List<BillPeriod>> tempDuplicateBills) {
		Iterator<Map.Entry<String, List<BillPeriod>>> it = tempDuplicateBills.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<BillPeriod>> entry = it.next();
			List<BillPeriod> conflict = entry.getValue();
			if (conflict.size() > 1) {
				// 保留第一个，其余的加入列表
				conflict.remove(0);
				tempUniqueBills.addAll(conflict);

			}
		}
	}


	/**
	 * True when bill_date already holds a row for the period's account month and card, e.g. "...
	 * account_period = '2014-03' AND ((number = '1234' AND bank_id = '3') OR (card_signature = 'A'
	 * OR card_signature = 'B'))". Without a card number, only the period's own signature is
	 * compared. Runs on the caller's database without closing it; a query error gives false.
	 */
	private static boolean hasBillDate(SQLiteDatabase db, BillPeriod bill) {
		boolean hasBill = false;
		Cursor tempBillDateCursor = null;
		String bankId = bill.getBankId();
		String cardNumber = bill.getNumber();
		String cardSignature = bill.getCardSignature();
		StringBuffer statBillDate = null;
		statBillDate = new StringBuffer();
		statBillDate.append("SELECT id FROM ");
		statBillDate.append("bill_date WHERE ");
		statBillDate.append("account_period = ")
				.append(DatabaseUtils.sqlEscapeString(String.valueOf(bill.getBillPeriod())))
				.append(" AND (");
		if (StringUtil.isEmpty(cardNumber)) {
			statBillDate.append("card_signature = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(cardSignature)));
		} else {

			CardDao.getInstance();
			ArrayList<String> snList = CardDao.getCardSignatures(cardNumber,
					bankId);

			statBillDate.append("(number = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(cardNumber)));
			statBillDate.append(" AND bank_id = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(bankId))).append(")");
			// With no related signatures only the number and bank pair is tested. Otherwise the
			// first signature opens an extra parenthesis and the line after the loop closes it.
			int size = snList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						statBillDate.append(" OR " + "(card_signature = ")
								.append(DatabaseUtils.sqlEscapeString(String.valueOf(snList.get(i))));
					} else {
						statBillDate.append(" OR card_signature = ")
								.append(DatabaseUtils.sqlEscapeString(String.valueOf(snList.get(i))));
					}
				}
				statBillDate.append(")");
			}
		}
		statBillDate.append(")");
		synchronized (dbLock) {
			try {
				tempBillDateCursor = db.rawQuery(statBillDate.toString(),
						null);
				if (tempBillDateCursor != null
						&& tempBillDateCursor.moveToNext()) {
					hasBill = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (tempBillDateCursor != null) {
					tempBillDateCursor.close();
				}
			}
		}

		return hasBill;
	}


	/**
	 * Rewrites sms_id for many records in one transaction. recordIds and stampDates are paired by
	 * position, so stampDates needs at least as many entries. Each slot holds updateRecordSmsId's
	 * result, the id or -1. After an exception the unreached slots stay 0 and
	 * setTransactionSuccessful is skipped. Null lists return null.
	 */
	private long[] updateRecordDates(LinkedList<Long> recordIds, LinkedList<Long> stampDates) {
		long[] ids = null;
		if (recordIds != null && stampDates != null) {
			ids = new long[recordIds.size()];
			synchronized (dbLock) {
				SQLiteDatabase db = getWritableDatabase();
				try {
					LogWriter
							.writeToFile(
									"MyMoneyDBHelper",
									" updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList)  start, size = "
											+ recordIds.size());
					beginTransaction(db);
					for (int i = 0; i < recordIds.size(); i++) {
						ids[i] = updateRecordSmsId(recordIds.get(i), stampDates
								.get(i));
					}
					setTransactionSuccessful(db);

					LogWriter
							.writeToFile(
									"MyMoneyDBHelper",
									" updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList)  succ ");
				} catch (Exception e) {
					LogWriter
							.writeToFile(
									"MyMoneyDBHelper",
									" updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList)  fail, error = "
											+ StackTraces
											.stackTraceToString(e));
					LogWriter
							.logWithReport(
									context,
									Log.ERROR,
									"MyMoneyDBHelper updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList) ",
									StackTraces.stackTraceToString(e), true);
				} finally {
					finishTransaction(db);
				}
			}
		}
		return ids;
	}


	/**
	 * Bill counterpart of findRecordIdBySms: returns the stored bill's id for this sms id, or -1
	 * when none exists or when it was deleted. Deletion happens when the incoming version is
	 * numerically higher or the template differs; stored "2" and incoming "4" remove the old bill
	 * through deleteBill, which queues a "del" notice. Query and parse errors are logged and keep
	 * the id read so far. Anything thrown outside that goes through rethrowUnchecked.
	 */
	private long getExistingBillId(long smsId, String currentVersion, long billTemplateId) {
        try {
			long id = -1;
			String existStat = "select * from bill where sms_id = " +  (smsId);
			synchronized (dbLock) {
				SQLiteDatabase db = getReadableDatabase();
				Cursor tempCursor = null;
				try {
					tempCursor = db.rawQuery(existStat, null);
					if (tempCursor.getCount() > 0) {
						tempCursor.moveToFirst();
						id = tempCursor.getLong(tempCursor
								.getColumnIndex("id"));

						String version = tempCursor.getString(tempCursor
								.getColumnIndex("version"));
						long mTemplateId = tempCursor.getLong(tempCursor
								.getColumnIndex("template_id"));

						// oldVersion holds the caller's version and tempVersion the stored one;
						// both count an empty string as 0.
						int oldVersion = (StringUtil.isNotEmpty(currentVersion) ? Integer.valueOf(currentVersion) : 0);
						// 数据库里的版本号
						int tempVersion = (StringUtil.isNotEmpty(version) ? Integer.valueOf(version)
										: 0);

						if (oldVersion > tempVersion
								|| billTemplateId != mTemplateId) {
							deleteBill(tempCursor
									.getLong(tempCursor
											.getColumnIndex("id")));
							id = -1;
						}
					} else {
						id = -1;
					}
				} catch (Exception e) {
					LogWriter
							.logWithReport(
									context,
									Log.ERROR,
									"MyMoneyDBHelper private long isBillExist(long smsId, String version, long templateId) ",
									StackTraces.stackTraceToString(e), true);
				} finally {
					if (tempCursor != null) {
						tempCursor.close();
					}
				}
			}
			return id;
		} catch (Throwable _e) {
            throw rethrowUnchecked(_e);
        }
	}


	/**
	 * Inserts a template row under its given id. Returns 0 unless executeSqlWithArgs throws, in
	 * which case -1. addTemplate calls this only after isTemplateExist returned false.
	 */
	private long addTemplateInternal(CardTemplate templateBean) {
		String bankId = templateBean.getBankId();
		int cardType = templateBean.getCardType();
		// 表达式
		String expression = templateBean.getExpression();
		long id = templateBean.getId();
		String priority = templateBean.getPriority();
		String templateType = templateBean.getTemplateType();
		String status = templateBean.getStatus();
		String version = templateBean.getVersion();
		String transacMethod = templateBean.getTransacMethod();
		// 备注
		String memo = templateBean.getMemo();

		synchronized (dbLock) {
			try {

				executeSqlWithArgs(
						"INSERT INTO template(id , expression , template_type , bank_id , card_type , priority , status , version , memo , transac_method) VALUES (?, ?, ?, ?,   ?, ?, ?, ?, ?,  ?)",
						new Object[] { (id), expression,
								(templateType), (bankId), (cardType), priority,
								(status), (version), memo,
								(transacMethod) });

			} catch (Exception e) {

				// A duplicate primary key is recognised by the stack-trace text containing
				// SQLite's "PRIMARY KEY must be unique" message and is not reported. Every other
				// failure is reported. Both cases return -1.
				if (!StackTraces.stackTraceToString(e).contains(
						"PRIMARY KEY must be unique")) {
					// 异常不是主键重复
					LogWriter
							.logWithReport(
									context,
									Log.ERROR,
									"MyMoneyDBHelper addTemplateInternal(MyMoneyTemplateBean data) ",
									StackTraces.stackTraceToString(e), true);
				}
				return -1;
			}
		}
		return 0;
	}


	/**
	 * Copies the card's signature, owner and card kind onto its record rows, then re-reads those
	 * rows and queues a cloud update and an "upd" notice for each. Rows match by bank id plus card
	 * number. For a card without a number they match rows whose number is null or '' and whose
	 * kind matches, or is also null or ''. Runs on the caller's database, and exceptions go to the
	 * caller.
	 */
	private static void updateRecordsForCard(SQLiteDatabase db,
			CardBean card) {
		StringBuffer updateBill;
		// #1. 根据卡信息更新记录表
		updateBill = new StringBuffer();
		updateBill.append("UPDATE record");
		updateBill.append(" SET card_signature = ").append(
				DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardSignature()))).append(", ");
		updateBill.append("owner = ").append(
				DatabaseUtils.sqlEscapeString(String.valueOf(card.getOwner()))).append(", ");
		updateBill.append("card_kind = ").append(
				DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
		updateBill.append(" WHERE bank_id = ")
				.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getBankId())))
				.append(" AND ");
		if (StringUtil.isNotEmpty(card.getCardNumber())) {
			updateBill.append("card_number = ").append(
					DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardNumber())));
		} else {
			updateBill.append(" (card_number IS NULL OR ");
			updateBill.append("card_number = '') ");
			if (StringUtil.isNotEmpty( card.getCardKind())) {
				updateBill.append(" AND card_kind = ").append(
						DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
			} else {
				updateBill.append(" AND (card_kind IS NULL ");
				updateBill.append(" OR card_kind = '')");
			}
		}
		db.execSQL(updateBill.toString());

		// #2. 查询卡相关的记录并同步
		updateBill = new StringBuffer();
		// The SELECT repeats the UPDATE's WHERE clause word for word, so exactly the updated rows
		// are announced. Changing one clause without the other would announce a different set.
		updateBill.append("SELECT * FROM record");
		updateBill.append(" WHERE bank_id = ")
				.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getBankId())))
				.append(" AND ");
		if (StringUtil.isNotEmpty(card.getCardNumber())) {
			updateBill.append("card_number = ").append(
					DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardNumber())));
		} else {
			updateBill.append(" (card_number IS NULL OR ");
			updateBill.append("card_number = '')");
			if (StringUtil.isNotEmpty( card.getCardKind())) {
				updateBill.append(" AND card_kind = ").append(
						DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
			} else {
				updateBill.append(" AND (card_kind IS NULL ");
				updateBill.append(" OR card_kind = '')");
			}
		}
		Cursor cursor = db.rawQuery(updateBill
				.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AccountRecord transation = new AccountRecord();
				fillRecordFromCursor(cursor, transation);
				pushRecordToCloud(transation);
				sendSyncMessage(transation, "record", "upd", false);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * Upgrade step. For each card it stamps signature, owner and kind on matching bills, announces
	 * each bill with pushBillToCloud and an "upd" notice, then does the same for records through
	 * updateRecordsForCard. One exception ends the loop for every remaining card.
	 */
	private void updateBillsForCards(SQLiteDatabase db,
			List<CardBean> cardList) {
		synchronized (dbLock) {
			try {
				StringBuffer updateBill = null;
				for (CardBean card : cardList) {
					// #1. 根据卡信息更新账单表
					updateBill = new StringBuffer();
					updateBill.append("UPDATE bill");
					updateBill.append(" SET card_signature = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardSignature()))).append(", ");
					updateBill.append("owner = ")
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getOwner())))
							.append(", ");
					updateBill.append("card_kind = ")
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
					updateBill.append(" WHERE bank_id = ")
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getBankId())))
							.append(" AND ");
					if (StringUtil.isNotEmpty(card.getCardNumber())) {
						updateBill.append("card_number = ").append(
								DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardNumber())));
					} else {
						updateBill.append(" (card_number IS NULL OR ");
						updateBill.append("card_number = '')");
						if (StringUtil.isNotEmpty(card.getCardKind())) {
							updateBill.append(" AND card_kind = ").append(
									DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
						} else {
							updateBill.append(" AND (card_kind IS NULL ");
							updateBill.append(" OR card_kind = '')");
						}
					}
					db.execSQL(updateBill.toString());

					// #2. 查询卡相关的账单并同步，再更新相关的记录
					StringBuffer uploadBills = new StringBuffer();
					uploadBills.append("SELECT * FROM bill");
					uploadBills.append(" WHERE bank_id = ")
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(card.getBankId())))
							.append(" AND ");
					if (StringUtil.isNotEmpty(card.getCardNumber())) {
						uploadBills.append("card_number = ").append(
								DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardNumber())));
					} else {
						uploadBills.append(" (card_number IS NULL OR ");
						uploadBills.append("card_number = '')");
						if (StringUtil.isNotEmpty(card.getCardKind())) {
							uploadBills.append(" AND card_kind = ").append(
									DatabaseUtils.sqlEscapeString(String.valueOf(card.getCardKind())));
						} else {
							uploadBills.append(" AND (card_kind IS NULL ");
							uploadBills.append(" OR card_kind = '')");
						}
					}
					Cursor cursor = db.rawQuery(uploadBills.toString(), null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							BillRecord bill = new BillRecord();
							fillBillFromCursor(cursor, bill);
							pushBillToCloud(bill);
							sendSyncMessage(bill, "bill", "upd", false);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
					updateRecordsForCard(db, card);
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								context,
								Log.ERROR,
								"MyMoneyDBHelper updateBillAndRecordInfo(SQLiteDatabase db, List<CardBean> cardList) ",
								StackTraces.stackTraceToString(e), true);
			}
		}
	}


	/**
	 * Updates one bill's cloud-mapping entry through updateSyncItem. The luid is the MD5 hex of
	 * the sms id and is also stored on the bill. If hashing throws, the subtitle stays "".
	 */
	private static void pushBillToCloud(BillRecord bill) {
		SyncRecord sr = new SyncRecord();
		String luid = "";
		try {
			luid = EncryptFactory.md5Hex(Long.toString(bill.getSmsId()));
			bill.setBillLuid(luid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sr.setSubtitle(luid);
		sr.setTimestamp(bill.getId());
		sr.setTitle("bill_cloud");
		sr.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance();
		DataSyncManager.updateSyncItem(sr);
	}

	
	/**
	 * Record variant of pushBillToCloud, titled "record_cloud". Here the luid is stored on the
	 * record through setMemo.
	 */
	private static void pushRecordToCloud(AccountRecord record) {	
		SyncRecord sr = new SyncRecord();
		String luid = "";
		try {
			luid = EncryptFactory.md5Hex(Long.toString(record.getSmsId()));
			record.setMemo(luid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sr.setSubtitle(luid);
		sr.setTimestamp(record.getId());
		sr.setTitle("record_cloud");
		sr.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance();
		DataSyncManager.updateSyncItem(sr);
	}

	
	/**
	 * Unlike the two methods above, the subtitle is taken as is from bp.getLuid(), and the entry
	 * is added with addSyncItem instead of updated.
	 */
	private static void pushBillDateToCloud(BillPeriod bp) {
		SyncRecord sr = new SyncRecord();
		sr.setSubtitle(bp.getLuid());
		sr.setTimestamp(bp.getId());
		sr.setTitle("billdate_cloud");
		sr.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance();
		DataSyncManager.addSyncItem(sr);
	}


	/**
	 * Batch form that updates rather than adds: one "billdate_cloud" entry per period, all passed
	 * in a single updateSyncItems call.
	 */
	private static void pushBillDates(List<BillPeriod> data) {
		if (data == null) {
			return;
		}
		LinkedList<SyncRecord> ls = new LinkedList<SyncRecord>();
		int size = data.size();
		for (int i=0; i<size; i++) {
			SyncRecord sr = new SyncRecord();
			sr.setSubtitle(data.get(i).getLuid());
			sr.setTimestamp(data.get(i).getId());
			sr.setTitle("billdate_cloud");
			sr.setTimeFromMillis(System.currentTimeMillis());
			ls.add(sr);
		}
		DataSyncManager.getInstance();
		DataSyncManager.updateSyncItems(ls);
		ls.clear();
	}

	
	/**
	 * Batch form of pushRecordToCloud; an empty or null list makes no call.
	 */
	private static void pushRecords(List<AccountRecord> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		LinkedList<SyncRecord> ls = new LinkedList<SyncRecord>();
		int size = data.size();
		for (int i=0; i<size; i++) {
			SyncRecord sr = new SyncRecord();
			String luid = "";
			try {
				luid = EncryptFactory.md5Hex(Long.toString(data.get(i).getSmsId()));
				data.get(i).setMemo(luid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sr.setSubtitle(luid);
			sr.setTimestamp(data.get(i).getId());
			sr.setTitle("record_cloud");
			sr.setTimeFromMillis(System.currentTimeMillis());
			ls.add(sr);
		}
		DataSyncManager.getInstance();
		DataSyncManager.updateSyncItems(ls);
	}


	/**
	 * Derives a statement period from one bill. getBillDate needs at least seven characters with
	 * the month in positions 5 and 6, as in "2014-03-15", or substring and parseInt throw. The
	 * repay date, after DateUtil.toFullDate, needs the same shape.
	 */
	private static BillPeriod createBillDate(BillRecord billData) {
		BillPeriod bp = new BillPeriod();
		// 设置账单月
		String billDate = billData.getBillDate();
		if (billDate.length() > 7) {
			bp.setBillPeriod(billDate.substring(0, billDate.lastIndexOf("-")));
		} else {
			bp.setBillPeriod(billDate);
		}
		// 根据账单日日期和当月还款日日期确定对应的账单周期
		int date;
		date = Integer.parseInt(billDate.substring(5, 7));
		String repayDate = DateUtil.toFullDate(billData.getRepayDate());
		String repayMonth = repayDate.substring(5, 7);
		// Example: bill 2014-03-15 with repay 2014-04-05 has repay month 4 > 3, so the cycle date
		// is the bill date. Bill 2014-12-20 with repay 2015-01-08 compares 1 > 12, which is false,
		// so the repay date is used.
		if (Integer.parseInt(repayMonth) > date) {
			// 还款的月份大，则此账单日对应的周期里
			bp.setCycleDate(billDate);
		} else {
			bp.setCycleDate(repayDate);
		}
		// 设置还款日
		bp.setRepayDate(billData.getRepayDate());
		bp.setBillDate(billDate);
		bp.setRepayTime(billData.getRepayTime());
		// 设置最低还款
		{
			bp.setMinRepayMoney(billData.getMinRepayMoney());
			// 设置人民币和美元账单金额
			{
				// Both amounts are picked from the same money text by key, the keys as written
				// here, through AmountFormat.pickValueByKey.
				bp.setRepayMoney(AmountFormat.pickValueByKey(billData.getMoney(), "人民币"));
				bp.setRestRepayMoney(AmountFormat.pickValueByKey(billData.getMoney(), "美元"));
			}
			// 设置账单起始日期
			bp.setStartDate(DateUtil.getPreviousPeriodEnd(bp.getPeriodDate()));
			bp.setEndDate(DateUtil.getPreviousPeriodStart(bp.getPeriodDate()));
		}
		// 设置签名
		String sign = billData.getCardSignature();
		if (StringUtil.isEmpty(sign)) {
			try {
				sign = RequestSigner.signBillRecord(billData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bp.setCardSignature(sign);
		bp.setBillId(billData.getBillId());
		bp.setCurrency(billData.getCurrency());
		bp.setBankId(billData.getBankId());
		bp.setCardKind(billData.getCardKinds());
		bp.setCardNumber(billData.getCardNumber());
		// 设置更新标志位
		boolean isLatest = true;
		// The update flag compares the repay date, moved one month forward, with today. Example:
		// repay 2014-12-05 becomes 2015-01-05, because December rolls into January of the next
		// year. If DateUtil.compareToday for that date is 0 or below, the flag is 2, otherwise 0.
		// A repay date without '-' also gives 2.
		String todayStr = DateUtil.toFullDate(billData.getRepayDate());
		if (StringUtil.isNotEmpty(todayStr) && todayStr.contains("-")) {
			String[] ymd = todayStr.split("-");
			int year = Integer.parseInt(ymd[0]);
			int month = Integer.parseInt(ymd[1]);
			int day = Integer.parseInt(ymd[2]);
			if (month == 12) {
				year++;
				month = 1;
			} else {
				month += 1;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(year).append("-").append(month >= 10 ? month : "0" + month)
					.append("-").append(day >= 10 ? day : "0" + day);
			if (DateUtil.compareToday(sb.toString()) <= 0) {
				isLatest = false;
			}
		} else {
			isLatest = false;
		}
		if (isLatest) {
			bp.setUpdateFlag(0);
		} else {
			bp.setUpdateFlag(2);
		}
		return bp;
	}


	/**
	 * Rewrites every bill in one transaction through saveBill and returns each result, the bill id
	 * or -1, by position. Null input returns null. Called from updateBillSmsIdToDate while dbLock
	 * is already held.
	 */
	private long[] updateBills(LinkedList<BillRecord> billData) {
		if (billData == null) {
			return null;
		}
		long[] result = new long[billData.size()];
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				beginTransaction(db);
				for (int i = 0; i < billData.size(); i++) {
					result[i] = saveBill(billData.get(i));
				}
				setTransactionSuccessful(db);
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper updateBillBatch(LinkedList<MyMoneyBillBean> data) ",
						StackTraces.stackTraceToString(e), true);
			} finally {
				if (db != null) {
					finishTransaction(db);
				}
			}
		}
		return result;
	}

	
	/**
	 * Returns the existing id when the same SMS already has an up-to-date row, marking the bean
	 * flagged. Otherwise returns the new id after a successful insert, 0 when insert returns -1,
	 * or -1 when an exception is thrown. findRecordIdBySms may first delete an older version of
	 * the row, which queues its own "del" notice.
	 */
	public final long addRecord(AccountRecord data) {
		long result = 0;
		/* 检查相同短信的记录是否已存在 */
		long id = findRecordIdBySms(data.getSmsId(),
				data.getVersion(),
				data.getTemplateId());
		if (id != -1) {
			// 某种原因使数据库操作出错或者尝试插入具有相同id的记录
			LogWriter.printLog(Log.WARN, "MyMoneyDBHelper",
					"something about DB wrong or record exist");
			LogWriter
					.writeToFile(
							"MyMoneyDBHelper",
							" addRecordInternal(MyMoneyRecordBean data, boolean useTransaction, boolean isFromDataSync) "
									+ " fail for same id = " + id);
			// flagged true marks the bean as a duplicate. Both a successful and a failed insert
			// below set it back to false.
			data.setFlagged(true);
			return id;
		}

		String bank_id = data.getBankId();
		int card_type = data.getCardType();
		String card_number = data.getCardNumber();
		long template_id = data.getTemplateId();
		long sms_id = data.getSmsId();
		String card_limit = data.getCardLimit();
		String currency = data.getCurrency();
		String money = data.getMoney();
		String factorage = data.getFactorage();
		String transaction_limit = data.getTransactionType();
		String transaction_method = data.getTransactionMethod();
		String record_date = data.getRecordDate();
		String record_time = data.getRecordTime();
		String read_state = data.getReadState();
		String comment = data.getComment();
		String version = data.getVersion();
		String signature = data.getCardSignature();
		// A missing signature is computed with signMoneyItem and written back. If signing throws,
		// the value read from the bean is used.
		if (StringUtil.isEmpty(signature)) {
			try {
				signature = RequestSigner.signMoneyItem(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			data.setCardSignature(signature);
		}
		String luid = data.getLuid();
		// The default luid is the MD5 hex of the sms id's decimal text. It is written to the
		// table's luid column and kept on the bean through setMemo.
		if (StringUtil.isEmpty(luid)) {
			try {
				luid = EncryptFactory.md5Hex(Long.toString(data.getSmsId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			data.setMemo(luid);
		}
		String card_kind = data.getCardKind();
		ContentValues values = new ContentValues();
		values.put("bank_id", bank_id);
		values.put("card_type", card_type);
		values.put("card_number", card_number);
		values.put("template_id", template_id);
		values.put("sms_id", sms_id);
		// A record parsed from an SMS without a balance has none; the column's default '0' applies.
		if (card_limit != null) {
			values.put("card_limit", card_limit);
		}
		values.put("transaction_type", transaction_limit);
		values.put("factorage", factorage);
		values.put("transaction_method", transaction_method);
		values.put("record_date", record_date);
		values.put("record_time", record_time);
		values.put("read_state", read_state);
		values.put("money", money);
		values.put("currency", currency);
		values.put("version", version);
		values.put("card_signature", signature);
		values.put("luid", luid);
		values.put("card_kind", card_kind);
		values.put("owner", data.getOwner());
		values.put("comment", comment);
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				if (db.insert("record", null, values) != -1) {
					// The row id is read back by sms id, not taken from insert's return value.
					// findRecordIdBySms does not delete the row just written, because its version
					// and template id are equal to the incoming ones.
					id = findRecordIdBySms(data.getSmsId(),
							data.getVersion(),
							data.getTemplateId());
					data.setRecordId(id);
					// isUpdate chooses between an "upd" and an "add" notice; both use syncMode 3.
					if (data.isUpdate()) {
						sendSyncMessage(data, "record",
							"upd", false);
					} else {
						sendSyncMessage(data, "record",
							"add", false);
					}
					String luid2 = "";
					// A "record_cloud" mapping entry follows: subtitle is the luid, and the
					// timestamp field is the bean's id.
					SyncRecord sr = new SyncRecord();
					try {
						luid2 = EncryptFactory.md5Hex(Long.toString(data.getSmsId()));
						data.setMemo(luid2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					sr.setSubtitle(luid2);
					sr.setTimestamp(data.getId());
					sr.setTitle("record_cloud");
					sr.setTimeFromMillis(System.currentTimeMillis());
					DataSyncManager.getInstance();
					DataSyncManager.addSyncItem(sr);
				} else {
					LogWriter.printLog(Log.ERROR, "MyMoneyDBHelper", " addRecordInternal fail");
					id = 0;
				}
				data.setFlagged(false);
				result = id;
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelper addRecordInternal(MyMoneyRecordBean data, boolean useTransaction, boolean isFromDataSync) ",
						StackTraces.stackTraceToString(e), false);
				result = -1;
			}
		}
		return result;
	}


	/**
	 * Same match as hasBillDate, but with bound arguments and its own database handle, which is
	 * closed afterwards. A query error counts as not existing. insertBillPeriod and addBillDates
	 * use it to skip periods that are already stored.
	 */
	private boolean billDateExists(BillPeriod data) {
		Cursor cursor = null;
		String bankId = data.getBankId();
		String number = data.getCardNumber();
		String signature = data.getCardSignature();
		ArrayList<String> args = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT id FROM ");
		sql.append("bill_date WHERE ");
		sql.append("account_period = ? AND (");
		// Each ? is followed by its args.add in the same order, because binding is positional. The
		// order is: period, then either the signature or number and bank id, then every related
		// signature.
		args.add(String.valueOf(data.getBillPeriod()));
		if (StringUtil.isEmpty(number)) {
			sql.append("card_signature = ?");
			args.add(String.valueOf(signature));
		} else {
			CardDao.getInstance();
			ArrayList<String> signatureList = CardDao.getCardSignatures(number, bankId);
			sql.append("(number = ?");
			args.add(String.valueOf(number));
			sql.append(" AND bank_id = ?)");
			args.add(String.valueOf(bankId));
			int size = signatureList.size();
			if (size > 0) {
				for (int i=0; i<size; i++) {
					if (i == 0) {
						sql.append(" OR (card_signature = ?");
					} else {
						sql.append(" OR card_signature = ?");
					}
					args.add(String.valueOf(signatureList.get(i)));
				}
				sql.append(")");
			}
		}
		sql.append(")");
		boolean exists;
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
				exists = cursor != null && cursor.moveToNext();
			} catch (Exception e) {
				e.printStackTrace();
				exists = false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return exists;
	}

	
	/**
	 * Same predicate as billDateExists, but returns the first matching id, or -1. The database is
	 * not closed here, and addBillDate continues on it for the update or insert.
	 */
	private long queryBillDateId(BillPeriod data) {
		long result = -1;
		ArrayList<String> args = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT id FROM ");
		sql.append("bill_date WHERE ");
		sql.append("account_period = ? AND (");
		args.add(String.valueOf(data.getBillPeriod()));
		String number = data.getCardNumber();
		String signature = data.getCardSignature();
		if (StringUtil.isEmpty(number)) {
			sql.append("card_signature = ?");
			args.add(String.valueOf(signature));
		} else {
			CardDao.getInstance();
			ArrayList<String> signatureList = CardDao.getCardSignatures(number, data.getBankId());
			sql.append("(number = ?");
			args.add(String.valueOf(number));
			sql.append(" AND bank_id = ?)");
			args.add(String.valueOf(data.getBankId()));
			int size = signatureList.size();
			if (size > 0) {
				for (int i=0; i<size; i++) {
					if (i == 0) {
						sql.append(" OR (card_signature = ?");
					} else {
						sql.append(" OR card_signature = ?");
					}
					args.add(String.valueOf(signatureList.get(i)));
				}
				sql.append(")");
			}
		}
		sql.append(")");
		Cursor cursor = null;
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
				if (cursor != null) {
					if (cursor.moveToNext()) {
						result = cursor.getLong(cursor
								.getColumnIndex("id"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return result;
	}


	/**
	 * Overwrites every template column except id, matched by id. Returns the id, or -1 when
	 * executeSqlWithArgs reports false or throws. The id is a long concatenated into the WHERE
	 * clause.
	 */
	private long updateTemplate(CardTemplate data) {
		long id = data.getId();
		String bank_id = data.getBankId();
		int card_type = data.getCardType();
		String template = data.getExpression();
		String transaction_method = data.getTransactionMethod();
		String priority = data.getPriority();
		String status = data.getStatus();
		String templateType = data.getTemplateType();
		String version = data.getVersion();
		String memo = data.getMemo();
		try {
			String sql = "update template set expression = ?, template_type = ?, bank_id = ?, card_type = ?, priority = ?, status = ?, version = ?, transac_method = ?, memo = ?  where id = "
					+ String.valueOf(id);

			boolean result = false;
			synchronized (dbLock) {
				result = executeSqlWithArgs(sql, new Object[] { template,
					templateType, bank_id, card_type, priority, status,
					version, transaction_method, memo });
			}
			if (!result) {
				id = -1;
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper updataTemplate(MyMoneyTemplateBean data) ",
					StackTraces.stackTraceToString(e), true);
			id = -1;
		}
		return id;
	}

	
	/**
	 * Overwrites fifteen record columns by id; version, signature, luid, owner and card kind are
	 * left unchanged. On success the cloud mapping is updated and an "upd" notice queued. Returns
	 * the id, or -1.
	 */
	public final long updateRecord(AccountRecord data) {
		long result = data.getId();
		String bank_id = data.getBankId();
		int card_type = data.getCardType();
		String card_number = data.getCardNumber();
		long template_id = data.getTemplateId();
		long sms_id = data.getSmsId();
		String card_limit = data.getCardLimit();
		String currency = data.getCurrency();
		String money = data.getMoney();
		String factorage = data.getFactorage();
		String transaction_limit = data.getTransactionType();
		String transaction_method = data.getTransactionMethod();
		String record_date = data.getRecordDate();
		String record_time = data.getRecordTime();
		data.getSign();
		data.getSignVersion();
		String read_state = data.getReadState();
		String comment = data.getComment();
		String luid = data.getSyncKey();
		try {
			synchronized (dbLock) {
				boolean isSuccess = executeSqlWithArgs("update "
					+ "record" + " set " + "bank_id"
					+ " = ?, " + "card_type" + " = ?, " + "card_number"
					+ " = ?, " + "template_id" + " = ?, " + "sms_id"
					+ " = ?, " + "card_limit" + " = ?, " + "transaction_type"
					+ " = ?, " + "factorage" + " = ?, "
					+ "transaction_method" + " = ?, " + "record_date"
					+ " = ?, " + "record_time" + " = ?, " + "read_state"
					+ " = ?, " + "money" + " = ?, " + "currency"
					+ " = ?, " + "comment" + " = ?  where " + "id"
					+ " = ?", new Object[] { bank_id, card_type,
					card_number, template_id, sms_id, card_limit,
					transaction_limit, factorage, transaction_method,
					record_date, record_time, read_state, money,
					currency, comment, result });
				if (isSuccess) {
					pushRecordToCloud(data);
					sendSyncMessage(data, "record",
						"upd", false);
				} else {
					result = -1;
				}
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR,
					"MyMoneyDBHelper updateRecord(MyMoneyRecordBean data, boolean useTransaction) ",
					StackTraces.stackTraceToString(e), true);
			result = -1;
		}
		return result;
	}


	/**
	 * Overwrites a bill's fields by id and returns the id, or -1 on a false status or an
	 * exception. repay_time receives getRepayTime. repay_date, version, signature, luid, owner and
	 * card kind are not touched, and no sync notice is queued here.
	 */
	private long saveBill(BillRecord billData) {
		long id = billData.getId();
		String bank_id = billData.getBankId();
		String billDate = billData.getBillDate();
		String billTime = billData.getBillTime();
		String card_number = billData.getCardNumber();
		int card_type = billData.getCardType();
		String repayDate = billData.getRepayTime();
		String repay_limit = billData.getMoney();
		String min_repay_limit = billData.getMinRepayMoney();
		String min_repay_currency = billData.getMinRepayCurrency();
		String min_repay_unit = billData.getMinRepayUnit();
		String has_repay_limit = billData.getHasRepayMoney();
		String has_repay_currency = billData.getHasRepayCurrency();
		String has_repay_unit = billData.getHasRepayUnit();
		String not_repay_limit = billData.getRestRepayMoney();
		String not_repay_currency = billData.getRestRepayCurrency();
		String not_repay_unit = billData.getRestRepayUnit();
		String comment = billData.getComment();
		long sms_id = billData.getSmsId();
		long template_id = billData.getTemplateId();
		synchronized (dbLock) {
			try {
				boolean res = executeSqlWithArgsStatus(
					"update bill set bank_id = ?, card_type = ?, card_number = ?, bill_date = ?, bill_time = ?, repay_time = ?, money = ?, min_repay_money = ?, " +
					"min_repay_currency = ?, " +
					"min_repay_unit = ?, " + 
					"has_repay_money = ?, " +
					"has_repay_currency = ?, " +
					"has_repay_unit = ?, " +
					"rest_repay_money = ?, " +
					"rest_repay_currency = ?, " +
					"rest_repay_unit = ?, " +
					"comment = ?, " + 
					"template_id = ?, " + 
					"sms_id = ?" + " where id = ?",
					new Object[] { bank_id, card_type, card_number, billDate, billTime, repayDate, repay_limit,
						min_repay_limit, min_repay_currency, min_repay_unit, has_repay_limit, has_repay_currency,
						has_repay_unit, not_repay_limit, not_repay_currency, not_repay_unit, comment, template_id, sms_id, id });
				if (res) {
					return id;
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelper updateBill(MyMoneyBillBean data, boolean useTransaction) ",
						StackTraces.stackTraceToString(e), true);
			}
		}
		return -1;
	}



	/**
	 * Upgrade step that passes each bill's repay day to CardDao.updateCardSmsTail, together with a
	 * second day computed from it. The repay date must end in '-' followed by a number; otherwise
	 * parsing throws to the caller.
	 */
	private void refreshBillDates(SQLiteDatabase db) {
		List<BillRecord> billList = getBillDataList(db);
		if (billList == null || billList.isEmpty()) {
			return;
		}
		for (BillRecord bd : billList) {
			String cardSignature = bd.getCardSignature();
			String date = bd.getRepayDate();
			int indexSymbol = date.lastIndexOf("-");
			int day = Integer.parseInt(date.substring(indexSymbol+1));
			// Example: day 25 gives 25 - 19 = 6, day 10 gives 28 - (19 - 10) = 19, and day 19
			// gives 28.
			int closing = day > 19 ? day - 19 : 28 - (19 - day);
			CardDao.getInstance();
			CardDao.updateCardSmsTail(cardSignature, String.valueOf(closing), String.valueOf(day));
		}
	}

	
	/**
	 * Deletes periods by id in one transaction on a database it opens and closes itself. After the
	 * finally block it queues a "del" notice for every period in the list. groupBillDates calls it
	 * while holding dbLock.
	 */
	private void deleteBillDates(List<BillPeriod> list) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			for (BillPeriod data : list) {
				long id = data.getId();
				db.delete("bill_date", "id = ?",
						new String[] { String.valueOf(id) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		syncBillDateList(list, "del");
	}


	// 重新计算 record 表中所有记录的 card_signature
	private void genAllRecordCardSig(SQLiteDatabase db) {
		// Reads every record, computes signMoneyItem from its fields, and writes the result back
		// with one UPDATE per row, keyed by getRecordId, on the caller's database. The first
		// exception ends the pass and is reported.
		synchronized (dbLock) {
			StringBuffer sb = new StringBuffer();
			Cursor cursor = null;
			sb.append("SELECT * FROM record");
			try {
				cursor = db.rawQuery(sb.toString(), null);
				if (cursor != null) {
					AccountRecord record;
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
		// Same pass for bills, keyed by getId and signed with signBillRecord; onUpgrade runs it
		// right after the bill rows are copied into the rebuilt table.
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
		// Same entry as pushBillDateToCloud. markBillRepaid calls it both before and after its
		// "upd" notice.
		String luid = period.getLuid();
		SyncRecord syncRecord = new SyncRecord();
		syncRecord.setSubtitle(luid);
		syncRecord.setTimestamp(period.getId());
		syncRecord.setTitle("billdate_cloud");
		syncRecord.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance();
		DataSyncManager.addSyncItem(syncRecord);
	}


	/**
	 * NOT NULL columns without defaults (bank_id, template_id, sms_id, record_date, record_time,
	 * currency, version) make insert return -1 when no value is given. An explicit NULL from
	 * ContentValues also fails on NOT NULL columns that have defaults, so addRecord omits
	 * card_limit rather than writing null. read_state starts as 'u', and markCardRecordsRead sets
	 * it to 'r'.
	 */
	private static void createRecordTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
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
	 * Reads one bill by numeric id and returns null when it is absent. The readable database is
	 * left open. deleteBill uses it to keep a copy for the "del" notice.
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

		int cardType = cb.getCardType();
		String cardNum = cb.getCardNumber();

		// Card type 8192 with two related signatures gives "WHERE ((bank_id = ? AND card_number =
		// ?) OR (card_signature = ? OR card_signature = ?))". With none, the bank and number pair
		// stands alone inside the outer parentheses.
		if (cardType == 8192) {

			sqlBuffer.append("((");
			sqlBuffer.append("bank_id").append(" = ? AND ");
			args.add(String.valueOf(cb.getBankId()));
			sqlBuffer.append("card_number").append(" = ?)");
			args.add(String.valueOf(cardNum));

			CardDao.getInstance();
			List<String> billPeriods = CardDao.getCardSignatures(cardNum, cb.getBankId());

			int size = billPeriods.size();

			if (size > 0) {
				for (int i = 0; i < size; i++) {
					sqlBuffer.append(" OR ");
					if (i == 0) {
						sqlBuffer.append("(");
					}
					sqlBuffer.append("card_signature = ?");
					args.add(String.valueOf(billPeriods.get(i)));
				}

				sqlBuffer.append(")");
			}
			sqlBuffer.append(")");
		} else if (cardType == 128) {
			// For 128 with a card number, the signature is recomputed with
			// RequestSigner.signFields from bank id, card type, card kind and serial number rather
			// than read from the card.
			if (StringUtil.isNotEmpty(cardNum)) {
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

		LogWriter.printLog(Log.INFO, "MyMoneyDBHelper", "---------- sqlBuffer = "
                + sqlBuffer.toString());

		synchronized (dbLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = null;
			String result = "";

			try {
				cursor = db.rawQuery(sqlBuffer.toString(),
						args.toArray(new String[args.size()]));
				if ((cursor != null) && cursor.moveToNext()) {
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
		// Returns the bill periods for a bank id and card number. Only when none exist does it
		// fall back to the signatures CardDao links to that card, leaving out billSign.
		// deleteCardBillPeriods and deleteNoBillPeriods use it.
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
						
						// Skips billSign but still opens the parenthesis exactly once. With
						// signatures [A, B, C] and billSign A, index 0 sets ignore, B opens "
						// (card_signature = ?" and C adds " OR card_signature = ?". With billSign
						// B, A opens and C continues.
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
		return periodLis;
	}


	/*
	 * 根据id取出单个比特周期
	 */

	private BillPeriod getBillDateById(long id) {
		// Reads one period by numeric id and returns null when it is absent; the database is left
		// open. markBillRepaid uses it to build its notices.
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
	 * Reads one record by id, bound as text, and returns null when it is absent. It fills the bean
	 * through a different set of setters than fillRecordFromCursor (setRecordId, setCardNo,
	 * setDate, setStatusFlag and others) and closes the database.
	 */
	private AccountRecord getRecordById(String cardId) {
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
						.reportException(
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
		// Card-type-1 bills of a card. With a full card number it matches numbers ending in
		// getCardNumber; otherwise it matches the card kind when one is present. The database is
		// closed afterwards.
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
			sb.append(" AND ").append("card_number").append(" like ?");
			args.add("%" + optCb.getCardNumber());
		} else {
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
		return billList;
	}




    /**
     * Reads one bill by id, passed as text, and closes the database. deleteBillById and
     * updateBillComment use it to get the row for their notices.
     */
    private BillRecord getBillById(final String mId) {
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
                LogWriter.reportException(this.context,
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
     * template_id and sms_id are TEXT here but INTEGER in record. In SQLite, comparing a TEXT
     * column with an unquoted number, as in "sms_id = 123", applies the column's text affinity to
     * the number, so those lookups still match. luid and version are NOT NULL without defaults.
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
     * True when the template table has a row with this id. A query error is logged and gives
     * false.
     */
    private boolean isTemplateExist(final long id) {
        synchronized (dbLock) {
            boolean result = false;
            String sql = "select * from template where id = " + id;
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null); // 游标对象
                while (cursor.moveToNext()) {
                    result = true;
                    break;
                }
            } catch (Exception e) {
                LogWriter.logWithReport(context, Log.ERROR,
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
        // Examples: "2014-03-15" gives "2014-03", and "2014-03" is kept. Null, empty, or any other
        // length such as "2014-3" gives the current month.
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
        retPeriod = new SimpleDateFormat("yyyy-MM").format(new Date()); // 新的格式如：2014-01
        return retPeriod;
    }


    /**
     * Removes every record and bill produced by one template. It first queues a "del" notice per
     * row while the rows can still be read, then deletes each table's rows with one statement. The
     * nested synchronized blocks re-enter dbLock.
     */
    private void deleteForbiddenBillAndRecord(final long templateId) {
        String sql = "select * from record where template_id = " + templateId;
        LogWriter.log(Log.INFO, "MyMoneyDBHelper", "deleteForbiddenBillAndRecord(long template_id)");
        // 删除record 表
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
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
                LogWriter.logWithReport(this.context,
                        Log.ERROR, "MyMoneyDBHelper11 deleteForbiddenBillAndRecord(long template_id) ",
                        StackTraces.stackTraceToString(e), true);
            } finally {
                cursor.close();
            }
            synchronized (dbLock) {
                try {
                    this.executeSqlWithArgs("delete from record where template_id = ?",
                            new Object[] { Long.valueOf(templateId) });
                    LogWriter.writeToFile("MyMoneyDBHelper",
                            " deleteForbiddenBillAndRecord(long template_id) record  succ");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWriter.logWithReport(this.context,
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
                LogWriter.logWithReport(this.context,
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
                LogWriter.logWithReport(this.context,
                        Log.ERROR, "MyMoneyDBHelper44 deleteForbiddenBillAndRecord(long template_id) ",
                        StackTraces.stackTraceToString(e), true);
            }
        }

    }


    /**
     * Defaults: current_balance '', current_balance_dollar '-0.00', min_repay_money '-1.00',
     * repay_state 0. markBillRepaid sets repay_state to 1 or 2, and resetRepayState sets it back
     * to 0.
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
     * First bill whose card_signature and bill_date equal the arguments, or null when none
     * matches. The database is closed.
     */
    private BillRecord getBillByCardSig(final String mAccountPeriod, final String cardSig) {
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
                LogWriter.reportException(this.context,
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


    /**
     * Replaces each bill's sms_id with the time of its SMS, parsed as a long from
     * SmsDatabaseHelper2.getDateById, or with the current time when no date is found. It then
     * rewrites all bills through updateBills. Afterwards queryCreditRecords can format a bill's
     * sms_id as a date.
     */
    private void updateBillSmsIdToDate() {
        SmsDatabaseHelper2 smsDH = new SmsDatabaseHelper2(context);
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
                        String date = smsDH.getDateById(bean.getSmsId());
                        bean.setSmsId(StringUtil.isNotEmpty(date) ? Long.valueOf(date)
                                .longValue() : System.currentTimeMillis());
                        billList.add(bean);
                    } while (c.moveToNext());
                    if (billList.size() > 0) {
                        this.updateBills(billList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context,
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
    private void addNewBillDate(SQLiteDatabase db) {
        // Upgrade step. For cards whose deputy flag is 1, it builds a bill_date row from each
        // card-type-1 bill and skips periods hasBillDate already finds. Each successful insert is
        // followed by a cloud entry and a "billdate" add notice.
        CardDao.getInstance();
        List<CardBean> cardInfos = CardDao.getAllCards();
        if (cardInfos != null && !cardInfos.isEmpty()) {
            List<BillRecord> bills = null;
            for (CardBean card : cardInfos) {
                if (card.getDeputyFlag() == 1) {
                    bills = this.getBillList3(db, card);
                    if (bills != null && !bills.isEmpty()) {
                        for (BillRecord bill : bills) {
                            String acD = bill.getBillDate();
                            // The card's bill day is appended to the bill's month: "2014-03" with
                            // bill day 5 gives "2014-03-05", and with bill day 15 gives
                            // "2014-03-15". The bill bean itself is changed.
                            bill.setBillDate(new StringBuilder().append(acD)
                                    .append(card.getBillDate() > 9 ? ("-" + card.getBillDate())
                                            : ("-0" + card.getBillDate())).toString());
                            BillPeriod billPeriod = new BillPeriod();
                            billPeriod.setId(0);
                            billPeriod.setRepayDate(bill.getRepayDate());
                            billPeriod.setRepayTime(bill.getRepayTime());
                            billPeriod.setBankId(bill.getBankId());
                            billPeriod.setBillDate(bill.getBillDate());
                            // Both balances are picked from the same money text, using keys
                            // written as Unicode escapes.
                            billPeriod.setCurrentBalance(AmountFormat.pickValueByKey(bill.getMoney(),
                                    "\u4eba\u6c11\u5e01"));
                            billPeriod.setCurrentBalanceDollar(AmountFormat.pickValueByKey(bill.getMoney(),
                                    "\u7f8e\u5143"));
                            billPeriod.setMinRepayMoney(bill.getMinRepayMoney());
                            billPeriod.setCardSignature(bill.getCardSignature());
                            billPeriod.setStartTime(DateUtil.getPreviousPeriodEnd(bill.getBillDate()));
                            billPeriod.setEndTime(DateUtil.getPreviousPeriodStart(bill.getBillDate()));
                            billPeriod.setBillPeriod(normalizeBillPeriod(bill.getBillDate()));
                            billPeriod.setNumber(bill.getCardNumber());
                            billPeriod.setOwner(bill.getCardOwner());

                            synchronized (dbLock) {
                                if (hasBillDate(db, billPeriod)) {
                                    // continue leaves the synchronized block and moves to the next
                                    // bill, so an existing period is neither inserted nor
                                    // announced.
                                    continue;
                                }
                                try {
                                    ContentValues cv = new ContentValues();
                                    this.fillBillValues(billPeriod, cv);
                                    // Null values become "" because these columns are NOT NULL,
                                    // and an explicit null would make insert return -1.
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
                                    cv.remove("id");

                                    if (StringUtil.isEmpty(billPeriod.getBillDateLuid())) {
                                        String billDateLuid = RequestSigner
                                                .signFields(new String[] { billPeriod.getBillPeriod(),
                                                        billPeriod.getCardSignature() });
                                        billPeriod.setBillDateLuid(billDateLuid);
                                    }
                                    cv.put("billdate_luid", billPeriod.getBillDateLuid());
                                    long bl = db.insert("bill_date", null, cv);
                                    if (bl != -1) {
                                        billPeriod.setId(bl);
                                        this.pushBillDateToCloud(billPeriod);
                                        this.syncBillDate(billPeriod, "add");
                                    }
                                    Log.d("DEBUG", "Insert MyMoneyBillPeriodBean 2 ; " + billPeriod.toString());
                                } catch (Exception e) {
                                    LogWriter.reportException(this.context,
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
     * sms_id of the first bill with this bill date and signature, or 0 when none matches. The loop
     * runs at most once because of the break. The database is closed.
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
     * Index on bill.sms_id, the column used for lookups by getExistingBillId, deleteBySmsId and
     * getFieldsBySmsId.
     */
    private void createBillSmsIndex(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE INDEX IF NOT EXISTS ").append("index_bill_sms_id ON ").append("bill(")
                .append("sms_id)");
        this.execSqlQuietly(db, sb.toString());
    }


    /**
     * Index on record.sms_id, used for lookups by findRecordIdBySms, deleteBySmsId and
     * getFieldsBySmsId.
     */
    private void createRecordSmsIndex(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE INDEX IF NOT EXISTS ").append("index_record_sms_id ON ").append("record(")
                .append("sms_id)");
        this.execSqlQuietly(db, sb.toString());
    }


    /**
     * All bills, read on the caller's database, which stays open. refreshBillDates uses this
     * during the upgrade.
     */
    private LinkedList<BillRecord> getBillDataList(SQLiteDatabase db) {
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
                LogWriter.logWithReport(this.context,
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


    /**
     * Updates the template when its id already exists and inserts it otherwise. A forbidden flag
     * of "1" then deletes every record and bill the template produced. Returns updateTemplate's id
     * or -1, or addTemplateInternal's 0 or -1. getForbiddenFlag must not be null.
     */
    public final long addTemplate(final CardTemplate data) {
        String content = data.getContent();
        String sign = EncryptFactory.getKey();
        try {
            EncryptFactory.encrypt(sign.getBytes(), content);
        } catch (final Exception e) {
            e.printStackTrace();
            LogWriter.logWithReport(this.context,
                    Log.ERROR, "MyMoneyDBHelper addTemplate(MyMoneyTemplateBean data) ",
                    StackTraces.stackTraceToString(e), true);
        }
        long r = 0;
        final boolean exist = this.isTemplateExist(data.getId());
        if (exist) {
            r = this.updateTemplate(data);
            if (-1 != r) {
                if (data.getForbiddenFlag().equals(String.valueOf(1))) {
                    LogWriter.log(
                            Log.INFO,
                            "MyMoneyDBHelper",
                            "delete:" + String.valueOf(data.getId())
                            );
                    this.deleteForbiddenBillAndRecord(data.getId());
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
            r = this.addTemplateInternal(data);
            if (-1 != r) {
                if (data.getForbiddenFlag().equals(String.valueOf(1))) {
                    LogWriter.log(
                            Log.INFO,
                            "MyMoneyDBHelper",
                            "delete:" + String.valueOf(data.getId())
                            );
                    this.deleteForbiddenBillAndRecord(data.getId());
                }
            }
        }
        return r;
    }


    /**
     * 批量更新记录的已读状态
     */
    public final long updateRecordListState(ArrayList<AccountRecord> data) {
        // Sets read_state on each record by id in one transaction, then queues one "upd" notice
        // per record, syncMode 3, through a single addRecords call. Returns 0, or -1 on an
        // exception.
        synchronized (dbLock) {
            long result = -1;
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.beginTransaction();
                for (int i = 0; i < data.size(); i++) {
                    long id = data.get(i).getId();
                    final String cmd = "update record set read_state = ?  where id = ?";
                    Object[] args = new Object[] { data.get(i).getReadState(), Long.valueOf(id) };
                    db.execSQL(cmd, args);
                }

                // setTransactionSuccessful runs before the notices are built. endTransaction in
                // finally therefore commits the updates even when queueing the notices throws and
                // the method returns -1.
                db.setTransactionSuccessful();
                result = 0;
                if (data != null) {
                    LinkedList<DataSyncBean> list = new LinkedList<DataSyncBean>();
                    int c = data.size();
                    for (int i = 0; i < c; i++) {
                        String sign = "";
                        try {
                            sign = RequestSigner.signMoneyItem(data.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String oid = "" + data.get(i).getId();
                        data.get(i).setSignature(sign);

                        DataSyncBean beans = new DataSyncBean();
                        beans.setAction("upd");
                        beans.setType("record");
                        beans.setId(oid);
                        beans.setSyncMode(3);
                        beans.buildData(data.get(i));
                        list.add(beans);
                    }
                    DataSyncManager.getInstance();
                    DataSyncManager.addRecords(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(this.context,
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


    /**
	 * 获取账期信息
	 * @param bankId
	 * @param cardNumber
	 * @param cardSig
	 * @param billPeriod
	 * @param cardDueDate
	 * @return
	 */
	public final ArrayList<BillPeriod> queryBillPeriods(String bankId,String cardNumber,String cardSig, String billPeriod,String cardDueDate)
	{
		// Returns two slots unless an SQLException occurs: the first period matching billPeriod,
		// then the first matching cardDueDate. Both go through account_period LIKE, combined with
		// the usual card predicate. The patterns are used as given, so without '%' each matches
		// whole values only.
		SQLiteDatabase db = null;
		Cursor cur = null;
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
			    if (StringUtil.isEmpty(cardNumber))
			    {
			        sBuffer.append("card_signature = ? ");
			        args.add(String.valueOf(cardSig));
			    }
			    else
			    {
			    	CardDao cardDao = CardDao.getInstance();
			    	ArrayList<String> signs = cardDao.getCardSignatures(cardNumber, bankId);
			        sBuffer.append("(");
			        sBuffer.append("bank_id = ? ");
			        args.add(String.valueOf(bankId));
			        sBuffer.append(" AND number = ?)");
			        args.add(String.valueOf(cardNumber));
			        for(int i=0; i<signs.size();i++)
			        {
			        	sBuffer.append(" or card_signature = ? ");
			        	args.add(String.valueOf(signs.get(i)));
			        }
			    }
			    sBuffer.append(")");
			    // The builder copies the shared card predicate before the first LIKE is appended.
			    // Both queries share the card conditions but get their own pattern and argument
			    // list.
			    StringBuilder sBuilder = new StringBuilder(sBuffer);
			    ArrayList<String> builderArgs = new ArrayList<String>(args);
			    
			    sBuffer.append(" and account_period like ?");
			    args.add(String.valueOf(billPeriod));
			    sBuilder.append(" and account_period like ?");
			    builderArgs.add(String.valueOf(cardDueDate));
			    cur = db.rawQuery(sBuffer.toString(), args.toArray(new String[args.size()]));
			    BillPeriod data = null;
                // moveToFirst takes the first matching row. There is no ORDER BY, so this is the
                // first row in table order.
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
					// When the second query finds nothing, data still holds the first query's
					// result. The second slot then repeats it, or is null when the first query
					// found nothing too.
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
		// Distinct currencies of the records matching the RecordQuery, or null when none match. In
		// SQLite, LIMIT -1 means no limit and a negative OFFSET counts as zero, so the suffix does
		// not change the rows.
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
                
                // buildBillQuery inlines every value, so rawQuery receives no arguments.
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
                	Log.ERROR, 
                	"MyMoneyDBHelper getRecordCurrencyList(long start, long size, MyMoneyRecordFilter filter) ", 
                	StackTraces.stackTraceToString(e), 
                	true);
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        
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
    	// Templates filtered by bank id, card type 1 or 2, and status; sorted by priority
    	// descending when the filter has a priority. priority is a TEXT column, so the sort is
    	// textual and "9" sorts before "10". An empty result returns an empty list, not null.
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
            if (filter != null && !StringUtil.isEmpty(filter.getPriority()))
            {
                sql += " order by priority desc";
            }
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
                			// Each stored expression is passed through EncryptFactory.desDecrypt
                			// with the key from EncryptFactory.getKey. On failure the error is
                			// reported and the stored text is kept as the expression.
                			temp = EncryptFactory.desDecrypt(key.getBytes(),
                					temp);
    					} catch (Exception e) {
    						e.printStackTrace();
    						LogWriter.logWithReport(
    								context,
    								Log.ERROR,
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
                        Log.ERROR, 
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
        // Distinct bill dates cut to the length of the query's date format, by default
        // "yyyy-MM-dd", which is 10 characters. With the format "yyyy-MM", "2014-03-15" becomes
        // "2014-03". Duplicates are dropped and the list is sorted. Returns null when no bill
        // matches.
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
           			 		// continue inside the do-while jumps to the while condition, so
           			 		// moveToNext still runs and an empty or short date is simply skipped.
           			 		continue;
           			 	}
               		 	String YYYYMM;
               		 	try {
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
                	Log.ERROR, 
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
		// Records of one card between billPeriod's start and end dates, newest first. record_date
		// text in yyyy-MM-dd form sorts in date order. Sources 128 and 8192 match by related
		// signatures, with 8192 also matching bank id and card number suffix; other sources match
		// bank id and suffix only.
		String sql;
		SQLiteDatabase db = null;
		Cursor cur = null;
		//查询参数以绑定方式传入
		List<String> args = new ArrayList<String>();
		StringBuffer sql_s = new StringBuffer("SELECT * FROM ");
		sql_s.append("record");
		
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
					// For source 128 with two signatures the clause reads "WHERE (record_date >= ?
					// AND record_date <= ?) AND (card_signature = ? OR card_signature = ?)". With
					// no signatures only the date range remains.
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
	            // When the period's statement amount is non-zero, a synthetic "本月账单" record
	            // carrying that amount is put first in the list. Its date is the bill's sms_id
	            // read as epoch milliseconds and formatted yyyy-MM-dd, which fits the times
	            // updateBillSmsIdToDate stores there. A non-numeric amount throws, and the rows
	            // read so far are still returned.
	            String stactment = billPeriod.getStatementAmount();
				if (StringUtil.isNotEmpty(stactment)) {
					double stacment_consume = Double.parseDouble(stactment);
					if (stacment_consume != 0) {
						BillRecord bill = getBillByCardSig(billPeriod.getBankId(),billPeriod.getCardSignature());
						if (bill != null) {
							AccountRecord record = new AccountRecord();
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
							records.add(0, record);
						}
					}
				}
	       	}
	       	catch (Exception e) {
	            LogWriter.logWithReport(context, 
	            	Log.ERROR, 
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
	public final List<BillPeriod> getAllBillPeriods()
	{
	    // Returns every period in table order, with a separator bean inserted before each run of
	    // periods whose year differs from the current year. With current year 2014 and rows
	    // 2013-11, 2013-12, 2014-01, the result is separator, 2013-11, 2013-12, 2014-01. The
	    // database is closed.
	    SQLiteDatabase db = null;
	    Cursor cur = null;
	    List<BillPeriod> billPeriods = new ArrayList<BillPeriod>();
	    synchronized(dbLock)
	    {
	        db = getReadableDatabase();  
	        try
	        {
	            cur = db.query("bill_date", null, null, null, null, null, null);
	            // Only getBillPeriodYear values other than this year start a separator, and only
	            // when they differ from the year of the last separator.
	            String curYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	            String flag = null;
	            while(cur != null && cur.moveToNext())
	            {
	                BillPeriod period = new BillPeriod();
	                fillBillPeriodFromCursor(cur, period);
	                String billYear = period.getBillPeriodYear();
	                if(!curYear.equals(billYear))
	                {
	
	                    if(flag == null || !flag.equals(billYear))
	                    {
	                        //添加分割线的数据
	                        BillPeriod separator = new BillPeriod();
	                        separator.setSeparator(true);
	                        billPeriods.add(separator);
	                        flag = period.getBillPeriodYear();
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
	    // Sms ids of the signature's bills, collected only for card type 1, followed by those of
	    // its records, in that order.
	    SQLiteDatabase db = null;
	    List<Long> smsIds = new ArrayList<Long>();
	    synchronized(dbLock)
	    {
	        db = getReadableDatabase();
	        Cursor cur = null;
	        try
	        {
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
	                    // Set to null after closing, so the finally block closes only the records
	                    // cursor.
	                    cur.close();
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
	                 Log.ERROR, 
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

	
	public final List<BillPeriod> queryBillPeriods(com.zalrorix.dallanex.myMoney.BillSummary summaryBill) {
		// Period list for a BillSummary whose getters carry other meanings. getRowCount goes to
		// DateUtil.getPeriodMonth to give the newest allowed period, getTotalAmount is the card
		// type, getBillType the card number and getPeriod the bank id. Sources 128 and 8192 use
		// related signatures; other values build filters from the summary fields.
		List<BillPeriod> billPeriodBeans = new LinkedList<BillPeriod>();
		List<String> args = new ArrayList<String>();
		String sql = "";
		String endPeriod = null;
		
		int pageSize = summaryBill.getRowCount();
		summaryBill.getPageIndex();
		endPeriod = DateUtil.getPeriodMonth(pageSize);
		long cardType = summaryBill.getTotalAmount();
		
		if(cardType == 128L){
			CardDao.getInstance();
			ArrayList<String> list = CardDao.getCardSignatures(summaryBill.getBillType(), summaryBill.getPeriod());
			StringBuilder builder = new StringBuilder();
			if (!list.isEmpty()) {
				builder.append("SELECT * FROM bill_date").append(" where (");
				for (int i = 0, size = list.size(); i < size; i++) {
					if (i == 0) {
						builder.append("card_signature = ?");
					} else {
						builder.append(" or card_signature = ?");
					}
					args.add(String.valueOf(list.get(i)));
				}
			} else {
				// With no related signatures the 128 branch queries "where (0) AND account_period
				// <= ?", which matches nothing, so an empty list is returned.
				builder.append("SELECT * FROM bill_date").append(" where (0");
			}
			builder.append(")")
				   .append(" AND account_period <= ? order by account_period desc ");
			args.add(String.valueOf(endPeriod));
			sql = builder.toString();
		} else if(cardType == 8192L){
			//查询借记卡
			CardDao.getInstance();
			ArrayList<String> list = CardDao.getCardSignatures(summaryBill.getBillType(), summaryBill.getPeriod());
			StringBuilder builder = new StringBuilder();
			builder.append("SELECT * FROM bill_date").append(" where (");
			if (!list.isEmpty()) {
				for (int i = 0, size = list.size(); i < size; i++) {
					if (i == 0) {
						builder.append(" (card_signature = ?");
					} else {
						builder.append(" or card_signature = ?");
					}
					args.add(String.valueOf(list.get(i)));
				}
				builder.append(") ");
				builder.append(" or (bank_id = ?");
				args.add(String.valueOf(summaryBill.getPeriod()));
				builder.append(" and number = ?)");
				args.add(String.valueOf(summaryBill.getBillType()));
			} else {
				builder.append(" (bank_id = ?");
				args.add(String.valueOf(summaryBill.getPeriod()));
				builder.append(" and number = ?)");
				args.add(String.valueOf(summaryBill.getBillType()));
			}
			builder.append(") AND account_period <= ? ORDER BY account_period desc ");
			args.add(String.valueOf(endPeriod));
			sql = builder.toString();
		} else{
			if(summaryBill==null){
				sql = "SELECT * FROM bill_date";
			}else{
				boolean where = true;
				String period = summaryBill.getPeriod();
				String remark = summaryBill.getRemark();
				String bankid = summaryBill.getBillType();
				String account = summaryBill.getAccountNo();
				String owner = summaryBill.getTitle();
				// Filters: a getBillType other than "all" selects number, getPeriod selects
				// bank_id, getRemark account_period, getAccountNo card_signature and getTitle
				// owner. The opening " where (" is closed below, either together with the period
				// limit when hasMore is true or on its own.
				if(!bankid.equals("all")){
					sql += "";
					sql += " where (";
					sql += "(number = ?)";
					args.add(bankid);
					where = false;
				}
				if(!StringUtil.isEmpty(period)){
					if(where){
						sql += " where (";
						where = false;
					}else{
						sql += " and ";
					}
					sql += "(bank_id = ?)";
					args.add(period);
				}
				if(!StringUtil.isEmpty(remark)){
					if(where){
						sql += " where (";
						where = false;
					}else{
						sql += " and ";
					}
					sql += "(account_period = ?)";
					args.add(remark);
				}
				if(!StringUtil.isEmpty(account)){
					if(where){
						sql += " where (";
						where = false;
					}else{
						sql += " and ";
					}
					sql += "(card_signature = ?)";
					args.add(account);
				}
				if(!StringUtil.isEmpty(owner)){
					if(where){
						sql += " where (";
					}else{
						sql += " and ";
					}
					sql += "(owner = ?)";
					args.add(owner);
				}
				sql = "SELECT * FROM bill_date" + sql;
			}
			// Example: no filters with hasMore true gives "SELECT * FROM bill_date WHERE
			// account_period <= ? order by account_period desc". A bank filter alone gives "...
			// where ((bank_id = ?)) AND account_period <= ? ...".
			if(summaryBill.hasMore()){
				if(StringUtil.isEmpty(sql)){
					sql = "SELECT * FROM bill_date WHERE account_period <= ? order by account_period desc";
				} else if(sql.endsWith("bill_date")){
					sql += " WHERE account_period <= ? order by account_period desc";
				} else{
					sql += ") AND account_period <= ? order by account_period desc";
				}
				args.add(String.valueOf(endPeriod));
			} else if(!sql.endsWith("bill_date")){
				sql += ")";
			}
		}
		// LIMIT -1 OFFSET -1 leaves the row set unchanged in SQLite.
		sql = sql + " LIMIT -1 OFFSET -1";
		Cursor c = null;
		synchronized(dbLock){			
		    SQLiteDatabase db = getReadableDatabase();
		    try {
		    	c = db.rawQuery(sql, args.toArray(new String[args.size()]));
		    	if (c.getCount() > 0) {
		    		c.moveToFirst();
		    		do {
		    			BillPeriod bean = new BillPeriod();
		    			fillBillPeriodFromCursor(c,bean);
		    			String billPeriod=bean.getBillPeriod();
		    			// account_period "2014-03" gives month "03" and year "2014". A period
		    			// shorter than four characters makes substring throw, and the error is
		    			// logged.
		    			bean.setBillPeriodMonth(billPeriod.substring(billPeriod.indexOf("-")+1,billPeriod.length()));
		    			String year = billPeriod.substring(0,4);
		    			bean.setBillPeriodYear(year);
		    			billPeriodBeans.add(bean);
		    		} while (c.moveToNext());
		    	}
		    } catch( Exception ex ) {
		    	LogWriter.logWithReport(this.context, Log.ERROR,
		    			"MyMoneyDBHelper public List<MyMoneyBillPeriodBean> getBillPerioodDataList(long start, long size, MyMoneyBillPeriodFilter filter) \n sql = " + sql,
		    			StackTraces.stackTraceToString(ex), true);
		    } finally {
		    	if( c!= null ) {
		    		c.close();
		    	}
		    }
		}
	    return billPeriodBeans;
	}

	
	/**
	 * Card-type-1 records dated after beginDate (a text comparison of record_date). Records match
	 * by the card number from getNote, or by the card signature when there is no number, and by
	 * bank id when one is given. The argument array follows the placeholders: date, card value,
	 * bank id.
	 */
	public final List<AccountRecord> queryNextTermRecords(String beginDate,CardBean cardBean,
			String bankId) {
		Cursor cur = null;
		List<AccountRecord> records = new ArrayList<AccountRecord>();
			synchronized(dbLock){		
				SQLiteDatabase db = getWritableDatabase();
			    StringBuffer selection = new StringBuffer("record_date");
			    selection.append(" > ? ");
			    
			    StringBuffer selection1 = new StringBuffer();
			    String cardArg;
			    if (StringUtil.isNotEmpty(cardBean.getNote())) {
			    	selection1.append(" AND card_number = ?");
			    	cardArg = cardBean.getNote();
				} else {
					selection1.append(" AND card_signature = ?");
					cardArg = String.valueOf(cardBean.getCardSignature());
				}
			    selection.append(selection1.toString());
			    selection.append(" AND "); 
			    // With a null bankId the bank condition is left out, and the shorter argument
			    // array below matches the remaining two placeholders.
			    if (bankId != null) {
			    	selection.append("bank_id = ? AND ");  
			    }
			    selection.append("card_type = 1");
				try {
					if (bankId != null) {
					 cur = db.query("record", null, 
								selection.toString(), new String[]{beginDate, cardArg, bankId}, null, null, null);
					} else {
					 cur = db.query("record", null, 
								selection.toString(), new String[]{beginDate, cardArg}, null, null, null);
					}
					while (cur!= null&&cur.moveToNext()) {
						AccountRecord record = new AccountRecord();
						records.add(record);
						fillRecordFromCursor(cur, record);
					}
				} catch( Exception ex ) {
					LogWriter.logWithReport(this.context, Log.ERROR, 
							"MyMoneyDBHelper" +
							"List<MyMoneyRecordBean> getNextTermRecordList(String billDate, String cardSig, String bankId)",
							StackTraces.stackTraceToString(ex), true);
				} finally {
					if( cur!= null ) {
						cur.close();
					}
				}
		}   	
		return records;
	}

	
	/**
	 * Sets current_balance to 0.0 and current_balance_dollar back to its default "-0.00" for one
	 * period id. The TEXT column stores the number as text. Errors are only printed.
	 */
	public final void resetBillBalance(long billId){
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try{
				ContentValues values = new ContentValues();
				values.put("current_balance", Double.valueOf(0.0));
				values.put("current_balance_dollar", "-0.00");
				String selection = new StringBuffer().append("id = ? ").toString();
				db.update("bill_date", values, selection, 
						new String[] {String.valueOf(billId)});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	
	/**
	 * Overwrites both balances, the signature and billdate_luid of one period. Errors are only
	 * printed, and the database is closed.
	 */
	public final void updateBillPeriodBalance(long billDateId, String newBalance, String newDollar, String cardSignature, String billdateLuid) {		
		synchronized (dbLock) {		
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("current_balance", newBalance);
				values.put("current_balance_dollar", newDollar);
				values.put("card_signature", cardSignature);
				values.put("billdate_luid", billdateLuid);
				String selection = new StringBuffer().append("id = ? ").toString();
				db.update("bill_date", values, selection, 
							new String[] {String.valueOf(billDateId)});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
		}
	}

	
	public final void markCardRecordsRead(CardBean cardBean) {
		// Sets read_state to 'r' on a card's records. With a card number from getNote, rows match
		// that number together with the bank id from getCardNumber; for card sources 8192 and 128
		// they also match any card key returned by CardDao.getRepayReminders. Without a number,
		// rows match the card's signature.
		ContentValues values = new ContentValues();
		values.put("read_state", "r");
		StringBuffer selection = new StringBuffer();
		List<String> args = new ArrayList<String>();
		if (StringUtil.isNotEmpty(cardBean.getNote())) {
			
			selection.append("(bank_id = ?");
			args.add(String.valueOf(cardBean.getCardNumber()));
			selection.append(" AND card_number = ?) ");
			args.add(cardBean.getNote());
			
			int type = cardBean.getFrom();
			// The reminder keys are OR-ed onto the bank and number pair inside one extra
			// parenthesis that the first key opens.
			if (type == 8192 || type == 128) {
				CardDao.getInstance();
				List<RepayReminder> list = CardDao.getRepayReminders(cardBean.getFlag(), cardBean.getCardNumber(), cardBean.getNote());
				if (!list.isEmpty()) {
					for (int i = 0, size = list.size(); i < size; i++) {
						RepayReminder db = list.get(i);
						if (i == 0) {
							selection.append(" OR (card_signature = ?");
						} else {
							selection.append(" OR card_signature = ?");
						}
						args.add(String.valueOf(db.getCardKey()));
					}
					selection.append(")");
				}
				
			}
		} else {
			selection.append("card_signature = ?");
			args.add(String.valueOf(cardBean.getCardSignature()));
		}
		synchronized (dbLock) {		
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.update("record", values, 
						selection.toString(), 
						args.toArray(new String[args.size()]));
			} catch (Exception ex) {
				LogWriter.logWithReport(this.context, Log.ERROR,
						"MyMoneyDBHelper  public void updateRecordState(CardBean cardBean)",
						StackTraces.stackTraceToString(ex), true);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	
	public final void addBillPeriodFromBean(BillRecord bean)
	{
		// Builds a period from a bill. It runs from the day after the same day one month earlier
		// up to the bill date, and insertBillPeriod stores it unless it already exists. A bill
		// date of seven characters or fewer is replaced by today's date.
		BillPeriod billPeriodBean = new BillPeriod();
		
		billPeriodBean.setRepayState(0);	
		billPeriodBean.setRepayDate(bean.getRepayDate());
		billPeriodBean.setRepayTime(bean.getRepayTime());
		billPeriodBean.setRemark(bean.getBankId());
		billPeriodBean.setBillDate(bean.getBillDate());
		billPeriodBean.setRepayMoney(AmountFormat.pickValueByKey(bean.getMoney(), "\u4eba\u6c11\u5e01"));
		billPeriodBean.setRestRepayMoney(AmountFormat.pickValueByKey(bean.getMoney(), "\u7f8e\u5143"));
		billPeriodBean.setMinRepayMoney(bean.getMinRepayMoney());
		billPeriodBean.setCardSignature(bean.getCardSignature());
		//构建billPeriod
		String billDate  = bean.getBillDate();
		String []startTimeIndex = null;
		if(billDate!=null&&!billDate.equals("")&&billDate.length()>7)
			startTimeIndex = billDate.split("-");
		else
		{
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, hence the +1.
			int month = (c.get(Calendar.MONTH)+1);
			int day = c.get(Calendar.DATE);			
			startTimeIndex = new String[3];
			startTimeIndex[0]=Integer.toString(year);
			startTimeIndex[1]=Integer.toString(month);
			startTimeIndex[2]=Integer.toString(day);
		}
		String startTime = null;
		if(startTimeIndex!=null&&startTimeIndex.length==3)
		{
			int year = Integer.parseInt(startTimeIndex[0]);
			int month = Integer.parseInt(startTimeIndex[1]);
			int day = Integer.parseInt(startTimeIndex[2]);
			
			// Examples: 2014-03-15 gives start 2014-02-16, and 2014-01-10 gives 2013-12-11.
			// 2014-03-28 gives 2014-03-01, because 28 is the last day of February 2014 and the
			// start rolls into the next month.
			if(month==1){
				year--;
				month=12;
			}else{			
				month--;
			}
			int totalDays = MyMoneyDBHelper.daysInMonth(year, month);
			if(day==totalDays)
			{
				day=1;
				if(month==12){
					year++;
					month=1;
				}else{
					month++;
				}
			}
			else
			{
				day++;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(year).append("-");
			buffer.append((month>=10)?month:"0"+month).append("-");
			buffer.append((day>=10)?day:"0"+day); 
			startTime = buffer.toString();
		}
		billPeriodBean.setStartTime(startTime);
		billPeriodBean.setEndTime(bean.getBillDate());
		billPeriodBean.setBillPeriod(MyMoneyDBHelper.normalizeBillPeriod(bean.getBillDate()));
		billPeriodBean.setPrevPeriod(bean.getCardOwner());
		billPeriodBean.setNextPeriod(bean.getCardNumber());
		this.insertBillPeriod(billPeriodBean);						
	}

	
	/**
	 * Inserts a period unless billDateExists finds one for the same month and card. Null repay
	 * time, signature and period bounds become "" for the NOT NULL columns, and a missing
	 * billdate_luid is derived from period and signature. A successful insert queues a "billdate"
	 * add notice and a cloud entry.
	 */
	public final void insertBillPeriod(final BillPeriod billPeriodBean) {
		synchronized (MyMoneyDBHelper.dbLock) {
			// billDateExists closes its own handle, so the insert below asks for the writable
			// database again.
			if (!this.billDateExists(billPeriodBean)) {
				final SQLiteDatabase db = this.getWritableDatabase();
				try {
					final ContentValues values = new ContentValues();
					this.fillBillValues(billPeriodBean, values);
					if (billPeriodBean.getRepayTime() == null) {
						values.put("repay_time", "");
					}
					if (billPeriodBean.getCardSignature() == null) {
						values.put("card_signature", "");
					}
					if (billPeriodBean.getStartTime() == null) {
						values.put("start_time", "");
					}
					if (billPeriodBean.getEndTime() == null) {
						values.put("end_time", "");
					}
					if (StringUtil.isEmpty(billPeriodBean.getBillMoneyRemark())) {
						final String[] fieldValues = { billPeriodBean.getBillPeriod(), billPeriodBean.getCardSignature() };
						final String luid = RequestSigner.signFields(fieldValues);
						billPeriodBean.setBillMoneyRemark(luid);
					}
					values.put("billdate_luid", billPeriodBean.getBillMoneyRemark());
					values.remove("id");
					final long billId = db.insert("bill_date", null, values);
					if (billId != -1L) {
						billPeriodBean.setId(billId);
						this.syncBillDate(billPeriodBean, "add");
                        this.pushBillDateToCloud(billPeriodBean);
					}
					Log.d("DEBUG", "Insert MyMoneyBillPeriodBean 1 ; " + billPeriodBean.toString());
				} catch (Exception e) {
					LogWriter.reportException(this.context,
							"MyMoneyDBHelper addNewBillDate(MyMoneyBillPeriodBean billPeriodBean)", e);
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		}
	}

   
	public final void deleteRecordById(String id) {
		// The record is read before it is deleted so the "del" notice can carry its content. The
		// notice is queued only when a row was actually removed. The id is bound as text.
		boolean otaSync = false;
		synchronized (MyMoneyDBHelper.dbLock) {
			AccountRecord oldRecord = this.getRecordById(id);
			final SQLiteDatabase db = this.getWritableDatabase();
			try {						
				int result = db.delete("record", "id = ?", new String[] { id });
				otaSync = (result > 0);
			} catch (Exception e) {
					LogWriter.reportException(this.context, "MyMoneyDBHelper public void deleteRecordById(String recordId) ", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			if (otaSync) {
				sendSyncMessage(oldRecord, "record", "del", false);
			}
		}
	}

	
	public final void createBillPeriodFromCard(final String signature, final int brithDay, final int repayDay) {
		// Looks the card up by signature, first with getCardByKey and then with findStoredCard.
		// Nothing happens without a card or without any record for it. The period is seeded from
		// the earliest record date and the given bill and repay days.
		CardDao.getInstance();
		CardBean card = CardDao.getCardByKey(signature);
		if (card == null) {
			CardDao.getInstance();
			card = CardDao.findStoredCard(signature);
		}
		if (card == null) {
			return;
		}
		final String recordMinDate = this.getMinRecordDate(card);
		if (StringUtil.isEmpty(recordMinDate)) {
			return;
		}
		synchronized (MyMoneyDBHelper.dbLock) {
			try {
				final String[] datearray = recordMinDate.split("-");
				final String month = DateUtil.padTwoDigits(datearray[1]);
				new StringBuilder(datearray[0]).append("-").append(month);
				final BillPeriod billbean = new BillPeriod(signature, recordMinDate, brithDay, repayDay);
				billbean.setRemark(card.getCardNumber());
				billbean.setNextPeriod(card.getIssuer());
				this.insertBillPeriod(billbean);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	
	public final void resetRepayState(String cardSignature, String billdateId) {
		// Returns repay_state to its default 0 for one period; both the id and the signature must
		// match, bound in that order.
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("repay_state", Integer.valueOf(0));
				String selection = new StringBuffer().append("id = ? AND ")
						.append("card_signature = ? ").toString();
				db.update("bill_date", values, selection, 
						new String[] {billdateId, cardSignature});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}		
	}


	public final void updateTransType(String recordId, String comment,
			String transType) {
		// Updates the transaction type and comment of one record. Only when a row changed does it
		// re-read the record and queue its cloud mapping and an "upd" notice.
		boolean otaSync = false;
		AccountRecord record = null;
		synchronized( dbLock ) {		
			SQLiteDatabase db = getReadableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("transaction_type", transType);
				values.put("comment", comment);
				
				int result = db.update("record", values, 
										"id = ? ", 
										new String[] { recordId} );				
				otaSync = (result > 0);
			} catch( Exception ex ) {
				LogWriter.reportException(this.context, "MyMoneyDBHelper" +
						"updateTransType(String billDateId, String comment, String transType)",
						ex);
			} finally {
				if( db != null ) {
					db.close();
				}
			}
			if (otaSync) {
				record= getRecordById(recordId);
				pushRecordToCloud(record);
				syncRecord(record, "upd");
				pushRecordToCloud(record);
			}
		}
		
	}

	
	public final void updateRepayDate(String bankId, String number, String repayDate, String period) {
		// Errors are only printed, and the database is closed.
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("repay_date", repayDate);
				
				StringBuffer selection = new StringBuffer();
				// Uses LIKE, so any wildcards in period are applied as given by the caller. A
				// bill matches the period and either the bank/number pair or one of the card
				// signatures.
				selection.append("account_period like ? ");
				selection.append(" AND ((bank_id = ? ");
				selection.append(" AND number = ? )");
				List<String> args = new ArrayList<String>();
				args.add(period);
				args.add(bankId);
				args.add(number);
				CardDao.getInstance();
				ArrayList<String> list = CardDao.getCardSignatures(number, bankId);
				for (int i = 0; i < list.size(); i++) {
					selection.append(" OR card_signature = ?");
					args.add(String.valueOf(list.get(i)));
				}
				selection.append(")");
				db.update("bill_date", values, selection.toString(), 
						args.toArray(new String[args.size()]));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}		
	}


	public final  void markBillRepaid(String cardSignature, String billId, boolean isRepaid) {
		// Marks one period repaid (2) or not (1) and stamps repay_time with today in yyyy-MM-dd.
		// With a signature, both id and signature must match. When a row changed, the period is
		// re-read and announced; billId must then parse as a long.
		synchronized (dbLock) {
			int rowCount = 0;
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("repay_state", isRepaid ? 2 : 1);
				final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				values.put("repay_time", dateFormat.format(new Date()));
				StringBuffer buffer = new StringBuffer();
				if (StringUtil.isNotEmpty(cardSignature))
					rowCount = db.update("bill_date", values, buffer
							.append("id = ? AND ").append(
									"card_signature = ? ").toString(),
							new String[] { billId, cardSignature });
				else
					rowCount = db.update("bill_date", values, buffer.append(
							"id = ? ").toString(), new String[]{billId});

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			if (rowCount > 0) {
				BillPeriod bean = getBillDateById(Long.parseLong(billId));
				addBillDateSyncRecord(bean);
				syncBillDate(bean, "upd");
				addBillDateSyncRecord(bean);
			}
		}
	}





	 public final void addBillDates(List<BillPeriod> dataList) {
		    synchronized (dbLock) {
		      // Inserts only new periods: those billDateExists does not find and that do not
		      // repeat an earlier list entry with the same account period and signature. Inserts
		      // run in one transaction. Afterwards "add" notices and cloud entries are queued for
		      // every pending period, and DataSyncManager.clearDialogs is called. Every period
		      // needs a non-null account period and signature for the duplicate check.
		      ArrayList<BillPeriod> noBillArray = new ArrayList();
		      SQLiteDatabase db = null;
		      try
		      {
		        Iterator iterator = dataList.iterator();
		        while (iterator.hasNext())
		        {
		          BillPeriod period = (BillPeriod)iterator.next();
		          boolean hasBillPeriod = billDateExists(period);
		          boolean isSameBP = false;
		          Iterator pendingIterator = noBillArray.iterator();
		          while (pendingIterator.hasNext())
		          {
		            BillPeriod pending = (BillPeriod)pendingIterator.next();
		            if ((pending.getBillPeriod().equals(period.getBillPeriod())) && (period.getCardSignature().equals(pending.getCardSignature())))
		            {
		              isSameBP = true;
		              break;
		            }
		          }
		          if ((!isSameBP) && (!hasBillPeriod)) {
		            noBillArray.add(period);
		          }
		        }
		        if (!noBillArray.isEmpty())
		        {
		          db = getWritableDatabase();
		          db.beginTransaction();
		          iterator = noBillArray.iterator();
		          while (iterator.hasNext())
		          {
		            BillPeriod period = (BillPeriod)iterator.next();
		            ContentValues values = new ContentValues();
		            fillBillValues(period, values);
		            if (period.getRepayTime() == null) {
		              values.put("repay_time", "");
		            }
		            if (period.getCardSignature() == null) {
		              values.put("card_signature", "");
		            }
		            if (period.getStartTime() == null) {
		              values.put("start_time", "");
		            }
		            if (period.getEndTime() == null) {
		              values.put("end_time", "");
		            }
		            // When the bean already carries a billdate_luid, fillBillValues has put it
		            // into the values. Only an empty one is computed here.
		            if (StringUtil.isEmpty(period.getBillDateLuid())){
		            	String luid = RequestSigner.signFields(new String[]{period.getBillPeriod(), period.getCardSignature()});
		            	period.setBillDateLuid(luid);
		            	values.put("billdate_luid", luid);
		            }
		           
		            values.remove("id");
		            long id = db.insert("bill_date", null, values);
		            if (id != -1L) {
		              period.setId(id);
		            }
		          }
		          db.setTransactionSuccessful();
		        }
		      }
		      catch (Exception e)
		      {
		        LogWriter.reportException(this.context, "MyMoneyDBHelper public void addNewBillDate(List<MyMoneyBillPeriodBean> billPeriodList) ", e);
		      }
		      finally
		      {
		        if (db != null)
		        {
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
		// For each card-number key, loads that card's bill_date rows, groups them by account
		// period and deletes all but the first row of each group. Rows match the number with the
		// first card's bank id, or the signatures of the other cards. Each list must be non-empty,
		// because its first card supplies the bank id.
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			List<BillPeriod> deleteList = new ArrayList<BillPeriod>(3);
			Iterator<Map.Entry<String, List<CardBean>>> iterator = addBankCards.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<CardBean>> entry = iterator.next();
				String number = entry.getKey();
				List<CardBean> list = entry.getValue();
				String bankId = list.get(0).getBankId();
				StringBuffer buff;
				Cursor cursor;
				Map<String, List<BillPeriod>> periodMaps = new HashMap<String, List<BillPeriod>>();
				List<String> args = new ArrayList<String>();
				buff = new StringBuffer();
				buff.append("SELECT * FROM bill_date WHERE ");
				buff.append("(number = ? AND bank_id = ?) ");
				args.add(String.valueOf(number));
				args.add(String.valueOf(bankId));

				int n = list.size();
				// Example: key "1234" with cards [c0, c1, c2] gives "(number = ? AND bank_id = ?)
				// OR (card_signature = ? OR card_signature = ?)", bound to 1234, c0's bank id and
				// the signatures of c1 and c2. c0's own signature is not used.
				for (int i = 1; i < n; i++) {
					CardBean bean = list.get(i);
					if (i == 1)
						buff.append("OR (card_signature = ?");
					else
						buff.append(" OR card_signature = ?");
					args.add(String.valueOf(bean.getCardSignature()));
				}
				if (n > 1) buff.append(")");
				// The first row of each group is the one that sorts first by current_balance
				// descending within its period. current_balance is a TEXT column, so that order
				// compares text.
				buff.append(" ORDER BY account_period DESC, ").append("current_balance DESC");

				if ((cursor = db.rawQuery(buff.toString(), args.toArray(new String[args.size()]))) != null) {
					while (cursor.moveToNext()) {
						BillPeriod period = new BillPeriod();
						fillBillPeriodFromCursor(cursor, period);
						if (periodMaps.containsKey(period.getBillPeriod()))
							periodMaps.get(period.getBillPeriod()).add(period);
						else {
							List<BillPeriod> tmpList = new ArrayList<BillPeriod>();
							tmpList.add(period);
							periodMaps.put(period.getBillPeriod(), tmpList);
						}
					}
					cursor.close();
				}
				//做分组操作
				mergeDuplicateBills(deleteList, periodMaps);
			}

			if (!deleteList.isEmpty())
				deleteBillDates(deleteList);
		}
	}


	public final boolean hasBill(CardBean cardBean, String billDate) {
		// True when a bill exists for the exact bill date and card. With an identifier, a bank id
		// and source 8192, the clause is "bill_date = ? AND ((bank_id = ? AND card_number = ?) OR
		// (card_signature = ? OR card_signature = ?))". Without an identifier only the signature
		// is compared.
		Cursor cursor = null;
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
				buff.append(" AND ((bank_id = ?");
				args.add(bankId);
				buff.append(" AND card_number = ?) ");
				args.add(String.valueOf(cardBean.getCardNumber()));
			}
			int cardFrom = cardBean.getCardFrom();
			if (cardFrom == 8192 || cardFrom == 128) {
				CardDao.getInstance();
				ArrayList<String> impliedList = CardDao.getCardSignatures(cardBean.getCardNumber(), cardBean.getBankId());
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

		boolean found = false;
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				cursor = db.rawQuery(buff.toString(), args.toArray(new String[args.size()]));
				if ((cursor != null) && (cursor.moveToNext())) {
					found = true;
				}
			} catch (Exception e) {

				LogWriter
						.logWithReport(context, Log.ERROR,
								"MyMoneyDBHelper public boolean hasBill(CardBean cardBean, String billDate) ",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null) {
					db.close();
				}
			}
		}
		return found;
	}


	/** 批量导入账单周期 */
	public final long[] addBillPeriodBatch(ArrayList<BillPeriod> data,
			SyncRequest filter) {
		// Adds periods in one transaction through addBillDate(…, false), reporting progress after
		// each item. With false, an existing period is left unchanged and its id returned, and
		// addBillDate takes no path that closes the database, so the transaction stays open across
		// the loop. Returns ids by position; slots after an exception stay 0.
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
					ids[i] = addBillDate(data.get(i), false);

					// Progress is reported as the request's offset plus the item index, out of the
					// request's total.
					if(filter!=null && filter.getProgressListener()!=null)
						filter.getProgressListener().onProgress(filter.getProgressOffset()+i, filter.getProgressTotal());
				}
				setTransactionSuccessful(db);
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								context,
								Log.ERROR,
								"MyMoneyDBHelper"
										+ "public long[] addBillPeriodBatch(LinkedList<MyMoneyBillPeriodBean> data, DataSyncRecordFilter filter)",
								StackTraces.stackTraceToString(e), true);
			} finally {
				if (db != null) {
					finishTransaction(db);
				}
			}
		}
		return ids;
	}


	/**
	 * 批量添加消费明细
	 * 
	 * @param data
	 * @param filter
	 * @return 插入记录（插入数据库）结果集
	 */
	public final long[] addRecordBatch(LinkedList<AccountRecord> data,
			SyncRequest filter) {
		// Adds records inside one transaction through addRecord, reporting progress after each
		// item. Each slot holds addRecord's result: an existing id, a new id, 0 or -1.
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
						.writeToFile(
								"MyMoneyDBHelper",
								" addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter)  begin"
										+ " size = " + size);
				beginTransaction(db);
				for (int i = 0; i < size; i++) {
					ids[i] = addRecord(data.get(i));
					if(ids[i] == data.get(i).getId())
						addData.add(data.get(i));
					if(filter!=null && filter.getProgressListener()!=null)
						filter.getProgressListener().onProgress(filter.getProgressOffset()+i, filter.getProgressTotal());
				}
				setTransactionSuccessful(db);
				LogWriter
						.writeToFile(
								"MyMoneyDBHelper",
								" addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter)  succ ");
			} catch (Exception e) {
				LogWriter
						.writeToFile(
								"MyMoneyDBHelper",
								" addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter)  fail ");
				LogWriter
						.logWithReport(
								context,
								Log.ERROR,
								"MyMoneyDBHelper "
										+ "addRecordBatch(LinkedList<MyMoneyRecordBean> data, boolean isFromDataSync, DataSyncRecordFilter filter) ",
								StackTraces.stackTraceToString(e),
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
	public final long[] addBillBatch(LinkedList<BillRecord> data,
			boolean isFromDataSync, SyncRequest filter) {

		// Adds bills one by one, without a transaction. For locally parsed bills (isFromDataSync
		// false) it also derives a period with createBillDate and passes it to addBillDate with
		// true, which inserts the period or overwrites the stored one's balances. After the lock
		// is released, the collected bills are registered for cloud mapping and announced as
		// "add".
		if ((data == null) || (data.size() == 0)) {
			return null;

		}
		int size = data.size();
		long[] ids = new long[size];
	
		LinkedList<BillRecord> addData = null;


		LogWriter.printLog(Log.WARN, "Performance", "addBillBatch begin trans 1");
		
		synchronized (dbLock) {
			try
			{
				LogWriter.printLog(Log.WARN, "Performance", "addBillBatch begin trans 2");
				addData = new LinkedList();
				for (int i = 0; i < size; i++) {
					ids[i] = addBill(data.get(i), isFromDataSync);
					// Bills arriving through data sync skip the period step.
					if (!isFromDataSync) {
						BillPeriod period = createBillDate(data.get(i));

						addBillDate(period, true);
					}
					// A bill counts as added when its returned id equals the bean's id. That holds
					// after an insert, because addBill stores the new id on the bean.
					if(ids[i] == data.get(i).getId())
						addData.add(data.get(i));
					if(filter!=null && filter.getProgressListener()!=null)
						filter.getProgressListener().onProgress(filter.getProgressOffset()+i, filter.getProgressTotal());
				}
			}
			catch (Exception e)
			{
				LogWriter.logWithReport(this.context, Log.ERROR,
					"MyMoneyDBHelper addBillBatch(LinkedList<MyMoneyBillBean> data, boolean isFromDataSync, DataSyncRecordFilter filter) ",
					StackTraces.stackTraceToString(e), true);
			}
		}
		

		LogWriter.printLog(Log.WARN, "Performance", "begein add mapping");
		// Runs outside dbLock. With a null or empty addData, both calls queue nothing.
		syncBills(addData);
	
		LogWriter.printLog(Log.WARN, "Performance", "end add mapping ");
		
		LogWriter.printLog(Log.WARN, "Performance", "begin add data sync");
		
		syncBillList(addData,"add", isFromDataSync);
		
		LogWriter.printLog(Log.WARN, "Performance", "end add data sync");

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

		// Sums "outcome" records for the card between the period's start and end times; the TEXT
		// money values are summed as numbers by SQL. For source 8192 with signatures the text
		// reads "... WHERE (record_date >= ? AND record_date <= ?) AND ((card_signature = ? OR
		// card_signature = ?) OR (bank_id = ? AND card_number like ?)) AND transaction_type =
		// 'outcome'".
		double consumerSales = 0D;// 消费总额
		Cursor cursor = null;
		List<String> args = new ArrayList<String>();
		StringBuffer buff = new StringBuffer("SELECT SUM(money) AS mymoney FROM record");
		if (from == 128L) {
			CardDao.getInstance();
			final ArrayList<String> impliedCardNumbers = CardDao.getCardSignatures(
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
			final ArrayList<String> impliedCardNumbers = CardDao.getCardSignatures(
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
		// The outcome filter is appended after every branch, so it always applies.
		buff.append(" AND transaction_type = 'outcome'");

		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();

			try {
				cursor = db.rawQuery(buff.toString(), args.toArray(new String[args.size()]));
				if ((cursor != null) && (cursor.moveToFirst())) {
					consumerSales = cursor.getDouble(cursor
							.getColumnIndex("mymoney"));
				}
			}

			catch (Exception e) {
				LogWriter
						.logWithReport(
								context,
								Log.ERROR,
								"MyMoneyDBHelper LinkedList<MyMoneyRecordBean> getCreditRecordDataList(String bankId, String cardNumber, long cardFrom, MyMoneyBillPeriodBean billPeriodBean, String currency) ",
								StackTraces.stackTraceToString(e),
								true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return consumerSales;
	}


	/** 删除记录 */
	public final long deleteRecord(long recordId) {
		// Reads the record, deletes it, and queues a "del" notice built from the read copy.
		// Returns the id, or -1 when an exception occurs. findRecordIdBySms calls it for outdated
		// rows.
		synchronized (dbLock) {
			try {
				AccountRecord record = getRecordData(recordId);
				executeSqlWithArgs("delete from record where id = ?",
						new Object[] { Long.valueOf(recordId) });
				sendSyncMessage(record, "record", "del", false);
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelper deleteRecord(long id) ",
						StackTraces.stackTraceToString(e), true);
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
		// Inserts the bill, or finds an up-to-date one, then derives its period and passes it to
		// addBillDate with true, so an existing period's balances are overwritten. Returns the
		// bill result: the id, or -1.
		long result = addBill(billBean, false);
		BillPeriod tmpBillPeriod = createBillDate(billBean);
		addBillDate(tmpBillPeriod, true);
		return result;
	}


    public final BillRecord obtainBillBean(CardBean cardBean, String billDate) {
        // First bill with the exact bill date for the card. With an issuer set, the bank id comes
        // from getCardNumber and the card number from getNote, plus related signatures for sources
        // 8192 and 128. Otherwise only the card signature is compared.
        BillRecord billBean = null;
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append("bill");
        ArrayList<String> args = new ArrayList<String>();
        sql.append(" WHERE bill_date = ? ");
        args.add(String.valueOf(billDate));
        if(StringUtil.isNotEmpty(cardBean.getIssuer())){
            sql.append(" AND ((bank_id = ?");
            args.add(String.valueOf(cardBean.getCardNumber()));
            sql.append(" AND card_number = ?) ");
            args.add(String.valueOf(cardBean.getNote()));
            int from = cardBean.getFrom();
            if(from == 8192||from == 128){
                CardDao.getInstance();
				ArrayList<String> cards = CardDao.getCardSignatures(cardBean.getNote(), cardBean.getCardNumber());
				int len = cards.size();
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
                    while(cursor.moveToNext()){
                        billBean = new BillRecord();
                        fillBillFromCursor(cursor, billBean);
                        break;
                    }
                }
            } catch (Exception e) {
                LogWriter.logWithReport(context, Log.ERROR, 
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

    
    public final BillPeriod getNewBillDate(String bankId, String cardNumber, String cardSignature) {
        // Takes the card's latest period by account_period and uses only that first row. If the
        // bill month from DateUtil.getPeriodMonth lies far enough after that period and the stored
        // bill date is still ahead of today, getNewBillPeriod looks up the period for that month.
        // When none exists, a new period is created and inserted. Returns null when the card has
        // no period at all.
        BillPeriod billDateBean = null;
        ArrayList<String> args = new ArrayList<String>();
        StringBuffer sql = new StringBuffer("SELECT * FROM ");
        sql.append("bill_date WHERE ");
        
        // The getCardSignatures arguments here are (cardNumber, bankId). Each placeholder must be
        // followed by its args.add in the same order, because binding is positional.
        if(StringUtil.isEmpty(cardNumber) == false){
            CardDao.getInstance();
			ArrayList<String> cards = CardDao.getCardSignatures(cardNumber, bankId);
			sql.append("(");
            sql.append("bank_id = ? ");
            args.add(String.valueOf(bankId));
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
                        String strCurDay = billDateBean.getBillDate().substring(billDateBean.getBillDate().lastIndexOf("-")+1);
                        curDay = Integer.parseInt(strCurDay);
                        String strPaymentDay = billDateBean.getRepayDate();
                        String date = strPaymentDay.substring(strPaymentDay.lastIndexOf("-")+1);
                        // A repay date ending in '-' leaves an empty day, which counts as 20.
                        int paymentDay = date.equals("")?20:Integer.parseInt(date);
                        String acountPeriod = billDateBean.getBillPeriod();
                        String billMonth = DateUtil.getPeriodMonth(curDay);
                        
                        int countMonth = DateUtil.countMonths(billMonth, acountPeriod)
                            - 1;
                        if (countMonth > 0) {
                            if(DateUtil.daysFromToday(billDateBean.getBillDate())>0){
                                billDateBean = getNewBillPeriod(bankId, cardNumber,
                                        cardSignature, billMonth);
                            }
                        }
                        // Null here only when getNewBillPeriod found no period for the bill month.
                        // The new period is built from the bill month plus AppState.tabIndex, with
                        // the current bill and repay days.
                        if(billDateBean == null){
                            billDateBean = new BillPeriod(cardSignature, 
                                    billMonth+"-"+AppState.tabIndex, curDay, paymentDay);
                            billDateBean.setRemark(bankId);
                            billDateBean.setNextPeriod(cardNumber);
                            insertBillPeriod(billDateBean);
                        }
                        break;
                    }
                }
            } catch (SQLException e) {
                LogWriter.reportException(context, "MyMoneyDBHelper" +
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

    
    public final AccountRecord getLatestRecordByCard(CardBean cardBean) {
        // Most recent card-type-2 record of the card, by record date and then time. The bank id
        // comes from getCardNumber and the card number from getNote. Sources 8192 and 128 also
        // match related signatures, and a card without a number is matched by signature only.
        // Returns null when none matches.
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
                    LogWriter.logWithReport(context, Log.ERROR, 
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

    
    
    /** The highest version among the stored templates, null when none is stored. */
    public String queryTemplateMaxVersion() {
        synchronized (dbLock) {
            // The cast makes the maximum numeric: versions "9" and "10" give 10, where a plain
            // text max would give "9".
            Cursor cursor = getReadableDatabase().rawQuery("select max(cast(version as bigint)) from template", null);
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }

    public final ArrayList<String> getVersionList(
            ArrayList<CardTemplate> data) {
        // Stored version of each given template id, in input order. Ids without a template add
        // nothing, so the list can be shorter than data and positions need not line up.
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
                    // A template id is the primary key, so each id yields at most one row.
                    if (cursor != null&&cursor.getCount()>0) {
                        cursor.moveToFirst();

                        do {
                            templateNameList.add(cursor.getString(cursor
                                    .getColumnIndex("version")));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.logWithReport(context, Log.ERROR, 
                        "MyMoneyDBHelper getVersionList(ArrayList<MyMoneyTemplateBean> data) ", 
                        StackTraces.stackTraceToString(e), true);
            }finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
            return templateNameList;
        }
    }


    /**
     * Date prefixes of matching records, deduplicated and sorted, or null when the query fails
     * before a cursor exists. filter.getStartTime selects the card source, and getAccount sets
     * both the date prefix filter and the prefix length. Example: account "2014" keeps "2014" from
     * every date, while an empty account uses "yyyy-MM" and turns "2014-03-15" into "2014-03".
     */
    public final LinkedList<String> getRecordYearMonthList(RecordQuery filter) {
        LinkedList<String> recordYearMonthTemList = null;
        String billCondition = "";
        ArrayList<String> args = new ArrayList<String>();
        if(filter != null) {
	        long t = filter.getStartTime();
        	String condition = filter.getAccount();
        	if(t == 128L) {
        		CardDao.getInstance();
				ArrayList<String> cards = CardDao.getCardSignatures(filter.getPeriod(), filter.getCategory());
        		StringBuilder sb = new StringBuilder();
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
				if(StringUtil.isNotEmpty(condition)){
                    sb.append(" and record_date like ?");
                    args.add(condition + "%");
                }
				billCondition = sb.toString();
        		
        	} else {
        		billCondition = buildBillQuery("SELECT record_date FROM record", filter);
        	}
        }
        // LIMIT -1 OFFSET -1 leaves the row set unchanged in SQLite.
        String sql = billCondition + " LIMIT " + -1+ " OFFSET " + -1; 
        String condition = "";
        if(filter!= null){
            condition = filter.getAccount();
        }
        if(StringUtil.isEmpty(condition)){
            condition = "yyyy-MM";
        }
        synchronized (dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
                if (cursor != null) {
                    recordYearMonthTemList = new LinkedList<String>();
                    while (cursor.moveToNext()) {
                        String date = cursor.getString(cursor
                                .getColumnIndex("record_date"));
                        String tempDate = "";
                        try {
                            // A date shorter than the prefix length makes substring throw, and
                            // that date is skipped.
                            tempDate = date.substring(0, condition.length());
                        } catch (Exception e) {
                            continue;
                        }
                        if(!recordYearMonthTemList.contains(tempDate)) {
                            recordYearMonthTemList.add(tempDate);
                        }
                    }
                }
            }catch (Exception e) {
                LogWriter.logWithReport(context, Log.ERROR, 
                        "MyMoneyDBHelper getRecordYearMonthList(long start, long size, MyMoneyRecordFilter filter) sql + " + sql, 
                        StackTraces.stackTraceToString(e), true);
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        
        if (recordYearMonthTemList != null && recordYearMonthTemList.size() > 0) {
            Collections.sort(recordYearMonthTemList, STRING_COMPARATOR);
        }
        return recordYearMonthTemList;
    }

	
	/**
	 * 根据条件返回账单列表
	 * @param query 查询条件
	 * @return 账单列表
	 */
	public final LinkedList<BillRecord> queryBills(BillQuery query) {
		// Bills for a query. Filter type 128 matches related signatures or the query's own
		// signature; 8192 matches related signatures or bank id with the exact card number; any
		// other value goes through buildBillPeriodQuery. The result is sorted with BILL_COMPARATOR
		// only when the query has a sort key.
		String sql;
		List<String> args = new ArrayList<String>();
		long filter = query.getFilterType();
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
		
		// Rows of {account_period, bill_date, repay_date} for the card, matched by bank id and
		// number or by any related signature, in table order.
		List<String[]> dataList = new ArrayList<String[]>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		StringBuffer sql = new StringBuffer();
		List<String> args = new ArrayList<String>();
		
		sql.append("select account_period,bill_date,repay_date");
		sql.append(" from bill_date where ");
		sql.append("(bank_id = ? ");
		sql.append(" and number = ? )");
		args.add(bankId);
		args.add(cardNumber);
		
		com.zalrorix.dallanex.card.CardDao.ensureLoaded();
		ArrayList<String> arrayList = com.zalrorix.dallanex.card.CardDao.getCardSignatures(cardNumber,bankId);
		for(int index = 0;index < arrayList.size();index ++){
			sql.append(" OR card_signature = ?");
			args.add(String.valueOf(arrayList.get(index)));
		}
		
		synchronized (dbLock) {
			try{
				database = getReadableDatabase();
				
				cursor = database.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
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
	public final void updateRecordMapping(){
		// Re-registers every record for cloud mapping through pushRecords, which updates one
		// "record_cloud" entry per record.
		synchronized (dbLock){
			List<AccountRecord> arrayList = new LinkedList<AccountRecord>();
			
			Cursor cursor = null;
			SQLiteDatabase database = getWritableDatabase();
			try{
				cursor = database.rawQuery("select * from record", null);
				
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
	public final void deleteBillById(String id){
		// The bill is read first so the "del" notice can carry it. The notice is queued only when
		// a row was actually removed.
		int deleteCount = 0;
		synchronized (dbLock) {
			BillRecord bean = getBillById(id);
			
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
	public final void updatePeriodTimes(String bankId, String cardNumber,String accountPeriod,String waresAccountPeriod) {

		// Sets start and end times, derived by DateUtil from accountPeriod, on every period that
		// matches waresAccountPeriod through LIKE and belongs to the card. The first three
		// arguments bind in that order.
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
					StringBuffer selection = new StringBuffer();
					List<String> args = new ArrayList<String>();
					selection.append("account_period like ? ");
					selection.append(" AND ((bank_id = ? ");
					selection.append(" AND number = ? )");
					args.add(waresAccountPeriod);
					args.add(bankId);
					args.add(cardNumber);
					
					com.zalrorix.dallanex.card.CardDao.ensureLoaded();
					ArrayList<String> arrayList = com.zalrorix.dallanex.card.CardDao.getCardSignatures(cardNumber,bankId);
					for(int index = 0;index < arrayList.size();index ++){
						selection.append(" OR card_signature = ?");
						args.add(String.valueOf(arrayList.get(index)));
					}
					selection.append(")");
					
					database.update("bill_date", values, selection.toString(),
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
		// For each card-number group, recomputes bill_date, repay_date, start_time and end_time of
		// its periods from the first card's bill day and repay day. All UPDATE statements are
		// collected first and then run in one transaction, after every cursor is closed. Each
		// account_period must be in "yyyy-MM" form.
		SQLiteDatabase database = null;
		List<String> sqls = new ArrayList<String>();
		synchronized (dbLock) {
			database = getWritableDatabase();
			Iterator<String> iters = groups.keySet().iterator();
			while (iters.hasNext()) {
				String key = iters.next();
				List<CardBean> cards = groups.get(key);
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
					// The buffer names do not match their columns. As the UPDATE below shows,
					// start_time gets billDateString, end_time gets endTimeString, bill_date gets
					// endDateString and repay_date gets startDateString.
					StringBuffer billDateString = null;
					StringBuffer endTimeString = null;
					StringBuffer endDateString = null;
					StringBuffer startDateString = null;
					
					String[] split = null;
					String arg_id = null;
					String arg_account_period = null;
					
					CardBean firstCard = cards.get(0);
					int billDate = firstCard.getBillDate();
					int repayDate = firstCard.getRepayDate();
					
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
						// start_time: period 2014-03 with bill day 5 gives 2014-02-05, and period
						// 2014-01 gives 2013-12-05. Bill day 0 means the last day of the previous
						// month, e.g. 2014-02-28.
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
						// end_time is the day before the bill day: period 2014-03 with bill day 5
						// gives 2014-03-04. Bill day 1 gives the previous month's last day,
						// 2014-02-28. Bill day 0 gives one day before the month's end, 2014-03-30.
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
						// bill_date is the day after end_time: 2014-03-04 gives 2014-03-05,
						// 2014-02-28 gives 2014-03-01, and 2014-12-31 gives 2015-01-01.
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
						// repay_date for a positive repay day. If repay day minus bill day is
						// under 15, it is the repay day of the next month: bill 10, repay 20,
						// period 2014-03 gives 2014-04-20. Otherwise it is the same month when a
						// bill day is set (bill 5, repay 25 gives 2014-03-25), or the next month
						// when the bill day is 0.
						if(repayDate > 0){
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
							// A repay day of 0 means a month's last day: the next month's when the
							// bill day is 0, otherwise the period month's, e.g. 2014-03-31.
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
								// A negative repay day is used by its absolute value. Below 15 it
								// falls in the next month. Otherwise, outside December, absolute
								// value plus bill day up to 28 stays in the period month: -20 with
								// bill day 5 gives 2014-03-25. A larger sum moves to the next
								// month: -20 with bill day 10 gives 2014-04-02.
								if (Math.abs(repayDate) < 15) {
									if (repayMonth == 12) {
										startDateString
												.append((repayYear + 1)
														+ "-"
														+ "01"
														+ "-"
														+ (Math.abs(repayDate) > 9 ? Math.abs(repayDate) : "0" + Math.abs(repayDate)));
									} else {
										startDateString.append(repayYear
												+ "-"
												+ (repayMonth + 1 > 9 ? (repayMonth + 1)
														: "0" + (repayMonth + 1))
												+ "-" + (Math.abs(repayDate) > 9 ? Math.abs(repayDate) : "0" + Math.abs(repayDate)));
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
						StringBuffer sql = new StringBuffer();
						// The values are written as quoted literals built from numbers and the
						// stored account_period.
						sql.append("UPDATE bill_date SET ");
						sql.append("bill_date = '"+endDateString+"', ");
						sql.append("repay_date = '"+startDateString+"', ");
						sql.append("start_time = '"+billDateString+"', ");
						sql.append("end_time = '"+endTimeString+"' WHERE ");
						sql.append("id = "+arg_id);
						
						sqls.add(sql.toString());
					}
					cursor.close();
				}
			}
			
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




    /**
     * 计算指定模板下的记录与账单条数
     * @param templateIds 模板ID
     * @return 记录与账单条数之和
     */
    public final int countTemplateRecordsAndBills(ArrayList<Long> templateIds) {
        // Sum of record rows and bill rows whose template_id is in the list; a null or empty list
        // gives 0. Ids [4, 7] build "(4,7)", and 3 matching records plus 2 bills return 5. The ids
        // are longs, so the IN list holds only digits and commas.
        synchronized (dbLock) {
            int result = 0;
            if (templateIds == null || templateIds.size() == 0) {
                return result;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            Cursor secodCursor = null;
            String idList = "(";
            int allcount = templateIds.size();
            for (int i = 0; i < allcount; i++) {
                if (i != allcount - 1) {
                    idList += (String.valueOf(templateIds.get(i)) + ",");
                } else {
                    idList += (String.valueOf(templateIds.get(i)) + ")");
                }
            }
            try {

                int firstcount = 0;
                int secondstate = 0;
                String mysq = "select count( id ) as allsize from record where template_id in " + idList;
                // Both counts are read inside one transaction on the same handle.
                db.beginTransaction();
                cursor = db.rawQuery(mysq, null);
                if (cursor != null) {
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
                result += (firstcount + secondstate);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.log(context, Log.ERROR, TAG + " getUpdateCount(ArrayList<Long> data) ", StackTraces
                        .stackTraceToString(e), true);
            } finally {

                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
                if (secodCursor != null) {
                    secodCursor.close();
                }
            }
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
            // Number of periods stored for the bank id and number. If that is zero, it counts the
            // periods of the related signatures other than cardSignature, with the same
            // parenthesis handling as getBillPeriods.
            long count = 0;
            StringBuffer where = new StringBuffer();
            where.append("select * from bill_date where bank_id = ?").append(" and ").append("number").append(" = ?");
            SQLiteDatabase databaseReader = getWritableDatabase();
            Cursor cursor = null;
            try {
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
                        count = cursor.getCount();
                    }
                }
            } catch (Exception e) {
                LogWriter.log(context, Log.ERROR,
                        TAG + " get bill periods by bankid and cardnumber ", StackTraces
                                .stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (databaseReader != null) {
                    databaseReader.close();
                }
            }
            return count;
        }
    }


    /**
     * 根据记录id获得单条消费记录
     *
     * @param recordId    记录id
     * @return 记录对象
     */
    public final AccountRecord getRecordData(long recordId) {
        // One record by id through fillRecordFromCursor, or null when it is absent. The database
        // is left open. deleteRecord uses it before deleting.
        synchronized (dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            AccountRecord record = null;
            Cursor cursor = null;
            try {
                cursor = db.query("record", null,
                        "id = ? "
                        , new String[]{Long.toString(recordId)},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        record = new AccountRecord();
                        fillRecordFromCursor(cursor, record);
                    }
                }
            } catch (Exception e) {
                LogWriter
                        .log(context, Log.ERROR, TAG + " getRecordData(long id) ",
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

        // Returns [income, expense]: a transaction type of "income" adds to income, any other type
        // adds to expense. Rows income 100, outcome 30.5 and outcome 10 give [100.0, 40.5]. No
        // rows give [0.0, 0.0]; an exception gives an empty list. A null filter sums every record.
        String sql = "SELECT money, transaction_type FROM record";
        ArrayList<String> args = new ArrayList<String>();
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
                    args.add(billDate + "%");
                }

                // getReadState and getTransactionType must not be null here, since equals is
                // called on them.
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
                        args.add(String.valueOf(listTemp.get(i)));
                    }
                    builder.append(") ");
                    builder.append(" OR (bank_id = ?");
                    args.add(String.valueOf(filter.getBankId()));
                    builder.append(" AND card_number like ?))");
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
                        // money is stored as TEXT and read through getDouble, which converts
                        // numeric text such as "30.5".
                        double money = cursor.getDouble(cursor.getColumnIndex("money"));
                        String typestr = cursor.getString(cursor.getColumnIndex("transaction_type"));

                        if (typestr.equals("income")) {
                            income += money;
                        } else {
                            expense += money;
                        }
                    }
                    records.add(income);
                    records.add(expense);
                }
            } catch (Exception e) {
                LogWriter
                        .log(context, Log.ERROR,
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
            // Records of a card: bank id from getCardNumber, then the card number from getNote, or
            // card kind and owner when there is no number. The database is closed afterwards.
            List<AccountRecord> records = new ArrayList<AccountRecord>();
            SQLiteDatabase db = getWritableDatabase();
            StringBuffer sb = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            sb.append("bank_id = ").append(query.getCardNumber());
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
                    records.add(record);
                    fillRecordFromCursor(cursor, record);

                }
            } catch (Exception e) {

                LogWriter.log(context, Log.ERROR,
                        TAG + "List<MyMoneyRecordBean> getRecordListByLuid(String luid)", StackTraces.stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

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

        // Rows of {account_period, bill_date, repay_date}, newest period first, matched by related
        // signatures or by bank id and number.
        List<String[]> billDateList = new ArrayList<String[]>();
        ArrayList<String> listTemp = CardDao.getInstance().getCardSignatures(cardNumber, bankId);
        ArrayList<String> args = new ArrayList<String>();

        StringBuilder sb = new StringBuilder();
        sb.append("select ").append("account_period").append(",").append
                ("bill_date").append(",").append("repay_date");
        sb.append(" from ").append("bill_date").append(" where ");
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
            args.add(String.valueOf(bankId));
            sb.append(" and ").append("number").append(" = ?)");
            args.add(String.valueOf(cardNumber));
        } else {
            sb.append(" (").append("bank_id").append(" = ?");
            args.add(String.valueOf(bankId));
            sb.append(" and ").append("number").append(" = ?)");
            args.add(String.valueOf(cardNumber));
        }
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
                LogWriter.log(context, Log.ERROR, TAG, " getBillCount() " + StackTraces.stackTraceToString(e),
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
    public final void updateRecordSmsIdToDate() {
        // Replaces every record's sms_id with the time of its SMS, or with the current time when
        // the SMS date is empty, then does the same for bills through updateBillSmsIdToDate. The
        // list named smsids holds record ids (result[1]); dates holds the matching times, and
        // updateRecordDates pairs the two lists by position.
        Cursor cursor = null;
        SmsDatabaseHelper2 helper = new SmsDatabaseHelper2(context);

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
                        smsids.add(result[1]);
                        LogWriter.log(Log.WARN, "COPYDB", "end get data");

                        LogWriter.log(Log.WARN, "COPYDB", "start get date");
                        String date = helper.getDateById(result[0]);
                        // SMS times come from SmsDatabaseHelper2 as text and are parsed with
                        // Long.valueOf; a non-numeric value throws and ends the pass through the
                        // catch.
                        dates.add(StringUtil.isNotEmpty(date) ? Long.valueOf(date).longValue()
                                : System.currentTimeMillis());
                        LogWriter.log(Log.WARN, "COPYDB", "end get date");
                    } while (cursor.moveToNext());

                    LogWriter.log(Log.WARN, "COPYDB", "start update record");
                    if (smsids.size() > 0) {
                        updateRecordDates(smsids, dates);
                    }
                    LogWriter.log(Log.WARN, "COPYDB", "end update record");
                }
                LogWriter.log(Log.WARN, "COPYDB", "end updateRecordSmsIdToDate");
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.log(context, Log.ERROR, TAG
                        + " updateRecordSmsIdToDate() ", StackTraces
                        .stackTraceToString(e), true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        updateBillSmsIdToDate();
    }

	
	
	/**
	 * 记录删除
	 * 
	 * @param _id
	 */
	public void deleteBySmsId(final String _id) {
		// Deletes the bill and the records of one sms id together. No sync notices are queued, and
		// the database stays open.
		synchronized (dbLock) {
			SQLiteDatabase _db = getWritableDatabase();
			try {
				_db.beginTransaction();

					// 账单表
					String delBillSql = "delete from bill where sms_id = ? ";
				// Both deletes run in one transaction. A non-numeric id makes parseLong throw
				// before setTransactionSuccessful, so endTransaction rolls everything back and
				// nothing is deleted.
				_db.execSQL(delBillSql, new Object[] { Long.parseLong(_id) });
					// 交易记录表
					String delRecordSql = "delete from record where sms_id = ?";
					_db.execSQL(delRecordSql, new Object[] { Long.parseLong(_id)});
					
					_db.setTransactionSuccessful();

				LogWriter.writeToFile("MyMoneyDBHelper",
						" deleteDataBySMSId(String id)  succ, id = " + _id);
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter
						.logWithReport(
								context,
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
	public void updateBillDate(String bankId,String cardNum,String billDate,String Period){
		// Sets bill_date on periods that match Period through LIKE and belong to the bank id and
		// number, or to any related signature. The signatures are inlined as escaped literals, so
		// only the three ? take arguments.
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
		// Reads the bill, deletes it, and queues a "del" notice from the read copy. Returns the
		// id, or -1. getExistingBillId calls it for outdated bills.
		synchronized (dbLock) {
			try {
				BillRecord bill = getBillById(id);
				executeSqlWithArgs("delete from bill where id = ?", new Object[] { id });
				LogWriter.writeToFile("MyMoneyDBHelper", " deleteBill(long id)  succ");
				sendSyncMessage(bill, "bill", "del", false);
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelper deleteBill(long id) ",
						StackTraces.stackTraceToString(e), true);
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
		// Record list for a query. getStartTime selects the card source: 128 and 8192 use related
		// signatures with inlined escaped literals and order by newest sms id; any other value
		// goes through buildBillQuery. A null query returns every record.
		Cursor cursor = null;
		String sql = "SELECT * FROM record";
		if (query != null) {
			long label = query.getStartTime();
			String time = query.getAccount();
			if (label == 128L) {

				CardDao.init();
				ArrayList<String> signList = CardDao.getCardSignatures(query
						.getPeriod(), query.getCategory());

				StringBuilder sb = new StringBuilder();
				sb.append("SELECT * FROM record").append(" WHERE ");
				if (!signList.isEmpty()) {
					int y = signList.size();
					for (int i = 0; i < y; i++) {
						if (StringUtil.isNotEmpty(signList.get(i))) {
							if (i == 0) {
								sb.append(" (card_signature = ").append(
										DatabaseUtils.sqlEscapeString(signList.get(i)));
							} else {
								sb.append(" OR card_signature = ").append(
										DatabaseUtils.sqlEscapeString(signList.get(i)));
							}
						}

					}
					sb.append(") ");
					if (StringUtil.isNotEmpty(query.getKeyword()))
						sb.append(" OR card_signature = ").append(
								DatabaseUtils.sqlEscapeString(query.getKeyword()));

				} else {
					if (StringUtil.isNotEmpty(query.getKeyword())) {
						sb.append("card_signature").append(" = ").append(
								DatabaseUtils.sqlEscapeString(query.getKeyword()));
					}
				}
				if (StringUtil.isNotEmpty(time)) {
					sb.append(" AND record_date like ").append(
							DatabaseUtils.sqlEscapeString(time + "%"));
				}
				if (!query.getState().equals("allstate"))
					sb.append(" AND read_state = ").append(
							DatabaseUtils.sqlEscapeString(query.getState()));
				if (!query.getIncomeType().equals("allcome"))
					sb.append(" AND transaction_type = ").append(
							DatabaseUtils.sqlEscapeString(query.getIncomeType()));
				if(query.getLimit()==2||query.getLimit()==1){
				sb.append(" AND card_type = ").append(
								query.getLimit());
				}
				sb.append(" order by sms_id desc ");
				sql = sb.toString();

			} else if (label == 8192L) {

				CardDao.init();
				ArrayList<String> signList = CardDao.getCardSignatures(query
						.getPeriod(), query.getCategory());

				StringBuilder sb = new StringBuilder();
				sb.append("SELECT * FROM record").append(" WHERE ");
				if (!signList.isEmpty()) {
					int y = signList.size();
					for (int i = 0; i < y; i++) {
						if (i == 0) {
							sb.append("(");
							sb.append("(");
							sb.append("card_signature").append(" = ").append(
									DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))));
						} else {
							sb.append(" OR card_signature = ").append(
									DatabaseUtils.sqlEscapeString(String.valueOf(signList.get(i))));
						}
					}
					sb.append(") ");
					sb.append(" OR (bank_id = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(query.getCategory())));
					sb.append(" AND card_number like ");
					sb.append(DatabaseUtils.sqlEscapeString("%" + query.getPeriod())).append(")").append(")");

				} else {
					sb.append("(");
					sb.append("bank_id = ").append(
							DatabaseUtils.sqlEscapeString(String.valueOf(query.getCategory())));
					sb.append(" AND card_number like ");
					sb.append(DatabaseUtils.sqlEscapeString("%" + query.getPeriod())).append(")");
				}
				if (StringUtil.isNotEmpty(time)) {
					sb.append(" AND record_date like ").append(
							DatabaseUtils.sqlEscapeString(time + "%"));
				}
				if (!query.getState().equals("allstate"))
					sb.append(" AND read_state = ").append(
							DatabaseUtils.sqlEscapeString(query.getState()));
				if (!query.getIncomeType().equals("allcome"))
					sb.append(" AND transaction_type = ").append(
							DatabaseUtils.sqlEscapeString(query.getIncomeType()));
				if(query.getLimit()==2||query.getLimit()==1){
					sb.append(" AND card_type = ").append(
							query.getLimit());
					}
				sb.append(" order by sms_id desc ");
				sql = sb.toString();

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
								context,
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
			// Only the sort field "record_time" triggers an in-memory sort with RECORD_COMPARATOR;
			// an empty sort field returns the SQL order.
			if(query!=null && _objList.size()>0){
				/*
				 * 排序条件
				 */
				String sortField = query.getSortField();
				if (StringUtil.isEmpty(sortField)) {
					return _objList;
				}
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
	public void updateBillMapping() {
		// Re-registers every bill for cloud mapping through syncBills.
		Cursor cursor = null;
		LinkedList<BillRecord> billList = new LinkedList<BillRecord>();
		synchronized (dbLock) {
			SQLiteDatabase _db = getWritableDatabase();
			try {
				String sql = "select * from bill";
				cursor = _db.rawQuery(sql, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						BillRecord billData = new BillRecord();
						fillBillFromCursor(cursor, billData);
						billList.add(billData);
					} while (cursor.moveToNext());
	
					if (billList.size() > 0) {
						syncBills(billList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter
						.logWithReport(context, Log.ERROR,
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
	public void addBillPeriodsFromBills(CardBean card) {
		// For each card-type-1 bill of the card, derives its period and stores it with
		// addBillDate(…, true), which also overwrites the balances of periods already stored.
		if (card == null) {
			return;
		}
		List<BillRecord> bills = getBillList2(card);
		BillPeriod billDate;
		for (BillRecord bill : bills) {
			billDate = createBillDate(bill);
			addBillDate(billDate,true);
		}

	}

	

	public void deleteDuplicateBillDates(String bankId, String number) {
		// Removes duplicate periods of one card. Rows arrive sorted by account period, and each is
		// compared with the previous row. For equal periods, the current row is deleted when the
		// previous balance is above 0, otherwise the previous row is. Rows (2014-03, id 7, 120)
		// and (2014-03, id 9, 0) lose id 9 in either order. An empty current_balance makes
		// parseDouble throw and ends the pass.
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
					String[] result = new String[] { "", "", "" };
					while (cursor.moveToNext()) {
						if (result[0].equals(cursor.getString(0))) {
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
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper",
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

	
	/**
	 * Deletes periods of a card found through getBillPeriods. A period whose two balances both
	 * parse to zero is deleted under its own signature; any other period is deleted under
	 * cardSignature. The dollar default "-0.00" parses to -0.0, which equals 0.
	 */
	public void deleteCardBillPeriods(String cardSignature, String bankId, String number) {
		SQLiteDatabase db = null;

		synchronized (dbLock) {
			try {
				List<BillPeriod> periods = getBillPeriods(cardSignature, bankId, number);
				db = getWritableDatabase();
				for (BillPeriod period : periods) {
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
							new Object[] { cardSignature, period.getBillPeriod() });
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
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
		// True when a bill's bill_date equals the given text and some period has that same text as
		// its account_period. Errors are swallowed and give false.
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

	
	public int getBillCount() {
		// Counts bill rows by reading them all and calling getCount.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int billCount = 0;
		synchronized (dbLock) {
			try {
				db = getReadableDatabase();
				
				String sql = "select * from bill";
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					billCount = cursor.getCount();
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper",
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
		// Number of periods stored under this exact signature.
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

					billPeriodCount = cursor.getCount();

				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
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
		// First period of the card whose account_period matches prefix through LIKE. The prefix is
		// used as given, so "2014-03" without '%' matches only that value. Values are inlined as
		// escaped literals, and the database is closed.
		Cursor cursor = null;
		StringBuffer where = null;
		BillPeriod bean = null;
		synchronized (dbLock) {
			SQLiteDatabase _db = getReadableDatabase();
			try {
				where = new StringBuffer("SELECT * FROM ");
				where.append("bill_date").append(" WHERE (");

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
				if (cursor.moveToFirst()) {
					bean = new BillPeriod();
					fillBillPeriodFromCursor(cursor, bean);
				}
			} catch (SQLException e) {
				LogWriter.reportException(context,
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

	
	public void addFirstBillPeriod(CardBean card) {
		// Seeds the card's first period from its earliest record date and the card's bill and
		// repay days. Nothing happens when the card has no records.
		String recordDate = getMinRecordDate(card);
		String period = null;
		if (StringUtil.isEmpty(recordDate)) {
			return;

		} else {
			synchronized (dbLock) {
				try {
					// recordDate must contain a '-'. Otherwise dateParts[1] throws, the exception is
					// caught and nothing is inserted.
					String[] dateParts = recordDate.split("-");
					period = DateUtil.padTwoDigits(dateParts[1]);
					StringBuilder old = new StringBuilder(dateParts[0]).append("-")
							.append(period);
					BillPeriod bp = new BillPeriod(String.valueOf(card.getUserConfirm()),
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

    
    /**
     * 修改bill_date
     */
	public void updateBillDateSignature(String oldSignature, String newSignature){
		// Renames a signature on every period row; when nothing matches, nothing changes.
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
		// For each period stored under cardSignature: when both balances are zero, that period is
		// deleted. Otherwise the same account period is deleted under the signature of every
		// period getBillPeriods returned. A null dollar balance makes parseDouble throw, and the
		// error is logged.
		List<BillPeriod> billPeriods = getBillPeriods(cardSignature, startDate, endDate);
		StringBuffer sb = new StringBuffer();
		sb.append("select * from bill_date");
		sb.append(" where card_signature");
		sb.append(" = ?");
		synchronized(dbLock){
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sb.toString(), new String[]{ cardSignature });
				while (cursor != null && cursor.moveToNext()){
					String currentErBalance = String.valueOf(cursor.getDouble(cursor.getColumnIndex("current_balance")));
					String currentUsdBalance = cursor.getString(cursor.getColumnIndex("current_balance_dollar"));
					String accountPeriod = cursor.getString(cursor.getColumnIndex("account_period"));
					// current_balance was read through getDouble, so it is always numeric text.
					// The dollar balance is the raw stored text.
					if (Double.parseDouble(currentErBalance) == 0 && Double.parseDouble(currentUsdBalance) == 0.00){
						// 余额均为零, 删除该账单周期
						String sql = "delete from bill_date where card_signature = ? and account_period = ?";
						db.execSQL(sql, new Object[]{ cardSignature, accountPeriod });
					} else {
						// 删除列表中各卡的同一账单周期
						Iterator<BillPeriod> iter = billPeriods.iterator();
						while (iter.hasNext()){
							String sql = "delete from bill_date where card_signature = ? and account_period = ?";
							db.execSQL(sql, new Object[]{ iter.next().getCardSignature(), accountPeriod });
						}
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper deleteNoBillPeriod delete bill period error ", StackTraces.stackTraceToString(e), true);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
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
	public String[] getFieldsBySmsId(long smsId) {
		// smsId is a long, so concatenating it cannot change the shape of the SQL.
		String recordWhereClause = "select * from record where sms_id = " + smsId;
		String billWhereClause = "select * from bill where sms_id = " + smsId;
		// Five slots, all "" when neither table has the sms id: template id, transaction type
		// ("zd" for a bill), version, row id and, for bills only, the bill date. The record table
		// is checked first, so a record takes precedence over a bill with the same sms id.
		String[] typeResult = new String[]{
				"", "", "", "", ""
		};
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			try {
				db.beginTransaction();
				cursor = db.rawQuery(recordWhereClause, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					typeResult[0] = String.valueOf(cursor.getInt(cursor.getColumnIndex("template_id")));
					typeResult[1] =  cursor.getString(cursor.getColumnIndex("transaction_type"));
					typeResult[2] = cursor.getString(cursor.getColumnIndex("version"));
					typeResult[3] = String.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
					typeResult[4] = "";
				} else {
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
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper getRecordType(long id) ", StackTraces.stackTraceToString(e), true);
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
	public int getRecordCount(){
		// Counts record rows by reading them all and calling getCount.
		int recordCount = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		synchronized(dbLock){
			try {
				db = getReadableDatabase();
				String recordSql = "select * from record";
				cursor = db.rawQuery(recordSql, null);
				recordCount = cursor.getCount();
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper", " getRecordCount() " + StackTraces.stackTraceToString(e), true);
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
		// Updates one record's comment. When a row changed, the record is re-read and its cloud
		// mapping and an "upd" notice are queued.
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
				LogWriter.reportException(context, "MyMoneyDBHelper public void updateComment(String recordId, String comment)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			
			if (row > 0){
				AccountRecord record = getRecordById(id);
				pushRecordToCloud(record);
				syncRecord(record, "upd");
				pushRecordToCloud(record);
			}
		}
	}

	/**
	 * 按卡汇总本月及累计的收入和支出
	 */
	public LinkedList<BillSummary> getCardMoneySummaries(){
		// Per-card income and outcome for the current month (record_date LIKE "yyyy-MM%") and in
		// total, from four grouped queries merged into one list. A row adds to every summary with
		// the same card number (when the row has one) or the same signature. A new summary is
		// created only when none matched. Month income rows (1234, A, 100) and (1234, B, 50) give
		// one summary with 150.
		LinkedList<BillSummary> recordList = new LinkedList<BillSummary>();
		synchronized(dbLock){
			SQLiteDatabase db = getReadableDatabase();

			String currentTime = new SimpleDateFormat("yyyy-MM").format(new Date());
			StringBuffer currentIncomeString = new StringBuffer();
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
		                	// bank_id is read as an int from its TEXT column.
		                	billSummary.setBankId(resultsSet.getInt(resultsSet.getColumnIndex("bank_id")));
		                	billSummary.setCardNumber(cardNumber);
		                	billSummary.setCardSignature(cardSignature);
		                	billSummary.setMonthIncome(money);
		                	billSummary.setReadState(resultsSet.getString(resultsSet.getColumnIndex("read_state")));;
		                	recordList.add(billSummary);
		                }
					}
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
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper public LinkedList<MyMoneyBean> getRecordDataList() ", StackTraces.stackTraceToString(e), true);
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
	public void updateBillComment(String id, String comment){
		// Updates one bill's comment. When a row changed, the bill is re-read, its cloud mapping
		// updated, and an "upd" bill notice with syncMode 3 queued.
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
				LogWriter.reportException(context, "MyMoneyDBHelper public void updateBillComment(String billId, String comment)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			
			if (row > 0){
				BillRecord bill = getBillById(id);
				pushBillToCloud(bill);
				DataSyncBean dataSyncBean = new DataSyncBean();
				dataSyncBean.setAction("upd");
		        dataSyncBean.setType("bill");
		        dataSyncBean.setId("" + bill.getId());
		        dataSyncBean.setSyncMode(3);
		        dataSyncBean.buildData(bill); 
				DataSyncManager.addRecord(dataSyncBean);
				pushBillToCloud(bill);
			}
		}
	}

	
	/**
	 * 查询数据表bill的所有数据
	 */
	public LinkedList<BillRecord> getBillDataList(){
		// All bills, read under dbLock; the database stays open.
		LinkedList<BillRecord> list = new LinkedList<BillRecord>();
		Cursor  billCursor = null;
		synchronized(dbLock){
			SQLiteDatabase db = getReadableDatabase();
			try {
				billCursor = db.rawQuery("select * from bill", null);
				
				if(billCursor != null){
					while (billCursor.moveToNext()) {
						BillRecord item = new BillRecord();
						fillBillFromCursor(billCursor, item);
						list.add(item);
					}
				}
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR, "MyMoneyDBHelper getBillDataList() ", StackTraces.stackTraceToString(e), true);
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
		// Renames a signature on every record row; when nothing matches, nothing changes.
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



       /**
     * 获得模版的最大版本号
     */
    public final String getTemplateMaxVersion() {
        // Highest template version as text. With an empty table the aggregate row holds null, so
        // null is returned. "" comes back only when the query throws.
        String dbVersion = ""; 
        Cursor cursor = null;
        synchronized (dbLock) {
        	SQLiteDatabase db = getReadableDatabase();
	        try {
	            String sql = "select max (cast (version as bigint )) from template";
	            cursor = db.rawQuery(sql, null);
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
     * Replaces card_signature oldSignature with newSignature on every matching bill; no match
     * changes nothing. Errors are only printed, and the database is closed afterwards.
     */
    public final void updateBillSignature(String oldSignature, String newSignature)
    {
        synchronized (dbLock)
        {
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            try
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("card_signature", newSignature);
                sqlitedatabase.update("bill", contentvalues, (new StringBuffer()).append("card_signature").append(" = ? ").toString(), new String[] {
                    oldSignature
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
        sqlitedatabase.execSQL((new StringBuffer()).append("CREATE TABLE IF NOT EXISTS ").append("template").append("(").append("id INTEGER PRIMARY KEY, ").append("expression TEXT NOT NULL, ").append("template_type TEXT NOT NULL, ").append("bank_id TEXT NOT NULL, ").append("card_type TEXT NOT NULL, ").append("priority TEXT NOT NULL DEFAULT 0, ").append("status TEXT NOT NULL DEFAULT 0, ").append("version TEXT NOT NULL, ").append("transac_method TEXT DEFAULT '', ").append("memo TEXT DEFAULT ''").append(")").toString());
        createBillDateTable(sqlitedatabase);
        createBillSmsIndex(sqlitedatabase);
        createRecordSmsIndex(sqlitedatabase);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        synchronized (dbLock)
        {
            boolean flag;
            flag = PreferencesManager.getBoolean("table_bill_upgrade", false);
            if (!flag)
            {
                List<CardBean> list;
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" ADD ").append("luid").append(" TEXT DEFAULT ''").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" ADD ").append("luid").append(" TEXT DEFAULT ''").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" ADD ").append("card_kind").append(" TEXTW").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" ADD ").append("card_kind").append(" TEXT DEFAULT ''").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" ADD ").append("card_signature").append(" TEXT").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" ADD ").append("card_signature").append(" TEXT").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("bill").append(" RENAME TO ").append("bill_temp").toString());
                createBillTable(sqlitedatabase);
                sqlitedatabase.execSQL((new StringBuffer()).append("INSERT INTO ").append("bill").append("(").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("bill_date, ").append("bill_time, ").append("repay_date, ").append("repay_time, ").append("money, ").append("min_repay_money, ").append("min_repay_currency, ").append("min_repay_unit, ").append("has_repay_money, ").append("has_repay_currency, ").append("has_repay_unit, ").append("rest_repay_money, ").append("rest_repay_currency, ").append("rest_repay_unit, ").append("comment, ").append("template_id, ").append("sms_id, ").append("version, ").append("luid, ").append("card_kind) ").append("SELECT ").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("bill_date, ").append("bill_time, ").append("repay_date, ").append("repay_time, ").append("money, ").append("min_repay_money, ").append("min_repay_currency, ").append("min_repay_unit, ").append("has_repay_money, ").append("has_repay_currency, ").append("has_repay_unit, ").append("rest_repay_money, ").append("rest_repay_currency, ").append("rest_repay_unit, ").append("comment, ").append("template_id, ").append("sms_id, ").append("version, ").append("luid, ").append("card_kind").append(" FROM ").append("bill_temp").toString());
                genAllBillCardSig(sqlitedatabase);
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("DROP TABLE ").append("bill_temp").toString());
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("ALTER TABLE ").append("record").append(" RENAME TO ").append("record_temp").toString());
                createRecordTable(sqlitedatabase);
                sqlitedatabase.execSQL((new StringBuffer()).append("INSERT INTO ").append("record").append("(").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("template_id, ").append("sms_id, ").append("card_limit, ").append("transaction_type, ").append("factorage, ").append("transaction_method, ").append("record_date, ").append("record_time, ").append("read_state, ").append("money, ").append("currency, ").append("comment, ").append("version, ").append("luid, ").append("card_kind) ").append("SELECT ").append("id, ").append("bank_id, ").append("card_type, ").append("card_number, ").append("template_id, ").append("sms_id, ").append("card_limit, ").append("transaction_type, ").append("factorage, ").append("transaction_method, ").append("record_date, ").append("record_time, ").append("read_state, ").append("money, ").append("currency, ").append("comment, ").append("version, ").append("luid, ").append("card_kind").append(" FROM ").append("record_temp").toString());
                genAllRecordCardSig(sqlitedatabase);
                execSqlQuietly(sqlitedatabase, (new StringBuffer()).append("DROP TABLE ").append("record_temp").toString());
                createBillDateTable(sqlitedatabase);
                createBillSmsIndex(sqlitedatabase);
                createRecordSmsIndex(sqlitedatabase);

                CardDao.getInstance();
                List cards = CardDao.getCards();
                CardDao.getInstance();
                list = CardDao.getCardList();
                if (list != null && !list.isEmpty())
                    cards.addAll(list);
                
                updateBillsForCards(sqlitedatabase, cards);
                CardDao.getInstance();
                validateBillMoney(sqlitedatabase, CardDao.getCards());
                addNewBillDate(sqlitedatabase);
                refreshBillDates(sqlitedatabase);
                boolean flag2 = PreferencesManager.getBoolean("table_bill_upgrade", false);
                if (!flag2)
                {
                    PreferencesManager.putBoolean("table_bill_upgrade", true);
                    return;
                }

            }
        }
    }

	private static RuntimeException rethrowUnchecked(Throwable t) {
		if (t instanceof RuntimeException)
			return (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		return new RuntimeException(t);
	}

	public final void deleteRepeatDate() {
		synchronized (dbLock) {
			execSqlQuietly(getWritableDatabase(), "DELETE FROM bill_date WHERE id NOT IN (SELECT MIN(id) FROM bill_date GROUP BY card_signature, account_period)");
		}
	}
}
