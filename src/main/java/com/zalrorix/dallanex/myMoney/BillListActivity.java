/*
 * Lists a card's bills grouped by month in an expandable list. onCreate reads the card from the
 * intent and asks MyMoneyManager for the months, then loadBills queries one bill list per month.
 * months and childItems are parallel lists: entry i of childItems holds the bills of months entry
 * i. Deletions from the context menu remove from both lists at the same index so the adapter's
 * groups stay aligned.
 */
package com.zalrorix.dallanex.myMoney;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 进入后 显示账单列表
 */
public class BillListActivity extends YXBGeneralActivity {

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_MONEY;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_BILL_RECORD;
	}

	private ExpandableListView blviewlist;
	LinkedList<String> months;
	private long cardId;
	private String bankId;
	private String bankName;
	private String cardNum;
	private int cardType;
	ArrayList<LinkedList<BillRecord>> childItems;
	BillExpandableAdapter adapter;

	private void loadBills() {
		// A null or empty month list ends here with a toast, leaving the list without an adapter.
		if (months == null) {
			Toast.makeText(this, "此卡没有任何账单数据....我是测试!!!",
					Toast.LENGTH_LONG).show();
			return;
		}
		int size = months.size();
		if (size == 0) {
			Toast.makeText(this, "此卡没有任何账单数据....我是测试!!!",
					Toast.LENGTH_LONG).show();
			return;
		}
		// childItems is only created when it is null, so a second call would append new lists
		// after the existing ones.
		if (childItems == null)
			childItems = new ArrayList<LinkedList<BillRecord>>(size);
		for (int i = 0; i < size; i++) {

			ArrayList<LinkedList<BillRecord>> l = childItems;
			String key = months.get(i);
			BillQuery query = new BillQuery();
			query.setOffset(cardId);
			query.setAccountNo(bankId);
			query.setBillType(cardNum);
			query.setQueryType(cardType);
			query.setKeyword(key);
			MyMoneyManager.getInstance();
			l.add(MyMoneyManager.queryItems(query));
		}
		adapter = new BillExpandableAdapter(this, months, childItems);
		blviewlist.setAdapter(adapter);
		blviewlist.setCacheColorHint(0);
		blviewlist.setGroupIndicator(null);
		// Group 0, the first month returned, starts expanded; the checks above ensure at least one
		// month exists.
		blviewlist.expandGroup(0);
		blviewlist.setOnChildClickListener(new BillChildClickListener(this));
		blviewlist
				.setOnItemLongClickListener(new BillItemLongClickListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_layout);
		blviewlist = (ExpandableListView) findViewById(R.id.bl_listview);
		this.registerForContextMenu(blviewlist);
		cardId = getIntent().getLongExtra("card_id", 0);
		bankId = getIntent().getStringExtra("bank_id");
		bankName = getIntent().getStringExtra("bank_name");
		cardNum = getIntent().getStringExtra("card_num");
		cardType = getIntent().getIntExtra("card_type", -9);

		// If any of the three values is missing, all are read again from the extras Bundle, where
		// card_type falls back to 0 instead of -9.
		if (bankId == null || cardNum == null || cardType == -9) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				cardId = bundle.getLong("card_id", 0);
				bankId = bundle.getString("bank_id");
				bankName = bundle.getString("bank_name");
				cardNum = bundle.getString("card_num");
				cardType = bundle.getInt("card_type");
			}
		}
		BillQuery query = new BillQuery();
		query.setOffset(cardId);
		query.setKeyword("yyyy");
		query.setAccountNo(bankId);
		query.setBillType(cardNum);
		query.setQueryType(cardType);
		MyMoneyManager.getInstance();
		months = MyMoneyManager.queryBillMonths(query);

		View rootView = findViewById(R.id.normal_title_bar_pane);
		Button backButton = (Button) rootView.findViewById(R.id.back_button);
		backButton.setOnClickListener(new BillListCollectListener(this));
		TextView titleView = (TextView) rootView
				.findViewById(R.id.normal_title_tv);
		titleView.setText(bankName + "账单");
		titleView.setVisibility(View.VISIBLE);
		Button rightButton = (Button) rootView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);

		loadBills();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		// The group and child positions are taken from tags on the pressed row's view rather than
		// from packedPosition.
		int groupPos = (Integer) info.targetView
				.getTag(93924234);

		MyMoneyManager.getInstance();
		// 0 is ExpandableListView.PACKED_POSITION_TYPE_GROUP. A long press on a month deletes
		// every bill of that month from storage before the month is dropped.
		if (type == 0) {
			int size = childItems.get(groupPos).size();
			for (int i = 0; i < size; i++) {

				MyMoneyManager.deleteBill(childItems.get(groupPos).get(
						i).getId());
			}

			// Both arguments are ints, so LinkedList.remove(int) and ArrayList.remove(int) remove
			// by index, not by value.
			months.remove(groupPos);
			childItems.remove(groupPos);

			// finish only schedules closing, so notifyDataSetChanged below still runs on the
			// emptied lists.
			if (months.size() == 0)
				finish();

			adapter.notifyDataSetChanged();

		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int chdPos = (Integer) info.targetView
					.getTag(93924233);

			MyMoneyManager.deleteBill(childItems.get(groupPos).get(
					chdPos).getId());

			// chdPos is an int, so this removes the bill at that index. A month left empty is
			// removed together with its bill list, and the screen closes once no months remain.
			childItems.get(groupPos).remove(chdPos);

			if (childItems.get(groupPos).size() == 0) {

				childItems.remove(groupPos);
				months.remove(groupPos);

				if (months.size() == 0)
					finish();
			}
			adapter.notifyDataSetChanged();
		}
		// Returns true for every item, consuming the menu selection.
		return true;
	}
}
