/*
 * Keeps the activity's amountText in step with the amount field as the user types. It also trims
 * input so that no more than two digits follow the last decimal point, rewriting the field and
 * moving the cursor to its end when it does.
 */
package com.zalrorix.dallanex.ui.card;

import android.text.Editable;

final class AmountTextWatcher
    implements android.text.TextWatcher
{

    final DallanexCardDetailActivity activity;

    AmountTextWatcher(DallanexCardDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Blank or whitespace-only input is stored as "0.00", so amountText is never left empty
        // after an edit.
        activity.amountText = editable.toString();
        if(activity.amountText == null || activity.amountText.trim().equals(""))
            activity.amountText = "0.00";
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // Only single-character changes are checked, and a dot at index 0 is left alone. The
        // setText below reports the whole new text as changed, so it does not re-enter this trim
        // unless the result is one character long.
        if(count == 1)
        {
            String s = text.toString();
            int dotIndex = s.lastIndexOf(".");
            int lastIndex = -1 + s.length();
            // keep at most two digits after the decimal point
            if(dotIndex > 0 && lastIndex - dotIndex > 2)
            {
                // Cutting at dotIndex + 3 keeps the dot and two digits: typing "5" after "12.34"
                // gives dot 2 and last index 5, a gap of 3, so the text becomes "12.34".
                s = s.substring(0, dotIndex + 3);
                activity.amountEditText.setText(s);
                activity.amountEditText.setSelection(s.length());
            }
        }
    }
}
