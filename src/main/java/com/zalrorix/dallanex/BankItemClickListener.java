/*
 * Opens the detail view (viewState 1) for a bank row tapped in the result list. It hides the list
 * and stops map interaction. It then copies the BankItem stored on the tapped view into
 * routeSummary, the nearby-bank fields, pendingKeyword and the route start point, which later
 * steps such as ShareBankInfoListener read.
 */
package com.zalrorix.dallanex;

import android.text.Html;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.ui.search.model.BankItem;

/**
 * 银行名称点击事件类.
 */
final class BankItemClickListener extends SearchViewListener {

    /**
     * 构造函数
     *
     * @param searchActivity
     *            SearchActivity的引用
     */
    BankItemClickListener(SearchActivity searchActivity) {
        super(searchActivity);
    }

    /**
     * 显示被点击网点的详细信息
     *
     * @param v
     *            view的实例
     */
    @Override
    public final void onClick(View v) {
        activity.viewState = 1;
        activity.bottomBar.setVisibility(View.GONE);
        activity.mapView.setDoubleClickZooming(false);
        activity.mapView.setClickable(false);
        activity.bankListLayout.setVisibility(View.GONE);
        activity.listScroll.setVisibility(View.GONE);
        activity.listLayout.setVisibility(View.VISIBLE);
        activity.listLayout.bringToFront();
        activity.rightImage.setVisibility(View.GONE);
        activity.leftImage.setVisibility(View.GONE);
        activity.titleLabel.setText(activity.getString(R.string.search_route));
        activity.titleBar.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.VISIBLE);
        // The tapped view must carry a BankItem as its tag, or the cast fails.
        activity.routeSummary = (BankItem) v.getTag();
        // Only the text before the first comma of getUrl() is shown, underlined: for "a,b" the
        // title shows "a".
        activity.titleText.setText(Html.fromHtml("<u>"
                + activity.routeSummary.getUrl().split(",")[0] + "</u>"));
        activity.subtitleText.setText(activity.routeSummary.getCode());
        activity.nearbyBankName = activity.routeSummary.getName();
        activity.nearbyBankId = activity.routeSummary.getCode();
        activity.pendingKeyword = activity.routeSummary.getPhone();
        // GeoPoint takes latitude first, so getCardCount becomes the latitude and getSortOrder the
        // longitude. The same point becomes the route start node.
        activity.centerPoint = new GeoPoint(activity.routeSummary
                .getCardCount(), activity.routeSummary.getSortOrder());
        activity.startPlanNode.pt = activity.centerPoint;
    }
}
