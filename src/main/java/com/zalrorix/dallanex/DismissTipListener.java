/*
 * Closes the first-run tip dialog and stores false under "first_in_bankstore", so the preference
 * records that the tip was dismissed.
 */
package com.zalrorix.dallanex;

import android.view.View;

final class DismissTipListener implements View.OnClickListener {

    DismissTipListener(SearchActivity activity) {
        this.activity = activity;    }

    @Override
    public final void onClick(View view) {
        PreferencesManager.putBoolean("first_in_bankstore", false);
        activity.firstRunDialog.dismiss();
        return;
    }

    final SearchActivity activity;
}
