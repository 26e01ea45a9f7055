/*
 * Static entry point for the money feature: each public method forwards to a record DAO
 * (MyMoneyDbManager) or a regex-variable DAO (RegexVariableManager), and some add and remove paths
 * also send an app-wide broadcast on success. Both DAOs live in static fields that getInstance
 * fills lazily from the inherited appContext. setContext and then getInstance must therefore run
 * before any other static method, or the DAO fields are still null. A few methods work on the
 * bill_date table directly through a fresh MyMoneyDBHelper, and the regex version counter is kept
 * in the data_sync shared preferences.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.card.CardDBManager;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.dataSync.SyncRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MyMoneyManager extends ContextHolder {
	
	/**
	 * Intent action sent after a bill or record insert succeeds; the field is a non-final static,
	 * so reassigning it changes every later broadcast.
	 */
	public static String recordAddedAction = "com.zalrorix.dallanex.mymoney.record.added";
	
	/**
	 * Intent action sent after a record or bill delete returns anything other than -1.
	 */
	public static String recordRemovedAction = "com.zalrorix.dallanex.mymoney.record.removed";
	
	/**
	 * Created eagerly at class load; getInstance only adds the lazy DAO setup and always returns
	 * this same object.
	 */
	private static MyMoneyManager INSTANCE = new MyMoneyManager();
	
	private static MyMoneyDbManager recordDao = null;
	
	private static RegexVariableManager variableDao = null;
	
	/**
	 * Builds each DAO on the first call that finds its field null, from whatever appContext holds
	 * at that moment; later calls reuse it even if setContext changes the context afterwards.
	 */
	public static MyMoneyManager getInstance(){
				
		if (recordDao == null) {
			recordDao = MyMoneyDbManager.getInstance(appContext);
		}
		
		if (variableDao == null) {
			variableDao = RegexVariableManager.getInstance(appContext);
		}
		
		return INSTANCE;
	}
	
	public static long addItem(BillRecord bean) {
		long result = recordDao.addBill(bean);
		// -1 is the DAO's failure value, so any other id triggers the added broadcast.
		if (result!=-1) {
			broadcastAction(recordAddedAction);
		}
		return result;
	}
	
	public static long[] addItemBatch(LinkedList<BillRecord> data, boolean validate, SyncRequest req) {
		long[] result =  recordDao.addBillBatch(data, validate, req);
		// Sends one broadcast for the whole batch whenever the DAO returns a non-empty array, even
		// if some entries in it are -1.
		if (result!=null&&result.length>0) {
			broadcastAction(recordAddedAction);
		}
		return result;
	}
	
	/**
	 * Skips validation and passes no sync request.
	 */
	public static long[] addItemBatchSimple(LinkedList<BillRecord> data) {
		return addItemBatch(data, false, null);
	}
	
	public static long updateRecordData(AccountRecord object) {
		return recordDao.updateRecord(object);
	}
	
	public static long addTemplate(CardTemplate template) {
		return recordDao.addTemplate(template);
	}
		
	public static long removeRecord(long id) {
		long result = recordDao.deleteRecord(id);
		if (result!=-1) {
			// Sends the removed action without a record extra, because only the id is known here.
			broadcastRecord(recordRemovedAction, null);
		}
		return result;
		
	}
	public static long deleteBill(long id) {
		long result = recordDao.deleteBill(id);
		if (result!=-1) {
			broadcastAction(recordRemovedAction);
		}
		return result;
	}
	
	/**
	 * The DAO takes the signature as text, so it is converted with String.valueOf.
	 */
	public static long countBillPeriods(int cardSignature, String bankId, String cardNumber) {
		return recordDao.getBillPeriodCount(String.valueOf(cardSignature), bankId, cardNumber);
	}

	/** The merged card already has more bill periods: the source card's own periods are dropped. */
	public static void deleteBillPeriods(int cardSignature, String bankId, String number) {
		// Rows are matched by card_signature alone; bankId and number play no part in the delete.
		// The helper is opened and closed within this call and does not go through recordDao.
		SQLiteDatabase db = new MyMoneyDBHelper(appContext).getWritableDatabase();
		db.delete("bill_date", "card_signature = ?", new String[] { String.valueOf(cardSignature) });
		db.close();
	}

	/** The source card's bill periods move over to the bank and number of the merged card. */
	public static void moveBillPeriods(int cardSignature, String bankId, String number) {
		ContentValues values = new ContentValues();
		values.put("bank_id", bankId);
		values.put("number", number);
		SQLiteDatabase db = new MyMoneyDBHelper(appContext).getWritableDatabase();
		// Rewrites bank_id and number on every bill_date row of the source signature in one
		// update, leaving the signature itself unchanged.
		db.update("bill_date", values, "card_signature = ?", new String[] { String.valueOf(cardSignature) });
		db.close();
	}
	
	public static long addRecord(AccountRecord data) {	
		
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "addRecord data "+data);

		
		long result = recordDao.addRecord(data);

		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "addRecord result "+result);

		
		// The broadcast carries the stored record under the record_data extra.
		if (result!=-1) {
			broadcastRecord(recordAddedAction, data);
		}
		
		// Success and failure both go to the batch file log, so every attempt leaves an entry.
		if (result!=-1) {
			FileLogger.writeBatchLog("add record result", "ADD RECORD SUCC");			
		} else {
			FileLogger.writeBatchLog("add record result", "ADD RECORD FAIL ");			
		}
		
		return result;
	}
	
	public static long[] addRecordBatch(LinkedList<AccountRecord> data) {	
		
		// Sets the CardDBManager flag before inserting, so it is set even when the batch is empty
		// or fails.
		CardDBManager.needUpdate = true;
		
		int size = data==null?0:data.size();
		
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "addRecordBatch data "+data+" size "+size);

		
		// A null filter means no sync request reaches the DAO.
		long[] result = addRecordBatchFiltered(data, null);
	
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "addRecordBatch result "+result);

		
		return result;
	}

	
	public static long[] addRecordBatchFiltered(LinkedList<AccountRecord> data, SyncRequest filter) {	
		
		int size = data==null?0:data.size();
		
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "addRecordBatch data "+data+" size "+size+" filter "+filter);

		
		long[] result = recordDao.addRecordBatch(data, filter);
	
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "addRecordBatch result "+result);

		// Tallies the per-row ids, counting -1 as a failure: for {5, -1, 7} it logs 2 successes
		// and 1 failure. A null or empty array writes nothing to the file log.
		if (result!=null&&result.length>0) {
			int succ = 0;
			int fail = 0;
			for(int i=0;i<result.length;i++) {
				if (result[i]==-1) {
					fail++;
				} else {
					succ++;
				}
			}
			FileLogger.writeBatchLog("add record result batch", "ADD RECORD SUCC "+succ+"ITEMS");
			FileLogger.writeBatchLog("add record result batch", "ADD RECORD FAIL "+fail+"ITEMS");
		}
		
		return result;
	}
	
	/**
	 * Delegates to sumOutcome on the DAO.
	 */
	public static double sumRecords(String bankId, String cardNumber, long from,
			BillPeriod billPeriod) {
		return recordDao.sumOutcome(bankId, cardNumber, from, billPeriod);
	}
	
	public static LinkedList<String> queryRecordMonths(RecordQuery query) {
		return recordDao.getRecordYearMonthList(query);
	}
	
	public static LinkedList<BillRecord> queryItems(BillQuery query) {
		return recordDao.queryBills(query);
	}
	
	public static LinkedList<AccountRecord> queryRecords(
			String bankId, String cardNumber, long cardFrom,
			BillPeriod billPeriod) {
		return recordDao.queryCreditRecords(bankId, cardNumber, cardFrom, billPeriod);
	}

	public static List<AccountRecord> queryRecordsByItem(CardBean card) {
		return recordDao.getRecordListByCard(card) ;
	}
	
	public static List<AccountRecord> queryNextTermRecords(String beginDate, CardBean card, String bankId) {
		return recordDao.queryCardRecords(beginDate, card, bankId);
	}
	
	public static BillRecord getBill(CardBean card, String billDate) {
		return recordDao.obtainBillBean(card, billDate);
	}
	
	public static boolean containsItem(CardBean card, String billDate) {
		return recordDao.containsBill(card, billDate);
	}
	
	/**
	 * Fills getCurrentBill's bankId, cardNumber and cardSignature slots with the card's number,
	 * note and key, in that order, whereas findInfo passes its arguments through as given.
	 */
	public static BillPeriod getInfoByItem(CardBean card) {
		return recordDao.getCurrentBill(card.getCardNumber(), card.getNote(), card.getCardKey(), card);
	}
	
	public static boolean hasInfo(String dateString) {
		return recordDao.hasBillOnDate(dateString);
	}

	/**
	 * Signature-only variant of countBillPeriods; the DAO receives the signature as text.
	 */
	public static long countBillPeriods(int cardSignature) {
		return recordDao.getBillPeriodCount(String.valueOf(cardSignature));
	}
	
	public static AccountRecord getRecordByItem(CardBean card) {
		return recordDao.getRecordByCard(card);
	}
	
	public static AccountRecord getRecordById(long id) {
		return recordDao.getRecordData(id);
	}
	
	public static String[] getRecordFields(long smsId) {
		return recordDao.getFieldsBySmsId(smsId);
	}

	public static int getRecordCount() {
		return recordDao.getRecordCount();
	}

	public static int getBillCount() {
		return recordDao.getBillCount();
	}
	
	public static BillPeriod findInfo(String bankId, String cardNumber,
			String cardSignature, CardBean card) {
		return recordDao.getCurrentBill(bankId, cardNumber, cardSignature, card);
	}
	
	public static LinkedList<BillRecord> getItems() {
		return recordDao.getBillDataList();
	}

	public static List<BillPeriod> getInfos() {
		return recordDao.getAllBillPeriods();
	}
	
	public static LinkedList<com.zalrorix.dallanex.myMoney.bill.BillSummary> getMoneyItems() {
		return recordDao.getCardMoneySummaries();
	}
	
	public static void removeItem(BillRecord object) {
		// Deletes by the bill's id but, unlike deleteBill, sends no removed broadcast.
		recordDao.deleteBill(object.getId());
	}
	
	public static void markCardRecordsRead(CardBean cardBean) {
		recordDao.markCardRecordsRead(cardBean);
	}
	
	public static void addBillPeriodsFromBills(CardBean card) {
		recordDao.addBillPeriodsFromBills(card);
	}
	
	public static void addFirstBillPeriod(CardBean card) {
		recordDao.addFirstBillPeriod(card);
	}
	
	public static void saveInfo(BillPeriod info) {
		recordDao.insertBillPeriod(info);
	}

	public static void removeInfo(BillPeriod info) {
		// Passes the period's remark, previous and next values to the same three-argument DAO
		// method that deleteNoBillPeriods below calls with a signature, bank id and number.
		recordDao.deleteNoBillPeriods(info.getRemark(), info.getPrevPeriod(), info.getNextPeriod());
	}
	
	public static void updateBillPeriodBalance(long billDateId, String newBalance, String newDollar, String cardSignature, String billDateLuid) {
		recordDao.updateBillPeriodBalance(billDateId, newBalance, newDollar, cardSignature, billDateLuid);
	}
	
	public static void deleteCardBillPeriods(String cardSignature, String bankId, String number) {
		recordDao.deleteCardBillPeriods(cardSignature, bankId, number);
	}
	public static void updatePeriodTimes(String bankId, String cardNumber, String accountPeriod, String waresAccountPeriod) {
		recordDao.updatePeriodTimes(bankId, cardNumber, accountPeriod, waresAccountPeriod);
	}
	
	public static void resetBillBalance(long billPeriodId) {
		recordDao.resetBillBalance(billPeriodId);
	}
	
	public static void deleteBySmsId(String smsId) {
		recordDao.deleteBySmsId(smsId);
	}
	
	public static void removeByKey(String recordId) {
		recordDao.deleteRecordById(recordId);
	}
	
	public static void updateTransType(String recordId, String comment, String transType) {
		recordDao.updateTransType(recordId, comment, transType);
	}
	
	public static int countTemplateRecordsAndBills(ArrayList<Long> list) {
		return recordDao.countTemplateRecordsAndBills(list);
	}

	public static void updateBillDate(String bankId, String cardNum, String billDate, String period) {
		recordDao.updateBillDate(bankId, cardNum, billDate, period);
	}
	
	public static void deleteNoBillPeriods(String cardSignature, String bankId, String number) {
		recordDao.deleteNoBillPeriods(cardSignature, bankId, number);
	}
	
	public static void deleteDuplicateBillPeriods(String bankId, String number) {
		recordDao.deleteDuplicateBillDates(bankId, number);
	}
	
	public static void clearRepaidAndRenewPeriod(String bankId, String cardNumber, String cardSignature, String billId) {
		recordDao.refreshPeriod(bankId, cardNumber, cardSignature, billId);
	}
	
	public static void updateRepayDate(String bankId, String cardNumber, String repayDate, String period) {
		recordDao.updateRepayDate(bankId, cardNumber, repayDate, period);
	}
	
	public static void resetRepayState(String cardSignature, String billDateId) {
		recordDao.resetRepayState(cardSignature, billDateId);
	}
	public static void updateBillComment(String billId, String billComment) {
		recordDao.updateBillComment(billId, billComment);
	}
	
	public static void updateBillSignature(String oldSignature, String newSignature) {
		recordDao.updateBillSignature(oldSignature, newSignature);
	}
	
	public static void updateRecordComment(String recordId, String recordComment) {
		recordDao.updateRecordComment(recordId, recordComment);
	}
	
	public static void updateBillPeriodSignature(String oldSignature, String newSignature) {
		recordDao.updateBillDateSignature(oldSignature, newSignature);
	}
	
	public static void updateRecordSignature(String oldSignature, String newSignature) {
		recordDao.updateRecordSignature(oldSignature, newSignature);
	}
	
	public static List<BillPeriod> queryInfos(BillSummary info) {
		return recordDao.queryBillPeriods(info);
	}
	
	/**
	 * Returns the highest version among the stored SMS templates.
	 */
	public static String getTemplateVersion() {
		return recordDao.getTemplateVersion();
	}
	
	public static void saveInfos(List<BillPeriod> rrs) {
		recordDao.addBillDates(rrs);
	}
	
	/**
	 * Unlike saveInfos, takes a sync request and returns the DAO's per-period results.
	 */
	public static long[] saveInfosBatch(ArrayList<BillPeriod> rrs, SyncRequest filter) {
		return recordDao.addBillPeriodBatch(rrs, filter);
	}

	public static List<Long> queryIds(int cardType, String cardSignature) {
		return recordDao.queryBillSmsIds(cardType, cardSignature);
	}

	public static String getVariableVersion() {
		return variableDao.getStoreName();
	}
	
	/**
	 * Stores the context in the static appContext inherited from ContextHolder; it must be set
	 * before getInstance builds the DAOs and before any broadcast or preference access.
	 */
	public static void setContext(Context context){
		appContext = context;
		
	}

	/**
	 * Each call builds a new MyMoneyParserManager, so no parser state carries over from one
	 * message to the next.
	 */
	public static CardTemplate findTemplate(String sender, String body) {
		MyMoneyParserManager manager = new MyMoneyParserManager();
		return manager.findRecord(sender, body);		
	}
	
	public static BillPeriod updateCurrentBill(String bankId, String cardNumber,
			String cardSignature, CardBean card) {
		return recordDao.updateCurrentBill(bankId, cardNumber, cardSignature, card);
	}

	/**
	 * Parses the message with the given template on a fresh parser that shares no state with any
	 * earlier findTemplate call.
	 */
	public static Record createRecordEntry(String sender,
			String body, Date date, CardTemplate template) {
		MyMoneyParserManager manager = new MyMoneyParserManager();
		return manager.parseRecord(sender, body, date, template);
	}

	/**
	 * Sends a bare intent with only the action set, through appContext.
	 */
	private static void broadcastAction(String action) {

		Intent intent = new Intent();
		intent.setAction(action);
		appContext.sendBroadcast(intent);
	}
	
	private static void broadcastRecord(String action, AccountRecord item) {

		Intent intent = new Intent();
		intent.setAction(action);
		// A null item, as passed by removeRecord, leaves the intent without the record_data extra.
		if (item != null) {
			intent.putExtra("record_data", item);
		}
		appContext.sendBroadcast(intent);
	}
	
	public static void closeDb() {
		 recordDao.closeDb();
	}
	
	public static void deleteBillById(String billId) {
		 recordDao.deleteBillById(billId);
	}
	
	public static void resetRecords() {
		
		recordDao.clearAll();
		recordDao.closeDb();
	}

	public static LinkedList<AccountRecord> queryRecordsByFilter(
			RecordQuery query) {
		return recordDao.getRecordList(query);
	}
	
	public static LinkedList<String> queryRecordCurrencies(RecordQuery query) {
		return recordDao.queryRecordCurrencyList(query);
	}
	public static LinkedList<String> queryBillMonths(BillQuery query) {
		return recordDao.queryBillYearMonthList(query);
	}
	public static LinkedList<Double> queryAmounts(RecordQuery query) {
		return recordDao.getIncomeExpenseTotals(query);
	}
	
	public static LinkedList<CardTemplate> queryTemplates(CardInfo data) {
		return recordDao.queryTemplates(data);
	}
	
	public static List<String[]> queryBillDateRows(String bankId, String cardNumber) {
		return recordDao.getBillDateRows(bankId, cardNumber);
	}
	
	public static void addFirstBillPeriod(String key, int billDay, int repayDay) {
		recordDao.addFirstBillPeriod(key, billDay, repayDay);
	}
	
	public static void updateRecordListState(ArrayList<AccountRecord> rc) {
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "updateRecordListState ");
		recordDao.updateRecordListState(rc);
		LogWriter.printLog(Log.DEBUG, "MyMoneyManager", "updateRecordListState end ");
	}
	public static void recalculateBillPeriods(Map<String, List<CardBean>> queryMap) {
		recordDao.recalculateBillDates(queryMap);
		
	}

	public static List<String[]> queryBillDateList(String bankId, String cardNumber) {
		return recordDao.getBillDateList(bankId, cardNumber);
	}

	public static void mergeDuplicateBillPeriods(Map<String, List<CardBean>> itemMap) {
		recordDao.groupBillDates(itemMap);
		
	}

	public static ArrayList<String> getTemplateVersions(
			ArrayList<CardTemplate> templateList) {
		return recordDao.getTemplateVersions(templateList);
	}
	
	/**
	 * Writes through the variable DAO, which is a separate store from recordDao.
	 */
	public static long[] saveVariables(LinkedList<RegexVariable> rcv) {
		return variableDao.insertRules(rcv);
	}
	
	public static LinkedList<RegexVariable> getVariables() {
		return variableDao.loadRules();
	}
	
	/**
	 * Reads the regex_updated counter from the private data_sync preferences; returns 0 when it
	 * has never been written.
	 */
	public static int getRegexVersion() {
		SharedPreferences dsPerf= appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE);
		int versionCode = dsPerf.getInt("regex_updated", 0);
		return versionCode;
	}
	
	public static void resetRegexVersion() {
		SharedPreferences dsPerf= appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = dsPerf.edit();
		editor.putInt("regex_updated", 0);
		// commit writes synchronously, so a read made right after this returns 0.
		editor.commit();
	}

	/**
	 * Writes smsId into the caller's own query through setId (also readable as getLoadType), so
	 * the object stays changed after the call.
	 */
	public static LinkedList<AccountRecord> queryRecords(long smsId, RecordQuery query) {
		query.setId(smsId);
		return queryRecordsByFilter(query);
	}
}
