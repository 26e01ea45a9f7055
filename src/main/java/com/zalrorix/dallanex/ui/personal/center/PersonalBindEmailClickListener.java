/*
 * Click handler for the email-binding screen. Back hides the keyboard and closes the screen, the
 * clear view empties the field, and save captures the text and starts validation.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class PersonalBindEmailClickListener implements View.OnClickListener {
    final DallanexPersonalBindEmailActivity activity;

    PersonalBindEmailClickListener(DallanexPersonalBindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backLayout) {
            KeyboardUtil.hide(this.activity);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else if (view == this.activity.clearView) {
            this.activity.emailEdit.setText("");
        } else if (view == this.activity.saveButton) {
            // The untrimmed field text is kept in email, so any leading or trailing spaces remain
            // in the value the callback later binds and stores.
            this.activity.email = this.activity.emailEdit.getText().toString();
            DallanexPersonalBindEmailActivity.validateEmail(this.activity);
        }
    }
}
