/*
 * Closes the nickname screen's dialog when its button is pressed, and does nothing if no dialog is
 * set.
 */
package com.zalrorix.dallanex.account;

import android.content.DialogInterface;

final class NickNameDismissDialogListener
  implements DialogInterface.OnClickListener
{
  final UserModifyNickNameActivity activity;

  NickNameDismissDialogListener(UserModifyNickNameActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.dialog != null)
      this.activity.dialog.dismiss();
  }
}
