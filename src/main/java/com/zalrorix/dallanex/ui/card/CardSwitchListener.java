package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.R;

final class CardSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ToggleButton toggle;
	final ImageButton arrow;
	final int alarmType;
	final Handler handler;

	CardSwitchListener(Context context, ToggleButton toggle, ImageButton arrow, int alarmType,
			String cardId, int cardReal, Handler handler) {
		this.toggle = toggle;
		this.arrow = arrow;
		this.alarmType = alarmType;
		this.handler = handler;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
		int anchor = alarmType == 2 ? R.id.dallanex_card_alarm_week_id
				: R.id.dallanex_card_alarm_alert_repeat_id_toggle;
		if (checked) {
			params.addRule(RelativeLayout.ALIGN_RIGHT, anchor);
			params.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
			arrow.setImageResource(R.drawable.f4_2);
			toggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			handler.sendEmptyMessage(111);
		} else {
			params.addRule(RelativeLayout.ALIGN_LEFT, anchor);
			params.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			arrow.setImageResource(R.drawable.f4_1);
			toggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			handler.sendEmptyMessage(222);
		}
		arrow.setLayoutParams(params);
	}
}
