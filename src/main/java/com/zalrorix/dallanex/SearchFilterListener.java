/*
 * Reacts to the three choices in the search filter bar: distance, branch type and bank. A distance
 * or bank choice hides the map popup and reruns the search through bankSearchPanel, normally after
 * stopping the refresh timer and removing pending messages of what 1024. A type choice only
 * redraws the current bankItems with displayMapResults and the new filterType. The other-banks
 * choice starts BankListSearchActivity with a Messenger, and the bank picked there comes back
 * through BankSearchResultHandler.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.ui.search.SelectionListener;

import org.zalrorix.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果筛选监听类
 */
final class SearchFilterListener implements SelectionListener {

    /**
     * SearchActivity的引用
     */
    final SearchActivity activity;

    /**
     * 构造函数 初始化activity
     * 
     * @param searchActivity
     *            SearchActivity的引用
     */
    SearchFilterListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * 选择搜索范围后按当前银行名重新搜索
     */
    @Override
    public final void onDistanceSelected(int index) {
        // dismissPopups is called before the null check below, so bankSearchPanel must not be null
        // here.
        activity.mapPopupView.setVisibility(View.GONE);
        activity.bankSearchPanel.dismissPopups();
        // The selected index is stored in defaultRange as it is; it is not converted to a distance
        // here.
        activity.defaultRange = index;
        if (activity.bankSearchPanel != null) {
            SearchActivity.stopRefreshTimer(activity);
            activity.refreshHandler.removeMessages(1024);
            activity.bankSearchPanel.search(activity.bankName);
        }
        // The list is emptied only in listmode while it is visible; in map mode its rows stay.
        if ("listmode".equals(activity.viewMode)
                && activity.bankListLayout != null
                && activity.bankListLayout.getVisibility() == View.VISIBLE) {
            activity.bankListLayout.removeAllViews();
        }
    }

    /**
     * 切换网点类型（全部、营业网点、ATM）
     */
    @Override
    public final void onFilterSelected(String mKeyword) {
        // Choosing the value already in keyword does nothing. keyword must not be null, because
        // equals is called on it.
        if (!activity.keyword.equals(mKeyword)) {
            activity.mapPopupView.setVisibility(View.GONE);
            activity.keyword = mKeyword;
            // Only "all", "net" and "atm" change filterType and the type label. Any other value is
            // still stored in keyword, but nothing is redrawn.
            if (activity.keyword.equals("all")) {
                if (activity.bankSearchPanel != null) {
                    activity.filterType = "all";
                    // With null bankItems, filterType and the label still change, but the map is
                    // not redrawn.
                    if (activity.bankItems != null) {
                        SearchActivity.displayMapResults(activity,
                                activity.bankItems, "all");
                    }
                    activity.bankSearchPanel.setNetTypeText("全部网点");
                }
            } else if (activity.keyword.equals("net")) {
                if (activity.bankSearchPanel != null) {
                    activity.filterType = "net";
                    if (activity.bankItems != null) {
                        SearchActivity.displayMapResults(activity,
                                activity.bankItems, "net");
                    }
                    activity.bankSearchPanel.setNetTypeText("营业网点");
                }
            } else if (activity.keyword.equals("atm")) {
                if (activity.bankSearchPanel != null) {
                    activity.filterType = "atm";
                    if (activity.bankItems != null) {
                        SearchActivity.displayMapResults(activity,
                                activity.bankItems, "atm");
                    }
                    activity.bankSearchPanel.setNetTypeText("ATM");
                }
            }
        }
    }

    /**
     * mode为listmode时，如果列出列表需要清除，然后修改当前银行名bankName和银行编号bankId
     */
    @Override
    public final void onBankSelected(String bankId, String bankName) {
        activity.mapPopupView.setVisibility(View.GONE);
        // Unlike onDistanceSelected, list mode clears the list whether or not it is visible.
        if ("listmode".equals(activity.viewMode)
                && activity.bankListLayout != null) {
            activity.bankListLayout.removeAllViews();
        }
        activity.bankName = bankName;
        activity.bankId = bankId;
        activity.currentBankName = activity.bankName;
        // With a null bankName the three fields are still overwritten, but no search runs.
        if (activity.bankName != null) {
            if (activity.bankSearchPanel != null) {
                // bankId must not be null when bankName is set, because equals is called on it.
                if (activity.bankId.equals("-2")) {
                    // 持卡行
                    activity.bankSearchPanel.setBankId(activity.bankId);
                    // Names longer than four characters show as their first three characters and
                    // "...", as in BankSearchResultHandler.
                    if (StringUtil.isNotEmpty(activity.bankName)
                            && activity.bankName.length() > 4) {
                        activity.bankSearchPanel.setBankText(activity.bankName
                                .substring(0, 3)
                                + "...");
                    } else {
                        activity.bankSearchPanel.setBankText(activity.bankName);
                    }
                    // When held-bank names are loaded, the held-banks string resource is searched;
                    // with none loaded, the all-banks label is searched instead.
                    if (activity.bankNames.size() > 0) {
                        activity.bankSearchPanel
                                .search(activity.getString(R.string.holding_eabnks));
                    } else {
                        activity.bankSearchPanel
                                .search(activity.getString(R.string.all_bank_label));
                    }
                } else if (activity.bankId.equals("-3")) {
                    // 银行名称:其他
                    if (activity.countryBanks == null
                            || activity.countryBanks.size() <= 0) {
                        // A null or empty countryBanks list only shows a toast and starts nothing.
                        Toast.makeText(activity, "没有其它银行", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The Handler is created on the calling thread with
                        // BankSearchResultHandler as its callback. Wrapped in a Messenger, it lets
                        // BankListSearchActivity send the picked bank back, and the callback then
                        // finishes the Activity sent in msg.obj.
                        Handler handler = new Handler(
                                new BankSearchResultHandler(this));
                        Messenger messenger = new Messenger(handler);
                        // All country bank names go into one BankGroup inside a one-element list,
                        // passed as the Serializable "data" extra.
                        List<BankGroup> list = new ArrayList<BankGroup>();
                        BankGroup bi = new BankGroup();
                        LinkedList<String> names = new LinkedList<String>();
                        for (int i = 0; i < activity.countryBanks.size(); i++) {
                            names.add(activity.countryBanks.get(i).getBankName());
                        }
                        bi.setBanks(names);
                        list.add(bi);
                        Intent it = new Intent(activity,
                                BankListSearchActivity.class);
                        it.putExtra("data", (Serializable) list);
                        it.putExtra("showtitle", false);
                        it.putExtra("title", activity.getString(R.string.other_bank));
                        // showalert is added only when no held-bank names are loaded.
                        if (activity.bankNames == null
                                || activity.bankNames.size() == 0) {
                            it.putExtra("showalert", true);
                        }
                        it.putExtra("messager", messenger);
                        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        activity.startActivity(it);
                    }
                } else {
                    activity.bankSearchPanel.setBankId(activity.bankId);

                    if (StringUtil.isNotEmpty(activity.bankName)
                            && activity.bankName.length() > 4) {
                        activity.bankSearchPanel.setBankText(activity.bankName
                                .substring(0, 3)
                                + "...");
                    } else {
                        activity.bankSearchPanel.setBankText(activity.bankName);
                    }
                    // For any other bankId, the refresh timer is stopped and pending messages of
                    // what 1024 are removed before the search by the chosen name.
                    SearchActivity.stopRefreshTimer(activity);
                    activity.refreshHandler.removeMessages(1024);
                    activity.bankSearchPanel.search(bankName);
                }
            }
        }
    }

}
