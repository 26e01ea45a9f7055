/*
 * Decides whether a tapped bill group may expand and starts loading its children the first time it
 * does. Card type 2 uses month groups with a Boolean load tag; other card types use BillPeriod
 * groups, whose header rows never expand.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;

final class CardDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DallanexCardDetailActivity activity;

    CardDetailGroupClickListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (this.activity.cardType == 2) {
            // Returning true consumes the click, so the group stays collapsed.
            if (((Boolean) v.getTag(R.id.bill_month_group_load)).booleanValue()) {
                return true;
            }
            // Loading starts only while the adapter holds no children for that group, so reopening
            // a loaded group runs no new query.
            if (this.activity.secondaryAdapter.getChildrenCount(groupPosition) == 0) {
                DallanexCardDetailActivity.loadBillGroup(this.activity, v, groupPosition);
            }
            return false;
        } else if (((BillPeriod) v.getTag(R.id.bill_group_current_object)).isItemHeader()) {
            return true;
        } else {
            if (this.activity.primaryAdapter.getChildrenCount(groupPosition) == 0) {
                DallanexCardDetailActivity.loadPeriodGroup(this.activity, v, groupPosition);
            }
            return false;
        }
    }
}
