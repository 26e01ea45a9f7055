/*
 * Handles the confirm button of the re-login dialog on the nickname screen. It drops the stored
 * user, opens AccountLandActivity with "show_handle" set to false and
 * FLAG_ACTIVITY_NO_USER_ACTION, and sets a global flag to record that a login was requested.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;

final class LoginDialogClickListener
  implements DialogInterface.OnClickListener
{
  final UserModifyNickNameActivity activity;

  LoginDialogClickListener(UserModifyNickNameActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // Clears the stored user info before the login screen opens.
    AccountManager2.getInstance().clearUserInfo();
    Intent intent = new Intent(this.activity.context, AccountLandActivity.class);
    intent.putExtra("show_handle", false);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    this.activity.context.startActivity(intent);
    // The flag is set only after startActivity returns, so it is still false while that call runs.
    AppState.loginRequested = true;
  }
}
