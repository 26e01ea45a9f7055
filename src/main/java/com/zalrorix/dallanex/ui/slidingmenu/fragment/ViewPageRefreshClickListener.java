/*
 * Click listener that opens the sliding menu, hides the bbs dot and refreshes the right fragment's
 * pages.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.net.NetworkChecker;

final class ViewPageRefreshClickListener implements View.OnClickListener{
    final ViewPageFragment fragment;
    ViewPageRefreshClickListener(ViewPageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View v) {
        ((SlidingActivity) fragment.getActivity()).openMenu();
        fragment.bbsDot.setVisibility(View.INVISIBLE);
        // Both branches refresh; only the flag differs, true when the checker reports a network
        // and false otherwise.
        if (new NetworkChecker().isNetworkAvailable(fragment.getActivity(), false)) {
            fragment.rightFragment.refreshPages(true);
        } else {
            fragment.rightFragment.refreshPages(false);
        }
    }
}
