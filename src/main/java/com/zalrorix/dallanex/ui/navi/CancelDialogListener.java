/*
 * Runs when the option dialog is cancelled, for example by an outside touch or by
 * OptionDialogTracker calling cancel. It records a cancel click for the navigation page with a
 * fixed content string and clears TelNaviView.dialogShowing, which must be cleared before
 * showOptionDialog will open another dialog.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

    final TelNaviView navi;

    CancelDialogListener(TelNaviView presenter) {
        this.navi = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        
        DataCollectActionData data = new DataCollectActionData();
        data.setModule(DataCollectActionData.MODULE_TEL_BANK);
        data.setAction(DataCollectActionData.ACTION_CLICK);
        data.setName(DataCollectActionData.NAME_CANCEL);
        data.setPage(DataCollectActionData.PAGE_NAVI);
        
        StringBuilder content = new StringBuilder("");
        content.append("`$diag 选择拨打电话或添加常用银行或纠错操作");
        data.setContent(content.toString());
        ActionCollector.getInstance().addData(data);
        navi.dialogShowing = false;
    
    }
    
}
