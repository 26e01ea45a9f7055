package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import org.zalrorix.framework.util.StringUtil;

/***
 * 记账数据（账单、账单周期、流水记录、模板）的数据库操作。
 */
final public class MyMoneyDBHelper extends GeneralDatabaseHelper {

	/**
	 * 静态锁，本类的所有实例共享这一个锁。
	 */
	private final static Object dbLock = new Object();
	private Context context = null;
	
	private static final Comparator<BillRecord> BILL_COMPARATOR = new ReverseBillComparator();

	/**
	 * The bill luid is the MD5 hex of its SMS id written as a decimal string; if hashing throws,
	 * the sync item goes out with an empty subtitle.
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
		// The timestamp field carries the row id, not a time.
		sr.setTimestamp(bill.getId());
		sr.setTitle("bill_cloud");
		sr.setTimeFromMillis(System.currentTimeMillis());
		// The returned instance is unused; the update goes through the static method.
		DataSyncManager.getInstance();
		DataSyncManager.updateSyncItem(sr);
	}
	
	/**
	 * Same as pushBillToCloud, but the hash is written into the record's memo.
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
	 * Uses the period's existing luid without hashing and adds a new sync item instead of updating
	 * one.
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

	private static void pushBillDates(List<BillPeriod> data) {
		// Only null is filtered; an empty list still reaches updateSyncItems.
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
	
	private static void pushRecords(List<AccountRecord> data) {
		// Null or empty input returns without touching the sync manager; otherwise every record's
		// memo is overwritten with its hash.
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

	private static BillPeriod createBillDate(BillRecord billData) {
		BillPeriod bp = new BillPeriod();
		// 设置账单月
		String billDate = billData.getBillDate();
		// A bill date of the form yyyy-MM-dd becomes the account period yyyy-MM by cutting at the
		// last '-'; a shorter string is used whole.
		if (billDate.length() > 7) {
			bp.setAccountPeriod(billDate.substring(0, billDate.lastIndexOf("-")));
		} else {
			bp.setAccountPeriod(billDate);
		}
		// 根据账单日日期和当月还款日日期确定对应的账单周期
		int date;
		// Characters 5 to 7 must hold the month, so the bill date needs at least 7 characters or
		// substring throws.
		date = Integer.parseInt(billDate.substring(5, 7));
		String repayDate = DateUtil.toFullDate(billData.getRepayDate());
		String repayMonth = repayDate.substring(5, 7);
		// Only the months are compared, years are ignored, so a bill in month 12 with repayment in
		// month 01 takes the repayment date as its cycle date.
		if (Integer.parseInt(repayMonth) > date) {
			// 还款的月份大，则此账单日对应的周期里
			bp.setCycleDate(billDate);
		} else {
			bp.setCycleDate(repayDate);
		}
		// 设置还款日
		bp.setRepayDate(billData.getRepayDate());
		// 设置最低还款
		{
			bp.setMinRepayMoney(billData.getMinRepayMoney());
			// 设置人民币和美元账单金额
			{
				bp.setRmbAmount(AmountFormat.getAmountByCurrency(billData.getMoney(), "人民币"));
				bp.setUsdAmount(AmountFormat.getAmountByCurrency(billData.getMoney(), "美元"));
			}
			// 设置账单起始日期
			bp.setStartDate(DateUtil.getPeriodStart(bp.getPeriodDate()));
			bp.setEndDate(DateUtil.getPeriodEnd(bp.getPeriodDate()));
		}
		// 设置签名
		String sign = billData.getCardSignature();
		// Falls back to a signature computed from the bill; if that throws, the period keeps the
		// empty value.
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
		bp.setCardKind(billData.getCardKind());
		bp.setCardNumber(billData.getCardNumber());
		// 设置更新标志位
		boolean isLatest = true;
		// Despite its name, this holds the repayment date; below it is moved one month on, with
		// month 12 rolling to month 01 of the next year and day kept as is.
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
			// isLatest stays true only when compareWithToday returns a positive value for the date
			// one month after repayment.
			if (DateUtil.compareWithToday(sb.toString()) <= 0) {
				isLatest = false;
			}
		} else {
			isLatest = false;
		}
		// Flag 0 marks the newest period, 2 an older one; this method never produces any other
		// value.
		if (isLatest) {
			bp.setUpdateFlag(0);
		} else {
			bp.setUpdateFlag(2);
		}
		return bp;
	}

	/**
	 * All saves run inside one transaction under dbLock; saveBill takes the same lock again, which
	 * Java's reentrant monitors allow. Null input gives null.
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
	 * A record is a duplicate when its SMS id, version and template id match an existing row; then
	 * no insert happens, the record is flagged and the existing id is returned.
	 */
	private long addRecord3(AccountRecord data) {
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
					.appendLog(
							"MyMoneyDBHelper",
							" addRecordInternal(MyMoneyRecordBean data, boolean useTransaction, boolean isFromDataSync) "
									+ " fail for same id = " + id);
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
		// A missing signature is computed from the record and written back; if signing throws, the
		// empty value is stored as is.
		if (StringUtil.isEmpty(signature)) {
			try {
				signature = RequestSigner.signMoneyItem(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			data.setCardSignature(signature);
		}
		String luid = data.getLuid();
		// A missing luid is derived as the MD5 hex of the decimal SMS id and written into the memo
		// field; the same value goes into the luid column.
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
		values.put("card_limit", card_limit);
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
				// Returns the re-queried id on success, 0 when insert reports -1, and -1 when an
				// exception is thrown.
				if (db.insert("record", null, values) != -1) {
					// The new id is looked up again by the same SMS key instead of using the row
					// id returned by insert.
					id = findRecordIdBySms(data.getSmsId(),
							data.getVersion(),
							data.getTemplateId());
					data.setRecordId(id);
					if (data.isUpdate()) {
						sendSyncMessage(data, "record",
							"upd", false);
					} else {
						sendSyncMessage(data, "record",
							"add", false);
					}
					// After a successful insert a cloud sync item is queued, keyed by the MD5 hex
					// of the SMS id, with the record id in the timestamp field.
					String luid2 = "";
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
				// Cleared both after a successful insert and after insert reports failure.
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

	private boolean billDateExists(BillPeriod data) {
		Cursor cursor = null;
		String bankId = data.getBankId();
		String number = data.getCardNumber();
		String signature = data.getCardSignature();
		ArrayList<String> args = new ArrayList<String>();
		StringBuffer s = new StringBuffer();
		s.append("SELECT id FROM ");
		s.append("bill_date WHERE ");
		// Builds "account_period = ? AND (...)". With a card number and two known signatures the
		// inner part reads "(number = ? AND bank_id = ?) OR (card_signature = ? OR card_signature
		// = ?)"; without a number only the signature is matched.
		s.append("account_period = ? AND (");
		args.add(String.valueOf(data.getAccountPeriod()));
		if (StringUtil.isEmpty(number)) {
			s.append("card_signature = ?");
			// String.valueOf turns a null signature into the text "null", which is what gets
			// bound.
			args.add(String.valueOf(signature));
		} else {
			CardDao.getInstance();
			ArrayList<String> signatureList = CardDao.queryCardSignatures(number, bankId);
			s.append("(number = ?");
			args.add(String.valueOf(number));
			s.append(" AND bank_id = ?)");
			args.add(String.valueOf(bankId));
			int size = signatureList.size();
			if (size > 0) {
				for (int i=0; i<size; i++) {
					if (i == 0) {
						s.append(" OR (card_signature = ?");
					} else {
						s.append(" OR card_signature = ?");
					}
					args.add(String.valueOf(signatureList.get(i)));
				}
				s.append(")");
			}
		}
		s.append(")");
		boolean exists;
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.rawQuery(s.toString(), args.toArray(new String[args.size()]));
				// An empty result and a failed query both report false.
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
	 * Same WHERE clause as billDateExists; returns the first matching id, or -1 when nothing
	 * matches or the query fails.
	 */
	private long queryBillDateId(BillPeriod data) {
		long result = -1;
		ArrayList<String> args = new ArrayList<String>();
		StringBuffer s = new StringBuffer();
		s.append("SELECT id FROM ");
		s.append("bill_date WHERE ");
		s.append("account_period = ? AND (");
		args.add(String.valueOf(data.getAccountPeriod()));
		String number = data.getCardNumber();
		String signature = data.getCardSignature();
		if (StringUtil.isEmpty(number)) {
			s.append("card_signature = ?");
			args.add(String.valueOf(signature));
		} else {
			CardDao.getInstance();
			ArrayList<String> signatureList = CardDao.queryCardSignatures(number, data.getBankId());
			s.append("(number = ?");
			args.add(String.valueOf(number));
			s.append(" AND bank_id = ?)");
			args.add(String.valueOf(data.getBankId()));
			int size = signatureList.size();
			if (size > 0) {
				for (int i=0; i<size; i++) {
					if (i == 0) {
						s.append(" OR (card_signature = ?");
					} else {
						s.append(" OR card_signature = ?");
					}
					args.add(String.valueOf(signatureList.get(i)));
				}
				s.append(")");
			}
		}
		s.append(")");
		Cursor cursor = null;
		synchronized (dbLock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.rawQuery(s.toString(), args.toArray(new String[args.size()]));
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
			// The id is a long concatenated into the SQL, so it adds only digits and a sign.
			String sql = "update template set expression = ?, template_type = ?, bank_id = ?, card_type = ?, priority = ?, status = ?, version = ?, transac_method = ?, memo = ?  where id = "
					+ String.valueOf(id);

			boolean result = false;
			synchronized (dbLock) {
				result = executeSqlWithArgs(sql, new Object[] { template,
					templateType, bank_id, card_type, priority, status,
					version, transaction_method, memo });
			}
			// Returns the template's own id on success and -1 on any failure.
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
	
	private long updateRecord2(AccountRecord data) {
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
					currency, comment, luid, result });
				// Cloud push and the "upd" message happen only when the update succeeds.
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
		String luid = billData.getLuid();
		synchronized (dbLock) {
			try {
				executeSqlWithArgsStatus(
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
						has_repay_unit, not_repay_limit, not_repay_currency, not_repay_unit, comment, template_id, sms_id, luid, id });
			} catch (Exception e) {
				LogWriter.logWithReport(context, Log.ERROR,
						"MyMoneyDBHelper updateBill(MyMoneyBillBean data, boolean useTransaction) ",
						StackTraces.stackTraceToString(e), true);
			}
		}
		return -1;
	}


	private void refreshBillDates(SQLiteDatabase db) {
		List<BillRecord> billList = getBillDataList2(db);
		if (billList == null || billList.isEmpty()) {
			return;
		}
		for (BillRecord bd : billList) {
			String cardSignature = bd.getCardSignature();
			String date = bd.getRepayDate();
			// Takes everything after the last '-' as the day; with no '-' the whole string is
			// parsed, and a non-numeric day throws out of this method.
			int indexSymbol = date.lastIndexOf("-");
			int day = Integer.parseInt(date.substring(indexSymbol+1));
			// Closing day is 19 days before the repayment day, wrapping in a 28-day month: repay
			// day 25 gives 6, day 20 gives 1, day 19 gives 28, day 10 gives 28 - 9 = 19.
			int closing = day > 19 ? day - 19 : 28 - (19 - day);
			CardDao.getInstance();
			CardDao.updateBillPeriodDates(cardSignature, String.valueOf(closing), String.valueOf(day));
		}
	}
	
	private void deleteBillDates(List<BillPeriod> list) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// All deletes by id share one transaction; an exception is printed and the transaction
			// ends without being marked successful.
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
		// Runs after the database is closed, whatever the outcome of the transaction.
		syncBillDateList(list, "del");
	}

}
