/*
 * Default cancel handler for loading dialogs: whenever a dialog is cancelled, it resets the shared
 * AppState login-shown and share-in-progress flags to false.
 */
package org.zalrorix.framework.dialog;

import android.content.DialogInterface;

import com.zalrorix.dallanex.AppState;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  final LoadingDialogHelper helper;

  CancelListener(LoadingDialogHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    AppState.isLoginShown = false;
    AppState.shareInProgress = false;
  }
}
