package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.widget.ImageView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Row checkbox in edit mode. Flips [3] between "0" and "1" and keeps selectedCount and the
 * select-all control consistent.
 */
final class ItemSelectToggleAction extends MenuItemAction {
    final PushMessageListAdapter adapter;
    final ImageView checkBox;
    final int position;

    ItemSelectToggleAction(PushMessageListAdapter pushMessageListAdapter, int position, ImageView checkBox) {
        super(pushMessageListAdapter.activity);
        this.adapter = pushMessageListAdapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_MENU_ITEM;
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        // Reports by the flag at the time of the call; "cancleSelect" and "psms" are sent exactly
        // as written. Returns null outside edit mode or for any other flag.
        if (this.adapter.activity.editMode) {
            if ("0".equals(this.adapter.activity.messages.get(this.position)[3])) {
                builder.appendContent("action", "cancleSelect");
                builder.appendContent("title", this.adapter.activity.messages.get(this.position)[5]);
                builder.appendContent("type", "psms");
                return builder.toString();
            } else if ("1".equals(this.adapter.activity.messages.get(this.position)[3])) {
                builder.appendContent("action", "select");
                builder.appendContent("title", this.adapter.activity.messages.get(this.position)[5]);
                builder.appendContent("type", "psms");
                return builder.toString();
            }
        }
        return null;
    }

    @Override
    public final void onViewClicked(View v) {
        if (this.adapter.activity.editMode) {
            // Any toggle first drops an "unselect all" label; it is set again below if every row
            // ends up checked.
            if (this.adapter.activity.selectAllText.getText().toString().trim().equals(this.adapter.activity.getString(R.string.unselect_all))) {
                this.adapter.activity.selectAllText.setText(this.adapter.activity.getString(R.string.select_all));
                this.adapter.activity.selectAllIcon.setImageResource(R.drawable.checkbox_unselect);
            }
            if ("0".equals(this.adapter.activity.messages.get(this.position)[3])) {
                this.checkBox.setImageResource(R.drawable.checkbox_select);
                this.adapter.activity.messages.get(this.position)[3] = "1";
                // The count is clamped to [0, size]. With 3 rows and a count of 3, an increment
                // gives 4 and is clamped back to 3.
                this.adapter.activity.selectedCount = this.adapter.activity.selectedCount + 1;
                if (this.adapter.activity.selectedCount > this.adapter.activity.messages.size()) {
                    this.adapter.activity.selectedCount = this.adapter.activity.messages.size();
                }
            } else if ("1".equals(this.adapter.activity.messages.get(this.position)[3])) {
                this.checkBox.setImageResource(R.drawable.checkbox_unselect);
                this.adapter.activity.messages.get(this.position)[3] = "0";
                this.adapter.activity.selectedCount = this.adapter.activity.selectedCount - 1;
                if (this.adapter.activity.selectedCount < 0) {
                    this.adapter.activity.selectedCount = 0;
                }
            }
            // adapter.getCount() equals messages.size() whenever the list is non-null.
            if (this.adapter.activity.selectedCount == this.adapter.activity.adapter.getCount()) {
                this.adapter.activity.selectAllText.setText(this.adapter.activity.getString(R.string.unselect_all));
                this.adapter.activity.selectAllIcon.setImageResource(R.drawable.checkbox_select);
            }
            ViewPushMsgListActivity.refreshButtonState(this.adapter.activity, this.adapter.activity.selectedCount);
        }
    }
}
