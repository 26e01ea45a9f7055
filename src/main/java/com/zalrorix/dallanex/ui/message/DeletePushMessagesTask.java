package com.zalrorix.dallanex.ui.message;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.zalrorix.dallanex.R;

final class DeletePushMessagesTask extends AsyncTask {
    final ViewPushMsgListActivity activity;

    DeletePushMessagesTask(ViewPushMsgListActivity activity, byte b) {
        this(activity);
    }

    private DeletePushMessagesTask(ViewPushMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("正在删除...");
        // Not cancelable, so the dialog stays up while the delete runs off the main thread.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // Deletes the ids collected in edit mode, then clears cached images for the collected
        // contents.
        this.activity.pushDb.deleteByIds(this.activity.pushIds);
        if (this.activity.pushContents.size() > 0) {
            PushImageLoader.clearCachedImages(this.activity.pushContents);
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // The list is reloaded from the database instead of removing rows in memory.
        this.activity.messages = this.activity.pushDb.fetchBankMessages(this.activity.bankId);
        // When nothing is left, leave edit mode, reset the select-all control and show the empty
        // text.
        if (this.activity.messages.size() <= 0) {
            this.activity.deleteImage.setBackgroundResource(R.drawable.icon_edit);
            this.activity.editMode = false;
            this.activity.selectAllIcon.setImageResource(R.drawable.checkbox_unselect);
            this.activity.selectAllText.setText(R.string.select_all);
            this.activity.selectAllLayout.setVisibility(View.GONE);
            this.activity.listContainer.setVisibility(View.VISIBLE);
            this.activity.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.adapter.notifyDataSetChanged();
        // The reloaded rows carry no selection, so the count restarts at zero.
        this.activity.selectedCount = 0;
        ViewPushMsgListActivity.refreshButtonState(this.activity, this.activity.selectedCount);
        ViewPushMsgListActivity.refreshMessages(this.activity);
    }
}
