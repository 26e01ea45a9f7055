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

/**
 * The getters return the live lists rather than copies, so a caller's changes show up here.
 */
public final class SyncData extends DataNetResultEntity {
    private LinkedList<SyncItem> entries = new LinkedList<SyncItem>();
    /**
     * Private and without a setter in this class, so it reads 0.
     */
    private long lastSyncTime = 0;

    private LinkedList<SyncParams> alarms = new LinkedList<SyncParams>();
    private LinkedList<CardBean> categories = new LinkedList<CardBean>();
    private LinkedList<AccountRecord> moneyAccounts = new LinkedList<AccountRecord>();
    private LinkedList<BillRecord> moneyRecords = new LinkedList<BillRecord>();
    private LinkedList<ChargeDetail> chartRecords = new LinkedList<ChargeDetail>();
    private LinkedList<CollectionRecord> dataBeans = new LinkedList<CollectionRecord>();
    private LinkedList<PreferentialInfo> myItems = new LinkedList<PreferentialInfo>();
    private LinkedList<BillPeriod> myMoneyItems = new LinkedList<BillPeriod>();
    private LinkedList<RepayReminder> moneyCategories = new LinkedList<RepayReminder>();

    /**
     * Stores size as the item's height and fixes width at 0; label holds the path.
     */
    public final void addEntry(String path, int size) {
        SyncItem item = new SyncItem(this);
        item.label = path;
        item.width = 0;
        item.height = size;
        entries.add(item);
    }

    public final LinkedList<SyncItem> getEntries() {
        return entries;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }
    
    public final LinkedList<CardBean> getCategories() {
        return categories;
    }
    /**
     * Returns the BillRecord list held in moneyRecords.
     */
    public final LinkedList<BillRecord> getMoneyAccounts() {
        return moneyRecords;
    }
    /**
     * Returns the AccountRecord list held in moneyAccounts.
     */
    public final LinkedList<AccountRecord> getMoneyRecords() {
        return moneyAccounts;
    }
    public final LinkedList<SyncParams> getAlarms() {
        return alarms;
    }
    public final LinkedList<ChargeDetail> getChartRecords() {
        return chartRecords;
    }
    public final LinkedList<CollectionRecord> getDataBeans() {
        return dataBeans;
    }
    public final LinkedList<PreferentialInfo> getMyItems() {
        return myItems;
    }
    /**
     * Returns the BillPeriod list held in myMoneyItems.
     */
    public final LinkedList<BillPeriod> getMoneyCategories() {
        return myMoneyItems;
    }
    /**
     * Returns the RepayReminder list held in moneyCategories.
     */
    public final LinkedList<RepayReminder> getEventRecords() {
        return moneyCategories;
    }

    public final LinkedList<CardBean> getCards() {
        return categories;
    }

    public final LinkedList<BillRecord> getBills() {
        return moneyRecords;
    }

    public final LinkedList<AccountRecord> getRecords() {
        return moneyAccounts;
    }

    public final LinkedList<SyncParams> getMappings() {
        return alarms;
    }

    public final LinkedList<ChargeDetail> getSmsList() {
        return chartRecords;
    }

    public final LinkedList<CollectionRecord> getCollections() {
        return dataBeans;
    }

    public final LinkedList<BillPeriod> getBillPeriods() {
        return myMoneyItems;
    }

    public final LinkedList<RepayReminder> getCardSmsList() {
        return moneyCategories;
    }
}
