/*
 * Confirms the wheel dialog's day choice by writing billDay and the unit into the row text,
 * returning the day as the activity result and closing the dialog. With unit "天" the result is
 * negated, so billDay 5 returns "-5", while any other unit returns "5".
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.TextView;

final class ConfirmDayClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final String text;
    final TextView textView;
    
    ConfirmDayClickListener(DallanexCardInputActivity activity, String text, TextView textView) {
        this.activity = activity;
        this.text = text;
        this.textView = textView;
    }
    
    public final void onClick(View view) {
        if ("天".equals(text)) {
            textView.setText(this.activity.billDay + text);
            DallanexCardInputActivity.finishWithResult(this.activity, String.valueOf(0 - this.activity.billDay));
        } else {
            textView.setText(this.activity.billDay + text);
            DallanexCardInputActivity.finishWithResult(this.activity, String.valueOf(this.activity.billDay));
        }
        this.activity.wheelDialog.cancel();
    }
}
