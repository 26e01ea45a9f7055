/*
 * Receives broadcasts for MyCollectActivity and changes that activity's package-private fields
 * directly. A "collect" action with state "cancle" removes a row, and state "collect" appends
 * currentItem. A "flush_list" action adds or drops an entry in alertBodies and then rebuilds the
 * adapter. A "login_success" action does nothing here.
 */
package com.zalrorix.dallanex.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrorix.dallanex.payment.model.PaymentRecord;

final class CollectReceiver extends BroadcastReceiver {
	final MyCollectActivity activity;

	CollectReceiver(final MyCollectActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {

			if (intent.getAction().equals("collect")) { // 是否收藏
				String itemId = intent.getExtras().getString("itemid");
				String status = intent.getExtras().getString("state");
				if (status != null && status.equals("cancle")) {
					// The row is removed only if the broadcast id matches the item chosen in the
					// activity. The row taken out is the one at removePosition; the list is not
					// searched for the id.
					if (itemId != null
							&& itemId.equals(activity.selectedItemId)) {
						if (activity.collectItems.size() > 0) {
							activity.collectItems
									.remove(activity.removePosition);
							// When the last row is gone, the list is hidden and both empty-state
							// views are shown in its place.
							if (activity.collectItems.size() <= 0) {
								activity.listView.setVisibility(View.GONE);
								activity.emptyView
										.setVisibility(RelativeLayout.VISIBLE);
								activity.emptyHintLayout
										.setVisibility(LinearLayout.VISIBLE);

							} else {
								activity.collectCount = activity.collectItems
										.size();
								activity.listAdapter
										.notifyDataSetChanged();

							}
						}

					}
				} else if (status != null && status.equals("collect")) {

					// currentItem is always a 9-slot array, so this test always passes and the row
					// is appended by reference.
					if (activity.currentItem.length > 0) {
						activity.collectItems
								.add(activity.currentItem);
						activity.collectCount = activity.collectItems
								.size();
						// A fresh adapter is built and attached here instead of calling
						// notifyDataSetChanged.
						activity.listAdapter = new CollectListAdapter(
								activity);
						activity.listView
								.setAdapter(activity.listAdapter);
					}

				}

			} else if (intent.getAction().equals("flush_list")) {
				String state = intent.getExtras().getString("state");
				String itemId = intent.getExtras().getString("itemid");
				PaymentRecord alert = (PaymentRecord) intent
						.getSerializableExtra("alertbody");

				// With state "save", the record is stored under itemId only when it is non-null.
				// Any other state removes that id's entry.
				if (state.equals("save")) {
					if (alert != null) {
						activity.alertBodies.put(itemId, alert);
					}
					activity.listAdapter = new CollectListAdapter(activity);
					activity.listView.setAdapter(activity.listAdapter);

				} else {
					activity.alertBodies.remove(itemId);
					activity.listAdapter = new CollectListAdapter(activity);
					activity.listView.setAdapter(activity.listAdapter);

				}

			} else if (intent.getAction().equals("login_success")) {
			}
		}

	}
}
