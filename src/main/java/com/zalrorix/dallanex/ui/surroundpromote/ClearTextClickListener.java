/*
 * Empties the activity's comment field when the attached view is clicked; setText(null) leaves an
 * empty text.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final SurroudProDebugActivity activity;

    ClearTextClickListener(SurroudProDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.commentEdit.setText(null);
    }
}
