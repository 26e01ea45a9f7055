/*
 * Re-anchors the single shared map popup on the bank item at the new selected index and fills its
 * name and code labels, but only while viewState is 0; in any other state the call does nothing.
 * Each call attaches a fresh MarkerPopupClickListener and stores the index as the label's tag,
 * which that listener reads when the label is tapped.
 */
package com.zalrorix.dallanex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 类的实现功能：浮标弹出类
 */
final class MarkerPopupShower extends SearchViewListener {

    /**
     * 构造方法
     * 
     * @param activity
     *            SearchActivity的引用
     */
    MarkerPopupShower(SearchActivity activity) {
        super(activity);
    }

    /**
     * 在选中网点的位置上显示浮标
     * 
     * @param index
     *            选中网点的序号
     */
    @Override
    public final void onIndexChanged(int index) {
        if (activity.viewState == 0) {
            // index must be valid for bankItems. The item's getCardCount and getSortOrder become
            // the popup's latitude and longitude.
            GeoPoint geoPoint = new GeoPoint(activity.bankItems
                    .get(index).getCardCount(), activity.bankItems
                    .get(index).getSortOrder());
            // updateViewLayout moves the existing popup view rather than adding one, so
            // mapPopupView must already be a child of mapView.
            activity.mapView.updateViewLayout(activity.mapPopupView,
                    new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, geoPoint,
                            81));
            LinearLayout itemAnchor = (LinearLayout) activity.mapPopupView
                    .findViewById(R.id.package_item_label);
            // If the label is missing from the popup layout, no tag or listener is set, but the
            // popup is still made visible below.
            if (itemAnchor != null) {
                itemAnchor.setTag(Integer.valueOf(index));
                itemAnchor.setOnClickListener(new MarkerPopupClickListener(this));
                TextView packageName = (TextView) itemAnchor
                        .findViewById(R.id.name);
                TextView packageReference = (TextView) itemAnchor
                        .findViewById(R.id.package_ref);
                if (packageReference != null) {
                    packageReference.setText(activity.bankItems
                            .get(index).getCode());
                }
                if (packageName != null) {
                    packageName.setText(activity.bankItems
                            .get(index).getName());
                }
            }

            activity.mapPopupView.setVisibility(View.VISIBLE);
        }
    }

}
