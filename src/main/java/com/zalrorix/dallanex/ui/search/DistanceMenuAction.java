/*
 * Tracked click handler for the distance button. It logs the current shared range, builds one row
 * per entry in distanceOptions, and toggles the distance popup after closing the other two. Each
 * row carries its distance as an Integer tag, which DistanceItemClickListener reads back. It also
 * marks the panel's pending search when tapped.
 */
package com.zalrorix.dallanex.ui.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SearchActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DistanceMenuAction extends SearchTrackedAction {
    DistanceMenuAction(BankSearchPanel panel) {
        super(panel);
    }

    @Override
    public final String getContent(View v, ContentBuilder data) {
        data.appendContent("range", String.valueOf(SelectRangeActivity.getRange()));
        return data.toString();
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_SELECT_DISTANCE;
    }

    @Override
    public final void onViewClicked(View v) {
        // Ignores taps while offline or while a map search is running.
        if (!this.host.loginChecker.isNetworkAvailable(this.host.activity, true) || SearchActivity.isMapSearching) {
            return;
        }
        // pendingSearch is set before the location check, so it stays set even when a missing
        // location keeps the popup closed.
        this.host.setPendingSearch(true);
        if (SearchActivity.latitude == 0 || SearchActivity.longitude == 0) {
            return;
        }
        this.host.bankPopup.dismiss();
        this.host.netTypePopup.dismiss();
        // A second tap while the popup is open only closes it.
        if (this.host.distancePopup.isShowing()) {
            this.host.distancePopup.dismiss();
            return;
        }
        Activity activity = this.host.activity;
        LinearLayout linearLayout = this.host.distanceContainer;
        int range = SelectRangeActivity.getRange();
        int[] distances = this.host.distanceOptions;
        View.OnClickListener onItemClickListener = this.host.distanceItemListener;
        // Old rows are removed first so that repeated opens don't stack entries.
        linearLayout.removeAllViews();
        int count = distances.length;
        for (int i = 0; i < count; i++) {
            View itemViews = ((Activity) activity).getLayoutInflater().inflate(R.layout.search_bank_net_g_list_item_layout, null);
            TextView netTextView = (TextView) itemViews.findViewById(R.id.netTypeText);
            // The first option is shown in meters and the rest in kilometers by integer division;
            // e.g. 500 gives "500" plus the meter suffix, and 2000 gives "2" plus the kilometer
            // suffix.
            if (i == 0) {
                netTextView.setText(String.valueOf(distances[i]) + "米");
            } else {
                netTextView.setText(String.valueOf(distances[i] / 1000) + "公里");
            }
            ImageView imageView = (ImageView) itemViews.findViewById(R.id.itemImg);
            // Only the row that equals the current shared range shows its check image.
            if (distances[i] == range) {
                imageView.setVisibility(View.VISIBLE);
            }
            itemViews.setTag(Integer.valueOf(distances[i]));
            itemViews.setClickable(true);
            itemViews.setBackgroundResource(R.drawable.bank_list_item_sel_selctor);
            itemViews.setOnClickListener(onItemClickListener);
            linearLayout.addView(itemViews);
        }
        this.host.distancePopup.showAsDropDown(this.host.distanceButton, 0, 0);
        this.host.distancePopup.update();
    }
}
