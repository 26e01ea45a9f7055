/*
 * Opens a messaging app with a prefilled text about the bank in activity.routeSummary, which
 * BankItemClickListener and MarkerPopupClickListener set when a detail view opens.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

/**
 * 实现功能：网点信息共享
 */
final class ShareBankInfoListener implements View.OnClickListener {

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
    ShareBankInfoListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * 通过短信分享当前网点的名称、电话和地址
     * 
     * @param v
     *            View View实例
     */
    @Override
    public final void onClick(View v) {
        // routeSummary must not be null. The phone label is followed by getUrl() and the address
        // label by getCode(), the same values the detail view shows as title and subtitle.
        String info = "银行名称："
                + activity.routeSummary.getName() + " - " + "电话"
                + "：" + activity.routeSummary.getUrl() + " -\u3000地址："
                + activity.routeSummary.getCode();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", info);
        // ACTION_VIEW with the sms_body extra and the mms-sms type asks a messaging app to open a
        // draft holding the text.
        intent.setType("vnd.android-dir/mms-sms");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }
}
