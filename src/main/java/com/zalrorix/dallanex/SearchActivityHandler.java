/*
 * Dispatches messages for a SearchActivity: a message with what 1 calls
 * SearchActivity.handleSearchTimeout. Every other value only reaches the base
 * Handler.handleMessage, which does nothing by default.
 */
package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Message;

/**
 * 地点搜索Activity的相关类
 */
final class SearchActivityHandler extends Handler {

    /**
     * SearchActivity的引用
     */
    final SearchActivity activity;

    /**
     * 构造函数
     * 
     * @param searchActivity
     *            SearchActivity的引用
     */
    SearchActivityHandler(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * 该方法用于更新GUI
     * 
     * @param msg
     *            消息
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 1 has a case; any other message leaves the switch with no effect.
        switch (msg.what) {
        case 1:
            SearchActivity.handleSearchTimeout(activity);
            break;
        }
    }

}
