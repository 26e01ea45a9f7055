/*
 * When the dialog it is set on is cancelled, clears the static isMapSearching flag and then has
 * SearchActivity mark the search as cancelled. Because the flag is static, the reset applies to
 * every SearchActivity instance.
 */
package com.zalrorix.dallanex;

import android.content.DialogInterface;

/**
 * 地点搜素的相关类
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {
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
    SearchCancelListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * Dialog被取消时结束地图搜索状态
     * 
     * @param dialog
     *            要监听的Dialog对象
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        SearchActivity.isMapSearching = false;
        SearchActivity.markSearchCancelled(activity);
    }

}
