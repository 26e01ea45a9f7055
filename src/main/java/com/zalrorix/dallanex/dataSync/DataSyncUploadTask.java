package com.zalrorix.dallanex.dataSync;

import android.content.Intent;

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

/**
 * Runs one data sync upload. syncMode is a bit set: 512 builds a full batch from every local
 * table, 2 turns on progress reports and the cloud record types, and 32 or 16 mark auto or manual
 * sync.
 */
final class DataSyncUploadTask implements Runnable {
    final DataSyncUploadManager manager;
    boolean cancelled;
    int syncMode;
    private LinkedList<DataSyncBean> pendingRecords;
    private String pendingKey;
    private String syncVersion;
    private boolean refreshOnSuccess;
    private boolean hasPendingRecords;
    private ResultCallback uploadListener;
    private ChoiceCallback progressListener;
    private ProgressListener cloudReadListener;
    ProgressListener dataReadListener;

    /**
     * Defaults: mode 1, meaning no progress reports and no full upload; sync version "0"; an empty
     * pending key; and no prebuilt batch.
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
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    DataSyncUploadTask(DataSyncUploadManager syncUploadManager, byte b) {
        this(syncUploadManager);
    }

    /**
     * Sends nothing once the task is cancelled, when bit 2 is not set in syncMode, or when no
     * listener is registered. Each listener also gets its own entry from manager.listenerData.
     * Callers pass state 1 at the start of a stage, 2 with a running count and 3 at its end.
     */
    final void reportProgress(int i, int i2, int i3, int i4) {
        if (this.cancelled || (this.syncMode & 2) != 2 || this.manager.progressListeners.size() <= 0) {
            return;
        }
        for (int i5 = 0; i5 < this.manager.progressListeners.size(); i5++) {
            ((SyncProgressListener) this.manager.progressListeners.get(i5)).onProgress(i, i2, i3, i4, this.manager.listenerData.get(this.manager.progressListeners.get(i5)));
        }
    }

    /**
     * Writes a downloaded SyncData into local storage in a fixed order: bills, records, bill
     * periods, cards, sms, card-sms, collections, mappings. The total covers every list, and each
     * list starts at the running offset, so progress rises over the whole set. For example, with 3
     * bills, 2 records and 4 cards, the cards start at offset 5 out of a total of 9.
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
        SyncRequest syncRequest = new SyncRequest();
        syncRequest.setCount(task.syncMode);
        if ((task.syncMode & 2) == 2) {
            syncRequest.setCallback(task.dataReadListener);
        }
        syncRequest.setTotal(total);
        syncRequest.setOffset(0);
        // Card keys are recomputed before anything is stored, so the add calls below see the new
        // keys and the renamed mappings. Only when some key changed are bills and records with no
        // card key re-linked, against a copy of the cards plus one CardBean per card-sms entry.
        // The copy keeps those extra beans out of syncData's own card list.
        if (fixCardMappings(syncData)) {
            LinkedList<RepayReminder> cardSmsList = syncData.getCardSmsList();
            LinkedList<CardBean> cards = syncData.getCards();
            LinkedList<CardBean> allCards = new LinkedList<>();
            allCards.addAll(cards);
            convertCardSmsToBills(cardSmsList, allCards);
            applyBillUpdates(allCards, syncData.getBills(), syncData.getRecords());
        }
        LogWriter.printLog(5, "Performance", "begin addBill");
        int offset;
        if (syncData.getBills() != null) {
            DataSyncUploadManager.addBills(syncData.getBills(), syncRequest);
            offset = syncData.getBills().size() + 0;
        } else {
            offset = 0;
        }
        LogWriter.printLog(5, "Performance", "end addBill " + syncData.getBills().size());
        LogWriter.printLog(5, "Performance", "begin addRecord");
        if (syncData.getRecords() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addRecords(syncData.getRecords(), syncRequest);
            offset += syncData.getRecords().size();
        }
        LogWriter.printLog(5, "Performance", "end addRecord " + syncData.getRecords().size());
        LogWriter.printLog(5, "Performance", "begin addBillPeriod");
        if (syncData.getBillPeriods() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addBillPeriods(syncData.getBillPeriods(), syncRequest);
            offset += syncData.getBillPeriods().size();
        }
        LogWriter.printLog(5, "Performance", "end addBillPeriod " + syncData.getBillPeriods().size());
        LogWriter.printLog(5, "Performance", "begin addCard");
        if (syncData.getCards() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addCards(syncData.getCards(), syncRequest);
            offset += syncData.getCards().size();
        }
        LogWriter.printLog(5, "Performance", "end addCard " + syncData.getCards().size());
        LogWriter.printLog(5, "Performance", "begin addSms");
        if (syncData.getSmsList() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addSms(syncData.getSmsList(), syncRequest);
            offset += syncData.getSmsList().size();
        }
        LogWriter.printLog(5, "Performance", "end addSms " + syncData.getSmsList().size());
        LogWriter.printLog(5, "Performance", "begin addCardSms");
        if (syncData.getCardSmsList() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addCardSms(syncData.getCardSmsList(), syncRequest);
            offset += syncData.getCardSmsList().size();
        }
        LogWriter.printLog(5, "Performance", "end addCardSms " + syncData.getCardSmsList().size());
        LogWriter.printLog(5, "Performance", "begin addBS");
        if (syncData.getCollections() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.addCollections(syncData.getCollections());
            offset += syncData.getCollections().size();
        }
        LogWriter.printLog(5, "Performance", "end addBS " + syncData.getCollections().size());
        LogWriter.printLog(5, "Performance", "begin updateMapping");
        if (syncData.getMappings() != null) {
            syncRequest.setOffset(offset);
            DataSyncUploadManager.updateMappings(syncData.getMappings(), syncRequest);
            offset += syncData.getMappings().size();
        }
        LogWriter.printLog(5, "Performance", "end updateMapping " + syncData.getMappings().size());
        // Runs after every list is stored, so it sees the bank codes of all incoming cards,
        // collections and sms.
        task.checkMissingBanks(syncData);
        // Runs only once, guarded by a preference flag
        if (!PreferencesManager.getBoolean("del_datasync_fill_bill_date_4", false)) {
            CardDao.getInstance();
            Map<String, List<CardBean>> cardGroups = CardDao.getCardGroups();
            if (!cardGroups.isEmpty()) {
                MyMoneyManager.getInstance();
                MyMoneyManager.removeItemMap(cardGroups);
                MyMoneyManager.getInstance();
                MyMoneyManager.saveItemMap(cardGroups);
            }
            // Set only after the fill has run, so a failure inside the fill leaves the flag unset
            // and the fill runs again on a later sync.
            PreferencesManager.putBoolean("del_datasync_fill_bill_date_4", true);
            DataSyncManager.getInstance();
            DataSyncManager.triggerSync();
        }
    }

    /**
     * Sets billDate to billMonth plus the day, with days below 10 zero-padded. Day 7 gives
     * billMonth + "-07" and day 12 gives billMonth + "-12".
     */
    private static void appendDayIndex(BillRecord billRecord, int i) {
        String month = billRecord.getBillMonth();
        String str = i > 9 ? month + "-" + i : month + "-0" + i;
        billRecord.setBillDate(str);
    }

    /**
     * Each card-sms entry becomes a CardBean with an empty cardId, appended to the target list. A
     * null or empty source adds nothing.
     */
    private static void convertCardSmsToBills(LinkedList<RepayReminder> linkedList, LinkedList<CardBean> linkedList2) {
        if (linkedList != null && !linkedList.isEmpty()) {
            Iterator<RepayReminder> it = linkedList.iterator();
            while (it.hasNext()) {
                RepayReminder next = it.next();
                CardBean cardBean = new CardBean();
                cardBean.setCardKey(next.getCardKey());
                cardBean.setLastBillAmount(next.getBillAmount());
                cardBean.setCardNumber(next.getCardNumber());
                cardBean.setMinRepayAmount(next.getMinRepayAmount());
                cardBean.setBankCode(next.getBankCode());
                cardBean.setBankName(next.getBankName());
                cardBean.setHolderName(next.getHolderName());
                cardBean.setSource(next.getSource());
                cardBean.setCardId("");
                linkedList2.add(cardBean);
            }
        }
    }

    /**
     * Links bills and account records that have no card key to a card with the same bank code.
     * Once an item gets a key it stops matching, so when several cards qualify, the first one in
     * the list wins. A card with a non-empty cardId matches only items with the same cardId. A
     * card without one matches by card number instead, which is the path every bean made from
     * card-sms takes.
     */
    static void applyBillUpdates(LinkedList<CardBean> linkedList, LinkedList<BillRecord> linkedList2, LinkedList<AccountRecord> linkedList3) {
        Iterator<CardBean> it = linkedList.iterator();
        while (it.hasNext()) {
            CardBean next = it.next();
            String cardId = next.getCardId();
            String bankCode = next.getBankCode();
            Iterator<BillRecord> it2 = linkedList2.iterator();
            while (it2.hasNext()) {
                BillRecord next2 = it2.next();
                if (StringUtil.isEmpty(next2.getCardSignature()) && bankCode.equals(next2.getBankId())) {
                    if (StringUtil.isNotEmpty(cardId)) {
                        if (cardId.equals(next2.getCardId())) {
                            next2.setCardNumber(next.getCardNumber());
                            next2.setCardKinds(next.getCardName());
                            next2.setCardSignature(next.getCardKey());
                            appendDayIndex(next2, next.getBillDay());
                        }
                    } else {
                        String s = next.getCardNumber();
                        String billCardNumber = next2.getCardNumber();
                        if (StringUtil.isNotEmpty(s)) {
                            if (StringUtil.isNotEmpty(billCardNumber) && s.equals(billCardNumber)) {
                                next2.setCardKinds(next.getCardName());
                                next2.setCardSignature(next.getCardKey());
                                appendDayIndex(next2, next.getBillDay());
                            }
                        } else if (StringUtil.isEmpty(billCardNumber)) {
                            next2.setCardKinds(next.getCardName());
                            next2.setCardSignature(next.getCardKey());
                            appendDayIndex(next2, next.getBillDay());
                        }
                    }
                }
            }
            Iterator<AccountRecord> it3 = linkedList3.iterator();
            while (it3.hasNext()) {
                AccountRecord next3 = it3.next();
                if (StringUtil.isEmpty(next3.getCardSignature()) && bankCode.equals(next3.getBankCode())) {
                    if (StringUtil.isNotEmpty(cardId)) {
                        if (cardId.equals(next3.getCardNumber())) {
                            next3.setCardNumber(next.getCardNumber());
                            next3.setCardKind(next.getCardName());
                            next3.setCardSignature(next.getCardKey());
                        }
                    } else {
                        // For records, a card that has a number matches only records with exactly
                        // that number. A card with no number matches only records that also have
                        // none. The card number itself is not copied here, only the name and key.
                        String s2 = next.getCardNumber();
                        String recordCardNumber = next3.getCardNumber();
                        if (StringUtil.isNotEmpty(s2)) {
                            if (StringUtil.isNotEmpty(recordCardNumber) && s2.equals(recordCardNumber)) {
                                next3.setCardKind(next.getCardName());
                                next3.setCardSignature(next.getCardKey());
                            }
                        } else if (StringUtil.isEmpty(recordCardNumber)) {
                            next3.setCardKind(next.getCardName());
                            next3.setCardSignature(next.getCardKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-signs each card's key and returns true if any card or card-sms key changed; card-sms
     * entries are handled first. If signing throws, the old key is kept, so that card counts as
     * unchanged. On a change, if a stored card already has the new key, the incoming card takes
     * over its fields. Otherwise the card's "carddata_cloud" mappings are moved from the old key
     * to the new one.
     */
    private static boolean fixCardMappings(SyncData syncData) {
        List mappings = syncData.getMappings();
        boolean changed = fixCardSmsMappings(syncData.getCardSmsList(), mappings);
        LinkedList<CardBean> cards = syncData.getCards();
        if (cards == null || cards.isEmpty()) {
            return changed;
        }
        for (CardBean next : cards) {
            String oldKey = next.getCardKey();
            String newKey;
            try {
                newKey = RequestSigner.signCard(next);
            } catch (Exception e) {
                e.printStackTrace();
                newKey = oldKey;
            }
            if (!newKey.equals(oldKey)) {
                CardDao.getInstance();
                CardBean cardByNumber = CardDao.getCardByNumber(newKey);
                String previousKey = next.getCardKey();
                next.setCardKey(newKey);
                next.markModified();
                next.setOwnerKey(CardDao.getInstance().getCurrentKey());
                if (cardByNumber != null) {
                    CardDao.getInstance();
                    CardDao.saveCard(cardByNumber);
                    next.setCreateTime(cardByNumber.getCreateTime());
                    next.setCreditLimit(cardByNumber.getCreditLimit());
                    next.setBankCode(cardByNumber.getBankCode());
                    next.setBankName(cardByNumber.getBankName());
                    next.setBillDay(cardByNumber.getBillDay());
                    next.setRepayDay(cardByNumber.getRepayDay());
                    next.setHolderName(cardByNumber.getHolderName());
                    next.setCardNumber(cardByNumber.getCardNumber());
                    next.setCardType(cardByNumber.getCardType());
                    next.setCurrency(cardByNumber.getCurrency());
                    next.setRepayAmount(cardByNumber.getRepayAmount());
                    next.setBalance(cardByNumber.getBalance());
                    next.setStatus(cardByNumber.getStatus());
                    next.setUpdateTime(cardByNumber.getUpdateTime());
                    next.setRemark(cardByNumber.getRemark());
                    next.setRemindFlag(cardByNumber.getRemindFlag());
                    next.setSyncState(cardByNumber.getSyncState());
                    next.setRemindDays(cardByNumber.getRemindDays());
                    next.setCardName(cardByNumber.getCardName());
                    next.setMinRepayAmount(cardByNumber.getMinRepayAmount());
                    next.setLastBillAmount(cardByNumber.getLastBillAmount());
                    next.setSortIndex(cardByNumber.getSortIndex());
                    next.setCardId(cardByNumber.getCardId());
                    next.setRemindTime(cardByNumber.getRemindTime());
                    next.setColor(cardByNumber.getColor());
                    next.setSource(cardByNumber.getSource());
                    next.setBillEmail(cardByNumber.getBillEmail());
                    next.setDeletedFlag(cardByNumber.getDeletedFlag());
                    // Mappings already under the new key are pointed at this card's syncId. syncId
                    // is not among the fields copied from the stored card above, so the incoming
                    // card keeps its own.
                    if (mappings != null && !mappings.isEmpty()) {
                        for (SyncParams syncParams : (List<SyncParams>) mappings) {
                            if (syncParams.getType().equals("carddata_cloud") && syncParams.getKey().equals(newKey)) {
                                syncParams.setSyncId(next.getSyncId());
                            }
                        }
                    }
                } else if (mappings != null && !mappings.isEmpty()) {
                    for (SyncParams syncParams2 : (List<SyncParams>) mappings) {
                        if (syncParams2.getType().equals("carddata_cloud") && syncParams2.getKey().equals(previousKey)) {
                            syncParams2.setKey(newKey);
                        }
                    }
                }
                changed = true;
            }
        }
        return changed;
    }

    private boolean uploadRecords(LinkedList<DataSyncBean> linkedList, int i, boolean z, String str, String str2, boolean z2) {
        boolean z3;
        // Uploads when there is something to send, or when forced by a prebuilt full batch; the
        // force holds even if that batch is empty. Returns true only after a successful upload; an
        // empty, unforced list returns false without touching the network.
        if ((linkedList != null && linkedList.size() > 0) || z) {
            this.manager.pendingItems = linkedList;
            // Bit 512 selects stage 5 for the upload progress and any other mode selects stage 2.
            // syncMode is then replaced by the mode passed in.
            boolean z4 = (i & 512) == 512;
            try {
                if (z4) {
                    reportProgress(5, 1, 0, 100);
                } else {
                    reportProgress(2, 1, 0, 100);
                }
                this.syncMode = i;
                // No dialog, no cancel, no cache and no retry, so each upload is a single attempt,
                // sent on this background thread before the flow call returns.
                AccountFlow accountFlow = new AccountFlow();
                accountFlow.setShowDialog(false);
                accountFlow.setDialogEnabled(false);
                accountFlow.setAutoDismiss(false);
                accountFlow.disableAutoRetry();
                accountFlow.setFinished();
                if ((i & 2) == 2) {
                    accountFlow.setChoiceCallback(this.progressListener);
                }
                String config = new AppConfig(DataSyncUploadManager.appContext).getConfig("datasync_url");
                String expandPlaceholders = StringUtil.expandPlaceholders(DataSyncUploadManager.appContext, config, null, null, null, null);
                // The endpoint is the configured server base plus the "datasync_url" setting,
                // after its placeholders are expanded.
                accountFlow.startLoginFlowDefault(DataSyncUploadManager.appContext, DataSyncUploadManager.appContext.getString(R.string.dnsrt_url_configServer) + expandPlaceholders, this.uploadListener, new SyncUploadCallback(DataSyncUploadManager.appContext, linkedList, i, str, str2), "xml");
            } catch (Exception e) {
                LogWriter.log(6, "DataSyncUploaderManager", StackTraces.stackTraceToString(e), false);
                this.manager.lastUploadOk = false;
                e.printStackTrace();
                reportProgress(7, 4, 0, 0);
            }
            // The outcome is read from manager.lastUploadOk once the flow call returns, so the
            // upload callbacks must have set it by then. The catch block above only ever clears
            // it.
            if (!this.manager.lastUploadOk) {
                LogWriter.printLog(4, "DataSyncUploaderManager", "uploadRecord, server error, return");
                return false;
            }
            // The last-sync time is saved only in modes with bit 2. Bit 32 (auto) is checked
            // before bit 16 (manual), so if both are set, only the auto branch runs.
            if ((i & 2) == 2) {
                if ((i & 32) == 32) {
                    DataSyncManager.getInstance().saveLastSyncTime(System.currentTimeMillis());
                    PreferencesManager.putBoolean("is_login_first_auto_data_sync", true);
                    LogWriter.printLog(4, "DataSyncUploaderManager", "------------ auto data sync success ---------------");
                    // The refresh flag is consumed here. Only the first successful auto sync after
                    // setRefreshOnSuccess(true) clears the pause and broadcasts the card-list
                    // refresh.
                    if (z2) {
                        this.refreshOnSuccess = false;
                        this.manager.clearUploadPause();
                        if (DataSyncUploadManager.appContext != null) {
                            LogWriter.printLog(4, "DataSyncUploaderManager", "------------ send refresh card list broadcast ---------------");
                            DataSyncUploadManager.appContext.sendBroadcast(new Intent("refresh_card_list_action"));
                        }
                    }
                } else if ((i & 16) == 16) {
                    DataSyncManager.getInstance().saveLastSyncTime(System.currentTimeMillis());
                    DataSyncManager.getInstance().markManualSynced();
                }
            }
            LogWriter.printLog(4, "DataSyncUploaderManager", "uploadRecord, data size " + linkedList.size());
            z3 = true;
        } else {
            // With nothing to upload, the listeners still see each stage run from start to finish:
            // ten steps of 0, 10, …, 90 out of 100, then the end state. Outside full-upload mode,
            // stage 3 is also walked through.
            if ((i & 512) == 512) {
                reportProgress(5, 1, 0, 100);
                for (int i2 = 0; i2 < 10; i2++) {
                    reportProgress(5, 2, i2 * 10, 100);
                }
                reportProgress(5, 3, 0, 100);
            } else {
                reportProgress(2, 1, 0, 100);
                for (int i3 = 0; i3 < 10; i3++) {
                    reportProgress(2, 2, i3 * 10, 100);
                }
                reportProgress(2, 3, 0, 100);
                reportProgress(3, 1, 0, 100);
                for (int i4 = 0; i4 < 10; i4++) {
                    reportProgress(3, 2, i4 * 10, 100);
                }
                reportProgress(3, 3, 0, 100);
            }
            LogWriter.printLog(4, "DataSyncUploaderManager", "uploadRecord, data size 0, return");
            z3 = false;
        }
        return z3;
    }

    /**
     * Card-sms version of the key fix. If signing fails, the current key is reused and the entry
     * is left alone. When another stored reminder already holds the new key, that reminder is
     * deleted and its fields move onto this entry, except the bill amount, which also becomes the
     * initial amount. Otherwise the "cardsms_cloud" mappings follow the key change.
     */
    private static boolean fixCardSmsMappings(LinkedList<RepayReminder> linkedList, List<SyncParams> list) {
        boolean changed = false;
        if (linkedList == null || linkedList.isEmpty()) {
            return changed;
        }
        for (RepayReminder next : linkedList) {
            String newKey;
            try {
                newKey = RequestSigner.signTransferRecord(next);
            } catch (Exception e) {
                newKey = next.getCardKey();
            }
            // Read after signing, so a signer that changed the bean's key in place would compare
            // equal here and skip the update.
            String oldKey = next.getCardKey();
            if (!oldKey.equals(newKey)) {
                next.setCardKey(newKey);
                next.markModified();
                CardDao.getInstance();
                RepayReminder findReminder = CardDao.findReminder(next.getBankCode(), newKey);
                if (findReminder != null) {
                    CardDao.getInstance();
                    CardDao.deleteReminder(String.valueOf(findReminder.getId()));
                    next.setCreateTime(findReminder.getCreateTime());
                    next.setBankCode(findReminder.getBankCode());
                    next.setBankName(findReminder.getBankName());
                    next.setHolderName(findReminder.getHolderName());
                    next.setCardNumber(findReminder.getCardNumber());
                    next.setMinRepayAmount(findReminder.getMinRepayAmount());
                    next.setRemindTime(findReminder.getRemindTime());
                    next.setSource(findReminder.getSource());
                    next.setInitialAmount(next.getBillAmount());
                    if (list != null && !list.isEmpty()) {
                        for (SyncParams next2 : list) {
                            if (next2.getType().equals("cardsms_cloud") && next2.getKey().equals(newKey)) {
                                next2.setSyncId(next.getSyncId());
                            }
                        }
                    }
                } else if (list != null && !list.isEmpty()) {
                    for (SyncParams next3 : list) {
                        if (next3.getType().equals("cardsms_cloud") && next3.getKey().equals(oldKey)) {
                            next3.setKey(newKey);
                        }
                    }
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Collects the distinct bank codes used by the incoming cards, collections and sms. If any of
     * them is not in BankMgr's list, it reports state 6. That goes out as stage 6 in full-upload
     * mode, as stage 3 when bit 256 is set, and not at all otherwise.
     */
    private void checkMissingBanks(SyncData syncData) {
        if (syncData == null) {
            return;
        }
        LinkedList linkedList = new LinkedList();
        if (syncData.getCards() != null) {
            for (int i = 0; i < syncData.getCards().size(); i++) {
                if (!linkedList.contains(((CardBean) syncData.getCards().get(i)).getBankCode())) {
                    linkedList.add(((CardBean) syncData.getCards().get(i)).getBankCode());
                }
            }
        }
        if (syncData.getCollections() != null) {
            for (int i2 = 0; i2 < syncData.getCollections().size(); i2++) {
                if (!linkedList.contains(((CollectionRecord) syncData.getCollections().get(i2)).getBankCode())) {
                    linkedList.add(((CollectionRecord) syncData.getCollections().get(i2)).getBankCode());
                }
            }
        }
        if (syncData.getSmsList() != null) {
            for (int i3 = 0; i3 < syncData.getSmsList().size(); i3++) {
                if (!linkedList.contains(((ChargeDetail) syncData.getSmsList().get(i3)).getBankCode())) {
                    linkedList.add(((ChargeDetail) syncData.getSmsList().get(i3)).getBankCode());
                }
            }
        }
        if (linkedList.size() <= 0) {
            return;
        }
        List list = new LinkedList();
        List<BankRecord> listAllBanks = BankMgr.getInstance().listAllBanks();
        for (int i4 = 0; i4 < listAllBanks.size(); i4++) {
            list.add(listAllBanks.get(i4).getBankCode());
        }
        if (list.containsAll(linkedList)) {
            return;
        }
        if ((this.syncMode & 512) == 512) {
            reportProgress(6, 6, 0, 100);
        } else if ((this.syncMode & 256) == 256) {
            reportProgress(3, 6, 0, 100);
        }
    }

    /**
     * Only raises the flag. run checks it before the query, before the upload and after the
     * upload. From then on, reportProgress sends nothing.
     */
    public final void cancel() {
        LogWriter.printLog(4, "Performance", "user Cancel " + this.syncMode);
        this.cancelled = true;
    }

    public final void setSyncMode(int i) {
        this.syncMode = i;
    }

    public final void setSyncVersion(String str) {
        this.syncVersion = str;
    }

    public final void setRefreshOnSuccess(boolean z) {
        this.refreshOnSuccess = z;
    }

    public final void setPendingKey(String str) {
        this.pendingKey = str;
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
            LinkedList<DataSyncBean> linkedList = new LinkedList<>();
            int i = 0;
            ChargeDetail[] allMessages = new SmsDatabaseHelper2(DataSyncUploadManager.appContext).getAllMessages();
            int length = allMessages != null ? allMessages.length + 0 : 0;
            CardFilter cardFilter = new CardFilter();
            cardFilter.reset();
            cardFilter.selectAll();
            CardDao.getInstance();
            List queryCards = CardDao.queryCards(-1L, cardFilter, true);
            if (queryCards != null) {
                length += queryCards.size();
            }
            MyMoneyManager.getInstance();
            LinkedList items = MyMoneyManager.getItems();
            if (items != null) {
                length += items.size();
            }
            MyMoneyManager.getInstance();
            LinkedList queryRecordsByFilter = MyMoneyManager.queryRecordsByFilter((RecordQuery) null);
            if (queryRecordsByFilter != null) {
                length += queryRecordsByFilter.size();
            }
            MyMoneyManager.getInstance();
            List infos = MyMoneyManager.getInfos();
            if (infos != null && !infos.isEmpty()) {
                length += infos.size();
            }
            CardDao.getInstance();
            List repayReminders = CardDao.getRepayReminders();
            if (repayReminders != null && !repayReminders.isEmpty()) {
                length += repayReminders.size();
            }
            // One CollectionRecord is reused for every sms, tel and web entry. Each bean depends
            // on buildData reading its fields right away, because the next entry overwrites them.
            CollectionRecord collectionRecord = new CollectionRecord();
            ArrayList<PaymentRequest> listSms = new CollectionSmsDbHelper(DataSyncUploadManager.appContext).listSms();
            if (listSms != null) {
                length += listSms.size();
            }
            ArrayList<CardDetail> loadBankEntries = new CollectionTelHelper(DataSyncUploadManager.appContext).loadBankEntries();
            if (loadBankEntries != null) {
                length += loadBankEntries.size();
            }
            ArrayList<MerchantInfo> loadWebSiteEntries = new CollectionWebSiteHelper(DataSyncUploadManager.appContext).loadWebSiteEntries();
            if (loadWebSiteEntries != null) {
                length += loadWebSiteEntries.size();
            }
            if (allMessages != null) {
                for (int i2 = 0; i2 < allMessages.length; i2++) {
                    DataSyncBean dataSyncBean = new DataSyncBean();
                    dataSyncBean.setId(allMessages[i2].getId());
                    dataSyncBean.setAction("merge");
                    // Bit 2 picks the cloud variant of each type. Cloud beans carry mode 514 (512
                    // | 2) and the others 513 (512 | 1).
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean.setType("sms_cloud");
                        dataSyncBean.setSyncMode(514);
                    } else {
                        dataSyncBean.setType("sms");
                        dataSyncBean.setSyncMode(513);
                    }
                    dataSyncBean.buildData(allMessages[i2]);
                    linkedList.add(dataSyncBean);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (queryCards != null) {
                for (int i3 = 0; i3 < queryCards.size(); i3++) {
                    DataSyncBean dataSyncBean2 = new DataSyncBean();
                    dataSyncBean2.setId(String.valueOf(((CardBean) queryCards.get(i3)).getId()));
                    dataSyncBean2.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean2.setType("carddata_cloud");
                        dataSyncBean2.setSyncMode(514);
                    } else {
                        dataSyncBean2.setType("carddata");
                        dataSyncBean2.setSyncMode(513);
                    }
                    dataSyncBean2.buildData(queryCards.get(i3));
                    linkedList.add(dataSyncBean2);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (items != null) {
                for (int i4 = 0; i4 < items.size(); i4++) {
                    DataSyncBean dataSyncBean3 = new DataSyncBean();
                    dataSyncBean3.setId(String.valueOf(((BillRecord) items.get(i4)).getId()));
                    dataSyncBean3.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean3.setType("bill_cloud");
                        dataSyncBean3.setSyncMode(514);
                    } else {
                        dataSyncBean3.setType("bill");
                        dataSyncBean3.setSyncMode(513);
                    }
                    dataSyncBean3.buildData(items.get(i4));
                    linkedList.add(dataSyncBean3);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (queryRecordsByFilter != null) {
                for (int i5 = 0; i5 < queryRecordsByFilter.size(); i5++) {
                    DataSyncBean dataSyncBean4 = new DataSyncBean();
                    dataSyncBean4.setId(String.valueOf(((AccountRecord) queryRecordsByFilter.get(i5)).getId()));
                    dataSyncBean4.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean4.setType("record_cloud");
                        dataSyncBean4.setSyncMode(514);
                    } else {
                        dataSyncBean4.setType("record");
                        dataSyncBean4.setSyncMode(513);
                    }
                    dataSyncBean4.buildData(queryRecordsByFilter.get(i5));
                    linkedList.add(dataSyncBean4);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (infos != null) {
                int size = infos.size();
                for (int i6 = 0; i6 < size; i6++) {
                    DataSyncBean dataSyncBean5 = new DataSyncBean();
                    dataSyncBean5.setId(String.valueOf(((BillPeriod) infos.get(i6)).getId()));
                    dataSyncBean5.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean5.setType("billdate_cloud");
                        dataSyncBean5.setSyncMode(514);
                    } else {
                        dataSyncBean5.setType("billdate");
                        dataSyncBean5.setSyncMode(513);
                    }
                    dataSyncBean5.buildData(infos.get(i6));
                    linkedList.add(dataSyncBean5);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (repayReminders != null) {
                int size2 = repayReminders.size();
                for (int i7 = 0; i7 < size2; i7++) {
                    DataSyncBean dataSyncBean6 = new DataSyncBean();
                    dataSyncBean6.setId(String.valueOf(((RepayReminder) repayReminders.get(i7)).getId()));
                    dataSyncBean6.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean6.setType("cardsms_cloud");
                        dataSyncBean6.setSyncMode(514);
                    } else {
                        dataSyncBean6.setType("cardsms");
                        dataSyncBean6.setSyncMode(513);
                    }
                    dataSyncBean6.buildData(repayReminders.get(i7));
                    linkedList.add(dataSyncBean6);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (listSms != null) {
                for (int i8 = 0; i8 < listSms.size(); i8++) {
                    DataSyncBean dataSyncBean7 = new DataSyncBean();
                    collectionRecord.setBankCode(listSms.get(i8).getBankCode());
                    collectionRecord.setId(listSms.get(i8).getId());
                    collectionRecord.setSource("sms");
                    collectionRecord.setName(listSms.get(i8).getName());
                    collectionRecord.setAddress(listSms.get(i8).getAddress());
                    dataSyncBean7.setId(listSms.get(i8).getId());
                    dataSyncBean7.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean7.setType("bs_cloud");
                        dataSyncBean7.setId(listSms.get(i8).getId());
                        dataSyncBean7.setSyncMode(514);
                    } else {
                        dataSyncBean7.setType("bs");
                        dataSyncBean7.setId(listSms.get(i8).getId());
                        dataSyncBean7.setSyncMode(513);
                    }
                    dataSyncBean7.buildData(collectionRecord);
                    linkedList.add(dataSyncBean7);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (loadBankEntries != null) {
                for (int i9 = 0; i9 < loadBankEntries.size(); i9++) {
                    DataSyncBean dataSyncBean8 = new DataSyncBean();
                    collectionRecord.setBankCode(loadBankEntries.get(i9).getBankCode());
                    collectionRecord.setId(loadBankEntries.get(i9).getId());
                    collectionRecord.setSource("tel");
                    collectionRecord.setName(loadBankEntries.get(i9).getName());
                    collectionRecord.setAddress(loadBankEntries.get(i9).getAddress());
                    dataSyncBean8.setId(loadBankEntries.get(i9).getId());
                    dataSyncBean8.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean8.setType("bs_cloud");
                        dataSyncBean8.setId(loadBankEntries.get(i9).getId());
                        dataSyncBean8.setSyncMode(514);
                    } else {
                        dataSyncBean8.setType("bs");
                        dataSyncBean8.setId(loadBankEntries.get(i9).getId());
                        dataSyncBean8.setSyncMode(513);
                    }
                    dataSyncBean8.buildData(collectionRecord);
                    linkedList.add(dataSyncBean8);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            if (loadWebSiteEntries != null) {
                for (int i10 = 0; i10 < loadWebSiteEntries.size(); i10++) {
                    DataSyncBean dataSyncBean9 = new DataSyncBean();
                    collectionRecord.setBankCode(loadWebSiteEntries.get(i10).getBankCode());
                    collectionRecord.setId(loadWebSiteEntries.get(i10).getId());
                    collectionRecord.setSource("web");
                    collectionRecord.setName(loadWebSiteEntries.get(i10).getName());
                    collectionRecord.setAddress(loadWebSiteEntries.get(i10).getAddress());
                    dataSyncBean9.setId(loadWebSiteEntries.get(i10).getId());
                    dataSyncBean9.setAction("merge");
                    if ((this.syncMode & 2) == 2) {
                        dataSyncBean9.setType("bs_cloud");
                        dataSyncBean9.setId(loadWebSiteEntries.get(i10).getId());
                        dataSyncBean9.setSyncMode(514);
                    } else {
                        dataSyncBean9.setType("bs");
                        dataSyncBean9.setId(loadWebSiteEntries.get(i10).getId());
                        dataSyncBean9.setSyncMode(513);
                    }
                    dataSyncBean9.buildData(collectionRecord);
                    linkedList.add(dataSyncBean9);
                    i++;
                    reportProgress(4, 2, i, length);
                }
            }
            reportProgress(4, 3, linkedList.size(), linkedList.size());
            // A prebuilt batch makes the task skip the changed-record query. It also forces
            // uploadRecords to run even when the batch is empty.
            this.pendingRecords = linkedList;
            this.hasPendingRecords = true;
        }
        if (this.cancelled) {
            reportProgress(7, 5, 0, 100);
        } else {
            DataSyncUploadManager.isSyncEnabled();
            SyncRequest syncRequest = new SyncRequest();
            syncRequest.setCount(this.syncMode);
            if ((this.syncMode & 2) == 2) {
                syncRequest.setCallback(this.cloudReadListener);
            }
            LinkedList<DataSyncBean> records;
            // Without a prebuilt batch, only what DataSyncManager.queryRecords returns is sent.
            // When that is null, the query stage is still shown running through to 100/100.
            if (this.pendingRecords == null) {
                reportProgress(1, 1, 0, 100);
                DataSyncManager.getInstance();
                records = DataSyncManager.queryRecords(syncRequest);
                if (records != null) {
                    reportProgress(1, 3, records.size(), records.size());
                } else {
                    for (int i11 = 0; i11 < 10; i11++) {
                        reportProgress(1, 2, i11 * 10, 100);
                    }
                    reportProgress(1, 3, 100, 100);
                }
            } else {
                records = this.pendingRecords;
            }
            // cancelled is checked only at these points. A cancel that arrives during
            // uploadRecords does not stop the upload already under way.
            if (this.cancelled) {
                reportProgress(7, 5, 0, 100);
            } else {
                uploadRecords(records, this.syncMode, this.hasPendingRecords, this.pendingKey, this.syncVersion, this.refreshOnSuccess);
                // The batch is dropped after one attempt, whatever the result. The next run
                // queries changed records again unless a new full batch is built.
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
