package com.zalrorix.dallanex.myMoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import org.zalrorix.framework.util.StringUtil;

public final class MyMoneyDBHelper extends GeneralDatabaseHelper{
	
	private static final Object dbLock = new Object();
	private Context context5 = null;
	
	public final List<BillPeriod> queryBillPeriods(BillSummary summaryBill) {
		List<BillPeriod> billPeriodBeans = new LinkedList<BillPeriod>();
		List<String> args = new ArrayList<String>();
		String sql = "";
		String endPeriod = null;
		
		int pageSize = summaryBill.getRowCount();
		summaryBill.getPageIndex();
		endPeriod = DateUtil.getPeriodMonth(pageSize);
		long cardType = summaryBill.getTotalAmount();
		
		// 128 and 8192 are the only card-type codes with their own query shapes; any other value
		// goes to the generic filter branch below.
		if(cardType == 128L){
			CardDao.getInstance();
			ArrayList<String> list = CardDao.getCardSignatures(summaryBill.getBillType(), summaryBill.getPeriod());
			StringBuilder builder = new StringBuilder();
			if (!list.isEmpty()) {
				builder.append("SELECT * FROM bill_date").append(" where (");
				for (int i = 0, size = list.size(); i < size; i++) {
					if (i == 0) {
						builder.append("card_signature = ?");
					} else {
						builder.append(" or card_signature = ?");
					}
					args.add(String.valueOf(list.get(i)));
				}
			}
			builder.append(")")
				   .append(" AND account_period <= ? order by account_period desc ");
			args.add(String.valueOf(endPeriod));
			sql = builder.toString();
		} else if(cardType == 8192L){
			//查询借记卡
			CardDao.getInstance();
			// Debit cards match on their signatures or on the (bank_id, number) pair, so bills
			// stored under either key are found. Arguments are added in the same order as the
			// placeholders.
			ArrayList<String> list = CardDao.getCardSignatures(summaryBill.getBillType(), summaryBill.getPeriod());
			StringBuilder builder = new StringBuilder();
			builder.append("SELECT * FROM bill_date").append(" where (");
			if (!list.isEmpty()) {
				for (int i = 0, size = list.size(); i < size; i++) {
					if (i == 0) {
						builder.append(" (card_signature = ?");
					} else {
						builder.append(" or card_signature = ?");
					}
					args.add(String.valueOf(list.get(i)));
				}
				builder.append(") ");
				builder.append(" or (bank_id = ?");
				args.add(String.valueOf(summaryBill.getPeriod()));
				builder.append(" and number = ?)");
				args.add(String.valueOf(summaryBill.getBillType()));
			} else {
				builder.append(" (bank_id = ?");
				args.add(String.valueOf(summaryBill.getPeriod()));
				builder.append(" and number = ?)");
				args.add(String.valueOf(summaryBill.getBillType()));
			}
			builder.append(") AND account_period <= ? ORDER BY account_period desc ");
			args.add(String.valueOf(endPeriod));
			sql = builder.toString();
		} else{
			if(summaryBill==null){
				sql = "SELECT * FROM bill_date";
			}else{
				// Stays true until some clause has written " where (". Every later clause is
				// joined with " and " inside that same group.
				boolean where = true;
				String period = summaryBill.getPeriod();
				String remark = summaryBill.getRemark();
				String bankid = summaryBill.getBillType();
				String account = summaryBill.getAccountNo();
				String owner = summaryBill.getTitle();
				if(!bankid.equals("all")){
					sql += "";
					sql += " where (";
					sql += "(number = ?)";
					args.add(bankid);
					where = false;
				}
				if(!StringUtil.isEmpty(period)){
					if(where){
						sql += " where (";
						where = false;
					}else{
						sql += " and ";
					}
					sql += "(bank_id = ?)";
					args.add(period);
				}
				if(!StringUtil.isEmpty(remark)){
					if(where){
						sql += " where (";
						where = false;
					}else{
						sql += " and ";
					}
					sql += "(account_period = ?)";
					args.add(remark);
				}
				if(!StringUtil.isEmpty(account)){
					if(where){
						sql += " where (";
						where = false;
					}else{
						sql += " and ";
					}
					sql += "(card_signature = ?)";
					args.add(account);
				}
				if(!StringUtil.isEmpty(owner)){
					if(where){
						sql += " where (";
					}else{
						sql += " and ";
					}
					sql += "(owner = ?)";
					args.add(owner);
				}
				sql = "SELECT * FROM bill_date" + sql;
			}
			// The ") AND" closes the parenthesis opened by the first filter clause. A bare table
			// name has no WHERE yet, so it gets one here.
			if(summaryBill.hasMore()){
				if(StringUtil.isEmpty(sql)){
					sql = "SELECT * FROM bill_date WHERE account_period <= ? order by account_period desc";
				} else if(sql.endsWith("bill_date")){
					sql += " WHERE account_period <= ? order by account_period desc";
				} else{
					sql += ") AND account_period <= ? order by account_period desc";
				}
				args.add(String.valueOf(endPeriod));
			}
		}
		// In SQLite a negative LIMIT means no upper bound and a negative OFFSET counts as zero, so
		// every matching row is returned.
		sql = sql + " LIMIT -1 OFFSET -1";
		Cursor c = null;
		// The lock is static, so database access is serialized across every helper instance, not
		// just this one.
		synchronized(dbLock){			
		    SQLiteDatabase db = getReadableDatabase();
		    try {
		    	c = db.rawQuery(sql, args.toArray(new String[args.size()]));
		    	if (c.getCount() > 0) {
		    		c.moveToFirst();
		    		do {
		    			BillPeriod bean = new BillPeriod();
		    			fillBillPeriodFromCursor(c,bean);
		    			String billPeriod=bean.getBillPeriod();
		    			// Expects a bill period such as "2013-05", which gives month "05" and year
		    			// "2013". Any exception in the loop is logged, and the rows read so far
		    			// are still returned.
		    			bean.setBillPeriodMonth(billPeriod.substring(billPeriod.indexOf("-")+1,billPeriod.length()));
		    			String year = billPeriod.substring(0,4);
		    			bean.setBillPeriodYear(year);
		    			billPeriodBeans.add(bean);
		    		} while (c.moveToNext());
		    	}
		    } catch( Exception ex ) {
		    	LogWriter.logWithReport(this.context5, Log.ERROR,
		    			"MyMoneyDBHelper public List<MyMoneyBillPeriodBean> getBillPerioodDataList(long start, long size, MyMoneyBillPeriodFilter filter) \n sql = " + sql,
		    			StackTraces.stackTraceToString(ex), true);
		    } finally {
		    	if( c!= null ) {
		    		c.close();
		    	}
		    }
		}
	    return billPeriodBeans;
	}
	
	public final List<AccountRecord> queryNextTermRecords(String beginDate,CardBean cardBean,
			String bankId) {
		Cursor cur = null;
		List<AccountRecord> records = new ArrayList<AccountRecord>();
			synchronized(dbLock){		
				SQLiteDatabase db = getWritableDatabase();
			    // The record date must be strictly after beginDate, so a record on that exact date
			    // is not counted as next term.
			    StringBuffer selection = new StringBuffer("record_date");
			    selection.append(" > ? ");
			    
			    StringBuffer selection1 = new StringBuffer();
			    String cardArg;
			    // A non-empty note is matched as the card number. Otherwise the card signature is
			    // used. Either way it takes the second placeholder, so the argument arrays below
			    // must keep the order beginDate, cardArg, bankId.
			    if (StringUtil.isNotEmpty(cardBean.getNote())) {
			    	selection1.append(" AND card_number = ?");
			    	cardArg = cardBean.getNote();
				} else {
					selection1.append(" AND card_signature = ?");
					cardArg = String.valueOf(cardBean.getCardSignature());
				}
			    selection.append(selection1.toString());
			    selection.append(" AND "); 
			    if (bankId != null) {
			    	selection.append("bank_id = ? AND ");  
			    }
			    selection.append("card_type = 1");
				try {
					if (bankId != null) {
					 cur = db.query("record", null, 
								selection.toString(), new String[]{beginDate, cardArg, bankId}, null, null, null);
					} else {
					 cur = db.query("record", null, 
								selection.toString(), new String[]{beginDate, cardArg}, null, null, null);
					}
					while (cur!= null&&cur.moveToNext()) {
						AccountRecord record = new AccountRecord();
						records.add(record);
						fillRecordFromCursor(cur, record);
					}
				} catch( Exception ex ) {
					LogWriter.logWithReport(this.context5, Log.ERROR, 
							"MyMoneyDBHelper" +
							"List<MyMoneyRecordBean> getNextTermRecordList(String billDate, String cardSig, String bankId)",
							StackTraces.stackTraceToString(ex), true);
				} finally {
					if( cur!= null ) {
						cur.close();
					}
				}
		}   	
		return records;
	}
	
	public final void resetBillBalance(long billId){
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try{
				ContentValues values = new ContentValues();
				values.put("current_balance", Double.valueOf(0.0));
				// The dollar balance is stored as text, while current_balance takes a numeric
				// zero.
				values.put("current_balance_dollar", "-0.00");
				String selection = new StringBuffer().append("id = ? ").toString();
				db.update("bill_date", values, selection, 
						new String[] {String.valueOf(billId)});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
	public final void updateBillDate(long billDateId, String newBalance, String newDollar, String cardSignature, String billdateLuid) {		
		synchronized (dbLock) {		
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("current_balance", newBalance);
				values.put("current_balance_dollar", newDollar);
				values.put("card_signature", cardSignature);
				values.put("billdate_luid", billdateLuid);
				String selection = new StringBuffer().append("id = ? ").toString();
				db.update("bill_date", values, selection, 
							new String[] {String.valueOf(billDateId)});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
		}
	}
	
	public final void updateRecordState(CardBean cardBean) {
		ContentValues values = new ContentValues();
		values.put("read_state", "r");
		StringBuffer selection = new StringBuffer();
		List<String> args = new ArrayList<String>();
		// With a note, records match on bank_id and card_number. For card types 8192 and 128,
		// records under any repayment reminder's signature are also marked read, as one OR group.
		if (StringUtil.isNotEmpty(cardBean.getNote())) {
			
			selection.append("(bank_id = ?");
			args.add(String.valueOf(cardBean.getCardNumber()));
			selection.append(" AND card_number = ?) ");
			args.add(cardBean.getNote());
			
			int type = cardBean.getFrom();
			if (type == 8192 || type == 128) {
				CardDao.getInstance();
				List<RepayReminder> list = CardDao.getRepayReminders(cardBean.getFlag(), cardBean.getCardNumber(), cardBean.getNote());
				if (!list.isEmpty()) {
					for (int i = 0, size = list.size(); i < size; i++) {
						RepayReminder db = list.get(i);
						if (i == 0) {
							selection.append(" OR (card_signature = ?");
						} else {
							selection.append(" OR card_signature = ?");
						}
						args.add(String.valueOf(db.getCardSignature()));
					}
					selection.append(")");
				}
				
			}
		} else {
			selection.append("card_signature = ?");
			args.add(String.valueOf(cardBean.getCardSignature()));
		}
		synchronized (dbLock) {		
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.update("record", values, 
						selection.toString(), 
						args.toArray(new String[args.size()]));
			} catch (Exception ex) {
				LogWriter.logWithReport(this.context5, Log.ERROR,
						"MyMoneyDBHelper  public void updateRecordState(CardBean cardBean)",
						StackTraces.stackTraceToString(ex), true);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
	public final void addBillPeriodFromBean(BillRecord bean)
	{
		BillPeriod billPeriodBean = new BillPeriod();
		
		billPeriodBean.setRepayState(0);	
		billPeriodBean.setRepayDate(bean.getRepayTime());
		billPeriodBean.setRepayTime(bean.getRepayDate());
		billPeriodBean.setRemark(bean.getBankId());
		billPeriodBean.setBillDate(bean.getBillDate());
		billPeriodBean.setRepayMoney(AmountFormat.pickValueByKey(bean.getMoney(), "\u4eba\u6c11\u5e01"));
		billPeriodBean.setRestRepayMoney(AmountFormat.pickValueByKey(bean.getMoney(), "\u7f8e\u5143"));
		billPeriodBean.setMinRepayMoney(bean.getMinRepayMoney());
		billPeriodBean.setCardSignature(bean.getCardSignature());
		//构建billPeriod
		String billDate  = bean.getBillDate();
		String []startTimeIndex = null;
		// Missing or short bill dates fall back to today's date.
		if(billDate!=null&&!billDate.equals("")&&billDate.length()>7)
			startTimeIndex = billDate.split("-");
		else
		{
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = (c.get(Calendar.MONTH)+1);
			int day = c.get(Calendar.DATE);			
			startTimeIndex = new String[3];
			startTimeIndex[0]=Integer.toString(year);
			startTimeIndex[1]=Integer.toString(month);
			startTimeIndex[2]=Integer.toString(day);
		}
		String startTime = null;
		// A date that does not split into exactly three parts leaves startTime null. Non-numeric
		// parts make parseInt throw out of this method.
		if(startTimeIndex!=null&&startTimeIndex.length==3)
		{
			int year = Integer.parseInt(startTimeIndex[0]);
			int month = Integer.parseInt(startTimeIndex[1]);
			int day = Integer.parseInt(startTimeIndex[2]);
			
			// The start time is the day after the same date one month earlier. For example,
			// 2013-01-15 gives 2012-12-16. When the day is the last day of that earlier month, it
			// rolls to the first of the following month.
			if(month==1){
				year--;
				month=12;
			}else{			
				month--;
			}
			int totalDays = MyMoneyDBHelper.daysInMonth(year, month);
			if(day==totalDays)
			{
				day=1;
				if(month==12){
					year++;
					month=1;
				}else{
					month++;
				}
			}
			else
			{
				day++;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(year).append("-");
			// Month and day are zero-padded to two digits, giving yyyy-MM-dd.
			buffer.append((month>=10)?month:"0"+month).append("-");
			buffer.append((day>=10)?day:"0"+day); 
			startTime = buffer.toString();
		}
		billPeriodBean.setStartTime(startTime);
		billPeriodBean.setEndTime(bean.getBillDate());
		billPeriodBean.setBillPeriod(MyMoneyDBHelper.toBillPeriod(bean.getBillDate()));
		billPeriodBean.setPrevPeriod(bean.getCardOwner());
		billPeriodBean.setNextPeriod(bean.getCardNumber());
		this.insertBillPeriod(billPeriodBean);						
	}
	
	public final void insertBillPeriod(final BillPeriod billPeriodBean) {
		synchronized (MyMoneyDBHelper.dbLock) {
			// The existence check and the insert both run under dbLock, so two callers cannot
			// insert the same bill period. Java monitors are reentrant, so callers that already
			// hold the lock can still call this.
			if (!this.hasBillDateRecord(billPeriodBean)) {
				final SQLiteDatabase db = this.getWritableDatabase();
				try {
					final ContentValues values = new ContentValues();
					this.fillBillValues(billPeriodBean, values);
					// Null columns are stored as empty strings.
					if (billPeriodBean.getRepayTime() == null) {
						values.put("repay_time", "");
					}
					if (billPeriodBean.getCardSignature() == null) {
						values.put("card_signature", "");
					}
					if (billPeriodBean.getStartTime() == null) {
						values.put("start_time", "");
					}
					if (billPeriodBean.getEndTime() == null) {
						values.put("end_time", "");
					}
					// A missing luid is derived from the bill period and card signature, then
					// written back to the bean so that later sync and cloud calls see the same
					// value.
					if (StringUtil.isEmpty(billPeriodBean.getBillMoneyRemark())) {
						final String[] fieldValues = { billPeriodBean.getBillPeriod(), billPeriodBean.getCardSignature() };
						final String luid = RequestSigner.signFields(fieldValues);
						billPeriodBean.setBillMoneyRemark(luid);
					}
					values.put("billdate_luid", billPeriodBean.getBillMoneyRemark());
					// Removing id lets SQLite assign the row id.
					values.remove("id");
					final long billId = db.insert("bill_date", null, values);
					// insert returns -1 on failure. Sync and the cloud push happen only when a row
					// was actually written.
					if (billId != -1L) {
						billPeriodBean.setId(billId);
						this.syncBillDate(billPeriodBean, "add");
                        this.pushBillDateToCloud(billPeriodBean);
					}
					Log.d("DEBUG", "Insert MyMoneyBillPeriodBean 1 ; " + billPeriodBean.toString());
				} catch (Exception e) {
					LogWriter.reportException(this.context5,
							"MyMoneyDBHelper addNewBillDate(MyMoneyBillPeriodBean billPeriodBean)", e);
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		}
	}
   
	public final void deleteRecordById2(String id) {
		boolean otaSync = false;
		synchronized (MyMoneyDBHelper.dbLock) {
			// The record is read before deletion so the sync message can still carry its contents.
			// The message is sent only if a row was removed.
			AccountRecord oldRecord = this.getRecordById2(id);
			final SQLiteDatabase db = this.getWritableDatabase();
			try {						
				int result = db.delete("record", "id = ?", new String[] { id });
				otaSync = (result > 0);
			} catch (Exception e) {
					LogWriter.reportException(this.context5, "MyMoneyDBHelper public void deleteRecordById(String recordId) ", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			if (otaSync) {
				sendSyncMessage(oldRecord, "record", "del", false);
			}
		}
	}
	
	/**
	 * Returns without inserting when the card is found neither among current nor stored cards, or
	 * when it has no records to take a start date from.
	 */
	public final void createBillPeriodFromCard(final String signature, final int brithDay, final int repayDay) {
		CardDao.getInstance();
		CardBean card = CardDao.findCard(signature);
		if (card == null) {
			CardDao.getInstance();
			card = CardDao.findStoredCard(signature);
		}
		if (card == null) {
			return;
		}
		final String recordMinDate = this.getMinRecordDate(card);
		if (StringUtil.isEmpty(recordMinDate)) {
			return;
		}
		synchronized (MyMoneyDBHelper.dbLock) {
			try {
				final String[] datearray = recordMinDate.split("-");
				final String month = DateUtil.padTwoDigits(datearray[1]);
				new StringBuilder(datearray[0]).append("-").append(month);
				final BillPeriod billbean = new BillPeriod(signature, recordMinDate, brithDay, repayDay);
				billbean.setRemark(card.getCardNumber());
				billbean.setNextPeriod(card.getIssuer());
				this.insertBillPeriod(billbean);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public final void resetRepayState(String cardSignature, String billdateId) {
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("repay_state", Integer.valueOf(0));
				// Both the bill id and the card signature must match, so an id paired with another
				// card's signature changes nothing.
				String selection = new StringBuffer().append("id = ? AND ")
						.append("card_signature = ? ").toString();
				db.update("bill_date", values, selection, 
						new String[] {billdateId, cardSignature});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}		
	}

	public final void updateTransType(String billDateId, String comment,
			String transType) {
		boolean otaSync = false;
		AccountRecord record = null;
		synchronized( dbLock ) {		
			SQLiteDatabase db = getReadableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("transaction_type", transType);
				values.put("comment", comment);
				
				int result = db.update("record", values, 
										"id = ? ", 
										new String[] { billDateId} );				
				otaSync = (result > 0);
			} catch( Exception ex ) {
				LogWriter.reportException(this.context5, "MyMoneyDBHelper" +
						"updateTransType(String billDateId, String comment, String transType)",
						ex);
			} finally {
				if( db != null ) {
					db.close();
				}
			}
			// The record is reloaded after the update so the pushed and synced copy carries the
			// new transaction type and comment.
			if (otaSync) {
				record= getRecordById2(billDateId);
				pushRecordToCloud(record);
				syncRecord(record, "upd");
				pushRecordToCloud(record);
			}
		}
		
	}
	
	public final void updateRepayDate(String newbankId, String newkeepcardType, String newrepayDate, String newperiod) {
		synchronized (dbLock) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("repay_date", newrepayDate);
				
				StringBuffer selection = new StringBuffer();
				// Uses LIKE, so any wildcards in newperiod are applied as given by the caller. A
				// bill matches the period and either the bank/number pair or one of the card
				// signatures.
				selection.append("account_period like ? ");
				selection.append(" AND ((bank_id = ? ");
				selection.append(" AND number = ? )");
				List<String> args = new ArrayList<String>();
				args.add(newperiod);
				args.add(newbankId);
				args.add(newkeepcardType);
				CardDao.getInstance();
				ArrayList<String> list = CardDao.getCardSignatures(newkeepcardType, newbankId);
				for (int i = 0; i < list.size(); i++) {
					selection.append(" OR card_signature = ?");
					args.add(String.valueOf(list.get(i)));
				}
				// Closes the OR group opened by "((bank_id".
				selection.append(")");
				db.update("bill_date", values, selection.toString(), 
						args.toArray(new String[args.size()]));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}		
	}
}
