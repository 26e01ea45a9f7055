/*
 * Click handler for the birthday screen. A tap on the back layout saves the chosen birthday
 * through saveBirthday rather than just closing; other views are ignored.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

final class ChooseBirthdayClickListener implements View.OnClickListener {
    final DallanexChooseBirthdayActivity activity;

    ChooseBirthdayClickListener(DallanexChooseBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backLayout) {
            this.activity.saveBirthday();
        }
    }
}
