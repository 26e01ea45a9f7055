/*
 * Tracked tap on a range option. It logs the option's tag as "range" and stores the choice. It
 * then returns the choice to the caller.
 */
package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SelectRangeItemAction extends SelectRangeBaseAction {

    SelectRangeItemAction(SelectRangeActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_DISTANCE;
    }

    @Override
    public final String getContent(View v, ContentBuilder data) {
        data.appendContent("range", String.valueOf(v.getTag()));
        return data.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        int range = ((Integer) view.getTag()).intValue();
        // Writes the shared static range before updateRangeButtons, so the buttons reflect the new
        // choice. e.g. tapping 2000 stores 2000 and returns code 100 with key_range 2000.
        SelectRangeActivity.range = range;
        this.activity.updateRangeButtons();
        Intent intent = new Intent();
        intent.putExtra("key_range", range);
        this.activity.setResult(100, intent);
        this.activity.finish();
    }
}
