/*
 * Cancel button of the sort selection page. It closes the activity without setting a result, and
 * logs the click under the back element name with no content.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

// 取消
final class SortBackAction extends SelectSortTracker {

    SortBackAction(final SelectSortActivity activity) {
        super(activity);
    }

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        return null;
    }

    @Override
    public void onViewClicked(final View v) {
        this.activity.finish();
    }

    @Override
    public String getElementName(final View view) {
        return DataCollectActionData.NAME_BACK;
    }
}
