/*
 * Click handler for the nickname screen. Back hides the keyboard and closes the screen, the clear
 * view empties the field, and save sends the trimmed name.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class EditUserNameClickListener implements View.OnClickListener {
    final DallanexEditUserNameActivity activity;

    EditUserNameClickListener(DallanexEditUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backLayout) {
            KeyboardUtil.hide(this.activity);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else if (view == this.activity.clearView) {
            this.activity.nameEdit.setText("");
        } else if (view == this.activity.saveButton) {
            // The trimmed text goes into pendingName first because the result callback reads it on
            // success; for example, "  Tom " is sent and saved as "Tom".
            this.activity.pendingName = this.activity.nameEdit.getText().toString().trim();
            DallanexEditUserNameActivity.updateNickname(this.activity, this.activity.pendingName);
        }
    }
}
