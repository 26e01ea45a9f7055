package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/** Opens or closes the sort popup under the sort button. */
final class SortPopupClickListener implements View.OnClickListener {
    final SurroundProSearchActivity activity;

    SortPopupClickListener(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortPopup.isShowing()) {
            activity.sortPopup.dismiss();
        } else {
            activity.sortPopup.showAsDropDown(activity.sortButton, 0, 0);
        }
    }
}
