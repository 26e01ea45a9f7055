package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Handles the default and silent rows. The view tag is "0" for default and "1" for silent,
 * matching the content text.
 */
final class RingDefaultAction extends BaseSelectMusicAction {
    RingDefaultAction(SelectMusicActivity activity) {
        super(activity);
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
        activity.selectedPosition = -1;
        activity.currentUri = "tag";
        String tag = (String) view.getTag();
        // The tag must be a numeric string, or parseInt throws.
        activity.defaultSelected = Integer.parseInt(tag);
        if (activity.listContainer != null) {
            activity.listContainer.removeAllViews();
        }
        activity.populateRingtones();
        // Silent stores "" and stops playback. Default stores null and previews the system
        // ringtone, so null and "" mean different choices.
        if (activity.defaultSelected == 1) {
            activity.selectedUri = "";
            activity.stopPlayback();
        } else {

            activity.selectedUri = null;
            activity.playRingtone("content://settings/system/ringtone");
        }
    }
}
