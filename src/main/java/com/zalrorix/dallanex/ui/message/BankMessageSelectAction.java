package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;

/**
 * Toggles one row in DeleteMessageByBankActivity. State is kept both in the MessageRecord and in
 * the checkbox's selected flag.
 */
final class BankMessageSelectAction extends DeleteMessageBaseMenuItem {
    BankMessageSelectAction(DeleteMessageByBankActivity activity) {
        super(activity);
    }

    @Override
    public final String getElementName(View view) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        // The view tag must be a MessageRecord. readFlag 0 is reported as "sms" with the title as
        // bank name; any other value as "psms" with link2.
        MessageRecord record = (MessageRecord) view.getTag();
        if (record.getReadFlag() == 0) {
            contentBuilder.appendContent("type", "sms");
            contentBuilder.appendContent("bankname", record.getTitle());
            return contentBuilder.toString();
        }
        contentBuilder.appendContent("type", "psms");
        contentBuilder.appendContent("title", record.getLink2());
        return contentBuilder.toString();
    }

    @Override
    public final void onViewClicked(View v) {
        MessageRecord record = (MessageRecord) v.getTag();
        ImageView deleteBtn = (ImageView) v.findViewById(R.id.unread_ball);
        // The checkbox's selected flag, not the record, decides which way to toggle.
        if (deleteBtn.isSelected()) {
            deleteBtn.setImageResource(R.drawable.checkbox_unselect);
            record.setSelected(false);
            deleteBtn.setSelected(false);
            // Unchecking any row clears the select-all state.
            this.activity.leftText.setText("全选");
            this.activity.leftIcon.setImageResource(R.drawable.checkbox_unselect);
            this.activity.allSelected = false;
            this.activity.updateSelection(--this.activity.selectedCount);
        } else {
            deleteBtn.setImageResource(R.drawable.checkbox_select);
            record.setSelected(true);
            deleteBtn.setSelected(true);
            this.activity.updateSelection(++this.activity.selectedCount);
        }
        // The non-zero check keeps an empty list (0 == 0) from being shown as all selected.
        if (this.activity.selectedCount != 0 && this.activity.selectedCount == this.activity.messageRecords.size()) {
            this.activity.leftText.setText("全不选");
            this.activity.allSelected = true;
            this.activity.leftIcon.setImageResource(R.drawable.checkbox_select);
            this.activity.updateSelection(this.activity.messageRecords.size());
        }
    }
}
