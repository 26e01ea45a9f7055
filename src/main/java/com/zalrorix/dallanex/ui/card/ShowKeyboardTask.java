/*
 * A timer task that asks the input method service, reached through the amount field's own context,
 * to show the soft keyboard for that field. A flags value of 0 requests the keyboard without
 * forcing it.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{

    final DallanexCardDetailActivity activity;

    ShowKeyboardTask(DallanexCardDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        ((InputMethodManager)activity.amountEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.amountEditText, 0);
    }
}
