/*
 * Handles the server reply to a system-nickname request made through an AccountManager. It turns
 * the reply into a result code and a message map, then hands them to the manager's callback. A
 * null or non-UserEntity reply is reported as a network error. On success it also records the
 * returned name in the "app_cfg" preferences. The entity's name field carries the status, and its
 * phone field is passed through as the callback's third argument.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.entity.UserEntity;

import java.util.HashMap;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class AccountResponseHandler
  implements ResultCallback
{
  /**
   * Supplies callback, context and sharedTag; the manager must have set them before the reply
   * arrives.
   */
  final AccountManager manager;

  AccountResponseHandler(AccountManager manager)
  {
    this.manager = manager;
  }

  public final void onResult(ResultBase result)
  {
    // A missing or wrongly typed reply is reported as NET_ERROR against the manager's
    // sharedTag, since there is no entity phone to use.
    if ((result == null) || (!(result instanceof UserEntity)))
    {
      if (this.manager.callback != null)
      {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("msg", "网络连接失败请重试");
        this.manager.callback.handleResult(ResultCode.NET_ERROR.getCode(), data, this.manager.sharedTag);
      }
      return;
    }
    UserEntity entity = (UserEntity)result;
    if (entity == null)
      return;
    // The status string is read from the entity's name field; a null status throws
    // NullPointerException at the equals call below.
    String status = entity.getName();
    HashMap<String, String> data = new HashMap<String, String>();
    if (status.equals("0"))
    {
      // The preferences are written only when a callback exists, so without a callback a
      // successful reply changes nothing.
      if (this.manager.callback != null)
      {
        SharedPreferences.Editor editor = this.manager.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
        // The stored user name comes from the entity's code field, and nick_flag is reset to "0".
        editor.putString("key_user_name", entity.getCode());
        editor.putString("nick_flag", "0");
        editor.commit();
        this.manager.callback.handleResult(ResultCode.SUCC.getCode(), data, entity.getPhone());
      }
    }
    else if (this.manager.callback != null)
    {
      // Each known negative status maps to its own ResultCode with a fixed message; for example
      // "-12" yields GEN_SYSTEM_NICKNAME_TOKEN_ILLGELL.
      if (status.equals("-1"))
      {
        data.put("msg", "无此账户");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_PASSWORD_NOT_EXIST.getCode(), data, entity.getPhone());
        return;
      }
      if (status.equals("-2"))
      {
        data.put("msg", "账号id为空");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_ACCOUNT_NOT_EXIST.getCode(), data, entity.getPhone());
        return;
      }
      if (status.equals("-11"))
      {
        data.put("msg", "未登录");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_NOT_LOGIN.getCode(), data, entity.getPhone());
        return;
      }
      if (status.equals("-12"))
      {
        data.put("msg", "无效的token");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_TOKEN_ILLGELL.getCode(), data, entity.getPhone());
        return;
      }
      if (status.equals("-13"))
      {
        data.put("msg", "token超时");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_TOEKN_OUTTIME.getCode(), data, entity.getPhone());
        return;
      }
      if (status.equals("-14"))
      {
        data.put("msg", "token校验异常");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_TOKEN_ERROR.getCode(), data, entity.getPhone());
        return;
      }
      // Any other status, such as "-3", falls through to NET_ERROR with a generic message.
      data.put("msg", "服务器未知结果");
      this.manager.callback.handleResult(ResultCode.NET_ERROR.getCode(), data, entity.getPhone());
      return;
    }
  }
}
