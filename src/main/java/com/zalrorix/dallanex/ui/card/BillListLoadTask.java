/*
 * Loads the bill records for one month group on a background thread and hands them to the detail
 * activity's secondary adapter at the given group position. The query uses the card's creation
 * time, the month key stored as a tag on the clicked group view and the activity's current
 * currency unit. Bank and period filters are added only when the card has a non-empty period. A
 * null or empty result is still passed to the adapter, and a toast then says the month has no
 * income or expense entries.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.AsyncTask;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.List;

import org.zalrorix.framework.util.StringUtil;

final class BillListLoadTask extends AsyncTask {
    final DallanexCardDetailActivity activity;
    final int position;
    final View view;

    BillListLoadTask(DallanexCardDetailActivity dallanexCardDetailActivity, View view, int i) {
        this.activity = dallanexCardDetailActivity;
        this.view = view;
        this.position = i;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        RecordQuery query = new RecordQuery();
        query.setStartTime((long) this.activity.cardInfo.getCreateTime());
        String curPeriod = this.activity.cardInfo.getPeriod();
        if (StringUtil.isNotEmpty(curPeriod)) {
            query.setCategory(this.activity.cardInfo.getBankId());
            query.setPeriod(curPeriod);
        }
        query.setAccount((String) this.view.getTag(R.id.bill_month_group_date_tag));
        query.setAmountType(this.activity.currencyUnit);
        MyMoneyManager.getInstance();
        return MyMoneyManager.queryRecordsByFilter(query);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<AccountRecord> billList = (List) result;
        this.activity.secondaryAdapter.setChildren(billList, this.position);
        if (billList == null || billList.isEmpty()) {
            ToastUtil.show(this.activity, "该月份没有任何收支明细");
        }
    }
}
