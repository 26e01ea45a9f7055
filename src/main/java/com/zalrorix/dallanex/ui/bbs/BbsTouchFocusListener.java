package com.zalrorix.dallanex.ui.bbs;

import android.view.MotionEvent;
import android.view.View;

final class BbsTouchFocusListener implements View.OnTouchListener {

        final DallanexBbsActivity activity;

        BbsTouchFocusListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.requestFocus();
            return false;
        }
    }
