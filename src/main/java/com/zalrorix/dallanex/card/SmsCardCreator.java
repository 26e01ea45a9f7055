/*
 * Turns bank SMS messages into money records and card entries. scanSms and createCardsFromList
 * copy each message into a string array, and createCardFromSms looks up a template for it. When a
 * template matches, createCard builds a bill or account record, saves it singly or in batches, and
 * saves a matching CardBean. Progress and results go out as broadcasts, and for scanSms also as
 * Handler messages. The counters, the pending batch lists and the bank-name cache are instance
 * state shared by these methods, so each run resets the counters first and calls flushBatch last
 * to write any records still queued.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public final class SmsCardCreator {

	private CardDBManager smsProcessor;
	private Context context;
	/**
	 * Last scan position and total, public and static so they can be read without a reference to
	 * this creator; reportScanProgress updates them.
	 */
	public static int scanCurrent = 0;
	public static int scanTotal = 0;
	/**
	 * Per-run step counters, reset at the start of scanSms and createCardsFromList; smsTotal is
	 * the total sent with each sms step.
	 */
	private int smsStep = 0;
	private int smsTotal = 0;

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	private int cardStep = 0;
	private int recordStep = 0;
	private int userId = 0;
	/**
	 * Value sent to the scan Handler; it is pre-incremented, so each scanSms run numbers its
	 * messages from 1.
	 */
	private int progressCount;

	/**
	 * Stores the total so later reportSmsStep calls reuse it, then broadcasts the step, total and
	 * user id under the show_sms_count action.
	 */
	public final void reportSmsProgress(int currentStep, int totalSms) {
		smsTotal = totalSms;
		Intent intent = new Intent();
		intent.setAction("show_sms_count");
		intent.putExtra("com.zalrorix.dallanex.smstotal", smsTotal);
		intent.putExtra("com.zalrorix.dallanex.sms_step", currentStep);
		intent.putExtra("com.zalrorix.dallanex.mymoney.userdata", userId);
		context.sendBroadcast(intent);
	}

	private DallanexReceiver receiver;

	public SmsCardCreator(Context ctx) {
		context = ctx;
		receiver = new DallanexReceiver();
		// Shared manager used at the end of scanSms to fill bill periods.
		smsProcessor = CardDBManager.getInstance(ctx);
	}

	private MyMoneyManager accountManager;

	/**
	 * Advances the sms counter and re-broadcasts with the stored total, so the first message of a
	 * run reports step 1.
	 */
	private void reportSmsStep() {
		++smsStep;
		reportSmsProgress(smsStep, smsTotal);

	}

	/**
	 * Broadcasts a record step only when the id is not -1; batch inserts leave the id at 0, so
	 * every batched record is reported even before it is written.
	 */
	private void reportRecord(long checkFlag, com.zalrorix.dallanex.card2.Record record) {
		if (checkFlag != -1) {
			++recordStep;
			int currentStep = recordStep;
			Intent detailInfo = new Intent();
			detailInfo.setAction("show_record_count");
			detailInfo.putExtra("com.zalrorix.dallanex.record_step", currentStep);
			detailInfo.putExtra("com.zalrorix.dallanex.mymoney.userdata", userId);
			detailInfo.putExtra("com.zalrorix.dallanex.recorddata", record);
			detailInfo.setPackage(context.getPackageName());
			context.sendBroadcast(detailInfo);
		}
	}

	/**
	 * Bank id to bank name cache, created and filled by lookupBankName; createCard reads it, so
	 * lookupBankName must run first for the same message.
	 */
	private HashMap<String, String> bankNames;
	/**
	 * Any value other than batch makes createCard insert each record at once and use the returned
	 * id.
	 */
	private String mode = "batch";
	private final int batchSize = 1000;

	/**
	 * Returns a two-element list: the saved card id, or -1 when no record could be built, and the
	 * CardBean, or null. counter and smsCount tell the batch code whether this is the last message
	 * of the run.
	 */
	private ArrayList<Object> createCard(final String[] sms,
			final com.zalrorix.dallanex.myMoney.bill.CardTemplate template, int counter,
			int smsCount) {
		LogWriter.printLog(Log.INFO, "Sms template", "----------- sms content =      "
				+ sms[2]);
		LogWriter.printLog(Log.INFO, "Sms template", "----------- sms expression = "
				+ template.getName());
		ArrayList<Object> created = new ArrayList<Object>(2);
		CardDao dao = CardDao.getInstance();
		MyMoneyManager myMoney = MyMoneyManager.getInstance();
		// Falls back to the current time when slot 4 does not parse as a number.
		long smsTime = (new Date()).getTime();
		try {
			smsTime = Long.valueOf(sms[4]);
		} catch (Exception e) {
			LogWriter.logWithReport(context, Log.INFO, "CreateCardFromSMS",
					StackTraces.stackTraceToString(e), false);
		}

		com.zalrorix.dallanex.card2.Record record = myMoney.createRecordEntry(sms[1],
				sms[2], new Date(smsTime), template);

		if (record == null) {
			created.add(Long.valueOf(-1));
			created.add(null);
		} else {
			com.zalrorix.dallanex.card2.CardBean cardBean = new com.zalrorix.dallanex.card2.CardBean();
			long recordID = 0;
			if (record instanceof com.zalrorix.dallanex.myMoney.bill.BillRecord) {
				((com.zalrorix.dallanex.myMoney.bill.BillRecord) record)
						.setSmsId(smsTime);
				((com.zalrorix.dallanex.myMoney.bill.BillRecord) record)
						.setSmsTimeStamp(sms[4]);
				// A bill is queued while fewer than 1000 are pending, and the whole queue is
				// written when this is the last message. A full queue is written first and this
				// bill starts a new queue. recordID stays 0 in batch mode.
				if (mode.equals("batch")) {
					if (pendingBills.size() < batchSize) {
						pendingBills
								.add((com.zalrorix.dallanex.myMoney.bill.BillRecord) record);
						if (counter == smsCount - 1) {
							myMoney.addItemBatchSimple(pendingBills);
							pendingBills.clear();
						}
					} else {
						myMoney.addItemBatchSimple(pendingBills);
						pendingBills.clear();
						pendingBills
								.add((com.zalrorix.dallanex.myMoney.bill.BillRecord) record);
					}
				} else {
					recordID = myMoney
							.addItem((com.zalrorix.dallanex.myMoney.bill.BillRecord) record);
				}
				reportRecord(recordID, record);
				com.zalrorix.dallanex.myMoney.bill.BillRecord bill = (com.zalrorix.dallanex.myMoney.bill.BillRecord) record;

				cardBean.setCardNumber(bill.getBankId());
				// A bank missing from the cache gives a null holder name.
				cardBean.setHolderName(bankNames.get(bill.getBankId()));
				String cardNo = bill.getCardNumber();
				// A missing card number gives source 128 and a blank note; otherwise the note
				// keeps the last four characters, so 6222001234 gives 1234, and the source is 512.
				if (!StringUtil.isNotEmpty(cardNo)) {
					cardBean.setNote("");
					cardBean.setIssuer("");
					cardBean.setFrom(128);
				} else {
					if (cardNo.length() > 4) {
						cardBean.setNote(cardNo.substring(cardNo.length() - 4));
					} else {
						cardBean.setNote(cardNo);
					}
					cardBean.setIssuer(cardNo);
					cardBean.setFrom(512);
				}
				cardBean.setCreditLimit("30000.00");
				cardBean.setFlag(bill.getCardType());
				cardBean.setOwner(bill.getCardOwner());
				cardBean.setCardKind(bill.getCardKinds());
				cardBean.setTemplateId(bill.getTemplateId());
				cardBean.setMTemplateVersion(bill.getVersion());

				cardBean.setValidDate("");
				String validDate = bill.getRepayDate();
				// The repay day defaults to 20 and otherwise is the number after the last dash of
				// the repay date.
				int lastDay = 20;
				if (validDate != null && !validDate.trim().equals("")) {
					lastDay = Integer.parseInt(validDate.substring(validDate
							.lastIndexOf("-") + 1));
				}

				// The bill day lies 19 days before the repay day on a 28-day cycle: repay 25 gives
				// bill day 6, repay 20 gives 1, and repay 10 gives 28 - 9 = 19.
				if (lastDay > 19) {
					cardBean.setBillDate((lastDay - 19));
				} else
					cardBean.setBillDate(28 - (19 - lastDay));
				cardBean.setRepayDate(lastDay);
				cardBean.setAdjustValue(0.0);
				cardBean.setDeputyFlag(-1);
				cardBean.setCardBrand("银联");
				cardBean.setClockAdvanceDays(2);
				cardBean.setClockState(1);
				cardBean.setClockRingBell("content://settings/system/ringtone");
				LogWriter.printLog(Log.INFO, "Sms template",
						"----------- sms cardBean bill = " + cardBean);
			} else if (record instanceof com.zalrorix.dallanex.myMoney.bill.AccountRecord) {
				((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
						.setQueryTime(smsTime);
				((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
						.setSerialNo(sms[4]);
				String balance = "";
				// For card type 1 the total is the balance, else the valid balance, with commas
				// removed (1,234.50 becomes 1234.50), or empty when both are empty.
				if (((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
						.getCardType() == 1) {
					if (StringUtil
							.isNotEmpty(((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
									.getBalance())) {
						balance = ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.getBalance();
					} else if (StringUtil
							.isNotEmpty(((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
									.getValidBalance())) {
						balance = ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.getValidBalance();
					}
					((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
							.setTotalAmount(StringUtil.isEmpty(balance) ? ""
									: balance.replaceAll(",", ""));
				} else {
					// Other card types use the same source order but default the total to
					// 30000.00.
					if (StringUtil
							.isNotEmpty(((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
									.getBalance())) {
						balance = ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.getBalance();
						((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.setTotalAmount(StringUtil.isEmpty(balance) ? "30000.00"
										: balance.replaceAll(",", ""));
					} else if (StringUtil
							.isNotEmpty(((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
									.getValidBalance())) {
						balance = ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.getValidBalance();
						((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.setTotalAmount(StringUtil.isEmpty(balance) ? "30000.00"
										: balance.replaceAll(",", ""));
					} else {
						((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.setTotalAmount("30000.00");
					}
				}
				recordID = 0;
				// Same queue-and-flush rule as for bills, applied to the account record list.
				if (mode.equals("batch")) {
					if (pendingRecords.size() < batchSize) {
						pendingRecords
								.add((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record);
						if (counter == smsCount - 1) {
							myMoney.addRecordBatch(pendingRecords);
							pendingRecords.clear();
						}
					} else {
						myMoney.addRecordBatch(pendingRecords);
						pendingRecords.clear();
						pendingRecords
								.add((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record);
					}
				} else {
					recordID = myMoney
							.addRecord((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record);
				}

				// Sent for every account record so the month totals can refresh.
				Intent updateTotal = new Intent(
						"refresh_topright_month_data");
				context.sendBroadcast(updateTotal);

				reportRecord(recordID, record);
				com.zalrorix.dallanex.myMoney.bill.AccountRecord accRecord = (com.zalrorix.dallanex.myMoney.bill.AccountRecord) record;

				cardBean.setCardNumber(accRecord.getBankId());
				cardBean.setHolderName(bankNames.get(accRecord.getBankId()));
				String cardNo = accRecord.getCardNo();
				if (!StringUtil.isNotEmpty(cardNo)) {
					cardBean.setNote("");
					cardBean.setIssuer("");
					cardBean.setFrom(128);
				} else {
					if (cardNo.length() > 4) {
						cardBean.setNote(cardNo.substring(cardNo.length() - 4));
					} else {
						cardBean.setNote(cardNo);
					}
					cardBean.setIssuer(cardNo);
					cardBean.setFrom(512);
				}

				// Type 1 cards keep a fixed 30000.00 limit and carry the total as the adjust
				// value. Other types use the balance or valid balance, without commas, as the
				// limit, falling back to 30000.00 for both limit and total.
				if (accRecord.getCardType() == 1) {
					cardBean.setCreditLimit("30000.00");
					if (StringUtil.isNotEmpty(accRecord.getTotalAmount())) {
						cardBean.setAdjustValue(Double.parseDouble(accRecord
								.getTotalAmount().replaceAll(",", "")));
					} else
						cardBean.setAdjustValue(0.0);
				} else {
					if (accRecord.getBalance() != null
							&& accRecord.getBalance().length() > 0) {
						if (accRecord.getBalance().contains(",")) {
							cardBean.setCreditLimit(accRecord.getBalance()
									.replaceAll(",", ""));
						} else {
							cardBean.setCreditLimit(accRecord.getBalance());
						}
					} else if (accRecord.getValidBalance() != null
							&& accRecord.getValidBalance().length() > 0) {
						if (accRecord.getValidBalance().contains(",")) {
							cardBean.setCreditLimit(accRecord.getValidBalance()
									.replaceAll(",", ""));
						} else {
							cardBean.setCreditLimit(accRecord.getValidBalance());
						}
					} else {
						cardBean.setCreditLimit("30000.00");
						accRecord.setTotalAmount("30000.00");
					}
					cardBean.setAdjustValue(0.0);
				}
				cardBean.setFlag(accRecord.getCardType());
				cardBean.setOwner(accRecord.getOwnerDesc());
				cardBean.setCardKind(accRecord.getCardDesc());
				cardBean.setTemplateId(accRecord.getLastUpdate());
				cardBean.setMTemplateVersion(accRecord.getBankCode());

				// Commas are removed before parsing; income stays positive and any other
				// transaction type is stored negative, so an outcome of 1,200.00 becomes -1200.0.
				if (accRecord.getMoney() != null
						&& accRecord.getMoney().contains(",")) {
					String money = accRecord.getMoney();
					accRecord.setMoney(money.replaceAll(",", ""));
				}
				if (accRecord.getTransactionType().equals("income")) {
					cardBean.setMoney(Double.parseDouble(accRecord.getMoney()));
				} else {
					cardBean.setMoney(-Double.parseDouble(accRecord.getMoney()));
				}
				cardBean.setValidDate("");
				cardBean.setBillDate(1);
				cardBean.setRepayDate(20);
				cardBean.setDeputyFlag(-1);
				cardBean.setCardBrand("银联");
				cardBean.setClockAdvanceDays(2);
				cardBean.setClockState(1);
				cardBean.setClockRingBell("content://settings/system/ringtone");
				LogWriter.printLog(Log.INFO, "Sms template",
						"----------- sms cardBean record = " + cardBean);
				// Type 1 records also save a BillPeriod. An empty remark is replaced by a
				// signature from RequestSigner, and if signing throws, the remark stays as it was.
				if (accRecord.getCardType() == 1) {
					BillPeriod billPeriod = null;
					String remark = accRecord.getRemark();
					if (StringUtil.isEmpty(remark)) {
						String reportContent = null;
						try {
							reportContent = RequestSigner
									.signMoneyItem(accRecord);
							remark = reportContent;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					billPeriod = new BillPeriod(remark,
							accRecord.getDate(), 1, 20);
					billPeriod.setRemark(accRecord.getBankId());
					billPeriod.setNextPeriod(accRecord.getCardNo());
					billPeriod.setPrevPeriod(accRecord.getOwnerDesc());
					MyMoneyManager.getInstance().saveInfo(billPeriod);
				}
			}
			// Bills and account records both save a card; the returned id drives the limit update
			// and card progress below.
			long userDataID = dao.saveCard(cardBean);

			// Only outside batch mode, a flagged card whose record is not flagged gets its limit
			// reset. With no balance it is set to 0 for flag 1; with a balance it is set to the
			// value without commas unless the flag is 2. The card is then broadcast as refreshed.
			if (record instanceof com.zalrorix.dallanex.myMoney.bill.AccountRecord
					&& !mode.equals("batch")) {
				if (cardBean.isFlagged()
						&& !((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record).isFlagged()) {
					String balance = "";
					if (StringUtil
							.isNotEmpty(((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
									.getBalance())) {
						balance = ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.getBalance();
					} else if (StringUtil
							.isNotEmpty(((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
									.getValidBalance())) {
						balance = ((com.zalrorix.dallanex.myMoney.bill.AccountRecord) record)
								.getValidBalance();
					}

					if (!StringUtil.isNotEmpty(balance)) {
						if (cardBean.getFlag() == 1) {
							dao.setCardLimit(String.valueOf(userDataID),
									"0");
						}
					} else if (cardBean.getFlag() != 2) {
						balance = balance.replaceAll(",", "");
						dao.setCardLimit(String.valueOf(userDataID),
								balance);
					}
					cardBean.incrementUsageCount();
                    Intent accountInfo=new Intent("refresh_card_one_item_action");
                    accountInfo.putExtra("cardId", userDataID);
                    accountInfo.putExtra("cardData", cardBean);
                    accountInfo.setPackage(context.getPackageName());
                    context.sendBroadcast(accountInfo);
				}
			}
			// Card progress is reported only when the saved id equals the bean's user id.
			if (userDataID == cardBean.getUserId()) {
				++cardStep;
				int currentStep = cardStep;

				Intent cardInfo = new Intent();
				cardInfo.setAction("show_card_count");
				cardInfo.putExtra("com.zalrorix.dallanex.card_step", currentStep);
				cardInfo.putExtra("com.zalrorix.dallanex.carddata", cardBean);
				cardInfo.putExtra("com.zalrorix.dallanex.mymoney.userdata", userId);
				cardInfo.setPackage(context.getPackageName());
				context.sendBroadcast(cardInfo);
			}
			created.add(Long.valueOf(userDataID));
			created.add(cardBean);
		}
		return created;
	}

	/**
	 * Returns the bank name, or an empty string. Only banks that are found are cached, so a
	 * missing bank leaves no map entry and is looked up again next time.
	 */
	private String lookupBankName(String bankId) {

		if (bankNames == null)
			bankNames = new HashMap<String, String>();

		BankMgr manager = BankMgr.getInstance();
		String bankName = "";
		BankRecord bank = manager.getBank(bankId);
		if (bank != null) {
			bankNames.put(bankId, bank.getBankName());
			bankName = bank.getBankName();
		}
		return bankName;
	}

	/**
	 * Slot 1 is the bank key and, with the text in slot 2, the template input; slot 3 is the id
	 * for deleteBySmsId; slot 4 is a millisecond timestamp. For messages with no template,
	 * updateCount deletes stored items, and deleteInvalid together with shouldNotify shows a
	 * notification.
	 */
	private void createCardFromSms(String[] sms, boolean shouldNotify,
			int smsNo, int smsCount, boolean updateCount, boolean deleteInvalid) {
		if (sms == null)
			return;

		if (accountManager == null) {
			accountManager = MyMoneyManager.getInstance();
		}

		MyMoneyManager manager = accountManager;
		com.zalrorix.dallanex.myMoney.bill.CardTemplate template = manager
				.findTemplate(sms[1], sms[2]);
		if (template == null) {
			if (updateCount) {
				if (accountManager == null) {
					accountManager = MyMoneyManager.getInstance();
				}
				manager = accountManager;
				manager.deleteBySmsId(sms[3]);
			}
			if (shouldNotify) {
				if (deleteInvalid) {
					// The notification id defaults to 100 when slot 4 is not a number.
					long smsId = 100;
					try {
						smsId = Long.parseLong(sms[4]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String bankName = lookupBankName(sms[1]);
					receiver.showCustomSmsNotification(context, smsId, sms[2],
							sms[1], bankName, sms[0]);
				}
			}
		} else {
			// With notification on, only bill, income and outcome templates are processed.
			// Exceptions are logged, so one bad message does not stop the run.
			if (shouldNotify) {
				try {
					if ("bill".equals(template.getTemplateType())) {
						String bankName = lookupBankName(sms[1]);
						ArrayList<Object> created = createCard(sms, template,
								smsNo, smsCount);
						long flag = Long.class.cast(created.get(0));

						com.zalrorix.dallanex.card2.CardBean cardData = (com.zalrorix.dallanex.card2.CardBean) (created
								.get(1));
						receiver.showBillNotification(context, bankName,
								sms[1], sms[4], cardData, sms[2]);
						// The list refresh is sent when a card was built and is not flagged; a
						// flag of -1 short-circuits before the null card is touched.
						if (flag != -1 && !cardData.isFlagged()) {
							Intent cardIntent = new Intent(
									"refresh_card_list_action");
							context.sendBroadcast(cardIntent);
						}

					} else if ("income".equals(template
							.getTemplateType())
							|| "outcome".equals(template
									.getTemplateType())) {
						lookupBankName(sms[1]);
						ArrayList<Object> created = createCard(sms, template,
								smsNo, smsCount);
						long flag = Long.class.cast(created.get(0));

						com.zalrorix.dallanex.card2.CardBean cardData = (com.zalrorix.dallanex.card2.CardBean) (created
								.get(1));
						receiver.showAccountNotification(context, template
								.getTemplateType(), bankNames.get(sms[1]),
								sms[1], sms[4], cardData, sms[2]);
						if (flag != -1 && !cardData.isFlagged()) {
							Intent cardIntent = new Intent(
									"refresh_card_list_action");
							context.sendBroadcast(cardIntent);
						}
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, "CreateCardFromSMS",
							StackTraces.stackTraceToString(e), false);
				}
			} else {
				// Without notification, every template type except none builds a card.
				if (!"none".equals(template.getTemplateType())) {
					String bankName = lookupBankName(sms[1]);
					ArrayList<Object> created = createCard(sms, template, smsNo,
							smsCount);
					long flag = Long.class.cast(created.get(0));
					com.zalrorix.dallanex.card2.CardBean cardData = (com.zalrorix.dallanex.card2.CardBean) (created
							.get(1));
					if (flag != -1 && !cardData.isFlagged()) {
						Intent cardIntent = new Intent(
								"refresh_card_list_action");
						context.sendBroadcast(cardIntent);
					}

				}

			}
		}
	}

	/**
	 * Records waiting for a batch write; createCard fills these queues and partly flushes them,
	 * and flushBatch writes what remains.
	 */
	private final LinkedList<com.zalrorix.dallanex.myMoney.bill.BillRecord> pendingBills = new LinkedList<com.zalrorix.dallanex.myMoney.bill.BillRecord>();
	private final LinkedList<com.zalrorix.dallanex.myMoney.bill.AccountRecord> pendingRecords = new LinkedList<com.zalrorix.dallanex.myMoney.bill.AccountRecord>();

	/**
	 * Needed at the end of each run because createCard writes a queue only when it is full or when
	 * the last message yields that record type.
	 */
	private void flushBatch() {
		if (mode.equals("batch")) {
			if (pendingRecords.size() != 0) {
				MyMoneyManager myMoney = MyMoneyManager.getInstance();
				myMoney.addRecordBatch(pendingRecords);
				pendingRecords.clear();
			}
			if (pendingBills.size() != 0) {
				MyMoneyManager myMoney = MyMoneyManager.getInstance();
				myMoney.addItemBatchSimple(pendingBills);
				pendingBills.clear();
			}
		}
	}

	/**
	 * Saves the zero-based position in the static fields and broadcasts it, so the last report for
	 * n messages is n-1 of n.
	 */
	private void reportScanProgress(int currentStep, int totalMessage) {
		scanCurrent = currentStep;
		scanTotal = totalMessage;

		Intent detailInfo = new Intent();
		detailInfo.setAction("com.zalrorix.dallanex.myoney.scan_progress");
		detailInfo.putExtra("com.zalrorix.dallanex.myoney.scanSms_current",
				currentStep);
		detailInfo.putExtra("com.zalrorix.dallanex.myoney.scanSms_total", totalMessage);
		detailInfo.putExtra("com.zalrorix.dallanex.mymoney.userdata", userId);
		context.sendBroadcast(detailInfo);
	}

	/**
	 * Loads every stored message and first sends the Handler a -999 message with the count in
	 * arg1, then one message per item numbered from 1. When from is setting, stored items are also
	 * deleted for messages that match no template.
	 */
	public final void scanSms(Handler progress, String from) {
		progressCount = 0;
		smsStep = 0;
		cardStep = 0;
		recordStep = 0;

		SmsDatabaseHelper2 helper = new SmsDatabaseHelper2(context);
		ChargeDetail[] sms = helper.getAllMessages();
		if (progress != null) {
			Message msg = Message.obtain();
			msg.what = -999;
			msg.arg1 = sms.length;
			progress.sendMessage(msg);
		}
		// One array is reused for all messages, so its slots are overwritten on each pass.
		String[] smsContent = new String[5];
		smsTotal = sms.length;
		LogWriter.printLog(Log.INFO, "CreateCardFromSMS", " total sms count "
				+ sms.length);
		for (int i = 0, n = sms.length; i < n; ++i) {
			reportSmsStep();
			ChargeDetail row = sms[i];

			smsContent[0] = row.getReceiver();
			smsContent[1] = row.getSubject();
			smsContent[2] = row.getText();
			smsContent[3] = row.getSender();
			smsContent[4] = row.getAddress();
			try {
				if (progress != null) {
					progress.sendEmptyMessage(++progressCount);
				}
				reportScanProgress(i, sms.length);
				if (from.equals("setting"))
					createCardFromSms(smsContent, false, i, sms.length, true,
							false);
				else
					createCardFromSms(smsContent, false, i, sms.length, false,
							false);
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "CreateCardFromSMS",
						StackTraces.stackTraceToString(e), false);
			}
		}
		// Writes the queued records before bill periods are filled.
		flushBatch();
		smsProcessor.fillBillPeriods();
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Processes a caller-supplied list and empties it when done; a null or empty list returns
	 * after only resetting the counters. smsTotal is not set here, so sms steps carry the last
	 * stored total.
	 */
	public final void createCardsFromList(
			ArrayList<ChargeDetail> messageList,
			boolean shouldNotify, boolean deleteInvalid) {
		smsStep = 0;
		cardStep = 0;
		recordStep = 0;
		if (messageList == null || messageList.size() == 0) {
			return;
		}
		// The sixth slot holds the message state; only state 0 may notify.
		String[] contents = new String[6];

		ChargeDetail text;
		long smsTimeMill = -1;
		LogWriter.printLog(Log.INFO, "CreateCardFromSMS", " total sms count "
				+ messageList.size());
		for (int i = 0, n = messageList.size(); i < n; ++i) {
			reportSmsStep();
			text = messageList.get(i);

			contents[0] = text.getReceiver();
			contents[1] = text.getSubject();
			contents[2] = text.getText();
			contents[3] = text.getSender();
			contents[4] = text.getAddress();
			contents[5] = String.valueOf(text.getState());
			try {
				if (shouldNotify) {
					if (contents[5].equals("0")) {
						boolean is_notify = true;
						try {
							smsTimeMill = Long.valueOf(contents[4]);
							// Notifies only for messages newer than five minutes before app start.
							// With start time T, a message at T minus 10 minutes gives is_notify
							// false. An unparsable time leaves it true.
							if (smsTimeMill > DallaNexApplication.appStartTime - 5 * 60 * 1000) {
								is_notify = true;
							} else {
								is_notify = false;
							}
							LogWriter.writeToFile("***ISCC***",
									"Second IN CreateCardFromSMS" + ", is noti = "
											+ is_notify + " , sms time is "
											+ smsTimeMill
											+ " , application lateast start time is "
											+ DallaNexApplication.appStartTime);
						} catch (Exception e) {
							// an unparsable timestamp still notifies
						}
						createCardFromSms(contents, is_notify, i,
								messageList.size(), false, deleteInvalid);
					} else
						createCardFromSms(contents, false, i,
								messageList.size(), false, deleteInvalid);
				} else
					createCardFromSms(contents, shouldNotify, i,
							messageList.size(), false, deleteInvalid);
				reportScanProgress(i, messageList.size());
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "CreateCardFromSMS",
						StackTraces.stackTraceToString(e), false);
			}
		}
		flushBatch();
		// The caller's list is emptied.
		messageList.clear();
	}
}
