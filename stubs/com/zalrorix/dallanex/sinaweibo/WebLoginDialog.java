// Stand-in for the Sina Weibo SDK's web sign-in dialog: no sign-in page is shown here.
package com.zalrorix.dallanex.sinaweibo;

import android.app.Dialog;
import android.content.Context;

public final class WebLoginDialog extends Dialog
{
    public WebLoginDialog(Context context)
    {
        super(context);
    }

    public void handleDismiss()
    {
    }
}
