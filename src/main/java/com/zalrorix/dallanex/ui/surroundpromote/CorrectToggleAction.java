package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Click handler for the six correction-type buttons. Each button's tag holds its Boolean selected
 * state; a click flips that state and restyles the matching row.
 */
final class CorrectToggleAction extends DebugPageTrack {
    final SurroudProDebugActivity debugActivity;

    CorrectToggleAction(SurroudProDebugActivity activity) {

        super(activity);
        debugActivity = activity;
    }

    @Override
    public final String getContent(View v, ContentBuilder contentBuilder) {

        // The tracked content is the same fixed string whichever row was clicked.
        return contentBuilder.appendContent(
                "content",
                debugActivity.getString(R.string.debug_correct_toggle_content)).toString();
    }

    @Override
    public final void onViewClicked(View v) {
        // The tag must be set to a Boolean before the first click, because a null tag throws a
        // NullPointerException on unboxing.
        boolean selected = (Boolean) v.getTag();
        int vid = v.getId();
        // 根据Tag标记位的布尔值在选中和未被选中两种状态之间进行切换
        if (!selected) {
            // A view id outside the six option buttons matches no case, so neither the row style
            // nor the tag changes.
            switch (vid) {
                case R.id.v2_debug_first:
                    debugActivity.setRowSelected(true, debugActivity.firstRow,
                            debugActivity.firstText, debugActivity.firstIcon);
                    // 标记位置为true，表示选中该条目
                    v.setTag(true);
                    break;
                case R.id.v2_debug_second:
                    debugActivity.setRowSelected(true, debugActivity.secondRow,
                            debugActivity.secondText, debugActivity.secondIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_third:
                    debugActivity.setRowSelected(true, debugActivity.thirdRow,
                            debugActivity.thirdText, debugActivity.thirdIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_fourth:
                    debugActivity.setRowSelected(true, debugActivity.fourthRow,
                            debugActivity.fourthText, debugActivity.fourthIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_fifth:
                    debugActivity.setRowSelected(true, debugActivity.fifthRow,
                            debugActivity.fifthText, debugActivity.fifthIcon);
                    v.setTag(true);
                    break;
                case R.id.v2_debug_sixth:
                    debugActivity.setRowSelected(true, debugActivity.sixthRow,
                            debugActivity.sixthText, debugActivity.sixthIcon);
                    v.setTag(true);
                    break;
            }
        } else {
            switch (vid) {
                case R.id.v2_debug_first:
                    debugActivity.setRowSelected(false, debugActivity.firstRow,
                            debugActivity.firstText, debugActivity.firstIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_second:
                    debugActivity.setRowSelected(false, debugActivity.secondRow,
                            debugActivity.secondText, debugActivity.secondIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_third:
                    debugActivity.setRowSelected(false, debugActivity.thirdRow,
                            debugActivity.thirdText, debugActivity.thirdIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_fourth:
                    debugActivity.setRowSelected(false, debugActivity.fourthRow,
                            debugActivity.fourthText, debugActivity.fourthIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_fifth:
                    debugActivity.setRowSelected(false, debugActivity.fifthRow,
                            debugActivity.fifthText, debugActivity.fifthIcon);
                    v.setTag(false);
                    break;
                case R.id.v2_debug_sixth:
                    debugActivity.setRowSelected(false, debugActivity.sixthRow,
                            debugActivity.sixthText, debugActivity.sixthIcon);
                    v.setTag(false);
                    break;
            }
        }
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_CORRECT;
    }
}
