package com.zalrorix.dallanex.account;

import android.view.View;
import com.zalrorix.dallanex.R;

final class FocusBackgroundListener
  implements View.OnFocusChangeListener
{
  final UserRegisterActivity activity;

  FocusBackgroundListener(UserRegisterActivity paramUserRegisterActivity)
  {
    this.activity = paramUserRegisterActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Swaps mobileGroup's background between two drawables as focus is gained or lost.
    if (paramBoolean)
      this.activity.mobileGroup.setBackgroundResource(R.drawable.input_group_bg_focused);
    else
      this.activity.mobileGroup.setBackgroundResource(R.drawable.input_group_bg_normal);
  }
}
