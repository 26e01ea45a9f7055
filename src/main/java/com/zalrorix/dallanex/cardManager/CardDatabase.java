package com.zalrorix.dallanex.cardManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.cardManager.model.CardItem;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The card table of the card data test screen (CardDataTestActivity); the card manager reads the app's cards.
 */
public class CardDatabase extends SQLiteOpenHelper {

	private static CardDatabase instance;
	private final Context context;

	private CardDatabase(Context context) {
		super(context, "card_manager.db", null, 1);
		this.context = context;
	}

	/** One helper per application context. */
	public static synchronized CardDatabase getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new CardDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE card (id INTEGER PRIMARY KEY, holder_name TEXT, card_no TEXT, service_number TEXT,"
				+ " state INTEGER, card_kind INTEGER, flag INTEGER, create_time INTEGER, update_time INTEGER,"
				+ " icon BLOB, remark TEXT, bank_code TEXT, balance INTEGER, bank_id TEXT, bank_name TEXT, type INTEGER,"
				+ " category TEXT, color TEXT, card_limit TEXT, owner TEXT, noticed INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static ContentValues values(CardInfo card) {
		ContentValues v = new ContentValues();
		v.put("holder_name", card.getHolderName());
		v.put("card_no", card.getCardNo());
		v.put("service_number", card.getServiceNumber());
		v.put("state", card.getState());
		v.put("card_kind", card.getCardKind());
		v.put("flag", card.getFlag());
		v.put("create_time", card.getCreateTime());
		v.put("update_time", card.getUpdateTime());
		v.put("icon", card.getIcon());
		v.put("remark", card.getRemark());
		v.put("bank_code", card.getBankCode());
		v.put("balance", card.getBalance());
		v.put("bank_id", card.getBankId());
		v.put("bank_name", card.getBankName());
		v.put("type", card.getType());
		v.put("category", card.getCategory());
		v.put("color", card.getColor());
		v.put("card_limit", card.getLimit());
		v.put("owner", card.getOwner());
		v.put("noticed", card.isNoticed() ? 1 : 0);
		return v;
	}

	/** Inserts the card under its own id when keepId is set or the card has one (the card test screen adds cards
	 * with fixed ids and then updates them), else under a new one; returns the row id or -1. */
	public long addCard(CardInfo card, boolean keepId) {
		ContentValues v = values(card);
		if (keepId || card.getId() > 0) {
			v.put("id", card.getId());
		}
		return getWritableDatabase().insert("card", null, v);
	}

	public int deleteCard(long id) {
		return getWritableDatabase().delete("card", "id = ?", new String[]{String.valueOf(id)});
	}

	public int updateCard(CardInfo card) {
		return getWritableDatabase().update("card", values(card), "id = ?", new String[]{String.valueOf(card.getId())});
	}

	/** Cards with the given id (all when it is negative) whose number holds the filter's keyword. */
	public LinkedList<CardItem> queryCards(long id, CardFilter filter) {
		StringBuilder where = new StringBuilder("1 = 1");
		ArrayList<String> args = new ArrayList<String>();
		if (filter != null && filter.getKeyword() != null && filter.getKeyword().length() > 0) {
			where.append(" AND card_no LIKE ?");
			args.add("%" + filter.getKeyword() + "%");
		}
		return select(id, where, args);
	}

	/** Cards with the given id (all when it is negative) that pass the query's conditions. */
	public LinkedList<CardItem> queryCards(long id, CardQuery query) {
		StringBuilder where = new StringBuilder("1 = 1");
		ArrayList<String> args = new ArrayList<String>();
		if (query != null) {
			if (query.getBankCode() != null) {
				where.append(" AND bank_code = ?");
				args.add(query.getBankCode());
			}
			if (query.getBankId() != null) {
				where.append(" AND bank_id = ?");
				args.add(query.getBankId());
			}
			if (query.getFlags() != 0) {
				where.append(" AND (flag & ?) != 0");
				args.add(String.valueOf(query.getFlags()));
			}
			if (query.getTypeMask() != 0) {
				where.append(" AND (card_kind & ?) != 0");
				args.add(String.valueOf(query.getTypeMask()));
			}
			if (query.getState() != 0) {
				where.append(" AND (state & ?) != 0");
				args.add(String.valueOf(query.getState()));
			}
		}
		return select(id, where, args);
	}

	private LinkedList<CardItem> select(long id, StringBuilder where, ArrayList<String> args) {
		if (id >= 0) {
			where.append(" AND id = ?");
			args.add(String.valueOf(id));
		}
		LinkedList<CardItem> list = new LinkedList<CardItem>();
		Cursor c = getReadableDatabase().query("card", null, where.toString(), args.toArray(new String[0]), null, null, "id");
		try {
			while (c.moveToNext()) {
				CardItem item = new CardItem();
				item.setId(c.getLong(c.getColumnIndexOrThrow("id")));
				item.setHolderName(c.getString(c.getColumnIndexOrThrow("holder_name")));
				item.setCardNo(c.getString(c.getColumnIndexOrThrow("card_no")));
				item.setServiceNumber(c.getString(c.getColumnIndexOrThrow("service_number")));
				item.setState(c.getInt(c.getColumnIndexOrThrow("state")));
				item.setCardKind(c.getInt(c.getColumnIndexOrThrow("card_kind")));
				item.setFlag(c.getInt(c.getColumnIndexOrThrow("flag")));
				item.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
				item.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("update_time")));
				item.setIcon(c.getBlob(c.getColumnIndexOrThrow("icon")));
				item.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
				item.setBankCode(c.getString(c.getColumnIndexOrThrow("bank_code")));
				item.setBalance(c.getLong(c.getColumnIndexOrThrow("balance")));
				item.setBankId(c.getString(c.getColumnIndexOrThrow("bank_id")));
				item.setBankName(c.getString(c.getColumnIndexOrThrow("bank_name")));
				item.setType(c.getInt(c.getColumnIndexOrThrow("type")));
				item.setCategory(c.getString(c.getColumnIndexOrThrow("category")));
				item.setColor(c.getString(c.getColumnIndexOrThrow("color")));
				item.setLimit(c.getString(c.getColumnIndexOrThrow("card_limit")));
				item.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
				item.setNoticed(c.getInt(c.getColumnIndexOrThrow("noticed")) != 0);
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
