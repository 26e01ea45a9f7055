package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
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
	 * The lock is static so every helper instance in the process serializes its database work on
	 * the same monitor.
	 */
	private static final Object dbLock = new Object();

	private Context context = null;

	private static final Comparator<String> STRING_COMPARATOR = new ReverseStringComparator();

	private static final Comparator<AccountRecord> RECORD_COMPARATOR = new ReverseSortKeyComparator();
	private static final Comparator<BillRecord> BILL_COMPARATOR = new ReverseBillComparator();

	public MyMoneyDBHelper(Context context) {
		// Passes the database file name and schema version 12 to the base helper.
		super(context, "mymoney.db", 12);
		this.context = context;
	}

	/**
	 * String.valueOf turns null into the text "null", so a null value becomes the quoted literal
	 * 'null' rather than SQL NULL. sqlEscapeString wraps the value in single quotes and doubles
	 * embedded quotes, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// 返回某年某月的天数，闰年二月为29天
	private static int daysInMonth(int year, int month) {
		if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			return 31;
		}
		if (month == 2) {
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
		String sql = "update record set sms_id = ?  where id = ?";
		try {
			boolean res = true;
			synchronized (dbLock) {
				res = executeSqlWithArgsStatus(sql, new Object[] { smsId, id });
				if (res) {
					LogWriter
							.appendLog(
									"MyMoneyDBHelper",
									" updateRecordSimple(long id, long date, boolean useTransaction) succ, id = "
											+ id);
				} else {
					id = -1;

					LogWriter
							.appendLog(
									"MyMoneyDBHelper",
									" updateRecordSimple(long id, long date, boolean useTransaction) fail, sql = "
											+ sql);
				}
			}
			return id;
		} catch (Exception ex) {
			LogWriter
					.appendLog(
							"MyMoneyDBHelper",
							" updateRecordSimple(long id, long date, boolean useTransaction) fail, error = "
									+ StackTraces.stackTraceToString(ex));
			LogWriter.logWithReport(context, 6,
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
		String sql = "select * from record where sms_id = " + smsId;
		Cursor cursor = null;
		synchronized (dbLock) {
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
						int reLength = StringUtil.isNotEmpty(version) ? Integer
								.valueOf(version).intValue() : 0;
						int prevLength = StringUtil.isNotEmpty(preVersion) ? Integer
								.valueOf(preVersion).intValue() : 0;
						// 新版本更高或模板不同时，删除旧记录
						if (reLength > prevLength
								|| preTemplateId != templateId) {
							// This runs while dbLock is held. Java monitors are reentrant, so a
							// nested synchronized(dbLock) on this thread does not block.
							deleteRecord2(cursor.getLong(cursor
									.getColumnIndex("id")));
							id = -1;
						}
					} catch (Exception e) {
						LogWriter
								.logWithReport(
										context,
										6,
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
								6,
								"MyMoneyDBHelper22 isRecordExist(long smsId, String version, long templateId) ",
								StackTraces.stackTraceToString(ex), true);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			return id;
		}

	}

	/**
	 * When getExistingBillId returns an id, no row is written: the bean is only flagged synced and
	 * that id is returned. Otherwise the bill is inserted and announced for sync. Returns the new
	 * row id, or -1 if the insert fails or throws.
	 */
	private long addBill(BillRecord accountDB, boolean isFromDataSync) {
		long id = getExistingBillId(accountDB.getSmsId(),
				accountDB.getVersion(), accountDB.getTemplateId());
		long billId = id;
		// 用AccountDB的标记是否需要同步
		if (billId != -1)
			accountDB.setSynced(true);
		if (id == -1) {
			String bankId = accountDB.getBankId(); // 所属行
			String billDate = accountDB.getBillDate(); // 账单日期
			// 账单周期只要到月份即可
			if (billDate.length() > 7) {
				billDate = billDate.substring(0, billDate.lastIndexOf("-"));
			}
			String billTime = accountDB.getBillTime(); // 账单时间
			String cardNumber = accountDB.getCardNumber(); // 卡号
			int cardType = accountDB.getCardType(); // 卡类型
			String amount1 = accountDB.getMoney(); // 消费金额
			// An empty amount is stored as "0".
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
			// The signature is computed only when missing. If signing throws, the empty value is
			// still written to the bean and the row.
			if (StringUtil.isEmpty(cardSignature)) {
				try {
					cardSignature = RequestSigner.signBillRecord(accountDB);
				} catch (Exception e) {
					e.printStackTrace();
				}
				accountDB.setCardSignature(cardSignature);
			}
			String luid = accountDB.getBillLuid();
			// The default luid is the md5 hex of the sms id in decimal, so the same sms always
			// yields the same luid.
			if (StringUtil.isEmpty(luid)) {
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
					id = db.insert(tableName, null, cv);
					if (id != -1) {
						accountDB.setId(id);
						// In this branch isSynced is true only if the caller set it before the
						// call. That flag chooses an "upd" message over "add", and isFromDataSync
						// is passed on only for "add".
						if (accountDB.isSynced()) {
							sendSyncMessage(accountDB, "bill", "upd", false);
						} else {
							sendSyncMessage(accountDB, "bill", "add",
									isFromDataSync);
						}

						// 更新成功之后，进行账单内容的同步
						String billLuid = "";
						SyncRecord syncRecord = new SyncRecord();
						try {
							// The cloud sync item is always keyed by the md5 of the sms id,
							// whatever luid the bean carried. syncRecord's timestamp field carries
							// the row id.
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
						// The flag is cleared after queuing so it does not carry over into a later
						// call with this bean.
						accountDB.setSynced(false);
						return id;
					}
				} catch (Exception ex) {
					LogWriter
							.logWithReport(
									context,
									6,
									"MyMoneyDBHelper addBillInternal(MyMoneyBillBean data, boolean useTransaction, boolean isFromDataSync) ",
									StackTraces.stackTraceToString(ex), true);
					return -1;
				}
				id = -1;
			}
		}
		return id;
	}

	/**
	 * When queryBillDateId finds an existing period, the three balance columns are rewritten only
	 * for data-sync callers; otherwise nothing is written. Either way the existing id is returned.
	 * A new period is inserted, pushed to the cloud and synced as "add". Returns -1 on failure.
	 */
	private long addBillDate2(BillPeriod billPeriodBean, boolean isFromDataSync) {
		long id = queryBillDateId(billPeriodBean);
		if (id != -1) {
			billPeriodBean.setSynced(true);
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
						db.update("bill_date", cv, "id = ? ",
								new String[] { String.valueOf(id) });
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (null != db) {
							db.close();
						}
					}
				}
			}
		} else {
			try {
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
				// The previous period is kept in the owner column and the next period in the
				// number column. fillBillPeriodFromCursor reads them back from the same columns,
				// so both sides must change together.
				cv.put("owner", prevPeriod);
				cv.put("number", nextPeriod);
				String billMoneyRemark = billPeriodBean.getBillMoneyRemark();
				// When absent, billdate_luid is derived from the bill period and card signature,
				// so the same pair gives the same value.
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
					if (id != -1) {
						billPeriodBean.setId(id);
						// setId comes first so the cloud push and the sync message carry the new
						// row id.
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
	 * Appends a WHERE clause built from the search object to query. firstCondition stays 1 until "
	 * where " has been emitted; every later condition is joined with " and ". A null searchObject
	 * returns query unchanged. getPeriod() must not be null, since equals is called on it.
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
			int firstCondition = 1;
			String cardKind = searchObject.getTag();
			String lastCardNumber = searchObject.getPeriod();
			// "all" turns off the card number filter. Otherwise a suffix match is used, so "1234"
			// matches any number ending in 1234.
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
				// The date is matched as a prefix, so a year-month value matches every day of that
				// month.
				whereClause = whereClause + "(" + "record_date"
						+ " like " + sqlLiteral(billDate + "%") + ")";
			}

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
			if (smsId != -1) { // 如果带有短信id条件
				query += " and sms_id = " + smsId;
			}

			// Sorting by "sms_time" is done through sms_id, newest first.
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
	 * The query object's fields are reused: getAccountNo is the bank id, getKeyword the bill date
	 * prefix, getQueryType the card type, getEndTime the sms id, getBillType the card number,
	 * getStartDate the card signature and getEndDate the owner. A null queryObj returns query
	 * unchanged.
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
				// The card type filter applies only when no card number is given.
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
				// The placeholder "yyyy", in any case, means no date filter.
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
			if (cardType == 1 && smsId != -1) {
				query += " and " + "sms_id" + " = " + smsId;
			}
			// GROUP BY has to be appended before ORDER BY for the SQL to parse.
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
	 * Returns type-1 bills for one card, bound with ? parameters so values need no escaping. If
	 * getIssuer is set, card_number is suffix-matched; else if card_kind is set, it is matched
	 * exactly. The db is supplied by the caller and only the cursor is closed here. Returns an
	 * empty list on error.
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
								6,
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
	 * Every column read here must be in the cursor; queries that feed this select all columns.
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
	 * current_balance and min_repay_money are read as doubles and turned back into strings, so a
	 * stored "100" comes back as "100.0" and a NULL comes back as "0.0". current_balance_dollar is
	 * read as stored text.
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

}
