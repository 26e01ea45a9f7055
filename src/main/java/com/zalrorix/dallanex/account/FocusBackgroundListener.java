/*
 * Changes the background of the register screen's mobile input group when the focus changes. The
 * focused drawable is shown while the watched view has focus, and the normal drawable otherwise.
 */
package com.zalrorix.dallanex.account;

import android.view.View;
import com.zalrorix.dallanex.R;

final class FocusBackgroundListener
  implements View.OnFocusChangeListener
{
  final UserRegisterActivity activity;

  FocusBackgroundListener(UserRegisterActivity activity)
  {
    this.activity = activity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.mobileGroup.setBackgroundResource(R.drawable.input_group_bg_focused);
    else
      this.activity.mobileGroup.setBackgroundResource(R.drawable.input_group_bg_normal);
  }
}
