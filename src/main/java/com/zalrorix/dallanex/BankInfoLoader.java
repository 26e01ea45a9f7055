package com.zalrorix.dallanex;

import android.content.Context;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.parser.DataSource;
import org.zalrorix.framework.util.StringUtil;

/**
 * Sends one promotion-list request to the bank info address; a new request or cancel drops the
 * one still pending.
 */
public final class BankInfoLoader {
    private static AccountFlow flow = null;

    private BankInfoLoader() {
    }

    public static void loadBankInfo(Context context, ResultCallback callback, DataSource request) {
        cancel();
        flow = new AccountFlow();
        flow.setShowDialog(false);
        flow.setAutoDismiss(false);
        String url = StringUtil.expandPlaceholders(context, new AppConfig(context).getConfig("bankinfo_url"), null, null, null, null);
        flow.startLoginFlowDefault(context, url, callback, request, "xml");
    }

    public static void cancel() {
        if (flow != null) {
            flow.cancelPending();
            flow = null;
        }
    }
}
