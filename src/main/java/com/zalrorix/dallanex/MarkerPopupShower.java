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
     * SearchActivity的引用
     */
    final SearchActivity activity18;

    /**
     * 构造方法
     * 
     * @param activity
     *            SearchActivity的引用
     */
    MarkerPopupShower(SearchActivity activity) {
        super(activity);
        activity18 = activity;
    }

    /**
     * 在选中网点的位置上显示浮标
     * 
     * @param index
     *            选中网点的序号
     */
    @Override
    public final void onIndexChanged(int index) {
        // The popup is moved and filled only in state 0. In any other state this call does
        // nothing.
        if (activity18.viewState == 0) {
            // index must be a valid position in bankItems, or get() throws.
            GeoPoint geoPoint = new GeoPoint(activity18.bankItems
                    .get(index).getCardCount(), activity18.bankItems
                    .get(index).getSortOrder());
            // The popup is re-anchored at the item's point and sized to its content.
            activity18.mapView.updateViewLayout(activity18.mapPopupView,
                    new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, geoPoint,
                            81));
            LinearLayout itemAnchor = (LinearLayout) activity18.mapPopupView
                    .findViewById(R.id.package_item_label);
            if (itemAnchor != null) {
                // The index is stored as the tag so MarkerPopupClickListener can read the same
                // item back when the popup is tapped.
                itemAnchor.setTag(Integer.valueOf(index));
                itemAnchor.setOnClickListener(new MarkerPopupClickListener(this));
                TextView packageName = (TextView) itemAnchor
                        .findViewById(R.id.name);
                TextView packageReference = (TextView) itemAnchor
                        .findViewById(R.id.package_ref);
                if (packageReference != null) {
                    packageReference.setText(activity18.bankItems
                            .get(index).getCode());
                }
                if (packageName != null) {
                    packageName.setText(activity18.bankItems
                            .get(index).getName());
                }
            }

            // The popup is shown even when the label layout is not found. In that case it keeps
            // its earlier text.
            activity18.mapPopupView.setVisibility(View.VISIBLE);
        }
    }

}
