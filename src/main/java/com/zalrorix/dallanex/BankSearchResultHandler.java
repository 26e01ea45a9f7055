/*
 * Receives the bank chosen in BankListSearchActivity, which SearchFilterListener opens for the
 * other-banks choice and which replies through a Messenger wrapping a Handler that uses this
 * callback. The bank id and name from the message bundle are stored on the SearchActivity and
 * shown in bankSearchPanel. A new search by that name then starts, after the refresh timer is
 * stopped and pending messages of what 1024 are removed.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.zalrorix.framework.util.StringUtil;

/**
 * 接收银行列表页选中的银行，并按该银行重新搜索
 */
final class BankSearchResultHandler implements Handler.Callback {
    final SearchFilterListener listener;

    BankSearchResultHandler(SearchFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        SearchActivity.stopRefreshTimer(listener.activity);
        listener.activity.refreshHandler.removeMessages(1024);
        Bundle bundle = msg.getData();
        String tbankId = bundle.getString("bankid");
        String tbankName = bundle.getString("bankname");
        listener.activity.bankName = tbankName;
        listener.activity.bankId = tbankId;
        listener.activity.bankSearchPanel
                .setBankId(listener.activity.bankId);
        // Names longer than four characters are cut to their first three characters plus "...": a
        // five-character name shows as three characters and "...". Empty, null or shorter names
        // are passed unchanged.
        if (StringUtil.isNotEmpty(listener.activity.bankName)
                && listener.activity.bankName.length() > 4) {
            listener.activity.bankSearchPanel
                    .setBankText(listener.activity.bankName
                            .substring(0, 3)
                            + "...");
        } else {
            listener.activity.bankSearchPanel
                    .setBankText(listener.activity.bankName);
        }
        // After the search starts, msg.obj is cast to Activity and finished, so the sender must
        // put its own Activity there.
        listener.activity.bankSearchPanel.search(tbankName);
        ((Activity) msg.obj).finish();
        // Returning false means the wrapping Handler's own handleMessage also runs for this
        // message.
        return false;
    }

}
