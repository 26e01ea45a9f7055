/*
 * Supplies fixed data-collection labels for clicks on the alarm alert page: the alarm module, the
 * alert page and the end-reminder element, whatever view was clicked. It keeps the alert activity
 * it was built for. Its click hook does nothing, so a click contributes only these labels and a
 * null content to the base listener.
 */
package com.zalrorix.dallanex.clock;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

class AlarmAlertTracker extends DataCollectViewClickListener {

    final AlarmAlertActivity activity;

    AlarmAlertTracker(AlarmAlertActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * 返回模块名称
     * @see com.zalrorix.dallanex.DataCollectViewClickListener#getModuleName()
     */
    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }


    /**
     * 返回页面名称
     * @see com.zalrorix.dallanex.DataCollectViewClickListener#getPageName()
     */
    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_ALARM_ALERT;
    }


    /**
     * 返回View元素名称
     * @see com.zalrorix.dallanex.DataCollectViewClickListener#getElementName(android.view.View)
     */
    @Override
    public String getElementName(View v) {
        // The view argument is ignored, so every view this listener is attached to reports the
        // same element name.
        return DataCollectActionData.NAME_END_REMIND;
    }


    /**
     * 返回点击事件对应的内容
     * @see com.zalrorix.dallanex.DataCollectViewClickListener#getContent(android.view.View, com.zalrorix.dallanex.dataCollect.ContentBuilder)
     */
    @Override
    public final String getContent(View v, final ContentBuilder cB) {
        // No content string is produced for any view, and the builder is not touched.
        return null;
    }


    /**
     * view被点击事件
     * @see com.zalrorix.dallanex.DataCollectViewClickListener#onViewClicked(android.view.View)
     */
    @Override
    public void onViewClicked(View v) {
    }
}
