/*
 * Translates the reply to a verification-code request into one owner.callback.handleResult call.
 * The call carries a ResultCode, a map whose "msg" entry is either fixed text or a string resource
 * read through owner.context, and an extra argument. When the server answered, the extra is
 * card.getNumber() rather than a tag from the manager, so the listener gets whatever the reply
 * carries there. The status string comes from CardEntity.getName().
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.CardEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class GetVCodeCallback implements ResultCallback {
    /**
     * Supplies callback, context and verifyCodeTag; context must be usable for getString whenever
     * code "-1", "-2" or "-9" arrives.
     */
    final AccountManager owner;

    GetVCodeCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    /**
     * Here the listener null check wraps the whole status chain, so nothing happens for any code,
     * success included, when owner.callback is null.
     */
    @Override
    public final void onResult(ResultBase result) {
        // A null or wrongly typed result reports NET_ERROR with owner.verifyCodeTag as the extra.
        if (result == null || !(result instanceof CardEntity)) {
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                tmp.put("msg", "网络连接失败请重试");
                this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.verifyCodeTag);
            }
            return;
        }
        CardEntity card = (CardEntity) result;
        if (card != null) {
            // Codes match as exact strings: "0" is success, and "-1" to "-4", "-9" and "-11" to
            // "-14" each have their own ResultCode. Anything else, such as "-5" or "-10", falls to
            // NET_ERROR with the unknown-result text.
            String code = card.getName();
            HashMap<String, String> tmp = new HashMap();
            if (this.owner.callback != null) {
                if (code.equals("0")) {
                    tmp.put("msg", "成功");
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, card.getNumber());
                } else if (code.equals("-1")) {
                    tmp.put("msg", this.owner.context.getString(R.string.modify_account_not_exist));
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_NO_ACCOUNT.getCode(), tmp, card.getNumber());
                } else if (code.equals("-2")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_id_null));
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_NO_ID.getCode(), tmp, card.getNumber());
                } else if (code.equals("-3")) {
                    tmp.put("msg", "验证码发送异常");
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_ERROR.getCode(), tmp, card.getNumber());
                } else if (code.equals("-4")) {
                    tmp.put("msg", "账号与手机号不匹配");
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_NOT_MATCH.getCode(), tmp, card.getNumber());
                } else if (code.equals("-9")) {
                    // Code "-9" reuses REGISTER_MOBILE_ELLEGAL and its resource text rather than a
                    // GET_V_CODE_* value.
                    tmp.put("msg", this.owner.context.getString(R.string.register_ellegal_mobile));
                    this.owner.callback.handleResult(ResultCode.REGISTER_MOBILE_ELLEGAL.getCode(), tmp, card.getNumber());
                } else if (code.equals("-11")) {
                    tmp.put("msg", "未登录");
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_NOT_LOGIN.getCode(), tmp, card.getNumber());
                } else if (code.equals("-12")) {
                    tmp.put("msg", "无效的token");
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_ILLGELL_TOKEN.getCode(), tmp, card.getNumber());
                } else if (code.equals("-13")) {
                    tmp.put("msg", "token超时");
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_TOEKN_OUTTIME.getCode(), tmp, card.getNumber());
                } else if (code.equals("-14")) {
                    tmp.put("msg", "token校验异常");
                    this.owner.callback.handleResult(ResultCode.GET_V_CODE_TOKEN_ERROR.getCode(), tmp, card.getNumber());
                } else {
                    tmp.put("msg", "服务器未知结果");
                    this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, card.getNumber());
                }
            }
        }
    }
}
