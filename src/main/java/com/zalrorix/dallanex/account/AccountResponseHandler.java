package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.dallanex.entity.UserEntity;

import java.util.HashMap;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Turns the server reply to an account request into a UserInfoCallback result. The status code
 * arrives in the entity's name field.
 */
final class AccountResponseHandler
  implements ResultCallback
{
  final AccountManager manager;

  AccountResponseHandler(AccountManager paramAccountManager)
  {
    this.manager = paramAccountManager;
  }

  public final void onResult(ResultBase paramResultBase)
  {
    // A missing or wrongly typed reply is reported as NET_ERROR against the manager's
    // mobileNumber, since there is no entity phone to use.
    if ((paramResultBase == null) || (!(paramResultBase instanceof UserEntity)))
    {
      if (this.manager.callback != null)
      {
        HashMap<String, String> localHashMap2 = new HashMap<String, String>();
        localHashMap2.put("msg", "网络连接失败请重试");
        this.manager.callback.handleResult(ResultCode.NET_ERROR.getCode(), localHashMap2, this.manager.mobileNumber);
      }
      return;
    }
    UserEntity localUserEntity = (UserEntity)paramResultBase;
    if (localUserEntity == null)
      return;
    String str = localUserEntity.getName();
    HashMap<String, String> localHashMap1 = new HashMap<String, String>();
    // getName() must not be null here. "0" means success. Both the preference write and the
    // callback happen only when a callback is set.
    if (str.equals("0"))
    {
      if (this.manager.callback != null)
      {
        SharedPreferences.Editor localEditor = this.manager.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
        localEditor.putString("key_user_name", localUserEntity.getCode());
        localEditor.putString("nick_flag", "0");
        // commit() writes synchronously, so the callback below already sees the new key_user_name
        // and nick_flag.
        localEditor.commit();
        this.manager.callback.handleResult(ResultCode.SUCC.getCode(), localHashMap1, localUserEntity.getPhone());
      }
    }
    else if (this.manager.callback != null)
    {
      if (str.equals("-1"))
      {
        localHashMap1.put("msg", "无此账户");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_PASSWORD_NOT_EXIST.getCode(), localHashMap1, localUserEntity.getPhone());
        return;
      }
      if (str.equals("-2"))
      {
        localHashMap1.put("msg", "账号id为空");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_ACCOUNT_NOT_EXIST.getCode(), localHashMap1, localUserEntity.getPhone());
        return;
      }
      if (str.equals("-11"))
      {
        localHashMap1.put("msg", "未登录");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_NOT_LOGIN.getCode(), localHashMap1, localUserEntity.getPhone());
        return;
      }
      if (str.equals("-12"))
      {
        localHashMap1.put("msg", "无效的token");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_TOKEN_ILLGELL.getCode(), localHashMap1, localUserEntity.getPhone());
        return;
      }
      if (str.equals("-13"))
      {
        localHashMap1.put("msg", "token超时");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_TOEKN_OUTTIME.getCode(), localHashMap1, localUserEntity.getPhone());
        return;
      }
      if (str.equals("-14"))
      {
        localHashMap1.put("msg", "token校验异常");
        this.manager.callback.handleResult(ResultCode.GEN_SYSTEM_NICKNAME_TOKEN_ERROR.getCode(), localHashMap1, localUserEntity.getPhone());
        return;
      }
      // Any other status, e.g. "-3", falls through to NET_ERROR with a generic message.
      localHashMap1.put("msg", "服务器未知结果");
      this.manager.callback.handleResult(ResultCode.NET_ERROR.getCode(), localHashMap1, localUserEntity.getPhone());
      return;
    }
  }
}
