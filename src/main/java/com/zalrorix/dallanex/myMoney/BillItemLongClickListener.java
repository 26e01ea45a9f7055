/*
 * On a long press, reads the group and child positions the adapter stored on the row and asks for
 * confirmation before deleting. A header row, marked by child -1, offers to delete that year's
 * bills through BillGroupDeleteListener. A bill row offers to delete that bill through
 * BillChildDeleteListener, naming its month from the middle hyphen part of its bill date. The
 * positions are passed into the listeners when the dialog is built, at the time of the press.
 */
package com.zalrorix.dallanex.myMoney;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.util.LinkedList;

final class BillItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BillListActivity activity;

	BillItemLongClickListener(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int groupPosition = ((Integer) view.getTag(93924234)).intValue();
		int childPosition = ((Integer) view.getTag(93924233)).intValue();
		MyMoneyManager manager = MyMoneyManager.getInstance();
		String year = (String) activity.months.get(groupPosition);
		if (childPosition == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提醒");
			builder.setMessage("您确认删除" + year + "年全部账单?");
			builder.setPositiveButton("确认",
					new BillGroupDeleteListener(this, groupPosition, manager));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			String month = ((BillRecord) ((LinkedList) activity.childItems
					.get(groupPosition)).get(childPosition)).getBillDate()
					.split("-")[1];
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提醒");
			builder.setMessage("您确认删除" + year + "年" + month + "月份账单？");
			builder.setPositiveButton("确认", new BillChildDeleteListener(this,
					manager, groupPosition, childPosition));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
