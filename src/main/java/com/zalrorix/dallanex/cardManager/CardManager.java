package com.zalrorix.dallanex.cardManager;

import android.database.Cursor;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clock.AlarmContract;
import com.zalrorix.dallanex.data.model.command.CallCommandInfo;
import com.zalrorix.dallanex.data.model.command.ServiceCommandInfo;
import com.zalrorix.dallanex.data.model.command.SmsCommandInfo;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.cardManager.model.CardItem;

import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedList;

/**
 * The card manager: the app's cards (the one card store, CardDao) seen as CardInfo, looked up by
 * CardQuery.
 */
public final class CardManager {

	public static final String ACTION_CARDS_CHANGED = "com.zalrorix.dallanex.cardManager.cards_changed";
	public static final String ACTION_CARDS_SCANNED = "com.zalrorix.dallanex.cardManager.cards_scanned";
	public static final String CARD_UPDATE_ACTION = "com.zalrorix.dallanex.cardManager.card_update";

	private static final CardManager instance = new CardManager();

	private CardManager() {
	}

	public static CardManager getInstance() {
		init();
		return instance;
	}

	/** Opens the app's card store. */
	public static void init() {
		CardDao.getInstance();
	}

	/** The card's fields written onto the store's card. */
	private static CardBean toBean(CardInfo card, CardBean bean) {
		String number = card.getCardNo() == null ? "" : card.getCardNo();
		bean.setHolderName(card.getBankName());
		bean.setCardNumber(card.getBankId());
		bean.setIssuer(number);
		bean.setNote(number.length() > 4 ? number.substring(number.length() - 4) : number);
		bean.setFlag(card.getType());
		bean.setOwner(card.getOwner());
		bean.setCreditLimit(card.getLimit());
		bean.setCardBg(card.getColor());
		bean.setCardKind(card.getCategory());
		return bean;
	}

	/** A stored card as the card manager lists it: an added card of its type. */
	private static CardItem toItem(CardBean bean) {
		CardItem item = new CardItem();
		item.setId(bean.getUserId());
		item.setBankId(bean.getCardNumber());
		item.setBankCode(bean.getCardNumber());
		item.setBankName(bean.getHolderName());
		item.setCardNo(StringUtil.isNotEmpty(bean.getIssuer()) ? bean.getIssuer() : bean.getNote());
		item.setType(bean.getFlag());
		item.setFlag(bean.getFrom());
		item.setOwner(bean.getOwner());
		item.setLimit(bean.getCreditLimit());
		item.setColor(bean.getCardBg());
		item.setCategory(bean.getCardKind());
		item.setAdded(true);
		return item;
	}

	/** Stores a new card and gives it its id; returns that id, or -1. */
	public static long insert(CardInfo card) {
		long id = CardDao.saveCard(toBean(card, new CardBean()));
		if (id != -1L) {
			card.setId(id);
		}
		return id;
	}

	/** Returns the card's id when it was stored, else -1. */
	public static long update(CardInfo card) {
		CardBean bean = CardDao.getCard(String.valueOf(card.getId()));
		return bean == null ? -1L : CardDao.insertOrUpdate(toBean(card, bean));
	}

	public static int delete(long id) {
		CardBean bean = CardDao.getCard(String.valueOf(id));
		if (bean == null) {
			return 0;
		}
		CardDao.deleteCard(bean);
		return 1;
	}

	/** Cards with the given id (all when it is negative) that pass the query's conditions. */
	public static LinkedList<CardItem> queryCards(long id, CardQuery query) {
		LinkedList<CardItem> list = new LinkedList<CardItem>();
		for (CardBean bean : CardDao.getCards()) {
			CardItem item = toItem(bean);
			if ((id < 0 || item.getId() == id) && (query == null
					|| (query.getBankCode() == null || query.getBankCode().equals(item.getBankCode()))
					&& (query.getBankId() == null || query.getBankId().equals(item.getBankId()))
					&& (query.getFlags() == 0 || (item.getFlag() & query.getFlags()) != 0)
					&& (query.getTypeMask() == 0 || (item.getCardKind() & query.getTypeMask()) != 0)
					&& (query.getState() == 0 || (item.getState() & query.getState()) != 0))) {
				list.add(item);
			}
		}
		return list;
	}

	public static LinkedList<CardItem> getCards(long id, CardQuery query) {
		return queryCards(id, query);
	}

	public static LinkedList<? extends CardInfo> query(int id, CardQuery query) {
		return queryCards(id, query);
	}

	/** The first card the query finds, or null. */
	public static CardItem findCard(CardQuery query) {
		LinkedList<CardItem> cards = queryCards(-1L, query);
		return cards.isEmpty() ? null : cards.getFirst();
	}

	/** The number with all but its first and last four digits hidden. */
	public static String encrypt(String number) {
		if (number == null || number.length() <= 8) {
			return number;
		}
		StringBuilder masked = new StringBuilder(number.substring(0, 4));
		for (int i = 4; i < number.length() - 4; i++) {
			masked.append('*');
		}
		return masked.append(number.substring(number.length() - 4)).toString();
	}

	/** Numbers are stored in the clear, so this hands back the number as given. */
	public static String decrypt(String number) {
		return number;
	}

	public static String maskCardNum(String number) {
		return encrypt(number);
	}

	public static String maskCardNumber(String number) {
		return encrypt(number);
	}

	public static String formatCardNumber(String number) {
		return org.zalrorix.framework.util.StringUtil.groupByFour(number);
	}

	public static String formatCardNum(String number) {
		return formatCardNumber(number);
	}

	/** The card with this id, or null. */
	public static CardInfo getCard(long id) {
		LinkedList<CardItem> cards = queryCards(id, null);
		return cards.isEmpty() ? null : cards.getFirst();
	}

	/** Ids of the alarms set for the card, by the card id they carry as their card signature. */
	public static long[] getAlarmIds(long cardId) {
		Cursor c = DallaNexApplication.getAppContext().getContentResolver().query(AlarmContract.CONTENT_URI,
				new String[]{"_id"}, "cardsig = ?", new String[]{String.valueOf(cardId)}, null);
		if (c == null) {
			return new long[0];
		}
		try {
			long[] ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
			return ids;
		} finally {
			c.close();
		}
	}

	private static String text(int resId) {
		return DallaNexApplication.getAppContext().getString(resId);
	}

	/**
	 * A bank's SMS commands by slot (0 to 4). The bank data holds no SMS commands, so only the
	 * last slot, "more", is filled.
	 */
	public static SmsCommandInfo[] getSmsCommands(String bankId, int cardType) {
		SmsCommandInfo[] commands = new SmsCommandInfo[5];
		commands[4] = new SmsCommandInfo();
		commands[4].setTitle(text(R.string.cardsold_cmd_more));
		return commands;
	}

	/** A bank's phone commands by slot; as with SMS, only "more" is filled. */
	public static CallCommandInfo[] getCallCommands(String bankId, int cardType) {
		CallCommandInfo[] commands = new CallCommandInfo[5];
		commands[4] = new CallCommandInfo();
		commands[4].setTitle(text(R.string.cardsold_cmd_more));
		return commands;
	}

	/** A bank's business entries by slot: outlets and offers in the first two. */
	public static ServiceCommandInfo[] getBusinessCommands(String bankId, int cardType) {
		ServiceCommandInfo[] commands = new ServiceCommandInfo[5];
		commands[0] = new ServiceCommandInfo();
		commands[0].setTitle(text(R.string.cmd_business_net_point));
		commands[1] = new ServiceCommandInfo();
		commands[1].setTitle(text(R.string.cmd_business_discount));
		return commands;
	}

	/** A bank's web services by slot; the bank data holds none. */
	public static ServiceCommandInfo[] getServiceCommands(String bankId, int cardType) {
		return new ServiceCommandInfo[5];
	}
}
