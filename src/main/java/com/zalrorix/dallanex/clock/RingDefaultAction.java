package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Handles the default and silent rows. The view tag is "0" for default and "1" for silent,
 * matching the content text.
 */
final class RingDefaultAction extends BaseSelectMusicAction {
    final SelectMusicActivity musicActivity;

    RingDefaultAction(SelectMusicActivity activity) {
        super(activity);
        this.musicActivity = activity;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(View view, ContentBuilder builder) {
        builder.appendContent("ring", (String) view.getTag());
        builder.appendContent("ringType", "选择默认=0，选择静音=1");
        return builder.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        // -1 clears the ringtone-list selection, so only default or silent shows as picked. The
        // list is rebuilt to redraw that state.
        musicActivity.selectedPosition = -1;
        musicActivity.currentUri = "tag";
        String tag = (String) view.getTag();
        // The tag must be a numeric string, or parseInt throws.
        musicActivity.defaultSelected = Integer.parseInt(tag);
        if (musicActivity.listContainer != null) {
            musicActivity.listContainer.removeAllViews();
        }
        musicActivity.populateRingtones();
        // Silent stores "" and stops playback. Default stores null and previews the system
        // ringtone, so null and "" mean different choices.
        if (musicActivity.defaultSelected == 1) {
            musicActivity.selectedUri = "";
            musicActivity.stopPlayback();
        } else {

            musicActivity.selectedUri = null;
            musicActivity.playRingtone("content://settings/system/ringtone");
        }
    }
}
