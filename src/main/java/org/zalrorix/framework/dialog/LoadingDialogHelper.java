/*
 * Wraps a ProgressDialog so callers can show, relabel and close one indeterminate loading dialog.
 * show replaces any dialog still showing with a new LoadingDialog, built from the stored message,
 * cancelable flag and cancel listener. dismiss cancels that dialog and discards it. The
 * package-private imageView and contentView fields are shared with LoadingDialog, which reads
 * contentView when it is created and writes imageView.
 */
package org.zalrorix.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

public final class LoadingDialogHelper
{
  ImageView imageView;
  private boolean cancelable = true;
  /**
   * The default listener resets AppState flags. Because dismiss calls cancel, it runs on every
   * programmatic dismiss as well as on a user cancel.
   */
  private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
  private ProgressDialog progressDialog = null;
  private Context context;
  /**
   * Only a non-null value makes LoadingDialog use its custom layout, and both constructors set it
   * to null.
   */
  String contentView;
  private String message;

  public LoadingDialogHelper(Context context)
  {
    this.context = context;
    this.contentView = null;
  }

  public LoadingDialogHelper(Context context, String message)
  {
    this.context = context;
    this.message = message;
    this.contentView = null;
  }

  public final void show()
  {
    // The old dialog is dismissed before the field is replaced, so it is not left on screen
    // without a reference.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.progressDialog = null;
    this.progressDialog = new LoadingDialog(this, this.context);
    this.progressDialog.setMessage(this.message);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setCancelable(this.cancelable);
    this.progressDialog.setOnCancelListener(this.cancelListener);
    this.progressDialog.show();
  }

  /**
   * Read only when show builds a dialog, so a dialog already showing keeps its earlier listener.
   */
  public final void setCancelListener(DialogInterface.OnCancelListener cancelListener)
  {
    this.cancelListener = cancelListener;
  }

  /**
   * The message is kept for later show calls and is also applied at once to a dialog that is
   * showing.
   */
  public final void setMessage(String message)
  {
    this.message = message;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.setMessage(message);
  }

  public final boolean isShowing()
  {
    if (this.progressDialog != null)
      return this.progressDialog.isShowing();
    return false;
  }

  /**
   * The field is cleared even if cancel or dismiss throws, so isShowing reports false afterwards.
   */
  public final synchronized void dismiss()
  {
    try
    {
      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      {
        this.progressDialog.cancel();
        this.progressDialog.dismiss();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.progressDialog = null;
  }

  /**
   * setLoadingText, showLoading, isDisplayed, close and onRouteSearchFinished only forward to the
   * methods above.
   */
  public final void setLoadingText(String message)
  {
    setMessage(message);
  }

  public final void showLoading()
  {
    show();
  }

  public final boolean isDisplayed()
  {
    return isShowing();
  }

  public final void close()
  {
    dismiss();
  }

  public final void onRouteSearchFinished()
  {
    dismiss();
  }
}
