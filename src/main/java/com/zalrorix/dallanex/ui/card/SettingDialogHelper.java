/*
 * Reacts to the alarm switch on a card settings screen. For a demo card (mode 0) it only shows the
 * demo background and a toast. Turning the switch off slides the thumb to the off side and opens a
 * confirmation dialog; the card store changes only if CardSwitchClickListener gets the ok tap.
 * Turning the switch on slides the thumb to the on side, sends 111 and stores alarm state 0 at
 * once. The package-visible fields dialog, handler, cardNo and toggleButton are what
 * CardSwitchClickListener reads.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dialog.CustomDialog;

public final class SettingDialogHelper implements CompoundButton.OnCheckedChangeListener {
	private int cardType;
	private Context context;
	private int demoFlag;
	private ImageButton imageButton;
	CustomDialog dialog = null;
	Handler handler = null;
	String cardNo;
	ToggleButton toggleButton;

	/**
	 * This is built during field initialization with this helper as owner, and is used only once a
	 * dialog button is tapped.
	 */
	View.OnClickListener clickListener = new CardSwitchClickListener(this);

	public SettingDialogHelper(Context context, ToggleButton toggle,
			ImageButton imgBtn, int type, String cardNo, int mode,
			Handler handler) {
		this.handler = handler;
		this.context = context;
		this.toggleButton = toggle;
		this.imageButton = imgBtn;
		this.cardType = type;
		this.cardNo = cardNo;
		this.demoFlag = mode;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// demo cards cannot be switched
		if (this.demoFlag == 0) {
			this.toggleButton
					.setBackgroundResource(R.drawable.card_switch_demo_bg);
			Toast.makeText(this.context, "该卡为演示卡，无法进行相关操作",
					android.widget.Toast.LENGTH_SHORT).show();
		} else {
			// The thumb button must sit in a RelativeLayout, or this cast throws a
			// ClassCastException.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imageButton
					.getLayoutParams();
			if (!isChecked) {
				this.dialog = new CustomDialog(this.context,
						R.layout.dallanex_dialog_alarm_close);
				TextView cancelView = (TextView) this.dialog
						.findViewById(R.id.setting_dialog_button_cancle);
				// The tags tell the shared click listener which button was tapped: false means
				// cancel, true means ok.
				cancelView.setTag(Boolean.valueOf(false));
				TextView okView = (TextView) this.dialog
						.findViewById(R.id.setting_dialog_button_ok);
				okView.setTag(Boolean.valueOf(true));
				cancelView.setOnClickListener(this.clickListener);
				okView.setOnClickListener(this.clickListener);

				this.dialog.setCanceledOnTouchOutside(true);
				this.dialog.show();

				layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
				// Card type 2 aligns the thumb against the setting view, and every other type
				// aligns it against the credit-card setting view.
				if (this.cardType == 2) {
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.setting);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.setting_credit_card);
				}
				this.imageButton.setLayoutParams(layoutParams);
				this.imageButton
						.setImageResource(R.drawable.card_switch_thumb_off);
				this.toggleButton.setGravity(android.view.Gravity.RIGHT
						| android.view.Gravity.CENTER_VERTICAL);

				// The thumb starts 41 pixels to the right of its new position and slides into
				// place over 200 ms; the on branch starts it 41 pixels to the left instead.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						41.0f, 0.0f, 0.0f, 0.0f);
				translateAnimation.setDuration(200);
				this.imageButton.startAnimation(translateAnimation);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
				if (this.cardType == 2) {
					layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.setting);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.setting_credit_card);
				}
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
				this.imageButton.setLayoutParams(layoutParams);
				this.imageButton
						.setImageResource(R.drawable.card_switch_thumb_on);
				this.toggleButton.setGravity(android.view.Gravity.LEFT
						| android.view.Gravity.CENTER_VERTICAL);

				TranslateAnimation translateAnimation = new TranslateAnimation(
						-41.0f, 0.0f, 0.0f, 0.0f);
				translateAnimation.setDuration(200);
				this.imageButton.startAnimation(translateAnimation);
				// Alarm state 0 with message 111 means the alarm is on, and state 1 with message
				// 222 means it is off. This matches how CardAlarmHandler maps the two codes to
				// clock states.
				this.handler.sendEmptyMessage(111);
				CardDao.init();
				CardDao.updateAlarmState(this.cardNo, 0);
			}
		}
	}
}
