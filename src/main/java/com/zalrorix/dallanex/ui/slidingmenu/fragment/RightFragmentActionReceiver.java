/*
 * Keeps the right fragment's fund WebView in step with account and trading broadcasts:
 * refreshFundPage reloads the page, swapping the fund index for the expanded trade URL or filling
 * an empty tokenid; tradingSuccess reloads trade or record pages and sends detail pages to the
 * trade URL; tradingFailed shows a refresh dialog. Each branch reads the WebView's current URL at
 * the moment the broadcast arrives.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.util.StringUtil;

final class RightFragmentActionReceiver extends BroadcastReceiver{
    final RightFragment fragment;
    RightFragmentActionReceiver(RightFragment fragment){
        this.fragment=fragment;
    };
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is dropped before getAction is read.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("refreshFundPage")) {
            String currentURL = fragment.fundWebView.getUrl();
            LogWriter.printLog(Log.INFO, "dev", "login yxb account success, and fund url : " + currentURL);
            if (FundPageUrls.getInstance().isFundIndexPage(fragment.context, currentURL)) {
                currentURL = StringUtil.expandPlaceholders(fragment.context, fragment.fundTradeUrl, null, null, null, null);
                LogWriter.printLog(Log.INFO, "dev", "login yxb account success, refresh fund url : " + currentURL);
            } else if (currentURL.contains("tokenid=&")) {// tokenid 为空时补上当前令牌
                // e.g. ...tokenid=&page=1 becomes ...tokenid=<stored token>&page=1, with every
                // occurrence replaced.
                currentURL = currentURL.replaceAll("tokenid=&", "tokenid=" + AccountManager2.getInstance().getUserValue(PrefKey.KEY_SHUMI_TOKEN_ID)
                        + "&");
            }
            // 重新载入当前基金页面以刷新
            fragment.fundWebView.loadUrl(currentURL);
        } else if (action.equals("tradingSuccess")) {
            String currentURL = fragment.fundWebView.getUrl();
            // Pages that match neither check are left as they are.
            if (FundPageUrls.getInstance().isFundTradeOrRecordsPage(fragment.context, currentURL)) {
                fragment.fundWebView.loadUrl(currentURL);
            } else if (FundPageUrls.getInstance().isFundDetailPage(fragment.context, currentURL)) {
                fragment.fundWebView.loadUrl(StringUtil.expandPlaceholders(fragment.context, fragment.fundTradeUrl, null, null, null, null));
            }
        } else if (action.equals("tradingFailed")) {
            // fundCode goes into lastUrl and applySerial into lastTitle before the error dialog
            // opens.
            fragment.lastUrl = intent.getStringExtra("fundCode");
            fragment.lastTitle = intent.getStringExtra("applySerial");
            fragment.showRefreshDialog(fragment.context.getString(R.string.text_process_error));
        }
    }
}
