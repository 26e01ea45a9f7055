/*
 * Opens BillDetailInfoActivity for the bill the user taps, passing its SMS id and bill date as
 * extras. The record is found in the activity's childItems by group position and then child
 * position, which is the same layout the adapter renders.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.util.LinkedList;

final class BillChildClickListener implements ExpandableListView.OnChildClickListener {
	final BillListActivity activity;

	BillChildClickListener(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(activity, BillDetailInfoActivity.class);
		intent.putExtra("bill_sms_id", ((BillRecord) ((LinkedList) activity.childItems
				.get(groupPosition)).get(childPosition)).getSmsId());
		intent.putExtra("bill_date", ((BillRecord) ((LinkedList) activity.childItems
				.get(groupPosition)).get(childPosition)).getBillDate());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
		// Returning false reports the click as not consumed.
		return false;
	}
}
