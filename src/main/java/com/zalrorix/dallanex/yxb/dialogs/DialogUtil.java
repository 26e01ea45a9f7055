/*
 * Builds and shows custom-layout dialogs from string resources or plain strings. Each button gets
 * a listener that dismisses the dialog before forwarding the press to a DialogCallback. In the
 * two-button form the left button reports onCancel and the right reports onConfirm; in the
 * single-button form its only button reports onConfirm. Both forms also close on a touch outside
 * the dialog. Sharing is handed straight to ShareDialogs.
 */
package com.zalrorix.dallanex.yxb.dialogs;

import android.content.Context;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.ShareDialogs;

public final class DialogUtil
{
     /**
      * All three resource ids are resolved to strings before the layout is built. The callback may
      * be null, in which case both buttons only dismiss.
      */
     public static void showTwoButtonDialog(Context context, int titleResId, int leftButtonTextResId, int rightButtonTextResId,
            DialogCallback clickListener) {
        String title = context.getString(titleResId);
        String negative = context.getString(leftButtonTextResId);
        String positive = context.getString(rightButtonTextResId);
        CustomDialog dialog = new CustomDialog(context, R.layout.dialog_twobutton);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView leftText = (TextView) dialog.findViewById(R.id.btn_left);
        if (negative != null) {
            leftText.setText(negative);
        }
        // The left button maps to onCancel.
        leftText.setOnClickListener(new CancelClickListener(dialog, clickListener));

        TextView rightText = (TextView) dialog.findViewById(R.id.btn_right);
        if (positive != null) {
            rightText.setText(positive);
        }

        // The right button maps to onConfirm through its own listener class.
        rightText.setOnClickListener(new SecondaryClickListener(dialog, clickListener));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
     
     /**
      * Shows the single-button dialog with the app's stock warning text and confirm label.
      */
     public static void showDefaultConfirmDialog(Context context, DialogCallback listener)
     {
    	 showSingleButtonDialog(context, context.getString(R.string.cfm_warn), context.getString(R.string.confirmBtn), listener);
     }

    public static void showSingleButtonDialog(Context context, String message, String positive,
            DialogCallback listener) {
        CustomDialog customDialog = new CustomDialog(context, R.layout.dialog_onebutton);
        TextView tv = (TextView) customDialog.findViewById(R.id.tv);
        tv.setText(message);
        TextView btn_right = (TextView) customDialog.findViewById(R.id.btn_right);
        if (positive != null) {
            btn_right.setText(positive);
        }
        btn_right.setOnClickListener(new ConfirmClickListener(customDialog, listener));
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
    }

    /** The share sheet with every target; an event's share also shows the recommendation page. */
    public static void showShareDialog(Context context, ChoiceCallback callback, boolean isEvent) {
        ShareDialogs.createShareDialogWithOptions(context, callback, isEvent, true);
    }
}
