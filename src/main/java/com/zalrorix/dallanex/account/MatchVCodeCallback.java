/*
 * Reports the outcome of checking a verification code as one owner.callback.handleResult call. The
 * status comes from TokenEntity.getName(). The extra is token.getNumber() when the server
 * answered, or owner.matchCodeTag when the result is missing or of another type. Every failure
 * message for a known code is a string resource read through owner.context.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.TokenEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class MatchVCodeCallback implements ResultCallback {
    /**
     * Holds the manager that supplies callback, context and matchCodeTag.
     */
    final AccountManager owner;

    MatchVCodeCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    @Override
    public final void onResult(ResultBase result) {
        // A null or wrongly typed result reports NET_ERROR with owner.matchCodeTag as the extra.
        if (result == null || !(result instanceof TokenEntity)) {
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                tmp.put("msg", "网络连接失败请重试");
                this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.matchCodeTag);
            }
            return;
        }
        TokenEntity token = (TokenEntity) result;
        if (token != null) {
            // Only "0" to "-5" are mapped, as exact strings; for example "-2" gives
            // MATCH_V_CODE_INPUT_OVERTIME with the mail_modify_result_outlength text, while "-6"
            // falls to NET_ERROR.
            String code = token.getName();
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                if (code.equals("0")) {
                    tmp.put("msg", "验证成功");
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, token.getNumber());
                } else if (code.equals("-1")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_failed));
                    this.owner.callback.handleResult(ResultCode.MATCH_V_CODE_MATCH_FAIL.getCode(), tmp, token.getNumber());
                } else if (code.equals("-2")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_outlength));
                    this.owner.callback.handleResult(ResultCode.MATCH_V_CODE_INPUT_OVERTIME.getCode(), tmp, token.getNumber());
                } else if (code.equals("-3")) {
                    tmp.put("msg", this.owner.context.getString(R.string.modify_account_not_exist));
                    this.owner.callback.handleResult(ResultCode.MATCH_V_CODE_NO_ACCOUNT.getCode(), tmp, token.getNumber());
                } else if (code.equals("-4")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_id_null));
                    this.owner.callback.handleResult(ResultCode.MATCH_V_CODE_ID_NULL.getCode(), tmp, token.getNumber());
                } else if (code.equals("-5")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_notv_mobile));
                    this.owner.callback.handleResult(ResultCode.MATCH_V_CODE_NOT_V_MOBILE.getCode(), tmp, token.getNumber());
                } else {
                    // This fallback text ends with a space, so it is not equal to the text sent
                    // for a missing result, though both use NET_ERROR.
                    tmp.put("msg", "网络连接失败请重试 ");
                    this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, token.getNumber());
                }
            }
        }
    }
}
