/*
 * Click handler that runs the execute method of the NetworkChecker's callback when one is set, and
 * does nothing otherwise.
 */
package org.zalrorix.framework.net;

import android.view.View;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final NetworkChecker checker;

  ConfirmClickListener(NetworkChecker checker)
  {
    this.checker = checker;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.checker.callback != null)
      this.checker.callback.execute();
  }
}
