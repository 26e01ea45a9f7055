/*
 * Handles taps on the call icon of a navigation row. buildPageView tags that icon with the row's
 * CardDetail. This listener reports the tap to data collection and then opens TelNaviView's option
 * dialog for that entry. The module, page and element names are fixed, so every such tap is logged
 * the same way except for the content fields.
 */
package com.zalrorix.dallanex.ui.navi;

import android.util.Log;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

/**
 * description:银行分行View核心点击事件监听器
 * 
 */
final class BankItemTracker extends DataCollectViewClickListener {

    final TelNaviView navi;

    BankItemTracker(TelNaviView presenter) {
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
        return DataCollectActionData.NAME_CALL;
    }

    @Override
    public final String getContent(View v, ContentBuilder content) {
        // The tag must be a CardDetail, as buildPageView sets it; its holder, number and province
        // are logged under the keys bank, id and name.
        final CardDetail cardDetail = (CardDetail) v.getTag();
        content.appendContent("bank", cardDetail.getCardHolder());
        content.appendContent("id", cardDetail.getCardNo());
        content.appendContent("name", cardDetail.getProvince());
        return content.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        // Exceptions from opening the dialog are logged under the view's log tag and swallowed, so
        // a bad tag cannot crash the click handler.
        try {
            navi.showOptionDialog((CardDetail) v.getTag());
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, navi.logTag, e.toString());
            e.printStackTrace();
        }
    
    }
    
}
