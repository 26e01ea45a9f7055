/*
 * Reloads the card list in the background behind a non-cancelable progress dialog shown on
 * appContext. Once loading ends, the scroll position is reset and the list view rebuilt before the
 * dialog is dismissed.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.os.AsyncTask;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CancelableDialog;

final class RefreshTask extends AsyncTask {

    final HomeCardFragment fragment;
    private CancelableDialog progressDialog = null;

    RefreshTask(HomeCardFragment fragment) {
        super();   
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is created in onPreExecute, which runs on the UI thread before
        // doInBackground, so it stays up for the whole load.
        progressDialog = new CancelableDialog(HomeCardFragment.appContext, fragment.getString(R.string.load_and_save));
        progressDialog.setCancelable(Boolean.valueOf(false));
        progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        HomeCardFragment.loadCardList(fragment);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        HomeCardFragment.resetScrollPosition(fragment);
        HomeCardFragment.refreshCardListView(fragment);
        if (progressDialog != null) {
            progressDialog.dismissDialog();
            progressDialog = null;
        }
    }
}
