/*
 * Builds the JSON payload that one local item sends to the cloud during data sync, and carries
 * that payload together with its action, type, user key, account, sync state and flag word.
 * Callers set the action and the flags first and then call buildData. buildData looks at the
 * item's class and picks either a full builder or a builder that writes only the luid. Most full
 * builders first ask the DataSyncManager singleton for a stored luid/guid pair for the item. When
 * no pair comes back, they send a locally computed luid and call saveSyncRecord, which registers
 * the item's id, luid and table name with the same manager.
 */
package com.zalrorix.dallanex.dataSync;

import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.clock.AlarmInfo;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.collection.CollectionRecord;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Random;

import org.zalrorix.framework.util.StringUtil;
import org.json.JSONStringer;

/**
 * 数据同步bean
 */
public final class DataSyncBean extends Record{
	/**
	 * Local sequence id drawn from DataSyncManager.nextRecordId() in the constructor; setRecordId
	 * and setId(long) overwrite it, and getId and toString (as mId) report it.
	 */
	private long recordId = 0;
	
	/**
	 * 操作类型 如 插入、合并等
	 */
	private String action = "";
	
	/**
	 * Sync category label, set to "sms" by the constructor; filterByTypeAndAction compares it
	 * exactly and case-sensitively against the requested type.
	 */
	private String type = "";
	/**
	 * 操作数据 Json格式
	 */
	private String data = "";
	
	/**
	 * 记录状态
	 */
	private int syncState = 0;
	
	/**
	 * 用户Key
	 */
	private String key = "";
	
	/**
	 * 用户名
	 */
	private String account ="";
	/**
	 * Creation time in epoch milliseconds, stamped in the constructor; setRecordTime is the only
	 * other writer.
	 */
	private long recordTime = 0L;
	/**
	 * 同步数据类型标志位
	 */
	private int dataType = 1;
	
	/**
	 * A new bean starts as an "add" of type "sms" with empty data, and each construction takes a
	 * record id from the manager. The key ends up null here rather than the "" of its field
	 * initializer, and stays null until setKey or setId(String) is called.
	 */
	public DataSyncBean(){
		super();
		
		/*
		 * 初始值Key为空，setKey()；初始内容为空，buildData设置
		 */
		action = "add"; // 默认增加
		type = "sms"; // 默认同步短信
		data = ""; // 默认数据空
		syncState = 0;
		recordId = DataSyncManager.getInstance().nextRecordId();
		key = null;
		// This records when the bean was made, not when buildData ran or the payload was sent.
		recordTime = System.currentTimeMillis();
	}
	
	/**
	 * @param c 卡数据
	 * @return Json字符串
	 */
	private String cardJson(CardBean c) {
		// Builds the full card payload. Any exception from a getter, the store lookup or
		// JSONStringer is caught at the end, logged at WARN, and turned into an empty string, so
		// no partial object is returned.
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			// card_id carries the card's user id, which is also the lookup key in "carddata_cloud"
			// and the uid that saveSyncRecord stores for a card.
			js.key("card_id")
			  .value(c.getUserId());
			
		    // Bit 0x200 of dataType controls how a new luid is made. In both branches a stored
		    // luid/guid pair is reused first, with keys[0] as the luid and keys[1] as the guid.
		    // Without a stored pair, the card's computed signature is sent as the new luid.
		    // Either way the new luid is then saved, so the next build finds
		    // the stored pair.
		    if((dataType&0x200) == 0x200) {
		    	String[] keys = DataSyncManager.getInstance().queryKeys(
		    			"carddata_cloud", c.getUserId() + "");
		    	if(keys != null) {
		    		js.key("luid")
		    		  .value(keys[0]);
		    		js.key("guid")
		    		.value(keys[1]);
		    	}else{
		    		String luid = signatureOf(c);
		    		js.key("luid")
		    		  .value(luid);
		    		// saveSyncRecord recomputes the luid with signatureOf instead of taking the
		    		// value written above, so the stored luid and the sent luid come from the same
		    		// call. A card whose user id is 0 is not saved.
		    		saveSyncRecord(c, "carddata_cloud");
		    	}
			}else{
				// This branch does the same lookup and writes the same keys as the 0x200 branch,
				// so for cards that bit does not change the output.
				String[] keys = DataSyncManager.getInstance().queryKeys(
		    			"carddata_cloud", c.getUserId() + "");
		    	if(keys != null) {
		    		js.key("luid")
		    		  .value(keys[0]);
		    		js.key("guid")
		    		.value(keys[1]);
		    	}else{
		    		js.key("luid")
		    		  .value(signatureOf(c));
		    		saveSyncRecord(c, "carddata_cloud");
		    	}
			}
			

			js.key("bank_id")
			  .value(c.getCardNumber());

			js.key("bank_name")
			  .value(c.getHolderName());
			
			js.key("card_type")
			  .value(c.getFlag());

			// An empty or null credit limit is sent as the string "0", so the limit key appears in
			// every successfully built card payload.
			if (StringUtil.isEmpty(c.getCreditLimit())){
				js.key("limit")
				  .value("0");
			}else{
				js.key("limit")
				  .value(c.getCreditLimit());
			}

		    
		    js.key("card_kind")
		      .value(c.getCardKind());
		    
		    js.key("owner")
		      .value(c.getOwner());
		    

			// The create and update times are formatted in two passes over one formatter, using
			// the default locale and time zone. The day part and the time part are joined with a
			// space, giving the shape "yyyy-MM-dd HH:mm:ss".
			SimpleDateFormat ft = new SimpleDateFormat(); 
			ft.applyPattern("yyyy-MM-dd");
			
			long create_long = c.getCreateTime();
			long update_long = c.getLastModityTime();
			String create_day = ft.format(create_long);
			String update_day = ft.format(update_long);
			
			ft.applyPattern("HH:mm:ss");
			String create_time = ft.format(create_long);
			String update_time = ft.format(update_long);
			
			js.key("create_time")
			  .value(create_day + " " + create_time);
			js.key("update_time")
			  .value(update_day + " " + update_time);
			
			// The source value is matched by equality: 256 gives 1, 512 gives 2, 2048 gives 3,
			// 1024 gives 4, 128 gives 5 and 8192 gives 6. Any other value falls through to 0,
			// including combined bits such as 768 (256 plus 512).
			int from = c.getFrom();
			int attr_from = 0;
			if (from == 256){
				attr_from = 1;
			}else if (from == 512){
				attr_from = 2;
			}else if (from == 2048){
				attr_from = 3;
			}else if (from == 128){
				attr_from = 5;
			}else if (from == 1024){
				attr_from = 4;
			}else if (from == 8192){
				attr_from = 6;
			}

			js.key("from")
			  .value(attr_from);
			
			int userConfirm = c.getUserConfirm();

			js.key("card_confirm")
			  .value(userConfirm);
			
			js.key("template_id")
			  .value(c.getTemplateId());
			
			js.key("template_version")
			  .value(c.getMTemplateVersion());
			
			// An empty or null background is replaced by CardBean.pickTheme() before mapping. The
			// colour name is then turned into a code string from "1" to "10", and both spellings
			// of deep blue give "9".
			String color = c.getCardBg();
			if (StringUtil.isEmpty(color)){
				color = CardBean.pickTheme();
			}
			
			if (color.equals("blue")){
				js.key("color")
				  .value("4");
			}else if (color.equals("orange")){
				js.key("color")
				  .value("3");
			}else if (color.equals("green")){
				js.key("color")
				  .value("2");
			}else if (color.equals("yellow")){
				js.key("color")
				  .value("1");
			}else if (color.equals("black")){
				js.key("color")
				  .value("7");
			}else if (color.equals("gray")){
				js.key("color")
				  .value("5");
			}else if (color.equals("puple")){
				js.key("color")
				  .value("10");
			}else if (color.equals("red")){
				js.key("color")
				  .value("6");
			}else if (color.equals("deep_blue")||color.equals("deep_bule")){
				js.key("color")
				  .value("9");
			}else if (color.equals("deep_green")){
				js.key("color")
				  .value("8");
			}else {
				// A name outside the list gets a random code: nextInt(10) returns 0 to 9, and
				// adding 1 keeps it in the same 1 to 10 range as the named colours. Two builds of
				// the same card can therefore send different codes.
				Random random1=new Random();
				js.key("color")
				  .value(String.valueOf(random1.nextInt(10) + 1));
			}
			
			js.key("valid_date")
			  .value(c.getValidDate());
			
			js.key("account")
			  .value(c.getIssuer());
			
			js.key("card_tail_number")
			  .value(c.getNote());
			
			js.key("bill_date")
			  .value(c.getBillDate());
			
			js.key("repay_date")
			  .value(c.getRepayDate());
			
			js.key("adjust_value")
			  .value(c.getAdjustValue());
			
			js.key("deputy_card_flag")
			  .value(c.getDeputyFlag());
			
			js.key("card_brand")
			  .value(c.getCardBrand());
			
			js.key("ring")
			  .value(c.getClockRingBell());
			
			js.key("ring_time")
			  .value(c.getRingTime());
			
			js.key("alarm_state")
			  .value(c.getClockState());
			
			js.key("ahead_ring_days")
			  .value(c.getClockAdvanceDays());
			
			js.endObject();
			String s = js.toString();
			
			LogWriter.log(Log.INFO, "DataSyncBean", "数据同步上行卡数据报文: "+s);
			return s;
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		// Reached only after a caught exception; buildData then stores this empty string as the
		// bean's data.
		return "";
	}
	
	/**
	 * 停止同步,只传删除动作及标识时使用的json
	 * @param c
	 * @return
	 */
	private static String cardLuidJson(CardBean c) {
		// Used by buildData for any action other than add, upd or merge. It sends only the luid
		// already held on the card, with no store lookup and no saveSyncRecord call.
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(c.getLuid());
			js.endObject();
			
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * @param b 账单数据
	 * @return Json字符串
	 */
	private String billJson(BillRecord b) {
		// Builds the full bill payload. It follows the card rule: a stored pair is reused,
		// otherwise a signature-based luid is sent and saved under "bill_cloud", keyed by the
		// bill's id.
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			// Both branches of this test produce the same keys and make the same calls, so the
			// 0x200 bit does not change the luid part of a bill.
			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("bill_cloud", b.getId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					// For a bill, signatureOf returns the MD5 hex of its SMS id written as decimal
					// text. Two bills built from the same SMS id therefore get the same luid.
					String luid = signatureOf(b);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(b, "bill_cloud");
				}
			}else{
				String[] keys = DataSyncManager.getInstance().queryKeys("bill_cloud", b.getId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = signatureOf(b);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(b, "bill_cloud");
				}
			}
			
			// When the bill has no card signature, RequestSigner.signBillRecord supplies one, so
			// card_sig is written in every successfully built bill.
			String sig = b.getCardSignature();
			if (StringUtil.isEmpty(sig)){
				sig = RequestSigner.signBillRecord(b);
			}
			js.key("card_sig")
			  .value(sig);
			
			js.key("bank_id")
			  .value(b.getBankId());
			
			js.key("card_type")
			  .value(b.getCardType());

			js.key("sms_id")
			  .value(b.getSmsId());
			
			js.key("template_id")
			  .value(b.getTemplateId());
			
			// The account and amount fields are sent only when bit 2 of dataType is set. The
			// currency and unit fields that follow this block are sent either way.
			if ((dataType&2) == 2){
				js.key("account")
				  .value(b.getAccount());
				
				js.key("money")
				  .value(b.getMoney());
				
				js.key("has_repay_money")
				  .value(b.getHasRepayMoney());//已还金额
				
				js.key("min_repay_money")
				  .value(b.getMinRepayMoney());
				
				js.key("rest_repay_money")
				  .value(b.getRestRepayMoney());//剩余还款金额
			}
			
			js.key("has_repay_currency")
			  .value(b.getHasRepayCurrency());//已还法币币种
			js.key("has_repay_unit")
			  .value(b.getHasRepayUnit());//已还法币单位
			
			js.key("min_repay_currency")
			  .value(b.getMinRepayCurrency());
			js.key("min_repay_unit")
			  .value(b.getMinRepayUnit());
			
			js.key("rest_repay_currency")
			  .value(b.getRestRepayCurrency());//剩余还款金额法币币种
			js.key("rest_repay_unit")
			  .value(b.getRestRepayUnit());//剩余还款金额法币单位
			
			// The last dash-separated part is dropped when the last dash is after index 4. A value
			// shaped "yyyy-MM-dd" has its last dash at index 7 and becomes "yyyy-MM"; "yyyy-MM"
			// (dash at 4) and a value with no dash (-1) pass unchanged. A null bill date throws,
			// and the method returns "".
			String bill_day = b.getBillDate();
			
			if (bill_day.lastIndexOf("-")>4){
				bill_day = bill_day.substring(0, bill_day.lastIndexOf("-"));
			}
			
			js.key("bill_date")
			  .value(bill_day);
			js.key("bill_time")
			  .value(b.getBillTime());
			js.key("repay_date")
			  .value(b.getRepayDate());
			js.key("repay_time")
			  .value(b.getRepayTime());
			js.key("receive_time")
			  .value(b.getReceiveTime());
        	
        // The slave flag is sent as the number 1 or 0 rather than as a JSON boolean.
        int sale = b.isSlave()?1:0;
	        
	        js.key("is_slave")
	          .value(sale);

		    js.key("card_kind")
		      .value(b.getCardKinds());
		    js.key("owner")
		      .value(b.getCardOwner());
		    
		    js.key("comment")
		      .value(b.getComment());
	        
	        js.key("template_version")
	          .value(b.getVersion());
	        
			js.endObject();
			
			
			return js.toString();
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Luid-only bill payload for actions other than add, upd or merge; it reads getLuid() from the
	 * bill and does not touch the store.
	 */
	private static String billLuidJson(BillRecord b) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			
			js.key("luid")
			  .value(b.getLuid());
			js.endObject();
		
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}

	/**
	 * Builds the bill-period payload under "billdate_cloud", keyed by the period's id. Unlike
	 * cards and bills, a period with no stored pair sends its own getLuid(), and saveSyncRecord
	 * stores that same getLuid() for a BillPeriod.
	 */
	private String billDateJson(BillPeriod b) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("billdate_cloud", b.getId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					// When bit 0x200 is set, a new period also sends an explicit empty guid; when
					// the bit is clear, the guid key is left out.
					String luid = b.getLuid();
					js.key("luid")
					  .value(luid);
					js.key("guid")
					  .value("");
					saveSyncRecord(b, "billdate_cloud");
				}
			}else{
				String[] keys = DataSyncManager.getInstance().queryKeys("billdate_cloud", b.getId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = b.getLuid();
					js.key("luid")
					  .value(luid);
					saveSyncRecord(b, "billdate_cloud");
				}
			}
			
			js.key("card_luid")
			  .value(b.getCardSignature());
			
			js.key("account_period")
			  .value(b.getBillPeriod());

			js.key("repay_date")
			  .value(b.getRepayDate());
			
			js.key("bill_date")
			  .value(b.getBillDate());
			
			js.key("current_balance")
			  .value(b.getCurrentBalance());
			
			js.key("current_balanceus")
			  .value(b.getCurrentBalanceDollar());
			
			js.key("min_repay_money")
			  .value(b.getMinRepayMoney());
			
			js.key("start_time")
			  .value(b.getStartTime());

			js.key("end_time")
			  .value(b.getEndTime());
			
			js.key("repay_time")
			  .value(b.getRepayTime());
			
			js.key("repay_state")
			  .value(b.getRepayState());
			
			js.key("account")
			  .value(b.getAccount());
			
			js.key("owner")
			  .value(b.getOwner());
			
			js.key("bank_id").value(b.getBankId());
			
			js.endObject();
			
			return js.toString();
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Sends only the period's own luid; used by buildData for actions other than add, upd or
	 * merge.
	 */
	private static String billDateLuidJson(BillPeriod b) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(b.getLuid());
			js.endObject();
			
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * @param r 收支记录
	 * @return Json字符串
	 */
	private String recordJson(AccountRecord r) {
        // Builds the income/expense record payload under "record_cloud", keyed by the record id.
        // It uses the same stored-pair-or-signature rule as bills, and the signature is the MD5
        // hex of the record's SMS id.
        JSONStringer js = new JSONStringer();
		try {
			js.object();
			
			
			// As with bills, both branches of this test write the same keys and make the same
			// calls.
			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("record_cloud", r.getId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = signatureOf(r);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(r, "record_cloud");
				}
			}else{
				String[] keys = DataSyncManager.getInstance().queryKeys("record_cloud", r.getId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = signatureOf(r);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(r, "record_cloud");
				}
					
			}
			
			// When the record has no card signature, RequestSigner.signMoneyItem supplies one, so
			// card_sig is always written here.
			String sig = r.getCardSignature();
			if (StringUtil.isEmpty(sig)){
				sig = RequestSigner.signMoneyItem(r);
			}
			js.key("card_sig")
			  .value(sig);
			
			js.key("bank_id")
			  .value(r.getBankId());
			
			js.key("card_type")
			  .value(r.getCardType());
	        
			// Account, limit, balance, factorage, valid balance and money are sent only when bit 2
			// of dataType is set. Inside this block an empty limit is sent as "", whereas cardJson
			// sends "0".
			if ((dataType&2) == 2){
				js.key("account")
				  .value(r.getAccount());
				
				if (StringUtil.isEmpty(r.getCardLimit())){
					js.key("limit")
					  .value("");
				}else{
					js.key("limit")
					  .value(r.getCardLimit());
				}
				
				js.key("balance")
				  .value(r.getBalance());
				
				js.key("factorage")
				  .value(r.getFactorage());
				
				js.key("valid_balance")
				  .value(r.getValidBalance());
				
				js.key("money")
				  .value(r.getMoney());
			}
			
	        
	        js.key("sms_id")
	          .value(r.getSmsId());
	        
	        js.key("template_id")
	          .value(r.getTemplateId());
	        
	        js.key("transaction_type")
	          .value(r.getTransactionType());
	        
	        js.key("traction_method")
	          .value(r.getTransactionMethod());
	        
	        js.key("record_date")
	          .value(r.getRecordDate());
	        
	        js.key("record_time")
	          .value(r.getRecordTime());
	        
	        js.key("read_state")
	          .value(r.getReadState());
	        
	        js.key("comment")
	          .value(r.getComment());
	        int sale = r.isSlave()?1:0;
	        
	        js.key("is_slave")
	          .value(sale);
	        
		    js.key("card_kind")
		      .value(r.getCardKind());
		    
		    js.key("owner")
		      .value(r.getOwner());
	        
	        js.key("currency")//法币
	          .value(r.getCurrency());
	        js.key("unit")
	          .value(r.getUnit());
	        
	        js.key("template_version")
	          .value(r.getVersion());
			js.endObject();
			
			return js.toString();
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}

	/**
	 * Luid-only payload built from the record's own getLuid(); no lookup and no saved record.
	 */
	private static String recordLuidJson(AccountRecord r) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(r.getLuid());
			js.endObject();

			return js.toString();
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * @param s 银行短信
	 * @return Json字符串
	 */
	private String smsJson(ChargeDetail s) {
		
		// Builds the bank-SMS payload. The luid and guid are written only when bit 0x200 is set,
		// keyed by the SMS id under "sms_cloud". Without that bit the object has no luid key, and
		// no sync record is saved.
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("sms_cloud", s.getSmsId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = signatureOf(s);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(s, "sms_cloud");
				}
			}
			
			// getDate() is expected to hold epoch milliseconds as decimal text, and it is
			// formatted as "yyyy-MM-dd HH:mm:ss:SSS", with a colon before the milliseconds. A null
			// or non-numeric value makes Long.valueOf throw. That exception is logged and leaves
			// action_date as "", while the rest of the payload is still built.
			String date = "";
            try {
                SimpleDateFormat ft = new SimpleDateFormat(); 
                long l = 0;
                l = Long.valueOf(s.getDate());
                ft.applyPattern("yyyy-MM-dd");
                date = ft.format(l);
                ft.applyPattern("HH:mm:ss:SSS");
                date = date + " " + ft.format(l);
            } catch (Exception e) {
            	LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
            	date = "";
            }
            
            js.key("action_date")
	          .value(date);
            
			js.key("read")
		      .value(s.getRead());
            
            js.key("status")
		      .value(s.getStatus());
            
            js.key("type")
		      .value(s.getType());
            
            // The message body is added only when bit 2 of dataType is set.
            if((dataType&2) == 2) {
            	js.key("body")
		          .value(s.getBody());
            }
            js.key("bank_id")
		      .value(s.getBankId());
            js.key("bank_name")
		      .value(s.getBankName());
            
	          // A non-empty SMS id is sent as the string itself, and an empty or null one as the
	          // number 0. The JSON type of sms_id therefore depends on the input.
	          if (StringUtil.isNotEmpty(s.getSmsId())){
	        	  js.key("sms_id")
			      .value(s.getSmsId());
	          }else{
	        	  js.key("sms_id")
			      .value(0L);
	          }

            js.key("address")
		      .value(s.getAddress());
		
			js.endObject();
			String ss = js.toString();
			return ss;
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Luid-only SMS payload taken from getLuid(); used by buildData for actions other than add,
	 * upd or merge.
	 */
	private static String smsLuidJson(ChargeDetail s) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(s.getLuid());
			
			js.endObject();
			
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * @param c 银行服务收藏
	 * @return Json字符串
	 */
	private String bankServiceJson(CollectionRecord c) {
		// Builds the bank-service favourite payload. As with SMS, luid and guid appear only when
		// bit 0x200 is set, keyed by the service id under "bs_cloud".
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("bs_cloud", c.getServiceId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = signatureOf(c);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(c, "bs_cloud");
				}
			}
			
			js.key("bs_id")
			  .value(c.getServiceId());
			
			// An empty name is filled by kind. "tel" uses
			// NaviTelDbHelper.findById(...).getOrderAmount(), "web" uses
			// NaviWebSiteHelper.findById(...).getOrderNo(), and "sms" takes getOrderNo() of the
			// first result of a map query whose only key is the service id. Any other kind, or no
			// sms result, leaves "". A null from findById throws, and the method returns "".
			String name = c.getName();
			if (StringUtil.isEmpty(name)){
				String pkt = c.getServiceId();
				String k = c.getKind();
				name = "";
				if (k.equals("tel")){
					NaviTelDbHelper tel = new NaviTelDbHelper(AppState.AppContext);
					name = tel.findById(pkt).getOrderAmount();
				}else if (k.equals("web")){
					NaviWebSiteHelper web = new NaviWebSiteHelper(AppState.AppContext);
					name = web.findById(pkt).getOrderNo();
				}else if (k.equals("sms")){
					NaviSmsItemHelper sms = new NaviSmsItemHelper(AppState.AppContext);
					
					LinkedHashMap<String, String> conditions = new LinkedHashMap<String, String>();
					conditions.put(pkt, "");
					ArrayList<PaymentRequest> sp = sms.findItemsByMap(conditions);
					if (sp!=null&&sp.size()>0){
						name = sp.get(0).getOrderNo();
					}
				}
			}

            js.key("name")
		      .value(name);
            
            // The kind becomes a numeric type: "web" gives 1, "tel" gives 2 and "sms" gives 3. Any
            // other kind keeps the default 1, the same code as "web". A null kind throws on the
            // equals calls.
            int serviceWay = 1;
            if (c.getKind().equals("web")){
            	serviceWay = 1;
            }else if (c.getKind().equals("tel")){
            	serviceWay = 2;
            }else if (c.getKind().equals("sms")){
            	serviceWay = 3;
            }
            
            js.key("type")
		      .value(serviceWay);
            
            js.key("bank_id")
		      .value(c.getBankId());
            
			js.endObject();
			
			return js.toString();
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Luid-only payload from the favourite's own getLuid(); used by buildData for actions other
	 * than add, upd or merge.
	 */
	private static String bankServiceLuidJson(CollectionRecord c) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(c.getLuid());
			
			js.endObject();
			
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Builds the offer payload. The luid block depends on bit 0x200, as for SMS, keyed by the
	 * offer id under "offers_cloud". Every other field is copied straight from its getter, with no
	 * defaults.
	 */
	private String offerJson(PreferentialInfo s) {
		
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("offers_cloud", s.getOfferId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					// An offer's signature is DataSyncManager.encryptJoin over a one-element array
					// holding the offer id.
					String luid = signatureOf(s);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(s, "offers_cloud");
				}
			}
            
			js.key("offers_id").value(s.getOfferId());
			js.key("name").value(s.getName());
			js.key("bank_id").value(s.getBankId());
			js.key("info").value(s.getInfo());
			js.key("thumb_url").value(s.getThumbUrl());
			js.key("is_expire").value(s.getIsExpire());
			js.key("type").value(s.getType());
			js.key("activity_date").value(s.getActivityDate());
			js.key("telephone").value(s.getTelephone());
			js.key("address").value(s.getAddress());
			js.key("introduce").value(s.getIntroduce());
			js.key("latitude").value(s.getLatitude());
			js.key("longitude").value(s.getLongitude());
			js.key("discount").value(s.getDiscount());
			js.key("img_url").value(s.getImgUrl());//图片地址
			js.endObject();
			String ss = js.toString();
			return ss;
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Luid-only offer payload from getLuid(); used by buildData for actions other than add, upd or
	 * merge.
	 */
	private static String offerLuidJson(PreferentialInfo s) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(s.getLuid());
			
			js.endObject();
			
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * @param c 闹钟
	 * @return Json字符串
	 */
	private String clockJson(AlarmInfo c) {
		// Builds the alarm payload. The luid and guid are written only when bit 0x200 is set,
		// keyed by the clock id under "clock_cloud".
		JSONStringer js = new JSONStringer();
		try {
			js.object();

			if((dataType&0x200) == 0x200) {
				String[] keys = DataSyncManager.getInstance().queryKeys("clock_cloud", c.getClockId() + "");
				if(keys != null) {
					js.key("luid")
					  .value(keys[0]);
					js.key("guid")
					  .value(keys[1]);
				}else{
					String luid = signatureOf(c);
					js.key("luid")
					  .value(luid);
					saveSyncRecord(c, "clock_cloud");
				}
			}
           
           js.key("clock_id")
             .value(c.getClockId());
           // Year, month, hour and minute come from the trigger time through java.util.Date
           // getters, in the default time zone. The day comes from c.getDay(), not from the
           // trigger time.
           Date date = new Date(c.getTriggerTime());
           Calendar cd = Calendar.getInstance();
           cd.setTimeInMillis(c.getTriggerTime());
           String day = null;
           
           // Date.getYear() returns the year minus 1900, so any value below 1900 has 1900 added
           // back; a raw 100 becomes 2000.
           int x = date.getYear();
           if (x<1900)
        	   x = x+1900;
           // getMonth() counts from 0, so 1 is added, and indexes below 9 get a leading zero:
           // index 8 gives "09" and index 9 gives "10". The result is joined to the year as
           // "yyyy-MM".
           String mouth = (date.getMonth() < 9 ? "0" + (date.getMonth() + 1) : "" + (date.getMonth() + 1));
           String month_day = x + "-" + mouth;
           
           js.key("clock_year_month")
             .value(month_day);
           
           // Day, hour and minute are padded to two digits, so 7 becomes "07". clock_time takes
           // the form "HH:mm" in 24-hour time, because getHours() runs from 0 to 23.
           day = c.getDay() < 10 ? "0" + c.getDay() : "" + c.getDay();
           
           js.key("day")
             .value(day);
           
           String hour = date.getHours()<10?"0"+date.getHours():""+date.getHours();
           
           String min = date.getMinutes()<10?"0"+date.getMinutes():""+date.getMinutes();
           String time = hour + ":" + min;
           
           js.key("clock_time")
             .value(time);
           
           js.key("bank_id")
             .value(c.getBankId());

           js.key("title")
             .value(c.getTitle());
           
           js.key("sound")
             .value(c.getSound());

           js.key("remark")
             .value(c.getRemark());

           js.key("ahead_day")
             .value(c.getAheadDay());

           js.key("card_id")
             .value(c.getCardId());
           
           js.key("enable")
             .value(c.getEnable());
           
           // The stored type is inverted: "0" is sent as "1", and any other value as "0". A null
           // type throws, and the method returns "".
           if (c.getType().equals("0")){
        	   js.key("type")
               .value("1");
           }else{
        	   js.key("type")
               .value("0");
           }
           
           // When bit 0x200 is set and the card id is not 0, the card's stored luid (keys[0] from
           // "carddata_cloud") is attached as card_luid. If that card has no stored pair, the key
           // is left out.
           if((dataType&0x200) == 0x200) {
	           long cardId = c.getCardId();
	           if (cardId!=0){
	        	   String[] keys = DataSyncManager.getInstance().queryKeys(
	       	    			"carddata_cloud", cardId + "");
	        	   if(keys != null) {
	        		   js.key("card_luid")
	        		     .value(keys[0]);
	        	   }
	           }
           }
           
           js.endObject();
           return js.toString();

		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * 停止同步,只传删除动作及标识时使用的json
	 * @param c
	 * @return
	 */
	public static String clockLuidJson(AlarmInfo c) {
		// The only public luid-only builder, so code outside this class can build the short alarm
		// payload without going through buildData.
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			  .value(c.getLuid());
			
			js.endObject();
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Luid-only reminder payload from getLuid(); used by buildData for actions other than add, upd
	 * or merge.
	 */
	private static String cardTemplateLuidJson(RepayReminder c)  {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("luid")
			.value(c.getLuid());
			
			js.endObject();
			return js.toString();
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Builds the repay-reminder payload under "cardsms_cloud", keyed by the reminder's id. A
	 * reminder with no stored pair sends its own getLuid(), and adds its own getGuid() only when
	 * bit 0x200 is clear. saveSyncRecord stores that guid as the record's content whatever the bit
	 * is.
	 */
	private String cardTemplateJson(RepayReminder c) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			if ((dataType&0x200)==0x200){
				String[] keys = DataSyncManager.getInstance().queryKeys("cardsms_cloud", c.getId() + "");
				if(keys != null) {
					js.key("luid")
					.value(keys[0]);
					js.key("guid")
					.value(keys[1]);
				}else{
					String luid = c.getLuid();
					js.key("luid")
					.value(luid);
					saveSyncRecord(c, "cardsms_cloud");
				}
			}else{
				String[] keys = DataSyncManager.getInstance().queryKeys("cardsms_cloud", c.getId() + "");
				if(keys != null) {
					js.key("luid")
					.value(keys[0]);
					js.key("guid")
					.value(keys[1]);
				}else{
					String luid = c.getLuid(); 
					js.key("luid")
					.value(luid);
					js.key("guid")
					.value(c.getGuid());
					saveSyncRecord(c, "cardsms_cloud");
				}
			}
			
			js.key("template_id")
			.value(c.getTemplateId());
			
			js.key("card_kind")
			.value(c.getCardKind());
			
			js.key("owner")
			.value(c.getOwner());
			
			js.key("bank_id")
			.value(c.getBankId());
			
			js.key("bank_name")
			.value(c.getBankName());
			
			// There is no fallback for a missing colour here: a null colour throws, and the method
			// returns "". A name outside the list gets a random code from 1 to 10, as in cardJson.
			String color = c.getColor();
			if (color.equals("blue")){
				js.key("color")
				.value("4");
			}else if (color.equals("orange")){
				js.key("color")
				.value("3");
			}else if (color.equals("green")){
				js.key("color")
				.value("2");
			}else if (color.equals("yellow")){
				js.key("color")
				.value("1");
			}else if (color.equals("black")){
				js.key("color")
				.value("7");
			}else if (color.equals("gray")){
				js.key("color")
				.value("5");
			}else if (color.equals("puple")){
				js.key("color")
				.value("10");
			}else if (color.equals("red")){
				js.key("color")
				.value("6");
			}else if (color.equals("deep_blue")||color.equals("deep_bule")){
				js.key("color")
				.value("9");
			}else if (color.equals("deep_green")){
				js.key("color")
				.value("8");
			}else {
				Random random1=new Random();
				js.key("color")
				.value(String.valueOf(random1.nextInt(10) + 1));
			}
			
			js.key("card_type")
			.value(c.getCardType());
			
			js.key("account")
			.value(c.getAccount());
			
			js.endObject();
			String ss = js.toString();
			return ss;
			
		} catch (Exception e) {
			LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
		}
		return "";
	}
	
	/**
	 * Returns the action that buildData uses to pick the full or the luid-only payload.
	 */
	public final String getAction() {
		return action;
	}

	public final void setSyncState(int aLocalState) {
		syncState = aLocalState;
	}

	public final void setRecordTime(long time) {
		recordTime = time;
	}

	/**
	 * The action decides in buildData between the full and the luid-only payload. It must be set
	 * before buildData runs, because changing it afterwards does not rebuild data.
	 */
	public final void setAction(String action) {
		this.action = action;
	}

	/**
	 * Returns the sync category label that filterByTypeAndAction compares against.
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Sets the flag word that every full builder reads while it builds, so it must be set before
	 * buildData. Bit 2 adds the amount fields and the SMS body, and bit 0x200 changes the
	 * luid/guid handling. The default 1 has neither bit set.
	 */
	public final void setDataType (int aUserDataType) {
		dataType = aUserDataType;
	}
	public final void setRecordId (long aRecordId) {
		recordId = aRecordId;
	}
	
	/**
	 * 根据传入的object生成Json数据，供同步使用
	 * @param object 卡、账单、收支记录、短信等同步数据
	 */
	public final void buildData(Object object) {
		// Dispatches on the item's runtime class, and an item of none of these classes, or null,
		// leaves data unchanged. "add", "upd" and "merge" produce the full payload, which may also
		// save a new sync record. Any other action string sends only the item's own luid. A null
		// action makes equals throw out of buildData.
		if (object instanceof CardBean) {
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = cardJson((CardBean)object);
			}else{
				data = cardLuidJson((CardBean)object);
			}
		} else if (object instanceof BillRecord) {
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = billJson((BillRecord)object);
			}else{
				data = billLuidJson((BillRecord)object);
			}
		} else if (object instanceof AccountRecord) {
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = recordJson((AccountRecord)object);
			}else{
				data = recordLuidJson((AccountRecord)object);
			}
		} else if (object instanceof ChargeDetail) {
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = smsJson((ChargeDetail)object);
			}else{
				data = smsLuidJson((ChargeDetail)object);
			}
		} else if (object instanceof CollectionRecord) {
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = bankServiceJson((CollectionRecord)object);
			}else{
				data = bankServiceLuidJson((CollectionRecord)object);
			}
		} else if (object instanceof AlarmInfo) {
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = clockJson((AlarmInfo)object);
			}else{
				data = clockLuidJson((AlarmInfo)object);
			}
		} else if (object instanceof PreferentialInfo){
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = offerJson((PreferentialInfo)object);
			}else{
				data = offerLuidJson((PreferentialInfo)object);
			}
		} else if (object instanceof BillPeriod){
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = billDateJson((BillPeriod)object);
			}else{
				data = billDateLuidJson((BillPeriod)object);
			}
		} else if(object instanceof  RepayReminder){
			if(
					action.equals("add") || 
					action.equals("upd") || 
					action.equals("merge")){
				data = cardTemplateJson((RepayReminder)object);
			}else{
				data = cardTemplateLuidJson((RepayReminder)object);
			}
		}
	}
	
	/**
	 * Registers a newly signed item with the sync store. The numeric item id goes into the
	 * timestamp, the luid into the subtitle, the table name into the title, and the current time
	 * through setTimeFromMillis, before DataSyncManager.addSyncItem receives the record.
	 */
	private static void saveSyncRecord(Object object, String what) { 
		SyncRecord synchronizable = new SyncRecord();
		long uid = 0;
		String luid = "";
		// signatureOf does not handle BillPeriod, so it returns "" for a period. The BillPeriod
		// branch below replaces that with the period's own getLuid().
		luid = signatureOf(object);

		if (object instanceof CardBean){
			uid = ((CardBean)object).getUserId();			
		}else if(object instanceof BillRecord){
			uid = ((BillRecord)object).getId();
		}else if(object instanceof AccountRecord){
			uid = ((AccountRecord)object).getId();
		}else if(object instanceof ChargeDetail){
			// SMS, service, clock and offer ids are strings parsed with Long.valueOf. A null or
			// non-numeric id is logged and leaves uid at 0.
			String d = ((ChargeDetail)object).getSmsId();
			try {
				uid = Long.valueOf(d);
			} catch (Exception e) {
				LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
			}
		}else if(object instanceof CollectionRecord){ 
			String d = ((CollectionRecord)object).getServiceId();
			try {
				uid = Long.valueOf(d);
			} catch (Exception e) {
				LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
			}
		}else if(object instanceof AlarmInfo){
			String d = ((AlarmInfo)object).getClockId();
			try {
				uid = Long.valueOf(d);
			} catch (Exception e) {
				LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
			}
		}else if(object instanceof PreferentialInfo){
			String d = ((PreferentialInfo)object).getOfferId();
			try {
				uid = Long.valueOf(d);
			} catch (Exception e) {
				LogWriter.log(Log.WARN, "DataSyncBean", StackTraces.stackTraceToString(e), false);
			}
		}else if(object instanceof RepayReminder){
			uid = ((RepayReminder)object).getId();
			// Repay reminders are the only items that also store content: their guid.
			synchronizable.setContent(((RepayReminder)object).getGuid());
		} else if (object instanceof BillPeriod){
			uid = ((BillPeriod)object).getId();
			luid = ((BillPeriod)object).getLuid();
		}
		// A uid of 0 skips the save completely. For example, a card with user id 0 or an SMS id of
		// "abc" reaches this point with uid 0, and nothing is added.
		if(uid != 0){
			synchronizable.setTimestamp(uid);
			synchronizable.setSubtitle(luid);
			synchronizable.setTitle(what);
			synchronizable.setTimeFromMillis(System.currentTimeMillis());
			
			DataSyncManager.getInstance().addSyncItem(synchronizable);
		}
	}

	
	/***
	 * @return the sign String
	 */
	public static String signatureOf(Object object) {
		// Computes an item's luid from its identifying fields. A class not listed below, or a
		// signer that throws (its stack trace is printed), gives the empty string.
		String luid = "";
		if(object instanceof PreferentialInfo) {
			 // Offers, SMS and service favourites pass string arrays to
			 // DataSyncManager.encryptJoin: the offer id, the SMS date, or the bank id followed by
			 // the service id.
			 String[] data={((PreferentialInfo)object).getOfferId()};
			 luid = DataSyncManager.getInstance().encryptJoin(data);
		 }else if(object instanceof CardBean) {
			 CardBean o = (CardBean)object;
			 try {
				// Cards and repay reminders are signed by RequestSigner. Bills and income/expense
				// records use the MD5 hex of their SMS id written as decimal text.
				luid = RequestSigner.signCard(o);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }else if(object instanceof BillRecord) {
			 try {
				luid = EncryptFactory.md5Hex(Long.toString(((BillRecord)object).getSmsId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }else if(object instanceof AccountRecord) {
			 try {
				luid = EncryptFactory.md5Hex(Long.toString(((AccountRecord)object).getSmsId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }else if(object instanceof ChargeDetail) {
			 String[] data={((ChargeDetail)object).getDate()};
			 luid = DataSyncManager.getInstance().encryptJoin(data);
		 }else if(object instanceof CollectionRecord) {
			 String[] data={((CollectionRecord)object).getBankId(),((CollectionRecord)object).getServiceId()};
			 luid = DataSyncManager.getInstance().encryptJoin(data);
		 }else if(object instanceof AlarmInfo) {
			 AlarmInfo co = (AlarmInfo)object;
			 // The alarm key is two-digit day, two-digit hour, ":", two-digit minute, then the
			 // bank id, the title and remark when non-empty, and the ahead days. Day 5, hour 9,
			 // minute 30, bank id 12, no title or remark and ahead day 1 give "0509:30121".
			 String day = "";

				if (co.getDay()<10){
					day = "0"+co.getDay();
				}else{
					day = ""+co.getDay();
				}
				
				if (co.getHour()<10){
					day = day+"0"+co.getHour();
				}else{
					day = day+co.getHour();
				}
				
				day = day+":";
				
				if (co.getMinute()<10){
					day = day+"0"+co.getMinute();
				}else{
					day = day+co.getMinute();
				}
				
				day = day+co.getBankId();
				if (StringUtil.isNotEmpty(co.getTitle()))
					day = day+co.getTitle();
				
				if (StringUtil.isNotEmpty(co.getRemark()))
					day = day+co.getRemark();
				
				day = day+co.getAheadDay();
			 String[] data={day};
			 luid = DataSyncManager.getInstance().encryptJoin(data);
		 }else if(object instanceof RepayReminder) {
			 try {
				 luid = RequestSigner.signTransferRecord(((RepayReminder)object));
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
		
		return luid;
	}

	/**
	 * 根据同步类型过滤出想要的类型结果
	 * @param type 想要的类型，"all" 表示全部
	 * @param action 想要的动作，"all" 表示全部
	 * @param list LinkedList<{@link DataSyncBean}>
	 * @return
	 */
	public static LinkedList<DataSyncBean> filterByTypeAndAction(String type, String action, LinkedList<DataSyncBean> list){

		// A null list gives null, not an empty list. Otherwise a new list keeps the original
		// order, and "all" for type or action matches any value. Comparisons are exact and
		// case-sensitive, and a null type or action argument throws.
		if(	list == null) {
			return null;
		}
		LinkedList<DataSyncBean> items = new LinkedList<DataSyncBean>();
		for (int i = 0; i < list.size(); i++) {
			if(type.equals("all")) {
				if (action.equals("all")){
					items.add(list.get(i));
				}else{
					DataSyncBean bean = (DataSyncBean) list.get(i);
					if(bean.action.equals(action)) {
						items.add(list.get(i));
					}
				}
			}else {
				DataSyncBean bean = (DataSyncBean) list.get(i);
				if(bean.type.equals(type)) {
					if (action.equals("all")){
						items.add(list.get(i));
					}else{
						if(bean.action.equals(action)) {
							items.add(list.get(i));
						}
					}
				}
			}
			
		}
		return items;
	}
	
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Empty until buildData runs, and empty again if the chosen builder caught an exception.
	 */
	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}


	public final int getSyncState() {
		return syncState;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}

	public final long getRecordTime() {
		return recordTime;
	}

	public final String getKey() {
		return key;
	}

	public final long getRecordId() {
		return recordId;
	}

	/**
	 * Turns every brace and comma into CRLF, including those inside string values, so
	 * {"a":1,"b":2} becomes CRLF, "a":1, CRLF, "b":2, CRLF. Empty or null data gives "".
	 */
	public final String getFormattedData() {
		return StringUtil.isNotEmpty(this.data) ? this.data
				.replace("{", "\r\n").replace("}", "\r\n").replace(",", "\r\n") : "";
	}
	
	public final int getDataType() {
		return dataType;
	}
	
	@Override
	public final String toString() {
		return "DataSyncBean [mId=" + recordId + ", mAction=" + action + ", mType=" + type + ", mData=" + data + ", mSyncState=" + syncState + ", mKey="
				+ key + ", mAccount=" + account + ", mRecordTime=" + recordTime + ", mDataType=" + dataType + "]";
	}

	/**
	 * This overload writes the user key, while setId(long) below writes the record id; the two
	 * setId overloads change different fields.
	 */
	public final void setId(String key) {
		setKey(key);
	}

	public final void setId(long id) {
		setRecordId(id);
	}

	/**
	 * Returns the record id, not the key that setId(String) writes.
	 */
	public final long getId() {
		return getRecordId();
	}

	/**
	 * setSyncMode and getFlags are aliases for setDataType and getDataType, so all four work on
	 * the same flag word that the builders read.
	 */
	public final void setSyncMode(int flags) {
		setDataType(flags);
	}

	public final int getFlags() {
		return getDataType();
	}
}
