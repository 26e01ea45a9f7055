/*
 * Reacts to the result of a nickname change on UserModifyNickNameActivity. On success it saves the
 * edited nickname and broadcasts "user_modify" with the nickname and the NICK_NAME field code.
 * When the login or token is rejected, it shows the re-login dialog instead. Any other result
 * shows the map's "msg" as a toast.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

final class ModifyNickNameCallback
  implements UserInfoCallback
{
  final UserModifyNickNameActivity activity;

  ModifyNickNameCallback(UserModifyNickNameActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Always returns false. data must be non-null on every non-success path.
   */
  public final boolean handleResult(int code, HashMap<String, String> data, String error)
  {
    String msg;
    if (code == ResultCode.SUCC.getCode())
    {
      // Both the saved value and the broadcast read the edit box at this moment, not a value kept
      // from when the request was sent.
      UserModifyNickNameActivity.saveNickName(this.activity.nickNameEdit.getText().toString());
      Intent intent = new Intent();
      intent.setAction("user_modify");
      intent.putExtra("user_modify", 0);
      intent.putExtra("nick_name", this.activity.nickNameEdit.getText().toString());
      intent.putExtra("field_type", FieldType.NICK_NAME.getCode());
      this.activity.context.sendBroadcast(intent);
    }
    else if ((code == ResultCode.MODIFY_NOT_LOGIN.getCode()) || (code == ResultCode.MODIFY_ILLGELL_TOKEN.getCode()) || (code == ResultCode.MODIFY_TOEKN_OUTTIME.getCode()))
    {
      // These three codes skip the toast entirely; the dialog is the only feedback.
      UserModifyNickNameActivity.showLoginDialog(this.activity);
    }
    else
    {
      // A verify-code failure still broadcasts a nickname, but it uses the "nickname" entry from
      // data, not the edit box, and then falls through to the toast.
      if (code == ResultCode.MODIFY_VCODE_FAIL.getCode())
      {
        String nickname = data.get("nickname");
        Intent intent = new Intent();
        intent.setAction("user_modify");
        intent.putExtra("user_modify", 0);
        intent.putExtra("nick_name", nickname);
        intent.putExtra("field_type", FieldType.NICK_NAME.getCode());
        this.activity.context.sendBroadcast(intent);
      }
      // The text comes from the "msg" entry.
      msg = data.get("msg");
      Toast.makeText(this.activity.context, msg, Toast.LENGTH_SHORT).show();
    }
    return false;
  }
}
