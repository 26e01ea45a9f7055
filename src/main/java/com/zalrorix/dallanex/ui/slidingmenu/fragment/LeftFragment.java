/*
 * Builds the left sliding-menu panel. onCreateView inflates the layout, looks up the menu rows and
 * status views, attaches one shared click listener to every looked-up row, fills the summary area
 * from the SMS database and registers a broadcast receiver for four actions; onDestroy unregisters
 * it, guarded by the registered flag. The refresh methods toggle indicators from AppState and the
 * "app_cfg" preferences, and refreshAsync defers a refresh task onto a static Handler. The static
 * helpers take the fragment as an argument and open dialogs or start activities from its activity.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.ShareDialogs;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.ResultHolder;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.bbs.DallanexBbsActivity;
import com.zalrorix.dallanex.ui.setting.DallanexBrowerWebPageActivity;

import org.zalrorix.framework.util.StringUtil;

public class LeftFragment extends Fragment {

	SharedPreferences prefs = null;

	boolean registered = false;// 判断广播是否以注册，注册了才能够注销
	private BroadcastReceiver messageReceiver;// 广播接受者对象
	LinearLayout firstItem;
	LinearLayout fundItem;// 基金
	LinearLayout cardItem;// 卡证
	LinearLayout billItem;// 账单
	LinearLayout bbsItem;// 论坛
	private ImageView newBbsIcon;
	LinearLayout loginItem;// 登陆
	LinearLayout settingItem;// 设置
	LinearLayout aboutItem;// 关于
	private ImageView bbsNewFlag;
	LinearLayout helpItem;// 帮助
	LinearLayout feedbackItem;// 反馈
	LinearLayout shareItem;// 分享
	LinearLayout updateItem;// 版本更新
	LinearLayout exitItem;// 退出

	LinearLayout logoutItem;
	LinearLayout promoteItem, searchItem, rechargeItem, repaymentItem, applyCardItem, loanItem,
			bankServiceItem, praiseItem, secondPromoteItem, appRecommendItem, askItem, extraMenuItem;// 注销

	private TextView summaryTitle;
	private TextView summaryHint;
	private TextView summaryValue;

	private TextView badgeCount;

	private ImageView newMessageFlag;

	/**
	 * Must run after onCreateView has assigned the views. The helper fills a four-slot array: slot
	 * 0 is the title, slot 2 the value and slot 3 the badge count, while slot 1 is not read here.
	 * Example: slot 3 "0" hides the badge and "5" shows "5". When no summary exists, title, hint
	 * and badge are hidden and the value shows the no-summary text.
	 */
	void refreshSummary() {
		SmsDatabaseHelper2 helper = new SmsDatabaseHelper2(getActivity());
		String[] content = new String[4];
		boolean hasSummary = helper.fillLatestSummary(content);
		if (hasSummary) {
			summaryHint.setVisibility(View.VISIBLE);
			if (content[0] != null && !"".equals(content[0])) {
				summaryTitle.setVisibility(View.VISIBLE);
				summaryTitle.setText(content[0]);
			} else {
				summaryTitle.setVisibility(View.VISIBLE);
				summaryTitle.setText(getString(R.string.left_summary_title));
			}
			if (content[2] != null && !"".equals(content[2])) {
				summaryValue.setVisibility(View.VISIBLE);
				summaryValue.setText(content[2]);
			} else {
				// Only the text is cleared; the value view keeps whatever visibility it had.
				summaryValue.setText("");
			}

			if (content[3] != null && !"".equals(content[3])) {
				badgeCount.setVisibility(View.VISIBLE);
				if ("0".equals(content[3])) {
					badgeCount.setVisibility(View.INVISIBLE);
				} else {
					badgeCount.setVisibility(View.VISIBLE);
					badgeCount.setText(content[3]);
				}
			} else {
				badgeCount.setVisibility(View.INVISIBLE);
			}
		} else {
			badgeCount.setVisibility(View.INVISIBLE);
			summaryTitle.setVisibility(View.INVISIBLE);
			summaryHint.setVisibility(View.INVISIBLE);
			summaryValue.setText(R.string.left_summary_no_summary);
		}
	}

	/**
	 * Static, so it is shared by every instance of this fragment; a no-argument Handler binds to
	 * the Looper of the thread that first initialises the class, and posted tasks run there.
	 */
	private static Handler uiHandler = new Handler();

	/**
	 * Built at construction, before any view exists; the same instance serves every menu row, so
	 * it must tell rows apart by the clicked view.
	 */
	private DataCollectViewClickListener clickListener = new LeftMenuItemCollector(
			this);

	/**
	 * Shows the dot purely from the static AppState.isSlidingVisible flag and counts nothing
	 * itself; newMessageFlag must already be looked up.
	 */
	public final void refreshNewMessageFlag() {
		boolean visible = AppState.isSlidingVisible;
		if (visible) {
			newMessageFlag.setVisibility(View.VISIBLE);
		} else {
			newMessageFlag.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads "show_bbs_new" with a default of false, so the flag stays hidden until that key is
	 * written as true. getActivity() is called each time, so this only works while the fragment is
	 * attached.
	 */
	public final void refreshBbsNewFlag() {
		SharedPreferences prf = getActivity().getSharedPreferences("app_cfg",
				Context.MODE_PRIVATE);
		boolean showNew = prf.getBoolean("show_bbs_new", false);
		if (showNew) {
			bbsNewFlag.setVisibility(View.VISIBLE);
		} else {
			bbsNewFlag.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Defers the refresh to the handler's thread instead of running it in the caller; the task
	 * holds this fragment.
	 */
	public final void refreshAsync() {
		LeftFragmentRefreshTask task = new LeftFragmentRefreshTask(this);
		uiHandler.post(task);
	}

	/**
	 * The OK listener is handed the fragment, the checkbox and the dialog, so the checkbox state
	 * is read and the dialog handled there.
	 */
	static void showServiceDialog(LeftFragment fragment) {
		CustomDialog dialog = new CustomDialog(fragment.getActivity(), R.layout.chargealertlayout);
		((TextView) dialog.findViewById(R.id.textcontent2))
				.setText(Html.fromHtml("<font color=\"#ff8a00\">\u5168</font>"
						+ fragment.getActivity().getString(R.string.chargedialogtext2)));
		((TextView) dialog.findViewById(R.id.textcontent3))
				.setText(Html.fromHtml("<font color=\"#ff8a00\">\u5feb</font>"
						+ fragment.getActivity().getString(R.string.chargedialogtext3)));
		((TextView) dialog.findViewById(R.id.textcontent4))
				.setText(Html.fromHtml(fragment.getActivity().getString(R.string.chargedialogtext4)
						+ "<font color=\"#ff8a00\">4000 000000</font>"));
		CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
		((TextView) dialog.findViewById(R.id.ok))
				.setOnClickListener(new LeftChargeDialogClickListener(fragment, checkBox, dialog));
		// Tapping outside the dialog cancels it without going through the OK listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * The URL is the newurl_head resource followed directly by the mobile_charge_url resource,
	 * with no separator added.
	 */
	static void openWebPage(LeftFragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), DallanexBrowerWebPageActivity.class);
		// If the web page activity is already in the task, the activities above it are cleared
		// rather than a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url",
				fragment.getActivity().getString(R.string.newurl_head) + fragment.getActivity().getString(R.string.mobile_charge_url));
		intent.putExtra("title", fragment.getActivity().getString(R.string.mobile_charge));
		fragment.startActivity(intent);
		// Called after startActivity so the slide-in animation replaces the default transition.
		fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	static void showOptionDialog(LeftFragment fragment) {
		FragmentActivity activity = fragment.getActivity();
		ShareDialogs.createShareDialog(activity, new LeftMenuSelectListener(fragment)).show();
	}

	static boolean openBbs(LeftFragment fragment) {
		FragmentActivity activity = fragment.getActivity();
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 清除已显示的推送通知
		if (DallanexReceiver.psmsNotices != null) {
			for (ResultHolder notification : DallanexReceiver.psmsNotices) {
				manager.cancel(notification.getCode());
			}
			DallanexReceiver.psmsNotices.clear();
		}
		Intent intent = new Intent();
		intent.setClassName(fragment.getActivity().getPackageName(), DallanexBbsActivity.class.getName());
		intent.putExtra("relogon", true);
		// The "bbs" config value has its placeholders expanded with four empty strings before
		// being passed as "bbsurl".
		String bbsUrl = new AppConfig(fragment.getActivity()).getConfig("bbs");
		String expandedUrl = StringUtil.expandPlaceholders(fragment.getActivity(), bbsUrl, "", "", "", "");
		intent.putExtra("bbsurl", expandedUrl);
		LogWriter.log(Log.INFO, "dbg", "myurl: " + expandedUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Always returns true.
		return true;
	}

	static void showImageDialog(LeftFragment fragment) {
		Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.left_menu_dialog_image);
		CustomDialog dialog = new CustomDialog(fragment.getActivity(), R.layout.dallanex_qr_share_layout);
		// The side is computed before division, e.g. 1080 * 2 / 3 = 720; with 1000 it is 2000 / 3
		// = 666 in integer arithmetic.
		int widthPixels = fragment.getResources().getDisplayMetrics().widthPixels;
		ImageView imageView = (ImageView) dialog.findViewById(R.id.qrShare);
		// 图片边长为屏幕宽度的三分之二
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(widthPixels * 2 / 3, widthPixels * 2 / 3));
		imageView.setImageBitmap(bitmap);
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against a
		// container here.
		View v = inflater.inflate(R.layout.slidemenu_left, null);
		prefs = getActivity()
				.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);

		firstItem = (LinearLayout) v.findViewById(R.id.first_item);
		summaryTitle = (TextView) v.findViewById(R.id.summary_title);
		summaryHint = (TextView) v.findViewById(R.id.summary_hint);
		badgeCount = (TextView) v.findViewById(R.id.badge_count);
		summaryValue = (TextView) v.findViewById(R.id.summary_value);
		fundItem = (LinearLayout) v.findViewById(R.id.item_fund);
		cardItem = (LinearLayout) v.findViewById(R.id.item_cards);
		billItem = (LinearLayout) v.findViewById(R.id.item_bill);
		bbsItem = (LinearLayout) v.findViewById(R.id.item_bbs);
		newBbsIcon = (ImageView) v.findViewById(R.id.item_bbs_photo);

		loginItem = (LinearLayout) v.findViewById(R.id.item_login);
		settingItem = (LinearLayout) v.findViewById(R.id.item_setting);

		helpItem = (LinearLayout) v.findViewById(R.id.item_help);
		feedbackItem = (LinearLayout) v.findViewById(R.id.item_feedback);
		shareItem = (LinearLayout) v.findViewById(R.id.item_share);

		updateItem = (LinearLayout) v.findViewById(R.id.item_update);
		exitItem = (LinearLayout) v.findViewById(R.id.item_exit);

		logoutItem = (LinearLayout) v.findViewById(R.id.item_logout);
		newMessageFlag = (ImageView) v.findViewById(R.id.new_message_flag);

		aboutItem = (LinearLayout) v.findViewById(R.id.item_about);
		bbsNewFlag = (ImageView) v.findViewById(R.id.new_bbs_flag);

		// The flags are set only after their views are found above.
		refreshBbsNewFlag();
		refreshNewMessageFlag();

		// 点击处理
		firstItem.setOnClickListener(clickListener);
		fundItem.setOnClickListener(clickListener);
		cardItem.setOnClickListener(clickListener);
		billItem.setOnClickListener(clickListener);
		bbsItem.setOnClickListener(clickListener);
		loginItem.setOnClickListener(clickListener);
		settingItem.setOnClickListener(clickListener);
		helpItem.setOnClickListener(clickListener);
		feedbackItem.setOnClickListener(clickListener);
		shareItem.setOnClickListener(clickListener);
		updateItem.setOnClickListener(clickListener);
		exitItem.setOnClickListener(clickListener);
		logoutItem.setOnClickListener(clickListener);
		aboutItem.setOnClickListener(clickListener);
		// Fills the summary once at creation; the views must already be assigned.
		refreshSummary();
		messageReceiver = new LeftMsgCenterReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("NewMessageReceiver");
		filter.addAction("sendpsms");
		filter.addAction("getPushSms");
		filter.addAction("newMessage");
		// Registered on the activity's context; the flag is set so onDestroy knows there is
		// something to unregister.
		getActivity().registerReceiver(messageReceiver, filter);
		registered = true;

		return v;
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that is not registered throws, so the flag prevents a second
		// unregister.
		if (messageReceiver != null && registered) {
			getActivity().unregisterReceiver(messageReceiver);
			registered = false;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Re-reads both flags on every resume so changes made while the menu was not shown become
		// visible.
		super.onResume();
		refreshNewMessageFlag();
		refreshBbsNewFlag();
	}
}
