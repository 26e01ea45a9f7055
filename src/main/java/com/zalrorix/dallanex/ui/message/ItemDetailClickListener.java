/*
 * Opens the detail behind a received message's detail label. It looks up a card from the bank id,
 * the record's field 0, its type (field 7) and the view's tag. A match opens the card detail
 * screen. Otherwise bill records get a toast, and other records open the linked account record's
 * detail.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.card.DallanexBillDetailRecordActivity;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;

/** 点击查看详情的点击事件监听器 */
final class ItemDetailClickListener implements android.view.View.OnClickListener {
	final MessageListAdapter adapter;
	final int position;

	ItemDetailClickListener(MessageListAdapter messageListAdapter, int position) {
		super();
		adapter = messageListAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		// The view's tag is the record's field 0, set by MessageListAdapter.getView, so both long
		// arguments come from the same field; Long.parseLong throws if that field is not numeric.
		CardBean cardbean = ViewMessageActivity.findMatchingCard(
			    adapter.activity.bankId,
				Long.parseLong(adapter.activity.addressRecords.get(position)[0]),
				adapter.activity.addressRecords.get(position)[7],
				Long.parseLong(view.getTag().toString()));
		if (cardbean != null) {
			Intent intent = new Intent(adapter.activity,
					DallanexCardDetailActivity.class);
			intent.putExtra("data", cardbean);
			intent.putExtra("come_from", "msgcenter");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			adapter.activity.startActivity(intent);
		} else {
			// Type "2" is the type the adapter labels as a bill; without a matching card there is
			// nothing more to open for it.
			if (adapter.activity.addressRecords.get(position)[7].equals("2")) {
				Toast.makeText(adapter.activity, "账单对应卡片不存在，请在侧边栏设置中重新扫描短信建立该卡", Toast.LENGTH_SHORT).show();
			} else {
				// Field 10 is parsed as the id passed to MyMoneyManager.getRecordById; the intent
				// carries both the record's card type and the record itself.
				String recordId = adapter.activity.addressRecords
						.get(position)[10];
				MyMoneyManager.getInstance();
				AccountRecord accountrecord = MyMoneyManager
						.getRecordById(Long.parseLong(recordId));
				Intent recordIntent = new Intent(adapter.activity,
						DallanexBillDetailRecordActivity.class);
				recordIntent.putExtra("type", accountrecord
						.getCardType());
				recordIntent.putExtra("record", accountrecord);
				recordIntent.putExtra("come_from", "msg_center");
				recordIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				adapter.activity.startActivity(recordIntent);
			}
		}
	}
}
