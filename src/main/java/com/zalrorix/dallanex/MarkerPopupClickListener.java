/*
 * Opens the detail view for the bank whose map popup label was tapped. MarkerPopupShower attaches
 * a new instance on each popup update and stores the item index as the label's tag. onClick looks
 * that index up in bankItems and fills the same detail fields that BankItemClickListener fills
 * from a BankItem tag. It then hides the popup and the bottom bar.
 */
package com.zalrorix.dallanex;

import android.text.Html;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 浮标点击监听类
 */
final class MarkerPopupClickListener extends SearchViewListener {

    /**
     * 浮标弹出类的引用
     */
    final MarkerPopupShower holder;

    /**
     * 构造方法
     *
     * @param shower
     *            浮标弹出类的引用
     */
    MarkerPopupClickListener(MarkerPopupShower shower) {
        // The base class receives the shower's activity, so activity and holder.activity are the
        // same SearchActivity.
        super(shower.activity);
        holder = shower;
    }

    /**
     * 显示浮标对应网点的详细信息
     *
     * @param v
     *            view的实例
     */
    @Override
    public final void onClick(View v) {
        holder.activity.viewState = 1;
        holder.activity.mapView.setDoubleClickZooming(false);
        holder.activity.mapView.setClickable(false);
        holder.activity.listLayout.setVisibility(View.VISIBLE);
        holder.activity.listLayout.bringToFront();
        holder.activity.mapView.setDoubleClickZooming(false);
        holder.activity.mapView.setClickable(false);
        holder.activity.mapView.setDoubleClickZooming(false);
        holder.activity.mapView.setClickable(false);
        // The tag must be an Integer that is a valid index into bankItems as the list stands at
        // click time. A list replaced after the popup was placed gives a different item, or an
        // index error.
        int index = ((Integer) v.getTag()).intValue();
        holder.activity.routeSummary = holder.activity.bankItems
                .get(index);
        // As in BankItemClickListener, only the part of getUrl() before the first comma is shown,
        // underlined.
        holder.activity.titleText.setText(Html.fromHtml("<u>"
                + holder.activity.bankItems.get(index).getUrl().split(",")[0] + "</u>"));
        holder.activity.subtitleText.setText(holder.activity.bankItems
                .get(index).getCode());
        holder.activity.nearbyBankName = holder.activity.bankItems.get(index)
                .getName();
        holder.activity.nearbyBankId = holder.activity.bankItems.get(index)
                .getCode();
        // getCardCount gives the latitude and getSortOrder the longitude. The point is also set as
        // the route start node.
        holder.activity.centerPoint = new GeoPoint(holder.activity.bankItems
                .get(index).getCardCount(), holder.activity.bankItems
                .get(index).getSortOrder());
        holder.activity.startPlanNode.pt = holder.activity.centerPoint;
        holder.activity.pendingKeyword = holder.activity.routeSummary
                .getPhone();
        holder.activity.titleLabel.setText(holder.activity
                .getString(R.string.search_route));
        holder.activity.backButton.setVisibility(View.VISIBLE);
        holder.activity.titleBar.setVisibility(View.GONE);
        holder.activity.bottomBar.setVisibility(View.INVISIBLE);
        holder.activity.rightImage.setVisibility(View.GONE);
        holder.activity.leftImage.setVisibility(View.GONE);
        holder.activity.mapPopupView.setVisibility(View.GONE);
    }
}
