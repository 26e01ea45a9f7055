/*
 * Shows the signed-in user's profile (avatar, nickname, email, phone, birthday, sex,
 * QQ/Sina/Tencent bindings and password status) and opens a sub-screen or dialog to change each
 * item. onCreate finds the views, gives every row the one shared clickListener, then fills the
 * rows through loadUserInfo and loadOpenNicks from AccountManager2 and stored preferences. The
 * static helpers take the activity as an argument and read or write its package-private fields
 * directly. Results come back through onActivityResult: result code 111 updates the row chosen by
 * the request code. Picked or camera images go through the system crop screen, and the cropped
 * bitmap is uploaded. Any other result is passed on to whichever third-party login managers exist.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.customview.RoundedImageView;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import org.zalrorix.framework.util.StringUtil;

import java.io.File;
import java.util.Map;

public class DallanexPersonalCenterActivity extends YXBGeneralActivity {
	/**
	 * Set to this in onCreate; dialogs, intents and preference reads all go through it, so it is
	 * null until onCreate runs.
	 */
	Context context;
	// 根视图
	private View rootView;
	// 标题栏背景控件
	private RelativeLayout titleBar;
	// 标题栏返回按钮
	private LinearLayout backButton;
	// 标题
	private TextView titleText;

	// 头像
	private FrameLayout avatarRow;
	/**
	 * Each row is a clickable container; onCreate points every one of them at clickListener.
	 */
	private FrameLayout sinaRow;
	private FrameLayout emailRow;
	private FrameLayout phoneRow;
	private FrameLayout birthdayRow;
	private FrameLayout sexRow;
	private FrameLayout qqRow;
	private FrameLayout tencentRow;
	private FrameLayout passwordRow;

	RoundedImageView avatarView;
	TextView nickText;
	private Button nickEditButton;
	TextView sexText;
	TextView emailText;
	TextView phoneText;
	TextView birthdayText;
	private TextView qqNickText;
	private TextView sinaNickText;
	private TextView tencentNickText;
	private TextView passwordStatusText;

	/**
	 * Snapshot of the current account taken in loadUserInfo; onActivityResult and saveHeadImage
	 * change it in memory.
	 */
	UserInfo userInfo;

	// 当前操作的第三方账号类型：1 QQ，2 新浪微博，3 腾讯微博
	int bindType;
	/**
	 * Parsed from the account type in loadUserInfo, and 0 when that type is null or empty;
	 * checkBindAllowed picks its rule from it.
	 */
	private int userStatusFlag;
	AccountManager2 accountManager = AccountManager2.getInstance();

	/**
	 * Computed once at class load; screenshotsDir resolves to <external
	 * storage>/YXB/images/screenshots, where the camera branch of onActivityResult looks for
	 * <userId>.jpg.
	 */
	public static final File externalStorageDir = Environment.getExternalStorageDirectory();
	public static final File appDir = new File(externalStorageDir, "YXB");
	public static final File screenshotsDir = new File(appDir, "images/screenshots");

	/**
	 * These two codes are only checked when the result code is not 111, because onActivityResult
	 * tests 111 first.
	 */
	public final int cropRequestCode = 99998;
	public final int cameraRequestCode = 99990;

	com.zalrorix.dallanex.oauth.SinaWeiboLoginManager sinaWeiboLoginManager = null;
	com.zalrorix.dallanex.oauth.QqLoginManager qqLoginManager = null;
	com.zalrorix.dallanex.oauth.WeiboLoginManager weiboLoginManager = null;
	TextView loadingText;
	com.zalrorix.dallanex.dialog.TitledDialog loadingDialog = null;

	/**
	 * Defaults kept until loadUserInfo runs; userId becomes the upload id and the base of the
	 * avatar file name.
	 */
	String mobileNumber = "";
	String userId = "-1";

	CustomDialog headDialog;
	RelativeLayout takePhotoLayout;
	RelativeLayout pickPhotoLayout;

	RelativeLayout cancelLayout;
	Bitmap avatarBitmap;
	/**
	 * Static, so one value is shared by every instance; pickImage sends it and onActivityResult
	 * routes on it.
	 */
	static int PICK_IMAGE_REQUEST_CODE;

	/**
	 * Reuses the avatar dialog layout for binding. Type 1, 2 or 3 selects the title text, and any
	 * other value keeps the layout's own text. Tapping the dialog item hands the type and the
	 * dialog to DialogOptionClickListener, and the cancel row gets a DismissDialogListener holding
	 * the same dialog.
	 */
	private void showBindDialog(final int type) {
		final CustomDialog dialog = new CustomDialog(context, R.layout.dallanex_dialog_camera_items);
		RelativeLayout dialogTitle = (RelativeLayout) dialog.findViewById(R.id.dialog_title);
		TextView dialogTitleText = (TextView) dialog.findViewById(R.id.dialog_title_textview);
		dialogTitle.setVisibility(View.GONE);
		RelativeLayout dialogContent = (RelativeLayout) dialog.findViewById(R.id.dialogItem);

		if (type == 1) {
			dialogTitleText.setText("绑定QQ号码");
		} else if (type == 2) {
			dialogTitleText.setText("绑定新浪微博");
		} else if (type == 3) {
			dialogTitleText.setText("绑定腾讯微博");
		}

		dialogContent.setOnClickListener(new DialogOptionClickListener(this, type, dialog));

		RelativeLayout dialogCancel = (RelativeLayout) dialog.findViewById(R.id.dialog_cancel_layout);
		dialogCancel.setOnClickListener(new DismissDialogListener(this, dialog));
		// The layout shows the avatar dialog's rows; the bind dialog shows its 绑定 and 取消 instead.
		dialogContent.setVisibility(View.VISIBLE);
		dialogCancel.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.dallanex_dialog_camera_select_localimg).setVisibility(View.GONE);
		dialog.findViewById(R.id.dallanex_dialog_camera_picture).setVisibility(View.GONE);
		dialog.findViewById(R.id.dallanex_dialog_camera_cancle).setVisibility(View.GONE);
		dialog.show();
	}

	/**
	 * Asks the system crop screen for a square (aspect 1:1) 150x150 image returned inline
	 * (return-data true), so the result holds the bitmap in its "data" extra, which the
	 * cropRequestCode branch of onActivityResult reads.
	 */
	private void startCropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * "mounted" is the state string Environment reports when external storage is usable; without
	 * it only a toast is shown. The dialog and its three rows are kept in activity fields, and all
	 * three rows share clickListener; touching outside closes the dialog.
	 */
	static void showHeadDialog(DallanexPersonalCenterActivity activity) {
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			Toast.makeText(activity, "未加载SD卡", Toast.LENGTH_SHORT).show();
		} else {
			activity.headDialog = new CustomDialog(activity.context, R.layout.dallanex_dialog_camera_items);
			activity.takePhotoLayout = (RelativeLayout) activity.headDialog.findViewById(R.id.dallanex_dialog_camera_select_localimg);
			activity.pickPhotoLayout = (RelativeLayout) activity.headDialog.findViewById(R.id.dallanex_dialog_camera_picture);
			activity.cancelLayout = (RelativeLayout) activity.headDialog.findViewById(R.id.dallanex_dialog_camera_cancle);
			activity.takePhotoLayout.setOnClickListener(activity.clickListener);
			activity.pickPhotoLayout.setOnClickListener(activity.clickListener);
			activity.cancelLayout.setOnClickListener(activity.clickListener);
			activity.headDialog.setCanceledOnTouchOutside(true);
			activity.headDialog.show();
		}
	}

	// 已绑定则进入解绑页面，未绑定则弹出绑定对话框
	static void handleOpenAccount(DallanexPersonalCenterActivity activity, int type) {
		// bindType is recorded before any branch. For type 1, 2 or 3, a non-empty
		// <prefix>_open_nick in app_cfg counts as bound. A bound account goes to the unbind
		// screen, but only if checkBindAllowed passes, using request code 5, 6 or 7. An unbound
		// one gets the bind dialog. Example: type 2 with sina_open_nick "abc" starts the unbind
		// screen with code 6, and a 111 result later resets sinaNickText to its default. Types
		// outside 1–3 do nothing.
		activity.bindType = type;
		Intent intent = new Intent();
		intent.setClass(activity.context, DallanexPersonalUnbindActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Same preference file that saveHeadImage writes and loadUserInfo reads for head_name.
		SharedPreferences sharedPreferences = activity.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		if (type == 1) {
			if (!sharedPreferences.getString("qq_open_nick", "").equals("")) {
				if (activity.checkBindAllowed()) {
					intent.putExtra("account_type", type);
					intent.putExtra("account", sharedPreferences.getString("qq_open_nick", ""));
					intent.putExtra("account_id", sharedPreferences.getString("qq_open_account", ""));
					activity.startActivityForResult(intent, 5);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			} else {
				activity.showBindDialog(type);
			}
		} else if (type == 2) {
			if (!sharedPreferences.getString("sina_open_nick", "").equals("")) {
				if (activity.checkBindAllowed()) {
					intent.putExtra("account_type", type);
					intent.putExtra("account", sharedPreferences.getString("sina_open_nick", ""));
					intent.putExtra("account_id", sharedPreferences.getString("sina_open_account", ""));
					activity.startActivityForResult(intent, 6);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			} else {
				activity.showBindDialog(type);
			}
		} else if (type == 3) {
			if (!sharedPreferences.getString("tencent_open_nick", "").equals("")) {
				if (activity.checkBindAllowed()) {
					intent.putExtra("account_type", type);
					intent.putExtra("account", sharedPreferences.getString("tencent_open_nick", ""));
					intent.putExtra("account_id", sharedPreferences.getString("tencent_open_account", ""));
					activity.startActivityForResult(intent, 7);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			} else {
				activity.showBindDialog(type);
			}
		}
	}

	/**
	 * Writes the bitmap through ImageUtil, points the in-memory account at the name, and stores it
	 * under head_name with commit(), which writes at once. loadUserInfo passes that name to
	 * loadAvatar on the next load.
	 */
	static void saveHeadImage(DallanexPersonalCenterActivity activity, String headName, Bitmap bitmap) {
		ImageUtil.saveBitmap(activity, bitmap, headName);
		activity.userInfo.setHeadUrl(headName);
		SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
		editor.putString("head_name", headName);
		editor.commit();
	}

	/**
	 * Takes the "img_url" entry of the given map, cast to String, and stores it under
	 * USER_HEAD_URL through the AccountManager2 singleton; no activity state is touched.
	 */
	static void saveHeadUrl(Map map) {
		AccountManager2.getInstance().setUserValue(PrefKey.USER_HEAD_URL, (String) map.get("img_url"));
	}

	/**
	 * Sends the nickname text currently on screen to the edit screen; request code 9 brings the
	 * new name and nick_flag back into onActivityResult.
	 */
	static void openEditUserName(DallanexPersonalCenterActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity.context, DallanexEditUserNameActivity.class);
		intent.putExtra("username", activity.nickText.getText().toString());
		activity.startActivityForResult(intent, 9);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Each label shows the stored nick or a default string; QQ has its own default, while Sina and
	 * Tencent share one. onActivityResult cases 5 to 7 restore these same defaults after
	 * unbinding.
	 */
	final void loadOpenNicks() {
		qqNickText.setText(PreferencesManager.getString2("qq_open_nick", getString(R.string.open_nick_qq_value)));
		sinaNickText.setText(PreferencesManager.getString2("sina_open_nick",
				getString(R.string.open_nick_sina_tencent_value)));
		tencentNickText.setText(PreferencesManager.getString2("tencent_open_nick",
				getString(R.string.open_nick_sina_tencent_value)));
	}

	/**
	 * Request code 3 makes onActivityResult write the returned result into emailText.
	 */
	static void openBindEmail(DallanexPersonalCenterActivity activity) {
		Intent intent = new Intent(activity, DallanexPersonalBindEmailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("email", activity.emailText.getText().toString());
		activity.startActivityForResult(intent, 3);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Reads the current account and fills every profile row. The type "2" gives userStatusFlag 2,
	 * and an empty or null type gives 0. A non-numeric type makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	final void loadUserInfo() {
		userInfo = accountManager.getCurrentAccount();
		String type = userInfo.getType();
		mobileNumber = userInfo.getMobile();
		userId = userInfo.getId();
		if (type == null || type.equals("")) {
			userStatusFlag = 0;
		} else {
			userStatusFlag = Integer.parseInt(type);
		}

		if (userInfo != null) {
			SharedPreferences sharedPre = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			String headName = sharedPre.getString("head_name", "");
			// Hidden but still taking its layout space before loading; loadAvatar gets the view,
			// the account's URL and the locally saved head name.
			avatarView.setVisibility(View.INVISIBLE);
			com.zalrorix.dallanex.ui.surroundpromote.ImageUtil imageUtil = new com.zalrorix.dallanex.ui.surroundpromote.ImageUtil();
			String headUrl = userInfo.getHeadUrl();
			userInfo.getType();
			imageUtil.loadAvatar(context, headUrl, avatarView, headName);

			if (StringUtil.isNotEmpty(userInfo.getName())) {
				String nickName = userInfo.getName();
				// Names of 10 or more characters keep their first 9 plus "...": a 12-character
				// name shows as 9 characters and "...", while a 9-character name is shown whole.
				if (nickName.length() >= 10) {
					nickText.setText(nickName.substring(0, 9));
					nickText.append("...");
				} else {
					nickText.setText(nickName);
				}
			} else {
				String email = userInfo.getEmail();
				if (StringUtil.isNotEmpty(email)) {
					int index = email.indexOf("@");
					if (index != -1) {
						nickText.setText(email.substring(0, index));
					}
				}
			}

			// 昵称修改条件
			if (userInfo.getNickFlag().equals("1")) {
				// A nick flag of "1" hides and disables the edit button; any other value shows and
				// enables it.
				nickEditButton.setVisibility(View.GONE);
				nickEditButton.setEnabled(false);
				nickEditButton.setClickable(false);
			} else {
				nickEditButton.setVisibility(View.VISIBLE);
				nickEditButton.setEnabled(true);
				nickEditButton.setClickable(true);
			}

			if (StringUtil.isNotEmpty(userInfo.getEmail())) {
				emailText.setText(userInfo.getEmail());
			}

			if (StringUtil.isNotEmpty(userInfo.getMobile())) {
				phoneText.setText(userInfo.getMobile());
			}

			// Only "1" shows 女; "0" and every other value show 男.
			if (userInfo.getSex().equals("0")) {
				sexText.setText("男");
			} else if (userInfo.getSex().equals("1")) {
				sexText.setText("女");
			} else {
				sexText.setText("男");
			}

			if (StringUtil.isNotEmpty(userInfo.getBirthday())) {
				// Dashes become slashes ("1990-05-01" becomes "1990/05/01"). The constellation is
				// appended after a space even when no birthday was set.
				birthdayText.setText(userInfo.getBirthday().replaceAll("-", "/"));
			}
			if (StringUtil.isNotEmpty(userInfo.getConstellation())) {
				birthdayText.append(" ");
				birthdayText.append(userInfo.getConstellation());
			}

			// "0".equals also copes with a null status: only "0" shows the already-set text, and
			// anything else shows the first-time prompt.
			if ("0".equals(userInfo.getPwdStatus())) {
				passwordStatusText.setText(getString(R.string.minepwd_updatepwd_isset));
			} else {
				passwordStatusText.setText(getString(R.string.first_set_login_pwd));
			}
		}
	}

	static void openBindPhone(DallanexPersonalCenterActivity activity) {
		String phone = activity.phoneText.getText().toString();
		// When the row still shows the placeholder tip string, an empty mobile_input is sent; any
		// other shown text is passed as is.
		String mobileInput = phone != null && phone.length() > 0 && phone.equals(activity.getString(R.string.dallanex_personal_center_user_phone_num_tips)) ? "" : phone;
		Intent intent = new Intent(activity, DallanexBindPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("user_modify");
		intent.putExtra("mobile_input", mobileInput);
		// Request code 4 makes onActivityResult update phoneText and mobileNumber from the result.
		activity.startActivityForResult(intent, 4);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Decides whether a bound third-party account may be unbound, and shows a toast when it may
	 * not. openNickCount counts the Sina, QQ and Tencent open types stored in preferences (0 to
	 * 3). A non-zero status with pass_status "0" refuses only when there is one open account, no
	 * phone and email flag "0". A non-zero status with any other pass_status (the default is "1")
	 * refuses whenever exactly one account is open. Status 0 refuses when there is no phone and
	 * the email flag is "0", whatever the count. Example: status 2, no pass_status, only QQ bound,
	 * so it returns false.
	 */
	final boolean checkBindAllowed() {
		int openNickCount = 0;
		if (!PreferencesManager.getString2("sina_open_type", "").equals("")) {
			openNickCount++;
		}
		if (!PreferencesManager.getString2("qq_open_type", "").equals("")) {
			openNickCount++;
		}
		if (!PreferencesManager.getString2("tencent_open_type", "").equals("")) {
			openNickCount++;
		}

		String passwdFlag = PreferencesManager.getString2("pass_status", "1");
		String phoneNumber = PreferencesManager.getString2("key_user_mobile", "");
		String userEmailFlag = PreferencesManager.getString2("key_user_email_flag", "0");

		if (userStatusFlag != 0) {
			if (passwdFlag.equals("0")) {
				if (openNickCount == 1 && phoneNumber.equals("") && userEmailFlag.equals("0")) {
					ToastUtil.show(DallanexPersonalCenterActivity.this,
							getString(R.string.bind_user_phone_account_email_notice));
					return false;
				}
			} else {
				if (openNickCount == 1) {
					ToastUtil.show(DallanexPersonalCenterActivity.this,
							getString(R.string.bind_user_confirmed_reg_flag_notice));
					return false;
				}
			}
		} else {
			if (phoneNumber.equals("") && userEmailFlag.equals("0")) {
				ToastUtil.show(DallanexPersonalCenterActivity.this,
						getString(R.string.bind_user_phone_account_email_notice));
				return false;
			}
		}
		return true;
	}

	static void pickImage(DallanexPersonalCenterActivity activity) {
		// Picks an image from the external MediaStore; the result goes to startCropImage through
		// the PICK_IMAGE_REQUEST_CODE branch.
		Intent intent = new Intent("android.intent.action.PICK", null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
	}

	/**
	 * Each call builds a new manager that replaces the previous one in the field, so
	 * onActivityResult forwards only to the latest. loginCallback goes to setCallback and
	 * bindCallback to setLoginCallback; the Sina and Tencent helpers below follow the same steps.
	 */
	static void loginByQq(DallanexPersonalCenterActivity activity) {
		activity.qqLoginManager = new com.zalrorix.dallanex.oauth.QqLoginManager(activity);
		activity.qqLoginManager.setLoginMode("0");
		activity.qqLoginManager.setCallback(activity.loginCallback);
		activity.qqLoginManager.setLoginCallback(activity.bindCallback);
		activity.qqLoginManager.startLogin();
	}

	static void loginBySinaWeibo(DallanexPersonalCenterActivity activity) {
		activity.sinaWeiboLoginManager = new com.zalrorix.dallanex.oauth.SinaWeiboLoginManager(activity);
		activity.sinaWeiboLoginManager.setLoginMode("0");
		activity.sinaWeiboLoginManager.setCallback(activity.loginCallback);
		activity.sinaWeiboLoginManager.setLoginCallback(activity.bindCallback);
		activity.sinaWeiboLoginManager.startLogin();
	}

	static void loginByWeibo(DallanexPersonalCenterActivity activity) {
		activity.weiboLoginManager = new com.zalrorix.dallanex.oauth.WeiboLoginManager(activity);
		activity.weiboLoginManager.setLoginMode("0");
		activity.weiboLoginManager.setCallback(activity.loginCallback);
		activity.weiboLoginManager.setLoginCallback(activity.bindCallback);
		activity.weiboLoginManager.startLogin();
	}

	/**
	 * Does nothing before onCreate has created the dialog. Any exception is written through
	 * LogWriter under the tag "AccountLandActivity" and printed, not rethrown.
	 */
	static void showLoadingDialog(DallanexPersonalCenterActivity activity) {
		try {
			if (activity.loadingDialog != null) {
				activity.loadingText.setText("正在登录中");
				activity.loadingDialog.show();
			}
		} catch (Exception e) {
			com.zalrorix.dallanex.log.LogWriter.log(activity.context, Log.ERROR, "AccountLandActivity",
					com.zalrorix.dallanex.yxbutil.StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so it can be called again without
	 * effect.
	 */
	static void dismissLoadingDialog(DallanexPersonalCenterActivity activity) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	/**
	 * Created during construction, before onCreate, and shared by the title back button, every
	 * profile row and the avatar dialog rows.
	 */
	View.OnClickListener clickListener = new PersonalCenterClickListener(this);

	/**
	 * Handed to uploadFile when a cropped avatar is uploaded.
	 */
	private UserInfoCallback uploadCallback = new AvatarUploadCallback(this);

	/**
	 * Set as the login callback on every third-party login manager created by the loginBy helpers.
	 */
	UserInfoCallback bindCallback = new BindResultCallback(this);

	com.zalrorix.dallanex.oauth.AuthCallback loginCallback = new ThirdPartyLoginCallback(this);

	/**
	 * Data-collection hooks: this screen reports the person-centre module and user-detail page
	 * constants, and buildContent adds no content.
	 */
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_PERSON_CENTER;
	}

	@Override
	public final String buildContent(ContentBuilder builders) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_USER_DETAIL;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 111 is tested before any request code, so every request returning 111 is
		// handled by the switch and reads its "result" extra from data.
		if (resultCode == 111) {
			String result = data.getStringExtra("result");
			switch (requestCode) {
			case 8:
				passwordStatusText.setText(getString(R.string.minepwd_updatepwd_isset));
				userInfo.setPwdStatus(result);
				break;
			case 1:
				// The constellation is read from AccountManager2 after the birthday screen returns
				// and appended after a space when present.
				birthdayText.setText(result.replaceAll("-", "/"));
				String constellation = AccountManager2.getInstance().getUserValue(PrefKey.KEY_CONSTELLATION);
				if (constellation != null && !constellation.isEmpty()) {
					birthdayText.append(" ");
					birthdayText.append(constellation);
				}
				break;
			case 3:
				emailText.setText(result);
				break;
			case 4:
				phoneText.setText(result);
				mobileNumber = result;
				break;
			case 9:
				// Uses the same 10-character truncation as loadUserInfo, and the returned
				// nick_flag shows or hides the edit button the same way.
				if (result.length() >= 10) {
					nickText.setText(result.substring(0, 9));
					nickText.append("...");
				} else {
					nickText.setText(result);
				}
				String nickFlag = data.getStringExtra("nick_flag");
				if (nickFlag.equals("1")) {
					nickEditButton.setVisibility(View.GONE);
					nickEditButton.setEnabled(false);
					nickEditButton.setClickable(false);
				} else {
					nickEditButton.setVisibility(View.VISIBLE);
					nickEditButton.setEnabled(true);
					nickEditButton.setClickable(true);
				}
				break;
			case 2:
				// The returned text is shown directly, without the "0"/"1" mapping used in
				// loadUserInfo.
				sexText.setText(result);
				break;
			case 5:
				// Codes 5, 6 and 7 come back from the unbind screen; each resets its label to the
				// default that loadOpenNicks uses.
				qqNickText.setText(getString(R.string.open_nick_qq_value));
				break;
			case 6:
				sinaNickText.setText(getString(R.string.open_nick_sina_tencent_value));
				break;
			case 7:
				tencentNickText.setText(getString(R.string.open_nick_sina_tencent_value));
				break;
			}
		} else if (requestCode == PICK_IMAGE_REQUEST_CODE) {

			// 0 is Activity.RESULT_CANCELED, so a cancelled pick starts no crop.
			if (resultCode == 0) {
				return;
			} else {
				if (data == null) {
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				} else {
					startCropImage(data.getData());
				}
			}
		} else if (requestCode == cropRequestCode) {
			if (resultCode == 0) {
				return;
			} else {
				if (data == null) {
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The crop result carries the bitmap in its "data" extra. Keeping it in
						// avatarBitmap also makes onDestroy send the reload broadcast.
						avatarBitmap = bundle.getParcelable("data");
						if (avatarBitmap != null) {
							String fileName = new StringBuffer(userId).append(".jpg").toString();
							ImageUtil.saveBitmapToExternal(avatarBitmap, "tmp.jpg");
							File fileRoot = new File("/sdcard/umpayimg/");
							File file = new File(fileRoot, "tmp.jpg");
							// The upload reads /sdcard/umpayimg/tmp.jpg and sends it with userId
							// and the upload_headimg_tag tag; uploadCallback receives the outcome.
							accountManager.uploadFile(this, file, userId,
									"upload_headimg_tag", uploadCallback);
						}
					}
				}
			}

		}

		else if (requestCode == cameraRequestCode) {
			if (resultCode == 0) {
				return;
			} else {
				// The camera image is expected at screenshotsDir/<userId>.jpg: userId "1024" crops
				// .../YXB/images/screenshots/1024.jpg.
				String fileName = new StringBuffer(userId).append(".jpg").toString();
				File screenShot = new File(screenshotsDir, fileName);
				startCropImage(Uri.fromFile(screenShot));
			}

		} else {
			// Any other result is forwarded to each login manager that has been created, since
			// only the one whose login ran exists.
			if (sinaWeiboLoginManager != null) {
				sinaWeiboLoginManager.onActivityResult(requestCode, resultCode, data);
			}
			if (qqLoginManager != null) {
				qqLoginManager.onActivityResult(requestCode, resultCode, data);
			}
			if (weiboLoginManager != null) {
				weiboLoginManager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, and context must be set before the
		// TitledDialog is built with it.
		setContentView(R.layout.personal_center);

		context = this;
		// Registers this screen with DallanexActivityManager.
		DallanexActivityManager.getInstance().push(this);
		// 找标题栏
		rootView = findViewById(R.id.dallanex_rootView);
		backButton = (LinearLayout) rootView.findViewById(R.id.comm_top_left_btn_bg);
		titleBar = (RelativeLayout) rootView.findViewById(R.id.comm_top_layout);
		titleBar.setBackgroundColor(getResources().getColor(R.color.new_default_page_title_bg));
		backButton.setOnClickListener(clickListener);
		titleText = (TextView) rootView.findViewById(R.id.comm_top_title_text);
		titleText.setText(R.string.minepic_setting);

		// The loading dialog is built once here with blank text; showLoadingDialog fills in the
		// text when it shows it.
		loadingDialog = new com.zalrorix.dallanex.dialog.TitledDialog(context);
		loadingText = (TextView) loadingDialog.findViewById(R.id.title_textview);
		loadingText.setText("");

		avatarRow = (FrameLayout) findViewById(R.id.avatar_row);
		avatarView = (RoundedImageView) findViewById(R.id.avatar_view);
		avatarRow.setOnClickListener(clickListener);

		nickText = (TextView) findViewById(R.id.nick_text);
		nickEditButton = (Button) findViewById(R.id.nick_edit_button);
		nickEditButton.setOnClickListener(clickListener);

		emailRow = (FrameLayout) findViewById(R.id.email_row);
		emailText = (TextView) findViewById(R.id.settingEmail);
		emailRow.setOnClickListener(clickListener);

		phoneRow = (FrameLayout) findViewById(R.id.phone_row);
		phoneText = (TextView) findViewById(R.id.settingPhone);
		phoneRow.setOnClickListener(clickListener);

		birthdayRow = (FrameLayout) findViewById(R.id.birthday_row);
		birthdayText = (TextView) findViewById(R.id.settingBirth);
		birthdayRow.setOnClickListener(clickListener);

		sexRow = (FrameLayout) findViewById(R.id.sex_row);
		sexText = (TextView) findViewById(R.id.settingSex);
		sexRow.setOnClickListener(clickListener);

		qqRow = (FrameLayout) findViewById(R.id.open_qq_row);
		qqNickText = (TextView) findViewById(R.id.settingQqNick);
		qqRow.setOnClickListener(clickListener);

		sinaRow = (FrameLayout) findViewById(R.id.open_sina_row);
		sinaNickText = (TextView) findViewById(R.id.settingSinaNick);
		sinaRow.setOnClickListener(clickListener);

		tencentRow = (FrameLayout) findViewById(R.id.open_tencent_row);
		tencentNickText = (TextView) findViewById(R.id.settingTencentNick);
		tencentRow.setOnClickListener(clickListener);

		passwordRow = (FrameLayout) findViewById(R.id.password_row);
		passwordStatusText = (TextView) findViewById(R.id.setting_password);
		passwordRow.setOnClickListener(clickListener);

		// Runs last because both loaders write into views found above.
		loadUserInfo();
		loadOpenNicks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reload broadcast is sent only if a crop produced a bitmap while this screen was
		// open.
		if (avatarBitmap != null) {
			sendBroadcast(new Intent("reload_webpage_action"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns result code 222 and plays the reverse slide animation; super.onKeyDown
			// still runs afterwards.
			setResult(222);
			finish();
			overridePendingTransition(R.anim.go_out_from_left, R.anim.come_in_from_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this screen as the app's current activity whenever it comes to the front.
		AppState.currentActivity = this;
	}

}
