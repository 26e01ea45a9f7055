/*
 * Runnable wrapper that calls the fragment's refreshSummary, so that refresh can be posted or
 * scheduled as a task.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

final class LeftFragmentRefreshTask implements Runnable {
    final LeftFragment fragment;
    LeftFragmentRefreshTask(LeftFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void run() {
        fragment.refreshSummary();
    }
}
