package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Handles a row of the system ringtone list. The view tag is that row's index into
 * systemRingPaths.
 */
final class RingSelectAction extends BaseSelectMusicAction {
    final SelectMusicActivity musicActivity;

    RingSelectAction(SelectMusicActivity activity) {
        super(activity);
        this.musicActivity = activity;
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
        musicActivity.defaultSelected = -1;
        musicActivity.currentUri = "tag";
        String tag = (String) view.getTag();
        musicActivity.selectedPosition = Integer.parseInt(tag);
        // The tag must be a valid index, or get() throws before the list is redrawn.
        String ringPath = musicActivity.systemRingPaths
                .get(musicActivity.selectedPosition);
        if (musicActivity.listContainer != null) {
            musicActivity.listContainer.removeAllViews();
        }
        musicActivity.populateRingtones();
        // An empty path redraws the list but leaves selectedUri and playback as they were.
        if (!ringPath.equals("")) {
            musicActivity.selectedUri = ringPath;
            musicActivity.playRingtone(ringPath);
        }
    }
}
