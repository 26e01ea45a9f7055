package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Toggles edit mode. The first click enters it; a later click collects the checked rows and asks
 * to delete them.
 */
final class EditDeleteMenuAction extends MenuItemAction {

    EditDeleteMenuAction(ViewPushMsgListActivity activity) {
        super(activity);
    }

    @Override
    public final String getContent(View v, ContentBuilder builder) {
        // The label depends on the editMode value at the time this is called.
        if (this.activity.editMode) {
            return "显示编辑删除状态";
        }
        return "隐藏编辑删除状态";
    }

    @Override
    public final void onViewClicked(View v) {
        int i;
        if (this.activity.editMode) {
            int count = this.activity.messages.size();
            this.activity.pushIds.clear();
            this.activity.pushTitles.clear();
            this.activity.pushTimes.clear();
            this.activity.pushContents.clear();
            for (i = 0; i < count; i++) {
                // A row counts as checked when [3] is "1". Its id [2], [0], [1] and a non-null [6]
                // are collected for the delete task.
                if ("1".equals(this.activity.messages.get(i)[3])) {
                    this.activity.pushIds.add(this.activity.messages.get(i)[2]);
                    this.activity.pushTitles.add(this.activity.messages.get(i)[0]);
                    this.activity.pushTimes.add(this.activity.messages.get(i)[1]);
                    if (this.activity.messages.get(i)[6] != null) {
                        this.activity.pushContents.add(this.activity.messages.get(i)[6]);
                    }
                }
            }
            // The delete dialog opens only when at least one row is checked; otherwise a toast is
            // shown.
            if (this.activity.pushIds.size() > 0) {
                this.activity.showDeleteDialog();
                return;
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.delete_empty), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchEditText.getWindowToken(), 0);
        this.activity.deleteImage.setBackgroundResource(R.drawable.tx_delete);
        this.activity.editMode = true;
        int len = this.activity.messages.size();
        // Entering edit mode resets every row to unchecked, so older selections do not carry over.
        for (i = 0; i < len; i++) {
            this.activity.messages.get(i)[3] = "0";
        }
        this.activity.selectAllLayout.setVisibility(View.VISIBLE);
        this.activity.listContainer.setVisibility(View.GONE);
        this.activity.emptyText.setVisibility(View.GONE);
        this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_TITLE_DELETE;
    }
}
