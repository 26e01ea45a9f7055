package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.ui.surroundpromote.IndexListener;

/**
 * Both callbacks are empty, so clicks and index selections routed here have no effect.
 */
class SearchViewListener implements View.OnClickListener,IndexListener {
    final SearchActivity activity;

    SearchViewListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onIndexChanged(int index) {
    }
}
