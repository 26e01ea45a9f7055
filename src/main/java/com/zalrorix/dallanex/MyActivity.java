/*
 * Builds the personal screen. On creation it reads the nickname, sex and head-image name from the
 * "app_cfg" preferences. It fills count labels for the inbox, focus banks, alarms, collections and
 * the alert centre from their counters, and wires the row layouts to shared click listeners.
 * Results delivered to onActivityResult rewrite either the profile block or a single count label.
 * A broadcast receiver registered at the end of onCreate is released in onDestroy, guarded by the
 * registered flag, and refreshMessageCount re-reads the message count to update the unread badge
 * and the inbox label.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.clock.AlarmCounter;
import com.zalrorix.dallanex.data.alert.AlertCounter;
import com.zalrorix.dallanex.data.bank.CollectCounter;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的银信包主界面
 * 展示用户信息，用户短信提示信息等
 */
public class MyActivity extends YXBGeneralActivity {
	private Button backButton = null; // 返回按钮
	private Button editButton = null; // 编辑按钮 暂时隐藏
	private MyActivityReceiver receiver = null;
	/**
	 * Set only after registerReceiver in onCreate, so onDestroy skips unregisterReceiver if
	 * onCreate stopped earlier; unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private boolean registered = false;
	// 通知中心提示
	TextView alertText = null;// 通知中心
	/**
	 * Holds the value read from AlertCounter in onCreate, the number shown in the alert-centre
	 * label.
	 */
	int alertCount = 0;// 通知中心数量
	AlertCounter alertCounter = null;
	TextView unreadCountText = null;// 阅读提示
	// 用户信息
	private TextView nameText = null; // 用户昵称
	private TextView sexText = null; // 用户性别
	TextView smsBoxText = null;// 收件箱
	private ImageView sexImage = null; // 用户性别图标显示
	// 本activity内启动activity请求的Code，便于回调时判断
	private final int focusBankRequestCode = 2;
	private final int profileRequestCode = 91000;
	private final int smsRequestCode = 1;
	private final int alarmRequestCode = 5;

	private TextView focusBankText = null; // 焦点银行数量
	TextView alarmText = null; // 提醒数量
	LinearLayout unreadBadge = null; // 未读提示框
	TextView collectText = null; // 收藏数量
	/**
	 * One instance is attached to all five row layouts in onCreate, so every row click reaches it
	 * with the clicked row as its view argument.
	 */
	private View.OnClickListener clickListener = new ItemClickListener(this);

	// 刷新未读短信提示和收件箱数量
	void refreshMessageCount() {
		// The badge follows countAll: a positive count shows the number and raises the badge above
		// overlapping siblings with bringToFront, while zero hides it with INVISIBLE, keeping its
		// layout space.
		SmsDatabaseHelper2 messageCounter = new SmsDatabaseHelper2(this);
		int amount = messageCounter.countAll();
		if (amount > 0) {
			unreadCountText.setText(String.valueOf(amount));
			unreadBadge.setVisibility(View.VISIBLE);
			unreadBadge.bringToFront();
		} else {
			unreadBadge.setVisibility(View.INVISIBLE);
		}
		// The inbox label re-queries countAll and appends the number in blue; 7 gives the
		// my_smsbox string followed by ( 7 ) in #045f99.
		int count = messageCounter.countAll();
		smsBoxText.setText(Html.fromHtml(getString(R.string.my_smsbox)//
				+ "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));
	}

	void openActivity(Class<?> target) {
		Intent intent = new Intent(this, target);
		// FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint on this activity
		// for this switch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
	}

	/**
	 * imageName must not be null, since equals is called on it. An empty name skips loading, and a
	 * null drawable from ImageUtil also falls back to the bundled headimg resource.
	 */
	private void loadHeadImage(String imageName) {
		Drawable drawable = null;
		if (!imageName.equals("")) {
			drawable = ImageUtil.loadLocalDrawable(//
					this, imageName);
		}
		// setImageResource(0) clears the foreground image so the loaded drawable, set as
		// background, is the one seen.
		if (drawable != null) {
			((ImageView) findViewById(R.id.shopimage)).setImageResource(0);
			((ImageView) findViewById(R.id.shopimage))
					.setBackgroundDrawable(drawable);
		} else {
			((ImageView) findViewById(R.id.shopimage))
					.setImageResource(R.drawable.headimg);
		}
	}

	/**
	 * Module and page identifiers for this screen; buildContent supplies no extra content and
	 * returns null.
	 */
	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_MY;
	}

	@Override
	public String buildContent(ContentBuilder cb) {
		return null;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_MY;
	}

	/**
	 * Branches on resultCode alone: 86000 carries name, sex and image_name to rebuild the profile
	 * block, 2 carries key_count for the focus-bank label, and 6 carries count for the alarm
	 * label. Other codes or a null Intent change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 86000) {
			if (data != null) {
				String nickName = data.getExtras().getString("name");
				String sex = data.getExtras().getString("sex");
				String imageName = data.getExtras().getString("image_name");
				loadHeadImage(imageName);
				// 设置界面显示
				nameText.setText(nickName);
				// Male and female values swap the text for the matching icon; any other value
				// hides the icon and shows a dash. sex must not be null.
				if (sex.equals("男")) {
					sexImage.setImageResource(R.drawable.man_nonc);
					sexText.setVisibility(View.GONE);
					sexImage.setVisibility(View.VISIBLE);
				} else {
					if (sex.equals("女")) {
						sexImage.setImageResource(R.drawable.woman_nonc);
						sexText.setVisibility(View.GONE);
						sexImage.setVisibility(View.VISIBLE);
					} else {
						sexImage.setVisibility(View.GONE);
						sexText.setVisibility(View.VISIBLE);
						sexText.setText("—");
					}
				}
			}
		} else if (resultCode == 2) {
			if (data != null) {
				int num = data.getExtras().getInt("key_count");
				focusBankText.setText(Html.fromHtml(getString(R.string.my_focusbank)//
						+ "<font color=\"#045f99\"> ( " + String.valueOf(num) + " )</font>"));
			}
		} else if (resultCode == 6) {
			if (data != null) {
				int count = data.getExtras().getInt("count");
				alarmText.setText(Html.fromHtml(getString(R.string.my_payback_alarm)//
						+ "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here and again in onResume so the shared AppState points at this screen while it is
		// in front.
		AppState.currentActivity = this;
		setContentView(R.layout.mylayout);

		View titleView = findViewById(R.id.title);

		// 左上角的返回键
		backButton = (Button) titleView.findViewById(R.id.titile_image);
		backButton.setOnClickListener(new BackClickListener(this));
		// 题目
		TextView title = (TextView) titleView.findViewById(R.id.name);
		title.setText(getString(R.string.my));
		title.setVisibility(View.VISIBLE);
		// 右上角编辑按钮
		editButton = (Button) titleView.findViewById(R.id.modify);
		// INVISIBLE rather than GONE keeps the button's space in the title bar.
		editButton.setVisibility(View.INVISIBLE);

		unreadBadge = (LinearLayout) findViewById(R.id.nureadnum);
		// The badge starts hidden and is shown below only when there are messages.
		unreadBadge.setVisibility(View.INVISIBLE);
		sexImage = (ImageView) findViewById(R.id.seximg);

		// 动态显示未读短信数目
		unreadCountText = (TextView) findViewById(R.id.shownum);
		SmsDatabaseHelper2 messageCounter = new SmsDatabaseHelper2(this);
		int amount = messageCounter.countAll();
		if (amount > 0) {
			// Counts of two or more digits get the wider numbgs background: 12 switches it, while
			// 9 keeps the layout default.
			if (amount > 9) {
				unreadBadge.setBackgroundResource(R.drawable.numbgs);
			}
			unreadCountText.setText(String.valueOf(amount));
			unreadBadge.setVisibility(View.VISIBLE);
			unreadBadge.bringToFront();
		}

		// Profile data comes from the app_cfg preferences. An absent headimage_name yields "",
		// which makes loadHeadImage use the default head image.
		SharedPreferences preferences = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		// 加载用户图像
		loadHeadImage(preferences.getString("headimage_name", ""));
		nameText = (TextView) findViewById(R.id.username);// 用户昵称
		String nickName = preferences.getString("nike_name", "");
		// An empty nickname leaves the layout's own text in place.
		if (nickName != null && !nickName.equals("")) {
			nameText.setText(nickName);
		}
		sexText = (TextView) findViewById(R.id.sex_select);
		// 检查性别
		String sex = preferences.getString("user_sex", "");
		// An empty value leaves the layout defaults. Values other than 男 or 女 hide the icon and
		// put the stored text into sexText as is.
		if (sex != null && !sex.equals("")) {
			if (sex.equals("男")) {
				sexImage.setImageResource(R.drawable.man_nonc);
				sexText.setVisibility(View.GONE);
				sexImage.setVisibility(View.VISIBLE);
			} else {
				if (sex.equals("女")) {
					sexImage.setImageResource(R.drawable.woman_nonc);
					sexText.setVisibility(View.GONE);
					sexImage.setVisibility(View.VISIBLE);
				} else {
					sexImage.setVisibility(View.GONE);
					sexText.setText(sex);
				}
			}
		}

		smsBoxText = (TextView) findViewById(R.id.smsbox);// 收件箱
		// Same query as the badge, repeated for the inbox label.
		int count = messageCounter.countAll();
		smsBoxText.setText(Html.fromHtml(getString(R.string.my_smsbox)//
				+ "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));

		focusBankText = (TextView) findViewById(R.id.foucusbank);// 焦点银行
		// The focus-bank label takes its number from CollectCounter, while the collect label below
		// reads collect_amount from preferences, 0 when absent.
		CollectCounter collectCounter = new CollectCounter(this);
		count = collectCounter.getCount();
		focusBankText.setText(Html.fromHtml(getString(R.string.my_focusbank)//
				+ "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));

		alarmText = (TextView) findViewById(R.id.alarmtext);// 提醒
		AlarmCounter alarmCounter = new AlarmCounter(this);
		count = alarmCounter.getCount();
		alarmText.setText(Html.fromHtml(getString(R.string.my_payback_alarm)//
				+ "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));

		collectText = (TextView) findViewById(R.id.param_update_text);// 收藏
		count = preferences.getInt("collect_amount", 0);
		collectText.setText(Html.fromHtml(getString(R.string.my_collect)//
				+ "<font color=\"#045f99\"> ( " + String.valueOf(count) + " )</font>"));

		// 通知中心
		alertText = (TextView) findViewById(R.id.alert);// 通知中心
		alertCounter = new AlertCounter(this);
		// Kept in the field alertCount rather than a local.
		alertCount = alertCounter.getCount();
		alertText.setText(Html.fromHtml(getString(R.string.my_alert)//
				+ "<font color=\"#045f99\"> ( " + String.valueOf(alertCount) + " )</font>"));

		((Button) findViewById(R.id.bianji_btn)).setOnClickListener(//
				new EditClickListener(this));

		((RelativeLayout) findViewById(R.id.param_oftenBank))// 焦点银行
				.setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.param_navitel))// 消息百宝箱
				.setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.myalarm))// 优惠提醒
				.setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.param_update))// 收藏
				.setOnClickListener(clickListener);

		((RelativeLayout) findViewById(R.id.param_appupdate))// 版本更新
				.setOnClickListener(clickListener);
		// 注册新消息广播接收
		receiver = new MyActivityReceiver(this);
		// Listens for six custom actions; MyActivityReceiver is given this activity so it can act
		// on them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("flush_list");
		filter.addAction("newMessage");
		filter.addAction("NewMessageReceiver");
		filter.addAction("paybackalarm");
		filter.addAction("getamount");
		filter.addAction("collect");
		registerReceiver(receiver, filter);
		registered = true;
	}

	@Override
	protected void onDestroy() {
		if (registered) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking: onPause here pairs with onResume below, both given the
		// application context.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(getApplicationContext());
		super.onResume();
		// Refreshed on every resume, since another screen may have replaced
		// AppState.currentActivity in the meantime.
		AppState.currentActivity = this;
	}
}
