/*
 * Toggles the search screen between list mode and map mode when the mode icon is tapped. Nothing
 * happens unless uiManager.checkAvailable passes. Once it passes, bankSearchPanel popups are
 * closed even if mapReady is false, but the mode changes only when mapReady is true. Map mode
 * redraws bankItems on the map with the current filterType, and list mode rebuilds the list
 * through displayBankList. Both swap the icon image and the visibility of the map, the lists and
 * the side images.
 */
package com.zalrorix.dallanex;

import android.view.View;

import org.zalrorix.framework.util.StringUtil;

/**
 * 列表形式或者地图模式的转换图标监听器类
 */
final class ViewModeToggleListener implements View.OnClickListener {

    /**
     * SearchActivity的引用
     */
    final SearchActivity activity;

    /**
     * 构造方法
     *
     * @param searchActivity
     *            SearchActivity的引用
     */
    ViewModeToggleListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * 在列表模式与地图模式之间切换
     *
     * @param v
     *            view的实例
     */
    @Override
    public final void onClick(View v) {
        if (activity.uiManager.checkAvailable(activity, true)) {
            String originalViewMode = activity.viewMode;
            if (activity.bankSearchPanel != null) {
                activity.bankSearchPanel.dismissPopups();
            }
            if (activity.mapReady) {
                // A viewMode that is neither listmode nor mapmode leaves the screen unchanged.
                if (originalViewMode.equals("listmode")) {
                    activity.viewMode = "mapmode";
                    SearchActivity.displayMapResults(activity, activity.bankItems,
                            activity.filterType);
                    activity.modeToggleIcon
                            .setImageResource(R.drawable.dyfw_button_top_right_mode_down);
                    activity.mapView.setVisibility(View.VISIBLE);
                    activity.mapView.setDoubleClickZooming(true);
                    activity.mapView.setClickable(true);
                    activity.bankListScroll.setVisibility(View.GONE);
                    activity.bankListLayout.setVisibility(View.GONE);
                    activity.listScroll.setVisibility(View.GONE);

                    activity.leftImage.setVisibility(View.VISIBLE);
                    if (activity.isFromBank) {
                        activity.rightImage.setVisibility(View.VISIBLE);
                    }

                    // The final side-image state depends on bankNameArg: a non-empty value shows
                    // only rightImage, an empty one shows only leftImage, the same rule
                    // BackPressListener uses.
                    if (!StringUtil.isEmpty(activity.bankNameArg)) {
                        activity.leftImage.setVisibility(View.GONE);
                        activity.rightImage.setVisibility(View.VISIBLE);
                    } else {
                        activity.leftImage.setVisibility(View.VISIBLE);
                        activity.rightImage.setVisibility(View.GONE);
                    }
                } else if (originalViewMode.equals("mapmode")) {
                    activity.viewMode = "listmode";

                    activity.modeToggleIcon
                            .setImageResource(R.drawable.dyfw_button_top_right_mode_up);
                    activity.titleBar.setVisibility(View.VISIBLE);
                    activity.mapView.setDoubleClickZooming(false);
                    activity.mapView.setClickable(false);
                    // In list mode the side images become INVISIBLE, which keeps their layout
                    // space, rather than GONE. rightImage changes only when isFromBank is set.
                    activity.leftImage.setVisibility(View.INVISIBLE);
                    if (activity.isFromBank) {
                        activity.rightImage.setVisibility(View.INVISIBLE);
                    }

                    // The list is rebuilt with the current filterType before its containers are
                    // shown and brought in front.
                    SearchActivity.displayBankList(activity,
                            activity.filterType);
                    activity.bankListScroll.setVisibility(View.VISIBLE);
                    activity.bankListLayout.setVisibility(View.VISIBLE);
                    activity.listScroll.setVisibility(View.VISIBLE);
                    activity.bankListLayout.bringToFront();
                }
            }
        }
    }
}
