/*
 * Result entity for a sync exchange, carrying per-data-type entries plus separate lists of cards,
 * account and bill records, messages, collections, preferential offers, bill periods and repay
 * reminders. Every list starts empty and is never reassigned here. Getters return the live list,
 * so callers fill or read it in place. lastSyncTime starts at 0 and has no setter in this class.
 */
package com.zalrorix.dallanex.dataSync;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.RepayReminder;
import com.zalrorix.dallanex.collection.CollectionRecord;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.dataCollect.DataNetResultEntity;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.util.LinkedList;

public final class SyncData extends DataNetResultEntity {
    /**
     * Items are appended in call order by addEntry.
     */
    private LinkedList<SyncItem> entries = new LinkedList<SyncItem>();
    private long lastSyncTime = 0;

    private LinkedList<SyncParams> mappings = new LinkedList<SyncParams>();
    private LinkedList<CardBean> cards = new LinkedList<CardBean>();
    private LinkedList<AccountRecord> records = new LinkedList<AccountRecord>();
    private LinkedList<BillRecord> bills = new LinkedList<BillRecord>();
    private LinkedList<ChargeDetail> smsList = new LinkedList<ChargeDetail>();
    private LinkedList<CollectionRecord> collections = new LinkedList<CollectionRecord>();
    private LinkedList<PreferentialInfo> preferentials = new LinkedList<PreferentialInfo>();
    private LinkedList<BillPeriod> billPeriods = new LinkedList<BillPeriod>();
    private LinkedList<RepayReminder> cardSmsList = new LinkedList<RepayReminder>();

    /**
     * Stores the data type and sync type, with error code 0.
     */
    public final void addEntry(String dataType, int syncType) {
        // Each item is built with a reference to this container.
        SyncItem item = new SyncItem(this);
        item.dataType = dataType;
        item.errorCode = 0;
        item.syncType = syncType;
        entries.add(item);
    }

    /**
     * Returns the live list, so changes made by the caller show up in later calls.
     */
    public final LinkedList<SyncItem> getEntries() {
        return entries;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }
    
    public final LinkedList<PreferentialInfo> getPreferentials() {
        return preferentials;
    }

    public final LinkedList<CardBean> getCards() {
        return cards;
    }

    public final LinkedList<BillRecord> getBills() {
        return bills;
    }

    public final LinkedList<AccountRecord> getRecords() {
        return records;
    }

    public final LinkedList<SyncParams> getMappings() {
        return mappings;
    }

    public final LinkedList<ChargeDetail> getSmsList() {
        return smsList;
    }

    public final LinkedList<CollectionRecord> getCollections() {
        return collections;
    }

    public final LinkedList<BillPeriod> getBillPeriods() {
        return billPeriods;
    }

    public final LinkedList<RepayReminder> getCardSmsList() {
        return cardSmsList;
    }
}
