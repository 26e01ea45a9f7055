package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastHelper
{
  Context context;
  
  public ToastHelper() {}
  
  public ToastHelper(Context context)
  {
    this.context = context;
  }
  
  /** Shows the toast on the main thread, whichever thread asks. */
  public final void showToast(final String text)
  {
    if (Looper.myLooper() != Looper.getMainLooper())
    {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          showToast(text);
        }
      });
      return;
    }
    Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
  }
}
