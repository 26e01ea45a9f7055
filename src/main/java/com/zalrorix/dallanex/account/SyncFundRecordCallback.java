/*
 * Tells owner.callback whether a fund-record sync succeeded, using a single failure code for every
 * status other than success.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.AccountDetail;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Reports the result of a fund-record sync. The code is read from AccountDetail.getName(), and
 * owner.fundRecordTag is the extra whenever the server answered.
 */
final class SyncFundRecordCallback implements ResultCallback {
    /**
     * Supplies callback, context, fundRecordTag and findPasswordTag.
     */
    final AccountManager owner;

    SyncFundRecordCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    @Override
    public final void onResult(ResultBase result) {
        // A null or wrongly typed result passes owner.findPasswordTag, not fundRecordTag.
        if (result == null || !(result instanceof AccountDetail)) {
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                tmp.put("msg", "网络连接失败请重试");
                this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.findPasswordTag);
            }
            return;
        }
        AccountDetail accountDetail = (AccountDetail) result;
        if (accountDetail != null) {
            // Only the exact string "0" counts as success. Any other status, such as "-1" or "1",
            // reports SYNC_FUND_RECORD_ERROR with the sync_fund_record_error text read through
            // owner.context.
            String code = accountDetail.getName();
            HashMap<String, String> tmp = new HashMap();
            if (code.equals("0")) {
                // The success path and the failure path each test owner.callback, so with no
                // listener the reply has no effect.
                if (this.owner.callback != null) {
                    tmp.put("msg", "基金记录同步成功");
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, this.owner.fundRecordTag);
                }
            } else if (this.owner.callback != null) {
                tmp.put("msg", this.owner.context.getString(R.string.sync_fund_record_error));
                this.owner.callback.handleResult(ResultCode.SYNC_FUND_RECORD_ERROR.getCode(), tmp, this.owner.fundRecordTag);
            }
        }
    }
}
