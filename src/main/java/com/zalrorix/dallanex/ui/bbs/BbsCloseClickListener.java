package com.zalrorix.dallanex.ui.bbs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.zalrorix.dallanex.R;

final class BbsCloseClickListener implements android.view.View.OnClickListener {

        final DallanexBbsActivity activity;

        BbsCloseClickListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            
            InputMethodManager imm = (InputMethodManager) activity.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = activity.getCurrentFocus();
            if (focused != null) {
                imm.hideSoftInputFromWindow(focused
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
