/*
 * Switches the register screen's password field between masked and plain text according to a
 * checkbox. Checked masks the text and unchecked shows it. Either way, the cursor is then put back
 * after the last character.
 */
package com.zalrorix.dallanex.account;

import android.text.InputType;
import android.widget.CompoundButton;

final class RegisterPasswordVisibilityListener
  implements CompoundButton.OnCheckedChangeListener
{
  final UserRegisterActivity activity;

  RegisterPasswordVisibilityListener(UserRegisterActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Checked hides the password text; unchecked shows it.
    if (isChecked)
    {
      this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      // Changing the input type can move the cursor, so the selection is placed at the text length
      // to keep typing at the end.
      this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
    }
    else
    {
      this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
    }
  }
}
