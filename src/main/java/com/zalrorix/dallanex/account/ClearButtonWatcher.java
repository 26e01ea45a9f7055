package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher
  implements TextWatcher
{
  final UserRegisterActivity activity;

  ClearButtonWatcher(UserRegisterActivity paramUserRegisterActivity)
  {
    this.activity = paramUserRegisterActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Reads mobileEdit rather than the passed text. Empty sets agreeView to 4 (INVISIBLE), which
    // keeps its layout space; otherwise it sets 0 (VISIBLE).
    if (this.activity.mobileEdit.getText().toString().length() == 0)
      this.activity.agreeView.setVisibility(View.INVISIBLE);
    else
      this.activity.agreeView.setVisibility(View.VISIBLE);
  }
}
