/*
 * Handles the online-data response. When it is a BankListEntity named "0" with at least one item,
 * every item with a non-empty user id is saved to AppConfig and an "update_online_data_success"
 * broadcast is sent. If the item with id "publicKeyLink" carries a value that differs from the
 * stored one, or nothing is stored yet, a silent AccountFlow download of the key is started. The
 * download reports to the activity's accountListener.
 */
package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.bank2.UserIdentity;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.entity.BankListEntity;
import com.zalrorix.dallanex.parser.SignedResponseParser;

import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;

final class OnlineDataUpdateCallback implements ResultCallback {
    final SlidingActivity activity;

    OnlineDataUpdateCallback(final SlidingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(final ResultBase resultBase) {
        if (resultBase != null && resultBase instanceof BankListEntity) {
            final BankListEntity bankListEntity = (BankListEntity) resultBase;
            // A name of "0" is the only accepted case; any other name, or a non-BankListEntity
            // result, is dropped without any action.
            if (bankListEntity != null && bankListEntity.getName().equals("0")) {
                final ArrayList items = ((BankListEntity) resultBase).getItems();
                final AppConfig appConfig = new AppConfig(this.activity);
                // An empty item list skips saving, the broadcast and the download.
                if (items.size() > 0) {
                    final LinkedList<UserIdentity> list = (LinkedList<UserIdentity>) new LinkedList();
                    // set when the public key link is new or differs from the stored one
                    boolean keyChanged = false;
                    for (int i = 0; i < items.size(); ++i) {
                        // Items whose user id is empty are neither checked nor saved.
                        if (!StringUtil.isEmpty(((UserIdentity) items.get(i)).getUserId())) {
                            if (((UserIdentity) items.get(i)).getUserId().equals("publicKeyLink")) {
                                final String userName = ((UserIdentity) items.get(i)).getUserName();
                                final String config = appConfig.getConfig("publicKeyLink");
                                // Example: stored link empty and item "link-b" gives a change.
                                // Stored "link-a" and item "link-b" also gives a change. Stored
                                // "link-b" and item "link-b" gives none.
                                if (StringUtil.isEmpty(config)) {
                                    keyChanged = true;
                                } else if (!userName.equals(config)) {
                                    keyChanged = true;
                                }
                            }
                            list.add((UserIdentity) items.get(i));
                        }
                    }
                    appConfig.saveConfigs(list);
                    // Sent after every save, whether or not the key link changed.
                    this.activity.sendBroadcast(new Intent("update_online_data_success"));
                    if (keyChanged) {
                        LogWriter.printLog(Log.INFO, "lmx", "start download");
                        final AccountFlow accountFlow = new AccountFlow();
                        accountFlow.setShowDialog(false);
                        // The link is read from AppConfig after saveConfigs has run, not taken
                        // from the item directly.
                        accountFlow.startDownload(this.activity, appConfig.getConfig("publicKeyLink"), new SignedResponseParser(this.activity), this.activity.accountListener);
                    }
                }
            }
        }
    }
}
