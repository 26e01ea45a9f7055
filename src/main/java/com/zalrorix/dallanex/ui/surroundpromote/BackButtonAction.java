/*
 * Closes the correction page when its back control is tapped, with a slide animation, and reports
 * the tap to data collection as a back action that carries no content.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BackButtonAction extends DebugPageTrack {

    BackButtonAction(SurroudProDebugActivity activity) {
        super(activity);
    }

    @Override
    public final void onViewClicked(View v) {
        activity.finish();
        // Android only applies this override when it is called right after finish(), so the two
        // calls must stay in this order.
        activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_of_right);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }

    @Override
    public final String getContent(View v, ContentBuilder contentBuilder) {
        return null;
    }
    
}
