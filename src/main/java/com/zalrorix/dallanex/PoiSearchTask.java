/*
 * Runs a nearby bank search off the UI thread, with the loading dialog shown in onPreExecute and
 * dismissed in onPostExecute. poiSearch checks availability through uiManager and then requires
 * reverseGeocodeCenter to return true. It records a search action, chooses the keyword or keyword
 * list from keyword and activity.bankNames, and starts the search through
 * mapSearch.poiSearchNearBy or SearchActivity.startKeywordSearch with the range. It ends by
 * storing the range in SelectRangeActivity and starting the refresh timer. When
 * reverseGeocodeCenter returns false, a warning toast is posted to the UI thread instead.
 */
package com.zalrorix.dallanex;

import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.search.SelectRangeActivity;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.Arrays;

/**
 *
 * 地点搜索线程
 *
 */
final class PoiSearchTask extends AsyncTask {

    /**
     * SearchActivity的引用
     */
    final SearchActivity activity;

    /**
     * 是否显示进度条的标志位
     */
    final boolean showProgress;

    /**
     * 关键字
     */
    final String keyword;

    /**
     * 范围
     */
    final int range;

    /**
     * PoiSearchTask构造方法。
     *
     * @param activity
     *            SearchActivity的引用
     * @param keyword
     *            搜索关键字
     * @param range
     *            搜索范围
     */
    PoiSearchTask(SearchActivity activity, String keyword, int range) {
        this.activity = activity;
        // This constructor always sets showProgress to true, so onPreExecute always shows the
        // dialog.
        this.showProgress = true;
        this.keyword = keyword;
        this.range = range;
    }

    /**
     * Returns null on every path; the value only carries the task through to onPostExecute. When
     * checkAvailable returns false, nothing is searched and no toast appears, but the dialog is
     * still dismissed afterwards.
     */
    private Void poiSearch() {
        // checkAvailable is passed false here, while ViewModeToggleListener passes true.
        if (activity.uiManager.checkAvailable(activity, false)) {
            if (activity.reverseGeocodeCenter()) {
                // searchBlocked is set before any search starts and is not cleared in this class.
                activity.searchBlocked = true;
                UserActionHelper userActionHelper = new UserActionHelper(
                        activity);
                // The current time in milliseconds is stored as the action's amount. The other
                // fields carry the "search_around" marker, the user name, the token and the
                // session id into insertAction.
                String amount = String
                        .valueOf(System.currentTimeMillis());
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderNo("search_around");
                orderInfo.setAmount(amount);
                orderInfo.setMerchantName(AppState.userName);
                orderInfo.setNotifyUrl(AppState.token);
                orderInfo.setRemark(AppState.sessionId);
                userActionHelper.insertAction(orderInfo);
                String keywords = keyword;
                // This branch runs when keyword equals the all_bank_label string, or when the size
                // of bankNames equals lastLoadTime. It searches one fixed keyword literal instead
                // of any bank name, and a thrown error is reported, not rethrown.
                if (activity.getResources().getString(
                        R.string.all_bank_label).equals(keywords)
                        || activity.bankNames.size() == activity.lastLoadTime) {
                    activity.hasLocation = true;
                    try {
                        long millsFrom2012 = System
                                .currentTimeMillis();
                        activity.mapSearch.poiSearchNearBy(
                                "银行",
                                new GeoPoint(SearchActivity.latitude,
                                        SearchActivity.longitude), range);
                    } catch (Exception e) {
                        LogWriter.logWithReport(activity,
                                android.util.Log.ERROR,
                                "SearchActivity", StackTraces
                                        .stackTraceToString(e), false);
                        e.printStackTrace();
                    }
                } else if ("持卡银行".equals(keywords)) {
                    // This branch runs for the held-bank keyword literal. list is sized to
                    // bankNames. When bankNames is empty, neither inner branch runs, so no search
                    // starts, yet the range and refresh timer below are still set.
                    String[] list = new String[activity.bankNames
                            .size()];
                    // With more than one holder bank, the whole name list and the range go to
                    // SearchActivity.startKeywordSearch. A single name is searched directly in the
                    // else branch.
                    if (activity.bankNames.size() > 1) {
                        activity.hasLocation = true;
                        for (int i = 0; i < activity.bankNames
                                .size(); i++) {
                            list[i] = activity.bankNames.get(i);
                            LogWriter.printLog(
                                    android.util.Log.INFO,
                                    "hcl", list[i]);
                        }
                        // The two bank-name literals tested here are handled as a pair: when the
                        // list holds only one of them, the other is added so that both are
                        // searched. For example, a two-name list holding only the first gets a
                        // third entry holding the second.
                        if (activity.bankNames
                                .contains("深发银行")
                                && !activity.bankNames
                                .contains("平安银行")) {
                            // One slot longer than list; the last slot, at index list.length,
                            // takes the missing name of the pair.
                            String[] extendedList = new String[list.length + 1];
                            SearchActivity.copyKeywords(
                                    list, extendedList);
                            extendedList[list.length] = "平安银行";
                            LogWriter.printLog(
                                    android.util.Log.INFO,
                                    "hcl",
                                    "list1:"
                                            + Arrays.toString(extendedList));
                            SearchActivity
                                    .startKeywordSearch(
                                            activity,
                                            extendedList,
                                            range);
                        } else if (!activity.bankNames
                                .contains("深发银行")
                                && activity.bankNames
                                .contains("平安银行")) {
                            String[] extendedList = new String[list.length + 1];
                            SearchActivity.copyKeywords(
                                    list, extendedList);
                            extendedList[list.length] = "深发银行";
                            LogWriter.printLog(
                                    android.util.Log.INFO,
                                    "hcl",
                                    "list2:"
                                            + Arrays.toString(extendedList));
                            SearchActivity
                                    .startKeywordSearch(
                                            activity,
                                            extendedList,
                                            range);
                        } else {
                            // When both names of the pair are present, or neither is, the list is
                            // passed unchanged.
                            LogWriter.printLog(
                                    android.util.Log.INFO,
                                    "hcl",
                                    "list3:" + Arrays.toString(list));
                            SearchActivity
                                    .startKeywordSearch(
                                            activity,
                                            list,
                                            range);
                        }
                    } else if (activity.bankNames.size() == 1) {
                        // This branch handles a list of exactly one name. That name is
                        // searched alone, and hasLocation is cleared.
                        activity.hasLocation = false;
                        list[0] = activity.bankNames.get(0);
                        long millsFrom2012 = System
                                .currentTimeMillis();
                        activity.mapSearch
                                .poiSearchNearBy(
                                        list[0],
                                        new GeoPoint(
                                                SearchActivity.latitude,
                                                SearchActivity.longitude),
                                        range);
                    }
                } else if (!"深发银行".equals(keywords)
                        && !"平安银行".equals(keywords)) {
                    // Any other keyword that is neither name of the pair is searched as given,
                    // with hasLocation cleared.
                    activity.hasLocation = false;
                    long millsFrom2012 = System
                            .currentTimeMillis();
                    activity.mapSearch
                            .poiSearchNearBy(
                                    keywords,
                                    new GeoPoint(SearchActivity.latitude,
                                            SearchActivity.longitude),
                                    range);
                } else {
                    // A keyword equal to either name of the pair is always searched as the second
                    // name of the pair.
                    activity.hasLocation = false;
                    long millsFrom2012 = System
                            .currentTimeMillis();
                    activity.mapSearch
                            .poiSearchNearBy(
                                    "平安银行",
                                    new GeoPoint(
                                            SearchActivity.latitude,
                                            SearchActivity.longitude),
                                    range);
                }
                // Runs after every branch, including a caught search error. The chosen range is
                // stored statically before SearchActivity.startRefreshTimer is called.
                SelectRangeActivity.setRange(range);
                SearchActivity.startRefreshTimer(activity);
            } else {
                // Toast只能在UI线程中显示
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,
                                activity.getString(R.string.called_warn),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params are ignored; the inputs come from the fields set in the constructor.
        return poiSearch();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // onPostExecute runs on the UI thread after every poiSearch, whatever branch was taken, so
        // the dialog is dismissed even when nothing was searched.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        if (this.showProgress) {
            // Unlike onPostExecute, this does not check loadingDialog for null, so the dialog must
            // exist before execute is called.
            this.activity.loadingDialog.setMessage(this.activity
                    .getString(R.string.loading_hint));
            this.activity.loadingDialog.show();
        }
    }

}
