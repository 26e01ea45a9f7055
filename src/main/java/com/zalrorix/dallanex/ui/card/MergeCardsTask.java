/*
 * Merges the chosen card in the background while a non-cancelable merging dialog is shown, then
 * dismisses the dialog and opens the detail page. The detail page opens after every run, since
 * doInBackground returns null and onPostExecute checks no result.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.AsyncTask;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.dialog.CancelableDialog;

final class MergeCardsTask extends AsyncTask {
    final DallanexCardMergeActivity activity;
    final CardBean item;
    private CancelableDialog dialog = null;
    
    MergeCardsTask(DallanexCardMergeActivity activity, CardBean item) {
    		this.activity = activity;
        this.item = item;
    }
    
    protected final Object doInBackground(Object[] params) {
        // Runs on a worker thread, so doMergeCard must not touch views.
        DallanexCardMergeActivity.doMergeCard(this.activity, this.item);
        return null;
    }
    
    protected final void onPostExecute(Object result) {
        if (this.dialog != null) {
            this.dialog.dismissDialog();
            this.dialog = null;
        }
        DallanexCardMergeActivity.openDetailActivity(this.activity);
    }
    
    protected final void onPreExecute() {
        this.dialog = new CancelableDialog(this.activity, activity.getString(R.string.dallanex_loading_merging));
        this.dialog.setCancelable(Boolean.valueOf(false));
        this.dialog.show();
    }
}
