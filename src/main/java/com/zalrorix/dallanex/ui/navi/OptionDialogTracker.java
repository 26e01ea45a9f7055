/*
 * Handles the two buttons of the dialog built by TelNaviView.showOptionDialog, which tags the call
 * button 0 and the error-report button 2. Tag 0 opens the call-confirmation dialog for the
 * selected entry, and tag 2 opens DebugActivity with that entry's fields. Both paths then cancel
 * the option dialog, which also runs CancelDialogListener.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class OptionDialogTracker extends DataCollectViewClickListener {

    final TelNaviView navi;

    OptionDialogTracker(TelNaviView presenter) {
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
        return DataCollectActionData.NAME_NAVI;
    }

    @Override
    public final String getContent(View v, ContentBuilder content) {
        // Tags other than 0 and 2 add nothing, so only the content already in the builder is
        // returned.
        switch ((Integer) v.getTag()) {
        case 0:
            content.appendContent("bank", navi.selectedBank.getCardHolder());
            content.appendContent("id", navi.selectedBank.getCardNo());
            content.appendContent("name", navi.selectedBank.getProvince());
            content.appendContent("diag", navi.activity.getString(R.string.ump_navi_call));
            break;
        case 2:
            content.appendContent("bank", navi.selectedBank.getCardHolder());
            content.appendContent("id", navi.selectedBank.getCardNo());
            content.appendContent("name", navi.selectedBank.getProvince());
            content.appendContent("diag", navi.activity.getString(R.string.ump_navi_opterr));
            break;
        }
        return content.toString();
    }

    @Override
    public final void onViewClicked(View view) {
        // The flag is cleared before the switch, so it is reset even for a tag that matches
        // neither case.
        navi.dialogShowing = false;
        int viewTag = (Integer) view.getTag();
        switch (viewTag) {
        // 拨打电话
        case 0:
            // The caller type "tel" makes the call dialog log under the telephone-bank module.
            TelNaviView.showCallDialog(navi.activity, navi.selectedBank, "tel");
            navi.dialog.cancel();
            break;
        // 报告错误
        case 2:
            Intent intent = new Intent(navi.activity, DebugActivity.class);
            intent.putExtra("type", "tel");
            intent.putExtra("id", navi.selectedBank.getCardNo());
            intent.putExtra("name", navi.selectedBank.getCardHolder());
            intent.putExtra("bankid", navi.selectedBank.getCardType());

            StringBuffer buff = new StringBuffer();
            // The stored names go into the content extra only when more than one exists, and they
            // are joined with no separator, so names A and B give "AB".
            if (TelNaviView.bankNames != null && TelNaviView.bankNames.size() > 1) {
                for (String item : TelNaviView.bankNames) {
                    buff.append(item);
                }
                intent.putExtra("content", buff.toString());
            }
            intent.putExtra("func", navi.selectedBank.getProvince());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            navi.activity.startActivity(intent);
            navi.activity.overridePendingTransition(R.anim.ump_push_left_in, R.anim.ump_push_left_out);
            navi.dialog.cancel();
            break;
        }
    
    }
    
}
