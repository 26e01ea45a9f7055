package com.zalrorix.dallanex.myMoney;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.myMoney.bill.RecordSummary;

/**
 * Keeps each month's fold state in step with the list; the list itself expands or collapses.
 */
final class GroupClickHandler implements ExpandableListView.OnGroupClickListener {
	final AccountRecordActivity activity;

	GroupClickHandler(AccountRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		RecordSummary group = (RecordSummary) activity.accountList.get(groupPosition);
		group.setFoldState(parent.isGroupExpanded(groupPosition) ? "1" : "0");
		return false;
	}
}
