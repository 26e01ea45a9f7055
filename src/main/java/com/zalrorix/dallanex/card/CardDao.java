/*
 * Static facade that hands card, bill-period and repayment-reminder work to CardDBManager, and SMS
 * number text to SmsHelper; most methods forward a single call, and many are plain aliases of
 * others. getInstance fetches each helper singleton once from the shared appContext and seeds the
 * card id counter. So setContext, or init(Context), followed by getInstance or one of its aliases
 * must run before the forwarding methods, which otherwise reach a null cardDBManager. generateId
 * hands out ids from that counter and saves each one in the "data_sync" preferences. The class
 * also builds fixed demo cards, bill periods and record summaries, and sends plain action
 * broadcasts.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.CardRestLimitPrefs;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.database2.BankLogoHelper;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p> Title: CardDao </p>
 * <p> Description: 数据库操作接口 </p>
 */
public final class CardDao extends ContextHolder{
	/** The instance. */
	private static CardDao instance = new CardDao();
	
	/** The card dao helper. */
	private static CardDBManager cardDBManager = null;
	
	/** The card cache helper. */
	private static CardCache cardCache = null;
	
	/** The card type cache helper. */
	private static CardTypeCache cardTypeCache = null;
	
	/** The card helper. */
	private static card cardHelper = null;
	
	/** The sms helper. */
	private static SmsHelper smsHelper = null;
	
	/** The card scanner manager. */
	private static CardScannerManager cardScannerManager = null;
	
	/**
	 * Action names for card-added and card-removed broadcasts; broadcastAction sends whatever
	 * action string it is given.
	 */
	public static String cardAddedAction = "com.zalrorix.dallanex.card.added";
	public static String cardRemovedAction = "com.zalrorix.dallanex.card.removed";
	/**
	 * Last id handed out by generateId; 0 means not yet seeded, and getInstance tries to seed it
	 * on every call while it is still 0.
	 */
	private static long maxCardId = 0;
	
	/** The initialized. */
	private AtomicBoolean initialized = new AtomicBoolean(false);
	
	/**
	 * Instantiates a new card manager dao impl.
	 */
	private CardDao() {
	}
	
	/**
	 * Gets the card manager dao impl.
	 *
	 * @return the card manager dao impl
	 */
	public static CardDao getInstance() {
		// Each helper is fetched only while its field is null, so later calls keep the helpers
		// from the first call, along with the context that was current then.
		if(cardDBManager == null){
			cardDBManager = CardDBManager.getInstance(appContext);
		}
		if(cardCache == null){
			// CardCache.getInstance sets the inherited appContext to its application context, so
			// the helpers fetched after this and later uses such as broadcastAction get that
			// context.
			cardCache = CardCache.getInstance(appContext);
		}
		if(cardTypeCache == null){
			cardTypeCache = CardTypeCache.getInstance(appContext);
		}
		if(cardHelper == null){
			cardHelper = card.getInstance(appContext);
		}
		if(smsHelper == null){
			smsHelper = SmsHelper.getInstance(appContext);
		}
		if(cardScannerManager == null){
			cardScannerManager = CardScannerManager.getInstance(appContext);
		}
		// A stored counter wins and the database count is only a fallback. Example: nothing is
		// stored and 7 cards are on record, so the counter becomes 7 and the next generateId
		// returns 8. With nothing stored and no cards, the counter stays 0 and this block runs
		// again next time.
		if(maxCardId==0){
			// The same preference file and key that generateId writes.
			maxCardId = appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE).getLong("key_card_max_id", 0l);
			if(maxCardId==0){//第一次，需要从数据库中获取
				maxCardId = cardDBManager.getTotalCardCount();
			}
		}
		return instance;
	}

	public static List<RepayReminder> getRepayReminders(int cardType, String bankId, String cardTailNum) {
		// Reminders for one card, matched on card type, bank id and tail number.
		return cardDBManager.getCardSmsByTailNum(cardType,bankId,cardTailNum);
	}

	public static List<CardBean> queryCards(long id,CardFilter filter, boolean isFull) {
		// Reads one page starting at id, narrowed by the filter; isFull is passed on unchanged.
		List<CardBean> allCardBeans = cardDBManager.getCardPage(id,filter,isFull);
		// The bank logo database is opened for the loop and closed after it; the result of
		// getBankNo is not kept, and the same list object comes back.
		BankLogoHelper logoHelper = new BankLogoHelper(appContext);
		logoHelper.getReadableDatabase();
		for (int i = 0; i < allCardBeans.size(); i++) {
			CardBean bean = allCardBeans.get(i);
			bean.getBankNo();
		}
		logoHelper.close();
		
		return allCardBeans;
	}

	public static void updateCardFrom(long id) {
		cardDBManager.updateCardFrom(id);
	}

	public static long countCards(CardFilter filter) {
		return cardDBManager.getCardCount(filter);
	}

	public static CardBean createSampleCard(int q) {
		CardBean bean = new CardBean();
		// q of -1 or -2 picks one of the two fixed demo cards; any other value returns an empty
		// CardBean.
		if(q==-1) {
			bean.setUserId(-1L);
			bean.setFrom(2048);
			bean.setFlag(1);
			bean.setHolderName("招商银行");
			bean.setCardNumber("4217");
			bean.setIssuer("6666666666666666");
			bean.setUserConfirm(1);
			bean.setCardBg("blue");
			bean.setRepayState(0);
			bean.resetMCardReal();
			// Two-digit month from AppState.selectedIndex: 7 gives "07", 12 gives "12".
			bean.setBillDateMonth(AppState.selectedIndex>=10?(""+AppState.selectedIndex):("0"+AppState.selectedIndex));
			bean.setOwner("大宝儿");
			bean.setCardTail("6666");
			bean.setFreeDutyDays(45);
			bean.setCardKind("金卡");
			bean.setCardBrand("银联");
			bean.setLocalMonthRepayMoney("8888.88");
			// The deadline moves with the tab: a tabIndex of 2 gives 18.
			bean.setRepayDeadLine(20-AppState.tabIndex);
			bean.setRestMoney(88888.88);
			bean.setLowRepayMoney("888.88");//设置最低还款
			bean.setNextTermMoney(8888.88);
			bean.setValidDate("10/16");
			bean.setRingTime("10:00");
			bean.setAlarmOffset("-1");
			bean.setRepayDate(20);
		} else if(q==-2){
			bean.setUserId(-2L);
			bean.setFrom(2048);
			bean.setFlag(2);
			bean.setCardBg("orange");
			bean.setHolderName("工商银行");
			bean.setCardNumber("4233");
			bean.setCardTail("8888");
			bean.setIssuer("8888888888888888");
			bean.setUserConfirm(1);
			bean.resetMCardReal();
			bean.setBillDateMonth(AppState.selectedIndex>=10?(""+AppState.selectedIndex):("0"+AppState.selectedIndex));
			bean.setOwner("小宝儿");
			bean.setLocalMonthOutcome(8888.88);
			bean.setLocalMonthIncome(88888.88);
			bean.setAdjustValue(-8888.88);
			bean.setTotalOutcome(8888.88);
			bean.setTotalIncome(88888.88);
			bean.setCardKind("金卡");
			bean.setCardBrand("银联");
			bean.setAlarmOffset("-1");
			bean.setRingTime("10:00");
			bean.setRepayDate(20);
		}
		return bean;
	}

	public static CardBean loadCard(String cardId) {
		// Lookup by card id; findCardById, getCard, getCardById, queryById and queryCard all come
		// through here.
		return cardDBManager.getCardById(cardId);
	}

	public static RepayReminder findReminder(String bankId,String cardSig) {
		return cardDBManager.getCardSms(bankId,cardSig);
	}

	/**
	 * Synchronized on the single instance, so calls made through it run one at a time. commit
	 * writes the value before returning. Example: a counter of 41 becomes 42, 42 is stored under
	 * key_card_max_id, and 42 is returned.
	 */
	public synchronized long generateId(){
		++ maxCardId;
		SharedPreferences.Editor editor = appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE).edit();
		editor.putLong("key_card_max_id", maxCardId);
		editor.commit();
		LogWriter.printLog(Log.INFO,"Generate_ID in", ""+maxCardId);
		return maxCardId;
	}
	public static void setContext(Context context) {
		// Stores the context as given; getInstance passes it to any helpers it has not fetched
		// yet.
		appContext = context;
	}

	public static void deleteCard(CardBean cardinfo) {
		cardDBManager.deleteCard(cardinfo);
	}

	public static void updateStatistics(CardBean bean, String currency) {
		cardDBManager.updateCardAccounts(bean,currency);
	}

	public static void updateAlarmState(String cardId, int alarmState) {
		cardDBManager.updateAlarmState(cardId,alarmState);
	}

	/** Gives the SMS card with this signature (of the given bank) the tail number, so it joins that card. */
	public static void updateCardSmsTail(String bankId, String cardSig, String tailNumber) {
		cardDBManager.updateCardSmsTail(bankId,cardSig,tailNumber);
	}

	public static void updateCard(String cardId, String billDate,
			String repayDate, String type, String limit) {
		cardDBManager.updateCard(cardId,billDate,repayDate,type,limit);
	}

	public static void syncRecords(ArrayList<RepayReminder> events,SyncRequest req) {
		cardDBManager.syncCardSms(events,req);
		
	}

	public static void beginCreateCard(boolean b) {
		// Until getInstance has fetched the scanner manager, the request is dropped without a log
		// line.
		if(cardScannerManager!=null){
			cardScannerManager.beginCreateCard(b);
		}
	}

	public static CardBean loadCardById(String cardKey) {
		// This looks the card up through getCardByCardSms, not through the id lookup that loadCard
		// uses.
		return cardDBManager.getCardByCardSms(cardKey);
		
	}

	public static CardBean findCard(String tailNumber, String bankId) {
		return cardDBManager.getCardByTailNumber(tailNumber,bankId);
	}

	public static List<CardBean> getSortedCards() {
		return cardDBManager.getSortedCards();
	}

	public static void updateCardRecord(CardBean cardinfo) {
		// Calls the static CardDBManager.recalculate, so it does not depend on getInstance having
		// set cardDBManager; saveCardRecord and backupCard end in the same call.
		CardDBManager.recalculate(cardinfo);
		
	}

	/** Keeps the card's current bill period and amounts stored before the card itself goes. */
	public static void backupCard(CardBean cardinfo) {
		updateCardRecord(cardinfo);
	}

	public static void updateCardType(String cardId, int flag) {
		cardDBManager.updateCardType(cardId,flag);
	}

	public int getDefaultFrom() {
		return 4096;
	}

	public static CardBean getCardDetail(String cardSign) {
		return cardDBManager.getCardBySign(cardSign);
	}

	public static List<CardBean> getCards() {
		return cardDBManager.getCards();
	}

	public static void ensureCardRegistered(CardBean cardinfo) {
		cardDBManager.ensureCardRegistered(cardinfo);
	}

	public static void updateBillDate(String cardId, int billDate) {
		cardDBManager.updateBillDate(cardId,billDate);
	}

	public static void updateCardKind(String cardId, String kind) {
		cardDBManager.updateKind(cardId,kind);
	}

	public static CardBean findCardBySign(String cardSign) {
		// Goes through getCardByCardSign; getCardDetail uses getCardBySign and getCardByKey uses
		// getCardByCardSig, three separate manager lookups.
		return cardDBManager.getCardByCardSign(cardSign);
	}

	public static List<CardBean> getCardList() {
		return cardDBManager.getCardList();
	}

	public static void saveCardRecord(CardBean cardinfo) {
		CardDBManager.recalculate(cardinfo);
	}

	public static void updateRepayDate(String cardId, int repayDate) {
		cardDBManager.updateRepayDate(cardId,repayDate);
	}

	public static void setCardNumber(String cardId, String number) {
		cardDBManager.updateCardNumber(cardId,number);
	}

	public static long saveCard(CardBean cardinfo) {
		// Passes false as addCard's second argument, where saveCardWithFlag passes true; the long
		// returned is addCard's result.
		return cardDBManager.addCard(cardinfo,false);
	}

	public static CardBean getCardByKey(String cardSig) {
		return cardDBManager.getCardByCardSig(cardSig);
	}

	public static List<CardBean> getCreditCards() {
		return cardDBManager.getCreditCards();
	}

	public static List<CardBean> queryCards(String bankId, int flag) {
		return cardDBManager.getCardsByType(bankId,flag);
	}

	public static void updateCardBg(String cardId, String cardBg) {
		cardDBManager.updateCardBg(cardId,cardBg);
	}

	public static long getRecordId(CardBean cardinfo) {
		return cardDBManager.findCardId(cardinfo);
	}

	public static List<RepayReminder> getRepayReminders() {
		// All reminders, unlike the overload above that filters by type, bank and tail number.
		return cardDBManager.getAllCardSms();
	}

	public static void deleteReminder(String cardId) {
		cardDBManager.deleteCardSms(cardId);
	}

	public static void updateCardDate(String cardId, String validDate) {
		cardDBManager.updateCardDate(cardId,validDate);
	}

	public static boolean hasCard(String bankId, int flag) {
		return cardDBManager.existsCard(bankId,flag);
	}
	
	public static long saveCardWithFlag(CardBean cardinfo) {
		return cardDBManager.addCard(cardinfo,true);
	}

	public static String convertForward(String smsContent) {
		// Both directions of the SMS text conversion go to SmsHelper, which must already have been
		// fetched by getInstance.
		return smsHelper.convertForward(smsContent);
	}

	public static void fillBillingPeriods() {
		cardDBManager.fillBillPeriods();
	}

	public static void updateAlarmPeriod(String cardId, String aheadRingDays) {
		cardDBManager.updateAheadRingDays(cardId,aheadRingDays);
	}

	public static String convertBack(String formatted) {
		return smsHelper.convertBack(formatted);
	}

	public static void refreshRestLimits() {
		// Copies a newer account total into each card's limit, then saves the whole list in one
		// batch write.
		List<CardBean> cardlist = cardDBManager.getCardList();
		// With no cards, the method returns before any batch write.
		if(cardlist==null || cardlist.isEmpty()) return;
		for(CardBean cardinfo:cardlist){
			AccountRecord record = MyMoneyManager.getInstance().getRecordByItem(cardinfo);
			// The record's query time must be at or after the time stored for this card key.
			// Example: a query time of 1000 against a stored 900 updates the limit; against 1200
			// the limit is left alone.
			if(record!=null && record.getQueryTime()>=CardRestLimitPrefs.getCardRestLimit(appContext, cardinfo.getCardKey())){
				cardinfo.setTotalLimit( record.getTotalAmount());
			}
		}
		getInstance();
		cardDBManager.updateCardLimitBatch(cardlist);
	}

	public static void recalculate(CardBean cardinfo) {
		// This is the same static method that updateCardRecord calls, reached here through the
		// field.
		cardDBManager.recalculate(cardinfo);
	}

	public static void setCardOwner(String cardId, String owner) {
		cardDBManager.updateOwner(cardId,owner);
	}

	public static List<CardBean> createSampleCards() {
		// The same two demo cards as createSampleCard(-1) and (-2), but with bill month "11",
		// repay deadline 20, and a second card with different amounts and a 30000 total limit; the
		// list holds exactly two entries.
		List<CardBean> cards = new ArrayList<CardBean>(2);
		CardBean bean = new CardBean();
		bean.setUserId(-1L);
		bean.setFrom(2048);
		bean.setFlag(1);
		bean.setHolderName("招商银行");
		bean.setCardNumber("4217");
		bean.setIssuer("6666666666666666");
		bean.setUserConfirm(1);
		bean.setCardBg("blue");
		bean.setRepayState(0);
		bean.resetMCardReal();
		bean.setBillDateMonth("11");
		bean.setOwner("大宝儿");
		bean.setCardTail("6666");
		bean.setFreeDutyDays(45);
		bean.setCardKind("金卡");
		bean.setCardBrand("银联");
		bean.setLocalMonthRepayMoney("8888.88");
		bean.setRepayDeadLine(20);
		bean.setRestMoney(88888.88d);
		bean.setLowRepayMoney("888.88");//设置最低还款
		bean.setNextTermMoney(8888.88d);
		bean.setValidDate("10/16");
		bean.setRingTime("10:00");
		bean.setAlarmOffset("-1");
		bean.setRepayDate(20);
		cards.add(bean);
		bean = new CardBean();
		bean.setUserId(-2L);
		bean.setFrom(2048);
		bean.setFlag(2);
		bean.setCardBg("orange");
		bean.setHolderName("工商银行");
		bean.setCardNumber("4233");
		bean.setCardTail("8888");
		bean.setIssuer("8888888888888888");
		bean.setUserConfirm(1);
		bean.resetMCardReal();
		bean.setBillDateMonth("11");
		bean.setOwner("小宝儿");
		bean.setLocalMonthOutcome(5000);
		bean.setLocalMonthIncome(10000);
		bean.setAdjustValue(0);
		bean.setTotalOutcome(30000);
		bean.setTotalIncome(60000);
		bean.setTotalLimit("30000");
		bean.setCardKind("金卡");
		bean.setCardBrand("银联");
		bean.setAlarmOffset("-1");
		bean.setRingTime("10:00");
		bean.setRepayDate(20);
		cards.add(bean);
		return cards;
	}

	public static void setCardLimit(String cardId, String cardLimit) {
		cardDBManager.updateCardLimit(cardId,cardLimit);
		
	}

	public static void broadcastAction(String action) {
		// Builds an intent with only the action set and sends it through appContext, so a context
		// must be set first.
		Intent intent = new Intent();
		intent.setAction(action);
		appContext.sendBroadcast(intent);
	}

	public static List<BillPeriod> createBillPeriods() {
		// Six demo periods, newest first; each holds a bill record followed by an income and a
		// spending record.
		List<BillPeriod> periods = new ArrayList<BillPeriod>();
		for(int i=0;i<6;i++){
			BillPeriod period = new BillPeriod();
			// With i from 0 to 5, 11 - i runs from 11 down to 6, so every period takes the 2014
			// branch. Months go 11, 10, ..., 6, written without padding, for example "2014-6".
			if((11-i)<=0) {
				period.setBillPeriodYear(String.valueOf(2013));
				period.setBillPeriodMonth(String.valueOf(23-i));
				if(23-i==12){
					period.setSeparator(true);
				}else{
					period.setSeparator(false);
				}
			}else{
				period.setBillPeriodYear(String.valueOf(2014));
				period.setBillPeriodMonth(String.valueOf(11-i));
				period.setSeparator(false);
			}
			period.setBillPeriod(period.getBillPeriodYear()+"-"+period.getBillPeriodMonth());
			// Only the newest period (i of 0) gets repay state 0; the others get 1.
			if(i==0) {
				period.setRepayState(0);
			}else{
				period.setRepayState(1);
			}
			String billdate = period.getBillPeriodYear()+"-"+period.getBillPeriodMonth()+"-01";
			period.setBillDate(billdate);
			period.setStartTime(DateUtil.getPreviousPeriodEnd(billdate));
			period.setEndTime(DateUtil.getPreviousPeriodStart(billdate));
			period.setRepayMoney("24000.00");
			period.setRestRepayMoney("45000.00");
			List<AccountRecord> children = new ArrayList<AccountRecord>(2);
			// Income of 10000.00 on day 05 and spending of 24000.00 on day 16 of the period's
			// month.
			for(int j=0;j<2;j++){
				AccountRecord record;
				if(j==0){
					record = new AccountRecord();
					record.setChannelDesc("工资");
					record.setTransactionType("income");
					record.setMoney("10000.00");
					record.setDate((period.getBillPeriodYear()+"-"+period.getBillPeriodMonth()+"-"+"05"));
					record.setTime("15:00");
					children.add(record);
				}else{
					record = new AccountRecord();
					record.setChannelDesc("消费");
					record.setTransactionType("outcome");
					record.setMoney("24000.00");
					record.setDate((period.getBillPeriodYear()+"-"+period.getBillPeriodMonth()+"-"+"16"));
					record.setTime("16:00");
					children.add(record);
				}
			}
			AccountRecord record = new AccountRecord();
			// The repay date is the 1st of the next month in the same year; month 11 gives month
			// 12 of 2014.
			String repaydate = period.getBillPeriodYear()+"-"+DateUtil.padTwoDigits(String.valueOf(Integer.parseInt(period.getBillPeriodMonth())+1))+"-"+"01";
			record.setChannelDesc("本月账单");
			record.setTransactionType("outcome");
			record.setMoney("24000.00");
			record.setDate(repaydate);
			record.setTime("15:00");
			// Index 0 puts the bill record ahead of the income and spending records.
			children.add(0,record);
			period.setBillChildItems(children);
			periods.add(period);
		}
		return periods;
	}

	public static void updateAlarmTime(String cardId, String ringTime) {
		cardDBManager.updateRingTime(cardId,ringTime);
	}

	public static List<RecordSummary> createRecordSummaries() {
		// The same six months as createBillPeriods, as summaries: the title is the year and the
		// subtitle the month. Each summary gets income of 10000.00 on day 5 and spending of
		// 5000.00 on day 16, and for these months loaded stays false.
		List<RecordSummary> summaries = new ArrayList<RecordSummary>();
		for(int i=0;i<6;i++){
			RecordSummary period = new RecordSummary();
			if((11-i)<=0) {
				period.setTitle(String.valueOf(2013));
				period.setSubtitle(String.valueOf(23-i));
				if(23-i==12){
					period.setLoaded(true);
				}else{
					period.setLoaded(false);
				}
			}else{
				period.setTitle(String.valueOf(2014));
				period.setSubtitle(String.valueOf(11-i));
				period.setLoaded(false);
			}
			for(int j=0;j<2;j++){
				AccountRecord record;
				if(j==0){
					record = new AccountRecord();
					record.setChannelDesc("工资");
					record.setTransactionType("income");
					record.setMoney("10000.00");
					record.setDate((period.getTitle()+"-"+period.getSubtitle()+"-"+"5"));
					record.setTime("15:00");
				}else{
					record = new AccountRecord();
					record.setChannelDesc("消费");
					record.setTransactionType("outcome");
					record.setMoney("5000.00");
					record.setDate((period.getTitle()+"-"+period.getSubtitle()+"-"+"16"));
					record.setTime("16:00");
				}
				period.addRecord(record);
			}
			summaries.add(period);
		}
		return summaries;
	}

	public static void updateCardBrand(String cardId, String cardBrand) {
		cardDBManager.updateCardBrand(cardId,cardBrand);
	}

	public static void updateRingtone(String cardId, String ring) {
		cardDBManager.updateRing(cardId,ring);
	}

	public static void clearAll() {
		cardDBManager.clearCards();
	}

	public static void updateValidDate(String cardId, String validDate) {
		cardDBManager.updateValidDate(cardId,validDate);
		
	}

	public static long getTotalCount() {
		return cardDBManager.getTotalCardCount();
	}

	public static ArrayList<String> getCardSignatures(String cardNumber, String bankId) {
		return cardDBManager.getCardSigsByNumber(cardNumber,bankId);
	}

	public static long getVisaCardCount() {
		return cardDBManager.getVisaCardCount();
	}

	public static long getDepositCardCount() {
		return cardDBManager.getDepositCardCount();
	}

	public static long getAlarmCount() {
		return cardDBManager.getAlarmCount();
	}

	/** Applies the card database's pending changes; remap also re-queues every card's cloud mapping. */
	public static void applyCardChanges(boolean remap) {
		// fixCreateTimes always runs first and remapCards follows only when remap is true;
		// runUpdate calls remapCards alone.
		cardDBManager.fixCreateTimes();
		if (remap) {
			cardDBManager.remapCards();
		}
	}

	/** Opens the bank list so its table gains the columns of the full bank info. */
	public static void createBankFullInfoTable() {
		// The database is opened for writing and closed at once; nothing is read or written here
		// directly.
		BankInfoHelper helper = new BankInfoHelper(appContext);
		helper.getWritableDatabase();
		helper.close();
	}

	public static void initUpdate() {
		getInstance();
	}

	public static void runUpdate() {
		cardDBManager.remapCards();
	}

	public static void closeDb() {
		// The field stays set, so a later getInstance does not fetch the manager again; close,
		// closeDatabase and release all end here.
		cardDBManager.close();
		
	}

	public static Map<String, List<CardBean>> getCardMap() {
		return cardDBManager.getCardsGrouped();
	}

	public static void init() {
		// init, initialize, open, ensureLoaded and initUpdate only run getInstance; none of them
		// sets a context.
		getInstance();
	}

	public static void initialize() {
		getInstance();
	}

	public static void open() {
		getInstance();
	}

	public static void ensureLoaded() {
		getInstance();
	}

	public static void init(Context context) {
		// The context is set before getInstance so that helpers fetched now receive it.
		setContext(context);
		getInstance();
	}

	public static void close() {
		closeDb();
	}

	public static void closeDatabase() {
		closeDb();
	}

	public static void release() {
		closeDb();
	}

	public static String decryptNumber(String text) {
		// Same as convertBack.
		return convertBack(text);
	}

	public static void fillBillDate() {
		fillBillingPeriods();
	}

	public static CardBean findCardById(String id) {
		return loadCard(id);
	}

	public static CardBean getCard(String id) {
		return loadCard(id);
	}

	public static CardBean getCardById(String id) {
		return loadCard(id);
	}

	public static CardBean queryById(String id) {
		return loadCard(id);
	}

	public static CardBean getCardById(int id) {
		// The int id becomes its decimal string before the id lookup, e.g. 42 gives "42".
		return loadCard(String.valueOf(id));
	}

	public static CardBean findCardByKey(String key) {
		return getCardByKey(key);
	}

	public static CardBean queryCard(String id) {
		return loadCard(id);
	}

	public static CardBean findStoredCard(String key) {
		return getCardDetail(key);
	}

	public static List<CardBean> getAllCards() {
		return cardDBManager.getAllCards();
	}

	public static long getCardCount() {
		// The same total count that getInstance uses as the fallback seed for the id counter.
		return getTotalCount();
	}

	public static Map<String, List<CardBean>> getCardGroups() {
		return getCardMap();
	}

	public static List<CardBean> getDemoCards() {
		return createSampleCards();
	}

	public static long insert(CardBean card) {
		// insert and insertCard both add through saveCard, so addCard receives false.
		return saveCard(card);
	}

	public static long insertCard(CardBean card) {
		return saveCard(card);
	}

	/** A card already stored under its id is updated in place; any other card is added. */
	public static long insertOrUpdate(CardBean card) {
		// A result above 0 from updateCard returns the card's own user id; otherwise the card is
		// added through saveCard and that call's id is returned.
		return cardDBManager.updateCard(card) > 0 ? card.getUserId() : saveCard(card);
	}

	public static List<CardBean> loadCards() {
		// loadCards returns getSortedCards, while queryAll returns getCards.
		return getSortedCards();
	}

	public static List<CardBean> queryAll() {
		return getCards();
	}

	public static void updateBalance(String id, String value) {
		// updateBalance and updateCreditLimit both write the card limit through updateCardLimit.
		setCardLimit(id, value);
	}

	public static void updateCreditLimit(String id, String value) {
		setCardLimit(id, value);
	}

	public static void updateCardIssuer(String id, String value) {
		// The value goes to updateCardNumber, the same as in setCardNumber.
		setCardNumber(id, value);
	}

	public static void updateOwner(String id, String value) {
		setCardOwner(id, value);
	}

	public final String getLoginUserId() {
		// Read from AccountManager2 under PrefKey.USER_ID.
		return AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
	}

	public static List<CardBean> query(long start, CardFilter filter, boolean isFull) {
		// Same as queryCards with start as the page position.
		return queryCards(start, filter, isFull);
	}

	/** The current time as a ring time, e.g. "9:05". */
	public final String nowText() {
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The hour is the 24-hour value without padding and the minutes always have two digits:
		// 14:07 gives "14:07" and 0:05 gives "0:05"; Locale.US keeps the digits ASCII.
		return String.format(java.util.Locale.US, "%d:%02d", now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE));
	}
}
