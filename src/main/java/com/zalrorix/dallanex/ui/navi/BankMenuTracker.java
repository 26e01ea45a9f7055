/*
 * Handles taps on a whole navigation row, whose tag is its index into TelNaviView.currentBanks.
 * getContent uses that index for the logged fields, and onViewClicked uses it to build and push
 * the child page of that entry. A tap is ignored while the scrolling flag is set;
 * NaviGestureListener raises that flag on a horizontal fling and NaviTouchListener clears it on
 * the next touch down.
 */
package com.zalrorix.dallanex.ui.navi;

import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

/**
 * description:银行名称View核心点击事件监听器
 * 
 */
final class BankMenuTracker extends DataCollectViewClickListener {

    final TelNaviView navi;

    BankMenuTracker(TelNaviView presenter) {
        this.navi = presenter;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_TEL_BANK;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_NAVI;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(View v, ContentBuilder content) {
        // The index only points at the right entry while currentBanks still holds the array this
        // row was built from; popPage restores it when a page is left.
        int index = (Integer) v.getTag();
        content.appendContent("bank", navi.currentBanks[index].getCardHolder());
        content.appendContent("id", navi.currentBanks[index].getCardNo());
        content.appendContent("name", navi.currentBanks[index].getProvince());
        return content.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        // Drops the tap that ends a swipe, so swiping back does not also open the row under the
        // finger.
        if (navi.scrolling) {
            return;
        }
        
        if (!navi.menuOpen) {
            navi.menuOpen = true;
        } else {
            navi.menuOpen = false;
        }
        try {
            int index = (Integer) v.getTag();
            // For an entry with no children, buildPageView opens the option dialog and returns
            // null, which pushPage ignores; pushPage also resets menuOpen to false.
            navi.pushPage(navi.buildPageView(navi.pageType, navi.currentBanks[index]));
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, navi.logTag, e.toString());
            e.printStackTrace();
        }
    
    }
    
}
