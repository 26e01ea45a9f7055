package com.zalrorix.dallanex.dialog;

import android.content.Context;

/** Another name for {@link CustomDialog}. */
public class LayoutDialog extends CustomDialog {
    public LayoutDialog(Context context, int layoutId) {
        super(context, layoutId);
    }
}
