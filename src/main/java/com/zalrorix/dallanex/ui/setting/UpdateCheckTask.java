/*
 * Applies the results of a batch of update requests in the background, then ends the update on the
 * UI thread. doInBackground takes SettingDialogHelper.LOCK and drops removed banks first. It then
 * walks owner.requestHolders and hands each non-null result to the save routine that matches both
 * its request name and its result type. Next it calls clearUnmatchedTels and saveNaviImages, turns
 * owner.bankUpdateItems into BankRecord objects, clears the cache and stores the bank versions
 * from owner.pendingEntity. onPostExecute then calls SettingDialogHelper.finishUpdate, so the
 * helper's requestHolders, bankUpdateItems and pendingEntity must be filled before the task is
 * executed.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.AsyncTask;

import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.entity.ContactListEntity;
import com.zalrorix.dallanex.entity.ItemListEntity;
import com.zalrorix.dallanex.entity.MessageListEntity;
import com.zalrorix.dallanex.entity.MyMoneyListEntity;
import com.zalrorix.dallanex.entity.PreferentialListEntity;
import com.zalrorix.dallanex.entity.QueryResultEntity;
import com.zalrorix.dallanex.entity.RecordListEntity;
import com.zalrorix.dallanex.entity.TradeListEntity;
import com.zalrorix.dallanex.entity.TransferListEntity;
import com.zalrorix.dallanex.myMoney.MyMoneyRegexEntity;

import org.zalrorix.framework.net.RequestHolder;
import org.zalrorix.framework.result.ResultBase;

import java.util.Enumeration;
import java.util.LinkedList;

/**
 * 异步处理所有更新请求的结果
 */
final class UpdateCheckTask extends AsyncTask {

    /**
     * Helper whose requestHolders, bankUpdateItems and pendingEntity supply all the data this task
     * processes.
     */
    final SettingDialogHelper owner;

    private UpdateCheckTask(
        SettingDialogHelper owner) {
        super();
        this.owner = owner;
    }

    /**
     * The byte argument is ignored. It only selects this package-visible constructor, which
     * delegates to the private one.
     */
    UpdateCheckTask(
        SettingDialogHelper owner,byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // The whole sequence holds LOCK, so other code that synchronizes on the same lock cannot
        // run between the deletion, the saves and the version write.
        synchronized (SettingDialogHelper.LOCK) {

            SettingDialogHelper.deleteRemovedBanks(owner);

            // The size is read once, so holders added during the loop are not visited.
            int mRequestHoldersRS = owner.requestHolders.size();

            for (int i = 0; i < mRequestHoldersRS; i++) {

                String key = ((RequestHolder) owner.requestHolders.get(i))
                    .getValue().toString();
                // The holder value must contain at least one '-', because parts[1] is read for
                // every non-null result. Only the first two pieces are used, so "updateTel-abc-d"
                // gives method updateTel and param abc.
                String[] parts = key.split("-");

                ResultBase x = ((RequestHolder) owner.requestHolders
                    .get(i)).getResult();


                // Holders with no result are skipped entirely.
                if (x != null) {
                    String method = parts[0];
                    String param = parts[1];

                    // A result is applied only when both the request name and the entity type
                    // match. An unknown name, or a known name with an unexpected type, falls
                    // through and is ignored.
                    if (method.equals("updateComBankService")
                        && x instanceof TradeListEntity) {
                        owner.saveTrades((TradeListEntity) x);
                    } else if (method.equals("updateAlarmMsgTemplate")
                        && x instanceof RecordListEntity) {
                        owner.saveRecords((RecordListEntity) x);
                    } else if (method.equals("updateCardBinService")
                        && x instanceof ContactListEntity) {
                        SettingDialogHelper.saveCardBins(owner,
                            (ContactListEntity) x);
                    } else if (method.equals("updateAlarmAccount")
                        && x instanceof TransferListEntity) {
                        owner.saveTransfers((TransferListEntity) x);
                    } else if (method.equals("updateBank")
                        && x instanceof PreferentialListEntity) {
                        SettingDialogHelper.saveBankList(owner,
                            (PreferentialListEntity) ((RequestHolder) owner.requestHolders
                                .get(i)).getResult());
                    } else if (method.equals("updateTel")
                        && x instanceof ItemListEntity) {
                        // Only the updateTel, updateSms and updateWebSite branches pass the param
                        // part of the key on to their save routine.
                        SettingDialogHelper.saveTelUpdate(owner, param,
                            (ItemListEntity) ((RequestHolder) owner.requestHolders
                                .get(i)).getResult());
                    } else if (method.equals("updateSms")
                        && x instanceof QueryResultEntity) {
                        SettingDialogHelper.saveSmsUpdate(owner, param,
                            (QueryResultEntity) ((RequestHolder) owner.requestHolders
                                .get(i)).getResult());
                    } else if (method.equals("updateWebSite")
                        && x instanceof MessageListEntity) {
                        SettingDialogHelper.saveWebSiteUpdate(owner, param,
                            (MessageListEntity) ((RequestHolder) owner.requestHolders
                                .get(i)).getResult());
                    } else if (method.equals("updateMsgTemplate")
                        && x instanceof MyMoneyListEntity) {
                        owner.syncMyMoney((MyMoneyListEntity) x);
                    } else if (method.equals("updateRegexTemplate")
                        && x instanceof MyMoneyRegexEntity) {
                        SettingDialogHelper
                            .deleteRegexRules((MyMoneyRegexEntity) x);
                    }
                }
            }

            // Runs after the loop, once every matching result in this batch has been saved.
            SettingDialogHelper.clearUnmatchedTels(owner);

            SettingDialogHelper.saveNaviImages(owner);

            // Each pending image becomes one BankRecord: name and data are copied over, and subKey
            // is stored as the record code.
            Enumeration unfilledRecords = owner.bankUpdateItems.keys();
            LinkedList records = new LinkedList();

            BankRecord record;
            while (unfilledRecords.hasMoreElements()) {
                String key = (String) unfilledRecords.nextElement();
                PendingImage entry = (PendingImage) owner.bankUpdateItems
                    .get(key);
                record = new BankRecord();
                record.setName(entry.name);
                record.setData(entry.data);
                record.setCode(entry.subKey);
                records.add(record);
            }

            // refreshBanks is skipped when no images are pending.
            if (records.size() > 0) {
                SettingDialogHelper.refreshBanks(records);
            }

            // Versions are saved last, after every content change in this batch has been written.
            SettingDialogHelper.clearCache(owner);
            SettingDialogHelper.saveBankVersions(owner, owner.pendingEntity);
        }


        // The task produces no value, so onPostExecute receives null.
        return null;
    }


    @Override
    protected final void onPostExecute(Object mess) {
        // Casting null to String is allowed. This runs on the UI thread after doInBackground
        // returns, so finishUpdate sees the finished batch.
        super.onPostExecute((String) mess);
        SettingDialogHelper.finishUpdate(owner);
    }
}
