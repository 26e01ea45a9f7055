package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper
{
  Context context;
  
  public ToastHelper() {}
  
  public ToastHelper(Context context)
  {
    this.context = context;
  }
  
  public final void showToast(String text)
  {
    Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
  }
}
