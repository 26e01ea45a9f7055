/*
 * Fetches the records of one billing period in the background for the card detail list and gives
 * them to the primary adapter at the clicked group position. The period comes from the BillPeriod
 * tag on the group view and is combined with the card's bank id, period and creation time. When
 * the result is null or empty, the adapter still receives it and a toast says the month has no
 * entries.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.AsyncTask;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.List;

final class BillPeriodLoadTask extends AsyncTask {
    final DallanexCardDetailActivity activity;
    final int position;
    final View view;

    BillPeriodLoadTask(DallanexCardDetailActivity dallanexCardDetailActivity, View view, int i) {
        this.activity = dallanexCardDetailActivity;
        this.view = view;
        this.position = i;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        BillPeriod billPeriod = (BillPeriod) this.view.getTag(R.id.bill_group_current_object);
        MyMoneyManager.getInstance();
        return MyMoneyManager.queryRecords(this.activity.cardInfo.getBankId(), this.activity.cardInfo.getPeriod(), this.activity.cardInfo.getCreateTime(), billPeriod);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<AccountRecord> billList = (List) result;
        this.activity.primaryAdapter.setChildren(billList, this.position);
        if (billList == null || billList.isEmpty()) {
            ToastUtil.show(this.activity, "该月份没有任何收支明细");
        }
    }
}
