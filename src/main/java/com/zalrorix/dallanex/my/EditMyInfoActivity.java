/*
 * Lets the user edit their profile nickname, sex, email and avatar. onCreate reads the saved
 * values from the "app_cfg" preferences into the saved* fields and mirrors them into
 * userInfoStore, reusing its card-number, bank-name, amount and account-no slots for nickname,
 * sex, email and avatar name. Child editors, the image picker, the camera and the cropper return
 * through onActivityResult, which overwrites the matching slot. confirmExitIfChanged compares the
 * four slots with the saved snapshot. submitUserInfo posts the values to the "bankinfo_url"
 * endpoint, and requestCallback handles the reply.
 */
package com.zalrorix.dallanex.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.my.params.RequestParams;
import com.zalrorix.dallanex.parser.UserInfoRequest;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.io.File;

/**
 * 修改我的信息
 */
public class EditMyInfoActivity extends YXBGeneralActivity {

	ImageView maleIcon = null;
	ImageView femaleIcon = null;
	
	private String logTag = "EditMyInfoActivity";
	/**
	 * This field is static and never assigned here, so it holds 0 both when the picker is launched
	 * and when its result is matched.
	 */
	static int PICK_IMAGE_REQUEST;

	public final int REQUEST_CODE_SEX = 80000;
	public final int REQUEST_CODE_NICKNAME = 81000;
	public final int REQUEST_CODE_CROP = 99998;
	public final int REQUEST_CODE_CAMERA = 99990;
	public static final Parcelable.Creator<Uri> URI_CREATOR = Uri.CREATOR;

	public final static File externalStorageDir = Environment
			.getExternalStorageDirectory();

	public final static File yxbDir = new File(externalStorageDir, "YXB");
	/**
	 * The camera branch of onActivityResult looks for a file with this name inside screenshotsDir.
	 */
	static String photoFileName = "";
	/**
	 * Resolves to the external storage root, then YXB/images/screenshots.
	 */
	public static final File screenshotsDir = new File(yxbDir,
			"images/screenshots");

	/**
	 * Holds the avatar file name now in use. It starts as the saved name and switches to
	 * tempImageName after a crop.
	 */
	String headImageFileName = "";

	/**
	 * The saved* fields are a snapshot taken in onCreate. confirmExitIfChanged uses them as the
	 * baseline for detecting edits.
	 */
	String savedHeadImageName = "";
	String savedNickName = "";
	String savedSex = "";
	String savedEmail = "—";
	String sex = "—";
	String emailPlaceholder = "—";

	TextView nickNameView = null;
	TextView emailView = null;
	Button maleButton = null;
	Button femaleButton = null;
	private ImageView headImageView = null;
	RequestParams userInfoStore = null;
	SharedPreferences prefs = null;

	/**
	 * Every crop writes to this same file name, so each new avatar replaces the previous temporary
	 * image.
	 */
	private final String tempImageName = "tempfile.jpg";
	NetworkChecker loadingHelper;

	/**
	 * 网络请求回调
	 */
	ResultCallback requestCallback = new SaveProfileResponseHandler(this);

	/**
	 * 绘制裁剪图
	 */
	private void startCrop(Uri uri) {
		// Requests a square 1:1 crop scaled to 150x150. Because "return-data" is true, the bitmap
		// comes back in the "data" extra that the crop branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * 保存图片到本地
	 */
	static void saveImage(EditMyInfoActivity activity, String fileName,
			Bitmap bitmap) {
		ImageUtil.saveBitmap(activity, bitmap, fileName);
	}

	/**
	 * 提交用户信息
	 */
	static void submitUserInfo(EditMyInfoActivity activity, String nickName,
			String sex, String email, String headImageName) {
		// 文本以CDATA包装，内容中的"]]>"需拆开以免提前结束CDATA
		String nickNameData = StringUtil.cdata(String.valueOf(nickName));
		// The email gets the same CDATA wrapping as the nickname. String.valueOf turns a null value
		// into the text "null".
		String emailData = StringUtil.cdata(String.valueOf(email));
		String mobileNumber = activity.prefs.getString("mobile_number", "");
		// Only the nickname and email are CDATA-wrapped. The sex and avatar name go into
		// UserInfoRequest unchanged.
		AccountFlow dataLoader = new AccountFlow();
		dataLoader.setAutoDismiss(true);
		dataLoader.setDialogEnabled(false);
		// The request goes to the "bankinfo_url" config entry, its placeholders expanded, with no
		// progress dialog. The "xml" response is handled by requestCallback.
		dataLoader.startLoginFlowDefault(activity,
				StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"), null, null, null, null),
				activity.requestCallback, new UserInfoRequest(mobileNumber,
						nickNameData, sex, emailData, headImageName, activity),
				"xml");
	}

	/**
	 * 选择头像来源对话框
	 */
	static void showAvatarDialog(EditMyInfoActivity activity) {
		// The item order (local image, camera, cancel) is the index that PhotoSourceDialogListener
		// receives.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(new String[] { "选择本地图片", "拍照", "取消" },
				new PhotoSourceDialogListener(activity));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 检查用户信息是否修改 如果修改则询问用户 退出
	 */
	final void confirmExitIfChanged() {
		// The screen closes silently only when all four slots still equal the saved values. For
		// example, changing the nickname and then typing the old one back gives equal strings, so
		// no prompt appears. A null slot makes equals false, which leads to the prompt.
		if (savedNickName.equals(userInfoStore.getCardNumber())
				&& savedSex.equals(userInfoStore.getBankName())
				&& savedEmail.equals(userInfoStore.getAmount())
				&& savedHeadImageName.equals(userInfoStore.getAccountNo())) {
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您的修改尚未保存,是否返回");
			// "是" runs DiscardPhotoListener. "否" has no listener, so it only dismisses the dialog.
			builder.setPositiveButton("是", new DiscardPhotoListener(this));
			builder.setNegativeButton("否 ", null);
			builder.show();
		}
	}

	/**
	 * 从本地相册选择图片
	 */
	static void pickLocalImage(EditMyInfoActivity activity) {
		// Opens the system picker over external image media. The chosen URI returns under
		// PICK_IMAGE_REQUEST and is sent straight to startCrop.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY;
	}

	@Override
	public final String buildContent(ContentBuilder b) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_EDIT_MY_INFO;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent pickedImageIntent) {
		super.onActivityResult(requestCode, resultCode, pickedImageIntent);

		// 所有resultCode为0 则表示不再更新 直接返回
		if (resultCode == 0) {
			return;
		}
		// 修改别名
		if (resultCode == 82000) {
			String nickName = pickedImageIntent.getExtras().getString("name");
			nickNameView.setText(nickName);
			userInfoStore.setCardNumber(nickName);

		}
		// 修改邮箱
		if (resultCode == 83000) {
			// The local named nickName holds the returned email here.
			String nickName = pickedImageIntent.getExtras().getString("email");
			emailView.setText(nickName);
			userInfoStore.setAmount(nickName);
		}
		// A picked image is never used directly. It goes through the cropper, and the final bitmap
		// arrives under REQUEST_CODE_CROP.
		if (requestCode == PICK_IMAGE_REQUEST) {
			if (pickedImageIntent == null) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			} else {
				Uri pickId = pickedImageIntent.getData();
				startCrop(pickId);

			}
		} else if (requestCode == REQUEST_CODE_CROP) {
			if (pickedImageIntent == null) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundle = pickedImageIntent.getExtras();
				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");
					if (bitmap != null) {
						BitmapDrawable mBackground = new BitmapDrawable(bitmap);
						// Clears the foreground image so the cropped bitmap, set as the
						// background, is visible.
						headImageView.setImageResource(0);
						headImageView.setBackgroundDrawable(mBackground);
						// Saving the bitmap and then storing tempImageName in the avatar slot
						// means submit sends that file name, and confirmExitIfChanged sees the
						// avatar as changed.
						ImageUtil.saveBitmap(this, bitmap, tempImageName);
						headImageFileName = tempImageName;
						userInfoStore.setAccountNo(headImageFileName);
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			// This branch does not read the returned intent. It rebuilds the photo location from
			// screenshotsDir and photoFileName and crops that file.
			File file = new File(screenshotsDir, photoFileName);
			Uri uri = Uri.fromFile(file);
			LogWriter.printLog(Log.INFO, "hcl", "url:" + uri.toString());
			startCrop(uri);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.zalrorix.dallanex.AppState.currentActivity = this;
		setContentView(R.layout.edit_my_info);

		// The same private "app_cfg" preferences are read again by submitUserInfo for the mobile
		// number.
		prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		userInfoStore = new RequestParams();
		// 昵称
		savedNickName = prefs.getString("nike_name", "");
		// 性别
		savedSex = prefs.getString("user_sex", "");
		// 邮箱
		savedEmail = prefs.getString("user_mail", "");
		// 头像
		savedHeadImageName = prefs.getString("headimage_name", "");
		// The avatar slot and headImageFileName both start at the saved name, so an untouched
		// screen compares equal on exit.
		userInfoStore.setAccountNo(savedHeadImageName);
		headImageFileName = savedHeadImageName;

		// 设置别名
		nickNameView = (TextView) findViewById(R.id.nickname_tv);
		userInfoStore.setCardNumber(savedNickName);
		// An empty value and "未添加昵称" both count as having no nickname, so the text view keeps its
		// layout default.
		if (!savedNickName.equals("") && !savedNickName.equals("未添加昵称")) {
			nickNameView.setText(savedNickName);
		}

		// 邮箱
		emailView = (TextView) findViewById(R.id.email_tv);
		userInfoStore.setAmount(savedEmail);
		// An empty value and "—" both count as having no email.
		if (!savedEmail.equals("") && !savedEmail.equals("—")) {
			emailView.setText(savedEmail);
		}
		// 选男按钮
		maleIcon = (ImageView) findViewById(R.id.male_female_hook_male_iv);
		// 选女按钮
		femaleIcon = (ImageView) findViewById(R.id.male_female_hook_female_iv);
		maleButton = (Button) findViewById(R.id.male_female_hook_male_bt);
		femaleButton = (Button) findViewById(R.id.male_female_hook_female_bt);
		// bringToFront raises the buttons above their sibling views in the same parent, such as
		// the hook icons.
		maleButton.bringToFront();
		femaleButton.bringToFront();

		// Button tags hold a Boolean that marks which sex is selected. Only "男" and "女" light a
		// hook icon.
		if (savedSex.equals("男")) {
			maleButton.setTag(true);
			// 存入数据键
			userInfoStore.setBankName("男");
			maleIcon.setImageResource(R.drawable.my_hook_male);
			// 添加TAG为false 说明未选择
			femaleButton.setTag(false);
		} else if (savedSex.equals("女")) {
			userInfoStore.setBankName("女");
			femaleIcon.setImageResource(R.drawable.my_hook_female);
			femaleButton.setTag(true);
			// 添加TAG为false 说明未选择
			maleButton.setTag(false);
		} else {
			// 未选择是按钮都为false
			userInfoStore.setBankName(savedSex);
			maleButton.setTag(false);
			femaleButton.setTag(false);
		}

		// 设置性别
		maleButton.setOnClickListener(maleClickListener);
		femaleButton.setOnClickListener(femaleClickListener);
		// 更换头像
		this.headImageView = (ImageView) findViewById(R.id.my_headiamge_iv);
		// The avatar loads from a local file through ImageUtil. An empty name, or a load that
		// returns null, falls back to the default drawable.
		if (!headImageFileName.equals("")) {

			Drawable headDrawable = ImageUtil.loadLocalDrawable(this,
					headImageFileName);
			if (headDrawable != null) {
				headImageView.setBackgroundDrawable(headDrawable);
			} else {
                headImageView.setImageResource(R.drawable.my_headimage_default);
            }
		} else {
            headImageView.setImageResource(R.drawable.my_headimage_default);
        }
		headImageView.bringToFront();


		headImageView.setOnClickListener(new AvatarDialogListener(this));

		// 找到保存用户设置信息的按钮并注册监听
		RelativeLayout saveUserInfoButton = (RelativeLayout) this
				.findViewById(R.id.save_my_info);
		saveUserInfoButton.setOnClickListener(new SaveInfoListener(this));
		// 设置别名按钮并注册监听
		RelativeLayout nickNameButton = (RelativeLayout) this
				.findViewById(R.id.nickname_set);
		nickNameButton.setOnClickListener(new NicknameEditListener(this));

		RelativeLayout emailButton = (RelativeLayout) this
				.findViewById(R.id.email_set);
		emailButton.setOnClickListener(new EmailEditListener(this));
		// 找到保存用户头像信息的按钮并注册监听
		Button saveProfileButton = (Button) this.findViewById(R.id.save_btn);
		saveProfileButton.setOnClickListener(new SaveProfileListener(this));

		View headView = findViewById(R.id.my_title);
		Button backButton = (Button) headView
				.findViewById(R.id.comm_head_left_btn);
		// Both the title back button and the hardware back key end in confirmExitIfChanged.
		backButton.setOnClickListener(new BackClickListener(this));
		TextView headText = (TextView) headView.findViewById(R.id.comm_head_text);
		headText.setText(getString(R.string.str_mmodify_mess));
		headText.setVisibility(View.VISIBLE);
		Button rightButton = (Button) headView
				.findViewById(R.id.comm_head_right_btn);
		// The right title button is hidden but keeps its space, because it is set INVISIBLE rather
		// than GONE.
		rightButton.setVisibility(View.INVISIBLE);

		loadingHelper = new NetworkChecker();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 监听后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes only through confirmExitIfChanged, and super.onKeyDown is not called
		// for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			confirmExitIfChanged();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sets currentActivity again so that returning from a child editor registers this screen
		// once more.
		com.zalrorix.dallanex.AppState.currentActivity = this;
	}

	/**
	 * 男按钮监听
	 */
	private View.OnClickListener maleClickListener = new MaleCheckListener(
			this);

	private View.OnClickListener femaleClickListener = new FemaleCheckListener(
			this);

}
