package com.zalrorix.dallanex.myMoney;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.myMoney.model.MoneyItem;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Queries of the account records and bills that the money database (mymoney.db) keeps, by card.
 */
public final class AccountDataManager {

	public static final String ACTION_ACCOUNT_ADDED = "com.zalrorix.dallanex.myMoney.account_added";
	public static final String ACTION_ACCOUNT_DELETED = "com.zalrorix.dallanex.myMoney.account_deleted";
	public static final String ACTION_ACCOUNT_UPDATED = "com.zalrorix.dallanex.myMoney.account_updated";
	public static final String ACTION_SIGN_CHANGED = "com.zalrorix.dallanex.myMoney.sign_changed";
	public static final String RECORD_ADD_ACTION = "com.zalrorix.dallanex.myMoney.record_add";
	public static final String RECORD_CHANGE_ACTION = "com.zalrorix.dallanex.myMoney.record_change";
	public static final String RECORD_DELETE_ACTION = "com.zalrorix.dallanex.myMoney.record_delete";
	public static final String RECORD_UPDATE_ACTION = "com.zalrorix.dallanex.myMoney.record_update";

	private static final AccountDataManager instance = new AccountDataManager();
	private static MyMoneyDBHelper helper;
	private static ArrayList queries;

	private AccountDataManager() {
	}

	public static AccountDataManager getInstance() {
		init();
		return instance;
	}

	/** Opens the money database through the app's money manager, so both see the same records. */
	public static synchronized void init() {
		helper = MyMoneyDbManager.getInstance(DallaNexApplication.getAppContext()).getHelper();
	}

	private static SQLiteDatabase db() {
		init();
		return helper.getReadableDatabase();
	}

	private static String where(String bankId, int cardType, String cardNum, ArrayList<String> args) {
		StringBuilder sb = new StringBuilder("1 = 1");
		if (bankId != null) {
			sb.append(" AND bank_id = ?");
			args.add(bankId);
		}
		if (cardType == 1 || cardType == 2) {
			sb.append(" AND card_type = ?");
			args.add(String.valueOf(cardType));
		}
		if (cardNum != null && cardNum.length() > 0) {
			String tail = cardNum.trim();
			sb.append(" AND card_number LIKE ?");
			args.add("%" + (tail.length() > 4 ? tail.substring(tail.length() - 4) : tail));
		}
		return sb.toString();
	}

	private static String limit(long limit) {
		return limit > 0 ? String.valueOf(limit) : null;
	}

	private static LinkedList<MoneyRecord> records(String where, ArrayList<String> args, long limit) {
		LinkedList<MoneyRecord> list = new LinkedList<MoneyRecord>();
		Cursor c = db().query("record", null, where, args.toArray(new String[0]), null, null,
				"record_date DESC, record_time DESC, id DESC", limit(limit));
		try {
			while (c.moveToNext()) {
				MoneyRecord r = new MoneyRecord();
				r.setId(c.getLong(c.getColumnIndexOrThrow("id")));
				r.setBankId(c.getString(c.getColumnIndexOrThrow("bank_id")));
				r.setCardType(c.getInt(c.getColumnIndexOrThrow("card_type")));
				r.setCardNum(c.getString(c.getColumnIndexOrThrow("card_number")));
				r.setMoney(c.getString(c.getColumnIndexOrThrow("money")));
				r.setCurrency(c.getString(c.getColumnIndexOrThrow("currency")));
				r.setTransactionType(c.getString(c.getColumnIndexOrThrow("transaction_type")));
				r.setDate(c.getString(c.getColumnIndexOrThrow("record_date")));
				r.setClock(c.getString(c.getColumnIndexOrThrow("record_time")));
				r.setReadState(c.getString(c.getColumnIndexOrThrow("read_state")));
				list.add(r);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The card's records, newest first, at most limit of them when limit is positive. */
	public static LinkedList queryRecords(long limit, AccountFilter filter) {
		ArrayList<String> args = new ArrayList<String>();
		String where = where(filter.getBankId(), filter.getCardType(), filter.getCardNum(), args);
		String state = filter.getLoanType();
		if (state != null && !state.equals("allstate")) {
			where += " AND read_state = ?";
			args.add(state);
		}
		return records(where, args, limit);
	}

	public static int countMessages(AccountFilter filter) {
		return queryRecords(-1L, filter).size();
	}

	/** The card's bills, newest first. */
	public static LinkedList queryItems(long limit, MoneyFilter filter) {
		ArrayList<String> args = new ArrayList<String>();
		String where = where(filter.getBankId(), filter.getCardType(), filter.getCardNum(), args);
		LinkedList<MoneyItem> list = new LinkedList<MoneyItem>();
		Cursor c = db().query("bill", new String[]{"id", "bill_date", "money"}, where,
				args.toArray(new String[0]), null, null, "bill_date DESC", limit(limit));
		try {
			while (c.moveToNext()) {
				MoneyItem item = new MoneyItem();
				item.setId(c.getLong(0));
				item.setBillDate(c.getString(1));
				item.setMoney(c.getString(2));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The months ("yyyy-MM") in which the card has records, newest first. */
	public static LinkedList queryMonths(MoneyFilter filter) {
		ArrayList<String> args = new ArrayList<String>();
		String where = where(filter.getBankId(), filter.getCardType(), filter.getCardNum(), args);
		LinkedList<String> months = new LinkedList<String>();
		Cursor c = db().rawQuery("SELECT DISTINCT substr(record_date, 1, 7) AS m FROM record WHERE " + where
				+ " ORDER BY m DESC", args.toArray(new String[0]));
		try {
			while (c.moveToNext()) {
				months.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return months;
	}

	/** The card's records of the filter's month, newest first. */
	public static LinkedList queryMonthRecords(long limit, MoneyFilter filter) {
		ArrayList<String> args = new ArrayList<String>();
		String where = where(filter.getBankId(), filter.getCardType(), filter.getCardNum(), args);
		if (filter.getDate() != null) {
			where += " AND record_date LIKE ?";
			args.add(filter.getDate() + "%");
		}
		return records(where, args, limit);
	}

	/** Keeps the card's latest currency totals. */
	public static void updateQueries(ArrayList list) {
		queries = list;
	}
}
