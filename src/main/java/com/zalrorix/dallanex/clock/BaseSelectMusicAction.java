package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * select music common action
 */
class BaseSelectMusicAction extends DataCollectViewClickListener {
    /**
     * Default tracking identity for select-music controls. Module and page are final, the element
     * is menu item unless overridden, content is null, and a click does nothing.
     */
    final SelectMusicActivity activity;

    BaseSelectMusicAction(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_SELECT_MUSIC;
    }

    @Override
    public String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public String getContent(View view, ContentBuilder builder) {
        return null;
    }

    @Override
    public void onViewClicked(View view) {
        //do nothing
    }
}
