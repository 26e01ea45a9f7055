package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalrorix.dallanex.myMoney.AccountDetailActivity;
import com.zalrorix.dallanex.myMoney.MyMoneyDbManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;

/**
 * A record of the card's lists opens the record's detail page.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final CardDetailActivity activity;

	ChildClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		MoneyRecord record = (MoneyRecord) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		AccountRecord data = MyMoneyDbManager.getInstance(activity).getRecordData(record.getId());
		if (data == null) {
			return false;
		}
		Intent intent = new Intent(activity, AccountDetailActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("bankid", activity.card.getBankId());
		intent.putExtra("grp_poi", groupPosition);
		intent.putExtra("chd_poi", childPosition);
		intent.putExtra("come_from", "carddetail");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
		return true;
	}
}
