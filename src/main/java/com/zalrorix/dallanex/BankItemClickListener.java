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
     * SearchActivity的引用
     */
    final SearchActivity activity5;

    /**
     * 构造函数
     *
     * @param searchActivity
     *            SearchActivity的引用
     */
    BankItemClickListener(SearchActivity searchActivity) {
        super(searchActivity);
        activity5 = searchActivity;
    }

    /**
     * 显示被点击网点的详细信息
     *
     * @param v
     *            view的实例
     */
    @Override
    public final void onClick(View v) {
        // State 1 is the detail view. BackPressListener takes it back to state 0.
        activity5.viewState = 1;
        activity5.bottomBar.setVisibility(View.GONE);
        activity5.mapView.setDoubleClickZooming(false);
        activity5.mapView.setClickable(false);
        activity5.bankListLayout.setVisibility(View.GONE);
        activity5.listScroll.setVisibility(View.GONE);
        activity5.listLayout.setVisibility(View.VISIBLE);
        activity5.listLayout.bringToFront();
        activity5.rightImage.setVisibility(View.GONE);
        activity5.leftImage.setVisibility(View.GONE);
        activity5.titleLabel.setText(activity5.getString(R.string.search_route));
        activity5.titleBar.setVisibility(View.GONE);
        activity5.backButton.setVisibility(View.VISIBLE);
        // The clicked view's tag must hold this row's BankItem.
        activity5.routeSummary = (BankItem) v.getTag();
        // Only the text before the first comma of getUrl() is shown, underlined. For example,
        // "a,b" shows "a", and a value with no comma shows whole.
        activity5.titleText.setText(Html.fromHtml("<u>"
                + activity5.routeSummary.getUrl().split(",")[0] + "</u>"));
        activity5.subtitleText.setText(activity5.routeSummary.getCode());
        activity5.nearbyBankName = activity5.routeSummary.getName();
        activity5.nearbyBankId = activity5.routeSummary.getCode();
        activity5.pendingKeyword = activity5.routeSummary.getPhone();
        // The item's getCardCount() and getSortOrder() become the point's two coordinates. The
        // same point object also becomes the route start node.
        activity5.centerPoint = new GeoPoint(activity5.routeSummary
                .getCardCount(), activity5.routeSummary.getSortOrder());
        activity5.startPlanNode.pt = activity5.centerPoint;
    }
}
