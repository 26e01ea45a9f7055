package com.zalrorix.dallanex.dialog;

import android.content.Context;

/** Another name for {@link CustomDialog}. */
public class CommonDialog extends CustomDialog {
    public CommonDialog(Context context, int layoutId) {
        super(context, layoutId);
    }
}
