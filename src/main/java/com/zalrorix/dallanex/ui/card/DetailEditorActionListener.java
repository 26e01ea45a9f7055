/*
 * Editor action listener on the amount field. The keyboard's Done action ends the amount edit
 * through finishAmountEdit on the owning activity, and any other action is left alone.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DetailEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final CardDetailClickListener parent;

    DetailEditorActionListener(CardDetailClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        if(actionId == EditorInfo.IME_ACTION_DONE)
            DallanexCardDetailActivity.finishAmountEdit(parent.activity);
        return false;
    }
}
