package com.zalrorix.dallanex.myMoney;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.myMoney.bill.RecordSummary;

/**
 * Opens a record's detail screen with the positions it sends back in its update and delete
 * broadcasts.
 */
final class ChildClickHandler implements ExpandableListView.OnChildClickListener {
	final AccountRecordActivity activity;

	ChildClickHandler(AccountRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		RecordSummary group = (RecordSummary) activity.accountList.get(groupPosition);
		Intent intent = new Intent(activity, AccountDetailActivity.class);
		intent.putExtra("data", group.getRecord(childPosition));
		intent.putExtra("grp_poi", groupPosition);
		intent.putExtra("chd_poi", childPosition);
		intent.putExtra("page_poi", activity.currentIndex);
		intent.putExtra("bankid", group.getRecord(childPosition).getBankId());
		activity.startActivity(intent);
		return true;
	}
}
