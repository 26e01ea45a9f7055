/*
 * Handles the back action on the search screen by stepping activity.viewState down one level and
 * resetting the title bar, bottom bar, lists, search panel and map to match. Open popups in
 * bankSearchPanel are closed first, and the state only steps when no popup was closed. The steps
 * are 3 to 2, 2 to 1 and 1 to 0; any other value finishes the activity. All state lives in fields
 * of the SearchActivity held by the SearchViewListener base, and BankItemClickListener and
 * MarkerPopupClickListener write those same fields when they move the screen forward to state 1.
 */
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
     * 构造方法
     * 
     * @param activity
     *            SearchActivity的引用
     */
    BackPressListener(SearchActivity activity) {
        super(activity);
    }

    /**
     * 根据当前界面状态返回上一级界面，没有上一级时关闭Activity
     * 
     * @param v
     *            View View的实例
     */
    @Override
    public final void onClick(View v) {
        // When dismissOnePopup returns true, a popup was closed and the press ends there;
        // viewState and every view stay as they were.
        if (!activity.bankSearchPanel.dismissOnePopup()) {
            // State 1 is the detail view that BankItemClickListener and MarkerPopupClickListener
            // open. It steps back to 0, the only state in which MarkerPopupShower places map
            // popups.
            if (activity.viewState == 1) {
                LogWriter.printLog(android.util.Log.INFO, "hcl", "11");
                activity.viewState = 0;
                // overlayDirty asks for the map overlays to be rebuilt once. The flag is cleared
                // at the end of this block, so a later return to state 0 skips the rebuild until
                // something sets it again.
                if (activity.overlayDirty) {
                    LogWriter.printLog(android.util.Log.INFO, "hcl", "22");
                    // The POI overlay is created and filled from bankItems and keyword only when
                    // it is missing. An existing overlay is re-added as it is, without calling
                    // showItems again.
                    if (activity.poiOverlay == null) {
                        activity.poiOverlay = new MyOverlay(
                                activity, activity.getResources()
                                        .getDrawable(R.drawable.icon_marka),
                                activity.mapView);
                        activity.poiOverlay
                                .setTapListener(activity.poiSelectListener);
                        activity.poiOverlay.showItems(
                                activity.bankItems, activity.keyword);
                    }
                    activity.mapView.getOverlays().remove(
                            activity.routeOverlay);
                    // clear() drops every overlay, routeOverlay included, so the list is rebuilt
                    // in a fixed order: the location overlay first when a location is known, then
                    // the POI overlay.
                    activity.mapView.getOverlays().clear();
                    // Without currentLocation the map is neither recentred nor given the location
                    // overlay.
                    if (activity.currentLocation != null) {
                        activity.mapView
                                .getOverlays().add(
                                        activity.locationOverlay);
                        SearchActivity.moveToLocation(activity,
                                activity.currentLocation);
                    }
                    activity.mapView.getOverlays().add(
                            activity.poiOverlay);
                    activity.mapView.refresh();
                    activity.overlayDirty = false;
                }
                activity.searchPanel.setVisibility(View.GONE);
                // A non-empty bankNameArg shows rightImage and hides leftImage;
                // ViewModeToggleListener applies the same rule when entering map mode.
                if (StringUtil.isNotEmpty(activity.bankNameArg)) {
                    activity.rightImage.setVisibility(View.VISIBLE);
                    activity.leftImage.setVisibility(View.GONE);
                } else {
                    activity.rightImage.setVisibility(View.GONE);
                    activity.leftImage.setVisibility(View.VISIBLE);
                }
                // In list mode the choice just made is overridden: both side images are hidden
                // again, and the bank list is shown and brought in front.
                if (activity.viewMode.equals("mapmode")) {
                    LogWriter.printLog(android.util.Log.INFO, "hcl", "33");
                    activity.mapView.setVisibility(View.VISIBLE);
                    activity.mapView.setDoubleClickZooming(true);
                    activity.mapView.setClickable(false);
                } else {
                    LogWriter.printLog(android.util.Log.INFO, "hcl", "44");
                    activity.mapView.setDoubleClickZooming(false);
                    activity.mapView.setClickable(false);
                    activity.bankListLayout.setVisibility(View.VISIBLE);
                    activity.listScroll.setVisibility(View.VISIBLE);
                    activity.bankListLayout.bringToFront();
                    activity.rightImage.setVisibility(View.GONE);
                    activity.leftImage.setVisibility(View.GONE);
                }
                activity.titleLabel.setText(activity
                        .getString(R.string.app_name));
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.bottomPanel.setVisibility(View.VISIBLE);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.bottomBar.bringToFront();
                activity.listLayout.setVisibility(View.GONE);
                // The back button is made visible only when dataKey is null; otherwise its
                // visibility is not touched.
                if (activity.dataKey == null) {
                    activity.backButton.setVisibility(View.VISIBLE);
                }
            } else if (activity.viewState == 2) {
                // State 2 steps back to 1. The filter panel, bubble and close icon are hidden, the
                // filter-changed mark is cleared, and the three type icons are reset to their show
                // images before the detail layout is brought forward.
                LogWriter.printLog(android.util.Log.INFO, "hcl", "55");
                activity.viewState = 1;
                if (activity.filterPanel != null) {
                    activity.filterPanel.setVisibility(View.GONE);
                }
                SearchActivity.clearBubbleShown(activity);
                activity.bubbleView.setVisibility(View.GONE);
                activity.closeIcon.setVisibility(View.GONE);
                activity.bottomBar.setVisibility(View.INVISIBLE);
                activity.mapView.setDoubleClickZooming(false);
                activity.mapView.setClickable(false);
                activity.bankListLayout.setVisibility(View.GONE);
                activity.listScroll.setVisibility(View.GONE);
                SearchActivity.clearFilterChanged(activity);
                activity.typeIconOne
                        .setImageResource(R.drawable.icon_bank_show);
                activity.typeIconTwo.setImageResource(R.drawable.icon_out_show);
                activity.typeIconThree
                        .setImageResource(R.drawable.icon_manual_show);
                activity.searchPanel.setVisibility(View.INVISIBLE);
                activity.listLayout.setVisibility(View.VISIBLE);
                activity.listLayout.bringToFront();
                activity.rightImage.setVisibility(View.GONE);
                activity.leftImage.setVisibility(View.GONE);
            } else if (activity.viewState == 3) {
                // State 3 steps back to 2. The map becomes visible and clickable again, and the
                // search panel is brought forward while both option panels are hidden.
                LogWriter.printLog(android.util.Log.INFO, "hcl", "66");
                activity.viewState = 2;
                activity.mapView.setVisibility(View.VISIBLE);
                activity.mapView.setDoubleClickZooming(true);
                activity.mapView.setClickable(true);
                activity.closeIcon.setVisibility(View.VISIBLE);
                activity.searchPanel.setVisibility(View.VISIBLE);
                activity.searchPanel.bringToFront();
                activity.optionPanelOne.setVisibility(View.GONE);
                activity.optionPanelTwo.setVisibility(View.GONE);
            } else {
                // Any viewState other than 1, 2 or 3, including 0, finishes the activity.
                activity.finish();
            }
        }
    }

}
