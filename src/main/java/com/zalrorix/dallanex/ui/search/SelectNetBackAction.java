/*
 * Tracked back button that closes the SelectNetActivity without setting a result.
 */
package com.zalrorix.dallanex.ui.search;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectNetBackAction extends SelectNetBaseAction {

    SelectNetBackAction(SelectNetActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final void onViewClicked(View v) {
        this.activity.finish();
    }
}
