package com.zalrorix.dallanex.account;

import android.widget.CompoundButton;

final class PasswordVisibilityListener2
  implements CompoundButton.OnCheckedChangeListener
{
  final UserRegisterActivity activity;

  PasswordVisibilityListener2(UserRegisterActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Checked sets 129 (text, hidden password); unchecked sets 145 (text, visible password).
    if (isChecked)
    {
      this.activity.passwordEdit.setInputType(129);
      // Puts the caret back at the end after the input type changes.
      this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
    }
    else
    {
      this.activity.passwordEdit.setInputType(145);
      this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
    }
  }
}
