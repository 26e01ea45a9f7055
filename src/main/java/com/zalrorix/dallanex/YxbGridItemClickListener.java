package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

/** Opens the screen of the shortcut tapped on one page of YxbActivity's grid. */
final class YxbGridItemClickListener implements AdapterView.OnItemClickListener {
	final YxbActivity activity;
	final int page;

	YxbGridItemClickListener(YxbActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int title = (Integer) parent.getAdapter().getItem(position);
		Class<?> target = null;
		if (title == R.string.my) {
			target = MyActivity.class;
		} else if (title == R.string.main_surround) {
			target = SurroundPromoteActivity.class;
		} else if (title == R.string.main_bank_search) {
			target = SearchActivity.class;
		} else if (title == R.string.main_bank_service) {
			target = BankServiceActivity.class;
		} else if (title == R.string.my_collect) {
			YxbActivity.openFavorites(activity, "tel");
		} else if (title == R.string.my_payback_alarm) {
			target = RepayClockActivity.class;
		} else if (title == R.string.my_smsbox) {
			target = MessageActivity.class;
		} else if (title == R.string.more) {
			target = DallanexSettingActivity.class;
		}
		if (target != null) {
			activity.startActivity(new Intent(activity, target));
		}
	}
}
