/*
 * Toggles select-all on the delete-by-bank screen by flipping the activity's allSelected flag and
 * bringing its label, check icon and row selection in line with it. It also supplies a fixed
 * content string and a state-dependent element name for action logging.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DeleteByBankSelectAllAction extends DeleteMessageBaseMenuItem {

    DeleteByBankSelectAllAction(DeleteMessageByBankActivity activity) {
        super(activity);
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        return "所有信息";
    }

    @Override
    public final void onViewClicked(View view) {
        if(!this.activity.allSelected) {
            this.activity.allSelected = true;
            this.activity.leftText.setText("全不选");
            this.activity.leftIcon.setImageResource(R.drawable.msg_check_on);
            this.activity.selectAll(true);
        } else {
            this.activity.allSelected = false;
            // Only the deselect path resets the selected count, and it does so before
            // selectAll(false) runs.
            this.activity.resetSelectedCount();
            this.activity.leftText.setText("全选");
            this.activity.leftIcon.setImageResource(R.drawable.msg_check_off);
            this.activity.selectAll(false);
        }
    }

    @Override
    public final String getElementName(View view) {
        // Reads the flag as it stands when called: false gives NAME_SELECT_NONE and true gives
        // NAME_SELECT_ALL.
        return !this.activity.allSelected ? DataCollectActionData.NAME_SELECT_NONE : DataCollectActionData.NAME_SELECT_ALL;
    }
}
