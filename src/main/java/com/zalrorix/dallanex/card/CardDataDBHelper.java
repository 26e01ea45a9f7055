/*
 * Stores the app's bank cards in one SQLite file with two tables. carddata_new holds full card
 * rows, which are read and written as CardBean. card_sms holds lighter rows for cards without a
 * tail number, which are read as RepayReminder, or as CardBean with fixed defaults for the missing
 * fields. Most changes that touch a row also queue sync work on DataSyncManager: a DataSyncBean
 * for the row itself and a SyncRecord that maps the row id to its signature under carddata_cloud
 * or cardsms_cloud. Most methods take the lock field, open the database, run their statement and
 * close it in finally, so any helper called inside reopens it. onCreate builds both tables for a
 * new file, while onUpgrade runs a one-time move out of the old carddata table, gated by the
 * is_4_upgrade preference.
 */
package com.zalrorix.dallanex.card;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.CardRestLimitPrefs;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.clock.AlarmDatabaseHelper;
import com.zalrorix.dallanex.clock.AlarmInfo;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.GeneralDatabaseHelper;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CardDataDBHelper extends GeneralDatabaseHelper {
	private static CardDataDBHelper sInstance = null;
	/**
	 * Static so that the static sync and logging helpers can reach a context; each new instance
	 * overwrites it with its own.
	 */
	private static Context sContext = null;

	/**
	 * Monitor for the database work of this instance. Java monitors are reentrant, so a locked
	 * method can call another locked method of this class, as updateCardColumn does with
	 * getCardById and deleteCardSms does with getCardSmsById. executeSqlWithArgs and
	 * executeSqlInTransaction synchronize on the instance itself, not on this object.
	 */
	private Object lock = new Object();

	/**
	 * Every instance works on the same file, cardDataDB.db, with the schema version passed to
	 * super.
	 */
	public CardDataDBHelper(Context context) {
		super(context, "cardDataDB.db", 1000000011);
		sContext = context;
	}

	// 将值转为SQL字符串字面量，null与直接拼接一样得到 'null'
	private static String quote(Object value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so
		// O'Neil becomes 'O''Neil', ready to be appended into a WHERE clause as a literal.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Finds the id of the first card_sms row whose bank, tail, type, owner and kind equal those in
	 * the reminder. It uses the same reminder-to-column mapping as addCardSms: dueDate to bank_id,
	 * memo to card_tail_number, repayDay to card_type, content to card_owner and title to
	 * card_kind. The catch is empty, so a failed query looks the same as no match. The database is
	 * not closed here, which lets addCardSmsList keep its transaction open.
	 */
	private long queryCardSmsId(RepayReminder rm) {
		long id;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				StringBuffer sql = new StringBuffer("SELECT ");
				sql.append("id FROM card_sms");
				sql.append(" WHERE ");
				sql.append("bank_id = ").append(quote(rm.getDueDate()));
				sql.append(" AND card_tail_number = ").append(quote(rm.getMemo()));
				// card_type is numeric, so the int is appended without quotes.
				sql.append(" AND card_type = ").append(rm.getRepayDay());
				sql.append(" AND card_owner = ").append(quote(rm.getContent()));
				sql.append(" AND card_kind = ").append(quote(rm.getTitle()));
				Cursor cursor = db.rawQuery(sql.toString(), null);
				try {
					if (cursor != null && cursor.moveToNext()) {
						return cursor.getLong(cursor.getColumnIndex("id"));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (Exception e) {
			}
			// Reached only when no row matched or an exception was swallowed; a match returns from
			// inside the try with the row's id.
			id = -1L;
		}
		return id;
	}

	/**
	 * 在刷卡短信表中按银行、持卡人、卡种、卡类型和签名查找卡片
	 */
	private CardBean getCardBySignature(String bankId, String owner, String kind, int cardType, String cardSig) {
		CardBean cb = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				// Bank id, type and signature are always bound as arguments. Owner and kind are
				// quoted into the text only when they are not blank, so a blank owner or kind
				// matches any stored value. The first match is returned, read through
				// readCardSmsBean, or null when nothing matches or the query throws.
				StringBuffer where = new StringBuffer();
				where.append("bank_id = ? AND ");
				if (owner != null && !owner.trim().equals("")) {
					where.append("card_owner = ").append(quote(owner)).append(" AND ");
				}
				if (kind != null && !kind.trim().equals("")) {
					where.append("card_kind = ").append(quote(kind)).append(" AND ");
				}
				cursor = db.query("card_sms", null,
						where.append("card_type = ? AND ").append("card_signature = ? ").toString(),
						new String[] { bankId, Integer.toString(cardType), cardSig }, null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					cb = new CardBean();
					// readCardSmsBean fixes from at 128 and leaves the fields that card_sms does
					// not store at the bean's own values.
					readCardSmsBean(cursor, cb);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return cb;
	}

	/**
	 * Builds a SELECT * over the given table, adding the clause from buildWhereClause. A null
	 * filter, or one with no conditions, gives the bare statement, e.g. select * from
	 * carddata_new.
	 */
	private static String buildSelectSql(CardFilter filter, String tableName) {
		StringBuilder sqlBuilder = new StringBuilder("");
		sqlBuilder.append("select * from " + tableName);
		String whereClause = buildWhereClause(filter);
		if (!StringUtil.isEmpty(whereClause)) {
			sqlBuilder.append(" where ");
			sqlBuilder.append(whereClause);
		}
		return sqlBuilder.toString();
	}

	/**
	 * 按位拼接标志位条件，flag 中每个置位的 start << i 生成一个 field=值 条件
	 */
	private static String buildFlagClause(String field, int flag, int start, int end) {
		boolean flagAdded = false;
		StringBuilder builder = new StringBuilder("");
		// Tests end consecutive single bits, starting at start. With start 1, end 2 and flag 3 the
		// loop checks 1 and 2 and yields " type=1 or type=2". With start 256 and end 4 it checks
		// 256, 512, 1024 and 2048. Bits outside that run are ignored, so flag 4 with start 1 and
		// end 2 returns null.
		for (int i = 0; i < end; i++) {
			int type = start << i;
			if ((flag & type) == type) {
				if (!flagAdded) {
					// The first condition gets a leading space and later ones are joined with " or
					// ", so the caller can wrap the whole run in one pair of parentheses.
					builder.append(" " + field + "=" + type);
					flagAdded = true;
				} else {
					builder.append(" or " + field + "=" + type);
				}
			}
		}
		return builder.toString().equals("") ? null : builder.toString();
	}

	/**
	 * Copies one carddata_new row into the bean. The fields do not follow the column names:
	 * bank_name goes to holderName, bank_id to cardNumber, number to issuer, type to flag,
	 * card_signature to label and card_tail_number to tailNumber. cardValues writes the same
	 * mapping in reverse. The cursor must be on a row that carries all these columns, as a SELECT
	 * * over carddata_new does.
	 */
	private static void readCardBean(Cursor cursor, CardBean card) {
		card.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
		card.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
		card.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
		card.setIssuer(cursor.getString(cursor.getColumnIndex("number")));
		card.setFlag(cursor.getInt(cursor.getColumnIndex("type")));
		card.setCreditLimit(cursor.getString(cursor.getColumnIndex("card_limit")));
		card.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
		card.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
		card.setLastModityTime(cursor.getLong(cursor.getColumnIndex("last_modify_time")));
		card.setValidDate(cursor.getString(cursor.getColumnIndex("valid_date")));
		card.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
		card.setFrom(cursor.getInt(cursor.getColumnIndex("card_from")));
		card.setCardKind(cursor.getString(cursor.getColumnIndex("kind")));
		card.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
		card.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
		card.setUserConfirm(cursor.getInt(cursor.getColumnIndex("card_confirm")));
		// template is read as an int and widened to long, while cardValues writes it as a long.
		card.setTemplateId((long) cursor.getInt(cursor.getColumnIndex("template")));
		card.setTailNumber(cursor.getString(cursor.getColumnIndex("card_tail_number")));
		card.setBillDate(cursor.getInt(cursor.getColumnIndex("bill_date")));
		card.setRepayDate(cursor.getInt(cursor.getColumnIndex("repay_date")));
		card.setAdjustValue(cursor.getDouble(cursor.getColumnIndex("adjust_value")));
		card.setDeputyFlag(cursor.getInt(cursor.getColumnIndex("deputy_card_flag")));
		card.setClockRingBell(cursor.getString(cursor.getColumnIndex("ring")));
		card.setRingTime(cursor.getString(cursor.getColumnIndex("ring_time")));
		card.setClockAdvanceDays(cursor.getInt(cursor.getColumnIndex("ahead_ring_days")));
		card.setClockState(cursor.getInt(cursor.getColumnIndex("alarm_state")));
		card.setCardBrand(cursor.getString(cursor.getColumnIndex("card_brand")));
	}

	/**
	 * Runs one statement and never throws, so onUpgrade continues after an ALTER that fails. The
	 * append text is put before the SQL in the report; onUpgrade passes the old and new version
	 * numbers in it.
	 */
	private static void executeSqlQuietly(SQLiteDatabase db, String sql, String append) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			// 列或表已存在时不上报
			if (!e.toString().contains("duplicate column name") && !e.toString().contains("already exists")) {
				LogWriter.logWithReport(sContext, Log.ERROR,
						"CardDataDBHelper executeSqlWithoutError(SQLiteDatabase db, String sql, String append) ",
						append + " sql:" + sql + " " + StackTraces.stackTraceToString(e), true);
			}
		}
	}

	private void updateTimeBatch(SQLiteDatabase db, List<CardBean> cards) {
		try {
			beginTransaction(db);
			for (int i = 0; i < cards.size(); i++) {
				cards.get(i);
			}
			setTransactionSuccessful(db);
		} catch (Exception e) {
			LogWriter.reportException(sContext, "CardDataDBHelper updateTimeBatch(SQLiteDatabase db, List<CardBean> data) ", e);
		} finally {
			finishTransaction(db);
		}
	}

	/**
	 * Queues one carddata sync record keyed by the card id, with the card serialised by buildData.
	 * The two branches differ only in the data type: 1 when the call comes from data sync, 3
	 * otherwise.
	 */
	private static void syncCardBean(CardBean card, String action, boolean isFromDataSync) {
		if (isFromDataSync) {
			DataSyncBean item = new DataSyncBean();
			item.setAction(action);
			item.setType("carddata");
			item.setKey("" + card.getUserId());
			item.setDataType(1);
			item.buildData(card);
			DataSyncManager.getInstance().addRecord(item);
		} else {
			DataSyncBean item = new DataSyncBean();
			item.setAction(action);
			item.setType("carddata");
			item.setKey("" + card.getUserId());
			item.setDataType(3);
			item.buildData(card);
			DataSyncManager.getInstance().addRecord(item);
		}
	}

	/**
	 * Queues a cardsms record keyed by the card_sms id held in reminderId, always with data type
	 * 3. Callers must set reminderId from the insert or the query first, because the key is read
	 * here.
	 */
	private static void syncCardSms(RepayReminder rm, String action) {
		DataSyncBean item = new DataSyncBean();
		item.setAction(action);
		item.setType("cardsms");
		item.setKey("" + rm.getReminderId());
		item.setDataType(3);
		item.buildData(rm);
		DataSyncManager.getInstance().addRecord(item);
	}

	/**
	 * 根据卡片id更新单个字段
	 * @param isSecondAdd 为true时重新生成卡片签名并写回
	 */
	private void updateCardColumn(String cardId, String column, String columnValue, boolean isSecondAdd) {
		// Writes one column plus last_modify_time for the card id. Only when a row changed does it
		// reload the card and queue its sync. The database is closed before getCardById, which
		// opens and closes it again under the same reentrant lock. db is then set to null so that
		// the signature step and the finally do not touch the closed handle.
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put(column, columnValue);
				long lastModifyTime = System.currentTimeMillis();
				values.put("last_modify_time", Long.valueOf(lastModifyTime));
				if (db.update("carddata_new", values, "id = ? ", new String[] { cardId }) > 0) {
					if (null != db) {
						db.close();
						db = null;
					}
					CardBean card = getCardById(cardId);
					// For a flag 2 card, a limit change also stores the modify time under the
					// card's current label in CardRestLimitPrefs. This is the same timestamp that
					// was written to last_modify_time.
					if (column.equals("card_limit") && card.getFlag() == 2) {
						CardRestLimitPrefs.setCardRestLimit(sContext, card.getLabel(), lastModifyTime);
					}
					// Callers pass true for type, kind, owner and card_tail_number. The rest-limit
					// entry is copied from the old label to the new signature before the bean
					// takes the new one, so the stored timestamp stays with the card. The new
					// signature is then written to card_signature.
					if (isSecondAdd) {
						String sig = RequestSigner.signCard(card);
						CardRestLimitPrefs.copyCardRestLimit(sContext, card.getLabel(), sig);
						card.setLabel(sig);
						ContentValues signatureValues = new ContentValues();
						signatureValues.put("card_signature", sig);
						if (null == db) {
							// Reopens the database that was closed before the reload.
							db = getWritableDatabase();
						}
						db.update("carddata_new", signatureValues, "id = ? ", new String[] { cardId });
					}
					updateCardCloudAndSms(card);
					syncCardBean(card, "upd", false);
					updateCardCloudAndSms(card);
				}
			} catch (Exception e) {
				// Any exception, including a null card from getCardById when the row is gone, is
				// reported and swallowed. Callers get no return value either way.
				LogWriter.reportException(sContext, "CardDataDBHelper updateCardInfo(String cardId, String columnName, String columnValue)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Signs every card again in place, overwriting its label, then queues one carddata_cloud
	 * record per card in a single addRecords call. If signing fails it is only printed, and that
	 * card is still queued with its previous label. A null list does nothing.
	 */
	private static void syncCardBeanList(List<CardBean> cardList, String action) {
		if (cardList != null) {
			LinkedList<DataSyncBean> items = new LinkedList<DataSyncBean>();
			int size = cardList.size();
			for (int i = 0; i < size; i++) {
				try {
					String sig = RequestSigner.signCard(cardList.get(i));
					cardList.get(i).setLabel(sig);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String key = "" + cardList.get(i).getUserId();
				DataSyncBean item = new DataSyncBean();
				item.setAction(action);
				item.setType("carddata_cloud");
				item.setKey(key);
				item.setDataType(3);
				item.buildData(cardList.get(i));
				items.add(item);
			}
			DataSyncManager.getInstance().addRecords(items);
		}
	}

	/**
	 * Runs one statement with bind arguments in its own transaction. It returns true when the
	 * transaction committed, and false after reporting any exception. The transaction is ended in
	 * finally in both cases, and the database is left open.
	 */
	private synchronized boolean executeSqlInTransaction(SQLiteDatabase db, String sql, Object[] bindArgs) {
		try {
			db.beginTransaction();
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.reportException(sContext, "CardDataDBHelper executeSql(SQLiteDatabase db, String sql, Object[] bindArgs) ", e);
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * Inserts a reminder as a card_sms row unless an identical row already exists. A duplicate
	 * returns the existing id and marks the reminder flagged. A new insert returns 0 and puts the
	 * new id into the reminder instead. A failed or throwing insert returns -1. The columns come
	 * from the reminder as follows: title to card_kind, content to card_owner, label to
	 * card_signature, memo to card_tail_number, repayDay to card_type, updateTime to template_id,
	 * dueDate to bank_id, dueTime to bank_name, remark to card_bg and tip to guid.
	 */
	private long addCardSms(RepayReminder rm) {
		// queryCardSmsId locks and opens the database on its own, so the duplicate check is done
		// before this method takes the lock.
		long id = queryCardSmsId(rm);
		if (-1L != id) {
			// 当前数据已存在，不需要更新数据库
			rm.setFlagged(true);
			rm.setReminderId(id);
		} else {
			synchronized (lock) {
				SQLiteDatabase db = getWritableDatabase();
				try {
					ContentValues values = new ContentValues();
					// Ids here and in addCardSmsForCard come from CardDao.generateId(), the counter
					// carddata_new ids come from, so no card_sms id names another card; the
					// migrations let SQLite assign them.
					values.put("id", Long.valueOf(CardDao.getInstance().generateId()));
					values.put("card_kind", rm.getTitle());
					values.put("card_owner", rm.getContent());
					values.put("card_signature", rm.getLabel());
					values.put("card_tail_number", rm.getMemo());
					values.put("card_type", Integer.valueOf(rm.getRepayDay()));
					values.put("template_id", Long.valueOf(rm.getUpdateTime()));
					values.put("bank_id", rm.getDueDate());
					values.put("bank_name", rm.getDueTime());
					values.put("card_bg", rm.getRemark());
					values.put("guid", rm.getTip());
					// insert reports a failure, such as a null in one of card_sms's NOT NULL
					// columns, by returning -1 instead of throwing. That falls through to id = -1.
					long res = db.insert("card_sms", null, values);
					if (res != -1L) {
						rm.setReminderId(res);
						// A reminder already marked done is queued as an update, any other as an
						// add. The cloud mapping uses the stored label and does not sign again.
						if (rm.isDone()) {
							syncCardSms(rm, "upd");
						} else {
							syncCardSms(rm, "add");
						}
						syncCardSmsCloud(rm);
						rm.setFlagged(false);
						return 0L;
					}
				} catch (Exception e) {
					LogWriter.logWithReport(sContext, Log.ERROR,
							"CardDataDBHelper addBillInternal(MyMoneyBillBean data, boolean useTransaction, boolean isFromDataSync) ",
							StackTraces.stackTraceToString(e), true);
					return -1L;
				}
				id = -1L;
			}
		}
		return id;
	}

	/**
	 * Joins up to three parenthesised conditions with "and": types from the type option (bits 1
	 * and 2), sources from the from option (bits 256 to 2048) and one exact bank id. Type option
	 * 3, from option 256 and bank id b give ( type=1 or type=2) and ( card_from=256) and ( bank_id
	 * = 'b'). A null filter returns null, and a filter that sets none of them returns an empty
	 * string.
	 */
	private static String buildWhereClause(CardFilter filter) {
		if (null == filter) {
			return null;
		}
		boolean needsAnd = false;
		StringBuilder builder = new StringBuilder("");
		int typeCardOption = filter.getTypeOption();
		filter.getStateOption();
		int from = filter.getFromOption();
		filter.getOrderOption();
		filter.getKindOption();
		String bankId = filter.getBankId();
		String typeClause;
		if (typeCardOption != 0 && !StringUtil.isEmpty(typeClause = buildFlagClause("type", typeCardOption, 1, 2))) {
			typeClause = "(" + typeClause + ")";
		} else {
			typeClause = "";
		}
		String fromClause;
		if (from != 0 && !StringUtil.isEmpty(fromClause = buildFlagClause("card_from", from, 256, 4))) {
			fromClause = "(" + fromClause + ")";
		} else {
			fromClause = "";
		}
		String bankClause;
		if (StringUtil.isEmpty(bankId)) {
			bankClause = "";
		} else {
			bankClause = "( bank_id = " + quote(bankId) + ")";
		}
		if (!StringUtil.isEmpty(typeClause)) {
			builder.append(typeClause);
			needsAnd = true;
		}
		if (!StringUtil.isEmpty(fromClause)) {
			// needsAnd records whether a clause was already appended, so " and " only ever goes
			// between two clauses and never at the start.
			if (needsAnd) {
				builder.append(" and ");
			} else {
				needsAnd = true;
			}
			builder.append(fromClause);
		}
		if (!StringUtil.isEmpty(bankClause)) {
			if (needsAnd) {
				builder.append(" and ");
			}
			builder.append(bankClause);
		}
		return builder.toString();
	}

	/**
	 * 读取刷卡短信表中的记录到卡片对象
	 */
	private static void readCardSmsBean(Cursor cursor, CardBean card) {
		// Maps a card_sms row into a CardBean, using the field names readCardBean uses for the
		// shared columns: bank_id to cardNumber, bank_name to holderName, card_type to flag and
		// card_signature to label. card_sms has no source column, so from is always 128.
		card.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
		card.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
		card.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
		card.setFlag(cursor.getInt(cursor.getColumnIndex("card_type")));
		card.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
		card.setOwner(cursor.getString(cursor.getColumnIndex("card_owner")));
		card.setFrom(128);
		card.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
		card.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
		card.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
		card.setTemplateId((long) cursor.getInt(cursor.getColumnIndex("template_id")));
		card.setTailNumber(cursor.getString(cursor.getColumnIndex("card_tail_number")));
	}

	/**
	 * Adds one carddata_cloud mapping per card, with the label as subtitle and the card id as
	 * timestamp, in one addSyncItems call for the whole list. An empty list still reaches
	 * addSyncItems, with no records.
	 */
	private static void syncCloudCardList(List<CardBean> cardList) {
		int size = cardList.size();
		List<SyncRecord> records = new ArrayList<SyncRecord>(size);
		for (int i = 0; i < size; i++) {
			SyncRecord record = new SyncRecord();
			records.add(record);
			CardBean card = cardList.get(i);
			record.setSubtitle(card.getLabel());
			record.setTimestamp(card.getUserId());
			record.setTitle("carddata_cloud");
			record.setTimeFromMillis(System.currentTimeMillis());
		}
		DataSyncManager.getInstance().addSyncItems(records);
	}

	/**
	 * Adds the cardsms_cloud mapping for a reminder from its stored label and id.
	 * syncSignedCardSmsCloud is the variant that signs the reminder first.
	 */
	private static void syncCardSmsCloud(RepayReminder rm) {
		String sig = rm.getLabel();
		SyncRecord record = new SyncRecord();
		record.setSubtitle(sig);
		record.setTimestamp(rm.getReminderId());
		record.setTitle("cardsms_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance().addSyncItem(record);
	}

	/**
	 * IF NOT EXISTS lets both onCreate and onUpgrade call this. With id as INTEGER PRIMARY KEY,
	 * SQLite assigns an id when an insert leaves it out, as the migrations do; the add methods
	 * supply their own. bank_id, bank_name, card_bg and card_signature are NOT NULL, so an insert
	 * that lacks any of them fails.
	 */
	private static void createCardSmsTable(SQLiteDatabase db) {
		db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("card_sms(")
				.append("id INTEGER PRIMARY KEY, ").append("bank_id TEXT NOT NULL, ")
				.append("bank_name TEXT NOT NULL, ").append("card_bg TEXT NOT NULL, ")
				.append("card_tail_number TEXT DEFAULT '', ").append("card_type INTEGER NOT NULL DEFAULT 1, ")
				.append("card_owner TEXT DEFAULT '', ").append("card_kind TEXT DEFAULT '', ")
				.append("card_signature TEXT NOT NULL, ").append("guid TEXT DEFAULT '', ").append("template_id INTEGER")
				.append(")").toString());
	}

	/**
	 * Like syncCardSmsCloud, but the subtitle is a signature computed from the reminder. If
	 * signing throws, the mapping is still added, with an empty subtitle.
	 */
	private static void syncSignedCardSmsCloud(RepayReminder rm) {
		String sig = "";
		SyncRecord record = new SyncRecord();
		try {
			sig = RequestSigner.signTransferRecord(rm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		record.setSubtitle(sig);
		record.setTimestamp(rm.getReminderId());
		record.setTitle("cardsms_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance().addSyncItem(record);
	}

	/**
	 * 增加新的刷卡短信对象
	 * @return 返回插入记录的ID值，若出现错误返回-1
	 */
	private long addCardSmsForCard(CardBean card) {
		long id;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			// A card without a background gets one from CardBean.pickTheme, set on the bean as
			// well as written to the row. The new row's tail comes from getNote, the same getter
			// cardValues uses for card_tail_number.
			if (StringUtil.isEmpty(card.getCardBg())) {
				card.setCardBg(CardBean.pickTheme());
			}
			ContentValues values = new ContentValues();
			values.put("id", Long.valueOf(CardDao.getInstance().generateId()));
			values.put("card_kind", card.getCardKind());
			values.put("card_owner", card.getOwner());
			values.put("card_signature", card.getLabel());
			values.put("card_tail_number", card.getNote());
			values.put("card_type", Integer.valueOf(card.getFlag()));
			values.put("template_id", Long.valueOf(card.getTemplateId()));
			values.put("bank_id", card.getCardNumber());
			values.put("bank_name", card.getHolderName());
			values.put("card_bg", card.getCardBg());
			// The result stays -1 unless insert returns a row id. Nothing is synced after a failed
			// or throwing insert. Unlike addCardSms, no duplicate check is made first.
			id = -1L;
			try {
				id = db.insert("card_sms", null, values);
				if (id != -1L) {
					// The reminder is built from the card with the addCardSms column mapping read
					// backwards, so both sync records have the same shape as those queued by
					// addCardSms.
					RepayReminder rm = new RepayReminder();
					rm.setReminderId(id);
					rm.setLabel(card.getLabel());
					rm.setUpdateTime(card.getTemplateId());
					rm.setTitle(card.getCardKind());
					rm.setContent(card.getOwner());
					rm.setMemo(card.getNote());
					rm.setRepayDay(card.getFlag());
					rm.setDueDate(card.getCardNumber());
					rm.setDueTime(card.getHolderName());
					rm.setRemark(card.getCardBg());
					syncCardSmsCloud(rm);
					syncCardSms(rm, "add");
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelpervoid addCardSmsData(CardBean cardBean)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return id;
	}

	/**
	 * 升级时把旧 carddata 表中主卡下的副卡记录迁移到 card_sms 表
	 */
	private static void migrateCardSmsMaster(SQLiteDatabase db) {
		// The first pass collects every master row, one with no master_id, together with its id
		// and number. The cursor is closed before any of the later queries run.
		Cursor cursor = db.rawQuery(new StringBuffer().append("SELECT id, number").append(" FROM carddata")
				.append(" WHERE master_id IS NULL OR master_id = ''").toString(), null);
		if (cursor != null) {
			List<String> numbers = new ArrayList<String>(3);
			List<Long> ids = new ArrayList<Long>(3);
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor.getColumnIndex("number"));
				long id = cursor.getLong(cursor.getColumnIndex("id"));
				numbers.add(number);
				ids.add(Long.valueOf(id));
			}
			if (cursor != null) {
				cursor.close();
			}
			int size = numbers.size();
			for (int i = 0; i < size; i++) {
				String tail = numbers.get(i);
				// Masters without a number are skipped. The tail is the last four characters, e.g.
				// 6222001234 gives 1234; a number of four characters or fewer is used whole.
				if (StringUtil.isNotEmpty(tail)) {
					if (tail.length() > 4) {
						tail = tail.substring(tail.length() - 4);
					}
					StringBuffer sql = new StringBuffer();
					sql.append("SELECT * FROM ");
					sql.append("carddata WHERE ");
					// Sub cards are the carddata rows whose master_id equals this master's id,
					// which is appended unquoted as a number.
					sql.append("master_id = ").append(ids.get(i));
					Cursor subCursor = db.rawQuery(sql.toString(), null);
					if (subCursor != null) {
						List<Long> subIds = new ArrayList<Long>(3);
						List<RepayReminder> reminders = new ArrayList<RepayReminder>(3);
						while (subCursor.moveToNext()) {
							subIds.add(Long.valueOf(subCursor.getLong(subCursor.getColumnIndex("id"))));
							RepayReminder rm = new RepayReminder();
							reminders.add(rm);
							rm.setDueDate(subCursor.getString(subCursor.getColumnIndex("bank_id")));
							rm.setDueTime(subCursor.getString(subCursor.getColumnIndex("bank_name")));
							rm.setContent(subCursor.getString(subCursor.getColumnIndex("owner")));
							rm.setTitle(subCursor.getString(subCursor.getColumnIndex("kind")));
							rm.setLabel(subCursor.getString(subCursor.getColumnIndex("luid")));
							rm.setMemo(subCursor.getString(subCursor.getColumnIndex("number")));
							rm.setRepayDay(subCursor.getInt(subCursor.getColumnIndex("type")));
							rm.setUpdateTime(subCursor.getInt(subCursor.getColumnIndex("template")));
							rm.setRemark(subCursor.getString(subCursor.getColumnIndex("color")));
							// The sub card's own number, set just above, is replaced by the
							// master's tail, and the label is then signed again from the finished
							// reminder. If signing throws, the luid value read from the row stays
							// as the label.
							rm.setMemo(tail);
							try {
								rm.setLabel(RequestSigner.signTransferRecord(rm));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						subCursor.close();
						int subSize = reminders.size();
						// A sub card goes to card_sms only when it has children of its own, that
						// is, when some carddata row has the sub card's id as its master_id. Any
						// other sub card is not written.
						for (int j = 0; j < subSize; j++) {
							StringBuffer childSql = new StringBuffer();
							childSql.append("SELECT id");
							childSql.append(" FROM carddata");
							childSql.append(" WHERE master_id = ").append(subIds.get(j));
							Cursor childCursor = db.rawQuery(childSql.toString(), null);
							if (childCursor != null) {
								if (childCursor.moveToNext()) {
									RepayReminder rm = reminders.get(j);
									ContentValues values = new ContentValues();
									values.put("bank_name", rm.getDueTime());
									values.put("bank_id", rm.getDueDate());
									values.put("card_bg", rm.getRemark());
									values.put("card_tail_number", rm.getMemo());
									values.put("card_type", Integer.valueOf(rm.getRepayDay()));
									values.put("card_owner", rm.getContent());
									values.put("card_kind", rm.getTitle());
									values.put("card_signature", rm.getLabel());
									values.put("template_id", Long.valueOf(rm.getUpdateTime()));
									// No id is given, so SQLite assigns one. The card_from update
									// targets the master row, not the sub card.
									long insert = db.insert("card_sms", null, values);
									db.execSQL("UPDATE carddata SET card_from = 8192 WHERE id = " + ids.get(i));
									rm.setReminderId(insert);
									syncSignedCardSmsCloud(rm);
									syncCardSms(rm, "add");
								}
								childCursor.close();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 把 carddata_new 中没有尾号的卡片移到 card_sms 表
	 */
	private static void migrateCardNewRows(SQLiteDatabase db) {
		// Moves each carddata_new row with a NULL or empty tail into card_sms. It inserts without
		// an id, deletes the source row by id, then queues the signed cloud mapping and an add
		// record. The columns map as in migrateCardSmsMaster. onUpgrade calls it after
		// refreshCardNewAlarms has set card_tail_number from each card's number.
		Cursor cursor = db.rawQuery(new StringBuffer().append("SELECT ").append("id, ").append("bank_name, ")
				.append("bank_id, ").append("card_bg, ").append("card_tail_number, ").append("type, ").append("owner, ")
				.append("kind, ").append("card_signature, ").append("template").append(" FROM carddata_new")
				.append(" WHERE card_tail_number IS NULL OR ").append("card_tail_number = ''").toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex("id"));
				RepayReminder rm = new RepayReminder();
				rm.setDueDate(cursor.getString(cursor.getColumnIndex("bank_id")));
				rm.setDueTime(cursor.getString(cursor.getColumnIndex("bank_name")));
				rm.setContent(cursor.getString(cursor.getColumnIndex("owner")));
				rm.setTitle(cursor.getString(cursor.getColumnIndex("kind")));
				rm.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
				rm.setMemo(cursor.getString(cursor.getColumnIndex("card_tail_number")));
				rm.setRepayDay(cursor.getInt(cursor.getColumnIndex("type")));
				rm.setUpdateTime(cursor.getInt(cursor.getColumnIndex("template")));
				rm.setRemark(cursor.getString(cursor.getColumnIndex("card_bg")));
				ContentValues values = new ContentValues();
				values.put("bank_name", rm.getDueTime());
				values.put("bank_id", rm.getDueDate());
				values.put("card_bg", rm.getRemark());
				values.put("card_tail_number", rm.getMemo());
				values.put("card_type", Integer.valueOf(rm.getRepayDay()));
				values.put("card_owner", rm.getContent());
				values.put("card_kind", rm.getTitle());
				values.put("card_signature", rm.getLabel());
				values.put("template_id", Long.valueOf(rm.getUpdateTime()));
				long insert = db.insert("card_sms", null, values);
				db.delete("carddata_new", "id = ?", new String[] { String.valueOf(id) });
				rm.setReminderId(insert);
				syncSignedCardSmsCloud(rm);
				syncCardSms(rm, "add");
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Updates only the carddata_cloud mapping for the card, with its id as timestamp and its
	 * current label as subtitle; no cardsms work is queued.
	 */
	private static void updateCardCloudAndSms(CardBean card) {
		SyncRecord record = new SyncRecord();
		record.setSubtitle(card.getLabel());
		record.setTimestamp(card.getUserId());
		record.setTitle("carddata_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance().updateSyncItem(record);
	}

	/**
	 * Builds a carddata_cloud mapping without submitting it. Its subtitle is a freshly computed
	 * signature rather than the stored label, and stays empty if signing throws. updateCardMapping
	 * submits these as one batch.
	 */
	private static SyncRecord buildCloudRecord(CardBean card) {
		String sig = "";
		SyncRecord record = new SyncRecord();
		try {
			sig = RequestSigner.signCard(card);
		} catch (Exception e) {
			e.printStackTrace();
		}
		record.setSubtitle(sig);
		record.setTimestamp(card.getUserId());
		record.setTitle("carddata_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		return record;
	}

	private void createIndexes(SQLiteDatabase db) {
		// Indexes carddata_new on number and on bank_id, the columns the lookups here filter on.
		// IF NOT EXISTS leaves existing indexes alone when onUpgrade calls this after onCreate's
		// schema already has them.
		execSqlQuietly(db, new StringBuffer("CREATE INDEX IF NOT EXISTS ").append("index_number ON ")
				.append("carddata_new(").append("number)").toString());
		execSqlQuietly(db, new StringBuffer("CREATE INDEX IF NOT EXISTS ").append("index_bankid ON ")
				.append("carddata_new(").append("bank_id)").toString());
	}

	/**
	 * Loads one card_sms row as a reminder, quoting the id into the WHERE text. guid is not read,
	 * so tip stays unset, unlike in getCardSmsByTail. Returns null when no row matches or the
	 * query throws.
	 */
	private RepayReminder getCardSmsById(String cardSmsId) {
		RepayReminder bean = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				StringBuffer where = new StringBuffer();
				where.append("id = ").append(quote(cardSmsId));
				cursor = db.query("card_sms", null, where.toString(), null, null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					bean = new RepayReminder();
					bean.setReminderId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setTitle(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setContent(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setDueDate(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setDueTime(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setRemark(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setRepayDay(cursor.getInt(cursor.getColumnIndex("card_type")));
					bean.setMemo(cursor.getString(cursor.getColumnIndex("card_tail_number")));
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperpublic CardSmsBean getCardSmsByCardSig(String bankId, String cardSig)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return bean;
	}

	/**
	 * 升级时根据旧闹钟数据补全 carddata_new 中的账单日、还款日和提醒设置
	 */
	private void refreshCardNewAlarms(SQLiteDatabase db) {
		// Runs during onUpgrade, after the rows have been copied from carddata. For each
		// carddata_new row it takes the tail from number and signs the card again. It then sets a
		// limit and fills the bill day, repay day and alarm fields from the old alarm with the
		// card's id, or from fixed values. Finally it sets card_confirm to 0 and writes the row
		// back by id.
		StringBuffer sql = new StringBuffer().append("SELECT *  FROM ").append("carddata_new");
		synchronized (lock) {
			List<String> ids = new ArrayList<String>();
			// The ids are collected first because getAlarmMapByVibrate takes them as its list of
			// keys.
			Cursor cursor = db.rawQuery("SELECT id FROM carddata_new", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor.getColumnIndex("id")));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			AlarmDatabaseHelper alarmHelper = new AlarmDatabaseHelper(sContext);
			Map<Long, AlarmInfo> alarms;
			if (!ids.isEmpty()) {
				// The alarms are read into memory before every row of the alarms table is deleted,
				// so from here on the map is their only copy. With no cards, the alarms table is
				// left untouched.
				alarms = alarmHelper.getAlarmMapByVibrate(ids);
				alarmHelper.getWritableDatabase().delete("alarms", null, null);
			} else {
				alarms = null;
			}
			try {
				Cursor cardCursor = db.rawQuery(sql.toString(), null);
				List<CardBean> cards = new ArrayList<CardBean>(3);
				if (cardCursor != null) {
					while (cardCursor.moveToNext()) {
						CardBean card = new CardBean();
						cards.add(card);
						readCardBean(cardCursor, card);
					}
					cardCursor.close();
				}
				for (CardBean card : cards) {
					try {
						// The tail is the last four characters of number, e.g. 12345678 gives
						// 5678. A blank number gives an empty tail.
						String tail = card.getIssuer();
						if (tail != null && !tail.trim().equals("")) {
							if (tail.length() > 4) {
								tail = tail.substring(tail.length() - 4);
							}
						} else {
							tail = "";
						}
						card.setTailNumber(tail);
						// The signature is computed after setTailNumber, from the bean with its
						// new tail in place. If signing throws, the rest of this card is skipped.
						String sig = RequestSigner.signCard(card);
						ContentValues values = new ContentValues();
						values.put("card_signature", sig);
						values.put("card_tail_number", tail);
						String type = String.valueOf(card.getFlag());
						String limit = card.getCreditLimit();
						// Flag 1 keeps its stored limit unless it is blank, 0 or 0.00, which
						// become 30000.00. Any other flag is set to 30000.00 whatever it held,
						// e.g. a flag 2 card at 5000.00 becomes 30000.00.
						if (type.equals("1")) {
							if (limit == null || limit.trim().equals("") || limit.trim().equals("0") || limit.trim().equals("0.00")) {
								limit = "30000.00";
							}
						} else {
							limit = "30000.00";
							// The timestamp is stored under the new signature, which is set on the card
							// only near the end of the loop body.
							CardRestLimitPrefs.setCardRestLimit(sContext, sig, System.currentTimeMillis());
						}
						values.put("card_limit", limit);
						card.setCreditLimit(limit);
						AlarmInfo alarm;
						if (alarms != null) {
							alarm = alarms.get(card.getUserId());
						} else {
							alarm = null;
						}
						if (alarm != null) {
							int repayDay = alarm.getDate();
							// The bill day is the repay day minus 19, wrapping within 28 days.
							// Repay day 25 gives 6, repay day 20 gives 1, repay day 19 gives 28
							// and repay day 10 gives 28 - 9 = 19.
							values.put("bill_date", Integer.valueOf(repayDay > 19 ? repayDay - 19 : 28 - (19 - repayDay)));
							values.put("repay_date", Integer.valueOf(repayDay));
							values.put("ring", alarm.getAlert());
							int minute = alarm.getMinute();
							// Minutes below 10 get a leading zero and hours never do, so 9 h 5 min
							// becomes 9:05 and 14 h 30 min becomes 14:30.
							values.put("ring_time", new StringBuilder().append(alarm.getHour()).append(":")
									.append(minute > 9 ? (Object) Integer.valueOf(minute) : (Object) ("0" + minute)).toString());
							values.put("ahead_ring_days", Integer.valueOf(alarm.getAdvanceTime()));
							values.put("alarm_state", Integer.valueOf(alarm.getPeriod() == 1L ? 0 : 1));
						} else {
							// These defaults match the ones getCardByCardSms fills in for card_sms
							// rows, except for the ring time, which that method leaves unset, and
							// alarm_state, which here depends on the flag.
							values.put("bill_date", Integer.valueOf(5));
							values.put("repay_date", Integer.valueOf(20));
							values.put("ring", "content://settings/system/ringtone");
							values.put("ring_time", "10:00");
							values.put("ahead_ring_days", Integer.valueOf(2));
							values.put("alarm_state", Integer.valueOf(card.getFlag() == 1 ? 0 : 1));
						}
						values.put("card_confirm", Integer.valueOf(0));
						// The bean takes its values back out of the ContentValues just built, so
						// the sync below carries exactly what is written to the row.
						card.setBillDate(values.getAsInteger("bill_date").intValue());
						card.setRepayDate(values.getAsInteger("repay_date").intValue());
						card.setClockRingBell(values.getAsString("ring"));
						card.setClockAdvanceDays(values.getAsInteger("ahead_ring_days").intValue());
						card.setRingTime(values.getAsString("ring_time"));
						card.setClockState(values.getAsInteger("alarm_state").intValue());
						card.setLabel(sig);
						card.setUserConfirm(0);
						// Only cards with a non-empty getNote queue sync here. The row update
						// below runs for every card either way.
						if (StringUtil.isNotEmpty(card.getNote())) {
							updateCardCloudAndSms(card);
							syncCardBean(card, "upd", false);
						}
						// Each card is written on its own and not in a transaction of its own, so
						// cards written before a failure stay written.
						db.update("carddata_new", values, "id = ? ", new String[] { Long.toString(card.getUserId()) });
					} catch (Exception e) {
						// A failure on one card is printed and the loop goes on with the next card,
						// which keeps what the INSERT ... SELECT copied for the failed one.
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Any exception reading the cards stops the refresh and is only printed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a new carddata_cloud mapping whose subtitle is a freshly computed signature. The insert
	 * path of addCard uses this, while updateCardCloudAndSms updates an existing mapping from the
	 * stored label.
	 */
	private static void addCardCloud(CardBean card) {
		String sig = "";
		SyncRecord record = new SyncRecord();
		try {
			sig = RequestSigner.signCard(card);
		} catch (Exception e) {
			e.printStackTrace();
		}
		record.setSubtitle(sig);
		record.setTimestamp(card.getUserId());
		record.setTitle("carddata_cloud");
		record.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance().addSyncItem(record);
	}

	/**
	 * 根据银行id和尾号获取刷卡短信
	 */
	private List<RepayReminder> getCardSmsByTail(String bankId, String cardTailNum) {
		List<RepayReminder> list = new ArrayList<RepayReminder>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				// The bank id is bound as an argument while the tail is quoted into the text. Each
				// match comes back with every card_sms column, guid going into tip. An empty list
				// is returned when nothing matches or the query throws.
				StringBuffer where = new StringBuffer();
				where.append("bank_id = ? AND ");
				where.append("card_tail_number = ").append(quote(cardTailNum));
				cursor = db.query("card_sms", null, where.toString(), new String[] { bankId }, null, null, null, null);
				if (null != cursor) {
					while (cursor.moveToNext()) {
						RepayReminder bean = new RepayReminder();
						list.add(bean);
						bean.setReminderId(cursor.getLong(cursor.getColumnIndex("id")));
						bean.setDueTime(cursor.getString(cursor.getColumnIndex("bank_name")));
						bean.setDueDate(cursor.getString(cursor.getColumnIndex("bank_id")));
						bean.setRepayDay(cursor.getInt(cursor.getColumnIndex("card_type")));
						bean.setRemark(cursor.getString(cursor.getColumnIndex("card_bg")));
						bean.setContent(cursor.getString(cursor.getColumnIndex("card_owner")));
						bean.setTitle(cursor.getString(cursor.getColumnIndex("card_kind")));
						bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
						bean.setTip(cursor.getString(cursor.getColumnIndex("guid")));
						bean.setUpdateTime(cursor.getInt(cursor.getColumnIndex("template_id")));
						bean.setMemo(cursor.getString(cursor.getColumnIndex("card_tail_number")));
					}
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * Sets the is_4_upgrade preference that gates the migration in onUpgrade. onCreate calls it,
	 * and the migration calls it at its end, so a new file or a finished migration makes later
	 * upgrades skip that step.
	 */
	private static void markUpgraded() {
		if (!PreferencesManager.getBoolean("is_4_upgrade", false)) {
			PreferencesManager.putBoolean("is_4_upgrade", true);
		}
	}

	/**
	 * 根据卡片id获取卡片鉴权结果
	 */
	public int getCardConfirm(CardBean card) {
		// Returns the card_confirm value of the carddata_new row with the card's id, or 0 when
		// that row is missing or the query throws.
		int ret = 0;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null, new StringBuffer().append("id = ? ").toString(),
						new String[] { String.valueOf(card.getUserId()) }, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					ret = cursor.getInt(cursor.getColumnIndex("card_confirm"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return ret;
	}

	/**
	 * Adds a card, routed by its tail. Without a tail (getNote blank), the card goes to card_sms
	 * when no card_sms row has its signature, and the card's own id is returned. If such a row
	 * exists and has a tail, that tail is copied onto the card and the card goes on as a full
	 * card; if the row has no tail, -1 is returned. findCardId then decides: -1 means no bank id
	 * or name, a different id means an existing card that is updated instead, and the card's own
	 * id means a new carddata_new row.
	 */
	public long addCard(CardBean card, boolean isFromDataSync) {
		long id = card.getUserId();
		String cardSign = card.getLabel();
		// A missing label is filled with a fresh signature. If signing throws, the label stays
		// empty and the lookups below use that.
		if (StringUtil.isEmpty(cardSign)) {
			try {
				cardSign = RequestSigner.signCard(card);
				card.setLabel(cardSign);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// cardLimit keeps the caller's value from before the default below. The duplicate path
		// therefore only overwrites a stored limit with a limit the caller actually gave.
		String cardLimit = card.getCreditLimit();
		double adjustValue = card.getAdjustValue();
		// Flags 1 and 2 without a limit get 30000.00; other flags keep their empty limit.
		if (StringUtil.isEmpty(cardLimit) && card.getFlag() == 2) {
			card.setCreditLimit("30000.00");
		} else if (StringUtil.isEmpty(cardLimit) && card.getFlag() == 1) {
			card.setCreditLimit("30000.00");
		}
		if (card.getNote() == null || card.getNote().trim().equals("")) {
			CardBean cb = getCardBySignature(card.getCardNumber(), card.getOwner(), card.getCardKind(), card.getFlag(), cardSign);
			if (cb == null) {
				if (card.getCardKind() == null) {
					card.setCardKind("");
				}
				card.setTailNumber("");
				// 没有尾号的卡片添加到 card_sms 表中
				addCardSmsForCard(card);
				// Tail-less cards not yet in card_sms end here. The value returned is the card's
				// own id, not the new card_sms row id, which addCardSmsForCard keeps only on its
				// reminder.
				return card.getUserId();
			}
			if (!StringUtil.isNotEmpty(cb.getNote())) {
				return -1L;
			}
			card.setTailNumber(cb.getNote());
		}

		// 查出已经存在相同记录的id
		long duplicateId = findCardId(card);
		// findCardId returns -1 only when the card has no tail and neither a bank id nor a bank
		// name. The method then logs it and returns -1 without writing anything.
		if (duplicateId == -1L) {
			LogWriter.printLog(Log.WARN, "CardDataDBHelper", "both name and number is null");
		} else if (duplicateId != id) {
			// A card with from 4096 that is added outside data sync also shows a toast about the
			// duplicate.
			if (card.getFrom() == 4096 && !isFromDataSync) {
				ToastUtil.show(sContext, "此卡号已存在!");
			}
			synchronized (lock) {
				// 卡号以已有的4位卡号结尾时，把已有卡号更新为完整卡号
				SQLiteDatabase db = getWritableDatabase();
				try {
					Cursor cursor = db.rawQuery("SELECT * FROM carddata_new", null);
					while (cursor != null & cursor.moveToNext()) {
						String number = cursor.getString(cursor.getColumnIndex("number"));
						// The duplicate card's stored 4-character number, when the incoming number
						// ends with it, is widened to the full number, e.g. a stored "5678" becomes
						// "12345678". Only the duplicate's row changes, and card_tail_number is
						// left as it was.
						if (cursor.getLong(cursor.getColumnIndex("id")) == duplicateId
								&& number.length() == 4 && card.getIssuer().endsWith(number)) {
							ContentValues values = new ContentValues();
							values.put("number", card.getIssuer());
							db.update("carddata_new", values, "id = ?", new String[] { String.valueOf(duplicateId) });
						}
					}
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
			// flagged is true on this path and false on the insert path, the same rule addCardSms
			// follows for duplicate reminders.
			card.setFlagged(true);
			LogWriter.printLog(Log.WARN, "CardDataDBHelper", "same card with id " + duplicateId + " will not add");
			// 将调整金额更新
			if (card.getFlag() == 1) {
				// For flag 1 the adjust value is formatted to two decimals, e.g. 12.5 becomes
				// 12.50. It is written to the existing card through updateCardColumn, which also
				// queues that card's sync.
				updateAdjustValue(String.valueOf(duplicateId), new DecimalFormat("0.00").format(adjustValue));
			}
			if (StringUtil.isNotEmpty(cardLimit) && card.getFlag() == 2) {
				updateCardLimit(String.valueOf(duplicateId), cardLimit);
			}
		} else {
			card.setFlagged(false);
			synchronized (lock) {
				SQLiteDatabase db = getWritableDatabase();
				try {
					// cardValues includes the card's own id, so the new row keeps the id the
					// caller set rather than one chosen by SQLite.
					ContentValues values = cardValues(card);
					if (StringUtil.isEmpty(card.getCardBg())) {
						card.setCardBg(CardBean.pickTheme());
						values.put("card_bg", card.getCardBg());
					}
					// A failed insert returns -1 before any sync is queued; the finally still
					// closes the database.
					if (db.insert("carddata_new", null, values) == -1L) {
						return -1L;
					}
					// A card already marked done is queued as an update with data type 3. A new
					// card is queued as an add whose data type follows isFromDataSync.
					if (card.isDone()) {
						addCardCloud(card);
						syncCardBean(card, "upd", false);
					} else {
						addCardCloud(card);
						syncCardBean(card, "add", isFromDataSync);
					}
					// 手动添加的信用卡，生成账单数据
					if (card.getFlag() == 1 && !isFromDataSync && card.getFrom() == 4096) {
						BillPeriod bp = new BillPeriod(cardSign, card.getBillDate(), card.getRepayDate());
						bp.setRepayState(3);
						card.setRepayState(3);
						bp.setRemark(card.getCardNumber());
						bp.setNextPeriod(card.getNote());
						bp.setPrevPeriod(card.getOwner());
						MyMoneyManager.getInstance().saveInfo(bp);
					}
					return id;
				} catch (Exception exception) {
					LogWriter.reportException(sContext, "CardDataDBHelper add(CardBean data, boolean isFromDataSync) ", exception);
				} finally {
					if (db != null) {
						db.close();
					}
				}
				// Reached after an exception on the insert path, so the method returns -1.
				duplicateId = -1L;
			}
		}
		return duplicateId;
	}

	/** The carddata_new columns of a card, as a row to insert or update. */
	private static ContentValues cardValues(CardBean card) {
		ContentValues values = new ContentValues();
		// Every column is put, including id. An update through these values therefore rewrites id
		// with the same value it matched on. A null field puts NULL, which SQLite rejects for the
		// NOT NULL columns such as bank_name or card_signature.
		values.put("id", Long.valueOf(card.getUserId()));
		values.put("bank_name", card.getHolderName());
		values.put("bank_id", card.getCardNumber());
		values.put("number", card.getIssuer());
		values.put("type", Integer.valueOf(card.getFlag()));
		values.put("card_limit", card.getCreditLimit());
		values.put("card_bg", card.getCardBg());
		values.put("create_time", Long.valueOf(card.getCreateTime()));
		values.put("last_modify_time", Long.valueOf(card.getLastModityTime()));
		values.put("valid_date", card.getValidDate());
		values.put("owner", card.getOwner());
		values.put("card_from", Integer.valueOf(card.getFrom()));
		values.put("kind", card.getCardKind());
		values.put("card_signature", card.getLabel());
		values.put("guid", card.getGuid());
		values.put("card_confirm", Integer.valueOf(card.getUserConfirm()));
		values.put("template", Long.valueOf(card.getTemplateId()));
		values.put("card_tail_number", card.getNote());
		values.put("bill_date", Integer.valueOf(card.getBillDate()));
		values.put("repay_date", Integer.valueOf(card.getRepayDate()));
		values.put("adjust_value", Double.valueOf(card.getAdjustValue()));
		values.put("deputy_card_flag", Integer.valueOf(card.getDeputyFlag()));
		values.put("ring", card.getClockRingBell());
		values.put("ring_time", card.getRingTime());
		values.put("ahead_ring_days", Integer.valueOf(card.getClockAdvanceDays()));
		values.put("alarm_state", Integer.valueOf(card.getClockState()));
		values.put("card_brand", card.getCardBrand());
		return values;
	}

	/**
	 * 根据卡片ID更新整张卡，返回更新的行数（卡不存在时为0）
	 */
	public int updateCard(CardBean card) {
		int res = 0;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				res = db.update("carddata_new", cardValues(card), "id = ? ", new String[] { String.valueOf(card.getUserId()) });
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper updateCard(CardBean card)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		// Sync is queued after the lock has been released, and only when a row changed. It uses
		// the bean as passed, not a copy reloaded from the table.
		if (res > 0) {
			updateCardCloudAndSms(card);
			syncCardBean(card, "upd", false);
		}
		return res;
	}

	/**
	 * Counts the carddata_new rows that match the filter by running the SELECT and reading the
	 * cursor's count. A null filter is replaced by a new CardFilter, so that class's default
	 * options decide the clause. Returns 0 for no rows or an exception; the database is left open.
	 */
	public long getCardCount(CardFilter cardFilter) {
		String sql = "select * from carddata_new";
		String whereClause = buildWhereClause(cardFilter == null ? new CardFilter() : cardFilter);
		if (!StringUtil.isEmpty(whereClause)) {
			sql = "select * from carddata_new where " + whereClause;
		}
		synchronized (lock) {
			Cursor cursor = getWritableDatabase().rawQuery(sql, null);
			try {
				if (null != cursor && cursor.getCount() > 0) {
					return cursor.getCount();
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper getCardCount(CardFilter filter) ", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return 0L;
	}

	/**
	 * 通过卡片ID获取卡片数据
	 */
	public CardBean getCardById(String cardId) {
		// Returns the first carddata_new row with this id, or null when there is none or the query
		// throws. It takes the lock itself, so methods already holding it, such as
		// updateCardColumn and the updateCard variants, can call it.
		CardBean cb = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null, "id = ? ", new String[] { cardId }, null, null, null);
				if (null != cursor && cursor.moveToNext()) {
					cb = new CardBean();
					readCardBean(cursor, cb);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper CardBean getCardById(String cardId) ", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cb;
	}

	/**
	 * 根据银行id和签名获取刷卡短信
	 */
	public RepayReminder getCardSmsBySignature(String bankId, String cardSig) {
		// Bank id and signature are both quoted into the text. Only the first match is returned,
		// and its guid is not read.
		RepayReminder bean = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				StringBuffer where = new StringBuffer();
				where.append("bank_id = ").append(quote(bankId));
				where.append(" AND card_signature = ").append(quote(cardSig));
				cursor = db.query("card_sms", null, where.toString(), null, null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					bean = new RepayReminder();
					bean.setReminderId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setTitle(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setContent(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setDueDate(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setDueTime(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setRemark(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setRepayDay(cursor.getInt(cursor.getColumnIndex("card_type")));
					bean.setMemo(cursor.getString(cursor.getColumnIndex("card_tail_number")));
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperpublic CardSmsBean getCardSmsByCardSig(String bankId, String cardSig)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return bean;
	}

	/**
	 * Returns carddata_new rows that match the filter, newest create_time first, skipping the
	 * first start rows. Unless the filter includes unbound banks, a card is kept only when its
	 * bank_id is among the banks BankMgr returns. The offset counts table rows before that bank
	 * check, not cards returned.
	 */
	public LinkedList<CardBean> getCardList(long start, CardFilter cardFilter) {
		LogWriter.printLog(Log.INFO, "CardDataDBHelper", "getCardData from table carddata_new");
		String selectSql = buildSelectSql(cardFilter, "carddata_new");
		List<String> bankIdList = new LinkedList<String>();
		try {
			BankQuery query = new BankQuery();
			query.disable();
			// If loading the banks throws, the id list stays empty and, without the unbind option,
			// every card is filtered out.
			List<BankRecord> list = BankMgr.getInstance().getBanks(query);
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					if (null != list.get(i)) {
						bankIdList.add(list.get(i).getBankId());
					}
				}
			}
		} catch (Exception e) {
			LogWriter.reportException(sContext, "CardDataDBHelper query(long start, long size, CardFilter filter) ", e);
		}
		boolean isUnbindBank = cardFilter != null ? cardFilter.isUnbindIncluded() : false;
		String sortedSql = selectSql + " order by create_time desc";
		// In SQLite, LIMIT -1 sets no upper bound, so only the offset applies: with start 10 and
		// 25 matching rows, rows 11 to 25 are read.
		String limitedQuery = sortedSql + " LIMIT -1 OFFSET " + start;
		LinkedList<CardBean> cards = new LinkedList<CardBean>();
		synchronized (lock) {
			Cursor cursor = getWritableDatabase().rawQuery(limitedQuery, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CardBean cb = new CardBean((byte) 0);
					readCardBean(cursor, cb);
					if (isUnbindBank) {
						cards.add(cb);
					} else if (bankIdList.contains(cb.getCardNumber())) {
						cards.add(cb);
					}
				} while (cursor.moveToNext());
			}
			if (null != cursor) {
				cursor.close();
			}
		}
		return cards;
	}

	/**
	 * 获取全部刷卡短信
	 */
	public List<RepayReminder> getAllCardSms() {
		// Every card_sms row as a reminder, without guid. An empty list comes back when the table
		// is empty or the query throws.
		List<RepayReminder> list = new ArrayList<RepayReminder>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("card_sms", null, null, null, null, null, null, null);
				while (null != cursor && cursor.moveToNext()) {
					RepayReminder bean = new RepayReminder();
					list.add(bean);
					bean.setReminderId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setTitle(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setContent(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setDueDate(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setDueTime(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setRemark(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setRepayDay(cursor.getInt(cursor.getColumnIndex("card_type")));
					bean.setMemo(cursor.getString(cursor.getColumnIndex("card_tail_number")));
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 根据卡类型、银行id和尾号获取刷卡短信
	 */
	public List<RepayReminder> getCardSmsByTailNum(int cardType, String bankId, String cardTailNum) {
		// Matches on bank id, tail and type together. Bank and tail are quoted into the text and
		// the type is appended as a number.
		List<RepayReminder> list = new ArrayList<RepayReminder>(3);
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				StringBuffer where = new StringBuffer();
				where.append("bank_id = ").append(quote(bankId));
				where.append(" AND card_tail_number = ").append(quote(cardTailNum));
				where.append(" AND card_type = ").append(cardType);
				cursor = db.query("card_sms", null, where.toString(), null, null, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						RepayReminder bean = new RepayReminder();
						list.add(bean);
						bean.setReminderId(cursor.getLong(cursor.getColumnIndex("id")));
						bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
						bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("template_id")));
						bean.setTitle(cursor.getString(cursor.getColumnIndex("card_kind")));
						bean.setContent(cursor.getString(cursor.getColumnIndex("card_owner")));
						bean.setDueDate(cursor.getString(cursor.getColumnIndex("bank_id")));
						bean.setDueTime(cursor.getString(cursor.getColumnIndex("bank_name")));
						bean.setRemark(cursor.getString(cursor.getColumnIndex("card_bg")));
						bean.setRepayDay(cursor.getInt(cursor.getColumnIndex("card_type")));
						bean.setMemo(cursor.getString(cursor.getColumnIndex("card_tail_number")));
					}
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper public List<CardSmsBean> getCardSmsByTailNum(int cardType, String bankId, String cardTailNum) ", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 获取指定银行、类型且有尾号的卡片
	 */
	public List<CardBean> getCardsByBankType(String bankId, int flag) {
		// Only rows with a tail that is neither NULL nor empty are returned. hasCardsByBankType
		// runs the same condition but only checks whether any row matched.
		List<CardBean> list = new ArrayList<CardBean>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null,
						new StringBuffer().append("bank_id = ? AND ").append("type = ? AND ")
								.append("card_tail_number IS NOT NULL AND ").append("card_tail_number <> ''").toString(),
						new String[] { bankId, String.valueOf(flag) }, null, null, null, null);
				if (null != cursor) {
					while (cursor.moveToNext()) {
						CardBean cardData = new CardBean();
						list.add(cardData);
						readCardBean(cursor, cardData);
					}
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * Sets card_from to 8192 for the card id. No sync is queued, and an unknown id changes
	 * nothing.
	 */
	public void updateCardFrom(long id) {
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("card_from", Long.valueOf(8192L));
				db.update("carddata_new", values, "id = ? ", new String[] { String.valueOf(id) });
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperupdateCardBgById(String cardId, String imgFileName)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 根据卡片签名更新信用卡账单日和还款日
	 */
	public void updateCardBill(String cardSig, String billDate, String repayDate) {
		// Updates every carddata_new row with this signature. After a change the card is reloaded
		// by signature, falling back to the card_sms row with the same signature, and its cloud
		// mapping and carddata update are queued.
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			int res = 0;
			try {
				ContentValues values = new ContentValues();
				values.put("bill_date", billDate);
				values.put("repay_date", repayDate);
				res = db.update("carddata_new", values, "card_signature = ? ", new String[] { cardSig });
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperupdateCardBillAndRecordDate(String cardSig, String billDate, String repayDate)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			// This part runs after the finally has closed the database. The getters reopen it
			// under the same reentrant lock.
			if (res > 0) {
				CardBean card = getCardByCardSig(cardSig);
				if (card == null) {
					card = getCardByCardSmsSigTailCleared(cardSig);
				}
				updateCardCloudAndSms(card);
				syncCardBean(card, "upd", false);
				updateCardCloudAndSms(card);
			}
		}
	}

	/**
	 * 根据卡片ID，更新信用卡信息
	 */
	public void updateCard(String cardId, String billDate, String repayDate, String type, String limit) {
		// The bill and repay days are written only when they are not null. type and limit are
		// always written, and card_confirm is set to 1. type and card_limit are NOT NULL columns,
		// so a null type or limit makes the update throw; the error is reported and nothing is
		// synced.
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			int res = 0;
			try {
				ContentValues values = new ContentValues();
				if (null != billDate) {
					values.put("bill_date", billDate);
				}
				if (null != repayDate) {
					values.put("repay_date", repayDate);
				}
				values.put("type", type);
				values.put("card_limit", limit);
				values.put("card_confirm", Integer.valueOf(1));
				res = db.update("carddata_new", values, "id = ? ", new String[] { cardId });
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper updateCard(String cardId, String billDate, String repayDate, String cardType, String money) ", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			if (res > 0) {
				CardBean card = getCardById(cardId);
				updateCardCloudAndSms(card);
				syncCardBean(card, "upd", false);
				updateCardCloudAndSms(card);
			}
		}
	}

	/**
	 * 根据卡片ID，更新信用卡信息及调整金额
	 */
	public void updateCardWithAdjust(String cardId, String billDate, String repayDate, String type, String limit, String adjust) {
		// A changed row is reloaded by id and queued as in the five-value updateCard. adjust_value
		// is NOT NULL like type and card_limit, so a null adjust makes the whole update fail and
		// be reported.
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			int res = 0;
			try {
				ContentValues values = new ContentValues();
				if (null != billDate) {
					values.put("bill_date", billDate);
				}
				if (null != repayDate) {
					values.put("repay_date", repayDate);
				}
				// As in the five-value updateCard, type and limit are always written; adjust_value is always
				// written too.
				values.put("type", type);
				values.put("card_limit", limit);
				values.put("adjust_value", adjust);
				values.put("card_confirm", Integer.valueOf(1));
				res = db.update("carddata_new", values, "id = ? ", new String[] { cardId });
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper updateCard(String cardId, String billDate, String repayDate, String cardType, String money) ", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			if (res > 0) {
				CardBean card = getCardById(cardId);
				updateCardCloudAndSms(card);
				syncCardBean(card, "upd", false);
				updateCardCloudAndSms(card);
			}
		}
	}

	/**
	 * Adds each reminder through addCardSms inside one transaction on this helper's database.
	 * addCardSms and queryCardSmsId lock again and open the database without closing it, so they
	 * reuse this open handle on the same thread and run inside the transaction. Failures of single
	 * items are caught inside addCardSms and do not roll back the others. A null or empty list
	 * does nothing.
	 */
	public void addCardSmsList(ArrayList<RepayReminder> list, SyncRequest syncRequest) {
		if (list != null && !list.isEmpty()) {
			synchronized (lock) {
				SQLiteDatabase db = getWritableDatabase();
				try {
					db.beginTransaction();
					Iterator<RepayReminder> iterator = list.iterator();
					int position = 0;
					while (iterator.hasNext()) {
						addCardSms(iterator.next());
						if (null != syncRequest && null != syncRequest.getProgressListener()) {
							// Progress counts on from the request's progress offset: with an offset
							// of 10 the items report 10, 11, 12 and so on. The total is passed
							// through unchanged.
							syncRequest.getProgressListener().onProgress(syncRequest.getProgressOffset() + position, syncRequest.getProgressTotal());
						}
						position++;
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogWriter.reportException(sContext, "CardDataDBHelperaddCardSmsData(LinkedList<CardSmsBean> cardBeanList, DataSyncRecordFilter filter)", e);
				} finally {
					if (db != null) {
						// The transaction is ended but the database is not closed.
						db.endTransaction();
					}
				}
			}
		}
	}

	/**
	 * 批量更新信用卡额度
	 */
	public void updateCardLimitBatch(List<CardBean> cardList) {
		// All limits are written in one transaction. Each card's modify time is also stored under
		// its current label in CardRestLimitPrefs.
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				for (CardBean card : cardList) {
					ContentValues values = new ContentValues();
					values.put("card_limit", card.getCreditLimit());
					long modifyTimeMills = System.currentTimeMillis();
					values.put("last_modify_time", Long.valueOf(modifyTimeMills));
					CardRestLimitPrefs.setCardRestLimit(sContext, card.getLabel(), modifyTimeMills);
					db.update("carddata_new", values, "id = ? ", new String[] { String.valueOf(card.getUserId()) });
				}
				db.setTransactionSuccessful();
				// syncCardBeanList signs each card's label again in place. The first mapping batch
				// therefore uses the labels the cards came with, and the second uses the new
				// signatures. All three calls run before the transaction is ended in finally.
				syncCloudCardList(cardList);
				syncCardBeanList(cardList, "upd");
				syncCloudCardList(cardList);
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper public void updateCardLimitBatch(List<CardBean> cardList)", e);
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * Runs the statement through executeSqlInTransaction on the writable database and returns its
	 * result. It synchronizes on this instance, not on lock.
	 */
	@Override
	public synchronized boolean executeSqlWithArgs(String sql, Object[] bindArgs) {
		return executeSqlInTransaction(getWritableDatabase(), sql, bindArgs);
	}

	/**
	 * 通过刷卡短信ID获取卡片数据，未存储的字段使用默认值
	 */
	public CardBean getCardByCardSms(String cardSmsId) {
		// The returned card's id is the card_sms id. Fields that card_sms lacks get fixed values:
		// limit 30000.00, bill day 5, repay day 20, two days' warning, alarm state 1 and from 128.
		// The ring time is left unset.
		CardBean cb = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("card_sms", null, "id = ? ", new String[] { cardSmsId }, null, null, null);
				if (null != cursor && cursor.moveToNext()) {
					cb = new CardBean();
					cb.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
					cb.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					cb.setTemplateId(cursor.getLong(cursor.getColumnIndex("template_id")));
					cb.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
					cb.setOwner(cursor.getString(cursor.getColumnIndex("card_owner")));
					cb.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
					cb.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
					cb.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
					cb.setFlag(cursor.getInt(cursor.getColumnIndex("card_type")));
					cb.setTailNumber("");
					cb.setCreditLimit("30000.00");
					cb.setValidDate("");
					cb.setBillDate(5);
					cb.setRepayDate(20);
					cb.setAdjustValue(0.0);
					cb.setDeputyFlag(-1);
					cb.setCardBrand("银联");
					cb.setClockAdvanceDays(2);
					cb.setClockState(1);
					cb.setClockRingBell("content://settings/system/ringtone");
					cb.setFrom(128);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper CardBean getCardByCardSms(String cardId) ", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cb;
	}

	/**
	 * 通过卡片尾号和银行id获取卡片信息
	 */
	public CardBean getCardByTailNumber(String tailNumber, String bankId) {
		// Exact match on tail and bank id, returning the first row only. findCardId is the lookup
		// that also accepts tails ending with one another.
		CardBean cardData = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null,
						new StringBuffer().append("card_tail_number = ? AND ").append("bank_id = ? ").toString(),
						new String[] { tailNumber, bankId }, null, null, null);
				if (null != cursor && cursor.moveToNext()) {
					cardData = new CardBean();
					readCardBean(cursor, cardData);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper CardBean getCardByTailNumber(String tailNumber, String bankId) ", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardData;
	}

	public LinkedList<CardBean> getCardSmsList(long start, CardFilter filter) {
		LogWriter.printLog(Log.INFO, "CardDataDBHelper", "getCardData from table card_sms");
		String selectSql = buildSelectSql(filter, "card_sms");
		List<String> bankIdList = new LinkedList<String>();
		try {
			BankQuery query = new BankQuery();
			query.disable();
			List<BankRecord> list = BankMgr.getInstance().getBanks(query);
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					if (null != list.get(i)) {
						bankIdList.add(list.get(i).getBankId());
					}
				}
			}
		} catch (Exception e) {
			LogWriter.reportException(sContext, "CardDataDBHelper query(long start, long size, CardFilter filter) ", e);
		}
		boolean isUnbindBank = filter != null ? filter.isUnbindIncluded() : false;
		// Paging and bank filtering work as in getCardList(long, CardFilter), but the rows are not ordered.
		String limitedQuery = selectSql + " LIMIT -1 OFFSET " + start;
		LinkedList<CardBean> cards = new LinkedList<CardBean>();
		synchronized (lock) {
			Cursor cursor = getWritableDatabase().rawQuery(limitedQuery, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CardBean cb = new CardBean((byte) 0);
					// readCardSmsBean sets from to 128 on every item here.
					readCardSmsBean(cursor, cb);
					if (isUnbindBank) {
						cards.add(cb);
					} else if (bankIdList.contains(cb.getCardNumber())) {
						cards.add(cb);
					}
				} while (cursor.moveToNext());
			}
			if (null != cursor) {
				cursor.close();
			}
		}
		return cards;
	}

	/**
	 * 获取没有尾号的刷卡短信，转为卡片对象
	 */
	public List<CardBean> getCardSmsWithoutTail() {
		// The empty string is bound for the tail, so rows with an empty tail and rows with a NULL
		// tail both match, the same set getTotalCardCount counts.
		List<CardBean> list = new ArrayList<CardBean>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("card_sms", null, "card_tail_number = ? OR card_tail_number IS NULL ",
						new String[] { "" }, null, null, null, null);
				while (null != cursor && cursor.moveToNext()) {
					CardBean bean = new CardBean();
					list.add(bean);
					bean.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setTemplateId(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setOwner(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setFlag(cursor.getInt(cursor.getColumnIndex("card_type")));
					bean.setTailNumber("");
					bean.setCreditLimit("30000.00");
					bean.setValidDate("");
					// The defaults differ from getCardByCardSms and getCardByCardSmsSig: bill day is 1,
					// and alarm state is 0 for flag 1 and 1 otherwise.
					bean.setBillDate(1);
					bean.setRepayDate(20);
					bean.setAdjustValue(0.0);
					bean.setDeputyFlag(-1);
					bean.setCardBrand("银联");
					bean.setClockAdvanceDays(2);
					bean.setClockState(bean.getFlag() == 1 ? 0 : 1);
					bean.setClockRingBell("content://settings/system/ringtone");
					bean.setFrom(128);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * Deletes the carddata_new row by id. Only when a row was deleted are a carddata del record
	 * and the removal of its carddata_cloud mapping queued, both built from the bean passed in.
	 */
	public void deleteCard(CardBean card) {
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				if (db.delete("carddata_new", "id = ? ", new String[] { "" + card.getUserId() }) > 0) {
					syncCardBean(card, "del", false);
					SyncRecord syncRecord = new SyncRecord();
					syncRecord.setSubtitle(card.getLabel());
					syncRecord.setTimestamp(card.getUserId());
					syncRecord.setTitle("carddata_cloud");
					syncRecord.setTimeFromMillis(System.currentTimeMillis());
					DataSyncManager.getInstance().deleteSyncItem(syncRecord);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperdeleteCardById(String cardId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 更新信用卡刷卡短信尾号
	 */
	public void updateCardSmsTail(String bankId, String cardSig, String tailNumber) {
		// The update matches on signature alone, so every card_sms row with that signature gets
		// the tail, whatever its bank. bankId only chooses the row that is reloaded for the sync.
		// If the reload finds nothing, no sync is queued.
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			int res = 0;
			try {
				ContentValues values = new ContentValues();
				values.put("card_tail_number", tailNumber);
				res = db.update("card_sms", values, "card_signature = ? ", new String[] { cardSig });
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperpublic void updateCardSmsTailNumById(String cardId, String tailNum)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			if (res > 0) {
				RepayReminder rm = getCardSmsBySignature(bankId, cardSig);
				if (null != rm) {
					SyncRecord syncRecord = new SyncRecord();
					syncRecord.setSubtitle(rm.getLabel());
					syncRecord.setTimestamp(rm.getReminderId());
					syncRecord.setTitle("cardsms_cloud");
					syncRecord.setTimeFromMillis(System.currentTimeMillis());
					DataSyncManager.getInstance().updateSyncItem(syncRecord);
					syncCardSms(rm, "upd");
				}
			}
		}
	}

	/**
	 * 是否存在指定银行、类型且有尾号的卡片
	 */
	public boolean hasCardsByBankType(String bankId, int flag) {
		// Same condition as getCardsByBankType, returning whether any row matched; false on error.
		boolean exists = false;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null,
						new StringBuffer().append("bank_id = ? AND ").append("type = ? AND ")
								.append("card_tail_number IS NOT NULL AND ").append("card_tail_number <> ''").toString(),
						new String[] { bankId, String.valueOf(flag) }, null, null, null, null);
				if (cursor != null) {
					exists = cursor.getCount() > 0;
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
				exists = false;
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return exists;
	}

	/**
	 * 根据刷卡短信签名获取卡片，未存储的字段使用默认值
	 */
	public CardBean getCardByCardSmsSig(String cardSig) {
		// First card_sms row with this signature, filled with the same defaults as
		// getCardByCardSms; null when there is none.
		CardBean bean = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("card_sms", null, "card_signature = ? ", new String[] { cardSig }, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					bean = new CardBean();
					bean.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setTemplateId(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setOwner(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setFlag(cursor.getInt(cursor.getColumnIndex("card_type")));
					// Unlike getCardByCardSmsSigTailCleared, the stored tail is kept.
					bean.setTailNumber(cursor.getString(cursor.getColumnIndex("card_tail_number")));
					bean.setCreditLimit("30000.00");
					bean.setValidDate("");
					bean.setBillDate(5);
					bean.setRepayDate(20);
					bean.setAdjustValue(0.0);
					bean.setDeputyFlag(-1);
					bean.setCardBrand("银联");
					bean.setClockAdvanceDays(2);
					bean.setClockState(1);
					bean.setClockRingBell("content://settings/system/ringtone");
					bean.setFrom(128);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper getCardFromCardSmsBySign(String cardSign) ", e);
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
	 * 通过卡片尾号和银行id获取刷卡短信签名
	 */
	public ArrayList<String> getCardSigsByTailNumber(String tailNumber, String bankId) {
		// Returns every card_sms signature for the bank and tail, both quoted into the text.
		// Column 0 is card_signature, the only column selected.
		Cursor cursor = null;
		ArrayList<String> cardSigs = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		builder.append("select card_signature from card_sms where bank_id = ").append(quote(bankId))
				.append(" and card_tail_number = ").append(quote(tailNumber));
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				cursor = db.rawQuery(builder.toString(), null);
				if (null != cursor) {
					while (cursor.moveToNext()) {
						cardSigs.add(cursor.getString(0));
					}
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper ArrayList<String> getCardSigByNumber(String cardNumber, String bankId) ", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardSigs;
	}

	/**
	 * 获取所有的刷卡短信，转为卡片对象
	 */
	public List<CardBean> getAllCardBeans() {
		// Fills the same values as getCardSmsWithoutTail, bill day 1 and alarm state by flag, but
		// for every card_sms row. The tail is cleared even when one is stored.
		List<CardBean> list = new ArrayList<CardBean>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("card_sms", null, null, null, null, null, null, null);
				while (null != cursor && cursor.moveToNext()) {
					CardBean bean = new CardBean();
					list.add(bean);
					bean.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setTemplateId(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setOwner(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setFlag(cursor.getInt(cursor.getColumnIndex("card_type")));
					bean.setTailNumber("");
					bean.setCreditLimit("30000.00");
					bean.setValidDate("");
					bean.setBillDate(1);
					bean.setRepayDate(20);
					bean.setAdjustValue(0.0);
					bean.setDeputyFlag(-1);
					bean.setCardBrand("银联");
					bean.setClockAdvanceDays(2);
					bean.setClockState(bean.getFlag() == 1 ? 0 : 1);
					bean.setClockRingBell("content://settings/system/ringtone");
					bean.setFrom(128);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardByBankId(String bankId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 删除卡片及同尾号的刷卡短信，并同步删除记录
	 */
	public void deleteCardAndSms(CardBean card) {
		int smsRet = 0;
		synchronized (lock) {
			// The matching reminders are read before anything is deleted, so their data can still
			// be queued once the rows are gone.
			List<RepayReminder> list = getCardSmsByTail(card.getCardNumber(), card.getNote());
			SQLiteDatabase db = getWritableDatabase();
			int cardRet = 0;
			try {
				// The card row and the card_sms rows with the card's tail and bank are deleted in
				// one transaction; if either delete throws, neither is kept.
				db.beginTransaction();
				cardRet = db.delete("carddata_new", "id = ? ", new String[] { "" + card.getUserId() });
				smsRet = db.delete("card_sms", "card_tail_number = ? AND  bank_id = ? ",
						new String[] { card.getNote(), card.getCardNumber() });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperdeleteCardById(String cardId)", e);
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			if (cardRet > 0) {
				DataSyncBean item = new DataSyncBean();
				item.setAction("del");
				item.setType("carddata");
				item.setKey("" + card.getUserId());
				item.setDataType(3);
				item.buildData(card);
				DataSyncManager.getInstance().addRecord(item);
			}
			// A del record is queued for each reminder read earlier, but only when the delete
			// removed at least one card_sms row.
			if (smsRet > 0 && !list.isEmpty()) {
				for (RepayReminder record : list) {
					DataSyncBean item = new DataSyncBean();
					item.setAction("del");
					item.setType("cardsms");
					item.setKey("" + record.getReminderId());
					item.setDataType(3);
					item.buildData(record);
					DataSyncManager.getInstance().addRecord(item);
				}
			}
		}
	}

	public void updateCardType(String cardId, int type) {
		// true makes updateCardColumn sign the card again after the type has changed.
		updateCardColumn(cardId, "type", Integer.toString(type), true);
	}

	/**
	 * 查找与该卡片相同的已有卡片id，找不到时返回卡片自身id，卡号和银行都为空时返回-1
	 */
	public long findCardId(CardBean card) {
		// matched becomes false only when the search for a card without a tail reaches its last
		// row without a match.
		boolean matched = true;
		String tail = card.getNote();
		String bankId;
		if (card.getCardNumber() == null) {
			bankId = "";
		} else {
			bankId = card.getCardNumber();
		}
		String bankName = card.getHolderName();
		long id = card.getUserId();
		int type = card.getFlag();
		String kind = card.getCardKind();
		int from = card.getFrom();
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			// With a tail, a card whose from is neither 2048 nor 4096 is searched by bank id and
			// tail. For those two values, every card of the bank id, or failing that of the bank
			// name, is scanned. A row matches when its non-empty tail equals the card's tail or
			// one ends with the other; e.g. 5678 matches a stored 345678, and 12345678 matches a
			// stored 5678. The first match's id is returned, otherwise the card's own id.
			if (StringUtil.isNotEmpty(tail)) {
				Cursor cursor = db.rawQuery(from != 2048 && from != 4096
						? "select * from carddata_new where bank_id = " + quote(bankId) + " and card_tail_number = " + quote(tail)
						: bankId != null && bankId.length() > 0 ? "select *  from carddata_new where bank_id = " + quote(bankId)
						: bankName != null && bankName.length() > 0 ? "select *  from carddata_new where bank_name = " + quote(bankName)
						: "", null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// One bean is reused for every row; readCardBean overwrites every field it
					// maps.
					CardBean existing = new CardBean();
					do {
						readCardBean(cursor, existing);
						if (StringUtil.isNotEmpty(existing.getNote())) {
							if (tail.equals(existing.getNote())) {
								cursor.close();
								return existing.getUserId();
							}
							if (tail.endsWith(existing.getNote())) {
								cursor.close();
								return existing.getUserId();
							}
							if (existing.getNote().endsWith(tail)) {
								cursor.close();
								return existing.getUserId();
							}
						}
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (!StringUtil.isNotEmpty(bankId) && !StringUtil.isNotEmpty(bankName)) {
				id = -1L;
			} else {
				// Without a tail, the candidates are cards of the same bank id (or of the bank
				// name when the id is empty) with no number and the same type. They must also have
				// the same owner, or no owner when the card's owner is blank.
				String sql;
				if (StringUtil.isNotEmpty(bankId)) {
					sql = "select * from carddata_new where bank_id = " + quote(bankId)
							+ " and ( number is null or number = '')  and type = " + type;
				} else {
					sql = "select * from carddata_new where bank_name = " + quote(bankName)
							+ " and ( number is null or number = '')  and type = " + type;
				}
				String owner = card.getOwner();
				Cursor cursor = db.rawQuery(owner != null && !owner.trim().equals("")
						? sql + " and owner = " + quote(owner) : sql + " and (owner is null or owner = '')", null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					long foundId;
					while (true) {
						foundId = cursor.getLong(cursor.getColumnIndex("id"));
						String rowKind = cursor.getString(cursor.getColumnIndex("kind"));
						if (StringUtil.isEmpty(cursor.getString(cursor.getColumnIndex("number")))) {
							// The kind must match. A non-empty kind must equal the row's kind. An
							// empty kind matches only an empty row kind, not a NULL one. A null
							// kind matches nothing.
							if (StringUtil.isNotEmpty(kind) ? kind.equals(rowKind) : "".equals(kind) && kind.equals(rowKind)) {
								break;
							}
						} else {
							foundId = id;
						}
						if (!cursor.moveToNext()) {
							matched = false;
							break;
						}
					}
					// Without a matching row the card's own id is returned, which addCard takes as
					// a new card to insert.
					id = matched ? foundId : id;
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return id;
	}

	/**
	 * 根据刷卡短信签名获取卡片，尾号为空，未存储的字段使用默认值
	 */
	public CardBean getCardByCardSmsSigTailCleared(String cardSig) {
		CardBean bean = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("card_sms", null, "card_signature = ? ", new String[] { cardSig }, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					bean = new CardBean();
					bean.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
					bean.setLabel(cursor.getString(cursor.getColumnIndex("card_signature")));
					bean.setTemplateId(cursor.getLong(cursor.getColumnIndex("template_id")));
					bean.setCardKind(cursor.getString(cursor.getColumnIndex("card_kind")));
					bean.setOwner(cursor.getString(cursor.getColumnIndex("card_owner")));
					bean.setCardNumber(cursor.getString(cursor.getColumnIndex("bank_id")));
					bean.setHolderName(cursor.getString(cursor.getColumnIndex("bank_name")));
					bean.setCardBg(cursor.getString(cursor.getColumnIndex("card_bg")));
					bean.setFlag(cursor.getInt(cursor.getColumnIndex("card_type")));
					// Unlike getCardByCardSmsSig, the tail is always "" here.
					bean.setTailNumber("");
					bean.setCreditLimit("30000.00");
					bean.setValidDate("");
					bean.setBillDate(5);
					bean.setRepayDate(20);
					bean.setAdjustValue(0.0);
					bean.setDeputyFlag(-1);
					bean.setCardBrand("银联");
					bean.setClockAdvanceDays(2);
					bean.setClockState(1);
					bean.setClockRingBell("content://settings/system/ringtone");
					bean.setFrom(128);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper getCardFromCardSmsBySign(String cardSign) ", e);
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
	 * 获取所有卡片数据
	 */
	public List<CardBean> getCardList() {
		// Every carddata_new row in table order; an empty list on error.
		List<CardBean> cardList = new ArrayList<CardBean>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null, null, null, null, null, null);
				while (cursor != null && cursor.moveToNext()) {
					CardBean cb = new CardBean();
					cardList.add(cb);
					readCardBean(cursor, cb);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardList()", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardList;
	}

	public void updateBillDate(String cardId, int billDate) {
		// Written as text through updateCardColumn, without signing the card again.
		updateCardColumn(cardId, "bill_date", String.valueOf(billDate), false);
	}

	public void updateCardBg(String cardId, String cardBg) {
		updateCardColumn(cardId, "card_bg", cardBg, false);
	}

	/**
	 * 通过卡片签名获取卡片数据
	 */
	public CardBean getCardByCardSig(String cardSig) {
		CardBean cb = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null, "card_signature = ? ", new String[] { cardSig }, null, null, null);
				if (null != cursor && cursor.moveToNext()) {
					cb = new CardBean();
					readCardBean(cursor, cb);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperCardBean getCardByCardSig(String cardSig)", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cb;
	}

	/**
	 * 获取类型为2的卡片
	 */
	public List<CardBean> getDepositCardList() {
		List<CardBean> cardList = new ArrayList<CardBean>();
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null, "type = ? ", new String[] { String.valueOf(2) }, null, null, null);
				while (cursor != null && cursor.moveToNext()) {
					CardBean cb = new CardBean();
					cardList.add(cb);
					readCardBean(cursor, cb);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperList<CardBean> getCardList(int cardType) ", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardList;
	}

	/**
	 * Cards with type 1, each read through readCardBean. The database is not closed here.
	 */
	public List<CardBean> getCreditCards() {
		List<CardBean> cardList = new ArrayList<CardBean>();
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("carddata_new", null, "type = ? ", new String[] { String.valueOf(1) }, null, null, null);
				while (cursor != null && cursor.moveToNext()) {
					CardBean cb = new CardBean();
					cardList.add(cb);
					readCardBean(cursor, cb);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper getCreditCards() ", e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return cardList;
	}

	/**
	 * Deletes every carddata_new row under the lock. No sync is queued and the database is left
	 * open; clearCardSms does the same for card_sms.
	 */
	public void clearCards() {
		synchronized (lock) {
			getWritableDatabase().delete("carddata_new", null, null);
		}
	}

	public void clearCardSms() {
		synchronized (lock) {
			getWritableDatabase().delete("card_sms", null, null);
		}
	}

	public void updateRepayDate(String cardId, int repayDate) {
		updateCardColumn(cardId, "repay_date", String.valueOf(repayDate), false);
	}

	/**
	 * 根据id更新卡号，卡号不为空时同时更新尾号
	 */
	public void updateCardNumber(String cardId, String number) {
		updateCardColumn(cardId, "number", number, false);
		if (number != null && !number.trim().equals("")) {
			// The tail is the last four characters of the untrimmed number, e.g. "12345678" gives
			// "5678"; a shorter number is its own tail. The tail update re-signs, so it
			// runs after number is written.
			updateCardColumn(cardId, "card_tail_number", number.length() > 4 ? number.substring(number.length() - 4) : number, true);
		}
	}

	/**
	 * 通过刷卡短信ID删除刷卡短信
	 */
	public void deleteCardSms(String cardSmsId) {
		// The row is read before it is deleted, so its label and id can build the removal of the
		// cloud mapping and the del record. These are queued only when the delete removed a row
		// and the read had found it.
		synchronized (lock) {
			RepayReminder rm = getCardSmsById(cardSmsId);
			SQLiteDatabase db = getWritableDatabase();
			try {
				if (db.delete("card_sms", "id = ? ", new String[] { "" + cardSmsId }) > 0 && null != rm) {
					SyncRecord syncRecord = new SyncRecord();
					syncRecord.setSubtitle(rm.getLabel());
					syncRecord.setTimestamp(rm.getReminderId());
					syncRecord.setTitle("cardsms_cloud");
					syncRecord.setTimeFromMillis(System.currentTimeMillis());
					DataSyncManager.getInstance().deleteSyncItem(syncRecord);
					syncCardSms(rm, "del");
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelperdeleteCardSmsById(String cardId)", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public void updateAlarmState(String cardId, int alarmState) {
		updateCardColumn(cardId, "alarm_state", String.valueOf(alarmState), false);
	}

	public void updateCardKind(String cardId, String kind) {
		// Passes true, so the card is signed again after its kind changes; updateOwner does the
		// same for owner.
		updateCardColumn(cardId, "kind", kind, true);
	}

	/**
	 * 更新所有卡片的云端映射
	 */
	public void updateCardMapping() {
		// Rebuilds the carddata_cloud mapping of every card with a freshly computed signature and
		// submits them in one updateSyncItems call. An empty table submits nothing.
		Cursor cursor = null;
		LinkedList<SyncRecord> records = new LinkedList<SyncRecord>();
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			try {
				cursor = db.rawQuery("select * from carddata_new", null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						CardBean card = new CardBean();
						readCardBean(cursor, card);
						records.add(buildCloudRecord(card));
					} while (cursor.moveToNext());
					if (records.size() > 0) {
						DataSyncManager.getInstance().updateSyncItems(records);
					}
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper updateCardMapping() ", e);
			} finally {
				cursor.close();
			}
		}
	}

	public void updateCardLimit(String cardId, String cardLimit) {
		updateCardColumn(cardId, "card_limit", cardLimit, false);
	}

	/**
	 * 获取卡片的最大id值
	 */
	public long getMaxCardId() {
		// max(id) over carddata_new, read with getInt; 0 is returned when the query throws.
		long maxId = 0L;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				cursor = getWritableDatabase().rawQuery("select max(id) AS maxId from carddata_new", null);
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					maxId = cursor.getInt(cursor.getColumnIndex("maxId"));
				}
			} catch (Exception e) {
				try {
					LogWriter.reportException(sContext, "CardDataDBHelper getMaxCount() ", e);
				} catch (Exception e1) {
				}
				maxId = 0L;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return maxId;
	}

	public void updateAdjustValue(String cardId, String adjustValue) {
		updateCardColumn(cardId, "adjust_value", adjustValue, false);
	}

	/**
	 * 卡片数量加上没有尾号的刷卡短信数量
	 */
	public long getTotalCardCount() {
		// Adds two counts: all carddata_new rows, and the card_sms rows with an empty or NULL
		// tail. For example, 3 cards and 2 tail-less rows give 5. The first cursor is closed and
		// cleared before the second query, so the finally closes only the one still open.
		long count = 0L;
		StringBuffer sql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM carddata_new");
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					count = cursor.getLong(cursor.getColumnIndex("card_count"));
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				cursor = db.rawQuery(new StringBuffer().append("SELECT COUNT(*) AS cardsms_count FROM card_sms")
						.append(" WHERE card_tail_number = '' OR ").append("card_tail_number IS NULL ").toString(), null);
				count = cursor != null && cursor.moveToFirst()
						? count + cursor.getLong(cursor.getColumnIndex("cardsms_count")) : count;
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper public long getCardCount() ", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return count;
	}

	public void updateCardBrand(String cardId, String cardBrand) {
		updateCardColumn(cardId, "card_brand", cardBrand, false);
	}

	/**
	 * Adds the type 1 cards in carddata_new to the type 1 card_sms rows whose tail is the empty
	 * string. Rows with a NULL tail are not counted here, unlike in getTotalCardCount. After an
	 * exception, whatever was read before it is returned.
	 */
	public long getVisaCardCount() {
		long smsCount = 0L;
		Cursor smsCursor = null;
		StringBuffer cardSql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM carddata_new")
				.append(" where type = 1");
		StringBuffer smsSql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM card_sms")
				.append(" where card_tail_number = '' and ").append("card_type = 1");
		long cardCount;
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cardCursor = null;
			cardCount = 0L;
			try {
				cardCursor = db.rawQuery(cardSql.toString(), null);
				smsCursor = db.rawQuery(smsSql.toString(), null);
				cardCount = cardCursor != null && cardCursor.moveToFirst()
						? cardCursor.getLong(cardCursor.getColumnIndex("card_count")) : 0L;
				if (smsCursor != null && smsCursor.moveToFirst()) {
					smsCount = smsCursor.getLong(smsCursor.getColumnIndex("card_count"));
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper public long getVisaCardCount() ", e);
			} finally {
				if (cardCursor != null) {
					cardCursor.close();
				}
				if (smsCursor != null) {
					smsCursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardCount + smsCount;
	}

	public void updateValidDate(String cardId, String validDate) {
		updateCardColumn(cardId, "valid_date", validDate, false);
	}

	/**
	 * Same as getVisaCardCount with type 2 in both queries.
	 */
	public long getDepositCardCount() {
		long smsCount = 0L;
		Cursor smsCursor = null;
		StringBuffer cardSql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM carddata_new")
				.append(" where type = 2");
		StringBuffer smsSql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM card_sms")
				.append(" where card_tail_number = '' and ").append("card_type = 2");
		long cardCount;
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cardCursor = null;
			cardCount = 0L;
			try {
				cardCursor = db.rawQuery(cardSql.toString(), null);
				smsCursor = db.rawQuery(smsSql.toString(), null);
				cardCount = cardCursor != null && cardCursor.moveToFirst()
						? cardCursor.getLong(cardCursor.getColumnIndex("card_count")) : 0L;
				if (smsCursor != null && smsCursor.moveToFirst()) {
					smsCount = smsCursor.getLong(smsCursor.getColumnIndex("card_count"));
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper public long getDepositCardCount() ", e);
			} finally {
				if (cardCursor != null) {
					cardCursor.close();
				}
				if (smsCursor != null) {
					smsCursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardCount + smsCount;
	}

	public void updateOwner(String cardId, String owner) {
		updateCardColumn(cardId, "owner", owner, true);
	}

	/**
	 * Counts type 1 cards, plus type 2 cards whose alarm_state is 0, plus tail-less type 1
	 * card_sms rows. For example, 2 type 1 cards, one type 2 card with state 0 and one with state
	 * 1, and one such card_sms row give 4.
	 */
	public long getAlarmCount() {
		long smsCount = 0L;
		Cursor smsCursor = null;
		StringBuffer cardSql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM carddata_new")
				.append(" where type = 1").append(" or (type = 2").append(" and alarm_state = 0)");
		StringBuffer smsSql = new StringBuffer().append("SELECT COUNT(*) AS card_count FROM card_sms")
				.append(" where card_tail_number = '' and ").append("card_type = 1");
		long cardCount;
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cardCursor = null;
			cardCount = 0L;
			try {
				cardCursor = db.rawQuery(cardSql.toString(), null);
				smsCursor = db.rawQuery(smsSql.toString(), null);
				cardCount = cardCursor != null && cardCursor.moveToFirst()
						? cardCursor.getLong(cardCursor.getColumnIndex("card_count")) : 0L;
				if (smsCursor != null && smsCursor.moveToFirst()) {
					smsCount = smsCursor.getLong(smsCursor.getColumnIndex("card_count"));
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper public long getAlarmCount() ", e);
			} finally {
				if (cardCursor != null) {
					cardCursor.close();
				}
				if (smsCursor != null) {
					smsCursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return cardCount + smsCount;
	}

	public void updateRingTime(String cardId, String ringTime) {
		updateCardColumn(cardId, "ring_time", ringTime, false);
	}

	/**
	 * 创建时间与最后修改时间不同的卡片，以最后修改时间为创建时间
	 */
	public void modifyCreateTime() {
		// A card whose create_time differs from its last_modify_time gets createTime set to
		// lastModifyTime on the bean. It is then collected for updateTimeBatch, which is given the
		// open database.
		Cursor cursor = null;
		synchronized (lock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				cursor = db.rawQuery("select * from carddata_new", null);
				LinkedList<CardBean> list = new LinkedList<CardBean>();
				while (cursor != null && cursor.moveToNext()) {
					CardBean card = new CardBean();
					readCardBean(cursor, card);
					if (card.getCreateTime() != card.getLastModityTime()) {
						card.setCreateTime(card.getLastModityTime());
						list.add(card);
					}
				}
				if (list.size() > 0) {
					updateTimeBatch(db, list);
				}
			} catch (Exception e) {
				LogWriter.reportException(sContext, "CardDataDBHelper modifyCreateTime() ", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	public void updateAheadRingDays(String cardId, String aheadRingDays) {
		updateCardColumn(cardId, "ahead_ring_days", aheadRingDays, false);
	}

	/**
	 * 按尾号分组获取信用卡，以及同尾号的信用卡刷卡短信
	 */
	public Map<String, List<CardBean>> getCreditCardGroups() {
		// Groups the type 1 cards by tail, then appends to each group every type 1 card_sms row
		// with the same tail. The card_sms match is on tail and type only, with no bank check, so
		// card_sms rows of any bank join a group that shares their tail.
		Map<String, List<CardBean>> map;
		synchronized (lock) {
			StringBuffer sql = new StringBuffer().append("SELECT * FROM carddata_new").append(" WHERE type = 1");
			SQLiteDatabase db = getWritableDatabase();
			map = new HashMap<String, List<CardBean>>();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql.toString(), null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						CardBean card = new CardBean();
						readCardBean(cursor, card);
						List<CardBean> list = map.get(card.getNote());
						if (list == null) {
							list = new ArrayList<CardBean>(3);
							map.put(card.getNote(), list);
						}
						list.add(card);
						// Cards are grouped by tail. When two flag-1 cards share a tail, both are
						// in the same group.
					}
					cursor.close();
					cursor = null;
				}
				for (String tail : map.keySet()) {
					StringBuffer smsSql = new StringBuffer();
					smsSql.append("SELECT * FROM card_sms");
					smsSql.append(" WHERE card_tail_number");
					smsSql.append(" = ").append(quote(tail)).append(" AND ");
					cursor = db.rawQuery(smsSql.append("card_type = 1").toString(), null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							CardBean sms = new CardBean();
							readCardSmsBean(cursor, sms);
							map.get(tail).add(sms);
						}
						cursor.close();
						cursor = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return map;
	}

	public void updateRing(String cardId, String ring) {
		updateCardColumn(cardId, "ring", ring, false);
	}

	/**
	 * Marks the migration as done before creating the tables, so a new file never runs the
	 * carddata migration in onUpgrade. The defaults here differ from those of the carddata_new
	 * that onUpgrade creates: card_limit '0', bill and repay days 0, an empty ring and card_brand
	 * 0. Rows inserted through cardValues set every column, so these defaults only apply to
	 * inserts that leave a column out.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		markUpgraded();
		db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("carddata_new(")
				.append("id INTEGER PRIMARY KEY, ").append("bank_name TEXT NOT NULL, ")
				.append("bank_id TEXT NOT NULL, ").append("number TEXT DEFAULT '', ")
				.append("type INTEGER NOT NULL DEFAULT 1, ").append("card_limit TEXT NOT NULL DEFAULT '0', ")
				.append("card_bg TEXT NOT NULL, ").append("create_time TEXT NOT NULL, ")
				.append("last_modify_time TEXT NOT NULL, ").append("valid_date TEXT DEFAULT '', ")
				.append("owner TEXT DEFAULT '', ").append("card_from TEXT NOT NULL, ").append("kind TEXT DEFAULT '', ")
				.append("card_signature TEXT NOT NULL, ").append("guid TEXT NOT NULL DEFAULT '', ")
				.append("card_confirm INTEGER NOT NULL DEFAULT 0, ").append("template INTEGER, ")
				.append("card_tail_number TEXT DEFAULT '', ").append("bill_date INTEGER DEFAULT 0, ")
				.append("repay_date INTEGER NOT NULL DEFAULT 0, ").append("adjust_value REAL NOT NULL DEFAULT 0, ")
				.append("deputy_card_flag INTEGER DEFAULT -1, ").append("ring TEXT NOT NULL DEFAULT '', ")
				.append("ring_time TEXT NOT NULL DEFAULT '10:00', ")
				.append("ahead_ring_days INTEGER NOT NULL DEFAULT 2, ")
				.append("alarm_state INTEGER NOT NULL DEFAULT 0, ").append("card_brand TEXT NOT NULL DEFAULT 0")
				.append(")").toString());
		createCardSmsTable(db);
		createIndexes(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Runs the carddata migration only while is_4_upgrade is unset. Once the migration finishes,
	 * markUpgraded sets it, so later upgrades run only the parent's onUpgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		StringBuffer logText = new StringBuffer();
		logText.append("oldVersion: ").append(oldVersion);
		logText.append(", newVersion: ").append(newVersion).append("   ");
		if (!PreferencesManager.getBoolean("is_4_upgrade", false)) {
			String la = logText.toString();
			// Adds the columns that the copy below reads from carddata. Each ALTER is quiet
			// because the column may already exist.
			executeSqlQuietly(db, new StringBuffer().append("ALTER TABLE carddata").append(" ADD template INTEGER").toString(), la);
			executeSqlQuietly(db, new StringBuffer().append("ALTER TABLE carddata").append(" ADD confrim INTEGER").toString(), la);
			executeSqlQuietly(db, new StringBuffer().append("ALTER TABLE carddata").append(" ADD luid INTEGER").toString(), la);
			// Plain CREATE TABLE without IF NOT EXISTS: if carddata_new already exists this
			// throws, and the rest of the migration, markUpgraded included, does not run.
			db.execSQL(new StringBuffer("CREATE TABLE ").append("carddata_new(")
					.append("id INTEGER PRIMARY KEY, ").append("bank_name TEXT NOT NULL, ")
					.append("bank_id TEXT NOT NULL, ").append("number TEXT DEFAULT '', ")
					.append("type INTEGER NOT NULL DEFAULT 1, ").append("card_limit TEXT NOT NULL DEFAULT '30000.00', ")
					.append("card_bg TEXT NOT NULL, ").append("create_time TEXT NOT NULL, ")
					.append("last_modify_time TEXT NOT NULL, ").append("valid_date TEXT DEFAULT '', ")
					.append("owner TEXT DEFAULT '', ").append("card_from TEXT NOT NULL, ")
					.append("kind TEXT DEFAULT '', ").append("card_signature TEXT NOT NULL, ")
					.append("guid TEXT NOT NULL DEFAULT '', ").append("card_confirm INTEGER NOT NULL DEFAULT 0, ")
					.append("template INTEGER, ").append("card_tail_number TEXT DEFAULT '', ")
					.append("bill_date INTEGER DEFAULT 1, ").append("repay_date INTEGER NOT NULL DEFAULT 20, ")
					.append("adjust_value DOUBLE NOT NULL DEFAULT 0, ").append("deputy_card_flag INTEGER DEFAULT -1, ")
					.append("ring TEXT NOT NULL DEFAULT 'content://settings/system/ringtone', ")
					.append("ring_time TEXT NOT NULL DEFAULT '10:00', ")
					.append("ahead_ring_days INTEGER NOT NULL DEFAULT 2, ")
					.append("alarm_state INTEGER NOT NULL DEFAULT 0, ")
					.append("card_brand TEXT NOT NULL DEFAULT '银联'").append(")").toString());
			createCardSmsTable(db);
			// Must run before the DELETE below, because it reads the sub-card rows that the DELETE
			// removes.
			migrateCardSmsMaster(db);
			// 删除副卡及分类为32的旧数据
			synchronized (lock) {
				// Sub cards and rows of category 32 leave carddata before the copy, so they never
				// reach carddata_new. An error here is reported and the migration continues.
				try {
					db.execSQL(new StringBuffer().append("DELETE FROM carddata")
							.append(" WHERE master_id is not null and ").append("master_id <> ''").toString());
					db.delete("carddata", "category = ? ", new String[] { "32" });
				} catch (Exception e) {
					LogWriter.reportException(sContext, "CardDataDBHelperprivate void deleteMasterDatas(SQLiteDatabase db)", e);
				}
			}
			// Copies the remaining carddata rows, taking luid into card_signature, color into
			// card_bg and confrim into card_confirm. Columns not listed get the defaults of the
			// CREATE above, such as bill day 1 and repay day 20, until refreshCardNewAlarms
			// overwrites them.
			db.execSQL(new StringBuffer("INSERT INTO ").append("carddata_new(")
					.append("id, ").append("bank_name, ").append("bank_id, ")
					.append("number, ").append("type, ").append("card_limit, ")
					.append("create_time, ").append("last_modify_time, ")
					.append("owner, ").append("card_from, ").append("kind, ")
					.append("card_signature, ").append("card_bg, ")
					.append("card_confirm, ").append("template) ")
					.append("SELECT ").append("id, ").append("bank_name, ")
					.append("bank_id, ").append("number, ").append("type, ")
					.append("card_limit, ").append("create_time, ")
					.append("last_modify_time, ").append("owner, ")
					.append("card_from, ").append("kind, ").append("luid, ")
					.append("color, ").append("confrim, ").append("template")
					.append(" FROM carddata").toString());
			// Needs the copied rows and the old alarm data, so it runs before carddata is dropped.
			refreshCardNewAlarms(db);
			// 删除carddata表格
			db.execSQL(new StringBuffer("DROP TABLE ").append("carddata").toString());
			createIndexes(db);
			// Runs after refreshCardNewAlarms has set each card's tail from its number, so only
			// cards still without a tail move to card_sms.
			migrateCardNewRows(db);
			markUpgraded();
		}
	}
}
