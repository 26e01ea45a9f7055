/*
 * Builds an encrypted XML upload request for data sync and parses the reply back into typed
 * records. The constructor creates a per-instance key with EncryptFactory.generateDesKey and sorts
 * the given DataSyncBean list into seven named groups. getKey then writes a head (device, account,
 * RSA-encrypted token and key, signature) and a body made from those groups, gzip-compressed and
 * DES-encrypted with that key. lookup decrypts the reply body with the same key, and loadCachedXml
 * turns each item into a typed record plus luid-to-guid mappings inside a SyncData. Because both
 * directions use secretKey, getKey and lookup must run on the same instance.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.collection.CollectionRecord;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.ui.util.ImageCache;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.parser.XmlParsers;
import org.zalrorix.framework.result.ErrorResult;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.NetUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.PublicKey;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A final DataSource subclass whose framework-facing entry points are getKey, which returns the
 * request XML, and lookup, which turns the reply text into a ResultBase.
 */
public final class SyncUploadCallback extends DataSource{
	private Context context=null;
	/**
	 * Generated once in the constructor. It is RSA-encrypted into the head's secret_key, encrypts
	 * the body in getKey, and decrypts the reply body in lookup, so it must stay the same between
	 * those calls.
	 */
	private byte[] secretKey=null;
	/**
	 * Set by getKey from generateBodyText. Everything up to and including the first '>' is dropped
	 * before compression.
	 */
	private String bodyText=null;//上行body中的xml数据
	
	private int modeLocal=1;//本地
	
	/**
	 * syncMode starts at modeLocal. That value gates group building in the constructor, the data
	 * section in generateBodyText and the empty-group early return in getKey.
	 */
	private int syncMode=modeLocal;
	private int modeAdd=1;//增量
	private int modeAll=2;//整体
	private int modeMerge=4;//合并
	/**
	 * currentMode selects how writeDataGroups lays out each group. modeAdd collects items into one
	 * add, one upd and one del element; modeAll wraps every record in its own action element;
	 * modeMerge emits only merge records. It starts at modeAll.
	 */
	private int currentMode=modeAll;
	

	/**
	 * Seven slots, filled by initGroups or initCloudGroups. The array index fixes the order in
	 * which groups appear in the body. The array stays null when no group was built, and then
	 * getKey returns an empty string.
	 */
	private SyncBatch[] dataGroups=null;
	
	/**
	 * Bit flags: 0x1 selects the local group names and 0x2 the names with the _cloud suffix. 0x100
	 * or 0x200 choose the sync_type value written per group. The default 257 is 0x101, local with
	 * 0x100.
	 */
	private int syncType=257;
	
	/**
	 * parseDateToMillis only compares this string for equality before it parses anything. The
	 * splitting there is done by hand on spaces, dashes and colons, not by this pattern.
	 */
	private String dateFormat="yyyy-mm-dd HH:mm:ss";
	
	/**
	 * account is written into the head unchanged; status is written only when non-empty.
	 */
	private String account="";
	private String status="";
	/**
	 * Package-private. It stores the caller's settings and creates the key before grouping, so
	 * every later call on this instance sees the same key. The list is read only here, for
	 * grouping.
	 */
	SyncUploadCallback(Context context,LinkedList<DataSyncBean> list,int syncType,String account,String status){
		this.context=context;
		this.syncType=syncType;
		this.account=account;
		this.status=status;
		
		secretKey=EncryptFactory.generateDesKey();
		LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "generateKey : "+secretKey);
		
		// Grouping happens only in local mode; otherwise dataGroups stays null.
		if(syncMode==modeLocal){
			initGroups(list);
		}
	}
	
	/**
	 * Uses the local names when bit 0x1 is set, and only if the list has at least one entry; with
	 * 0x1 and a null or empty list, dataGroups stays null. Without 0x1 but with 0x2,
	 * initCloudGroups takes over. Each group holds what DataSyncBean.filterByTypeAndAction returns
	 * for its type name with the all action.
	 */
	private void initGroups(LinkedList<DataSyncBean> list){
		int size=0;
		if((syncType&1)==1){
			if(list!=null&&list.size()>0){
				dataGroups=new SyncBatch[7];
				for(int i=0;i<dataGroups.length;i++){
					dataGroups[i]=new SyncBatch();
				}
				//卡同步分组
				LinkedList<DataSyncBean> temp=DataSyncBean.filterByTypeAndAction("carddata", "all", list);
				// Slot order here is card, sms, bill, record, bs, cardsms, billdate, and that is
				// the order the groups appear in the body. The cloud variant swaps the last two.
				dataGroups[0].records=temp;
				dataGroups[0].name="carddata";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , card, size = "+size);
				
				//短信同步分组
				temp=DataSyncBean.filterByTypeAndAction("sms", "all", list);
				dataGroups[1].records=temp;
				dataGroups[1].name="sms";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , sms, size = "+size);
				
				//账单同步分组
				temp=DataSyncBean.filterByTypeAndAction("bill", "all", list);
				dataGroups[2].records=temp;
				dataGroups[2].name="bill";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bill, size = "+size);
				
				//账户同步分组
				temp=DataSyncBean.filterByTypeAndAction("record", "all", list);
				dataGroups[3].records=temp;
				dataGroups[3].name="record";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , record, size = "+size);
				
				//银行服务同步分组
				temp=DataSyncBean.filterByTypeAndAction("bs", "all", list);
				dataGroups[4].records=temp;
				dataGroups[4].name="bs";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bs, size = "+size);
				
				//卡还款同步分组
				temp=DataSyncBean.filterByTypeAndAction("cardsms", "all", list);
				dataGroups[5].records=temp;
				dataGroups[5].name="cardsms";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , card sms, size = "+size);
				
				//卡账单日同步分组
				temp=DataSyncBean.filterByTypeAndAction("billdate", "all", list);
				dataGroups[6].records=temp;
				dataGroups[6].name="billdate";
				if(temp!=null){
					size=temp.size();
				}
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bill date, size = "+size);
			}
		}else if((syncType&2)==2){
			// A syncType with neither 0x1 nor 0x2 builds no groups.
			initCloudGroups(list);
		}
	}
	
	/**
	 * Appends one data element per group directly to the serializer, with no enclosing root, so
	 * generateBodyText yields a run of sibling data elements. A group with records gets the full
	 * header and its items. An empty group gets a header-only element, and only when bit 0x200 is
	 * set.
	 */
	private void writeDataGroups(XmlSerializer serializer){
		try{
			for(int i=0;i<dataGroups.length;i++){
				// Null slots, and groups whose record list is null or empty, fall through to the
				// header-only branch below.
				if(dataGroups[i]!=null&&dataGroups[i].records!=null&&dataGroups[i].records.size()>0){
					serializer.startTag("", "data");
					
					serializer.startTag("", "sync_type");
					// sync_type text: with 0x1, 0x100 writes 1 and 0x200 writes 0; with 0x2, 0x100
					// writes 1 and 0x200 writes 2. For example, 257 gives 1 and 514 (0x202) gives
					// 2. 0x100 is tested first, so it wins when both bits are set. With neither
					// bit, the element is left empty.
					if((syncType&1)==1){
						if((syncType&0x100)==256){
							serializer.text("1");
						}else if((syncType&0x200)==512){
							serializer.text("0");
						}
					}else if((syncType&2)==2){
						if((syncType&0x100)==256){
							serializer.text("1");
						}else if((syncType&0x200)==512){
							serializer.text("2");
						}
					}
					serializer.endTag("", "sync_type");
					
					// In every upload built here, from_to is 0 and sync_key is empty.
					serializer.startTag("", "from_to");
					serializer.text("0");
					serializer.endTag("", "from_to");
					
					serializer.startTag("", "sync_key");
					serializer.text("");
					serializer.endTag("", "sync_key");
					
					serializer.startTag("", "data_type");
					serializer.text(dataGroups[i].name);
					serializer.endTag("", "data_type");
					
					// In modeAdd the add, upd and del elements are written even when they hold no
					// items. Each loop stops at the first null entry instead of skipping it,
					// because the null test is part of the loop condition.
					if(currentMode==modeAdd){
						try {
							serializer.startTag("", "add");
							LinkedList<DataSyncBean> temp=DataSyncBean.filterByTypeAndAction(dataGroups[i].name,
									"add", dataGroups[i].records);
							if(temp!=null&&temp.size()>0){
								for(int t=0;t<temp.size()&&temp.get(t)!=null;t++){
									serializer.startTag("", "item");
									serializer.text(temp.get(t).getData());
									serializer.endTag("", "item");
								}
							}
							serializer.endTag("", "add");
							
							serializer.startTag("", "upd");
							temp=DataSyncBean.filterByTypeAndAction(dataGroups[i].name, "upd", dataGroups[i].records);
							if(temp!=null&&temp.size()>0){
								for(int t=0;t<temp.size()&&temp.get(t)!=null;t++){
									serializer.startTag("", "item");
									serializer.text(temp.get(t).getData());
									serializer.endTag("", "item");
								}
							}
							serializer.endTag("", "upd");
							
							serializer.startTag("", "del");
							temp=DataSyncBean.filterByTypeAndAction(dataGroups[i].name, "del", dataGroups[i].records);
							if(temp!=null&&temp.size()>0){
								for(int t=0;t<temp.size()&&temp.get(t)!=null;t++){
									serializer.startTag("", "item");
									serializer.text(temp.get(t).getData());
									serializer.endTag("", "item");
								}
							}
							serializer.endTag("", "del");
						} catch (Exception e) {
							// A failure inside the add/upd/del block is logged, and the data
							// element is still closed below.
							LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
						}
					}else if(currentMode==modeAll){
						// In modeAll each record gets its own action element, so two additions
						// produce two add elements that each hold one item. Records with a null or
						// unrecognised action are skipped.
						LinkedList<DataSyncBean> temp=DataSyncBean.filterByTypeAndAction(dataGroups[i].name,
								"all", dataGroups[i].records);
						if(temp!=null){
							try {
								for(int j=0;j<temp.size();j++){
									if(temp.get(j)!=null&&temp.get(j).getAction()!=null){
										if(temp.get(j).getAction().equals("add")){
											serializer.startTag("", "add");
											serializer.startTag("", "item");
											serializer.text(temp.get(j).getData());
											serializer.endTag("", "item");
											serializer.endTag("", "add");
										}else if(temp.get(j).getAction().equals("upd")){
											serializer.startTag("", "upd");
											serializer.startTag("", "item");
											serializer.text(temp.get(j).getData());
											serializer.endTag("", "item");
											serializer.endTag("", "upd");
										}else if(temp.get(j).getAction().equals("del")){
											serializer.startTag("", "del");
											serializer.startTag("", "item");
											serializer.text(temp.get(j).getData());
											serializer.endTag("", "item");
											serializer.endTag("", "del");
										}else if(temp.get(j).getAction().equals("merge")){
											// merge records are sent as add when bit 0x1 is set
											// and as merge otherwise.
											if((syncType&1)==1){
												serializer.startTag("", "add");
											}else{
												serializer.startTag("", "merge");
											}
											serializer.startTag("", "item");
											serializer.text(temp.get(j).getData());
											serializer.endTag("", "item");
											if((syncType&1)==1){
												serializer.endTag("", "add");
											}else{
												serializer.endTag("", "merge");
											}
										}
									}
								}
							} catch (Exception e) {
								LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
							}
						}
					}else if(currentMode==modeMerge){
						// modeMerge writes only records whose action is merge, with the same
						// add-or-merge choice; records with other actions are left out.
						LinkedList<DataSyncBean> temp=DataSyncBean.filterByTypeAndAction(dataGroups[i].name,
								"all", dataGroups[i].records);
						if(temp!=null){
							try {
								for(int j=0;j<temp.size();j++){
									if(temp.get(j)!=null&&temp.get(j).getAction()!=null&&
											temp.get(j).getAction().equals("merge")){
										if((syncType&1)==1){
											serializer.startTag("", "add");
										}else{
											serializer.startTag("", "merge");
										}
										serializer.startTag("", "item");
										serializer.text(temp.get(j).getData());
										serializer.endTag("", "item");
										if((syncType&1)==1){
											serializer.endTag("", "add");
										}else{
											serializer.endTag("", "merge");
										}
									}
								}
							} catch (Exception e) {
								LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
							}
						}
					}
					
					serializer.endTag("", "data");
				}else if((syncType&0x200)==512){
					// Under 0x200, empty groups still announce their data_type. In cloud mode
					// initCloudGroups builds all seven groups even for an empty list, so each type
					// gets such an element.
					serializer.startTag("", "data");
					
					serializer.startTag("", "sync_type");
					if((syncType&1)==1){
						if((syncType&0x100)==256){
							serializer.text("1");
						}else if((syncType&0x200)==512){
							serializer.text("0");
						}
					}else if((syncType&2)==2){
						if((syncType&0x100)==256){
							serializer.text("1");
						}else if((syncType&0x200)==512){
							serializer.text("2");
						}
					}
					serializer.endTag("", "sync_type");
					
					serializer.startTag("", "from_to");
					serializer.text("0");
					serializer.endTag("", "from_to");
					
					serializer.startTag("", "sync_key");
					serializer.text("");
					serializer.endTag("", "sync_key");
					
					serializer.startTag("", "data_type");
					serializer.text(dataGroups[i].name);
					serializer.endTag("", "data_type");
					
					serializer.endTag("", "data");
				}
			}
		}catch(Exception e){
			// An exception outside the inner try blocks ends the loop, so the remaining groups are
			// not written.
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
		}
	}
	
	/**
	 * Reads one JSON object into a BillRecord, copying each key only when its string form is
	 * non-empty. bank_id, card_type, sms_id, template_id and is_slave go through getInt or
	 * getLong, which throw on non-numeric text. Any exception is logged and the method returns
	 * null, so loadCachedXml drops the item.
	 */
	private BillRecord parseBill(String data){
		BillRecord bean=new BillRecord();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setBillLuid(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setGuid(jsonObject.optString("guid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				bean.setBankId(jsonObject.getInt("bank_id")+"");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_type"))){
				bean.setCardType(jsonObject.getInt("card_type"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("account"))){
				bean.setCardNumber(jsonObject.optString("account"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("owner"))){
				bean.setCardOwner(jsonObject.optString("owner"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_kind"))){
				bean.setCardKinds(jsonObject.optString("card_kind"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("sms_id"))){
				bean.setSmsId(jsonObject.getLong("sms_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("template_id"))){
				bean.setTemplateId(jsonObject.getLong("template_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("money"))){
				bean.setMoney(jsonObject.optString("money"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("has_repay_currency"))){
				bean.setHasRepayCurrency(jsonObject.optString("has_repay_currency"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("has_repay_money"))){
				bean.setHasRepayMoney(jsonObject.optString("has_repay_money"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("has_repay_unit"))){
				bean.setHasRepayUnit(jsonObject.optString("has_repay_unit"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("min_repay_money"))){
				bean.setMinRepayMoney(jsonObject.optString("min_repay_money"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("min_repay_currency"))){
				bean.setMinRepayCurrency(jsonObject.optString("min_repay_currency"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("min_repay_unit"))){
				bean.setMinRepayUnit(jsonObject.optString("min_repay_unit"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("rest_repay_money"))){
				bean.setRestRepayMoney(jsonObject.optString("rest_repay_money"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("rest_repay_currency"))){
				bean.setRestRepayCurrency(jsonObject.optString("rest_repay_currency"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("rest_repay_unit"))){
				bean.setRestRepayUnit(jsonObject.optString("rest_repay_unit"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bill_date"))){
				bean.setBillDate(jsonObject.optString("bill_date"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bill_time"))){
				bean.setBillTime(jsonObject.optString("bill_time"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("repay_date"))){
				bean.setRepayDate(jsonObject.optString("repay_date"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("repay_time"))){
				bean.setRepayTime(jsonObject.optString("repay_time"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("receive_time"))){
				bean.setReceiveTime(jsonObject.optString("receive_time"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("is_slave"))){
				// Only the value 1 marks a slave record; any other number gives false.
				bean.setSlave(jsonObject.getInt("is_slave")==1?true : false);
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("comment"))){
				bean.setComment(jsonObject.optString("comment"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_sig"))){
				bean.setCardSignature(jsonObject.optString("card_sig"));
			}
			
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}
	
	/**
	 * Maps a record object onto an AccountRecord. Unlike parseBill, a failure keeps the partly
	 * filled bean and returns it, so the result is never null. The guid is stored through
	 * setBankBranch, and that is why loadCachedXml reads getBankBranch as the guid for the
	 * mapping.
	 */
	private AccountRecord parseRecord(String data){
		AccountRecord bean=new AccountRecord();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setMemo(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setBankBranch(jsonObject.optString("guid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				bean.setBankId(jsonObject.getInt("bank_id")+"");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_type"))){
				bean.setCardType(jsonObject.getInt("card_type"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("sms_id"))){
				bean.setQueryTime(jsonObject.getLong("sms_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("template_id"))){
				bean.setLastUpdate(jsonObject.getLong("template_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("limit"))){
				bean.setTotalAmount(jsonObject.optString("limit"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("balance"))){
				bean.setBalance(jsonObject.optString("balance"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("transaction_type"))){
				bean.setTransactionType(jsonObject.optString("transaction_type"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("traction_method"))){
				bean.setChannelDesc(jsonObject.optString("traction_method"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("factorage"))){
				bean.setPurchaseAmount(jsonObject.optString("factorage"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("record_date"))){
				bean.setDate(jsonObject.optString("record_date"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("record_time"))){
				bean.setTime(jsonObject.optString("record_time"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("read_state"))){
				bean.setStatusFlag(jsonObject.optString("read_state"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("is_slave"))){
				bean.setSlave(jsonObject.getInt("is_slave")==1?true : false);
			}
			//卡描述
			if(StringUtil.isNotEmpty(jsonObject.optString("card_kind"))){
				bean.setCardDesc(jsonObject.optString("card_kind"));
			}
			//卡拥有者
			if(StringUtil.isNotEmpty(jsonObject.optString("owner"))){
				bean.setOwnerDesc(jsonObject.optString("owner"));
			}
			//卡号
			if(StringUtil.isNotEmpty(jsonObject.optString("account"))){
				bean.setCardNo(jsonObject.optString("account"));
			}
			//有效余额
			if(StringUtil.isNotEmpty(jsonObject.optString("valid_balance"))){
				bean.setValidBalance(jsonObject.optString("valid_balance"));
			}
			//金额
			if(StringUtil.isNotEmpty(jsonObject.optString("money"))){
				bean.setMoney(jsonObject.optString("money"));
			}
			//货币类型
			if(StringUtil.isNotEmpty(jsonObject.optString("currency"))){
				bean.setCurrency(jsonObject.optString("currency"));
			}
			//单位
			if(StringUtil.isNotEmpty(jsonObject.optString("unit"))){
				bean.setUnit(jsonObject.optString("unit"));
			}
			//备注
			if(StringUtil.isNotEmpty(jsonObject.optString("comment"))){
				// comment defaults to an empty string, so the remark is always set.
				bean.setRemark(jsonObject.getString("comment"));
			}else{
				bean.setRemark("");
			}
			//卡标示
			if(StringUtil.isNotEmpty(jsonObject.optString("card_sig"))){
				bean.setCardSignature(jsonObject.optString("card_sig"));
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
		}
		return bean;
	}
	
	/**
	 * Builds a BillPeriod in which every field gets a fallback when its key is missing: empty
	 * strings, "0" for repay money, "-0.00", "-1.00", 0 and "-1". The bill date is set first
	 * because the period and repay date both read it back. On an exception the bean filled so far
	 * is returned, never null.
	 */
	private BillPeriod parseBillDate(String data){
		BillPeriod bean=new BillPeriod();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setBillMoneyRemark(jsonObject.optString("luid"));
			}else{
				bean.setBillMoneyRemark("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_luid"))){
				bean.setCardSignature(jsonObject.optString("card_luid"));
			}else{
				bean.setCardSignature("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setGuid(jsonObject.optString("guid"));
			}else{
				bean.setGuid("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bill_date"))){
				bean.setBillDate(jsonObject.optString("bill_date"));
			}else{
				bean.setBillDate("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("account_period"))){
				String billPeriod = jsonObject.optString("account_period");
				// Counts the dash-separated parts; a value such as "03" has one part.
				int length = billPeriod.split("-").length; //以‘－’来分割账期
				//账期不是两段时，用账单日的第二段补全
				if(length == 2)
				{
					bean.setBillPeriod(billPeriod);
				}else
				{
					// A period that is not in two parts gets the bill date's second part appended:
					// period "03" with a bill date whose middle part is "05" becomes "03-05". The
					// bill date needs at least two dash parts here; otherwise the index access
					// throws and the method returns with the fields set so far.
					bean.setBillPeriod(billPeriod+"-"+bean.getBillDate().split("-")[1]);
				}
			}else{
				bean.setBillPeriod("");
			}
			String temp = jsonObject.optString("repay_date");
			//以-进行分割还款日年月日，如过为3，说明有年月日；否则需要计算还款日
			if(StringUtil.isNotEmpty(temp) && temp.split("-").length == 3){
				// A repay date that already has three parts is kept unchanged.
				bean.setRepayDate(temp);
			}else if(bean.getBillDate().split("-").length == 3){ //根据账单日生成还款日
				// Otherwise the repay date is derived from a three-part bill date. It is day 20 of
				// the same month when the bill day is below 20, else day 20 of the next month,
				// with single-digit months padded. For example, month 5 and day 25 give month 06,
				// day 20, same year. If neither date has three parts, the repay date stays unset.
				String billDateStr = bean.getBillDate();
				String [] billDate = billDateStr.split("-");
				int year = Integer.parseInt(billDate[0]);
				int month = Integer.parseInt(billDate[1]);
				int day = Integer.parseInt(billDate[2]);
				StringBuffer rePayData = new StringBuffer();
				if(month!=12){//月份不是12月
					if(day<20){ //账单日在20日前，还款日为当月20日
						if(month>9){
							rePayData.append(year).append("-").append(month).append("-").append("20");
						}else{
							rePayData.append(year).append("-").append("0"+month).append("-").append("20");
						}
					}else{ //否则为下月20日
						if((month+1)>9){
							rePayData.append(year).append("-").append(month+1).append("-").append("20");
						}else{
							rePayData.append(year).append("-").append("0"+(month+1)).append("-").append("20");
						}
					}
				}else{
					//12月份
					if(day<20){ //账单日在20日前，还款日为当月20日
						// In December, a bill day below 20 keeps month 12 and day 20. From day 20
						// on, the date rolls over to January 20 of the next year.
						rePayData.append(year).append("-").append(month).append("-").append("20");
					}else{
						//否则为次年01月20日
						rePayData.append((year+1)).append("-").append("01").append("-").append("20");
					}
				}
				bean.setRepayDate(rePayData.toString());
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("current_balance"))){
				bean.setRepayMoney(jsonObject.optString("current_balance"));
			}else{
				bean.setRepayMoney("0");
			}
			// A zero value such as "0.00" is replaced by "-0.00", the same text stored when the
			// key is missing. Double.parseDouble throws on non-numeric text, which ends the method
			// early.
			if(StringUtil.isNotEmpty(jsonObject.optString("current_balanceus"))){//美元
				bean.setRestRepayMoney(jsonObject.optString("current_balanceus"));
				if(Double.parseDouble(bean.getRestRepayMoney()) == 0){
					bean.setRestRepayMoney("-0.00");
				}
			}else{
				bean.setRestRepayMoney("-0.00");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("min_repay_money"))){
				bean.setMinRepayMoney(jsonObject.optString("min_repay_money"));
				// A zero or missing minimum repayment is stored as "-1.00".
				if(Double.parseDouble(bean.getMinRepayMoney()) == 0){
					bean.setMinRepayMoney("-1.00");
				}
			}else{
				bean.setMinRepayMoney("-1.00");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("start_time"))){
				bean.setStartTime(jsonObject.optString("start_time"));
			}else{
				bean.setStartTime("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("end_time"))){
				bean.setEndTime(jsonObject.optString("end_time"));
			}else{
				bean.setEndTime("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("repay_time"))){
				bean.setRepayTime(jsonObject.optString("repay_time"));
			}else{
				bean.setRepayTime("");
			}
			// optInt yields 0 for non-numeric text, the same as the missing-key default.
			if(StringUtil.isNotEmpty(jsonObject.optString("repay_state"))){
				bean.setRepayState(jsonObject.optInt("repay_state"));
			}else{
				bean.setRepayState(0);
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("account"))){
				bean.setNextPeriod(jsonObject.optString("account"));
			}else{
				bean.setNextPeriod("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("owner"))){
				bean.setPrevPeriod(jsonObject.optString("owner"));
			}else{
				bean.setPrevPeriod("");
			}
			//银行标示
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				// A missing bank_id is stored as "-1".
				bean.setRemark(jsonObject.optString("bank_id")); //bank_id
			}else{
				bean.setRemark("-1");
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
		}
		return bean;
	}
	
	/**
	 * Fills a RepayReminder from one JSON object and gives title, content, memo and remark
	 * defaults so they are always set. Errors are logged and the partly filled bean is returned.
	 */
	private RepayReminder parseCardSms(String data){
		RepayReminder bean=new RepayReminder();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setLuid(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setTip(jsonObject.optString("guid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("template_id"))){
				bean.setUpdateTime(jsonObject.optLong("template_id"));
			}
			// The literal text "null" is treated like a missing title.
			if(StringUtil.isNotEmpty(jsonObject.optString("card_kind")) && !jsonObject.optString("card_kind").equals("null")){
				bean.setTitle(jsonObject.optString("card_kind"));
			}else{
				bean.setTitle("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				bean.setDueDate(jsonObject.optString("bank_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_name"))){
				bean.setDueTime(jsonObject.optString("bank_name"));
			}
			// Color codes "1" to "10" map to fixed theme names; any other code, or a missing one,
			// gets CardBean.pickTheme(). The comparison is on the string, so "01" also falls
			// through to pickTheme.
			if(StringUtil.isNotEmpty(jsonObject.optString("color"))){
				String color=jsonObject.getString("color");
				if(color.equals("10")){
					bean.setRemark("puple");
				}else if(color.equals("1")){
					bean.setRemark("yellow");
				}else if(color.equals("2")){
					bean.setRemark("green");
				}else if(color.equals("3")){
					bean.setRemark("orange");
				}else if(color.equals("4")){
					bean.setRemark("blue");
				}else if(color.equals("5")){
					bean.setRemark("gray");
				}else if(color.equals("6")){
					bean.setRemark("red");
				}else if(color.equals("7")){
					bean.setRemark("black");
				}else if(color.equals("8")){
					bean.setRemark("deep_green");
				}else if(color.equals("9")){
					bean.setRemark("deep_blue");
				}else{
					bean.setRemark(CardBean.pickTheme());
				}
			}else{
				bean.setRemark(CardBean.pickTheme());
			}
			
			if(StringUtil.isNotEmpty(jsonObject.optString("owner"))){
				bean.setContent(jsonObject.optString("owner"));
			}else{
				bean.setContent("");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_type"))){
				// optInt turns a non-numeric card_type into 0.
				bean.setRepayDay(jsonObject.optInt("card_type"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("account"))){
				bean.setMemo(jsonObject.optString("account"));
			}else{
				bean.setMemo("");
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
		}
		return bean;
	}
	
	/**
	 * Builds a PreferentialInfo from one offer object. is_expire and type are read with optInt, so
	 * missing or non-numeric values become 0. Any exception returns null, and loadCachedXml then
	 * skips the offer.
	 */
	private PreferentialInfo parseOffer(String data){
		PreferentialInfo bean=new PreferentialInfo();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("offers_id"))){
				bean.setOffersId(jsonObject.optString("offers_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setDescription(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setRule(jsonObject.optString("guid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("name"))){
				bean.setName(jsonObject.optString("name"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				bean.setBankId(jsonObject.optString("bank_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("info"))){
				bean.setInfo(jsonObject.optString("info"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("thumb_url"))){
				bean.setCategoryId(jsonObject.optString("thumb_url"));
			}
			bean.setType(jsonObject.optInt("is_expire"));
			bean.setKind(jsonObject.optInt("type"));
			if(StringUtil.isNotEmpty(jsonObject.optString("activity_date"))){
				bean.setAddress(jsonObject.optString("activity_date"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("telephone"))){
				bean.setEndTime(jsonObject.optString("telephone"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("address"))){
				bean.setStartTime(jsonObject.optString("address"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("introduce"))){
				bean.setCouponText(jsonObject.optString("introduce"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("latitude"))){
				bean.setImageUrl(jsonObject.optString("latitude"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("longitude"))){
				bean.setLogoUrl(jsonObject.optString("longitude"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("discount"))){
				bean.setTitle(jsonObject.optString("discount"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("img_url"))){
				bean.setShopName(jsonObject.optString("img_url"));
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			bean=null;
		}
		return bean;
	}
	
	/**
	 * Turns one bank-service object into a CollectionRecord, converting the numeric type code into
	 * a channel word. Codes other than 1, 2 or 3 leave the type unset. bs_id goes through getInt,
	 * so a non-numeric id throws and the bean filled up to that point is returned.
	 */
	private CollectionRecord parseBankService(String data){
		CollectionRecord bean=new CollectionRecord();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setLuid(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setName(jsonObject.optString("guid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bs_id"))){
				bean.setRecordId(jsonObject.getInt("bs_id")+"");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("type"))){
				int type = jsonObject.getInt("type"); //1：网上银行   2：电话银行  3：短信银行
				if(type == 1){
					bean.setType("web");
				}else if(type == 2){
					bean.setType("tel");
				}else if(type == 3){
					bean.setType("sms");
				}
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("name"))){
				bean.setContent(jsonObject.optString("name"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				bean.setRemark(jsonObject.optString("bank_id"));
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
		}
		return bean;
	}
	
	/**
	 * Builds a ChargeDetail from one SMS object and converts the action_date text to epoch
	 * milliseconds by hand. Errors outside the date block return null; errors inside it only leave
	 * the time at 0.
	 */
	private ChargeDetail parseSms(String data){
		ChargeDetail bean=new ChargeDetail();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setExtra(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setNote(jsonObject.optString("guid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("action_date"))){
				long time=0;
				String[] date=jsonObject.optString("action_date").split(" ");
				// The date must split on a space into exactly two parts, date and time. Any other
				// shape stores a time of 0, because the time is still written below.
				if(date!=null&&date.length==2){
					String y_m_d=date[0];
					String h_m_s_f=date[1];
					String[] y_m_d_array=y_m_d.split("-");
					String[] h_m_s_f_array=h_m_s_f.split(":");
					int year=0;
					int month=0;
					int day=0;
					int hour=0;
					int minutes=0;
					int seconds=0;
					int millisecond=0;

					// Needs three date parts and at least three time parts; a fourth time part is
					// taken as milliseconds.
					try{
						if(y_m_d_array!=null&&y_m_d_array.length==3&&h_m_s_f_array!=null
								&&h_m_s_f_array.length>=3){
							year=Integer.valueOf(y_m_d_array[0]);
							// java.util.Date counts years from 1900 and months from 0, hence the
							// subtractions. A year of 1900 or less, or a month of 0, is passed on
							// unchanged.
							if(year>1900){
								year=year-1900;
							}
							month=Integer.valueOf(y_m_d_array[1]);
							if(month>0){
								month=month-1;
							}
							day=Integer.valueOf(y_m_d_array[2]);
							hour=Integer.valueOf(h_m_s_f_array[0]);
							minutes=Integer.valueOf(h_m_s_f_array[1]);
							seconds=Integer.valueOf(h_m_s_f_array[2]);
							try{
								//第四段为毫秒
								if(h_m_s_f_array.length==4){
									// A bad millisecond part is logged on its own; the rest of the
									// time is still used, with 0 ms.
									millisecond=Integer.valueOf(h_m_s_f_array[3]);
								}
							}catch(Exception e){
								LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
							}
							// The deprecated constructor interprets the fields in the device's
							// default time zone.
							Date date_1=new Date(year, month, day, hour, minutes, seconds);
							// The Date value is reduced to whole seconds, and the fourth time part
							// is then added as milliseconds, so "10:20:30:250" adds 250.
							time=date_1.getTime()/1000*1000+millisecond;
						}
					}catch(Exception e){
						LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
					}
				}
				// Stored as a decimal string; it is 0 when the date could not be parsed.
				bean.setTime(""+time);
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("read"))){
				bean.setState(jsonObject.optInt("read"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("status"))){
				bean.setPriority(jsonObject.optInt("status"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("type"))){
				bean.setCount(jsonObject.optInt("type"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("body"))){
				bean.setText(jsonObject.optString("body"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_id"))){
				bean.setSubject(jsonObject.optString("bank_id"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("bank_name"))){
				bean.setCode(jsonObject.optString("bank_name"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("sms_id"))){
				bean.setSender(jsonObject.optInt("sms_id")+"");
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("address"))){
				bean.setReceiver(jsonObject.optString("address"));
			}
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}
	
	
	/**
	 * Reads one card object into a CardBean and fills defaults for most missing fields. getString
	 * for bank_id and bank_name, and getInt for card_type, throw JSONException when those keys are
	 * absent. That exception is the one caught here; it makes the method return null, and the card
	 * is skipped.
	 */
	private CardBean parseCard(String data){
		CardBean bean=new CardBean();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				bean.setLuid(jsonObject.optString("luid"));
			}
			
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				bean.setGuid(jsonObject.optString("guid"));
			}
			//银行标示
			if(StringUtil.isNotEmpty(jsonObject.getString("bank_id"))){
				bean.setCardNumber(jsonObject.optString("bank_id"));
			}
			//卡背景主题
			if(StringUtil.isNotEmpty(jsonObject.optString("color"))){
				// Uses the same color-code table as parseCardSms and stores the result as the card
				// background.
				String color=jsonObject.getString("color");
				if(color.equals("10")){
					bean.setCardBg("puple");
				}else if(color.equals("1")){
					bean.setCardBg("yellow");
				}else if(color.equals("2")){
					bean.setCardBg("green");
				}else if(color.equals("3")){
					bean.setCardBg("orange");
				}else if(color.equals("4")){
					bean.setCardBg("blue");
				}else if(color.equals("5")){
					bean.setCardBg("gray");
				}else if(color.equals("6")){
					bean.setCardBg("red");
				}else if(color.equals("7")){
					bean.setCardBg("black");
				}else if(color.equals("8")){
					bean.setCardBg("deep_green");
				}else if(color.equals("9")){
					bean.setCardBg("deep_blue");
				}else{
					bean.setCardBg(CardBean.pickTheme());
				}
				
			}else{
				bean.setCardBg(CardBean.pickTheme());
			}
			
			if(StringUtil.isNotEmpty(jsonObject.getString("bank_name"))){
				bean.setHolderName(jsonObject.optString("bank_name"));
			}
			
			//卡类型
			bean.setCardType(jsonObject.getInt("card_type"));
			
			//信用额度
			if(StringUtil.isNotEmpty(jsonObject.optString("limit"))){
				// The exact text "0.0" becomes an empty limit, while a missing limit becomes
				// "0.00". Other zero spellings such as "0" are kept as they are.
				if(jsonObject.optString("limit").equals("0.0")){
					bean.setCreditLimit("");
				}else{
					bean.setCreditLimit(jsonObject.optString("limit"));
				}
			}else{
				bean.setCreditLimit("0.00");
			}
			
			//有效期
			if(StringUtil.isNotEmpty(jsonObject.optString("valid_date"))){
				bean.setValidDate(jsonObject.optString("valid_date"));
			}else{
				bean.setValidDate("");
			}
			
			//账号
			if(StringUtil.isNotEmpty(jsonObject.optString("account"))){
				bean.setIssuer(jsonObject.optString("account"));
			}
			
			//卡后四位，有账号时取账号后四位
			if(StringUtil.isNotEmpty(jsonObject.optString("card_tail_number"))){
				bean.setNote(jsonObject.optString("card_tail_number"));
			}
			// When account is present, its last four characters override card_tail_number. An
			// account of "12345678" gives "5678"; one of four characters or fewer is used whole.
			String temp = bean.getIssuer();
			if(StringUtil.isNotEmpty(temp)){
				temp = temp.length()<=4?temp:temp.substring(temp.length()-4);
				bean.setNote(temp); //卡的后四位
			}
			
			//卡描述
			if(StringUtil.isNotEmpty(jsonObject.optString("card_kind"))){
				bean.setCardKind(jsonObject.optString("card_kind"));
			}else{
				bean.setCardKind("");
			}
			
			//卡拥有者
			if(StringUtil.isNotEmpty(jsonObject.optString("owner"))){
				bean.setOwner(jsonObject.optString("owner"));
			}
			//创建时间
			if(StringUtil.isNotEmpty(jsonObject.optString("create_time"))){
				// Both timestamps go through parseDateToMillis, which yields 0 when the text is
				// not in the "date time" shape.
				bean.setCreateTime(parseDateToMillis(jsonObject.optString("create_time"),dateFormat));
			}
			//更新时间
			if(StringUtil.isNotEmpty(jsonObject.optString("update_time"))){
				bean.setLastModityTime(parseDateToMillis(jsonObject.optString("update_time"),dateFormat));
			}
			//还款日
			String ymdStr = jsonObject.optString("repay_date");
			// repay_date "0" stays 0, other text goes through optInt (non-numeric becomes 0), and
			// a missing value defaults to day 20.
			if(StringUtil.isNotEmpty(ymdStr)){
				if(ymdStr.equals("0")){
					bean.setRepayDate(0);
				}else{
					bean.setRepayDate(jsonObject.optInt("repay_date"));
				}
			}else{
				bean.setRepayDate(20);//默认为20号
			}
			//账单日
			if(StringUtil.isNotEmpty(jsonObject.optString("bill_date"))){
				bean.setBillDate(jsonObject.optInt("bill_date"));
			}else{
				//没有账单日时根据还款日推算
				int repay = bean.getRepayDate();
				// Without bill_date, the bill day is derived from the repay day: above 19 it is
				// repay minus 19, otherwise 28 minus (19 minus repay). Repay 20 gives 1, 25 gives
				// 6, 10 gives 19 and 0 gives 9.
				if(repay > 19){ 
					repay = repay - 19;
					bean.setBillDate(repay);
				}else{
					repay = 28 - (19 - repay);
					bean.setBillDate(repay);
				}
			}
			
			//修正值，默认为0
			if(StringUtil.isNotEmpty(jsonObject.optString("adjust_value"))){
				// A missing adjust_value is stored as 0.
				bean.setAdjustValue(jsonObject.optDouble("adjust_value"));
			}else{
				bean.setAdjustValue(0);
			}
			
			//附属卡标记，没有则置为-1
			if(StringUtil.isNotEmpty(jsonObject.optString("deputy_card_flag"))){
				bean.setDeputyFlag(jsonObject.optInt("deputy_card_flag"));
			}else{
				bean.setDeputyFlag(-1);
			}
			
			//卡品牌，默认银联
			if(StringUtil.isNotEmpty(jsonObject.optString("card_brand").trim())){
				// A trimmed card_brand of "0" and a blank value both store the same escaped
				// constant; any other brand text is stored trimmed.
				if(jsonObject.optString("card_brand").trim().equals("0")){
					bean.setCardBrand("\u94f6\u8054");
				}else{
					bean.setCardBrand(jsonObject.optString("card_brand").trim());
				}
				
			}else{
				bean.setCardBrand("\u94f6\u8054");
			}
			
			//卡来源
			if(StringUtil.isNotEmpty(jsonObject.optString("from"))){
				// Source codes map to flag values: 1 to 256, 2 to 512, 3 to 2048, 4 to 1024, 5 to
				// 128 and 6 to 8192. Any other code, and a missing key, give 4096.
				int from = 4096;
				switch(jsonObject.optInt("from")){
				case 1:
					from = 256;
					break;
				case 2:
					from = 512;
					break;
				case 3:
					from = 2048;
					break;
				case 4:
					from = 1024;
					break;
				case 5:
					from = 128;
					break;
				case 6:
					from = 8192;
					break;
				}
				bean.setFrom(from);
			}else{
				bean.setFrom(4096);
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("card_confirm"))){
				bean.setUserConfirm(jsonObject.optInt("card_confirm"));
			}
			//铃声地址，默认为系统铃声
			if(StringUtil.isNotEmpty(jsonObject.optString("ring"))){
				bean.setClockRingBell(jsonObject.optString("ring"));
			}else{
				// A missing ring falls back to the system ringtone settings URI, and a missing
				// ring_time falls back to 10:00.
				bean.setClockRingBell("content://settings/system/ringtone");
			}
			
			//默认铃声时间
			if(StringUtil.isNotEmpty(jsonObject.optString("ring_time"))){
				bean.setRingTime(jsonObject.optString("ring_time"));
			}else{
				bean.setRingTime("10:00"); //默认铃声从10:00开始
			}
			
			// alarm_state has no explicit default; optInt gives 0 when it is missing.
			bean.setClockState(jsonObject.optInt("alarm_state"));
			
			//默认提前2天
			if(StringUtil.isNotEmpty(jsonObject.optString("ahead_ring_days"))){
				bean.setClockAdvanceDays(jsonObject.optInt("ahead_ring_days"));
			}else{
				bean.setClockAdvanceDays(2);//默认 提前 2天
			}
		} catch (JSONException e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}
	
	/**
	 * Serializes the groups into a standalone XML string that starts with an XML declaration,
	 * which getKey later strips. In local mode the content is whatever writeDataGroups emits;
	 * otherwise only the declaration is written. On an exception the returned string is an error
	 * message with the stack trace, not null.
	 */
	private String generateBodyText(){
		String result=null;
		StringWriter writer=new StringWriter();
		XmlSerializer serializer=Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			if(syncMode==modeLocal){
				writeDataGroups(serializer);
			}
			serializer.endDocument();
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "generateBodyText : "+writer.toString());
			result=writer.toString();
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			e.printStackTrace();
			result="generateBodyText error : "+StackTraces.stackTraceToString(e);
		}
		return result;
	}
	
	/**
	 * Cloud counterpart of initGroups, using names with the _cloud suffix. It also builds all
	 * seven groups when the list is null or empty but bit 0x200 is set, so writeDataGroups can
	 * send header-only data elements for every type.
	 */
	private void initCloudGroups(LinkedList<DataSyncBean> list){
		int size=0;
		// Because of operator precedence this reads as (list non-empty) or (0x200 set).
		if(list!=null&&list.size()>0||(syncType&0x200)==512){
			dataGroups=new SyncBatch[7];
			for(int i=0;i<dataGroups.length;i++){
				dataGroups[i]=new SyncBatch();
			}
			//卡同步分组
			LinkedList<DataSyncBean> temp=DataSyncBean.filterByTypeAndAction("carddata_cloud", "all", list);
			dataGroups[0].records=temp;
			dataGroups[0].name="carddata_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , card, size = "+size);
			
			//短信同步分组
			temp=DataSyncBean.filterByTypeAndAction("sms_cloud", "all", list);
			dataGroups[1].records=temp;
			dataGroups[1].name="sms_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , sms, size = "+size);
			
			//账单同步分组
			temp=DataSyncBean.filterByTypeAndAction("bill_cloud", "all", list);
			dataGroups[2].records=temp;
			dataGroups[2].name="bill_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bill, size = "+size);
			
			//账户同步分组
			temp=DataSyncBean.filterByTypeAndAction("record_cloud", "all", list);
			dataGroups[3].records=temp;
			dataGroups[3].name="record_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , record, size = "+size);
			
			//银行服务同步分组
			temp=DataSyncBean.filterByTypeAndAction("bs_cloud", "all", list);
			dataGroups[4].records=temp;
			dataGroups[4].name="bs_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bs, size = "+size);
			
			//云同步账单日
			temp=DataSyncBean.filterByTypeAndAction("billdate_cloud", "all", list);
			// billdate_cloud takes slot 5 and cardsms_cloud slot 6, the reverse of the local
			// order.
			dataGroups[5].records=temp;
			dataGroups[5].name="billdate_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bs, size = "+size);
			
			//云还款提醒
			temp=DataSyncBean.filterByTypeAndAction("cardsms_cloud", "all", list);
			dataGroups[6].records=temp;
			dataGroups[6].name="cardsms_cloud";
			if(temp!=null){
				size=temp.size();
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , bs, size = "+size);
			
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "init , offer, size = "+size);
		}
	}
	
	/**
	 * 根据日期得到时间
	 * @param time
	 * @param format
	 * @return
	 */
	private long parseDateToMillis(String time,String format){
		long millis=0;
		// Converts "date time" text to epoch milliseconds only when format equals dateFormat. Any
		// other format, an empty time, or a shape other than three dash parts and exactly three
		// colon parts returns 0. Only the first two space-separated parts are read.
		if(dateFormat.equals(format)&&StringUtil.isNotEmpty(time)){
			String[] date=time.split(" ");
			if(date!=null&&date.length>1){
				String y_m_d=date[0];
				String h_m_s_f=date[1];
				String[] y_m_d_array=y_m_d.split("-");
				String[] h_m_s_f_array=h_m_s_f.split(":");
				if(y_m_d_array!=null&&y_m_d_array.length==3&&h_m_s_f_array!=null&&h_m_s_f_array.length==3){
					int year=0;
					int month=0;
					int day=0;
					int hour=0;
					int minutes=0;
					int seconds=0;
					try{
						// Year and month are shifted for java.util.Date, which counts years from
						// 1900 and months from 0.
						year=Integer.valueOf(y_m_d_array[0]);
						if(year>1900){
							year=year-1900;
						}
						month=Integer.valueOf(y_m_d_array[1]);
						if(month>0){
							month=month-1;
						}
						day=Integer.valueOf(y_m_d_array[2]);
						
						hour=Integer.valueOf(h_m_s_f_array[0]);
						minutes=Integer.valueOf(h_m_s_f_array[1]);
						seconds=Integer.valueOf(h_m_s_f_array[2]);
					}catch(Exception e){
						// If a part is not numeric, the fields parsed so far are kept, the rest
						// stay 0, and a Date is still built from them below.
						LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
					}
					// Interpreted in the default time zone; the result carries no milliseconds.
					Date date_1=new Date(year, month, day, hour, minutes, seconds);
					millis=date_1.getTime();
				}
			}
		}
		return millis;
	}
	
	/**
	 * Builds the whole request: a sync root whose head holds device and account data, the
	 * encrypted key and an auth block with a signature, followed by the encrypted body. Returns an
	 * empty string when local mode has no groups, and null when any step throws or the writer
	 * fails to close.
	 */
	@Override
	public final String getKey() {
		String result=null;
		// dataGroups is null when initGroups found nothing to group.
		if(syncMode==modeLocal&&(dataGroups==null||dataGroups.length==0)){
			LogWriter.printLog(Log.INFO, "DataSyncUploaderParser", "getContent null ");
			return "";
		}
		StringWriter writer=new StringWriter();
		XmlSerializer serializer=Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			serializer.startTag("", "sync");//root
			
			serializer.startTag("", "head");//head->sync
			String temp_account=account;
			String temp_status=status;
			
			serializer.startTag("", "device_id");// device_id->head
			// The device id is prefixed with uuid:.
			serializer.text("uuid:"+SystemIdentifier.getUniqueId());
			serializer.endTag("", "device_id");
			
			serializer.startTag("", "os");
			serializer.text("android");
			serializer.endTag("", "os");
			
			serializer.startTag("", "version");
			serializer.text(SystemIdentifier.getVersionName());
			serializer.endTag("", "version");
			
			serializer.startTag("", "account");
			serializer.text(temp_account);
			serializer.endTag("", "account");
			//token字段使用rsa公钥加密
			PublicKey key=EncryptFactory.getPublicKey();
			// The stored user token is RSA-encrypted with the public key from EncryptFactory
			// before it goes into the head. If the token is null, getBytes throws and getKey
			// returns null.
			String tempToken=AccountManager2.getInstance().getUserValue(PrefKey.KEY_USER_TOKEN);
			serializer.startTag("", "token");
			serializer.text(EncryptFactory.rsaEncrypt(key, tempToken.getBytes("UTF-8")));
			serializer.endTag("", "token");
			
			
			if(StringUtil.isNotEmpty(temp_status)){
				serializer.startTag("", "status");
				serializer.text(temp_status);
				serializer.endTag("", "status");
			}
			
			serializer.startTag("", "net_type");// net_type->head
			serializer.text(SystemIdentifier.getNetworkType());
			serializer.endTag("", "net_type");
			
			serializer.startTag("", "meta");// meta->head
			// meta lists the data types for the chosen mode. The cloud list also names
			// offers_cloud, which has no upload group but is parsed from the reply in
			// loadCachedXml.
			if((syncType&1)==1){
				serializer.text("sms;bill;record;bs;carddata;cardsms;billdate");
			}else if((syncType&2)==2){
				serializer.text("sms_cloud;carddata_cloud;bill_cloud;record_cloud;billdate_cloud;offers_cloud;cardsms_cloud;bs_cloud");
			}
			serializer.endTag("", "meta");
			
			serializer.startTag("", "trace");
			// trace is the current wall-clock time in milliseconds.
			serializer.text(""+System.currentTimeMillis());
			serializer.endTag("", "trace");
			
			serializer.startTag("", "secret_key");// 3des secret_key
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "3DES key original "+secretKey);
			try {
				// The per-instance key that encrypts the body is sent RSA-encrypted under the same
				// public key as the token. On failure the element carries an error message
				// instead.
				result=EncryptFactory.rsaEncrypt(key,secretKey);
			} catch (Exception e) {
				result="encryptRSA error : "+StackTraces.stackTraceToString(e);
			}
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "3DES key encrypt "+result);
			serializer.text(result);
			serializer.endTag("", "secret_key");
			
			// auth is opened inside head and closed just before head ends; it holds app_key and
			// sign.
			serializer.startTag("", "auth");//auth->sync
			serializer.startTag("", "app_key");
			serializer.text(EncryptFactory.getPartnerId());
			serializer.endTag("", "app_key");
			
			// result holds the body text here only for logging; it is overwritten by the full
			// document at the end.
			result=bodyText=generateBodyText();
			LogWriter.printLog(Log.INFO, "DataSyncUploaderParser", "\u6570\u636e\u540c\u6b65\u4e0a\u884c\u6570\u636e: "+result);
			
			//body去掉xml声明后压缩并用3des加密
			String body=null;
			if(bodyText!=null){
				// Taking the substring after the first '>' drops the XML declaration, so only the
				// data elements are compressed.
				String gzip=bodyText.substring(bodyText.indexOf(">")+1);
				byte[] allCmdzip = NetUtil.gzipCompress(gzip.getBytes("UTF-8"));
				try {
					// The gzip output is DES-encrypted with secretKey. If compression returns
					// null, the uncompressed text is encrypted as a string instead.
					if (allCmdzip != null) {
						body = EncryptFactory.desEncrypt(secretKey,allCmdzip);
					} else {
						body = EncryptFactory.desEncryptString(secretKey,gzip);
					}
				} catch (Exception e) {
					body="yxb client encrypt 3des error : "+StackTraces.stackTraceToString(e);
				}
			}else{
				body="";
			}
			//auth->sign
			serializer.startTag("", "sign");
			// The signature is SHA-1 over the partner id, the encrypted body and
			// EncryptFactory.getDesKey(), joined in that order, so sign must be computed only
			// after body is final.
			String before_digest=EncryptFactory.getPartnerId()+body+EncryptFactory.getDesKey();
			try{
				serializer.text(EncryptFactory.sha1(before_digest));
			}catch(Exception e){
				serializer.text("yxb client sha1 error : "+StackTraces.stackTraceToString(e));
			}
			serializer.endTag("", "sign");
			serializer.endTag("", "auth");
			serializer.endTag("", "head");//head<-sync
			
			serializer.startTag("", "body");
			// body holds the encrypted text, or an empty string when bodyText was null.
			serializer.text(body);
			serializer.endTag("", "body");
			
			serializer.endTag("", "sync");// sync<-root body
			
			serializer.endDocument();
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "getContent : "+writer.toString());
			LogWriter.printLog(Log.INFO, "DataSyncUploaderParser", "getContent is "+writer.toString());
			result=writer.toString();
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			e.printStackTrace();
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "getContent : null");
			// Any failure while building the document makes getKey return null.
			result=null;
		}finally{
			try{
				writer.close();
			}catch(Exception e){
				LogWriter.printLog(Log.DEBUG, "DataSyncUploaderParser", "getContent : null");
				// A failed close also discards the result.
				result=null;
			}
		}
		return result;
	}

	
	/**
	 * Parses the reply XML into a SyncData that starts empty and collects the result code and,
	 * from the body, all decoded records. ErrorResult with code 16 is returned when no parser can
	 * be created or when the XML cannot be read or parsed.
	 */
	@Override
	public final ResultBase lookup(String content) {
		ResultBase result=null;
		LogWriter.printLog(Log.INFO, "DataSyncUploaderParser", "parser content is "+content);
		String current=null;
		SyncData syncData=new SyncData();
		result=syncData;
		XmlPullParser parser=XmlParsers.createParser(content);
		if(parser==null){
			result=new ErrorResult("16");
		}else{
			try {
				int eventType=parser.getEventType();
				while (eventType!=XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							// current remembers the latest start tag, so the next text event is
							// attributed to it. END_TAG clears it, so whitespace between elements
							// is ignored.
							current=parser.getName();
							break;
						case XmlPullParser.TEXT:
							String value=parser.getText();
							if("result".equals(current)){
								 syncData.setResultCode(value);
							}else if("body".equals(current)){
								try {
									// The body text is DES-decrypted with the same secretKey used
									// for the upload and passed to NetUtil.saveDecompressedToFile.
									// loadCachedXml then reads its cache file and deletes it
									// afterwards, so the save must come first.
									NetUtil.saveDecompressedToFile(EncryptFactory.desDecryptBytes(secretKey, value));
									loadCachedXml(syncData);
								} catch (Exception e) {
									LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
									// A failure while decrypting or caching sets result code -1,
									// and parsing of the rest of the reply continues.
									syncData.setResultCode("-1");
								}
							}
							break;
						case XmlPullParser.END_TAG: // 结束元素事件
							current="";
							break; 
					}
					eventType=parser.next();
				}
			} catch (XmlPullParserException e) {
				LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
				result=new ErrorResult("16");
			} catch (IOException e) {
				LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
				result=new ErrorResult("16");
			}
		}
		return result;
	}
	
	/**
	 * 解析下行数据的缓存文件，结束后删除该文件
	 */
	private void loadCachedXml(SyncData datas){
		// Streams the cached reply body and appends each item to the matching list in datas. State
		// carried across events: temp holds the current tag name, type the last add, merge or
		// mapper element seen, and dataType the last data_type text; upd and del tags leave type
		// unchanged. An item whose two ids are both non-empty also yields a luid-to-guid mapping
		// tagged with its data type.
		FileInputStream fis = null;
		//从缓存文件里面读取数据
		File file = null;
		String sdcardFlag = Environment.getExternalStorageState(); 
		String sdCardDir = null;
		// The cache location depends on whether external storage is mounted:
		// ImageCache.downloadMarkerPath when it is, otherwise a fixed file under the download
		// cache directory. Nothing is read when the file does not exist.
		if(sdcardFlag.equals(Environment.MEDIA_MOUNTED)){
			sdCardDir = ImageCache.downloadMarkerPath;
		}else{
			sdCardDir = Environment.getDownloadCacheDirectory().getAbsolutePath() +"/" + "dataSyncPocket" + "/" + "dataSyncPocket.txt";
		}
		file = new File(sdCardDir);
		if(file.exists()){
			XmlPullParser parser = Xml.newPullParser();
			if(parser!=null){
				ChargeDetail chargeItem = null; //（短信对应）
				CardBean cardItem = null; //（卡管理对应）
				BillRecord billItem = null;//（账单管理对应）
				AccountRecord accountItem = null;
				BillPeriod billDateItem = null;//(卡账单日记录)
				RepayReminder sms = null; //（卡还款提醒）
				PreferentialInfo offer = null; //云理财信息
				CollectionRecord bankService = null;//银行服务信息
				
				String temp=null;
				BufferedInputStream sto=null;
				try {
					fis = new FileInputStream(sdCardDir);
					sto=new BufferedInputStream(fis);
					parser.setInput(sto, "utf-8");
					int eventType=parser.getEventType();
					String type="add";
					String dataType="";
					while (eventType!=XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								temp=parser.getName();
								if("add".equals(temp)){
									type="add";
								}else if("merge".equals(temp)){
									type="merge";
								}else if("mapper".equals(temp)){
									type="mapper";
								}
								break;
							case XmlPullParser.TEXT:
								String value=parser.getText();
								if("result".equals(temp)){
									 // A result code from the file only fills in a code that is
									 // still 0, so a nonzero code already taken from the outer
									 // reply wins.
									 if(datas.getResultCode()==0){
										 datas.setResultCode(value);
									 }
								}else if("data_type".equals(temp)){
									// Each data_type is registered on datas with the current
									// syncType, and the following items are routed by it.
									datas.addEntry(value, syncType);
									dataType=value;
								}else if("item".equals(temp)){
									// Items under a mapper element carry only ids and become
									// mappings directly; all other items are parsed according to
									// their data type.
									if(type.equals("mapper")){
										SyncParams item=parseLuidGuid(value, dataType);
										if(item!=null){
											datas.getMappings().add(item);
										}
									}else if(dataType.equals("sms_cloud")){//短信
										chargeItem=parseSms(value);
										if(chargeItem!=null){
											datas.getSmsList().add(chargeItem);
											if(newMapperItem(chargeItem.getExtra(), chargeItem.getNote(), dataType)!=null){
												datas.getMappings().add(newMapperItem(chargeItem.getExtra(), chargeItem.getNote(), dataType));
											}
										}
									}else if(dataType.equals("carddata_cloud")){//卡
										cardItem=parseCard(value);
										if(cardItem!=null){
											// A card whose luid is the text (null) gets a luid
											// from DataSyncBean.signatureOf before it is stored
											// and mapped.
											if(cardItem.getLuid()!=null&&cardItem.getLuid().equals("(null)")){
												cardItem.setLuid(DataSyncBean.signatureOf(cardItem));
											}
											datas.getCards().add(cardItem);
											if(newMapperItem(cardItem.getLuid(), cardItem.getGuid(), dataType)!=null){
												datas.getMappings().add(newMapperItem(cardItem.getLuid(), cardItem.getGuid(), dataType));
											}
										}
									}else if(dataType.equals("bill_cloud")){//账单
										billItem=parseBill(value);
										if(billItem!=null){
											datas.getBills().add(billItem);
											if(newMapperItem(billItem.getBillLuid(), billItem.getGuid(), dataType)!=null){
												datas.getMappings().add(newMapperItem(billItem.getBillLuid(), billItem.getGuid(), dataType));
											}
										}
									}else if(dataType.equals("record_cloud")){//支出
										accountItem=parseRecord(value);
										if(accountItem!=null){
											datas.getRecords().add(accountItem);
											if(newMapperItem(accountItem.getLuid(), accountItem.getBankBranch(), dataType)!=null){
												datas.getMappings().add(newMapperItem(accountItem.getLuid(), accountItem.getBankBranch(), dataType));
											}
										}
									}else if(dataType.equals("billdate_cloud")){//账期账单日
										billDateItem=parseBillDate(value);
										if(billDateItem!=null){
											datas.getBillPeriods().add(billDateItem);
											if(newMapperItem(billDateItem.getLuid(), billDateItem.getGuid(), dataType)!=null){
												datas.getMappings().add(newMapperItem(billDateItem.getLuid(), billDateItem.getGuid(), dataType));
											}
										}
									}else if(dataType.equals("cardsms_cloud")){//卡还款提醒
										sms=parseCardSms(value);
										if(sms!=null){
											datas.getCardSmsList().add(sms);
											if(newMapperItem(sms.getLuid(), sms.getTip(), dataType)!=null){
												datas.getMappings().add(newMapperItem(sms.getLuid(), sms.getTip(), dataType));
											}
										}
									}else if(dataType.equals("offers_cloud")){//优惠
										offer=parseOffer(value);
										if(offer!=null){
											datas.getPreferentials().add(offer);
											if(newMapperItem(offer.getDescription(), offer.getRule(), dataType)!=null){
												datas.getMappings().add(newMapperItem(offer.getDescription(), offer.getRule(), dataType));
											}
										}
									}else if(dataType.equals("clock_cloud")){//闹钟
										
									}else if(dataType.equals("bs_cloud")){//银行服务
										bankService=parseBankService(value);
										if(bankService!=null){
											if(bankService.getType().equals("web")){
												MerchantInfo item=new MerchantInfo();
												item.setMerchantId(bankService.getRecordId());
												item.setTerminalId(bankService.getContent());
												item.setMerchantName(bankService.getRemark());
												item.setRemark(bankService.getLuid());
											}else if(bankService.getType().equals("tel")){
												CardDetail item=new CardDetail();
												item.setCardNo(bankService.getRecordId());
												item.setProvince(bankService.getContent());
												item.setCardType(bankService.getRemark());
												item.setBindChannel(bankService.getLuid());
											}else if(bankService.getType().equals("sms")){
												PaymentRequest item=new PaymentRequest();
												item.setMerchantNo(bankService.getRecordId());
												item.setOrderNo(bankService.getContent());
												item.setBankCode(bankService.getRemark());
												item.setResultCode(bankService.getLuid());
											}
											// Each parsed bank service is added to the collections
											// list, whatever its type.
											datas.getCollections().add(bankService);
											if(newMapperItem(bankService.getLuid(), bankService.getName(), dataType)!=null){
												datas.getMappings().add(newMapperItem(bankService.getLuid(), bankService.getName(), dataType));
											}
										}
									}
								}
								break;
							case XmlPullParser.END_TAG: // 结束元素事件
								temp="";
								break;
						}
						eventType=parser.next();
					}
				} catch (XmlPullParserException e) {
					LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
				} catch (IOException e) {
					LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
				}finally{
					try {
						if(sto != null){
							sto.close();
						}
						if(fis != null){
							fis.close();
						}
						// The cache file is deleted after parsing, even when parsing stopped part
						// way.
						file.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Reads a mapper item's luid and guid into SyncParams, tagged with the data type. A missing id
	 * is left unset, and unparsable JSON returns null so the mapping is skipped.
	 */
	private SyncParams parseLuidGuid(String data,String type){
		SyncParams item=new SyncParams();
		JSONTokener tokener=new JSONTokener(data);
		JSONObject jsonObject=null;
		try {
			jsonObject=(JSONObject) tokener.nextValue();
			if(StringUtil.isNotEmpty(jsonObject.optString("luid"))){
				item.setUserId(jsonObject.optString("luid"));
			}
			if(StringUtil.isNotEmpty(jsonObject.optString("guid"))){
				item.setAccount(jsonObject.optString("guid"));
			}
			item.setRemark(type);
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.ERROR, "DataSyncUploaderParser", StackTraces.stackTraceToString(e),false);
			e.printStackTrace();
			item=null;
		}
		return item;
	}
	
	/**
	 * Returns a mapping only when both ids are non-empty, otherwise null; callers add it only in
	 * the non-null case.
	 */
	private static SyncParams newMapperItem(String luid,String guid,String type){
		SyncParams item=null;
		if(StringUtil.isNotEmpty(luid)&&StringUtil.isNotEmpty(guid)){
			item=new SyncParams();
			item.setUserId(luid);
			item.setAccount(guid);
			item.setRemark(type);
		}
		return item;
	}
}
