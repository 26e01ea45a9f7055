/*
 * Broadcast receiver bound to a SearchActivity whose onReceive ignores every intent. Registering
 * it changes nothing in the activity apart from keeping a reference to it.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SearchActivity使用的广播接收器，收到广播时不做处理.
 */
final class SearchNetworkReceiver extends BroadcastReceiver {

    /**
     * SearchActivity的引用
     */
    final SearchActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            SearchActivity的引用
     */
    SearchNetworkReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

}
