/*
 * Gives fixed data-collection labels for clicks on the repay clock page. The page, module and
 * element names are constants from DataCollectActionData whatever view was clicked. onViewClicked
 * does nothing and getContent returns null, so the listener adds no click behaviour or content of
 * its own.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 还款闹钟的数据收集的相关类。
 */
class RepayClockDataCollect extends DataCollectViewClickListener {

    /**
     * RepayClockActivity的引用
     */
    final RepayClockActivity activity;

    /**
     * 构造函数
     * 
     * @param repayClockActivity
     *            RepayClockActivity的引用
     */
    RepayClockDataCollect(RepayClockActivity repayClockActivity) {
        activity = repayClockActivity;
    }

    /**
     * 点击时不做额外处理
     */
    @Override
    public void onViewClicked(View view) {
    }

    /**
     * 返回还款闹钟页面的名称
     */
    @Override
    public final String getPageName() {
        // getPageName is final while the other getters are not, so a subclass may change the
        // module, element or content, but not the page.
        return DataCollectActionData.PAGE_REPAY_CLOCK;
    }

    /**
     * 返回闹钟模块的名称
     */
    @Override
    public String getModuleName() {
        return DataCollectActionData.MODULE_ALARM;
    }

    /**
     * 返回菜单项的元素名称
     */
    @Override
    public String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    /**
     * 不提供收集内容
     */
    @Override
    public String getContent(View view, ContentBuilder builder) {
        return null;
    }

}
