/*
 * Shows the verification-code clear button while the code field holds text and hides it when the
 * field is empty. The activity registers it as a TextWatcher, and only afterTextChanged does any
 * work.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.zalrorix.framework.util.StringUtil;

final class BindPhoneClearWatcher implements TextWatcher {
    final DallanexBindPhoneActivity activity;

    BindPhoneClearWatcher(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads codeEdit directly rather than the Editable argument, so the outcome always
        // reflects the code field's current text.
        if (StringUtil.isNotEmpty(this.activity.codeEdit.getText().toString())) {
            this.activity.codeClearView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space.
            this.activity.codeClearView.setVisibility(View.INVISIBLE);
        }
    }
}
