package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

final class ModifyNickNameCallback
  implements UserInfoCallback
{
  final UserModifyNickNameActivity activity;

  ModifyNickNameCallback(UserModifyNickNameActivity paramUserModifyNickNameActivity)
  {
    this.activity = paramUserModifyNickNameActivity;
  }

  /**
   * Always returns false. paramHashMap must be non-null on every non-success path.
   */
  public final boolean handleResult(int paramInt, HashMap<String, String> paramHashMap, String paramString)
  {
    String str;
    if (paramInt == ResultCode.SUCC.getCode())
    {
      // Saved and broadcast from the edit text, so the field must still hold the submitted name.
      UserModifyNickNameActivity.saveNickName(this.activity.nickNameEdit.getText().toString());
      Intent localIntent2 = new Intent();
      localIntent2.setAction("user_modify");
      localIntent2.putExtra("user_modify", 0);
      localIntent2.putExtra("nick_name", this.activity.nickNameEdit.getText().toString());
      localIntent2.putExtra("field_type", FieldType.NICK_NAME.getCode());
      this.activity.context.sendBroadcast(localIntent2);
    }
    else if ((paramInt == ResultCode.MODIFY_NOT_LOGIN.getCode()) || (paramInt == ResultCode.MODIFY_ILLGELL_TOKEN.getCode()) || (paramInt == ResultCode.MODIFY_TOEKN_OUTTIME.getCode()))
    {
      // Only -11, -12 and -13 open the login dialog; -14 takes the toast path.
      UserModifyNickNameActivity.showLoginDialog(this.activity);
    }
    else
    {
      // Code 1 still broadcasts the nickname returned under "nickname", then also shows the toast.
      // A missing key sends a null extra.
      if (paramInt == ResultCode.MODIFY_VCODE_FAIL.getCode())
      {
        String str2 = paramHashMap.get("nickname");
        Intent localIntent1 = new Intent();
        localIntent1.setAction("user_modify");
        localIntent1.putExtra("user_modify", 0);
        localIntent1.putExtra("nick_name", str2);
        localIntent1.putExtra("field_type", FieldType.NICK_NAME.getCode());
        this.activity.context.sendBroadcast(localIntent1);
      }
      // The text comes from the "msg" entry; toast duration 0 is LENGTH_SHORT.
      str = paramHashMap.get("msg");
      Toast.makeText(this.activity.context, str, Toast.LENGTH_SHORT).show();
    }
    return false;
  }
}
