package com.zalrorix.dallanex.sinaweibo;

import android.content.DialogInterface;

import com.zalrorix.dallanex.AppState;

final class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final SinaWeibo weibo;
  final WebLoginDialog dialog;
  
  DialogDismissListener(SinaWeibo weibo, WebLoginDialog dialog)
  {
    this.weibo = weibo;
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    AppState.shareInProgress = false;
    AppState.isPaused = false;
    this.dialog.handleDismiss();
  }
}
