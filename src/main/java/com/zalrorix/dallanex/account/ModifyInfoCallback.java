/*
 * Maps the reply to a profile-field update into one owner.callback.handleResult call. Success and
 * every coded failure pass paramEntity.getType() as the extra, so the listener receives the type
 * the reply carries. The status is read from ParamEntity.getCode(). Many failure messages are
 * string resources read through owner.context, so that context must be valid when replies arrive.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.ParamEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class ModifyInfoCallback implements ResultCallback {
    /**
     * Supplies callback, context and actionType for every response.
     */
    final AccountManager owner;

    ModifyInfoCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    @Override
    public final void onResult(ResultBase result) {
        // A null or non-ParamEntity result reports NET_ERROR with owner.actionType as the extra,
        // because there is no reply type to forward.
        if (result == null || !(result instanceof ParamEntity)) {
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                tmp.put("msg", "网络连接失败请重试");
                this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.actionType);
            }
            return;
        }
        ParamEntity paramEntity = (ParamEntity) result;
        if (paramEntity != null) {
            String code = paramEntity.getCode();
            HashMap<String, String> tmp = new HashMap();
            if (this.owner.callback != null) {
                // On success the map also carries "constellation", set from getDescription(), so
                // the listener reads that value from the map, not from the message.
                if (code.equals("0")) {
                    tmp.put("constellation", paramEntity.getDescription());
                    tmp.put("msg", "保存成功");
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("1")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_mobile_wrong) + paramEntity.getValue());
                    tmp.put("nickname", paramEntity.getValue());
                    this.owner.callback.handleResult(ResultCode.MODIFY_VCODE_FAIL.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-1")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_failed));
                    this.owner.callback.handleResult(ResultCode.MODIFY_FAIL.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-2")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_outlength));
                    this.owner.callback.handleResult(ResultCode.MODIFY_INPUT_OVERTIME.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-3")) {
                    tmp.put("msg", this.owner.context.getString(R.string.modify_account_not_exist));
                    this.owner.callback.handleResult(ResultCode.MODIFY_NO_ACCOUNT.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-4")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_id_null));
                    this.owner.callback.handleResult(ResultCode.MODIFY_ID_NULL.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-5")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_notv_mobile));
                    this.owner.callback.handleResult(ResultCode.MODIFY_NOT_V_MOBILE.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-6")) {
                    tmp.put("msg", "论坛信息同步异常");
                    this.owner.callback.handleResult(ResultCode.MODIFY_BBS_INFO_ERROR.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-7")) {
                    tmp.put("msg", this.owner.context.getString(R.string.modify_phone_shumi_accounts));
                    this.owner.callback.handleResult(ResultCode.MODIFY_BBS_INFO_ERROR.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-9")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_user_error));
                    this.owner.callback.handleResult(ResultCode.MODIFY_MOBILE_ELLEGAL.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-11")) {
                    tmp.put("msg", "未登录");
                    this.owner.callback.handleResult(ResultCode.MODIFY_NOT_LOGIN.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-12")) {
                    tmp.put("msg", "无效的token");
                    this.owner.callback.handleResult(ResultCode.MODIFY_ILLGELL_TOKEN.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-13")) {
                    tmp.put("msg", "token超时");
                    this.owner.callback.handleResult(ResultCode.MODIFY_TOEKN_OUTTIME.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-14")) {
                    tmp.put("msg", "token校验异常");
                    this.owner.callback.handleResult(ResultCode.MODIFY_TOKEN_ERROR.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-19")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_nickname_same));
                    this.owner.callback.handleResult(ResultCode.NICKNAME_SAME.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-20")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_mail_duplicate));
                    this.owner.callback.handleResult(ResultCode.MAIL_SAME.getCode(), tmp, paramEntity.getType());
                } else if (code.equals("-21")) {
                    tmp.put("msg", this.owner.context.getString(R.string.mail_modify_result_mobile_duplicate));
                    this.owner.callback.handleResult(ResultCode.MOBILE_SAME.getCode(), tmp, paramEntity.getType());
                } else {
                    tmp.put("msg", "保存失败");
                    this.owner.callback.handleResult(ResultCode.MODIFY_FAIL.getCode(), tmp, paramEntity.getType());
                }
            }
        }
    }
}
