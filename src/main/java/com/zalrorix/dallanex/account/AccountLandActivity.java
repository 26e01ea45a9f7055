/*
 * Drives the account screen, where a user logs in with a password or through Sina Weibo, Weibo or
 * QQ, then sees their profile, avatar and sync state. onCreate looks up the views, reads the
 * intent extras, registers a receiver and picks login mode or sync mode through showLoginMode. The
 * static helpers take the activity as a parameter and work on its package-private fields, which
 * the listener classes also share. Password logins go through AccountManager2, while third-party
 * logins go through the login managers, which get activity results forwarded from
 * onActivityResult. Avatar changes run pick or camera, then crop, then save and upload. Leaving
 * the screen goes through cancelLogin or notifyLoginSuccess, and both send broadcasts before
 * finish.
 */
package com.zalrorix.dallanex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.animation.FlipAnimation;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.ActivityDialog;
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.oauth.AuthCallback;
import com.zalrorix.dallanex.oauth.QqLoginManager;
import com.zalrorix.dallanex.oauth.SinaWeiboLoginManager;
import com.zalrorix.dallanex.oauth.WeiboLoginManager;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

import java.io.File;

/**
 * 用户登录/注册界面
 * 
 */
public class AccountLandActivity extends YXBGeneralActivity {
    /**
	 * 用于将当前Activity 句柄存储于Intent的标记
	 */
	public static String INSTANCE_HANDLE_KEY = "instance_handle";
    
    /**
     * Request code for the gallery pick. It is static and never assigned here, so it keeps the int
     * default of 0, and onActivityResult compares against that same value.
     */
    static int pickImageRequestCode;
	/**
	 * File name, inside screenshotsDir, of the camera photo. The camera branch of onActivityResult
	 * builds the crop Uri from it. It is static, so every instance shares it.
	 */
	static String imageFileName = "";
  /**
	 * 输入用于登录的用户名的EditText
	 */
	EditText accountInput;

	/**
	 * 输入用于登录的密码的EditText
	 */
	EditText passwordInput;

	/**
	 * Containers of the account and password inputs. initLoginViews looks them up only while they
	 * are null.
	 */
	View accountLayout, passwordLayout;
	/**
	 * Icon drawn into the sync button text through an ImageSpan. onCreate gives it bounds from its
	 * intrinsic size, because an ImageSpan draws a drawable within its bounds.
	 */
	Drawable syncDrawable;
	private  Drawable landDrawable;
	private  Drawable registDrawable;

	/**
	 * These three paths are worked out once, when the class loads, from the external storage root.
	 * Camera output is read back from screenshotsDir.
	 */
	public static final File externalStorageDir = Environment
			.getExternalStorageDirectory();
	// 客户端文件根目录
	public static final File yxbDir = new File(externalStorageDir, "YXB");
	// 界面截屏保存目录
	public static final File screenshotsDir = new File(yxbDir,
			"images/screenshots");
	/**
	 * 二维码图像
	 */
	ImageView qrImage;
	/**
	 * emailText, mobileText and birthText hold the values the code writes into them, which do not
	 * always match their names. In sync mode emailText gets the user name, mobileText the email
	 * and birthText the mobile number.
	 */
	TextView emailText;

	TextView mobileText;

	TextView birthText;

	TextView registText;

	/**
	 * Gender choice. It is set from UserInfo.getSex(), where "女" selects account_female and
	 * anything else selects account_male.
	 */
	RadioGroup genderGroup;

	String oldUserSeparator;
	String userIdCache;

	/**
	 * Set in onCreate to an AccountLandHandler. On the first visit it gets a delayed message with
	 * what = 1.
	 */
	Handler handler;

	ImageView accountClearButton;
	CheckBox rememberCheckBox;
	Button loginButton;
	TextView registLink;
	TextView findPasswordLink;
	
	/**
	 * Menu popup built in onCreate. The back key and touches outside touchArea dismiss it before
	 * they are allowed to close the screen.
	 */
	PopupWindow popupWindow;

	/** 布局*/
	RelativeLayout loginPanel;
	/** 布局*/
	RelativeLayout syncPanel;
	/** 布局*/
	RelativeLayout bottomPanel;

	/**
	 * syncButton and landButton carry string tags that change with the mode: "land" in login mode,
	 * "sync_data" and "quit" in sync mode. Their click listeners are set once in onCreate.
	 */
	Button syncButton;
	Button landButton;
	/** 用户头像*/
	ImageView headImageView;
	/** 用户头像背景*/
	ImageView headImageViewBack;
	/** 用户头像前景*/
	ImageView headImageViewFront;
	/**
	 * Overlay above the avatar images. Each time an avatar is loaded or reset, it is made visible
	 * and brought to the front.
	 */
	ImageView headOverlayView;
	/** 名字旁边的图示*/
	ImageView nameArrowView;
	/** 进度显示的文字*/
	TextView progressText;
	/** 用户名*/
	TextView nameText;
	/** 同步时间*/
	TextView syncTimeText;

	/**
	 * Prompt shown in place of the avatar while logged out. It is hidden once user info or sync
	 * state is shown.
	 */
	TextView hintText;
	/** 资料填写项*/
	private TextView fillInfoText;

	/** 登录界面标记*/
	private final String landTag = "land";
   

    /** 修改界面标记*/
    private final String modifyTag = "modify";
   
    /**
	 * 裁剪标志
	 */
	public final int cropRequestCode = 99998;
	/**
	 * The crop and camera request codes are matched in onActivityResult. The pick request code is
	 * matched there in the same way.
	 */
	public final int cameraRequestCode = 99990;
	
	/**
	 * Created in onCreate and set to null in onDestroy. showLoginProgress and
	 * dismissProgressDialog check for null so that late calls do nothing.
	 */
	TitledDialog progressDialog = null;

	
	/**
	 * 当前的状态是修改信息还是登陆注册
	 */
	boolean stateFlag = false;


	/**
	 * Created in onCreate and not read again in this class.
	 */
	NetworkChecker statisticsHelper = null;

    /** 用户头像的显示框*/
	FrameLayout avatarFrame;

    /** 同步选项*/
	private ViewGroup syncRow;
    /** 同步选项*/
	CheckBox syncCheckBox;

    /** 同步选项是否静默通过*/

	boolean syncCheckSilently = true;
	
	

	/**
	 * True until the first onResume completes, then false for the rest of the activity's life.
	 */
	boolean firstResume = true;
	
	/**
	 * Each of the three login manager fields (A, B, C) is replaced on every start call. The fields
	 * are kept so that onActivityResult can forward results to whichever flows have been started.
	 */
	SinaWeiboLoginManager loginTaskA = null;

    /** 用户名修改面板*/
	RelativeLayout nameRow;
	private TextView hintLabel;
	
	QqLoginManager loginTaskC = null;

    /** 是否退出*/
	private boolean needClose = false;

	private boolean showBack = false;

    /** 来自于哪里*/
	private String comeFrom = "";

   

    /** 弹窗*/
	AlertDialog confirmDialog = null;

	WeiboLoginManager loginTaskB = null;

	/** 账户类 */
	AccountManager2 accountManager = AccountManager2.getInstance();
	
	public Tencent tencentApi;
	
	

	/**
	 * 绑定手机号请求码
	 */
	private final int requestBindCode = 1300;

	private FrameLayout rootFrame = null;
	
	ViewGroup contentLayout = null;

	private ViewGroup touchArea = null;
	
	RelativeLayout overlayLayout = null;
	
	LinearLayout bottomLayout = null;
	
	/** 头像路径*/
	String headUrl = "";

	

	/**
	 * Blocks cancelLogin from sending the cancel broadcasts and finishing while it is true. It is
	 * reset to false in onDestroy.
	 */
	private boolean loginFinished = false;

	/**
	 * Not read in this class.
	 */
	String pendingUserId = "";
	
	/**
	 * 当前登录模式
	 */
	String loginMode = "land";

	
	/** 同步登录请求的RequestCode*/
    int loginRequestCode = 9527;
    /** 同步登录结果的ResultCode*/
    private int loginResultCode = 1;

    /**
     * The "app_cfg" preferences, which hold the first-visit flag, the old user id list and the
     * default avatar name "head_name".
     */
    SharedPreferences prefs = null;

    /**
     * Registered once in onCreate for five actions and unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver = null;
    
	/**
	 * Each listener object gets this activity and reaches its fields directly, so they share state
	 * with the static helpers below.
	 */
	private RadioGroup.OnCheckedChangeListener radioCheckListener = new SexCheckedChangeListener(this);

	private AccountClickAction photoClickListener = new HeadBackClickListener(this);

	private AccountClickAction backClickListener = new LandExitClickListener(this);

	private AccountClickAction profileClickListener = new UserInfoDetailClickListener(this);

	/**
	 * Added to accountInput by initLoginViews.
	 */
	TextWatcher nameWatcher = new AccountLandClearButtonWatcher(this);

    //各种按钮设置监听
    View.OnClickListener clickListener = new AccountLandTagClickListener(
            this);

    //各种按钮设置监听
    private  AccountClickAction loginClickListener = new AccountLandSyncClickListener(
            this);

    //各种按钮设置监听
    private AccountClickAction quitClickListener = new AccountLandQuitClickListener(
            this);

    /**
     * taskCallback and loginCallback are passed to every third-party login manager. loginCallback
     * is also passed to password login and to avatar upload, so all of those paths report to one
     * callback.
     */
    AuthCallback taskCallback = new AccountLandLoginCallback(this);

    UserInfoCallback loginCallback = new AccountLoginCallback(this);

    
	/**
	 * Result of EncryptFactory.encrypt on the trimmed password. It is set just before login so
	 * that code holding the activity can read it later.
	 */
	String encryptedPassword = "";
    /**
     * Popup width in dp. It is scaled by screen density in onCreate.
     */
    private final int avatarSizeDp  = 284;
    private final int marginDp  = 36;
    

	/**
	 * 初始化账号登录输入区域
	 */
	static void initLoginViews(AccountLandActivity activity) {
		// Each lookup happens only when the field is still null, so a repeated call keeps the
		// existing views. The listeners below are attached again on every call.
		if (activity.accountLayout == null) {
			activity.accountLayout = activity.findViewById(R.id.editextgroup);
		}
		if (activity.passwordLayout == null) {
			activity.passwordLayout = activity.findViewById(R.id.passwrdgroup);
		}
		if (activity.accountInput == null) {
			activity.accountInput = (EditText) activity.findViewById(R.id.namedit);
		}
		if (activity.passwordInput == null) {
			activity.passwordInput = (EditText) activity.findViewById(R.id.pwsdit);
			// TEXT plus TEXT_VARIATION_PASSWORD masks the input. The selection then moves the
			// cursor after any text already there.
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		}
		if (activity.accountClearButton == null) {
			activity.accountClearButton = (ImageView) activity.findViewById(R.id.closeimg);
		}
		if (activity.rememberCheckBox == null) {
			activity.rememberCheckBox = (CheckBox) activity.findViewById(R.id.checkbx);
			// Remember-password starts checked, but only on the call that first looks the checkbox
			// up.
			activity.rememberCheckBox.setChecked(true);
		}
		if (activity.loginButton == null) {
			activity.loginButton = (Button) activity.findViewById(R.id.loginbtn);
			// The tags "login", "regist" and "findpsw" give each of the three views that share
			// clickListener a separate string.
			activity.loginButton.setTag("login");
		}
		if (activity.registLink == null) {
			activity.registLink = (TextView) activity.findViewById(R.id.registext);
			activity.registLink.setTag("regist");
		}
		if (activity.findPasswordLink == null) {
			activity.findPasswordLink = (TextView) activity.findViewById(R.id.fogetpasswd);
			activity.findPasswordLink.setTag("findpsw");
		}
		// Attached on every call, after all the views above are known to be non-null.
		activity.accountClearButton.setOnClickListener(new AccountLandClearListener(activity));
		activity.rememberCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(activity));
		activity.accountInput.setOnFocusChangeListener(new AccountLandFieldFocusListener(activity));
		activity.passwordInput.setOnFocusChangeListener(new AccountLandSecondFieldFocusListener(activity));
		activity.accountInput.addTextChangedListener(activity.nameWatcher);
		activity.loginButton.setOnClickListener(activity.clickListener);
		activity.findPasswordLink.setOnClickListener(activity.clickListener);
		activity.registLink.setOnClickListener(activity.clickListener);
	}

	static void startSinaWeiboLogin(AccountLandActivity activity) {
		// The manager is created with this activity, wired to both callbacks and then started. The
		// order matters because the callbacks must be in place before startLogin can report.
		activity.loginTaskA = new SinaWeiboLoginManager(activity);
		activity.loginTaskA.setCallback(activity.taskCallback);
		activity.loginTaskA.setLoginCallback(activity.loginCallback);
		activity.loginTaskA.startLogin();
	}

	static void startWeiboLogin(AccountLandActivity activity) {
		activity.loginTaskB = new WeiboLoginManager(activity);
		activity.loginTaskB.setCallback(activity.taskCallback);
		activity.loginTaskB.setLoginCallback(activity.loginCallback);
		activity.loginTaskB.startLogin();
	}

	static void startQqLogin(AccountLandActivity activity) {
		activity.loginTaskC = new QqLoginManager(activity);
		activity.loginTaskC.setCallback(activity.taskCallback);
		activity.loginTaskC.setLoginCallback(activity.loginCallback);
		activity.loginTaskC.startLogin();
	}

	/**
	 * 校验输入后用账号和密码登录
	 */
	static void loginWithAccount(AccountLandActivity activity) {
		// Checks run in order: empty account, then empty password, then trimmed password length
		// from 6 to 20. For example, "abc12" (5 characters) reaches the last toast and sends no
		// request.
		if (StringUtil.isEmpty(activity.accountInput.getText().toString().trim())) {
			Toast.makeText(activity, activity.getString(R.string.account_please_input_name), Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(activity.passwordInput.getText().toString().trim())) {
			Toast.makeText(activity, activity.getString(R.string.account_please_input_psw), Toast.LENGTH_SHORT).show();
		} else if (activity.passwordInput.getText().toString().trim().length() >= 6
				&& activity.passwordInput.getText().toString().trim().length() <= 20) {
			try {
				// The avatar views are reset to the default logo before the request, so a new
				// account never shows the previous user's image.
				activity.resetHeadImages();
				// A number such as "+8611234567890" is sent as "11234567890". Other account
				// strings go through unchanged.
				String account = stripCountryCode(activity.accountInput.getText().toString().trim());
				activity.encryptedPassword = EncryptFactory.encrypt(activity.passwordInput.getText().toString().trim());
				// The password is sent only in encrypted form. The outcome arrives through
				// loginCallback, and any exception thrown here is printed and swallowed without a
				// toast.
				activity.accountManager.login(activity, true, "", account, activity.encryptedPassword, "",
						activity.loginCallback, null, "yxb_login_tag");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, "密码长度需为6-20位", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选择头像来源
	 */
	static void showHeadImageChooser(AccountLandActivity activity) {
		// The avatar flows depend on external storage, so an unmounted card stops here with a
		// toast.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(activity, "未加载SD卡", Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Items are indexed 0 to 2 in this order: gallery, camera, cancel.
			// AccountLandPhotoDialogListener receives the chosen index.
			builder.setItems(new String[] { "选择本地图片", "拍照", "取消" },
					new AccountLandPhotoDialogListener(activity));
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	static void hideSoftInput(AccountLandActivity activity) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// Hidden for both fields' window tokens, because the keyboard may be attached to
			// either input.
			manager.hideSoftInputFromWindow(activity.accountInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			manager.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	static void pickImageFromGallery(AccountLandActivity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Picks from the external images provider. The chosen Uri returns to onActivityResult
		// under pickImageRequestCode and goes on to cropImage.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(intent, pickImageRequestCode);
	}

	static void showLoginProgress(AccountLandActivity activity) {
		try {
			// Does nothing once onDestroy has set progressDialog to null. Any failure while
			// showing is logged with a report rather than thrown.
			if (activity.progressDialog != null) {
				activity.progressText.setText("正在登录中");
				activity.progressDialog.show();
			}
		} catch (Exception e) {
			LogWriter.logWithReport(activity, Log.ERROR, "AccountLandActivity", StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
	}

	static void dismissProgressDialog(AccountLandActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * 以内容区中心为轴做翻转动画
	 */
	static void startFlipAnimation(AccountLandActivity activity, int position, float fromDegrees, float toDegrees) {
		// Runs only when all three layouts exist. In practice they are set near the end of
		// onCreate, so calling this earlier does nothing.
		if (activity.contentLayout != null && activity.overlayLayout != null && activity.bottomLayout != null) {
			// The pivot is the centre of contentLayout. For example, a 720 × 1280 root gives a
			// pivot at (360, 640).
			float centerX = activity.contentLayout.getWidth() / 2.0F;
			float centerY = activity.contentLayout.getHeight() / 2.0F;
			FlipAnimation rotation = new FlipAnimation(fromDegrees, toDegrees, centerX, centerY, true);
			rotation.setDuration(500L);
			// fillAfter keeps the final angle after the 500 ms run. FlipAnimationListener receives
			// the position to act on when the animation ends.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new FlipAnimationListener(activity, position, (byte) 0));
			// Clearing first drops any flip still in progress, so a new flip always starts from
			// its own fromDegrees.
			activity.contentLayout.clearAnimation();
			activity.contentLayout.startAnimation(rotation);
		}
	}

	/**
	 * 登录成功后显示用户资料
	 */
	static void showUserInfo(AccountLandActivity activity, UserInfo userInfo, String loginType, boolean fromLogin) {
		// Switches to the profile layout by hiding the login and bottom panels and showing the
		// sync panel with only syncButton.
		activity.loginPanel.setVisibility(View.GONE);
		activity.bottomPanel.setVisibility(View.GONE);
		activity.syncPanel.setVisibility(View.VISIBLE);
		activity.syncButton.setVisibility(View.VISIBLE);
		activity.landButton.setVisibility(View.GONE);
		activity.registText.setVisibility(View.GONE);
		activity.nameText.setVisibility(View.VISIBLE);
		activity.syncButton.setTag("sync_data");
		activity.syncButton.setCompoundDrawables(null, null, null, null);
		String title = activity.getString(R.string.account_land_mode_tag_shift_userinfo);
		// A "1" is appended as a placeholder, and the ImageSpan covers just that character. For
		// example, a 4-character title puts the icon on the span from 4 to 5.
		SpannableString text = new SpannableString(title + "1");
		text.setSpan(new ImageSpan(activity.syncDrawable, ImageSpan.ALIGN_BOTTOM), title.length(),
				title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.syncButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_big_orange));
		activity.syncButton.setText(text);
		// The result is female only when the sex is exactly "女". Every other value, including "男",
		// selects male.
		if (!userInfo.getSex().equals("男") && userInfo.getSex().equals("女")) {
			activity.genderGroup.check(R.id.account_female);
		} else {
			activity.genderGroup.check(R.id.account_male);
		}
		if (StringUtil.isNotEmpty(userInfo.getMobile())) {
			activity.birthText.setText(stripCountryCode(userInfo.getMobile()));
		}
		if (StringUtil.isNotEmpty(userInfo.getEmail())) {
			// After a fresh login, mobileText gets the email only when loginType is "1". When the
			// screen is only refreshing, it always gets the email.
			if (fromLogin) {
				if (loginType.equals("1")) {
					activity.mobileText.setText(userInfo.getEmail());
				}
			} else {
				activity.mobileText.setText(userInfo.getEmail());
			}
		} else {
			activity.mobileText.setText(activity.getString(R.string.account_default_email_msg));
		}
		if (StringUtil.isNotEmpty(userInfo.getName())) {
			activity.emailText.setText(userInfo.getName());
			activity.nameText.setText(userInfo.getName());
			// After a login, a non-empty name locks the name row and stores MODIFY_NAME_ABLE "no".
			// An empty name unlocks it with "yes", and onCreate reads this value on the next
			// visit.
			if (fromLogin) {
				activity.nameRow.setClickable(false);
				activity.nameArrowView.setVisibility(View.GONE);
				activity.accountManager.setUserValue(PrefKey.MODIFY_NAME_ABLE, "no");
			}
		} else if (fromLogin) {
			activity.nameRow.setClickable(true);
			activity.nameArrowView.setVisibility(View.VISIBLE);
			activity.accountManager.setUserValue(PrefKey.MODIFY_NAME_ABLE, "yes");
			if (StringUtil.isNotEmpty(userInfo.getEmail()) && loginType.equals("1")) {
				// With no name, the part of the email before "@" stands in for it. For example,
				// "abc@def" shows "abc". An email with no "@" leaves both texts unchanged.
				int at = userInfo.getEmail().indexOf("@");
				if (at != -1) {
					activity.nameText.setText(userInfo.getEmail().substring(0, at));
					activity.emailText.setText("");
				}
			}
		}
		// The avatar reloads only when the URL is non-empty and differs from the cached headUrl,
		// which starts as "". This means the first URL always loads and a repeated URL is skipped.
		if (StringUtil.isNotEmpty(userInfo.getHeadUrl()) && activity.headUrl != null
				&& !activity.headUrl.equals(userInfo.getHeadUrl())) {
			activity.headUrl = userInfo.getHeadUrl();
			// Both avatar views get the same URL, with the "head_name" preference passed as the
			// fallback image.
			String defimg = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("head_name", "");
			ImageUtil imageLoader = new ImageUtil();
			imageLoader.loadAvatar(activity, userInfo.getHeadUrl(), activity.headImageView, defimg);
			activity.avatarFrame.setVisibility(View.VISIBLE);
			activity.headImageViewFront.setVisibility(View.VISIBLE);
			imageLoader.loadAvatar(activity, userInfo.getHeadUrl(), activity.headImageViewFront, defimg);
			activity.hintText.setVisibility(View.GONE);
			activity.headOverlayView.setVisibility(View.VISIBLE);
			activity.headImageViewBack.setVisibility(View.VISIBLE);
			activity.headImageViewBack.bringToFront();
			activity.headOverlayView.bringToFront();
		} else {
			activity.hintText.setVisibility(View.GONE);
			activity.avatarFrame.setVisibility(View.VISIBLE);
		}
	}

	static void setSyncChecked(AccountLandActivity activity, boolean checked) {
		activity.syncCheckBox.setChecked(checked);
		// The setting is stored as "sync_once" or "sync_none". isSyncEnabled treats only
		// "sync_once" as on.
		String value = checked ? "sync_once" : "sync_none";
		activity.accountManager.setUserValue(PrefKey.SYNC_SWITCH, value);
	}

	static void showLoginConfirmDialog(AccountLandActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.relogin_noti_text));
		// The positive and negative buttons each get their own listener. setCancelable(false)
		// forces the user to choose one of them.
		builder.setPositiveButton("登录", new LandDialogClickListener(activity));
		builder.setNegativeButton("取消", new DialogDismissListener(activity));
		// Kept in confirmDialog so that code holding the activity can reach it after it is shown.
		activity.confirmDialog = builder.create();
		activity.confirmDialog.setCancelable(false);
		activity.confirmDialog.show();
	}

	static void dismissPopupWindow(AccountLandActivity activity) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}

	/**
	 * 显示同步数据的状态
	 */
	static void showSyncState(AccountLandActivity activity) {
		activity.syncButton.setTag("sync_data");
		activity.syncButton.setCompoundDrawables(null, null, null, null);
		activity.syncTimeText.setVisibility(View.VISIBLE);
		String lastTime = activity.accountManager.getUserValue(PrefKey.LAST_SYNC_TIME);
		String text;
		// A stored "0" shows the sync prompt. Any other value, including an empty one, is passed
		// to AccountManager2.formatTime.
		if (StringUtil.isNotEmpty(lastTime) && lastTime.equals("0")) {
			text = "同步数据可将您的数据同步到云端并随时恢复";
		} else {
			text = "最近同步:" + AccountManager2.formatTime(lastTime);
		}
		activity.syncTimeText.setText(text);
		String title = activity.getString(R.string.account_land_mode_tag_shift_userinfo);
		SpannableString buttonText = new SpannableString(title + "1");
		buttonText.setSpan(new ImageSpan(activity.syncDrawable, ImageSpan.ALIGN_BOTTOM), title.length(),
				title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.syncButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_big_orange));
		activity.syncButton.setText(buttonText);
		// setSyncRowVisible is called here, and stateFlag is set so that onResume refreshes
		// syncTimeText whenever the screen comes back.
		activity.setSyncRowVisible(true);
		activity.stateFlag = true;
	}


	public void startBindMobile(String userId, String number) {
		// The id is appended with a trailing comma. For example, "" becomes "u1,", then "u1,u2,".
		// No check is made for duplicates.
		String list = prefs.getString("key_user_oldid_list","");
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("key_user_oldid_list",list+userId+",").commit();
		
		Intent intent = new Intent(this, BindMobileNumberActivity.class);
		intent.putExtra("userid", userId);
		intent.putExtra("number", number);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		// The bind activity's result comes back to onActivityResult under requestBindCode.
		startActivityForResult(intent, requestBindCode);
	}


	/**
	 * 图像的裁剪
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri) {
		// Requests a 1:1 crop scaled to 150 × 150. "return-data" true makes the crop activity
		// return the bitmap in the result extras under "data", which the crop branch of
		// onActivityResult reads.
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
	 * 显示是否同步数据的选项
	 * 
	 * @param show
	 */
	private void setSyncRowVisible(boolean show) {
		// syncCheckSilently is true only while the box is set from the stored preference, so that
		// programmatic change can be told apart from a user's tap.
		if (show) {
			syncRow.setVisibility(View.GONE);
			syncCheckSilently = true;
			boolean syncEnabled = isSyncEnabled();
			syncCheckBox.setChecked(syncEnabled);
			syncCheckSilently = false;
		} else {
			syncRow.setVisibility(View.GONE);
		}
	}


	private static String stripCountryCode(String userMobile) {
		// 去掉中国地区码
		if (userMobile.matches("^\\+861\\d{10}$")) {
			int pos = userMobile.indexOf("+86");
			if (pos != -1) {
				// The unary plus on the length has no effect. This adds 3 to skip past "+86".
				pos += +"+86".length();
				userMobile = userMobile.substring(pos);
			}
		}
		return userMobile;
	}

	
	/**
	 * 显示登录的模式
	 * 
	 * @param isSyncState
	 */
	private void showLoginMode(boolean isSyncState) {
		// false shows the login panel, and true shows the profile and sync panel for the current
		// account.
		if (!isSyncState) {
			loginPanel.setVisibility(View.VISIBLE);
			syncPanel.setVisibility(View.GONE);
			
		
			syncButton.setTag(landTag);
			landButton.setTag(landTag);
			
			nameText.setVisibility(View.GONE);
			syncTimeText.setVisibility(View.GONE);
			avatarFrame.setVisibility(View.INVISIBLE);
			hintText.setVisibility(View.VISIBLE);
			
			// Here the "1" placeholder comes first, and the span from 0 to 1 puts the icon before
			// the label text.
			int height = 1;			
			// 按钮区域
			SpannableString buttonText = new SpannableString(
					height + getString(R.string.my_account_tag_land));
			ImageSpan icon = new ImageSpan(registDrawable, ImageSpan.ALIGN_BOTTOM);
			buttonText.setSpan(icon, 0, height, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString syncText = new SpannableString(
					height + getString(R.string.my_account_tag_regist));
			icon = new ImageSpan(landDrawable, ImageSpan.ALIGN_BOTTOM);
			syncText.setSpan(icon, 0, height, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			syncButton.setText(buttonText);
			landButton.setText(syncText);
			
			setSyncRowVisible(false);
		} else {
			loginPanel.setVisibility(View.GONE);
			syncPanel.setVisibility(View.VISIBLE);

			avatarFrame.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			// 按钮区域
			String title = getString(R.string.account_land_mode_tag_shift_userinfo);
			int height = 1;
			// The same title-plus-"1" pattern as showUserInfo, but with the icon placed after the
			// title.
			SpannableString land = new SpannableString(title + height); 
			land.setSpan(new ImageSpan(syncDrawable, ImageSpan.ALIGN_BOTTOM), title.length(), title.length()+height, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			syncButton.setTag("sync_data");
			landButton.setTag("quit");
			syncButton.setText(land);
			syncButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_big_orange));
			
			landButton.setText(getString(R.string.account_opt_logout));
			// The logout text is set on landButton, but the button itself is hidden. Logout is
			// reached through quitButton, which carries the same "quit" tag.
			landButton.setVisibility(View.GONE);
			registText.setVisibility(View.GONE);
			UserInfo userInfo = accountManager.getCurrentAccount();
			
			// With no current account, none of the profile fields are filled in. Only the sync row
			// and the market check below still run.
			if(userInfo!=null){
            String defimg = getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("head_name", "");
			ImageUtil imageLoader =  new ImageUtil(); 
			String avatarUrl = userInfo.getHeadUrl();
			userInfo.getId();
			imageLoader.loadAvatar(this,
					avatarUrl,
					headImageView,defimg);
			headImageViewBack.setVisibility(View.VISIBLE);
			headImageViewBack.bringToFront();
			
			String frontAvatarUrl = userInfo.getHeadUrl();
			userInfo.getId();
			imageLoader.loadAvatar(this,frontAvatarUrl, headImageViewFront, defimg);

			headOverlayView.setVisibility(View.VISIBLE);
			headOverlayView.bringToFront();

			// The name is preferred. Otherwise the part of the email before "@" is used, as in
			// showUserInfo.
			if (StringUtil.isNotEmpty(userInfo.getName())) {
				nameText.setText(userInfo.getName());
				emailText.setText(userInfo.getName());
			} else if (StringUtil.isNotEmpty(userInfo.getEmail())) {
				int at = userInfo.getEmail().indexOf("@");
				if (at != -1) {
					nameText.setText(userInfo.getEmail()
							.substring(0, at));
					emailText.setText("");
				}
			}
			if (StringUtil.isNotEmpty(userInfo.getEmail()))
				mobileText.setText(userInfo.getEmail());
			if (StringUtil.isNotEmpty(userInfo.getMobile()))
				birthText.setText(userInfo.getMobile());

				// Any value other than "男" or "女" falls back to male.
				if (userInfo.getSex().equals("男")) {
					genderGroup.check(R.id.account_male);
				} else if (userInfo.getSex().equals("女")) {
					genderGroup.check(R.id.account_female);
				} else {
					genderGroup.check(R.id.account_male);
				}
			}
			setSyncRowVisible(true);
			// The ActivityDialog is launched only when the stored count under marketTimesKey is 0.
			// A missing key gives a default of 0, so it is launched in that case too.
			long cnt = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
			if (cnt == 0) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(),
						ActivityDialog.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);

			}

		}
	}

	
	public static void showMessageDialog() {
		// Builds the dialog on AppState.currentActivity, which onCreate and onResume set to the
		// screen most recently shown.
		AlertDialog.Builder ab = new AlertDialog.Builder(AppState.currentActivity);
		ab.setMessage(AppState.currentActivity
				.getString(R.string.account_message_down_fail));
		ab.setNegativeButton(AppState.currentActivity
				.getString(R.string.memberlist_ok), null);
		ab.show();
	}

	private boolean isSyncEnabled() {
		String value = accountManager.getUserValue(PrefKey.SYNC_SWITCH);
		// Comparing from the constant side means a null stored value gives false instead of
		// throwing.
		return "sync_once".equals(value);
	}

	
	/**
	 * 关闭界面
	 */
	final void cancelLogin() {
		// Both buttons are disabled first, so taps made while the screen is closing are ignored.
		syncButton.setClickable(false);
		landButton.setClickable(false);

		if (!loginFinished) {
			// Shows the handle again and sends "login_cancel" with come_from. The sender and
			// receivers must agree on these action strings.
			Intent intent = new Intent("show_handle");
			intent.putExtra("showhandle",true);
			sendBroadcast(intent);
			Intent cancelIntent = new Intent("login_cancel");
			cancelIntent.putExtra("showhandle", true);

			cancelIntent.putExtra("come_from", comeFrom);
			sendBroadcast(cancelIntent);

			finish();
			// Slides the screen out to the bottom, the reverse of the entry animation in onCreate.
			overridePendingTransition(0, R.anim.out_to_bottom);
		}
	}

	/**
	 * 重置头像Imageview
	 */
	final void resetHeadImages() {
		// The image, resource and background are all cleared before the logo is set, so no earlier
		// avatar or background stays behind the default.
		headImageView.setImageDrawable(null);
		headImageView.setImageResource(0);
		headImageView.setBackgroundDrawable(null);
		headImageView.setImageResource(R.drawable.logo11);
		
		
		headImageViewBack.setVisibility(View.VISIBLE);
		headImageViewBack.bringToFront();

		headImageViewFront.setImageResource(0);
		headImageViewFront.setImageDrawable(null);
		headImageViewFront.setBackgroundDrawable(null);
		headImageViewFront.setImageResource(R.drawable.logo11);

		headOverlayView.setVisibility(View.VISIBLE);
		headOverlayView.bringToFront();

	}

	/**
	 * 登陆成功时发送对应广播
	 */
	final void notifyLoginSuccess () {
		// Only screens opened with the "need_close" extra set to true broadcast "login_success"
		// and close. Otherwise the screen stays open.
		if (needClose) {
			Intent intent = new Intent("login_success");
			intent.putExtra("come_from", comeFrom);
			sendBroadcast(intent);
			finish();
		}
	}

	
	/*
	 * Return 用户当前网络是否可用
	 */
	final boolean isNetworkAvailable() {
		// The connectivity service is taken from AppState.currentActivity, not from this instance.
		// A failure is logged and reported and is treated as "no network".
		ConnectivityManager manager = (ConnectivityManager) AppState.currentActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = null;
		try {
			activeNetwork = manager.getActiveNetworkInfo();
		} catch (Exception e) {
			LogWriter.logWithReport(this, Log.ERROR, "AccountLandActivity",	StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
		return activeNetwork != null && activeNetwork.isConnected();
	}

	final native int seturl(String url);


	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_LAND;
	}


	@Override
    public final String buildContent(ContentBuilder arg0)
	{
		// Returning null adds no extra content to data collection for this page.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are sent down the chain pick → crop, and camera → crop.
		if (requestCode == pickImageRequestCode) {
			if (resultCode == Activity.RESULT_CANCELED) {
				// A cancel returns from the whole method, so the result is also not forwarded to
				// the login managers further down.
				return;
			}
			if (data == null) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();				
				return;
			}
			cropImage(data.getData());
		} else if (requestCode == cropRequestCode) {
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			if (data == null) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();		
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The bitmap is read from the "data" extra because cropImage asked for
				// return-data.
				Bitmap photo =  extras.getParcelable("data");
				if(photo != null){
				// The saved file is named after the stored user id plus ".jpg". The same name is
				// used for the upload file below.
				String filename = accountManager
						.getUserValue(PrefKey.USER_ID);	                 
					ImageUtil.saveBitmap(this,	photo,filename + ".jpg");
					BitmapDrawable drawable = new BitmapDrawable(photo);
					/** 更换*/
					headImageViewFront.setImageResource(0);
					headImageViewFront.setBackgroundDrawable(null);
					// A black background sits behind the new bitmap in the front avatar view. The
					// overlay is then brought back to the top.
					headImageViewFront.setBackgroundColor(getResources().getColor(android.R.color.black));
					headImageViewFront.setImageDrawable(drawable);
					headOverlayView.setVisibility(View.VISIBLE);
					headOverlayView.bringToFront();	
					
					File sdcardDir = new File("/sdcard/umpayimg/");
					File test = new File(sdcardDir, filename + ".jpg");
					// Upload results go to loginCallback under the tag "upload_headimg_tag".
					accountManager.uploadFile(this, test,filename, "upload_headimg_tag",loginCallback);
			}
			}
		} else if (requestCode == cameraRequestCode) {
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			// Reads the photo the camera wrote to screenshotsDir under the static imageFileName,
			// then sends it on to crop.
			File file2 = new File(screenshotsDir, imageFileName);
			Uri uri = Uri.fromFile(file2); 
			LogWriter.printLog(Log.INFO, "dbg", "url:"+uri.toString());
			cropImage(uri);
		}

		// This check is separate from the chain above, so pick, crop and camera results that were
		// not cancelled also reach the forwarding in the else branch.
		if (requestCode == loginRequestCode) {
			// The login request returning loginResultCode closes this screen through cancelLogin.
			if (resultCode == loginResultCode) {
				cancelLogin();
			}
		} else {
			if (loginTaskA != null) {
				loginTaskA.onActivityResult(requestCode, resultCode, data);
			}
			// A result code of 1076 brings back a mobile number. It is shown in birthText, stored
			// under USER_MOBILE, and may close the screen through notifyLoginSuccess.
			if (resultCode == 1076) {
				if (data.getExtras()!=null) {
					String mobileNumber = data.getExtras().getString("mobile_number");
					if (StringUtil.isNotEmpty(mobileNumber)) {
						birthText.setText(mobileNumber);
					}
					accountManager.setUserValue(PrefKey.USER_MOBILE, mobileNumber);
				}
				notifyLoginSuccess();
			}
			// Forwards the result to each third-party flow that has been started, whatever the
			// request code.
			if (loginTaskC != null) {
				loginTaskC.onActivityResult(requestCode, resultCode, data);
			}

			if (loginTaskB != null) {
				loginTaskB.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_land);
		getWindow().setGravity(Gravity.TOP);
	    // A slide in from the bottom, matched by the out_to_bottom exit in cancelLogin.
	    overridePendingTransition(R.anim.in_from_bottom, 0);
		// "自动同步"选项
		syncRow = (ViewGroup) findViewById(R.id.landsync_row);
		syncCheckBox = (CheckBox) findViewById(R.id.syncflag);
		touchArea = (ViewGroup) findViewById(R.id.account_views);
		// The flag stays true across this first setChecked only, so setting the stored value is
		// treated as silent.
		syncCheckSilently = true;
		syncCheckBox.setOnCheckedChangeListener(new AccountLandCheckListener(this));
		boolean syncEnabled = isSyncEnabled();
		syncCheckBox.setChecked(syncEnabled);
		syncCheckSilently = false;
		
		// Registers this screen as the app-wide current activity. The static dialogs and
		// isNetworkAvailable use it later.
		AppState.currentActivity = AccountLandActivity.this;
		AppState.AppContext = this;
	    AppState.isDebugMode = false;
		loginMode = landTag;
        // The QQ SDK instance is built from the application context, so it does not hold onto this
        // activity.
        tencentApi = Tencent.createInstance(AppState.serviceNumber, this.getApplicationContext());
		boolean showHandle = getIntent().getBooleanExtra("show_handle", true);

        // These extras control the screen: "state" picks sync mode, "need_close" allows closing on
        // success, "show_back" shows the bottom layout, and "come_from" is echoed back in
        // broadcasts.
        stateFlag = getIntent().getBooleanExtra("state", false);
		needClose = getIntent().getBooleanExtra("need_close", false);
		showBack = getIntent().getBooleanExtra("show_back", false);
		comeFrom = getIntent().getStringExtra("come_from");
		syncButton = (Button) findViewById(R.id.landbutton);
		landButton = (Button) findViewById(R.id.onoffbutton);
		headImageView = (ImageView) findViewById(R.id.account_avatar_currentavatar);
		nameArrowView = (ImageView) findViewById(R.id.account_namerow_arrow);
		headImageViewBack = (ImageView) findViewById(R.id.account_avatar_prevavatar_bg);

	
		registDrawable = getResources().getDrawable(R.drawable.ic_switch_register);
		// ImageSpan draws within a drawable's bounds, so each icon gets bounds from its intrinsic
		// size before it is used in a span.
		registDrawable.setBounds(0, 0, registDrawable.getIntrinsicWidth(),
				registDrawable.getIntrinsicHeight());
		landDrawable = getResources().getDrawable(R.drawable.corlor_flag_employ);
		landDrawable.setBounds(0, 0, landDrawable.getIntrinsicWidth(),
				landDrawable.getIntrinsicHeight());
		syncDrawable = getResources().getDrawable(R.drawable.stamped_chap);
		syncDrawable.setBounds(0, 0, syncDrawable.getIntrinsicWidth(),
				syncDrawable.getIntrinsicHeight());
		prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		nameText = (TextView) findViewById(R.id.account_name);
		nameText.setShadowLayer(1, 1, 1, 0xffffffff);
		syncTimeText = (TextView) findViewById(R.id.account_last_sync);
		syncTimeText.setShadowLayer(1, 1, 1, 0xffffffff);

		fillInfoText = (TextView) findViewById(R.id.my_account_information);

		fillInfoText.setText(Html.fromHtml("<u>填写详细资料</u>"));
		fillInfoText.setOnClickListener(profileClickListener);
		hintText = (TextView) findViewById(R.id.login_text);

		RelativeLayout headRow = (RelativeLayout) findViewById(R.id.headRow);
		nameRow = (RelativeLayout) findViewById(R.id.nameRow);
		RelativeLayout mailRow = (RelativeLayout) findViewById(R.id.mailRow);
		RelativeLayout mobileRow = (RelativeLayout) findViewById(R.id.mobileRow);
		// The four rows share clickListener, and their tags "head", "name", "mail" and "mobile"
		// tell them apart.
		headRow.setTag("head");
		nameRow.setTag("name");
		mailRow.setTag("mail");
		mobileRow.setTag("mobile");
		headImageViewFront = (ImageView) findViewById(R.id.account_avatar_prevavatar_fg);
		headOverlayView = (ImageView) findViewById(R.id.account_avatar_overlay);

		emailText = (TextView) findViewById(R.id.email_text);

		mobileText = (TextView) findViewById(R.id.mobile_text);

		birthText = (TextView) findViewById(R.id.birth_text);

		registText = (TextView) findViewById(R.id.regist_text);

		registText.setText(Html.fromHtml("<u>注册小宝</u>"));
		registText.setTag("regist");
		registText.setOnClickListener(clickListener);
		hintLabel = (TextView) findViewById(R.id.myaccount_hint);
		genderGroup = (RadioGroup) findViewById(R.id.gender_group);
		genderGroup.setOnCheckedChangeListener(radioCheckListener);

		headRow.setOnClickListener(clickListener);
		nameRow.setOnClickListener(clickListener);
		mailRow.setOnClickListener(clickListener);
		mobileRow.setOnClickListener(clickListener);

		avatarFrame = (FrameLayout) findViewById(R.id.headimglayout);
		loginPanel = (RelativeLayout) findViewById(R.id.landselectlay);
		syncPanel = (RelativeLayout) findViewById(R.id.landcontent);
		bottomPanel = (RelativeLayout) findViewById(R.id.yxbaccountlay);

		// 根据变量确定显示模式
		showLoginMode(stateFlag);

		statisticsHelper = new NetworkChecker();
		Button yxbLandButton = (Button) findViewById(R.id.yxb_land);
		yxbLandButton.setTag("yxb");
		Button weiboLandButton = (Button) findViewById(R.id.weibo_land);
		weiboLandButton.setTag("sinawb");
		// The tags "yxb", "sinawb", "qqwb" and "qq" mark each login button for the shared
		// clickListener.
		Button qqLandButton = (Button) findViewById(R.id.qqweibo_land);
		qqLandButton.setTag("qqwb");
		Button qqButton = (Button) findViewById(R.id.qq_land);
		qqButton.setTag("qq");
		yxbLandButton.setOnClickListener(clickListener);
		weiboLandButton.setOnClickListener(clickListener);
		qqLandButton.setOnClickListener(clickListener);
		qqButton.setOnClickListener(clickListener);
		syncButton.setOnClickListener(loginClickListener);
		landButton.setOnClickListener(quitClickListener);
		ImageView backButton = (ImageView) findViewById(R.id.back_button);

        backButton.setTag("back");
		backButton.setOnClickListener(clickListener);
		ImageView statusBarIcon = (ImageView) findViewById(R.id.statusbar_icon);
		if (!showHandle) {
			statusBarIcon.setVisibility(View.GONE);
		}
		RelativeLayout headBar = (RelativeLayout) findViewById(R.id.head_bar);
		
		TextView quitButton = (TextView) findViewById(R.id.account_quit);
		quitButton.setTag("quit");
		quitButton.setText(Html.fromHtml("<u>退出登录</u>"));
		quitButton.setOnClickListener(quitClickListener);
		headBar.setOnClickListener(backClickListener);
		statusBarIcon.setOnClickListener(backClickListener);

		qrImage = (ImageView) findViewById(R.id.login_QRImg);

		String canModify = accountManager
				.getUserValue(PrefKey.MODIFY_NAME_ABLE);
		// The MODIFY_NAME_ABLE value written by showUserInfo decides here whether the name row
		// starts editable.
		if (canModify.equals("yes")) {
			nameRow.setClickable(true);
			nameArrowView.setVisibility(View.VISIBLE);		
		} else {
			nameRow.setClickable(false);
			nameArrowView.setVisibility(View.GONE);
		}

		// 屏幕密度
		float density = getResources().getDisplayMetrics().density;
		
		progressDialog = new TitledDialog(this);
		// The dialog's title view is used as its progress label. showLoginProgress writes to it.
		progressText = (TextView) progressDialog
				.findViewById(R.id.dialog_title);
		progressText.setText("");

		rootFrame = (FrameLayout) this.findViewById(R.id.root_frame);
		handler = new AccountLandHandler(this);
		// contentLayout is the root frame, so startFlipAnimation pivots on the centre of the whole
		// screen.
		contentLayout = rootFrame;
		
		overlayLayout = (RelativeLayout) rootFrame.findViewById(R.id.account_views);

		if (headImageView != null) {
			headImageView.setOnClickListener(photoClickListener);
		}
		// Brings the account views in front of the rest of the root frame.
		overlayLayout.bringToFront();

		bottomLayout = (LinearLayout) rootFrame.findViewById(R.id.login_bottom);
		if (qrImage != null) {
			qrImage.setOnClickListener(photoClickListener);
			// With a QR image present, the bottom layout starts invisible. showBack below can
			// override this.
			bottomLayout.setVisibility(View.INVISIBLE);
		}

		// Registered only while loginReceiver is null. onDestroy unregisters it.
		if (loginReceiver == null) {
			loginReceiver = new AccountBroadcastReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("show_update_result");
			filter.addAction("finish_user_screen");

			filter.addAction("user_register");
      filter.addAction("user_modify");

			filter.addAction("find_psw");
			registerReceiver(loginReceiver, filter);
		}

        View view = LayoutInflater.from(this).inflate(
            R.layout.account_popupmenu, null);

		popupWindow = new PopupWindow(view,
				(int) (avatarSizeDp * density + 0.5F), ViewGroup.LayoutParams.WRAP_CONTENT);

        
		// The popup gets a background drawable as well.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		findViewById(R.id.menu_button).setOnClickListener(
				new DropdownToggleListener(this, density));

		// A tap on the root frame is handled by MenuToggleClickListener.
		rootFrame.setOnClickListener(new MenuToggleClickListener(this));
		if (showBack) {
			overlayLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		
		}
		// Starts the "usetime" timing event. onDestroy ends it with the same id and label.
		MobclickAgent.onEventBegin(this.getApplicationContext() , "usetime", "登录/注册");
		// 进入界面时，隐藏状态栏
		Intent intent = new Intent("show_handle");
		// Hides the handle while this screen is showing. cancelLogin and onDestroy send true to
		// show it again.
		intent.putExtra("showhandle",false);
		sendBroadcast(intent);
		
		// Runs only on the very first visit: the flag is cleared, and message 1 is posted to the
		// handler after 5000 ms.
		if (prefs.getBoolean("key_frist_inact", true)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("key_frist_inact", false).commit();
			if (handler != null) {
				handler.sendEmptyMessageDelayed(1, 5000);
			}
		}
		
		
	}
	@Override
	protected void onDestroy() {
		AppState.isReady = false;
		// Unregisters the receiver registered in onCreate. Without this, the activity would leak
		// its receiver.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		
		MobclickAgent.onEventEnd(this.getApplicationContext() , "usetime", "登录/注册");
		Intent intent = new Intent("show_handle");
		intent.putExtra("showhandle",true);
		sendBroadcast(intent);
		// The dialog is dismissed before its reference is dropped, so no window stays attached to
		// a destroyed activity.
		dismissProgressDialog(this);
		progressDialog = null;
		loginFinished = false;
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open popup. Only a second press cancels and finishes the
			// screen. The key is consumed in both cases.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				cancelLogin();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		AppState.currentActivity = this;
		// In sync mode, the last-sync text is refreshed each time the screen returns, using the
		// same "0" rule as showSyncState.
		if (stateFlag) {
			syncTimeText.setVisibility(View.VISIBLE);

			String lastTime = accountManager
					.getUserValue(PrefKey.LAST_SYNC_TIME);
			String text = "";
			if (StringUtil.isNotEmpty(lastTime) && lastTime.equals("0")) {
				text = "同步数据可将您的数据同步到云端并随时恢复";

			} else {
				text = "最近同步:"
						+ AccountManager2.formatTime(lastTime);
			}
			syncTimeText.setText(text);
		}
		// onCreate clears isDebugMode, so this switch to sync mode runs only if other code sets
		// the flag while the screen exists. The flag is cleared again right after use.
		if (AppState.isDebugMode) {
			showLoginMode(true);
			AppState.isDebugMode = false;
		}
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
		firstResume = false;
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		Rect frame = new Rect();
		// getHitRect gives touchArea's bounds in its parent's coordinates, and these are compared
		// with the event's coordinates.
		touchArea.getHitRect(frame);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press outside touchArea closes the popup if it is open, and otherwise cancels and
			// closes the screen.
			if (!frame.contains((int) x, (int) y)) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					cancelLogin();
				}

			}
		}
		// Returns false even after acting on the touch.
		return false;
	}
}
