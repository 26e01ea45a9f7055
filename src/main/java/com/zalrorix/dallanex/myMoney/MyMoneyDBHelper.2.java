package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MyMoneyDBHelper extends GeneralDatabaseHelper {

	/**
	 * Static, so every helper instance serialises its database work on the same monitor.
	 */
	private static final Object dbLock = new Object();
	private Context appContext = null;

	private static void fillRecordFromCursor(Cursor cursor,
			AccountRecord accountRecordBean) {
		// getColumnIndex returns -1 for a missing column, and the getter then throws. The cursor
		// must therefore select all of these columns.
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
		// recordDateTime is derived from the two fields above, so it must be set after them. For
		// example, date D and time T give D + separator + T.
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
	 * Rows match on bank_id plus card_number when the card has a number, otherwise on card_kind
	 * alone.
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
							// A null transaction_type throws here and ends the loop through the
							// catch below.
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
				LogWriter.logWithReport(appContext, Log.ERROR,
						"MyMoneyDBHelper updateBillAndRecordInfo() "
								, StackTraces.stackTraceToString(e), true);
			}
		}
	}

	private static void sendSyncMessage(Record record, String dataType,
			String operType, boolean fromCloud) {
		// 发送数据同步消息
		String guid = "";
		String sign = "";
		if (null != record) {
			if (record instanceof BillRecord) {
				sign = "";
				BillRecord bill = (BillRecord) record;
				// The signature is computed before the luid is replaced. If signing throws, the
				// record is stored with an empty signature.
				try {
					sign = RequestSigner.signBillRecord(bill);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The luid is the MD5 hex of the source id's decimal text. This method mutates
					// the caller's record, not a copy.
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
		// Sync mode is 1 for changes that came from the cloud and 3 for local ones. Otherwise the
		// bean is the same.
		if (!fromCloud) {
			DataSyncBean dataSyncBean = new DataSyncBean();
			dataSyncBean.setOperType(operType);
			dataSyncBean.setDataType(dataType);
			dataSyncBean.setGuid(guid);
			dataSyncBean.setSyncMode(3);
			dataSyncBean.setData(record);
			DataSyncManager.getInstance();
			DataSyncManager.addSyncData(dataSyncBean);

		} else {
			DataSyncBean dataSyncBean = new DataSyncBean();
			dataSyncBean.setOperType(operType);
			dataSyncBean.setDataType(dataType);
			dataSyncBean.setGuid(guid);
			dataSyncBean.setSyncMode(1);
			dataSyncBean.setData(record);
			DataSyncManager.getInstance();
			DataSyncManager.addSyncData(dataSyncBean);
		}
	}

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
		// id is included, so a row written from these values keeps the bill's own id.
		values.put("id", bill.getId());
		values.put("min_repay_money", bill.getMinRepayMoney());
		values.put("number", bill.getNumber());
		values.put("owner", bill.getOwner());
		values.put("repay_date", bill.getRepayDate());
		values.put("repay_state", bill.getRepayState());
		values.put("repay_time", bill.getRepayTime());
		values.put("start_time", bill.getStartTime());
		values.put("account_period", bill.getAccountPeriod());
	}

	/**
	 * Local bill-period change, always queued with sync mode 3.
	 */
	private static void syncBillDate(BillPeriod bill, String operType) {
		DataSyncBean dataSyncBean = new DataSyncBean();
		dataSyncBean.setOperType(operType);
		dataSyncBean.setDataType("billdate");
		dataSyncBean.setGuid("" + bill.getId());
		dataSyncBean.setSyncMode(3);
		dataSyncBean.setData(bill);
		DataSyncManager.getInstance();
		DataSyncManager.addSyncData(dataSyncBean);
	}

	/**
	 * Local record change, always queued with sync mode 3.
	 */
	private static void syncRecord(AccountRecord record, String operType) {
		DataSyncBean dataSyncBean = new DataSyncBean();
		dataSyncBean.setOperType(operType);
		dataSyncBean.setDataType("record");
		dataSyncBean.setGuid("" + record.getId());
		dataSyncBean.setSyncMode(3);
		dataSyncBean.setData(record);
		DataSyncManager.getInstance();
		DataSyncManager.addSyncData(dataSyncBean);
	}

	/**
	 * A null list queues nothing. Each bill becomes a "bill_cloud" sync record stamped with the
	 * current time.
	 */
	private static void syncBills(LinkedList<BillRecord> transactionList) {
		if (null != transactionList) {
			String tempLuid = "";
			LinkedList<SyncRecord> syncBillList = new LinkedList<SyncRecord>();
			int size = transactionList.size();
			for (int i = 0; i < size; i++) {
				SyncRecord syncBean = new SyncRecord();
				// If hashing throws, tempLuid keeps the previous item's value, or "" for the first
				// item.
				try {
					tempLuid = EncryptFactory
							.md5Hex(Long.toString(transactionList.get(i)
									.getSourceId()));
					transactionList.get(i).setLuid(tempLuid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				syncBean.setLuid(tempLuid);
				syncBean.setId(transactionList.get(i).getId());
				syncBean.setDataType("bill_cloud");
				syncBean.setTimestamp(System.currentTimeMillis());
				syncBillList.add(syncBean);
			}
			DataSyncManager.getInstance();
			DataSyncManager.addCloudSyncRecords(syncBillList);
		}
	}

	private static void syncBillDateList(List<BillPeriod> billDateList,
			String operType) {
		if (null != billDateList) {
			LinkedList<DataSyncBean> dataSyncBillDateBeanList = new LinkedList<DataSyncBean>();
			String cardSign;
			String guid;
			DataSyncBean dataSyncBBean;
			int size = billDateList.size();
			for (int i = 0; i < size; i++) {
				// The signature is read and written back unchanged. Only the guid and the bean are
				// built here.
				cardSign = billDateList.get(i).getCardSignature();
				guid = ""
						+ billDateList.get(i).getId();
				billDateList.get(i).setCardSignature(cardSign);
				dataSyncBBean = new DataSyncBean();
				dataSyncBBean.setOperType(operType);
				dataSyncBBean.setDataType("billdate");
				dataSyncBBean.setGuid(guid);
				dataSyncBBean.setSyncMode(3);
				dataSyncBBean.setData(billDateList.get(i));
				dataSyncBillDateBeanList.add(dataSyncBBean);
			}
			DataSyncManager.getInstance();
			DataSyncManager
					.addSyncDataList(dataSyncBillDateBeanList);
			// The local list is cleared only after it has been handed to DataSyncManager.
			dataSyncBillDateBeanList.clear();
		}
	}

	private static void syncBillList(List<BillRecord> billList,
			String operType, boolean isServerFirst) {
		if (null != billList) {
			LinkedList<DataSyncBean> dataSyncBillBeanList = new LinkedList<DataSyncBean>();
			for (int i = 0; i < billList.size(); i++) {
				String cardSign = "";
				try {
					// A signing failure leaves an empty signature on the bill, and the bill is
					// still queued.
					cardSign = RequestSigner.signBillRecord(billList.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String guid = ""
						+ billList.get(i).getId();
				billList.get(i).setCardSignature(cardSign);

				// isServerFirst selects sync mode 1, otherwise 3, the same split as fromCloud in
				// sendSyncMessage.
				if (!isServerFirst) {
					DataSyncBean dataSyncBBean = new DataSyncBean();
					dataSyncBBean.setOperType(operType);
					dataSyncBBean.setDataType("bill");
					dataSyncBBean.setGuid(guid);
					dataSyncBBean.setSyncMode(3);
					dataSyncBBean.setData(billList.get(i));
					dataSyncBillBeanList.add(dataSyncBBean);
				} else {
					DataSyncBean dataSyncBBean = new DataSyncBean();
					dataSyncBBean.setOperType(operType);
					dataSyncBBean.setDataType("bill");
					dataSyncBBean.setGuid(guid);
					dataSyncBBean.setSyncMode(1);
					dataSyncBBean.setData(billList.get(i));
					dataSyncBillBeanList.add(dataSyncBBean);
				}

			}
			DataSyncManager.getInstance();
			DataSyncManager
					.addSyncDataList(dataSyncBillBeanList);

		}
	}

	/**
	 * Each group with more than one bill loses its first entry in place, and the rest are appended
	 * to tempUniqueBills. For example, a group [a, b, c] adds b and c, and the map's list becomes
	 * [b, c]. Groups of one add nothing and are left unchanged.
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
				.append(DatabaseUtils.sqlEscapeString(String.valueOf(bill.getAccountPeriod())))
				.append(" AND (");
		// With a card number, the query is shaped like account_period = 'p' AND ((number = 'n' AND
		// bank_id = 'b') OR (card_signature = 's1' OR card_signature = 's2')). Without one, it
		// matches on this bill's own signature only. An empty signature list leaves just the
		// number and bank clause.
		if (StringUtil.isEmpty(cardNumber)) {
			statBillDate.append("card_signature = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(cardSignature)));
		} else {

			CardDao.getInstance();
			ArrayList<String> snList = CardDao.queryCardSignatures(cardNumber,
					bankId);

			statBillDate.append("(number = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(cardNumber)));
			statBillDate.append(" AND bank_id = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(bankId))).append(")");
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
		// The statement is built outside the lock. Only the query and the cursor handling hold
		// dbLock.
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
	 * Updates each record id with the date at the same position, all in one transaction.
	 * stampDates must be at least as long as recordIds. Returns null if either list is null. Slots
	 * not reached because of an exception stay 0.
	 */
	private long[] updateRecordDates(LinkedList<Long> recordIds, LinkedList<Long> stampDates) {
		long[] ids = null;
		if (recordIds != null && stampDates != null) {
			ids = new long[recordIds.size()];
			synchronized (dbLock) {
				SQLiteDatabase db = getWritableDatabase();
				try {
					LogWriter
							.appendLog(
									"MyMoneyDBHelper",
									" updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList)  start, size = "
											+ recordIds.size());
					beginTransaction(db);
					for (int i = 0; i < recordIds.size(); i++) {
						ids[i] = updateRecordSmsId(recordIds.get(i), stampDates
								.get(i));
					}
					// This line is reached only when every update returned. An exception skips it
					// before finishTransaction runs.
					setTransactionSuccessful(db);

					LogWriter
							.appendLog(
									"MyMoneyDBHelper",
									" updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList)  succ ");
				} catch (Exception e) {
					LogWriter
							.appendLog(
									"MyMoneyDBHelper",
									" updateRecordBatchSimple(LinkedList<Long> recordIdList, LinkedList<Long> dateList)  fail, error = "
											+ StackTraces
											.stackTraceToString(e));
					LogWriter
							.logWithReport(
									appContext,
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
	 * Returns the id of the bill already stored for this sms_id. Returns -1 when there is none, or
	 * when the stored bill was just deleted as outdated.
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

						int oldVersion = (StringUtil.isNotEmpty(currentVersion) ? Integer.valueOf(currentVersion) : 0);
						// 数据库里的版本号
						int tempVersion = (StringUtil.isNotEmpty(version) ? Integer.valueOf(version)
										: 0);

						// A newer incoming version or a different template replaces the stored
						// bill. For example, incoming "3" against stored "2" deletes the row and
						// returns -1. An empty version on either side counts as 0. Only the first
						// row with this sms_id is examined.
						if (oldVersion > tempVersion
								|| billTemplateId != mTemplateId) {
							deleteBillById(tempCursor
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
									appContext,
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

				execSqlWithArgs(
						"INSERT INTO template(id , expression , template_type , bank_id , card_type , priority , status , version , memo , transac_method) VALUES (?, ?, ?, ?,   ?, ?, ?, ?, ?,  ?)",
						new Object[] { (id), expression,
								(templateType), (bankId), (cardType), priority,
								(status), (version), memo,
								(transacMethod) });

			} catch (Exception e) {

				// Duplicate-key failures are recognised by their message text and are not
				// reported. They still return -1, so callers cannot tell them apart from other
				// failures. A successful insert returns 0.
				if (!StackTraces.stackTraceToString(e).contains(
						"PRIMARY KEY must be unique")) {
					// 异常不是主键重复
					LogWriter
							.logWithReport(
									appContext,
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
	 * Copies the card's signature, owner and kind onto its records, then queues every matching
	 * record for sync. It takes no lock itself; updateBillsForCards holds dbLock around it.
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
		// With a card number, rows match by number. Without one, they match rows whose number is
		// null or empty, and whose kind equals the card's kind, or is also null or empty when the
		// card has none.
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
		// This WHERE clause must stay identical to the UPDATE above, so the synced rows are
		// exactly the ones just changed.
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
	 * For each card, bills are updated before they are read back. This way the synced bills carry
	 * the new signature, owner and kind. Records follow the same order.
	 */
	private void updateBillsForCards(SQLiteDatabase db,
			List<CardBean> cardList) {
		synchronized (dbLock) {
			// A single try wraps the whole loop, so an exception on one card leaves the remaining
			// cards unprocessed.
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
					// Records are handled after the card's bills, within the same lock.
					updateRecordsForCard(db, card);
				}
			} catch (Exception e) {
				LogWriter
						.logWithReport(
								appContext,
								Log.ERROR,
								"MyMoneyDBHelper updateBillAndRecordInfo(SQLiteDatabase db, List<CardBean> cardList) ",
								StackTraces.stackTraceToString(e), true);
			}
		}
	}

}
