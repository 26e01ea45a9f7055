/*
 * Opens the record detail screen when a child row of the card bill list is tapped. It passes the
 * record, its type, the card and, if the row carries one, its billing period. Demo cards
 * (cardStatus 0) get a toast instead.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class BillRecordClickListener implements ExpandableListView.OnChildClickListener {
    final DallanexCardDetailActivity activity;

    BillRecordClickListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Clicks from any other expandable list fall through with no action.
        if (parent.getId() == R.id.cardBillList) {
            if (this.activity.cardStatus == 0) {
                ToastUtil.show(this.activity, "该卡为演示卡，无法进行相关操作");
            } else {
                AccountRecord record = (AccountRecord) v.getTag(R.id.bill_child_current_object);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", record.getType());
                intent.putExtra("record", record);
                intent.putExtra("data", this.activity.cardInfo);
                // The period extra is added only when the row has a BillPeriod tag, so the detail
                // screen has to handle its absence.
                if (v.getTag(R.id.bill_group_current_object) != null) {
                    intent.putExtra("billPeriodBean", (BillPeriod) v.getTag(R.id.bill_group_current_object));
                }
                intent.setClass(this.activity, DallanexBillDetailRecordActivity.class);
                // Request code 1001 identifies this launch when its result returns to the detail
                // activity.
                this.activity.startActivityForResult(intent, 1001);
                this.activity.overridePendingTransition(R.anim.dallanex_activity_forward_in, R.anim.dallanex_activity_forward_out);
            }
        }
        // Returning false leaves the click unconsumed for the list's default handling.
        return false;
    }
}
