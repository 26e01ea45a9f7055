/*
 * Pay view that lists banks for the user to choose from. When the list is non-null and empty,
 * fillBody shows a single text view reading "无银行". Otherwise it shows a ListView backed by
 * BankListAdapter over the same list, with this class as the click listener. A click sends the
 * chosen BankInfo back through the activity's navigator in a Bundle.
 */
package com.dallanex.creditpayment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class BankListDialog extends BasePayView implements
		AdapterView.OnItemClickListener {

	private List<BankInfo> bankList;
	private ListView bankListView;
	private BankListAdapter bankAdapter;
	private TextView emptyView;

	public BankListDialog(DallanexActivity activity, String title,
			List<BankInfo> bankList) {
		super(activity, title, false);
		this.bankList = bankList;
	}

	@Override
	protected void fillBody(LinearLayout linearLayout) {
		linearLayout.setLayoutParams(createMatchParams());
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		if (this.bankList != null && this.bankList.size() == 0) {
			emptyView = new TextView(activity);
			emptyView.setText("无银行");
			linearLayout.addView(emptyView);
		} else {
			bankListView = new ListView(activity);
			bankListView.setCacheColorHint(Color.TRANSPARENT);
			LinearLayout.LayoutParams params = createMatchParams();
			bankListView.setLayoutParams(params);
			bankListView.setOnItemClickListener(this);
			bankAdapter = new BankListAdapter(activity, this.bankList);
			bankListView.setAdapter(bankAdapter);
			bankListView.setDivider(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,"ump_doubledividing_line")));
			linearLayout.addView(bankListView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes bankList directly because the adapter shows that same list, in
		// order, with no header rows.
		BankInfo bankInfo = (BankInfo) bankList.get(position);
		Bundle b = new Bundle();
		// The receiving side must read the bank under the key "BankBean"; putSerializable works
		// here because BankInfo is Serializable.
		b.putSerializable("BankBean", bankInfo);
		b.putString("RQID","");
		activity.getNavigator().goBack(b);
	}

}
