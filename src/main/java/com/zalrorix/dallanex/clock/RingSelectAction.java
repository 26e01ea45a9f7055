package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Handles a row of the system ringtone list. The view tag is that row's index into
 * systemRingPaths.
 */
final class RingSelectAction extends BaseSelectMusicAction {
    RingSelectAction(SelectMusicActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(View view, ContentBuilder builder) {
        builder.appendContent("铃声", (String) view.getTag());
        return builder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        // -1 clears the default/silent choice, the mirror of what RingDefaultAction does to
        // selectedPosition.
        activity.defaultSelected = -1;
        activity.currentUri = "tag";
        String tag = (String) view.getTag();
        activity.selectedPosition = Integer.parseInt(tag);
        // The tag must be a valid index, or get() throws before the list is redrawn.
        String ringPath = activity.systemRingPaths
                .get(activity.selectedPosition);
        if (activity.listContainer != null) {
            activity.listContainer.removeAllViews();
        }
        activity.populateRingtones();
        // An empty path redraws the list but leaves selectedUri and playback as they were.
        if (!ringPath.equals("")) {
            activity.selectedUri = ringPath;
            activity.playRingtone(ringPath);
        }
    }
}
