/*
 * Reports the reply to a settings or password change as one owner.callback.handleResult call,
 * reading the status from DetailEntity.getCode(). When the server answered, the extra is
 * detail.getBankName(); when the result is missing or of another type, it is
 * owner.findPasswordTag. All message texts are fixed strings, so no Context is read here.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.entity.DetailEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class ModifySettingCallback implements ResultCallback {
    /**
     * Read on every response for callback and findPasswordTag.
     */
    final AccountManager owner;

    ModifySettingCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    @Override
    public final void onResult(ResultBase result) {
        // A null or wrongly typed result is reported as a network failure. The extra argument is
        // owner.findPasswordTag, since there is no server status to pass.
        if (result == null || !(result instanceof DetailEntity)) {
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                tmp.put("msg", "网络连接失败请重试");
                this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.findPasswordTag);
            }
            return;
        }
        DetailEntity detail = (DetailEntity) result;
        if (detail != null) {
            // Codes match as exact strings: "-1" to "-3" and "-11" to "-14" have their own
            // MODIFY_SETTING_* codes. For example, "-3" gives MODIFY_SETTING_OLD_PASSWORD_ERROR,
            // while "-4" falls to NET_ERROR.
            String code = detail.getCode();
            HashMap<String, String> tmp = new HashMap();
            // "0" means success. Every branch passes detail.getBankName() as the extra, so the
            // listener also gets the server's status.
            if (code.equals("0")) {
                // The success path and the failure chain each check owner.callback themselves, so
                // with a null listener any reply is dropped without effect.
                if (this.owner.callback != null) {
                    tmp.put("msg", "成功");
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, detail.getBankName());
                }
            } else if (this.owner.callback != null) {
                if (code.equals("-1")) {
                    tmp.put("msg", "无此账户");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_PASSWORD_NOT_EXIST.getCode(), tmp, detail.getBankName());
                } else if (code.equals("-2")) {
                    tmp.put("msg", "账号id为空");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_ACCOUNT_NOT_EXIST.getCode(), tmp, detail.getBankName());
                } else if (code.equals("-3")) {
                    tmp.put("msg", "旧密码错误");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_OLD_PASSWORD_ERROR.getCode(), tmp, detail.getBankName());
                } else if (code.equals("-11")) {
                    tmp.put("msg", "未登录");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_NOT_LOGIN.getCode(), tmp, detail.getBankName());
                } else if (code.equals("-12")) {
                    tmp.put("msg", "无效的token");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_TOKEN_ILLGELL.getCode(), tmp, detail.getBankName());
                } else if (code.equals("-13")) {
                    tmp.put("msg", "token超时");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_TOEKN_OUTTIME.getCode(), tmp, detail.getBankName());
                } else if (code.equals("-14")) {
                    tmp.put("msg", "token校验异常");
                    this.owner.callback.handleResult(ResultCode.MODIFY_SETTING_TOKEN_ERROR.getCode(), tmp, detail.getBankName());
                } else {
                    tmp.put("msg", "服务器未知结果");
                    this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, detail.getBankName());
                }
            }
        }
    }
}
