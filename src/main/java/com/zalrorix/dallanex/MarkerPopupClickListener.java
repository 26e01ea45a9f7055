package com.zalrorix.dallanex;

import android.text.Html;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.ui.search.model.BankItem;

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
        super(shower.activity18);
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
        // Enters state 1, the detail view that the back button later leaves.
        holder.activity18.viewState = 1;
        holder.activity18.mapView.setDoubleClickZooming(false);
        holder.activity18.mapView.setClickable(false);
        holder.activity18.listLayout.setVisibility(View.VISIBLE);
        holder.activity18.listLayout.bringToFront();
        holder.activity18.mapView.setDoubleClickZooming(false);
        holder.activity18.mapView.setClickable(false);
        holder.activity18.mapView.setDoubleClickZooming(false);
        holder.activity18.mapView.setClickable(false);
        // The tag set by MarkerPopupShower holds the item's Integer index into bankItems. A view
        // without that tag throws here.
        int index = ((Integer) v.getTag()).intValue();
        holder.activity18.routeSummary = (BankItem) holder.activity18.bankItems
                .get(index);
        // As with a list click, only the part of getUrl() before the first comma is shown,
        // underlined.
        holder.activity18.titleText.setText(Html.fromHtml("<u>"
                + holder.activity18.bankItems.get(index).getUrl().split(",")[0] + "</u>"));
        holder.activity18.subtitleText.setText(holder.activity18.bankItems
                .get(index).getCode());
        holder.activity18.nearbyBankName = holder.activity18.bankItems.get(index)
                .getName();
        holder.activity18.nearbyBankId = holder.activity18.bankItems.get(index)
                .getCode();
        // The start node receives this same GeoPoint object, not a separate one.
        holder.activity18.centerPoint = new GeoPoint(holder.activity18.bankItems
                .get(index).getCardCount(), holder.activity18.bankItems
                .get(index).getSortOrder());
        holder.activity18.startPlanNode.pt = holder.activity18.centerPoint;
        holder.activity18.pendingKeyword = holder.activity18.routeSummary
                .getPhone();
        holder.activity18.titleLabel.setText(holder.activity18
                .getString(R.string.search_route));
        holder.activity18.backButton.setVisibility(View.VISIBLE);
        holder.activity18.titleBar.setVisibility(View.GONE);
        holder.activity18.bottomBar.setVisibility(View.INVISIBLE);
        holder.activity18.rightImage.setVisibility(View.GONE);
        holder.activity18.leftImage.setVisibility(View.GONE);
        // The popup is hidden so it does not remain over the detail view.
        holder.activity18.mapPopupView.setVisibility(View.GONE);
    }
}
