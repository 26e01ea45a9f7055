package com.zalrorix.dallanex.myMoney;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleExpandableListAdapter;

import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.RecordSummary;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the month groups of the chosen currency off the main thread, then lists them, unfolds the
 * groups whose fold state is "0" and marks the listed records read.
 */
final class AccountLoadTask extends AsyncTask<AccountQuery, Void, AccountQuery> {
	final AccountRecordActivity activity;
	final String mode;

	AccountLoadTask(AccountRecordActivity activity, String mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected AccountQuery doInBackground(AccountQuery... queries) {
		AccountRecordActivity.loadRecords(activity, queries[0], !"frist".equals(mode));
		return queries[0];
	}

	@Override
	protected void onPostExecute(AccountQuery query) {
		activity.progressBar.setVisibility(View.GONE);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (Object o : activity.accountList) {
			RecordSummary group = (RecordSummary) o;
			Map<String, String> g = new HashMap<String, String>();
			g.put("title", group.getTitle() + "-" + group.getSubtitle());
			g.put("total", "收入 " + group.getIncomeText() + "  支出 " + group.getExpenseText());
			groups.add(g);
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (int i = 0; i < group.getRecordCount(); i++) {
				AccountRecord record = group.getRecord(i);
				Map<String, String> c = new HashMap<String, String>();
				c.put("title", record.getDate() + " " + record.getTime());
				c.put("total", AccountLabels.getAccountLabel(activity, record.getCardType(), record.getType()) + " " + record.getAmount());
				rows.add(c);
			}
			children.add(rows);
		}
		String[] keys = new String[] { "title", "total" };
		int[] views = new int[] { android.R.id.text1, android.R.id.text2 };
		activity.expandableList.setAdapter(new SimpleExpandableListAdapter(activity, groups,
				android.R.layout.simple_expandable_list_item_2, keys, views, children,
				android.R.layout.simple_expandable_list_item_2, keys, views));
		activity.expandableList.setOnGroupClickListener(activity.groupClickListener);
		activity.expandableList.setOnChildClickListener(activity.childClickListener);
		for (int i = 0; i < activity.accountList.size(); i++) {
			if ("0".equals(((RecordSummary) activity.accountList.get(i)).getFoldState())) {
				activity.expandableList.expandGroup(i);
			}
		}
		AccountRecordActivity.updateRecords(activity.transactions);
		AccountRecordActivity.markRefreshed(activity);
	}
}
