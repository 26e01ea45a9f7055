/*
 * Runs when the user confirms deleting one bill. The bill is removed from storage through
 * MyMoneyManager and then from its in-memory group list. If that leaves the group empty, the group
 * and its title in months are both removed so the two lists keep matching indices. The activity
 * closes once no groups remain.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.DialogInterface;

import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.util.LinkedList;

final class BillChildDeleteListener implements
		DialogInterface.OnClickListener {
	final BillItemLongClickListener parent;
	final MyMoneyManager manager;
	final int groupIndex;
	final int childIndex;
	
	BillChildDeleteListener(BillItemLongClickListener parent, MyMoneyManager manager, int groupIndex, int childIndex) {
		this.parent = parent;
		this.manager = manager;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MyMoneyManager manager = this.manager;
		manager.deleteBill(((BillRecord)((LinkedList) parent.activity.childItems.get(groupIndex)).get(childIndex)).getId());
		((LinkedList) parent.activity.childItems.get(groupIndex)).remove(childIndex);
		if (((LinkedList) parent.activity.childItems.get(groupIndex)).size() == 0) {
			parent.activity.childItems.remove(groupIndex);
			parent.activity.months.remove(groupIndex);
			if (parent.activity.months.size() == 0)
				parent.activity.finish();
		}
		// The refresh also runs after finish, so the list shows the removal either way.
		parent.activity.adapter.notifyDataSetChanged();
	}
}
