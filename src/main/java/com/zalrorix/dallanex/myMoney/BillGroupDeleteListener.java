/*
 * Runs when the user confirms deleting a whole group. Each bill in the group is deleted through
 * MyMoneyManager, and then the group's title and bill list are removed together so their indices
 * stay aligned. The activity closes when no groups remain, and the adapter is refreshed in every
 * case.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.DialogInterface;

import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.util.LinkedList;

final class BillGroupDeleteListener implements
		DialogInterface.OnClickListener {
	final BillItemLongClickListener parent;
	final int groupIndex;
	final MyMoneyManager manager;
	
	BillGroupDeleteListener(BillItemLongClickListener parent, int groupIndex, MyMoneyManager manager) {
		this.parent = parent;
		this.groupIndex = groupIndex;
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The size is read once; the loop only reads the list, which is removed after the loop
		// ends.
		int childSize = ((LinkedList) parent.activity.childItems.get(groupIndex)).size();
		for (int i = 0; i < childSize; i++) {
			MyMoneyManager manager = this.manager;
			manager.deleteBill(((BillRecord) ((LinkedList) parent.activity.childItems
					.get(groupIndex)).get(i)).getId());
		}
		parent.activity.months.remove(groupIndex);
		parent.activity.childItems.remove(groupIndex);
		if (parent.activity.months.size() == 0) {
			parent.activity.finish();
		}
		parent.activity.adapter.notifyDataSetChanged();
	}
}
