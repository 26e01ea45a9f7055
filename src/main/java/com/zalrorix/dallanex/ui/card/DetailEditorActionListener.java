package com.zalrorix.dallanex.ui.card;

import android.view.KeyEvent;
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
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 6 is EditorInfo.IME_ACTION_DONE. Returning false leaves the action unconsumed, so the
        // editor's default handling still runs.
        if(i == 6)
            DallanexCardDetailActivity.finishAmountEdit(parent.activity);
        return false;
    }
}
