package com.zalrorix.dallanex.ui.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfoDetailActivity;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;
import com.zalrorix.dallanex.applock.AppLockSettingActivity;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.ui.navi.ComBankSetActivity;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.util.StringUtil;

/** The title bar and every row of the older settings page, told apart by their tags. */
final class SettingClickHandler extends DataCollectViewClickListener {
	final SettingActivity activity;

	SettingClickHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return activity.getPageName();
	}

	@Override
	public String getModuleName() {
		return activity.getModuleName();
	}

	@Override
	public String getContent(View view, ContentBuilder contentBuilder) {
		return String.valueOf(view.getTag());
	}

	@Override
	public String getElementName(View view) {
		return "back".equals(view.getTag()) ? DataCollectActionData.NAME_BACK : DataCollectActionData.NAME_MENU_ITEM;
	}

	private void open(Class<?> screen) {
		activity.startActivity(new Intent(activity, screen));
	}

	@Override
	public void onViewClicked(View view) {
		if (view.getId() == R.id.lay_app_recommend) {
			activity.startActivity(new Intent(activity, AppRecommendActivity.class).putExtra("WEBURL", "app_recommend"));
			return;
		}
		if (view.getId() == R.id.lay_activity_share) {
			open(ShareDallaNexActivity.class);
			return;
		}
		boolean loggedIn = StringUtil.isNotEmpty(AccountManager2.getInstance().getUserValue(PrefKey.USER_ID));
		String tag = String.valueOf(view.getTag());
		if (tag.equals("back")) {
			activity.finish();
		} else if (tag.equals("lgoinOrregist") || tag.equals("logon")) {
			open(loggedIn ? UserInfoDetailActivity.class : DallanexLoginActivity.class);
		} else if (tag.equals("logoff")) {
			new AlertDialog.Builder(activity).setMessage("确定退出登录吗?")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new LogoffResultListener(activity).onResult("ok");
						}
					}).setNegativeButton(R.string.no, null).show();
		} else if (tag.equals("sharSoftware")) {
			SettingActivity.showChoiceDialog(activity);
		} else if (tag.equals("wifi_auto_update")) {
			activity.downloadAppAuto = !activity.downloadAppAuto;
			activity.prefs.edit().putBoolean("download_app_auto", activity.downloadAppAuto).commit();
			activity.downloadAutoImg.setImageResource(activity.downloadAppAuto ? R.drawable.ct_dec_on
					: R.drawable.ct_dec_off);
		} else if (tag.equals("bbs")) {
			SettingActivity.openBbs(activity);
		} else if (tag.equals("feedback")) {
			open(FeedbackActivity.class);
		} else if (tag.equals("param_update")) {
			if (SettingActivity.isNetworkAvailable()) {
				SettingActivity.updateBankInfo(activity);
			} else {
				SettingActivity.showNetNotOpenDialog();
			}
		} else if (tag.equals("sms_update")) {
			if (activity.isScanning) {
				return;
			}
			if (activity.prefs.getBoolean("scan_sms_noalert", false)) {
				activity.isScanning = true;
				SettingActivity.scanSms(activity);
			} else if (!activity.isChecking) {
				activity.isChecking = true;
				SettingActivity.showScanConfirmDialog(activity);
			}
		} else if (tag.equals("param_appupdate")) {
			if (SettingActivity.isNetworkAvailable()) {
				OrderDetail[] details = new VersionHelper(activity).findAll();
				String order = details != null && details.length > 0 ? details[0].getOrderId() : "0";
				new AccountFlow().startLoginFlowDefault(activity,
						StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"),
								null, null, null, null),
						activity.requestListener, new VersionRequest(activity, order, details), "xml");
			} else {
				SettingActivity.showNetNotOpenDialog();
			}
		} else if (tag.equals("param_qq_space")) {
			open(QQSpaceActivity.class);
		} else if (tag.equals("param_foucsweibo")) {
			open(DallanexAboutActivity.class);
		} else if (tag.equals("MARKET_EVALUTE")) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
			}
		} else if (tag.equals("appLock")) {
			open(AppLockSettingActivity.class);
		} else if (tag.equals("dataSync")) {
			if (loggedIn) {
				open(DallanexDataSyncActivity.class);
			} else {
				SettingActivity.showLoginAlert(activity);
			}
		} else if (tag.equals("aboutDallaNex")) {
			open(AboutActivity.class);
		} else if (tag.equals("param_oftenBank")) {
			activity.startActivityForResult(new Intent(activity, ComBankSetActivity.class), 0);
		} else if (tag.equals("param_navitel")) {
			final String[] separators = {",", "P"};
			new AlertDialog.Builder(activity).setItems(separators, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.prefs.edit().putString("navitelseparator", separators[which]).commit();
					activity.navitelText.setText(separators[which]);
				}
			}).show();
		} else if (tag.equals("param_countDec")) {
			activity.msgEncryption = !activity.msgEncryption;
			PreferencesManager.putBoolean("MSGENCRYPTION", activity.msgEncryption);
			activity.countDecodeSwitch.setImageResource(activity.msgEncryption ? R.drawable.ct_dec_on
					: R.drawable.ct_dec_off);
		}
	}
}
