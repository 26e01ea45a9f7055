package com.zalrorix.dallanex.ui.bbs;

import android.view.View;

final class BbsFocusChangeListener implements View.OnFocusChangeListener {

        final DallanexBbsActivity activity;

        BbsFocusChangeListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                v.requestFocus();
            }
        }
    }
