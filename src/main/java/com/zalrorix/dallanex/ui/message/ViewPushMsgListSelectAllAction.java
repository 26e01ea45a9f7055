/*
 * Select-all toggle for the push-message list that keeps the label text, the check icon, column 3
 * of each listed row, the selected count and the button state in step. The logged content and
 * element name are chosen from the same label the click reads.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ViewPushMsgListSelectAllAction extends MenuItemAction {

    ViewPushMsgListSelectAllAction(ViewPushMsgListActivity activity) {
    	super(activity);
    }

    @Override
    public final String getContent(View view, ContentBuilder contentBuilder) {
        // The first string is returned while the label reads addallbanktext, and the second for
        // any other label.
        return this.activity.selectAllText.getText().toString().equals(this.activity.getString(R.string.addallbanktext)) ? "取消选择所有推送信息" : "全选所有推送信息";
    }

    @Override
    public final void onViewClicked(View view) {
        // The label text is the state. Reading R.string.addallbanktext ticks every row, reading
        // R.string.removeallbanktext unticks them, and any other text does nothing.
        if(this.activity.selectAllText.getText().toString().equals(this.activity.getString(R.string.addallbanktext))) {
            this.activity.selectAllIcon.setImageResource(R.drawable.msg_check_on);
            for(int i = 0; i < this.activity.adapter.getCount(); i++) {
                // Marks each row checked by setting column 3 to "1". The loop is bounded by the
                // adapter count, so messages must hold at least that many rows.
                this.activity.messages.get(i)[3] = "1";
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.selectAllText.setText(R.string.removeallbanktext);
            // After ticking all rows, the selected count equals the adapter count; for example, 5
            // rows give 5.
            this.activity.selectedCount = this.activity.adapter.getCount();
            ViewPushMsgListActivity.refreshButtonState(this.activity, this.activity.selectedCount);
            
            ViewPushMsgListActivity.refreshMessages(this.activity);
        } else if(this.activity.selectAllText.getText().toString().equals(this.activity.getString(R.string.removeallbanktext))) {
            this.activity.selectAllIcon.setImageResource(R.drawable.msg_check_off);
            for(int j = 0; j < this.activity.adapter.getCount(); j++) {
                this.activity.messages.get(j)[3] = "0";
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.selectAllText.setText(R.string.addallbanktext);
            // Unticking resets the count to zero before the button state is refreshed with it.
            this.activity.selectedCount = 0;
            ViewPushMsgListActivity.refreshButtonState(this.activity, this.activity.selectedCount);
            ViewPushMsgListActivity.refreshMessages(this.activity);
        }
    }

    @Override
    public final String getElementName(View view) {
        // Uses the same label test as the click: addallbanktext gives NAME_SELECT_NONE, and
        // anything else gives NAME_SELECT_ALL.
        return this.activity.selectAllText.getText().toString().equals(this.activity.getString(R.string.addallbanktext)) ? DataCollectActionData.NAME_SELECT_NONE : DataCollectActionData.NAME_SELECT_ALL;
    }
}
