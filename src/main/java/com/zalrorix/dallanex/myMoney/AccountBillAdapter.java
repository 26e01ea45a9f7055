package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalrorix.dallanex.myMoney.model.MoneyRecord;

import java.util.List;

/**
 * A card's records by month: each month a group, its records the children, paired by index.
 */
public class AccountBillAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final List months;
	private final List monthRecords;

	public AccountBillAdapter(Context context, List months, List monthRecords) {
		this.inflater = LayoutInflater.from(context);
		this.months = months;
		this.monthRecords = monthRecords;
	}

	@Override
	public int getGroupCount() {
		return months.size();
	}

	@Override
	public int getChildrenCount(int group) {
		return ((List) monthRecords.get(group)).size();
	}

	@Override
	public Object getGroup(int group) {
		return months.get(group);
	}

	@Override
	public Object getChild(int group, int child) {
		return ((List) monthRecords.get(group)).get(child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return ((MoneyRecord) getChild(group, child)).getId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText((String) months.get(group));
		return view;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		MoneyRecord r = (MoneyRecord) getChild(group, child);
		((TextView) view.findViewById(android.R.id.text1)).setText(
				("income".equals(r.getTransactionType()) ? "+" : "-") + r.getMoney() + " " + r.getCurrency());
		((TextView) view.findViewById(android.R.id.text2)).setText(r.getDate() + " " + r.getClock());
		return view;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}
}
