package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher
  implements TextWatcher
{
  final UserRegisterActivity activity;

  ClearButtonWatcher(UserRegisterActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Reads mobileEdit rather than the passed text. Empty makes agreeView INVISIBLE, which keeps
    // its layout space; otherwise it is VISIBLE.
    if (this.activity.mobileEdit.getText().toString().length() == 0)
      this.activity.agreeView.setVisibility(View.INVISIBLE);
    else
      this.activity.agreeView.setVisibility(View.VISIBLE);
  }
}
