package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.map.MyOverlay;

import org.zalrorix.framework.util.StringUtil;

/**
 * BackPressListener类
 */
final class BackPressListener extends SearchViewListener {

    /**
     * SearchActivity的引用
     */
    final SearchActivity activity19;

    /**
     * 构造方法
     * 
     * @param activity
     *            SearchActivity的引用
     */
    BackPressListener(SearchActivity activity) {
        super(activity);
        activity19 = activity;
    }

    /**
     * 根据当前界面状态返回上一级界面，没有上一级时关闭Activity
     * 
     * @param v
     *            View View的实例
     */
    @Override
    public final void onClick(View v) {
        // The search panel handles back first. Only when handleBack() returns false does the view
        // state step back: 3 to 2, 2 to 1, 1 to 0. In any other state the activity finishes.
        if (!activity19.bankSearchPanel.dismissOnePopup()) {
            if (activity19.viewState == 1) {
                LogWriter.printLog(android.util.Log.INFO, "hcl", "11");
                activity19.viewState = 0;
                // The overlays are rebuilt only when overlayDirty is set. The flag is then
                // cleared, so later backs skip the rebuild.
                if (activity19.overlayDirty) {
                    LogWriter.printLog(android.util.Log.INFO, "hcl", "22");
                    // The marker overlay is created and filled only once. An existing overlay
                    // keeps the items and keyword it was given before.
                    if (activity19.poiOverlay == null) {
                        activity19.poiOverlay = new MyOverlay(
                                activity19, activity19.getResources()
                                        .getDrawable(R.drawable.icon_marka),
                                activity19.mapView);
                        activity19.poiOverlay
                                .setTapListener(activity19.poiSelectListener);
                        activity19.poiOverlay.showItems(
                                activity19.bankItems, activity19.keyword);
                    }
                    // All overlays are dropped. The location overlay is re-added only when a
                    // location is known, then the marker overlay is added after it.
                    activity19.mapView.getOverlays().remove(
                            activity19.routeOverlay);
                    activity19.mapView.getOverlays().clear();
                    if (activity19.currentLocation != null) {
                        activity19.mapView
                                .getOverlays().add(
                                        activity19.locationOverlay);
                        SearchActivity.moveToLocation(activity19,
                                activity19.currentLocation);
                    }
                    activity19.mapView.getOverlays().add(
                            activity19.poiOverlay);
                    // Redraws the map so the new overlay list takes effect.
                    activity19.mapView.refresh();
                    activity19.overlayDirty = false;
                }
                activity19.searchPanel.setVisibility(View.GONE);
                if (StringUtil.isNotEmpty(activity19.bankNameArg)) {
                    activity19.rightImage.setVisibility(View.VISIBLE);
                    activity19.leftImage.setVisibility(View.GONE);
                } else {
                    activity19.rightImage.setVisibility(View.GONE);
                    activity19.leftImage.setVisibility(View.VISIBLE);
                }
                // In map mode the map is shown but not clickable. In list mode the list is brought
                // above the map, and both icons are hidden, replacing the bank-name choice just
                // made.
                if (activity19.viewMode.equals("mapmode")) {
                    LogWriter.printLog(android.util.Log.INFO, "hcl", "33");
                    activity19.mapView.setVisibility(View.VISIBLE);
                    activity19.mapView.setDoubleClickZooming(true);
                    activity19.mapView.setClickable(false);
                } else {
                    LogWriter.printLog(android.util.Log.INFO, "hcl", "44");
                    activity19.mapView.setDoubleClickZooming(false);
                    activity19.mapView.setClickable(false);
                    activity19.bankListLayout.setVisibility(View.VISIBLE);
                    activity19.listScroll.setVisibility(View.VISIBLE);
                    activity19.bankListLayout.bringToFront();
                    activity19.rightImage.setVisibility(View.GONE);
                    activity19.leftImage.setVisibility(View.GONE);
                }
                activity19.titleLabel.setText(activity19
                        .getString(R.string.app_name));
                activity19.titleBar.setVisibility(View.VISIBLE);
                activity19.bottomPanel.setVisibility(View.VISIBLE);
                activity19.bottomBar.setVisibility(View.VISIBLE);
                activity19.bottomBar.bringToFront();
                activity19.listLayout.setVisibility(View.GONE);
                // The back button is made visible only when dataKey is null. Otherwise it keeps
                // its current visibility.
                if (activity19.dataKey == null) {
                    activity19.backButton.setVisibility(View.VISIBLE);
                }
            } else if (activity19.viewState == 2) {
                // State 2 returns to the state 1 detail view. The filter panel, bubble and close
                // icon are hidden, and the three type icons reset to their normal images.
                LogWriter.printLog(android.util.Log.INFO, "hcl", "55");
                activity19.viewState = 1;
                if (activity19.filterPanel != null) {
                    activity19.filterPanel.setVisibility(View.GONE);
                }
                SearchActivity.clearBubbleShown(activity19);
                activity19.bubbleView.setVisibility(View.GONE);
                activity19.closeIcon.setVisibility(View.GONE);
                activity19.bottomBar.setVisibility(View.INVISIBLE);
                activity19.mapView.setDoubleClickZooming(false);
                activity19.mapView.setClickable(false);
                activity19.bankListLayout.setVisibility(View.GONE);
                activity19.listScroll.setVisibility(View.GONE);
                SearchActivity.clearFilterChanged(activity19);
                activity19.typeIconOne
                        .setImageResource(R.drawable.icon_bank_show);
                activity19.typeIconTwo.setImageResource(R.drawable.icon_out_show);
                activity19.typeIconThree
                        .setImageResource(R.drawable.icon_manual_show);
                activity19.searchPanel.setVisibility(View.INVISIBLE);
                activity19.listLayout.setVisibility(View.VISIBLE);
                activity19.listLayout.bringToFront();
                activity19.rightImage.setVisibility(View.GONE);
                activity19.leftImage.setVisibility(View.GONE);
            } else if (activity19.viewState == 3) {
                LogWriter.printLog(android.util.Log.INFO, "hcl", "66");
                // State 3 returns to state 2 with the map interactive and both option panels
                // hidden.
                activity19.viewState = 2;
                activity19.mapView.setVisibility(View.VISIBLE);
                activity19.mapView.setDoubleClickZooming(true);
                activity19.mapView.setClickable(true);
                activity19.closeIcon.setVisibility(View.VISIBLE);
                activity19.searchPanel.setVisibility(View.VISIBLE);
                activity19.searchPanel.bringToFront();
                activity19.optionPanelOne.setVisibility(View.GONE);
                activity19.optionPanelTwo.setVisibility(View.GONE);
            } else {
                // Any state other than 1, 2 or 3 closes the activity.
                activity19.finish();
            }
        }
    }

}
