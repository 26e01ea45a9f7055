package com.zalrorix.dallanex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalrorix.dallanex.R;

/** A dialog showing one layout, given by id or as a view; callers look its views up and bind them. */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int layoutId) {
        super(context, R.style.CustomDialog);
        setContentView(layoutId);
    }

    public CustomDialog(Context context, View view) {
        super(context, R.style.CustomDialog);
        setContentView(view);
    }

    public void setActivity(Activity activity) {
        setOwnerActivity(activity);
    }

    public void setOwnerContext(Context context) {
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /** Places the dialog at the bottom of the screen, as wide as the screen. */
    public void initWindow(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
