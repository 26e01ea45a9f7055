package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;

final class LoginDialogClickListener
  implements DialogInterface.OnClickListener
{
  final UserModifyNickNameActivity activity;

  LoginDialogClickListener(UserModifyNickNameActivity paramUserModifyNickNameActivity)
  {
    this.activity = paramUserModifyNickNameActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Clears the stored user info through isLoggedIn() before the login screen opens.
    AccountManager2.getInstance().isLoggedIn();
    Intent localIntent = new Intent(this.activity.context, AccountLandActivity.class);
    localIntent.putExtra("show_handle", false);
    // 262144 is FLAG_ACTIVITY_NO_USER_ACTION.
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    this.activity.context.startActivity(localIntent);
    AppState.loginRequested = true;
  }
}
