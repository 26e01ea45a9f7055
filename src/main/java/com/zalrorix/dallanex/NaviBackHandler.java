/*
 * Back button handler for the navigation page. In the "navitel" view it pops one page of the
 * telephone navigation and stays in the activity. Otherwise it finishes the activity with a slide
 * animation. Before going back it removes the last entry of one static list: TelNaviView.bankNames
 * for "navitel", BankNaviPanel.recentBanks for naviType "sms", and NaviPanel.selectedItems in any
 * other case.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.navi.BankNaviPanel;
import com.zalrorix.dallanex.ui.navi.NaviPanel;
import com.zalrorix.dallanex.ui.navi.TelNaviView;

final class NaviBackHandler extends DataCollectViewClickListener {
    
    final NaviActivity naviActivity;
    
    NaviBackHandler(NaviActivity naviactivity) {
        naviActivity = naviactivity;
    }

    @Override
    public final String getModuleName() {
        // The module name is asked of the activity at click time, so the same handler can report
        // different modules as the activity's state changes.
        return naviActivity.resolveModule();
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_NAVI;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentbuilder) {
        return null;
    }

    @Override
    public final void onViewClicked(View view) {
        if ("navitel".equals(naviActivity.currentNavi)) {
            // The null and size checks turn a back press on an empty list into a no-op for that
            // list, instead of an IndexOutOfBoundsException from remove(-1).
            if (TelNaviView.bankNames != null && TelNaviView.bankNames.size() != 0) {
                TelNaviView.bankNames.remove(TelNaviView.bankNames.size() - 1);
            } 
            naviActivity.telNavi.popPage();
        } else {
            if ("sms".equals(naviActivity.naviType)) {
                if (BankNaviPanel.recentBanks != null && BankNaviPanel.recentBanks.size() != 0) {
                    BankNaviPanel.recentBanks.remove(BankNaviPanel.recentBanks.size() - 1);
                }
            } else if (NaviPanel.selectedItems != null && NaviPanel.selectedItems.size() != 0) {
                NaviPanel.selectedItems.remove(NaviPanel.selectedItems.size() - 1);
            }
            naviActivity.finish();
            naviActivity.overridePendingTransition(R.anim.list1, R.anim.list2);
        }
        
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_BACK;
    }
}
