package com.zalrorix.dallanex.ui.surroundpromote;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear icon while the keyword field holds text. */
final class SearchInputWatcher implements TextWatcher {
    final SurroundProSearchActivity activity;

    SearchInputWatcher(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearTextButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
