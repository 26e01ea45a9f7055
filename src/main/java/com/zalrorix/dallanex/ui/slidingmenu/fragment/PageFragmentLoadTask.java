/*
 * Loads the home card list off the main thread behind a non-cancelable loading dialog:
 * onPreExecute shows it, doInBackground calls loadCardList, and onPostExecute refreshes the list
 * view, starts the background card refresh, shows mainScroll and dismisses the dialog.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CancelableDialog;

final class PageFragmentLoadTask extends AsyncTask {
    private CancelableDialog dialog = null;
    final HomeCardFragment fragment;
    PageFragmentLoadTask(HomeCardFragment fragment){
        this.fragment=fragment;
    }
    @Override
    protected final Object doInBackground(Object... params) {
        HomeCardFragment.loadCardList(fragment);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        HomeCardFragment.refreshCardListView(fragment);
        fragment.refreshCardsInBackground();
        fragment.mainScroll.setVisibility(View.VISIBLE);
        // The null check and reset keep the dialog from being dismissed twice.
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

    @Override
    protected final void onPreExecute() {
        dialog = new CancelableDialog(HomeCardFragment.appContext,
                fragment.getString(R.string.app_loading));
        dialog.setCancelable(Boolean.valueOf(false));
        dialog.show();
    }
}
