/*
 * Toggles one of six correction-type rows between selected and unselected on each tap. The clicked
 * view's Boolean tag holds its current state. The action calls activity.setRowSelected with the
 * opposite flag and that row's own row, text and icon views, then stores the new flag back in the
 * tag. Every tap is reported to data collection as a correct action.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CorrectToggleAction extends DebugPageTrack {
    CorrectToggleAction(SurroudProDebugActivity activity) {

        super(activity);
    }

    @Override
    public final String getContent(View v, ContentBuilder contentBuilder) {

        // Every row reports the same fixed content string, so the collected data does not say
        // which row was tapped.
        return contentBuilder.appendContent(
                "content",
                activity.getString(R.string.debug_correct_toggle_content)).toString();
    }

    @Override
    public final void onViewClicked(View v) {
        // The tag must be a Boolean set before the first click; a null tag throws here on
        // unboxing.
        boolean selected = (Boolean) v.getTag();
        int vid = v.getId();
        // 根据Tag标记位的布尔值在选中和未被选中两种状态之间进行切换
        if (!selected) {
            // The view id picks which row's views are restyled. An id outside the six cases
            // changes neither the row nor the tag.
            switch (vid) {
                case R.id.v2_debug_first:
                    activity.setRowSelected(true, activity.firstRow,
                            activity.firstText, activity.firstIcon);
                    // 标记位置为true，表示选中该条目
                    v.setTag(true);
                    // The break keeps each id from falling through and restyling the following
                    // rows.
                    break;
                case R.id.v2_debug_second:
                    activity.setRowSelected(true, activity.secondRow,
                            activity.secondText, activity.secondIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_third:
                    activity.setRowSelected(true, activity.thirdRow,
                            activity.thirdText, activity.thirdIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_fourth:
                    activity.setRowSelected(true, activity.fourthRow,
                            activity.fourthText, activity.fourthIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_fifth:
                    activity.setRowSelected(true, activity.fifthRow,
                            activity.fifthText, activity.fifthIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_sixth:
                    activity.setRowSelected(true, activity.sixthRow,
                            activity.sixthText, activity.sixthIcon);
                    v.setTag(true);
                    break;
            }
        } else {
            // This mirrors the branch above for the same six ids, passing and storing false, so a
            // second tap returns the row to its unselected look.
            switch (vid) {
                case R.id.v2_debug_first:
                    activity.setRowSelected(false, activity.firstRow,
                            activity.firstText, activity.firstIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_second:
                    activity.setRowSelected(false, activity.secondRow,
                            activity.secondText, activity.secondIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_third:
                    activity.setRowSelected(false, activity.thirdRow,
                            activity.thirdText, activity.thirdIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_fourth:
                    activity.setRowSelected(false, activity.fourthRow,
                            activity.fourthText, activity.fourthIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_fifth:
                    activity.setRowSelected(false, activity.fifthRow,
                            activity.fifthText, activity.fifthIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_sixth:
                    activity.setRowSelected(false, activity.sixthRow,
                            activity.sixthText, activity.sixthIcon);
                    v.setTag(false);
                    break;
            }
        }
    }

    @Override
    public final String getElementName(View v) {
        // All six rows share one element name, whether the tap selects or deselects.
        return DataCollectActionData.NAME_CORRECT;
    }
}
