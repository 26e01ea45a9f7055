/*
 * Handles taps on the loading dialog's close icon by dismissing through the owning helper, which
 * cancels the dialog first.
 */
package org.zalrorix.framework.dialog;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final LoadingDialog dialog;

  CancelClickListener(LoadingDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.helper.dismiss();
  }
}
