/*
 * Handles the result message of a bank lookup. It reads the bank id and name from the message's
 * data bundle, then either shows a searchable list of the activity's other banks when no id came
 * back, or opens navigation for the found bank.
 */
package com.zalrorix.dallanex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.zalrorix.framework.util.StringUtil;

/**
 * 查询银行卡回调
 * 
 */
final class BankIdMessageHandler implements Handler.Callback {

    private final BankServiceActivity activity;

    BankIdMessageHandler(BankServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String bankId = bundle.getString("bankid");
        String bankName = bundle.getString("bankname");
        // 没有银行id时显示银行列表
        if (StringUtil.isEmpty(bankId)) {
            List banks = BankServiceActivity.groupBanks(activity, activity.otherBanks);
            BankServiceActivity.openSearchList(activity, banks);
        } else {
            BankServiceActivity.openNavi(activity, bankId, bankName);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
