/*
 * Runs one data-sync upload pass on a background thread and, separately, applies a downloaded
 * SyncData set to local storage. run either builds a full batch of every local record type (mode
 * bit 512) or asks DataSyncManager for pending records. It then hands them to uploadRecords, which
 * posts them through an AccountFlow and reads the outcome from the manager's lastUploadOk field.
 * The static applySyncData re-signs card and reminder keys, links bills and records to cards, and
 * writes each data type through DataSyncUploadManager with a running progress offset. Both paths
 * report (phase, status, current, total) through reportProgress, which the syncMode bitmask and
 * the cancelled flag gate, and callers set mode, key, version and the refresh flag before run.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.collection.CollectionRecord;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ChoiceCallback;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class DataSyncUploadTask implements Runnable {
    /**
     * Holds the state this task shares with the manager: the progress listener list and its
     * per-listener data, pendingItems and lastUploadOk, all of which this task reads or writes.
     */
    final DataSyncUploadManager manager;
    /**
     * Set by cancel; run checks it only between stages, and once it is true reportProgress sends
     * nothing more.
     */
    boolean cancelled;
    /**
     * Bitmask of sync options, 1 by default. Bit 2 enables progress reporting and the _cloud
     * record types. Bits 16 and 32 choose the bookkeeping after a successful upload. Bits 512 and
     * 256 choose the phase of the unknown-bank report, and bit 512 also selects the full-batch
     * build in run.
     */
    int syncMode;
    /**
     * Batch built by run in full-upload mode; while it is null, run queries pending records
     * instead.
     */
    private LinkedList<DataSyncBean> pendingRecords;
    /**
     * Passed as the key argument to SyncUploadCallback; stays empty until setPendingKey is called.
     */
    private String pendingKey;
    /**
     * Passed as the version argument to SyncUploadCallback; "0" until setSyncVersion is called.
     */
    private String syncVersion;
    /**
     * When true, a successful upload with bits 2 and 32 clears the upload pause and broadcasts a
     * card-list refresh, and this field is then reset to false.
     */
    private boolean refreshOnSuccess;
    /**
     * Marks that pendingRecords came from the full build. It is passed as force, so the upload
     * runs even when that batch is empty.
     */
    private boolean hasPendingRecords;
    /**
     * Created once in the constructor with this task. uploadListener receives the flow result;
     * progressListener is attached to the flow only when bit 2 is set.
     */
    private ResultCallback uploadListener;
    private ChoiceCallback progressListener;
    /**
     * cloudReadListener goes on the SyncRequest that queries pending records in run;
     * dataReadListener goes on the one applySyncData uses for its writes.
     */
    private ProgressListener cloudReadListener;
    ProgressListener dataReadListener;

    /**
     * Starts in mode 1 with no pending batch, an empty key and version "0"; each listener receives
     * a reference to this task as it is built.
     */
    DataSyncUploadTask(DataSyncUploadManager syncUploadManager) {
        this.manager = syncUploadManager;
        this.syncMode = 1;
        this.pendingRecords = null;
        this.cancelled = false;
        this.pendingKey = "";
        this.syncVersion = "0";
        this.refreshOnSuccess = false;
        this.hasPendingRecords = false;
        this.uploadListener = new UploadResultCallback(this);
        this.progressListener = new NetworkProgressCallback(this);
        this.cloudReadListener = new UploadPhaseOneListener(this);
        this.dataReadListener = new UploadStageListener(this);
    }

    /**
     * Delegates to the one-argument constructor; the byte argument is ignored.
     */
    DataSyncUploadTask(DataSyncUploadManager syncUploadManager, byte b) {
        this(syncUploadManager);
    }

    /**
     * Sends one progress event to every listener registered on the manager, passing each listener
     * its own entry from listenerData. Nothing is sent when the task is cancelled, when bit 2 is
     * clear or when no listener is registered. Phase 7 carries end states: status 3 after a
     * successful full upload, 4 after a failure and 5 after cancellation.
     */
    final void reportProgress(int phase, int status, int current, int total) {
        if (this.cancelled || (this.syncMode & 2) != 2 || this.manager.progressListeners.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.manager.progressListeners.size(); i++) {
            this.manager.progressListeners.get(i).onProgress(phase, status, current, total, this.manager.listenerData.get(this.manager.progressListeners.get(i)));
        }
    }

    /**
     * total is the summed size of the non-null lists; for example, 3 bills, 2 records and 1 card
     * give 6. The running offset gives each write step its starting position in that total: bills
     * cover 0 to 2, records start at 3 and the card sits at 5.
     */
    static void applySyncData(DataSyncUploadTask task, SyncData syncData) {
        int total;
        if (syncData.getBills() != null) {
            total = syncData.getBills().size() + 0;
        } else {
            total = 0;
        }
        if (syncData.getRecords() != null) {
            total += syncData.getRecords().size();
        }
        if (syncData.getCards() != null) {
            total += syncData.getCards().size();
        }
        if (syncData.getSmsList() != null) {
            total += syncData.getSmsList().size();
        }
        if (syncData.getCollections() != null) {
            total += syncData.getCollections().size();
        }
        if (syncData.getBillPeriods() != null) {
            total += syncData.getBillPeriods().size();
        }
        if (syncData.getCardSmsList() != null) {
            total += syncData.getCardSmsList().size();
        }
        if (syncData.getMappings() != null) {
            total += syncData.getMappings().size();
        }
        // One request is shared by every write step, and only its offset changes between them. The
        // data progress listener is attached only under bit 2.
        SyncRequest syncRequest = new SyncRequest();
        syncRequest.setFlags(task.syncMode);
        if ((task.syncMode & 2) == 2) {
            syncRequest.setProgressListener(task.dataReadListener);
        }
        syncRequest.setTotal(total);
        syncRequest.setOffset(0);
        // Bills and records are relinked to cards only when some card or reminder key was
        // re-signed. Reminders become extra card beans in a copy of the list, so the addCard step
        // below writes only the downloaded cards.
        if (fixCardMappings(syncData)) {
            LinkedList<RepayReminder> cardSmsList = syncData.getCardSmsList();
            LinkedList<CardBean> cards = syncData.getCards();
            LinkedList<CardBean> allCards = new LinkedList<>();
            allCards.addAll(cards);
            convertCardSmsToBills(cardSmsList, allCards);
            applyBillUpdates(allCards, syncData.getBills(), syncData.getRecords());
        }
        // Write order: bills, records, bill periods, cards, SMS, card SMS, collections, mappings.
        // Each step sets the offset before writing and adds its own size afterwards.
        LogWriter.printLog(Log.WARN, "Performance", "begin addBill");
        int offset;
        if (syncData.getBills() != null) {
            DataSyncUploadManager.addBills(syncData.getBills(), syncRequest);
            offset = syncData.getBills().size() + 0;
        } else {
            offset = 0;
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addBill " + syncData.getBills().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin addRecord");
        if (syncData.getRecords() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addRecords(syncData.getRecords(), syncRequest);
            offset += syncData.getRecords().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addRecord " + syncData.getRecords().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin addBillPeriod");
        if (syncData.getBillPeriods() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addBillPeriods(syncData.getBillPeriods(), syncRequest);
            offset += syncData.getBillPeriods().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addBillPeriod " + syncData.getBillPeriods().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin addCard");
        if (syncData.getCards() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addCards(syncData.getCards(), syncRequest);
            offset += syncData.getCards().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addCard " + syncData.getCards().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin addSms");
        if (syncData.getSmsList() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addSms(syncData.getSmsList(), syncRequest);
            offset += syncData.getSmsList().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addSms " + syncData.getSmsList().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin addCardSms");
        if (syncData.getCardSmsList() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addCardSms(syncData.getCardSmsList(), syncRequest);
            offset += syncData.getCardSmsList().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addCardSms " + syncData.getCardSmsList().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin addBS");
        if (syncData.getCollections() != null) {
            syncRequest.setOffset(offset);
            // addCollections takes no request, so the offset set just above is not used by it; it
            // only moves on for the mapping step.
            DataSyncUploadManager.addCollections(syncData.getCollections());
            offset += syncData.getCollections().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end addBS " + syncData.getCollections().size());
        LogWriter.printLog(Log.WARN, "Performance", "begin updateMapping");
        // Mappings are written last, after fixCardMappings has rewritten their keys or sync ids to
        // follow re-signed cards and reminders.
        if (syncData.getMappings() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.updateMappings(syncData.getMappings(), syncRequest);
            offset += syncData.getMappings().size();
        }
        LogWriter.printLog(Log.WARN, "Performance", "end updateMapping " + syncData.getMappings().size());
        // Runs after all writes. It only reports bank codes that BankMgr does not list and changes
        // no data.
        task.checkMissingBanks(syncData);
        // Runs only once, guarded by a preference flag
        if (!PreferencesManager.getBoolean("del_datasync_fill_bill_date_4", false)) {
            // Recomputes bill periods for each card group and then merges duplicate periods. The
            // preference is set and a follow-up sync is triggered even when there are no groups.
            CardDao.getInstance();
            Map<String, List<CardBean>> cardGroups = CardDao.getCardGroups();
            if (!cardGroups.isEmpty()) {
                MyMoneyManager.getInstance();
                MyMoneyManager.recalculateBillPeriods(cardGroups);
                MyMoneyManager.getInstance();
                MyMoneyManager.mergeDuplicateBillPeriods(cardGroups);
            }
            PreferencesManager.putBoolean("del_datasync_fill_bill_date_4", true);
            DataSyncManager.getInstance();
            DataSyncManager.triggerSync();
        }
    }

    /**
     * Appends a two-digit day to the bill month: day 7 gives the suffix -07, and day 15 gives -15.
     */
    private static void appendDayIndex(BillRecord billRecord, int day) {
        String month = billRecord.getBillMonth();
        String billDate = day > 9 ? month + "-" + day : month + "-0" + day;
        billRecord.setBillDate(billDate);
    }

    /**
     * Builds one CardBean per reminder, copying its key, bill amount, card number, minimum
     * repayment, bank code and name, holder and source, with an empty card id, and appends it to
     * cards. A null or empty reminder list adds nothing.
     */
    private static void convertCardSmsToBills(LinkedList<RepayReminder> cardSmsList, LinkedList<CardBean> cards) {
        if (cardSmsList != null && !cardSmsList.isEmpty()) {
            Iterator<RepayReminder> it = cardSmsList.iterator();
            while (it.hasNext()) {
                RepayReminder reminder = it.next();
                CardBean cardBean = new CardBean();
                cardBean.setCardKey(reminder.getCardKey());
                cardBean.setLastBillAmount(reminder.getBillAmount());
                cardBean.setCardNumber(reminder.getCardNumber());
                cardBean.setMinRepayAmount(reminder.getMinRepayAmount());
                cardBean.setBankCode(reminder.getBankCode());
                cardBean.setBankName(reminder.getBankName());
                cardBean.setHolderName(reminder.getHolderName());
                cardBean.setSource(reminder.getSource());
                cardBean.setCardId("");
                cards.add(cardBean);
            }
        }
    }

    /**
     * Fills in card details on bills and records that have no card signature yet. For each card,
     * only items with an empty signature and the card's bank code are candidates. Once an item
     * gets a signature, every later card skips it, so the first matching card in list order wins.
     */
    static void applyBillUpdates(LinkedList<CardBean> cards, LinkedList<BillRecord> bills, LinkedList<AccountRecord> records) {
        Iterator<CardBean> cardIterator = cards.iterator();
        while (cardIterator.hasNext()) {
            CardBean card = cardIterator.next();
            String cardId = card.getCardId();
            String bankCode = card.getBankCode();
            Iterator<BillRecord> billIterator = bills.iterator();
            while (billIterator.hasNext()) {
                BillRecord bill = billIterator.next();
                if (StringUtil.isEmpty(bill.getCardSignature()) && bankCode.equals(bill.getBankId())) {
                    // A card with an id matches bills by card id, and a matched bill also takes
                    // the card's number.
                    if (StringUtil.isNotEmpty(cardId)) {
                        if (cardId.equals(bill.getCardId())) {
                            bill.setCardNumber(card.getCardNumber());
                            bill.setCardKinds(card.getCardName());
                            bill.setCardSignature(card.getCardKey());
                            appendDayIndex(bill, card.getBillDay());
                        }
                    } else {
                        // A card without an id but with a number matches bills with the same
                        // non-empty number. A card with neither matches only bills with no number.
                        // Example: a bank-B card numbered 1234 signs a bank-B bill numbered 1234
                        // and leaves a bank-B bill with no number alone.
                        String cardNumber = card.getCardNumber();
                        String billCardNumber = bill.getCardNumber();
                        if (StringUtil.isNotEmpty(cardNumber)) {
                            if (StringUtil.isNotEmpty(billCardNumber) && cardNumber.equals(billCardNumber)) {
                                bill.setCardKinds(card.getCardName());
                                bill.setCardSignature(card.getCardKey());
                                appendDayIndex(bill, card.getBillDay());
                            }
                        } else if (StringUtil.isEmpty(billCardNumber)) {
                            bill.setCardKinds(card.getCardName());
                            bill.setCardSignature(card.getCardKey());
                            appendDayIndex(bill, card.getBillDay());
                        }
                    }
                }
            }
            // Records follow the same three cases, with two differences: the card id is compared
            // with the record's card-number field, and no bill date is set.
            Iterator<AccountRecord> recordIterator = records.iterator();
            while (recordIterator.hasNext()) {
                AccountRecord record = recordIterator.next();
                if (StringUtil.isEmpty(record.getCardSignature()) && bankCode.equals(record.getBankCode())) {
                    if (StringUtil.isNotEmpty(cardId)) {
                        if (cardId.equals(record.getCardNumber())) {
                            record.setCardNumber(card.getCardNumber());
                            record.setCardKind(card.getCardName());
                            record.setCardSignature(card.getCardKey());
                        }
                    } else {
                        String cardNumber = card.getCardNumber();
                        String recordCardNumber = record.getCardNumber();
                        if (StringUtil.isNotEmpty(cardNumber)) {
                            if (StringUtil.isNotEmpty(recordCardNumber) && cardNumber.equals(recordCardNumber)) {
                                record.setCardKind(card.getCardName());
                                record.setCardSignature(card.getCardKey());
                            }
                        } else if (StringUtil.isEmpty(recordCardNumber)) {
                            record.setCardKind(card.getCardName());
                            record.setCardSignature(card.getCardKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-signs reminder keys first, then card keys, and returns true when either step changed any
     * key. A card whose signing throws keeps its old key, and that card is left unchanged.
     */
    private static boolean fixCardMappings(SyncData syncData) {
        List mappings = syncData.getMappings();
        boolean changed = fixCardSmsMappings(syncData.getCardSmsList(), mappings);
        LinkedList<CardBean> cards = syncData.getCards();
        if (cards == null || cards.isEmpty()) {
            return changed;
        }
        for (CardBean card : cards) {
            String oldKey = card.getCardKey();
            String newKey;
            try {
                newKey = RequestSigner.signCard(card);
            } catch (Exception e) {
                e.printStackTrace();
                newKey = oldKey;
            }
            // A changed key marks the card modified and sets its owner to the logged-in user id.
            if (!newKey.equals(oldKey)) {
                CardDao.getInstance();
                CardBean storedCard = CardDao.getCardByKey(newKey);
                String previousKey = card.getCardKey();
                card.setCardKey(newKey);
                card.markModified();
                card.setOwnerKey(CardDao.getInstance().getLoginUserId());
                // When a stored card already has the new key, that stored card is saved and each
                // copied field takes its value over the downloaded one. Sync id is not copied, so
                // the carddata_cloud mappings under the new key receive the downloaded card's sync
                // id.
                if (storedCard != null) {
                    CardDao.getInstance();
                    CardDao.saveCard(storedCard);
                    card.setCreateTime(storedCard.getCreateTime());
                    card.setCreditLimit(storedCard.getCreditLimit());
                    card.setBankCode(storedCard.getBankCode());
                    card.setBankName(storedCard.getBankName());
                    card.setBillDay(storedCard.getBillDay());
                    card.setRepayDay(storedCard.getRepayDay());
                    card.setHolderName(storedCard.getHolderName());
                    card.setCardNumber(storedCard.getCardNumber());
                    card.setCardType(storedCard.getCardType());
                    card.setCurrency(storedCard.getCurrency());
                    card.setRepayAmount(storedCard.getRepayAmount());
                    card.setBalance(storedCard.getBalance());
                    card.setStatus(storedCard.getStatus());
                    card.setUpdateTime(storedCard.getUpdateTime());
                    card.setRemark(storedCard.getRemark());
                    card.setRemindFlag(storedCard.getRemindFlag());
                    card.setSyncState(storedCard.getSyncState());
                    card.setRemindDays(storedCard.getRemindDays());
                    card.setCardName(storedCard.getCardName());
                    card.setMinRepayAmount(storedCard.getMinRepayAmount());
                    card.setLastBillAmount(storedCard.getLastBillAmount());
                    card.setSortIndex(storedCard.getSortIndex());
                    card.setCardId(storedCard.getCardId());
                    card.setRemindTime(storedCard.getRemindTime());
                    card.setColor(storedCard.getColor());
                    card.setSource(storedCard.getSource());
                    card.setBillEmail(storedCard.getBillEmail());
                    card.setDeletedFlag(storedCard.getDeletedFlag());
                    if (mappings != null && !mappings.isEmpty()) {
                        for (SyncParams syncParams : (List<SyncParams>) mappings) {
                            if (syncParams.getType().equals("carddata_cloud") && syncParams.getKey().equals(newKey)) {
                                syncParams.setSyncId(card.getSyncId());
                            }
                        }
                    }
                } else if (mappings != null && !mappings.isEmpty()) {
                    for (SyncParams syncParams : (List<SyncParams>) mappings) {
                        if (syncParams.getType().equals("carddata_cloud") && syncParams.getKey().equals(previousKey)) {
                            syncParams.setKey(newKey);
                        }
                    }
                }
                // Counts as a change whether or not a stored card matched.
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Uploads one list of sync beans. It returns true only when there was something to send, or
     * force was set, and manager.lastUploadOk holds true afterwards. run ignores the return value
     * and reads lastUploadOk itself; refresh is used only after a successful auto-style upload.
     */
    private boolean uploadRecords(LinkedList<DataSyncBean> records, int mode, boolean force, String key, String version, boolean refresh) {
        boolean uploaded;
        if ((records != null && records.size() > 0) || force) {
            // Exposes the list being sent through the manager before the request starts.
            this.manager.pendingItems = records;
            // Under bit 512 the start is reported as phase 5, otherwise as phase 2.
            boolean fullUpload = (mode & 512) == 512;
            try {
                if (fullUpload) {
                    reportProgress(5, 1, 0, 100);
                } else {
                    reportProgress(2, 1, 0, 100);
                }
                // syncMode is replaced by mode here, so from now on the gate in reportProgress
                // follows this upload's mode.
                this.syncMode = mode;
                // No dialog, no cancel, no cache and no retry, so each upload is a single attempt,
                // sent on this background thread before the flow call returns.
                AccountFlow accountFlow = new AccountFlow();
                accountFlow.setShowDialog(false);
                accountFlow.setDialogEnabled(false);
                accountFlow.setAutoDismiss(false);
                accountFlow.disableAutoRetry();
                accountFlow.setFinished();
                // The network progress callback is attached only under bit 2, matching the gate in
                // reportProgress.
                if ((mode & 2) == 2) {
                    accountFlow.setChoiceCallback(this.progressListener);
                }
                // The endpoint is the string resource followed by the datasync_url config value
                // with its placeholders expanded. The request body comes from a SyncUploadCallback
                // built from the records, mode, key and version, and xml is passed as the final
                // argument.
                String config = new AppConfig(DataSyncUploadManager.appContext).getConfig("datasync_url");
                String expandPlaceholders = StringUtil.expandPlaceholders(DataSyncUploadManager.appContext, config, null, null, null, null);
                accountFlow.startLoginFlowDefault(DataSyncUploadManager.appContext, DataSyncUploadManager.appContext.getString(R.string.dnsrt_url_configServer) + expandPlaceholders, this.uploadListener, new SyncUploadCallback(DataSyncUploadManager.appContext, records, mode, key, version), "xml");
            } catch (Exception e) {
                // Any exception marks the upload failed and reports phase 7, status 4; the check
                // below then returns false.
                LogWriter.log(Log.ERROR, "DataSyncUploaderManager", StackTraces.stackTraceToString(e), false);
                this.manager.lastUploadOk = false;
                e.printStackTrace();
                reportProgress(7, 4, 0, 0);
            }
            // The outcome is read from the shared manager field, not from the flow call. This
            // method itself writes that field only in the catch block above.
            if (!this.manager.lastUploadOk) {
                LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "uploadRecord, server error, return");
                return false;
            }
            // Bookkeeping after success needs bit 2. Bit 32 is tested before 16, so a mode with
            // both is treated as the auto case. That case saves the last sync time and the
            // is_login_first_auto_data_sync preference; with refresh it also clears the pause and,
            // when a context exists, broadcasts refresh_card_list_action.
            if ((mode & 2) == 2) {
                if ((mode & 32) == 32) {
                    DataSyncManager.getInstance().saveLastSyncTime(System.currentTimeMillis());
                    PreferencesManager.putBoolean("is_login_first_auto_data_sync", true);
                    LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "------------ auto data sync success ---------------");
                    if (refresh) {
                        this.refreshOnSuccess = false;
                        this.manager.clearUploadPause();
                        if (DataSyncUploadManager.appContext != null) {
                            LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "------------ send refresh card list broadcast ---------------");
                            DataSyncUploadManager.appContext.sendBroadcast(new Intent("refresh_card_list_action"));
                        }
                    }
                } else if ((mode & 16) == 16) {
                    DataSyncManager.getInstance().saveLastSyncTime(System.currentTimeMillis());
                    DataSyncManager.getInstance().markManualSynced();
                }
            }
            // Reached only after the lastUploadOk check, so the size logged here is that of a
            // batch the manager recorded as uploaded.
            LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "uploadRecord, data size " + records.size());
            uploaded = true;
        } else {
            // With nothing to send, listeners still see each phase run to completion, with ten
            // ticks at 0, 10 and so on up to 90. Modes without bit 512 walk phase 3 after phase 2.
            if ((mode & 512) == 512) {
                reportProgress(5, 1, 0, 100);
                for (int step = 0; step < 10; step++) {
                    reportProgress(5, 2, step * 10, 100);
                }
                reportProgress(5, 3, 0, 100);
            } else {
                reportProgress(2, 1, 0, 100);
                for (int step = 0; step < 10; step++) {
                    reportProgress(2, 2, step * 10, 100);
                }
                reportProgress(2, 3, 0, 100);
                reportProgress(3, 1, 0, 100);
                for (int step = 0; step < 10; step++) {
                    reportProgress(3, 2, step * 10, 100);
                }
                reportProgress(3, 3, 0, 100);
            }
            LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "uploadRecord, data size 0, return");
            // Returning false here leaves lastUploadOk untouched, and syncMode is not replaced by
            // mode on this path.
            uploaded = false;
        }
        return uploaded;
    }

    /**
     * Reminder counterpart of the card loop in fixCardMappings, signing each reminder with
     * signTransferRecord. The new key is set before the lookup, which searches by the reminder's
     * bank code and that new key.
     */
    private static boolean fixCardSmsMappings(LinkedList<RepayReminder> cardSmsList, List<SyncParams> mappings) {
        boolean changed = false;
        if (cardSmsList == null || cardSmsList.isEmpty()) {
            return changed;
        }
        for (RepayReminder reminder : cardSmsList) {
            String newKey;
            try {
                newKey = RequestSigner.signTransferRecord(reminder);
            } catch (Exception e) {
                newKey = reminder.getCardKey();
            }
            String oldKey = reminder.getCardKey();
            if (!oldKey.equals(newKey)) {
                reminder.setCardKey(newKey);
                reminder.markModified();
                CardDao.getInstance();
                RepayReminder storedReminder = CardDao.findReminder(reminder.getBankCode(), newKey);
                // A stored reminder with the new key is deleted by id, and its values replace the
                // downloaded ones, except the initial amount, which takes the downloaded bill
                // amount. The cardsms_cloud mappings under the new key then take the downloaded
                // reminder's sync id.
                if (storedReminder != null) {
                    CardDao.getInstance();
                    CardDao.deleteReminder(String.valueOf(storedReminder.getId()));
                    reminder.setCreateTime(storedReminder.getCreateTime());
                    reminder.setBankCode(storedReminder.getBankCode());
                    reminder.setBankName(storedReminder.getBankName());
                    reminder.setHolderName(storedReminder.getHolderName());
                    reminder.setCardNumber(storedReminder.getCardNumber());
                    reminder.setMinRepayAmount(storedReminder.getMinRepayAmount());
                    reminder.setRemindTime(storedReminder.getRemindTime());
                    reminder.setSource(storedReminder.getSource());
                    reminder.setInitialAmount(reminder.getBillAmount());
                    if (mappings != null && !mappings.isEmpty()) {
                        for (SyncParams syncParams : mappings) {
                            if (syncParams.getType().equals("cardsms_cloud") && syncParams.getKey().equals(newKey)) {
                                syncParams.setSyncId(reminder.getSyncId());
                            }
                        }
                    }
                } else if (mappings != null && !mappings.isEmpty()) {
                    for (SyncParams syncParams : mappings) {
                        if (syncParams.getType().equals("cardsms_cloud") && syncParams.getKey().equals(oldKey)) {
                            syncParams.setKey(newKey);
                        }
                    }
                }
                // Counts as a change whether or not a stored reminder matched.
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Gathers the distinct bank codes of cards, collections and SMS entries, using list contains
     * to skip repeats, and compares them with every bank BankMgr lists. If any code is unknown, it
     * sends one report with status 6. It adds no bank and changes no data.
     */
    private void checkMissingBanks(SyncData syncData) {
        if (syncData == null) {
            return;
        }
        LinkedList bankCodes = new LinkedList();
        if (syncData.getCards() != null) {
            for (int i = 0; i < syncData.getCards().size(); i++) {
                if (!bankCodes.contains(syncData.getCards().get(i).getBankCode())) {
                    bankCodes.add(syncData.getCards().get(i).getBankCode());
                }
            }
        }
        if (syncData.getCollections() != null) {
            for (int i = 0; i < syncData.getCollections().size(); i++) {
                if (!bankCodes.contains(syncData.getCollections().get(i).getBankCode())) {
                    bankCodes.add(syncData.getCollections().get(i).getBankCode());
                }
            }
        }
        if (syncData.getSmsList() != null) {
            for (int i = 0; i < syncData.getSmsList().size(); i++) {
                if (!bankCodes.contains(syncData.getSmsList().get(i).getBankCode())) {
                    bankCodes.add(syncData.getSmsList().get(i).getBankCode());
                }
            }
        }
        if (bankCodes.size() <= 0) {
            return;
        }
        List knownCodes = new LinkedList();
        List<BankRecord> listAllBanks = BankMgr.getInstance().listAllBanks();
        for (int i = 0; i < listAllBanks.size(); i++) {
            knownCodes.add(listAllBanks.get(i).getBankCode());
        }
        if (knownCodes.containsAll(bankCodes)) {
            return;
        }
        // Bit 512 takes precedence when both bits are set; with neither bit, nothing is reported.
        if ((this.syncMode & 512) == 512) {
            reportProgress(6, 6, 0, 100);
        } else if ((this.syncMode & 256) == 256) {
            reportProgress(3, 6, 0, 100);
        }
    }

    /**
     * Only sets the flag, so an upload already in flight runs on. run checks the flag before
     * querying, before uploading and after uploading.
     */
    public final void cancel() {
        LogWriter.printLog(Log.INFO, "Performance", "user Cancel " + this.syncMode);
        this.cancelled = true;
    }

    /**
     * Read by run, reportProgress and applySyncData, so set it before run to choose between the
     * full build and the pending-record query.
     */
    public final void setSyncMode(int syncMode) {
        this.syncMode = syncMode;
    }

    public final void setSyncVersion(String syncVersion) {
        this.syncVersion = syncVersion;
    }

    /**
     * Takes effect only on an upload with bits 2 and 32 set that succeeds.
     */
    public final void setRefreshOnSuccess(boolean refreshOnSuccess) {
        this.refreshOnSuccess = refreshOnSuccess;
    }

    /**
     * Used for the next upload's SyncUploadCallback key.
     */
    public final void setPendingKey(String pendingKey) {
        this.pendingKey = pendingKey;
    }

    /**
     * syncRunning marks the span of this method for the manager. It is set first and cleared as
     * the last step, unless the task was cancelled: the sync that cancelled it runs on and holds
     * the flag (cancelAll clears it).
     */
    @Override
    public final void run() {
        DataSyncUploadManager.syncRunning = true;
        // Full upload: gather every local record type into one batch
        if ((this.syncMode & 512) == 512) {
            // The total is counted across every source before any bean is built, so each report
            // gives current against the whole batch. With 10 messages and 5 cards, the first card
            // is reported as 11 of 15.
            LinkedList<DataSyncBean> batch = new LinkedList<>();
            int built = 0;
            ChargeDetail[] allMessages = new SmsDatabaseHelper2(DataSyncUploadManager.appContext).getAllMessages();
            int total = allMessages != null ? allMessages.length + 0 : 0;
            CardFilter cardFilter = new CardFilter();
            // The filter is reset and then set to select all before cards are queried.
            cardFilter.reset();
            cardFilter.selectAll();
            CardDao.getInstance();
            List cards = CardDao.queryCards(-1L, cardFilter, true);
            if (cards != null) {
                total += cards.size();
            }
            MyMoneyManager.getInstance();
            LinkedList bills = MyMoneyManager.getItems();
            if (bills != null) {
                total += bills.size();
            }
            MyMoneyManager.getInstance();
            LinkedList records = MyMoneyManager.queryRecordsByFilter((RecordQuery) null);
            if (records != null) {
                total += records.size();
            }
            MyMoneyManager.getInstance();
            List billPeriods = MyMoneyManager.getInfos();
            if (billPeriods != null && !billPeriods.isEmpty()) {
                total += billPeriods.size();
            }
            CardDao.getInstance();
            List reminders = CardDao.getRepayReminders();
            if (reminders != null && !reminders.isEmpty()) {
                total += reminders.size();
            }
            // One CollectionRecord is reused for the SMS, telephone and website entries. Each
            // entry overwrites its bank code, id, source, name and address just before buildData.
            CollectionRecord collectionRecord = new CollectionRecord();
            ArrayList<PaymentRequest> smsCollections = new CollectionSmsDbHelper(DataSyncUploadManager.appContext).listSms();
            if (smsCollections != null) {
                total += smsCollections.size();
            }
            ArrayList<CardDetail> telCollections = new CollectionTelHelper(DataSyncUploadManager.appContext).loadBankEntries();
            if (telCollections != null) {
                total += telCollections.size();
            }
            ArrayList<MerchantInfo> webCollections = new CollectionWebSiteHelper(DataSyncUploadManager.appContext).loadWebSiteEntries();
            if (webCollections != null) {
                total += webCollections.size();
            }
            if (allMessages != null) {
                for (int i = 0; i < allMessages.length; i++) {
                    // Every bean takes the source item's id and the action merge. Under bit 2 it
                    // gets the _cloud type and mode 514 (512 | 2), otherwise the plain type and
                    // mode 513 (512 | 1); the loops below follow the same pattern.
                    DataSyncBean bean = new DataSyncBean();
                    bean.setId(allMessages[i].getId());
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("sms_cloud");
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("sms");
                        bean.setSyncMode(513);
                    }
                    bean.buildData(allMessages[i]);
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (cards != null) {
                for (int i = 0; i < cards.size(); i++) {
                    DataSyncBean bean = new DataSyncBean();
                    bean.setId(String.valueOf(((CardBean) cards.get(i)).getId()));
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("carddata_cloud");
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("carddata");
                        bean.setSyncMode(513);
                    }
                    bean.buildData(cards.get(i));
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (bills != null) {
                for (int i = 0; i < bills.size(); i++) {
                    DataSyncBean bean = new DataSyncBean();
                    bean.setId(String.valueOf(((BillRecord) bills.get(i)).getId()));
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("bill_cloud");
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("bill");
                        bean.setSyncMode(513);
                    }
                    bean.buildData(bills.get(i));
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (records != null) {
                for (int i = 0; i < records.size(); i++) {
                    DataSyncBean bean = new DataSyncBean();
                    bean.setId(String.valueOf(((AccountRecord) records.get(i)).getId()));
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("record_cloud");
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("record");
                        bean.setSyncMode(513);
                    }
                    bean.buildData(records.get(i));
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (billPeriods != null) {
                int size = billPeriods.size();
                for (int i = 0; i < size; i++) {
                    DataSyncBean bean = new DataSyncBean();
                    bean.setId(String.valueOf(((BillPeriod) billPeriods.get(i)).getId()));
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("billdate_cloud");
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("billdate");
                        bean.setSyncMode(513);
                    }
                    bean.buildData(billPeriods.get(i));
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (reminders != null) {
                int size = reminders.size();
                for (int i = 0; i < size; i++) {
                    DataSyncBean bean = new DataSyncBean();
                    bean.setId(String.valueOf(((RepayReminder) reminders.get(i)).getId()));
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("cardsms_cloud");
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("cardsms");
                        bean.setSyncMode(513);
                    }
                    bean.buildData(reminders.get(i));
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (smsCollections != null) {
                for (int i = 0; i < smsCollections.size(); i++) {
                    DataSyncBean bean = new DataSyncBean();
                    collectionRecord.setBankCode(smsCollections.get(i).getBankCode());
                    collectionRecord.setId(smsCollections.get(i).getId());
                    // The source field records the collection origin: sms here, tel and web in the
                    // next two loops, all under the bs type.
                    collectionRecord.setSource("sms");
                    collectionRecord.setName(smsCollections.get(i).getName());
                    collectionRecord.setAddress(smsCollections.get(i).getAddress());
                    bean.setId(smsCollections.get(i).getId());
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("bs_cloud");
                        bean.setId(smsCollections.get(i).getId());
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("bs");
                        bean.setId(smsCollections.get(i).getId());
                        bean.setSyncMode(513);
                    }
                    bean.buildData(collectionRecord);
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (telCollections != null) {
                for (int i = 0; i < telCollections.size(); i++) {
                    DataSyncBean bean = new DataSyncBean();
                    collectionRecord.setBankCode(telCollections.get(i).getBankCode());
                    collectionRecord.setId(telCollections.get(i).getId());
                    collectionRecord.setSource("tel");
                    collectionRecord.setName(telCollections.get(i).getName());
                    collectionRecord.setAddress(telCollections.get(i).getAddress());
                    bean.setId(telCollections.get(i).getId());
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("bs_cloud");
                        bean.setId(telCollections.get(i).getId());
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("bs");
                        bean.setId(telCollections.get(i).getId());
                        bean.setSyncMode(513);
                    }
                    bean.buildData(collectionRecord);
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            if (webCollections != null) {
                for (int i = 0; i < webCollections.size(); i++) {
                    DataSyncBean bean = new DataSyncBean();
                    collectionRecord.setBankCode(webCollections.get(i).getBankCode());
                    collectionRecord.setId(webCollections.get(i).getId());
                    collectionRecord.setSource("web");
                    collectionRecord.setName(webCollections.get(i).getName());
                    collectionRecord.setAddress(webCollections.get(i).getAddress());
                    bean.setId(webCollections.get(i).getId());
                    bean.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        bean.setType("bs_cloud");
                        bean.setId(webCollections.get(i).getId());
                        bean.setSyncMode(514);
                    } else {
                        bean.setType("bs");
                        bean.setId(webCollections.get(i).getId());
                        bean.setSyncMode(513);
                    }
                    bean.buildData(collectionRecord);
                    batch.add(bean);
                    built++;
                    reportProgress(4, 2, built, total);
                }
            }
            // The build-complete report uses the batch size for both current and total.
            reportProgress(4, 3, batch.size(), batch.size());
            // Because hasPendingRecords is set, the upload below runs even when the batch is
            // empty.
            this.pendingRecords = batch;
            this.hasPendingRecords = true;
        }
        if (this.cancelled) {
            reportProgress(7, 5, 0, 100);
        } else {
            DataSyncUploadManager.isSyncEnabled();
            // This request, carrying cloudReadListener under bit 2, is used only for the
            // pending-record query.
            SyncRequest syncRequest = new SyncRequest();
            syncRequest.setFlags(this.syncMode);
            if ((this.syncMode & 2) == 2) {
                syncRequest.setProgressListener(this.cloudReadListener);
            }
            LinkedList<DataSyncBean> records;
            // Without a built batch, pending records are queried from DataSyncManager. A null
            // result gets ten simulated ticks, so listeners still see phase 1 complete.
            if (this.pendingRecords == null) {
                reportProgress(1, 1, 0, 100);
                DataSyncManager.getInstance();
                records = DataSyncManager.queryRecords(syncRequest);
                if (records != null) {
                    reportProgress(1, 3, records.size(), records.size());
                } else {
                    for (int i = 0; i < 10; i++) {
                        reportProgress(1, 2, i * 10, 100);
                    }
                    reportProgress(1, 3, 100, 100);
                }
            } else {
                records = this.pendingRecords;
            }
            if (this.cancelled) {
                reportProgress(7, 5, 0, 100);
            } else {
                // The return value is unused; the end report below reads manager.lastUploadOk
                // instead.
                uploadRecords(records, this.syncMode, this.hasPendingRecords, this.pendingKey, this.syncVersion, this.refreshOnSuccess);
                // The batch is dropped after one upload, so a later run without bit 512 queries
                // pending records instead of resending it.
                if (this.hasPendingRecords) {
                    this.hasPendingRecords = false;
                    this.pendingRecords = null;
                }
                if (this.cancelled) {
                    reportProgress(7, 5, 0, 100);
                } else if ((this.syncMode & 512) == 512) {
                    if (this.manager.lastUploadOk) {
                        reportProgress(7, 3, 0, 100);
                    } else {
                        reportProgress(7, 4, 0, 100);
                    }
                }
            }
        }
        if (!this.cancelled) {
            DataSyncUploadManager.syncRunning = false;
        }
    }
}
