package com.zalrorix.dallanex.ui.navi;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Handles and logs the navigation menu buttons. The Integer view tag picks the action: 0 sends, 2
 * opens debug, others do nothing.
 */
final class NaviButtonTracker extends DataCollectViewClickListener {
    final BankNaviPanel owner;

    NaviButtonTracker(BankNaviPanel panel) {
        this.owner = panel;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_NAVI;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        // The tag must be an Integer. Tags other than 0 and 2 add no content.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                builder.appendContent("bank", this.owner.bankName);
                builder.appendContent("id", this.owner.pendingBank.getMerchantNo());
                builder.appendContent("name", this.owner.pendingBank.getOrderNo());
                builder.appendContent("diag", this.owner.activity.getString(R.string.action_bank_send_sms));
                break;
            case 2:
                builder.appendContent("bank", this.owner.bankName);
                builder.appendContent("id", this.owner.pendingBank.getMerchantNo());
                builder.appendContent("name", this.owner.pendingBank.getOrderNo());
                builder.appendContent("diag", this.owner.activity.getString(R.string.return_debug));
                break;
        }
        return builder.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        Intent accountFields;
        // Cleared before the switch, so it is false even for tags that do nothing.
        this.owner.menuShowing = false;
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                // finishOnDone becomes true once any command has city "1", meaning the user must
                // type something. The loop stops at the first match.
                this.owner.smsFields = BankNaviPanel.dataHelper.queryCommands(this.owner.pendingBank.getMerchantNo());
                this.owner.finishOnDone = false;
                if (this.owner.smsFields != null && this.owner.smsFields.length > 0) {
                    for (int i = 0; i < this.owner.smsFields.length; i++) {
                        if (this.owner.smsFields[i].getCity().equals("1")) {
                            this.owner.finishOnDone = true;
                        }
                        if (this.owner.finishOnDone) {
                            break;
                        }
                    }
                }
                // Only a selected bank whose bind flag is "0" gets "isbind", which makes
                // SendSMSActivity show the cooperation tip.
                if (this.owner.selectedBank == null || this.owner.selectedBank.getBindFlag() == null || !this.owner.selectedBank.getBindFlag().equals("0")) {
                    // Commands needing input open SendSMSActivity. Otherwise doSend sends without
                    // a form.
                    if (this.owner.finishOnDone) {
                        accountFields = new Intent(this.owner.activity, SendSMSActivity.class);
                        accountFields.putExtra("type", "navisms");
                        accountFields.putExtra("body", this.owner.pendingBank);
                        accountFields.putExtra("bankId", this.owner.bankId);
                        accountFields.putExtra("bankName", this.owner.bankName);
                        accountFields.putExtra("input_type", this.owner.currentTag);
                        accountFields.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        this.owner.activity.startActivity(accountFields);
                        this.owner.activity.overridePendingTransition(R.anim.start_toleft_in, R.anim.start_toleft_out);
                    } else {
                        BankNaviPanel.sendSms(this.owner);
                    }
                } else if (this.owner.finishOnDone) {
                    accountFields = new Intent(this.owner.activity, SendSMSActivity.class);
                    accountFields.putExtra("type", "navisms");
                    accountFields.putExtra("body", this.owner.pendingBank);
                    accountFields.putExtra("bankId", this.owner.bankId);
                    accountFields.putExtra("bankName", this.owner.bankName);
                    accountFields.putExtra("input_type", this.owner.currentTag);
                    accountFields.putExtra("isbind", true);
                    accountFields.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    this.owner.activity.startActivity(accountFields);
                    this.owner.activity.overridePendingTransition(R.anim.start_toleft_in, R.anim.start_toleft_out);
                } else {
                    BankNaviPanel.sendSms(this.owner);
                }
                // The menu is closed on both the form path and the direct send.
                this.owner.bankMenuDialog.cancel();
                return;
            case 1:
            default:
                return;
            case 2:
                Intent debugIntent = new Intent(this.owner.activity, DebugActivity.class);
                debugIntent.putExtra("type", "sms");
                debugIntent.putExtra("id", this.owner.pendingBank.getMerchantNo());
                debugIntent.putExtra("name", this.owner.bankName);
                debugIntent.putExtra("bankid", this.owner.bankId);
                StringBuffer content = new StringBuffer();
                // Recent bank entries are joined with no separator. "content" is left out when the
                // list is null.
                if (BankNaviPanel.recentBanks != null) {
                    for (String a : BankNaviPanel.recentBanks) {
                        content.append(a);
                    }
                    debugIntent.putExtra("content", content.toString());
                }
                debugIntent.putExtra("func", this.owner.pendingBank.getOrderNo());
                debugIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                this.owner.activity.startActivity(debugIntent);
                this.owner.activity.overridePendingTransition(R.anim.start_toleft_in, R.anim.start_toleft_out);
                this.owner.bankMenuDialog.cancel();
                return;
        }
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_SMS_BANK;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_NAVI;
    }
}
