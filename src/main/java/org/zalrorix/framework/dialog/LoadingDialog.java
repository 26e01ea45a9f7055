package org.zalrorix.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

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
    if (this.helper.contentView != null)
    {
      setContentView(2130903265);
      this.helper.imageView = ((ImageView)findViewById(2131166589));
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
