/*
 * Supplies the dialog instance that LoadingDialogHelper shows, and keeps a reference back to that
 * helper.
 */
package org.zalrorix.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import com.zalrorix.dallanex.R;

final class LoadingDialog extends ProgressDialog
{
  final LoadingDialogHelper helper;
  private AsyncTask<?, ?, ?> task = null;

  public LoadingDialog(LoadingDialogHelper helper, Context context)
  {
    super(context);
    this.helper = helper;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Only a non-null helper.contentView makes it swap in the custom layout and wire the close
    // icon to CancelClickListener. Otherwise the standard ProgressDialog content stays.
    if (this.helper.contentView != null)
    {
      setContentView(R.layout.submit_process_dialog);
      // The close icon is stored in the helper, so the helper's imageView is set only after the
      // dialog is created.
      this.helper.imageView = ((ImageView)findViewById(R.id.iv_close));
      this.helper.imageView.setOnClickListener(new CancelClickListener(this));
    }
  }

  @Override
  protected final void onStop()
  {
    super.onStop();
    if ((this.task != null) && (this.task.getStatus() != AsyncTask.Status.FINISHED))
      this.task.cancel(true);
  }
}
