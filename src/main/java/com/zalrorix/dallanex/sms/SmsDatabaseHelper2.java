package com.zalrorix.dallanex.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.ProgressHandler;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;
import com.zalrorix.dallanex.ui.message.data.MessageSummary;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.zalrorix.framework.util.DateFormatUtil;
import org.zalrorix.framework.util.StringUtil;

public final class SmsDatabaseHelper2 extends SQLiteOpenHelper {

	public static byte[] LOCK = new byte[0];
	private static AtomicLong maxSmsId = new AtomicLong(0);
	private SQLiteDatabase database = null;
	private String TAG = "DBSMSHelper";
	private int userId = 0;
	private Context mContext = null;
	String text = "";
	ArrayList<ChargeDetail> detailList = null;
	ChargeDetail[] detailArray = null;
	Cursor queryCursor = null;

	private final String luidColumn = "luid";

	public SmsDatabaseHelper2(Context context) {
		super(context, "smsdatabase.db", null, 5);
		this.mContext = context;
	}

	private static Cursor queryAllSms(SQLiteDatabase db) {
		String sql = "select _id, address, date, protocol, read, status,type, body, service_center, bankid, bankname, delorisms from sms";
		Cursor cursor = db.rawQuery(sql, (String[]) null);
		return cursor;
	}

	// 广播导入短信的进度
	private void sendProgress(int step, int allcount) {
		Intent intent = new Intent();
		intent.setAction("insert_yxbdb");
		intent.putExtra("com.zalrorix.dallanex.incert.yxbtotal", allcount);
		intent.putExtra("com.zalrorix.dallanex.incert.yxbstep", step);
		intent.putExtra("com.zalrorix.dallanex.mymoney.userdata", userId);
		mContext.sendBroadcast(intent);
	}

	private static void fillMessage(Cursor cursor, ChargeDetail detail) {
		detail.setSender(cursor.getString(cursor.getColumnIndex("_id")));
		detail.setReceiver(cursor.getString(cursor.getColumnIndex("address")));
		detail.setAddress(cursor.getString(cursor.getColumnIndex("date")));
		detail.setType(cursor.getInt(cursor.getColumnIndex("protocol")));
		detail.setState(cursor.getInt(cursor.getColumnIndex("read")));
		detail.setPriority(cursor.getInt(cursor.getColumnIndex("status")));
		detail.setCount(cursor.getInt(cursor.getColumnIndex("type")));
		detail.setText(cursor.getString(cursor.getColumnIndex("body")));
		detail.setTime(cursor.getString(cursor.getColumnIndex("service_center")));
		detail.setSubject(cursor.getString(cursor.getColumnIndex("bankid")));
		detail.setCode(cursor.getString(cursor.getColumnIndex("bankname")));
		detail.setLabel(cursor.getString(cursor.getColumnIndex("delorisms")));
		// 设置luid
		detail.setExtra(cursor.getString(cursor.getColumnIndex("luid")));
	}

	private static void syncMessage(ChargeDetail detail, String action, boolean isFromDataSync) {
		if (detail != null) {
			String key = computeKey(detail);
			detail.setExtra(key);
		}

		DataSyncBean bean = new DataSyncBean();
		bean.setAction(action);
		bean.setType("sms");
		bean.setKey(detail.getSender());
		if (isFromDataSync) {
			bean.setDataType(1);
		} else {
			bean.setDataType(3);
		}
		bean.buildData(detail);
		DataSyncManager.getInstance();
		DataSyncManager.addRecord(bean);
	}

	private void updateReadStateByAddressList(String placeholders, String[] addresses, String readState) {
		Cursor cursor = null;
		synchronized (LOCK) {

			// 数据同步未读变已读
			this.database = getWritableDatabase();

			try {
				// 将数据库中这些号码的未读短信全部变成已读
				String sql = "select * from sms where address in " + placeholders
						+ " and read = 0";
				cursor = this.database.rawQuery(sql, addresses);
				if (cursor.getCount() > 0) {
					LinkedList<ChargeDetail> changed = new LinkedList<ChargeDetail>();
					cursor.moveToFirst();

					do {
						ChargeDetail detail = new ChargeDetail();
						fillMessage(cursor, detail);
						detail.setState(Integer.valueOf(readState).intValue());
						changed.add(detail);
					} while (cursor.moveToNext());

					pushSmsChanges(changed, "upd", false);
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR,
						"DBSMSHelper.java updateReadStateByAd(String lst, String readState) ",
						StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			String update = "update sms set read = " + readState + " where address in "
					+ placeholders + " and read = 0";
			this.database.execSQL(update, addresses);
			this.database.close();

			ContentResolver resolver = this.mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("read", readState);

			try {
				resolver.update(Uri.parse("content://sms/"), values, "address in "
						+ placeholders + " and read = 0", addresses);
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, this.TAG, e.toString());
				e.printStackTrace();
			}
		}
	}

	private static void syncMessages(LinkedList<ChargeDetail> list) {
		pushSyncTasks(list, true);
		pushSmsChanges(list, "del", false);
	}

	private static void pushSmsChanges(LinkedList<ChargeDetail> list,
			String action, boolean isFromDataSync) {
		LinkedList<DataSyncBean> beans = new LinkedList<DataSyncBean>();

		for (int i = 0; i < list.size(); ++i) {
			String key = computeKey(list.get(i));
			list.get(i).setExtra(key);
			DataSyncBean bean = new DataSyncBean();
			bean.setAction(action);
			bean.setType("sms");
			bean.setKey(list.get(i).getSender());
			if (isFromDataSync) {
				bean.setDataType(1);
			} else {
				bean.setDataType(3);
			}

			bean.buildData(list.get(i));
			beans.add(bean);
		}

		DataSyncManager.getInstance();
		DataSyncManager.getRecordIds(beans);
	}

	private static void pushSyncTasks(LinkedList<ChargeDetail> list,
			boolean useExtra) {
		LinkedList<SyncRecord> records = new LinkedList<SyncRecord>();
		for (int j = 0; j < list.size(); j++) {
			ChargeDetail detail = list.get(j);
			SyncRecord record = new SyncRecord();
			String subtitle;
			if (useExtra) {
				subtitle = list.get(j).getExtra();
			} else {
				subtitle = computeKey(detail);
			}
			record.setSubtitle(subtitle);
			String id = detail.getSender();
			long l = Long.valueOf(id).longValue();
			record.setTimestamp(l);
			record.setTitle("sms_cloud");
			record.setTimeFromMillis(System.currentTimeMillis());
			records.add(record);
		}

		DataSyncManager.getInstance();
		DataSyncManager.updateSyncItems(records);
	}

	private static void pushSyncTask(ChargeDetail detail) {
		SyncRecord record = new SyncRecord();
		String key = computeKey(detail);
		record.setSubtitle(key);
		String id = detail.getSender();
		long timestamp = Long.valueOf(id).longValue();
		record.setTimestamp(timestamp);
		record.setTitle("sms_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance();
		DataSyncManager.addSyncItem(record);
	}

	private void updateReadState(String address, String readState) {
		synchronized (LOCK) {

			// 数据同步未读变已读
			this.database = getWritableDatabase();
			Cursor cursor = null;

			try {
				cursor = this.database.rawQuery("select * from sms where address = ? and read = 0", new String[] { address });
				if (cursor.getCount() > 0) {
					LinkedList<ChargeDetail> changed = new LinkedList<ChargeDetail>();
					cursor.moveToFirst();
					do {
						ChargeDetail chargeDetail = new ChargeDetail();
						fillMessage(cursor, chargeDetail);
						chargeDetail.setState(Integer.valueOf(readState).intValue());
						changed.add(chargeDetail);
					} while (cursor.moveToNext());

					pushSmsChanges(changed, "upd", false);
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java updateReadState(String number, String readState) ", StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			}
			String sql = "update sms set read = " + readState + " where address = ? " + "and read = 0";
			this.database.execSQL(sql, new String[] { address });
			this.database.close();
			ContentResolver resolver = this.mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("read", readState);
			try {
				resolver.update(Uri.parse("content://sms/"), values, "address = ? and read = 0", new String[] { String.valueOf(address) });
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, TAG, e.toString());
				e.printStackTrace();
			}
		}
	}

	private static String computeKey(ChargeDetail detail) {
		String date = detail.getAddress();
		String[] parts = new String[1];
		parts[0] = date;
		DataSyncManager.getInstance();
		return DataSyncManager.encryptJoin(parts);
	}

	private boolean existsByDate(ChargeDetail detail) {
		boolean exists = false;
		Cursor cursor = null;
		this.database = getReadableDatabase();
		String sql = "select * from sms where date = ?";
		String date = String.valueOf(detail.getAddress());

		try {
			cursor = this.database.rawQuery(sql, new String[] { date });
			if (cursor.getCount() > 0) {
				exists = true;
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBSMSHelper.java", StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return exists;
	}

	private ChargeDetail getSmsById(String id) {
		ChargeDetail detail = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("select * from sms where _id = ? ",
					new String[] { id });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				detail = new ChargeDetail();
				fillMessage(cursor, detail);
			}
		} catch (Exception e) {
			LogWriter
					.log(Log.ERROR,
							"DBSMSHelper.java getSmsBodyById(String id)",
							StackTraces.stackTraceToString(e), false);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return detail;
	}

	private ChargeDetail[] loadAllMessages() {
		synchronized (LOCK) {

			this.database = getWritableDatabase();

			String sql = "select _id, address, date, protocol, read, status,type, body, service_center, bankid, bankname, delorisms from sms order by date asc";
			Cursor cursor = this.database.rawQuery(sql, (String[]) null);
			ChargeDetail[] chargeDetails = new ChargeDetail[cursor.getCount()];

			while (cursor.moveToNext()) {
				final int position = cursor.getPosition();
				chargeDetails[position] = new ChargeDetail();
				chargeDetails[position].setSender(
						cursor.getString(cursor.getColumnIndex("_id")));
				chargeDetails[position].setReceiver(
						cursor.getString(cursor.getColumnIndex("address")));
				chargeDetails[position].setAddress(cursor.getString(cursor
						.getColumnIndex("date")));
				chargeDetails[position].setType(cursor.getInt(cursor
						.getColumnIndex("protocol")));
				chargeDetails[position].setState(cursor.getInt(cursor
						.getColumnIndex("read")));
				chargeDetails[position].setPriority(cursor.getInt(cursor
						.getColumnIndex("status")));
				chargeDetails[position].setCount(cursor.getInt(cursor
						.getColumnIndex("type")));
				chargeDetails[position].setText(cursor.getString(cursor
						.getColumnIndex("body")));
				chargeDetails[position].setTime(cursor.getString(cursor
						.getColumnIndex("service_center")));
				chargeDetails[position].setSubject(cursor.getString(cursor
						.getColumnIndex("bankid")));
				chargeDetails[position].setCode(cursor.getString(cursor
						.getColumnIndex("bankname")));
				chargeDetails[position].setLabel(cursor.getString(cursor
						.getColumnIndex("delorisms")));
			}

			cursor.close();
			this.database.close();
			return chargeDetails;
		}
	}

	private void sendNewMessageBroadcast() {
		Intent intent = new Intent("NewMessageReceiver");
		this.mContext.sendBroadcast(intent);
	}

	private static List<String> getAvailableBankIds() {
		List<String> bankIds = new LinkedList<String>();

		try {
			BankQuery query = new BankQuery();
			query.disable();
			List<BankRecord> banks = BankMgr.getInstance().getBanks(query);

			for (int i = 0; i < banks.size(); ++i) {
				bankIds.add(banks.get(i).getBankId());
			}
		} catch (Exception e) {
			LogWriter
					.log(Log.ERROR,
							"DBSMSHelper.java getAvailableBankList() ",
							StackTraces.stackTraceToString(e), false);
		}

		return bankIds;
	}

	private long getMaxSmsId() {
		long maxId = 0L;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		cursor = db.rawQuery("select max(_id) AS maxId from sms",
				(String[]) null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				maxId = cursor.getInt(cursor.getColumnIndex("maxId"));
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBSMSHelper.java getMaxSmsId() ",
					StackTraces.stackTraceToString(e), false);
		} finally {
			cursor.close();
		}

		return maxId;
	}

	private synchronized long nextSmsId() {
		if (maxSmsId.longValue() == 0L) {
			SharedPreferences prefs = this.mContext.getSharedPreferences(
					"sms_id", 0);
			long maxId = prefs.getLong("sms_max_id", 0L);
			if (maxId == 0L) {
				maxId = this.getMaxSmsId();
			}

			maxSmsId.set(maxId);
		}

		long nextId = maxSmsId.incrementAndGet();
		SharedPreferences prefs = this.mContext.getSharedPreferences("sms_id",
				0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("sms_max_id", nextId);
		editor.commit();
		return nextId;
	}

	//**************************************以上私有方法************************************//
	//**************************************以下公开方法************************************//

	public final String getDateById(long id) {
		synchronized (LOCK) {
			this.database = this.getReadableDatabase();
			String date = new String();

			String sql = "select date from sms where _id =  " + id + ";";
			Cursor cursor = this.database.rawQuery(sql, (String[]) null);

			while (cursor.moveToNext()) {
				date = cursor.getString(cursor.getColumnIndex("date"));
			}

			cursor.close();
			this.database.close();
			return date;
		}
	}

	// 插入信息，返回因日期重复而未插入的短信
	public final LinkedList<ChargeDetail> insertMessages(ArrayList<ChargeDetail> details, ProgressHandler handler) {
		LinkedList<ChargeDetail> result;
		if (details != null && details.size() != 0) {
			LinkedList<ChargeDetail> skipped = new LinkedList<ChargeDetail>();
			synchronized (LOCK) {
				this.database = getWritableDatabase();
				int done = 0;

				try {
					this.database.beginTransaction();
					LinkedList<ChargeDetail> inserted = new LinkedList<ChargeDetail>();

					int size = details.size();
					for (int i = 0; i < size; ++i) {
						ChargeDetail detail = details.get(i);
						this.sendProgress(i, details.size());
						Cursor cursor = this.database.rawQuery("SELECT * FROM sms WHERE date = ?",
								new String[] { String.valueOf(detail.getAddress()) });
						if (cursor != null && cursor.getCount() > 0) {
							cursor.close();
							++done;
							handler.sendEmptyMessage(done);
							LogWriter.printLog(Log.INFO, "smsdev", "same date not insert");
							skipped.add(detail);
						} else {
							if (cursor != null) {
								cursor.close();
							}
							long id = this.nextSmsId();
							ContentValues values = new ContentValues();
							values.put("_id", Long.valueOf(id));
							values.put("address", detail.getReceiver());
							values.put("date", detail.getAddress());
							values.put("protocol", Integer.valueOf(detail.getType()));
							values.put("read", Integer.valueOf(detail.getState()));
							values.put("status", Integer.valueOf(detail.getPriority()));
							values.put("type", Integer.valueOf(detail.getCount()));
							values.put("body", detail.getText());
							values.put("service_center", detail.getTime());
							values.put("bankid", detail.getSubject());
							values.put("bankname", detail.getCode());
							values.put("delorisms", detail.getLabel());
							values.put("luid", detail.getExtra());
							this.database.insert("sms", (String) null, values);
							++done;
							handler.sendEmptyMessage(done);
							detail.setSender("" + id);
							inserted.add(detail);
						}
					}

					this.database.setTransactionSuccessful();
					// 同步成功的插入
					pushSyncTasks(inserted, false);
					// 数据同步
					pushSmsChanges(inserted, "add", false);
				} catch (Exception e) {
					LogWriter.printLog(Log.INFO, "smsdev", "cpy sms error1");
					e.printStackTrace();
				} finally {
					if (this.database != null) {
						this.database.endTransaction();
					}
				}
			}

			result = skipped.size() > 0 ? skipped : null;
		} else {
			result = null;
		}
		return result;
	}

	public final List<String> getBodiesByDates(List<Long> dates) {
		List<String> bodies = new ArrayList<String>();
		synchronized (LOCK) {
			this.database = getWritableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM sms");
			sql.append(" WHERE DATE IN( ");
			int size = dates.size();

			for (int i = 0; i < size; ++i) {
				sql.append(dates.get(i));
				if (i != size - 1) {
					sql.append(", ");
				}
			}

			sql.append(") ORDER BY DATE DESC LIMIT 0, 10");
			Cursor cursor = this.database.rawQuery(sql.toString(),
					(String[]) null);

			while (cursor.moveToNext()) {
				bodies.add(cursor.getString(cursor.getColumnIndex("body")));
			}

			cursor.close();
			this.database.close();
			this.database = null;
		}
		return bodies;
	}

	public final void syncAllMessages() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		LinkedList<ChargeDetail> details = new LinkedList<ChargeDetail>();

		try {
			cursor = db.rawQuery("select * from sms", (String[]) null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					ChargeDetail detail = new ChargeDetail();
					fillMessage(cursor, detail);
					details.add(detail);
				} while (cursor.moveToNext());

				if (details.size() > 0) {
					pushSyncTasks(details, false);
				}
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBSMSHelper.java updateMapping()",
					StackTraces.stackTraceToString(e), false);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	// 将数据库中date大于dateline的短信填充到list中
	public final void loadNewerThan(long dateline, ArrayList<ChargeDetail> list) {
		synchronized (LOCK) {
			this.database = getWritableDatabase();
			Cursor cur = this.database.rawQuery("select * from sms where date>?", new String[] { String.valueOf(dateline) });
			while (cur.moveToNext()) {
				ChargeDetail detail = new ChargeDetail();
				detail.setSender(cur.getString(cur.getColumnIndex("_id")));
				detail.setReceiver(cur.getString(cur.getColumnIndex("address")));
				detail.setAddress(cur.getString(cur.getColumnIndex("date")));
				detail.setType(cur.getInt(cur.getColumnIndex("protocol")));
				detail.setState(cur.getInt(cur.getColumnIndex("read")));
				detail.setPriority(cur.getInt(cur.getColumnIndex("status")));
				detail.setCount(cur.getInt(cur.getColumnIndex("type")));
				detail.setText(cur.getString(cur.getColumnIndex("body")));
				detail.setTime(cur.getString(cur.getColumnIndex("service_center")));
				detail.setSubject(cur.getString(cur.getColumnIndex("bankid")));
				detail.setCode(cur.getString(cur.getColumnIndex("bankname")));
				detail.setLabel(cur.getString(cur.getColumnIndex("delorisms")));
				list.add(detail);
			}
			cur.close();
			this.database.close();
		}
	}

	// 插入最新收到的短信
	public final void insertMessage(ChargeDetail detail) {
		synchronized (LOCK) {
			if (!this.existsByDate(detail)) {
				long id = this.nextSmsId();
				this.database = getWritableDatabase();
				this.database.execSQL("INSERT INTO sms(_id, address, date, protocol, read, status,type, body, service_center, bankid, bankname, delorisms, luid) VALUES (?,?,?,?, ?,?,?,?, ?,?,?,?, ?);\n", new Object[] { Long.valueOf(id), detail.getReceiver(), detail.getAddress(), Integer.valueOf(detail.getType()), Integer.valueOf(detail.getState()), Integer.valueOf(detail.getPriority()), Integer.valueOf(detail.getCount()), detail.getText(), detail.getTime(), detail.getSubject(), detail.getCode(), detail.getLabel(), detail.getExtra() });
				detail.setSender(String.valueOf(id));
				pushSyncTask(detail);
				syncMessage(detail, "add", false);
				this.database.close();
			}
		}
	}

	/**
	 * 按银行id删除短信
	 * @param bankId
	 */
	public final void deleteByBankId(String bankId) {
		Cursor cursor = null;
		synchronized (LOCK) {
			this.database = getWritableDatabase();
			try {
				String sql = "select * from sms WHERE bankid = ? ;";
				cursor = this.database.rawQuery(sql, new String[] { String.valueOf(bankId) });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						ChargeDetail detail = new ChargeDetail();
						fillMessage(cursor, detail);
						syncMessage(detail, "del", false);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java deleteByBankId(String bankid) ", StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			String delete = "DELETE FROM sms WHERE bankid = ? ;";
			this.database.execSQL(delete, new Object[] { bankId });
			this.database.close();
		}
		this.sendNewMessageBroadcast();

	}
	/**
	 * 根据日期和银行id更新短信状态
	 * @param bankId 银行id
	 * @param date 日期
	 * @param status 状态
	 */
	public final void updateStatusByDate(String bankId, String date, String status) {
		synchronized (LOCK) {
			this.database = this.getWritableDatabase();
			Cursor cur = null;
			try {
				cur = this.database.rawQuery("select * from sms where date = ? and bankid = ? ", new String[] { date, bankId });
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					do {
						ChargeDetail detail = new ChargeDetail();
						fillMessage(cur, detail);
						detail.setPriority(Integer.valueOf(status).intValue());
						String key = computeKey(detail);
						SyncRecord record = new SyncRecord();
						record.setSubtitle(key);
						String id = detail.getSender();
						long timestamp = Long.valueOf(id).longValue();
						record.setTimestamp(timestamp);
						record.setTitle("sms_cloud");
						record.setTimeFromMillis(System.currentTimeMillis());
						DataSyncManager.getInstance();
						DataSyncManager.updateSyncItem(record);
						syncMessage(detail, "upd", false);
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java updateMsgDB(String bankid, String time, String status)", StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			} finally {
				cur.close();
			}
			this.database.execSQL("update sms set status = ? where date = ? and bankid = ? ", new String[] { status, date, bankId });
			this.database.close();
			ContentResolver resolver = this.mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("status", status);
			try {
				resolver.update(Uri.parse("content://sms/outbox"), values, " date = ? ", new String[] { date });
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, this.TAG, e.toString());
				e.printStackTrace();
			}
		}
	}

	// 保存短信
	public final void saveMessages(ArrayList<ChargeDetail> smslist) {
		this.saveMessagesWithCallback(smslist, false, (SyncRequest) null);
	}
	/**
	 * 保存短信
	 * @param details 短信列表
	 * @param batchSync 为true时在全部保存后统一同步
	 * @param request SyncRequest
	 */
	public final void saveMessagesWithCallback(ArrayList<ChargeDetail> details, boolean batchSync, SyncRequest request) {
		if (details == null || details.size() == 0) {
			throw new NullPointerException("error:smsList is null");
		}
		LinkedList<ChargeDetail> inserted = new LinkedList<ChargeDetail>();
		synchronized (LOCK) {
			this.database = getWritableDatabase();
			LinkedList<ChargeDetail> renumbered = new LinkedList<ChargeDetail>();
			try {
				this.database.beginTransaction();
				LogWriter.printLog(Log.INFO, "smsdev", "SMSALLCount:" + String.valueOf(details.size()));
				for (int i = 0; i < details.size(); ++i) {
					ChargeDetail detail = details.get(i);
					this.sendProgress(i, details.size());
					String key = computeKey(detail);
					if (batchSync && !key.equals(detail.getExtra())) {
						detail.setSender("" + this.nextSmsId());
						renumbered.add(detail);
					} else {
						String sql = "select * from sms where date = ?";
						Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(detail.getAddress()) });
						if (cursor != null && cursor.getCount() > 0) {
							cursor.close();
							LogWriter.printLog(Log.INFO, "smsdev", "same data not insert");
						} else {
							if (cursor != null) {
								cursor.close();
							}
							long id = this.nextSmsId();
							this.database.execSQL("INSERT INTO sms(_id, address, date, protocol, read, status,type, body, service_center, bankid, bankname, delorisms, luid) VALUES (?,?,?,?, ?,?,?,?, ?,?,?,?, ?);\n", new Object[] { Long.valueOf(id), detail.getReceiver(), detail.getAddress(), Integer.valueOf(detail.getType()), Integer.valueOf(detail.getState()), Integer.valueOf(detail.getPriority()), Integer.valueOf(detail.getCount()), detail.getText(), detail.getTime(), detail.getSubject(), detail.getCode(), detail.getLabel(), detail.getExtra() });
							detail.setSender(String.valueOf(id));
							inserted.add(detail);
							if (request != null && request.getProgressListener() != null) {
								request.getProgressListener().onProgress(request.getProgressOffset() + i, request.getProgressTotal());
							}

							if (!batchSync) {
								try {
									pushSyncTask(detail);
									syncMessage(detail, "add", batchSync);
								} catch (Exception e) {
									LogWriter.log(Log.ERROR, "DBSMSHelper.java", StackTraces.stackTraceToString(e), false);
									e.printStackTrace();
								}
							}
						}
					}
				}

				this.database.setTransactionSuccessful();
			} catch (Exception e) {
				LogWriter.printLog(Log.INFO, "smsdev", "cpy sms error");
				e.printStackTrace();
			} finally {
				this.database.endTransaction();
				if (this.database != null) {
					this.database.close();
				}

				if (batchSync && details.size() > 0) {
					pushSyncTasks(inserted, false);
					pushSmsChanges(inserted, "add", batchSync);
				}

				if (renumbered.size() > 0) {
					try {
						syncMessages(renumbered);
					} catch (Exception e) {
						LogWriter.log(Log.ERROR, "DBSMSHelper.java",
								StackTraces.stackTraceToString(e), false);
					}
				}
			}
		}
	}

	// 获取最新一条短信的摘要
	public final boolean fillLatestSummary(String[] summary) {
		synchronized (LOCK) {
			this.database = getReadableDatabase();
			boolean psmsNewer = false;
			Cursor smsCursor = null;
			Cursor psmsCursor = null;

			try {
				if (this.database == null) {
					return false;
				}
				List<String> bankIds = getAvailableBankIds();
				if (bankIds == null) {
					return false;
				}

				int smsUnread = 0;
				int psmsUnread = 0;
				Cursor smsUnreadCursor = this.database.rawQuery("select sum(read=0) as unread from sms", (String[]) null);
				Cursor psmsUnreadCursor = this.database.rawQuery("select sum(read=0) as unread from psms", (String[]) null);

				if (smsUnreadCursor != null && smsUnreadCursor.getCount() > 0) {
					smsUnreadCursor.moveToFirst();
					smsUnread = smsUnreadCursor.getInt(smsUnreadCursor.getColumnIndex("unread"));
					smsUnreadCursor.close();
				}

				if (psmsUnreadCursor != null && psmsUnreadCursor.getCount() > 0) {
					psmsUnreadCursor.moveToFirst();
					psmsUnread = psmsUnreadCursor.getInt(smsUnreadCursor.getColumnIndex("unread"));
					psmsUnreadCursor.close();
				}

				int unread = smsUnread + psmsUnread;

				smsCursor = this.database.rawQuery("select date,bankname, address,body , bankid from sms order by cast(date as bigint) desc", (String[]) null);
				psmsCursor = this.database.rawQuery("select date,bankname, address,title , bankid from psms order by cast(date as bigint) desc", (String[]) null);

				if (smsCursor != null && psmsCursor != null) {
					if (smsCursor.moveToFirst()) {
						if (psmsCursor.moveToFirst() && smsCursor.getLong(smsCursor.getColumnIndex("date")) < psmsCursor.getLong(psmsCursor.getColumnIndex("date"))) {
							psmsNewer = true;
						}
					} else if (psmsCursor.moveToFirst()) {
						psmsNewer = true;
					}

					// 只统计可用银行的未读短信
					Cursor unreadCursor = null;

					try {
						unreadCursor = this.database.rawQuery("select bankid from sms where read = 0", (String[]) null);
						int bankUnread = 0;

						if (unreadCursor != null && unreadCursor.getCount() > 0) {
							unreadCursor.moveToFirst();

							do {
								if (bankIds.contains(unreadCursor.getString(unreadCursor.getColumnIndex("bankid")))) {
									++bankUnread;
								}
							} while (unreadCursor.moveToNext());
						}

						unread = bankUnread + psmsUnread;
					} catch (Exception e) {
						LogWriter.log(Log.ERROR, "DBSMSHelper.java", StackTraces.stackTraceToString(e), false);
					} finally {
						if (unreadCursor != null) {
							unreadCursor.close();
						}

					}

					if (!psmsNewer && smsCursor.getCount() > 0) {
						do {
							String bankId = smsCursor.getString(smsCursor.getColumnIndex("bankid"));
							if (bankIds.contains(bankId)) {
								summary[0] = smsCursor.getString(smsCursor.getColumnIndex("bankname"));
								if (summary[0] != null && !"".equals(summary[0])) {
									summary[1] = smsCursor.getString(smsCursor.getColumnIndex("address"));
									summary[3] = String.valueOf(unread);
									summary[2] = smsCursor.getString(smsCursor.getColumnIndex("body"));
									return true;
								}
								return false;
							}
						} while (smsCursor.moveToNext());

						if (psmsCursor.getCount() > 0) {
							summary[0] = psmsCursor.getString(psmsCursor.getColumnIndex("bankname"));
							summary[1] = psmsCursor.getString(psmsCursor.getColumnIndex("address"));
							summary[2] = psmsCursor.getString(psmsCursor.getColumnIndex("title"));
							summary[3] = String.valueOf(unread);
							return true;
						}
						return false;
					}

					if (psmsNewer && psmsCursor.getCount() > 0) {
						summary[0] = psmsCursor.getString(psmsCursor.getColumnIndex("bankname"));
						if (summary[0] != null && !"".equals(summary[0])) {
							summary[1] = psmsCursor.getString(psmsCursor.getColumnIndex("address"));
							summary[3] = String.valueOf(unread);
							summary[2] = psmsCursor.getString(psmsCursor.getColumnIndex("title"));
							return true;
						}
						return false;
					}
					return false;
				}

				if (psmsCursor == null) {
					do {
						String bankId = smsCursor.getString(smsCursor.getColumnIndex("bankid"));
						if (bankIds.contains(bankId)) {
							summary[0] = smsCursor.getString(smsCursor.getColumnIndex("bankname"));
							summary[1] = smsCursor.getString(smsCursor.getColumnIndex("address"));
							summary[2] = smsCursor.getString(smsCursor.getColumnIndex("body"));
							summary[3] = String.valueOf(unread);
							return true;
						}
					} while (smsCursor.moveToNext());
					return false;
				}

				if (smsCursor != null) {
					return false;
				}

				summary[0] = psmsCursor.getString(psmsCursor.getColumnIndex("bankname"));
				summary[1] = psmsCursor.getString(psmsCursor.getColumnIndex("address"));
				summary[2] = psmsCursor.getString(psmsCursor.getColumnIndex("title"));
				summary[3] = String.valueOf(unread);
				return true;
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java",
						StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
				return false;
			} finally {
				if (smsCursor != null) {
					smsCursor.close();
				}
				if (psmsCursor != null) {
					psmsCursor.close();
				}
				if (this.database != null) {
					this.database.close();
				}
			}
		}
	}
	/**
	 * 取得短信总数
	 * @return 短信总数
	 */
	public final int countAll() {
		int count = 0;
		synchronized (LOCK) {
			this.database = getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = queryAllSms(this.database);
				if (cursor != null) {
					count = cursor.getCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (this.database != null) {
					this.database.close();
				}
			}
			return count;
		}
	}

	public final String getBodyByDate(long date) {
		String body;
		synchronized (LOCK) {
			this.database = getReadableDatabase();
			body = new String();

			String sql = "select body from sms where date =  " + date + ";";
			Cursor cursor = this.database.rawQuery(sql, (String[]) null);

			while (cursor.moveToNext()) {
				body = cursor.getString(cursor.getColumnIndex("body"));
			}

			cursor.close();
			this.database.close();
		}

		return body;
	}

	public final ArrayList<String> getAddressesByBankId(String bankId) {
		synchronized (LOCK) {
			this.database = getReadableDatabase();
			ArrayList<String> addresses = new ArrayList<String>(3);

			String sql = "select distinct address from sms where bankid = ?;";
			Cursor cursor = this.database.rawQuery(sql,
					new String[] { String.valueOf(bankId) });

			while (cursor.moveToNext()) {
				addresses.add(cursor.getString(cursor.getColumnIndex("address")));
			}

			cursor.close();
			this.database.close();
			return addresses;
		}
	}

	public final void loadNewerThanDesc(long dateline, ArrayList<ChargeDetail> list) {
		synchronized (LOCK) {
			this.database = getWritableDatabase();

			Cursor cursor = this.database.rawQuery(
					"select * from sms where date>? order by date desc",
					new String[] { String.valueOf(dateline) });

			while (cursor.moveToNext()) {
				ChargeDetail detail = new ChargeDetail();
				detail.setSender(cursor.getString(cursor.getColumnIndex("_id")));
				detail.setReceiver(cursor.getString(cursor.getColumnIndex("address")));
				detail.setAddress(cursor.getString(cursor.getColumnIndex("date")));
				detail.setType(cursor.getInt(cursor.getColumnIndex("protocol")));
				detail.setState(cursor.getInt(cursor.getColumnIndex("read")));
				detail.setPriority(cursor.getInt(cursor.getColumnIndex("status")));
				detail.setCount(cursor.getInt(cursor.getColumnIndex("type")));
				detail.setText(cursor.getString(cursor.getColumnIndex("body")));
				detail.setTime(cursor.getString(cursor.getColumnIndex("service_center")));
				detail.setSubject(cursor.getString(cursor.getColumnIndex("bankid")));
				detail.setCode(cursor.getString(cursor.getColumnIndex("bankname")));
				detail.setLabel(cursor.getString(cursor.getColumnIndex("delorisms")));
				list.add(detail);
			}

			cursor.close();
			this.database.close();
		}
	}

	/*
	 * 收集未读短信的银行id
	 * @param bankids
	 */
	public final void collectUnreadBankIds(List<String> bankids) {
		synchronized (LOCK) {
			this.database = getReadableDatabase();
			Cursor cursor = this.database.rawQuery("select bankid from sms where read = 0;", (String[]) null);
			while (cursor.moveToNext()) {
				bankids.add(cursor.getString(cursor.getColumnIndex("bankid")));
			}
			cursor.close();
			this.database.close();
		}
	}

	/**
	 * 查看是否有该银行
	 * @param ids
	 * @return
	 */
	public final boolean hasBankId(ArrayList<String> ids) {
		synchronized (LOCK) {
			this.database = getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = this.database.rawQuery("select bankid from sms", (String[]) null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						if (ids.contains(cursor.getString(cursor.getColumnIndex("bankid")))) {
							return true;
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java", StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (this.database != null) {
					this.database.close();
				}
			}
			return false;
		}
	}
	/**
	 * 根据地址删除对应信息
	 * @param address 地址
	 */
	public final void deleteByAddress(String address) {
		Cursor cursor = null;
		synchronized (LOCK) {
			this.database = getWritableDatabase();
			try {
				String sql = "select * from sms WHERE address = ? ;";
				cursor = this.database.rawQuery(sql, new String[] { String.valueOf(address) });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						ChargeDetail detail = new ChargeDetail();
						fillMessage(cursor, detail);
						syncMessage(detail, "del", false);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java deleteByNumber(String num) ", StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			String sql = "DELETE FROM sms WHERE address = ? ;";
			this.database.execSQL(sql, new Object[] { address });
			this.database.close();
		}

		this.sendNewMessageBroadcast();
	}
	/**
	 * 根据地址删除短信
	 * @param addresses 地址
	 * @return 返回false表示删除失败
	 */
	public final boolean deleteByAddresses(ArrayList<String> addresses) {
		Cursor cursor = null;
		synchronized (LOCK) {
			try {
				this.database = getWritableDatabase();
				this.database.beginTransaction();
				try {
					int addressSize = addresses.size();
					for (int i = 0; i < addressSize; i++) {
						String st = "select * from sms where address = ?";
						cursor = this.database.rawQuery(st, new String[] { String.valueOf(addresses.get(i)) });

						// 找到该地址，同步删除
						if (cursor != null && cursor.getCount() > 0) {
							cursor.moveToFirst();
							do {
								ChargeDetail chargeDetail = new ChargeDetail();
								fillMessage(cursor, chargeDetail);
								syncMessage(chargeDetail, "del", false);
							} while (cursor.moveToNext());
						}
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, "DBSMSHelper.java deleteMessage(ArrayList<String> addressList)", StackTraces.stackTraceToString(e), false);
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				try {
					int addressSize = addresses.size();
					for (int i = 0; i < addressSize; i++) {
						String sql = "delete from sms where address = ? ";
						this.database.execSQL(sql, new Object[] { addresses.get(i) });
					}
					this.database.setTransactionSuccessful();
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, TAG, e.toString());
					return false;
				} finally {
					this.database.endTransaction();
				}
			} catch (SQLException e) {
				LogWriter.printLog(Log.WARN, TAG, e.toString());
				e.printStackTrace();
				return false;
			} finally {
				this.database.close();
				this.sendNewMessageBroadcast();
			}
			return true;
		}
	}

	@Override
	public final synchronized void close() {
		super.close();
	}

	// 获取银行名称
	public final String getBankNameById( String bankId ){
		synchronized ( LOCK ) {
			this.database = this.getReadableDatabase();
			String sql = "select bankname from sms where bankid = ?;";
			Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(bankId) });
			String bankName = "";
			while (cursor.moveToNext()) {
				bankName = cursor.getString(cursor.getColumnIndex("bankname"));
			}
			cursor.close();
			this.database.close();
			return bankName;
		}
	}

	public final boolean deleteByIds(ArrayList<String> ids) {
		Cursor cursor = null;
		synchronized (LOCK) {
			try {
				this.database = getWritableDatabase();
				this.database.beginTransaction();
				try {
					int size = ids.size();
					for (int i = 0; i < size; ++i) {
						ChargeDetail detail = getSmsById(ids.get(i));
						if (detail != null) {
							syncMessage(detail, "del", false);
						}
						String sql = "delete from sms where _id = ?";
						cursor = this.database.rawQuery(sql, new String[] { String.valueOf(ids.get(i)) });
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, "DBSMSHelper.java deleteMessageWithID(ArrayList<String> ids) ", StackTraces.stackTraceToString(e), false);
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				try {
					int size = ids.size();
					for (int i = 0; i < size; ++i) {
						this.database.execSQL("delete from sms where _id = ?", new Object[] {
								ids.get(i)
						});
					}

					this.database.setTransactionSuccessful();
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, this.TAG, e.toString());
					return false;
				} finally {
					this.database.endTransaction();
				}
			} catch (SQLException e) {
				LogWriter.printLog(Log.WARN, this.TAG, e.toString());
				e.printStackTrace();
				return false;
			} finally {
				this.database.close();
				this.sendNewMessageBroadcast();
			}
			return true;
		}
	}

	// 获取全部短信
	public final ChargeDetail[] getAllMessages() {
		synchronized (LOCK) {
			this.database = getWritableDatabase();

			Cursor cursor = queryAllSms(this.database);
			ChargeDetail[] details = new ChargeDetail[cursor.getCount()];

			while (cursor.moveToNext()) {
				int position = cursor.getPosition();
				details[position] = new ChargeDetail();
				details[position].setSender(cursor.getString(cursor.getColumnIndex("_id")));
				details[position].setReceiver(cursor.getString(cursor.getColumnIndex("address")));
				details[position].setAddress(cursor.getString(cursor.getColumnIndex("date")));
				details[position].setType(cursor.getInt(cursor.getColumnIndex("protocol")));
				details[position].setState(cursor.getInt(cursor.getColumnIndex("read")));
				details[position].setPriority(cursor.getInt(cursor.getColumnIndex("status")));
				details[position].setCount(cursor.getInt(cursor.getColumnIndex("type")));
				details[position].setText(cursor.getString(cursor.getColumnIndex("body")));
				details[position].setTime(cursor.getString(cursor.getColumnIndex("service_center")));
				details[position].setSubject(cursor.getString(cursor.getColumnIndex("bankid")));
				details[position].setCode(cursor.getString(cursor.getColumnIndex("bankname")));
				details[position].setLabel(cursor.getString(cursor.getColumnIndex("delorisms")));
			}

			cursor.close();
			this.database.close();
			return details;
		}
	}

	// 按号码汇总短信
	public final ArrayList<MessageSummary> getConversationList() {
		ArrayList<MessageSummary> summaries = new ArrayList<MessageSummary>(3);
		ChargeDetail[] details = this.loadAllMessages();
		List<String> bankIds = getAvailableBankIds();

		for (int i = details.length - 1; i >= 0; --i) {
			ChargeDetail detail = details[i];
			String address = detail.getReceiver();
			int state = detail.getState();
			boolean found = false;

			for (int j = 0; j < summaries.size(); ++j) {
				MessageSummary summary = summaries.get(j);
				if (summary.getTitle().equals(address)) {
					if (state == 0) {
						summary.setPosition(summary.getPosition() + 1);
					}

					summary.setCount(summary.getCount() + 1);
					found = true;
					break;
				}
			}

			if (found == false) {
				MessageSummary summary = new MessageSummary();
				summary.setTitle(detail.getReceiver());
				summary.setSubtitle(detail.getCode());
				summary.setCode(detail.getSubject());
				summary.setImageUrl(StringUtil.removeWhitespace(detail.getText()));
				summary.setCount(summary.getCount() + 1);
				summary.setNote(detail.getAddress());
				summary.setHint(detail.getSender());
				if (detail.getState() == 0) {
					summary.setPosition(summary.getPosition() + 1);
				}

				if (bankIds == null || bankIds.contains(detail.getSubject())) {
					summaries.add(summary);
				}
			}
		}

		return summaries;
	}

	/**
	 * 根据地址查询与其有关信息
	 * @param addresses 地址
	 * @return 包含信息的集合
	 */
	public final ArrayList<String[]> queryByAddresses(ArrayList<String> addresses) {

		synchronized (LOCK) {
			int size = addresses.size();
			MyMoneyManager.getInstance();
			this.database = getReadableDatabase();
			ArrayList<String[]> result = new ArrayList<String[]>(3);
			if (size > 1) {
				// 地址占位符之间由逗号分隔
				String placeholders = " ( ";
				String[] args = new String[size];
				for (int i = 0; i < size; ++i) {
					args[i] = String.valueOf(addresses.get(i));
					if (i != size - 1) {
						placeholders = placeholders + "? , ";
					} else {
						placeholders = placeholders + "? ) ";
					}
				}
				// 确定地址后就查询
				if (placeholders.trim().toString().equals("(")) {
					return new ArrayList<String[]>(3);
				}
				String sql = "select _id, address, date, protocol, read, status, type, body, service_center, bankid, bankname, delorisms from sms where address in "
						+ placeholders + " order by cast( date as bigint ) asc";
				Cursor cursor = this.database.rawQuery(sql, args);

				while (cursor.moveToNext()) {
					String[] row = new String[12];
					// 短信时间（long类型）
					row[0] = cursor.getString(cursor.getColumnIndex("date"));

					String[] fields = MyMoneyManager.getRecordFields(Long.parseLong(row[0]));
					// 短信内容
					row[1] = cursor.getString(cursor.getColumnIndex("body"));
					// _id值
					row[2] = cursor.getString(cursor.getColumnIndex("_id"));
					row[3] = "0";
					// 短信类型
					row[4] = cursor.getString(cursor.getColumnIndex("type"));
					// 短信状态
					row[5] = String.valueOf(cursor.getInt(cursor.getColumnIndex("status")));
					// 地址
					row[6] = cursor.getString(cursor.getColumnIndex("address"));

					if (fields[1].equals("income")) {
						row[7] = "0";
					} else if (fields[1].equals("outcome")) {
						row[7] = "1";
					} else if (fields[1].equals("zd")) {
						row[7] = "2";
					} else {
						row[7] = "3";
					}

					row[8] = fields[0];
					row[9] = fields[2];
					row[10] = fields[3];
					row[11] = fields[4];
					result.add(row);
				}

				cursor.close();
				this.updateReadStateByAddressList(placeholders, args, "1");
			} else if (size == 1) {
				String address = addresses.get(0);
				String sql = "select _id, address, date, protocol, read, status,type, body, service_center, bankid, bankname, delorisms from sms where address = ?"
						+ " order by cast( date as bigint ) asc";
				Cursor cursor = this.database.rawQuery(sql,
						new String[] { address });

				while (cursor.moveToNext()) {
					String[] row = new String[12];
					row[0] = cursor.getString(cursor.getColumnIndex("date"));
					String[] fields = MyMoneyManager.getRecordFields(Long.parseLong(row[0]));
					row[1] = cursor.getString(cursor.getColumnIndex("body"));
					row[2] = cursor.getString(cursor.getColumnIndex("_id"));
					row[3] = "0";
					row[4] = cursor.getString(cursor.getColumnIndex("type"));
					row[5] = String.valueOf(cursor.getInt(cursor.getColumnIndex("status")));
					row[6] = cursor.getString(cursor.getColumnIndex("address"));
					if (fields[1].equals("income")) {
						row[7] = "0";
					} else if (fields[1].equals("outcome")) {
						row[7] = "1";
					} else if (fields[1].equals("zd")) {
						row[7] = "2";
					} else {
						row[7] = "3";
					}

					row[8] = fields[0];
					row[9] = fields[2];
					row[10] = fields[3];
					row[11] = fields[4];
					result.add(row);
				}

				cursor.close();
				this.updateReadState(address, "1");
			}

			this.database.close();
			return result;
		}
	}
	/**
	 * 根据_id 删除短信
	 * @param id
	 */
	public final void deleteById(String id) {
		Cursor cursor = null;
		synchronized (LOCK) {
			this.database = getWritableDatabase();
			try {
				String sql = "select * from sms where _id = ?;";
				cursor = this.database.rawQuery(sql, new String[] { String.valueOf(id) });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						ChargeDetail detail = new ChargeDetail();
						fillMessage(cursor, detail);
						syncMessage(detail, "del", false);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSHelper.java deleteById(String num)",
						StackTraces.stackTraceToString(e), false);
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			String delete = "DELETE FROM sms  where _id = ?;";
			this.database.execSQL(delete, new Object[] { id });
			this.database.close();
		}
		this.sendNewMessageBroadcast();
	}

	/**
	 * 获取指定地址的未读信息
	 * @param address 地址
	 * @return 包含未读消息的集合
	 */
	public final ArrayList<ChargeDetail> queryUnreadByAddresses( ArrayList<String> addresses ){

		synchronized ( LOCK ) {
			ChargeDetail detail;
			int n = addresses.size();
			this.database = this.getReadableDatabase();
			ArrayList<ChargeDetail> result = new ArrayList<ChargeDetail>( 3 );
			if ( n > 1 ) {
				// 地址占位符之间由逗号分隔
				String placeholders = " ( ";
				String[] args = new String[n];
				for ( int i = 0; i < n; i ++ ) {
					args[i] = String.valueOf( addresses.get( i ) );
					if ( i != n - 1 ) {
						placeholders = placeholders + "? , ";
						continue;
					}
					placeholders = placeholders + "? ) ";
				}
				if ( placeholders.trim().toString().equals( "(" ) ) {
					return new ArrayList<ChargeDetail>( 3 );
				}

				String stmt = "select _id, address, date, protocol, status, type, body, service_center, bankid, bankname, delorisms"
						+ " from sms where address in " + placeholders + "and read = 0 "
						+ " order by cast( date as bigint ) desc";
				Cursor cur = this.database.rawQuery( stmt, args );

				while ( cur.moveToNext() ) {
					detail = new ChargeDetail();
					detail.setAddress( cur.getString( cur.getColumnIndex( "date" ) ) );//交易时间（long类型）
					detail.setText( cur.getString( cur.getColumnIndex( "body" ) ) );//短信内容
					result.add( detail );
				}
				cur.close();
			} else if ( n == 1 ) {
				String address = addresses.get( 0 );
				String sql = "select _id, address, date, protocol, status, type, body, service_center, bankid, bankname, delorisms"
						+ " from sms where address = ?  and read = 0 "
						+ " order by cast( date as bigint ) asc";
				Cursor cur = this.database.rawQuery( sql, new String[] { address } );

				while ( cur.moveToNext() ) {
					detail = new ChargeDetail();
					detail.setAddress( cur.getString( cur.getColumnIndex( "date" ) ) );
					detail.setText( cur.getString( cur.getColumnIndex( "body" ) ) );
					result.add( detail );
				}
				cur.close();
			}
			this.database.close();
			return result;
		}
	}
	/**
	 * 删除所有信息
	 */
	public final void deleteAll() {
		Cursor cur = null;
		synchronized ( LOCK ) {
			this.database = this.getWritableDatabase();
			try {
				String stmt = "select * from sms";
				cur = this.database.rawQuery( stmt, null );
				if ( cur.getCount() > 0 ) {
					cur.moveToFirst();
					do {
						ChargeDetail detail = new ChargeDetail();
						fillMessage( cur, detail );
						syncMessage( detail, "del", false );

					} while ( cur.moveToNext() );
				}
			} catch ( Exception e ) {
				LogWriter.log( Log.ERROR, "DBSMSHelper.java deleteAll() ", StackTraces
						.stackTraceToString( e ), false );
				e.printStackTrace();
			} finally {
				cur.close();
			}

			String sql = "DELETE FROM sms ;";
			this.database.execSQL( sql );
			this.database.close();
		}
	}

	/**
	 * 取出按银行分组的短信列表
	 * @return list ： 装有MessageRecord内容的数组
	 */
	public final ArrayList<MessageRecord> getOrderByBankList() {
		synchronized ( LOCK ) {
			ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
			Cursor cur = null;
			Cursor union = null;
			try {
				this.database = this.getReadableDatabase();
				union = this.database.rawQuery(
						"select bankid,max(cast(date as bigint)) as newest,"
								+ " bankname, count(bankname) as sumbank , sum(read=0)  as unread from sms"
								+ " group by bankname order by newest desc;",
						null);

				if ( union.getCount() > 0 ) {
					List<String> bankList = getAvailableBankIds();
					union.moveToFirst();
					do { // 遍历查询出来的数据

						MessageRecord record = new MessageRecord();
						String bankId = union.getString( union.getColumnIndex( "bankid" ) );
						if ( bankList != null && !bankList.contains( bankId ) ) {
							union.moveToNext();

							continue;
						}
						String date = union.getString( union.getColumnIndex( "newest" ) );
						String bankname = union.getString( union.getColumnIndex( "bankname" ) );
						int sumbank = union.getInt( union.getColumnIndex( "sumbank" ) );
						record.setPriority( union.getInt( union.getColumnIndex( "unread" ) ) );// 未读记录
						cur = this.database.rawQuery( "select body,_id,address from sms where bankname=? and date=? ;", new String[] { bankname, date });
						cur.moveToFirst();
						record.setBankName( bankname );// 查询结果银行名称
						record.setTitle( bankname );
						record.setAccount( cur.getString( 1 ) );
						record.setBody( cur.getString( 0 ) );
						record.setSender( date );
						record.setBankId( bankId );// 查询结果银行编号
						record.setDate( date );
						if ( date.matches( "[0-9].*" ) ) {
							date = DateFormatUtil.formatSmartTime( Long.parseLong( date ) );
							record.setSummary( date );// 查询结果最新之日期
						}
						record.setStatus( sumbank );// 该银行短信条数
						list.add( record );
						union.moveToNext();
					} while ( !union.isAfterLast() );
				}
			} catch ( Exception e ) {
				LogWriter.log( Log.ERROR, "DBSMSHelper.java getOrderByBankUIItemList() ", StackTraces
						.stackTraceToString( e ), false );
				e.printStackTrace();
			} finally {
				if ( cur != null )
					cur.close();
				if ( union != null )
					union.close();
			}
			return list;
		}
	}

	public final void deleteByBankIds( ArrayList<String> bankidList ) {
		Cursor cur = null;
		synchronized ( LOCK ) {
			this.database = this.getWritableDatabase();
			int j = bankidList.size();// 数组大小
			String sbid = "(";// 银行id占位符列表
			String[] args = new String[j];
			for ( int i = 0; i < j; i ++ ) {
				args[i] = String.valueOf( bankidList.get( i ) );
				if ( i != j - 1 ) {
					sbid += "?,";
				} else {
					sbid += "?)";
				}
			}
			try {
				String stmt = "select * from sms where bankid in " + sbid;
				cur = this.database.rawQuery( stmt, args );
				if ( cur.getCount() > 0 ) {
					cur.moveToFirst();
					do {

						ChargeDetail detail = new ChargeDetail();
						fillMessage( cur, detail );
						syncMessage( detail, "del", false );
					} while ( cur.moveToNext() );
				}
			} catch ( Exception e ) {
				LogWriter.log( Log.ERROR, "DBSMSHelper.java deleteByBankId(ArrayList<String> bankidlist) ", StackTraces
						.stackTraceToString( e ), false );
				e.printStackTrace();
			} finally {
				cur.close();
			}

			String sql = "delete from sms where bankid in " + sbid;

			this.database.execSQL( sql, args );
			this.database.close();

		}
		this.sendNewMessageBroadcast();

	}

	/**
	 * 可读数据库
	 */
	@Override
	public final synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db;
		String storgeLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(storgeLoc)) {
			database = SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory()
					+ "/databases/smsdatabase.db", null);
			onOpen(database);
			db = database;
		} else {
			db = super.getReadableDatabase();
		}
		return db;
	}

	/**
	 * 写数据库
	 */
	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db;
		String storgeLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(storgeLoc)) {
			database = SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory()
					+ "/databases/smsdatabase.db", null);
			onOpen(database);
			db = database;
		} else {
			db = super.getWritableDatabase();
		}
		return db;
	}

	public final int countUnread() {
		int count;
		synchronized (LOCK) {
			this.database = this.getReadableDatabase();
			Cursor cursor = this.database.rawQuery("select bankid from sms where read = 0;", (String[]) null);
			count = cursor.getCount();
			cursor.close();
			this.database.close();
			return count;
		}
	}

	public final void collectUnreadBankNames(ArrayList<String> names) {
		synchronized (LOCK) {
			this.database = this.getReadableDatabase();
			Cursor cursor = this.database.rawQuery(
					"select bankname from sms where read = 0;",
					(String[]) null);

			while (cursor.moveToNext()) {
				names.add(cursor.getString(cursor.getColumnIndex("bankname")));
			}

			cursor.close();
			this.database.close();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String storgeLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(storgeLoc)) {
			SQLiteDatabase external = SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory()
					+ "/databases/smsdatabase.db", null);
			external.close();
		}
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		this.database = db;
		String sql = "create table if not exists sms (_id INTEGER PRIMARY KEY,address TEXT,date TEXT,protocol INTEGER,read INTEGER DEFAULT 0,status INTEGER DEFAULT -1,type INTEGER,body TEXT,service_center TEXT,bankid TEXT,bankname TEXT, delorisms TEXT, luid TEXT);";
		db.execSQL(sql);
		// psms, which fillLatestSummary reads, lives in the same file; SmsDatabaseHelper adds its later columns.
		db.execSQL("create table if not exists psms (_id INTEGER PRIMARY KEY,address TEXT,date TEXT, protocol INTEGER,read INTEGER DEFAULT 0,status INTEGER DEFAULT -1, type INTEGER,body TEXT,title TEXT,bankid TEXT,bankname TEXT, url TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("alter table sms add luid text");
		} catch (Exception e) {
			LogWriter.reportException(this.mContext, this.TAG + " "
					+ "onUpgrade"
					+ "(SQLiteDatabase db, int oldVersion, int newVersion) ",
					e);
		}

	}
}
