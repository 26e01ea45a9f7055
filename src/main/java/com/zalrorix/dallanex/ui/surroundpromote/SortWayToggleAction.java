/*
 * Sort choice on the sort selection page. The view's String tag picks the mode: 0 means distance
 * and anything else means discount. A click shows the matching icon, returns the type as "0" or
 * "1" with result code 600, and closes the page. The logged content names the chosen sort.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 排序方式选择按钮
 */
final class SortWayToggleAction extends SelectSortTracker {

    SortWayToggleAction(final SelectSortActivity activity) {
        super(activity);
    }

    @Override
    public String getContent(final View view, final ContentBuilder builder) {
        // The tag must be a String; a null tag throws here and in onViewClicked.
        if (((String) view.getTag()).equals("0")) {
            builder.appendContent("content", "按距离排序");
        } else {
            builder.appendContent("content", "按折扣排序");
        }
        return null;
    }

    @Override
    public void onViewClicked(final View v) {
        if (((String) v.getTag()).equals("0")) {// 根据距离排序
            this.activity.ascIcon.setVisibility(View.VISIBLE);
            this.activity.descIcon.setVisibility(View.INVISIBLE);
            Intent result = new Intent();
            result.putExtra("type", "0");
            // Both branches return code 600, so only the type extra tells the caller which sort
            // was chosen.
            this.activity.setResult(600, result);
            this.activity.finish();

        } else {// 根据折扣排序
            this.activity.ascIcon.setVisibility(View.INVISIBLE);
            this.activity.descIcon.setVisibility(View.VISIBLE);
            Intent result = new Intent();
            result.putExtra("type", "1");
            this.activity.setResult(600, result);
            this.activity.finish();
        }

    }

    @Override
    public String getElementName(final View view) {
        return ((String) view.getTag()).equals("0") ? DataCollectActionData.NAME_SORT_WAY : DataCollectActionData.NAME_SORT_WAY;
    }

}
