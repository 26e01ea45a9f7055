/*
 * Turns the server's answer to a Shumi account bind request into one owner.callback.handleResult
 * call: a ResultCode value, a map holding a "msg" text, and an extra argument. All shared state,
 * meaning the listener and the tags, is read from the AccountManager passed in, so that manager
 * must set them before a response arrives. When owner.callback is null, the response is dropped
 * with no other effect.
 */
package com.zalrorix.dallanex.account;

import java.util.HashMap;

import com.zalrorix.dallanex.entity.AccountAuthorizeResult;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Handles the bind response for the Shumi account. The code is read from getResult(), and every
 * branch that has a server answer passes owner.bindShumiTag as the extra.
 */
final class BindShumiCallback implements ResultCallback {
    /**
     * The manager whose callback, bindShumiTag and findPasswordTag fields are read on each
     * response; the reference is final and never reassigned.
     */
    final AccountManager owner;

    BindShumiCallback(AccountManager acctManager) {
        this.owner = acctManager;
    }

    /**
     * Each response leads to at most one handleResult call, and to none when owner.callback is
     * null at that moment.
     */
    @Override
    public final void onResult(ResultBase result) {
        // A null or wrongly typed result passes owner.findPasswordTag instead of bindShumiTag.
        if (result == null || !(result instanceof AccountAuthorizeResult)) {
            if (this.owner.callback != null) {
                HashMap<String, String> tmp = new HashMap();
                tmp.put("msg", "网络连接失败请重试");
                this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.findPasswordTag);
            }
            return;
        }
        AccountAuthorizeResult authResult = (AccountAuthorizeResult) result;
        if (authResult != null) {
            // The status string is compared with equals, so codes match only as exact text; "00"
            // or " 0" is not success and falls through to the unknown-code branch.
            String code = authResult.getResult();
            // A new map is built for each response, so a listener that keeps the map never sees it
            // changed by a later response.
            HashMap<String, String> tmp = new HashMap();
            // Only success puts "shumi_token_id" into the map. The listener must read the bound
            // token from there, because the extra argument is bindShumiTag.
            if (code.equals("0")) {
                if (this.owner.callback != null) {
                    tmp.put("msg", "绑定成功");
                    tmp.put("shumi_token_id", authResult.getShumiTokenId());
                    this.owner.callback.handleResult(ResultCode.SUCC.getCode(), tmp, this.owner.bindShumiTag);
                }
            } else if (this.owner.callback != null) {
                // Codes "-1" to "-7" each map to their own BIND_SHUMI_* ResultCode; for example
                // "-4" yields BIND_SHUMI_YXBACCOUNT_TOKEN_ILLEGAL with its message.
                if (code.equals("-1")) {
                    tmp.put("msg", "上行报文账号Id为空");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_YXBACCOUNT_ID_EMPTY.getCode(), tmp, this.owner.bindShumiTag);
                } else if (code.equals("-2")) {
                    tmp.put("msg", "账号id没有对应的账号信息");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_YXBACCOUNT_NOT_EXIST.getCode(), tmp, this.owner.bindShumiTag);
                } else if (code.equals("-3")) {
                    tmp.put("msg", "账号id对应多个账户信息");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_YXBACCOUNT_ERROR.getCode(), tmp, this.owner.bindShumiTag);
                } else if (code.equals("-4")) {
                    tmp.put("msg", "客户端token与服务端不一致");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_YXBACCOUNT_TOKEN_ILLEGAL.getCode(), tmp, this.owner.bindShumiTag);
                } else if (code.equals("-5")) {
                    tmp.put("msg", "绑定数米账户异常");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_TOKEN_ERROR.getCode(), tmp, this.owner.bindShumiTag);
                } else if (code.equals("-6")) {
                    tmp.put("msg", "示例通账户token已过期");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_YXBACCOUNT_TOKEN_EXPIRED.getCode(), tmp, this.owner.bindShumiTag);
                } else if (code.equals("-7")) {
                    tmp.put("msg", "示例通账户token为空");
                    this.owner.callback.handleResult(ResultCode.BIND_SHUMI_YXBACCOUNT_TOKEN_NULL.getCode(), tmp, this.owner.bindShumiTag);
                } else {
                    // Unknown codes report NET_ERROR with bindShumiTag, like the mapped failures.
                    tmp.put("msg", "服务器未知结果");
                    this.owner.callback.handleResult(ResultCode.NET_ERROR.getCode(), tmp, this.owner.bindShumiTag);
                }
            }
        }
    }
}
