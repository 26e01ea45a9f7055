/*
 * Runs one nearby POI search per message, using arg1 as the radius and arg2 as the index into
 * activity.keywords. The search is centred on the static latitude and longitude of SearchActivity.
 * A handled message advances keywordIndex. Any exception, a bad index included, is logged and
 * reported instead of thrown.
 */
package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

/**
 *
 * 地点搜索的相关类
 *
 */
final class PoiSearchHandler extends Handler {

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
    PoiSearchHandler(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * 按消息中的范围（arg1）和关键字序号（arg2）搜索周边
     */
    @Override
    public final void handleMessage(Message msg) {
        try {
            int range = msg.arg1;
            int index = msg.arg2;
            // hasLocation is set before the search call, so it stays true even if that call
            // throws.
            activity.hasLocation = true;
            GeoPoint gp = new GeoPoint(SearchActivity.latitude,
                    SearchActivity.longitude);
            activity.mapSearch.poiSearchNearBy(
                    activity.keywords[index], gp, range);
            // keywordIndex only advances when the search call returns without throwing.
            activity.keywordIndex++;
            LogWriter.printLog(android.util.Log.INFO,
                    "hcl", "start111");
        } catch (Exception ex) {
            // After reporting, the method returns normally, so the handler keeps processing later
            // messages.
            LogWriter.logWithReport(activity,
                    android.util.Log.ERROR,
                    "SearchActivity", StackTraces
                            .stackTraceToString(ex), false);
            ex.printStackTrace();
        }
    }

}
