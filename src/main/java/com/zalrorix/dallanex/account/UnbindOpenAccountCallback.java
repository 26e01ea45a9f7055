/*
 * Reports the reply to unbinding a third-party account as one owner.callback.handleResult call
 * with a ResultCode, a map whose "msg" holds fixed text, and an extra argument. The status comes
 * from DetailEntity.getResult(). When the server answered, the extra is detail.getSourceTag(), so
 * the listener receives the tag carried back in the reply. No Context is read, so this handler
 * depends only on owner.callback and owner.findPasswordTag.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.entity.DetailEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class UnbindOpenAccountCallback implements ResultCallback {
    /**
     * The manager whose callback and findPasswordTag fields are read on each reply.
     */
    final AccountManager owner;

    UnbindOpenAccountCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    @Override
    public final void onResult(ResultBase result) {
        // A null or wrongly typed result becomes NET_ERROR with owner.findPasswordTag as the extra,
        // not a server status.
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
            // The status is read from getResult(), while ModifySettingCallback reads getCode()
            // from the same DetailEntity type, so the two handlers read different fields of one
            // class.
            String code = detail.getResult();
            HashMap<String, String> tmp = new HashMap();
            // Only the exact string "0" is success; the success path and the failure chain each
            // test owner.callback, so with no listener a reply has no effect.
            if (code.equals("0")) {
                if (this.owner.callback != null) {
                    tmp.put("msg", "成功");
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, detail.getSourceTag());
                }
            } else if (this.owner.callback != null) {
                // Codes "-1" to "-7" and "-11" to "-14" each map to their own
                // UNBIND_OPEN_ACCOUNT_* code. For example, "-6", where only one third-party
                // account is bound, gives UNBIND_OPEN_ACCOUNT_CANNOT_UNDIND.
                if (code.equals("-1")) {
                    tmp.put("msg", "无此账户");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_NOT_EXIST.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-2")) {
                    tmp.put("msg", "账号id为空");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_ID_NOT_EXIST.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-3")) {
                    tmp.put("msg", "旧密码错误");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_ERROR.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-4")) {
                    tmp.put("msg", "无第三方账号id");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_OPEN_ID_NOT_EXIST.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-5")) {
                    tmp.put("msg", "第三方账号id为空");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_OPEN_ID_IS_EMPTY.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-6")) {
                    tmp.put("msg", "只绑定一个第三方账号，不能解绑");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_CANNOT_UNDIND.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-7")) {
                    tmp.put("msg", "该账号未绑定示例通账号");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_NOT_BIND_ACCOUNT.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-11")) {
                    tmp.put("msg", "未登录");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_NOT_LOGIN.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-12")) {
                    tmp.put("msg", "无效的token");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_TOKEN_ILLGELL.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-13")) {
                    tmp.put("msg", "token超时");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_TOEKN_OUTTIME.getCode(), tmp, detail.getSourceTag());
                } else if (code.equals("-14")) {
                    tmp.put("msg", "token校验异常");
                    this.owner.callback.handleResult(ResultCode.UNBIND_OPEN_ACCOUNT_TOKEN_ERROR.getCode(), tmp, detail.getSourceTag());
                } else {
                    // Unknown codes report NET_ERROR and still forward detail.getSourceTag().
                    tmp.put("msg", "服务器未知结果");
                    this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, detail.getSourceTag());
                }
            }
        }
    }
}
