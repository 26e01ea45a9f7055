/*
 * Shows a share editor prefilled with the share_total text, with Sina, QQ and SMS buttons that
 * share one ShareClickListener and carry the tags sina, qq and sms. onCreate checks network
 * availability, wires the back, clear and text-watcher helpers, and records itself as
 * AppState.currentActivity, which onResume sets again. The static accessToken field holds the
 * Weibo token that DallanexAboutActivity also reads and replaces. Static toast helpers report
 * failed sends for each of the two microblog services.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;

public class ShareDallaNexActivity extends YXBGeneralActivity {

	SinaWeibo weiboAuth;

	TextView counterText;
	int state = 0;

	/**
	 * A field initializer, so the listener exists before onCreate attaches it to the three share
	 * buttons.
	 */
	private View.OnClickListener shareClickListener = new ShareClickListener(
			this);

	private ImageView clearButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 10 ends the share: AppState.shareInProgress is cleared.
		if (requestCode == 10) {
			AppState.shareInProgress = false;
		}
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHARE_DALLANEX;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	String logTag = "ShareDallaNexActivity";

	EditText contentEdit;
	boolean sinaLoginPending = true;
	boolean qqLoginPending = true;
	private NetworkChecker loadingHelper = null;

	ResultCallback weiboCallback = new ShareResultCallback(this);
	String weiboErrorCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated, so AppState.currentActivity points at this screen
		// from creation onward; onResume sets it again after the user returns from another
		// activity.
		AppState.currentActivity = this;
		setContentView(R.layout.share_layout);
		loadingHelper = new NetworkChecker();
		loadingHelper.isNetworkAvailable(this, true);

		View titleBar = findViewById(R.id.title_bar);
		Button backButton = (Button) titleBar.findViewById(R.id.login_close);
		backButton.setOnClickListener(new ShareDallaNexBackAction(this));
		// The back button carries the tag back and the publish button the tag share, matching the
		// sina, qq and sms tags on the share buttons.
		backButton.setTag("back");

		TextView pageTitle = (TextView) titleBar.findViewById(R.id.title_text);
		pageTitle.setText(R.string.sharepage_title);
		pageTitle.setVisibility(View.VISIBLE);

		counterText = (TextView) findViewById(R.id.text_counter);
		contentEdit = (EditText) findViewById(R.id.text_content);
		// The default text is set before the watcher is added, so this first fill does not reach
		// ShareDallaNexTextWatcher.
		contentEdit.setText(this.getString(R.string.share_total));
		contentEdit.addTextChangedListener(new ShareDallaNexTextWatcher(this));
		clearButton = (ImageView) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ShareDallaNexClearListener(this));

		Button btn_share = (Button) titleBar.findViewById(R.id.title_publish);
		btn_share.setText(R.string.share_publish);
		btn_share.setTag("share");
		// The title-bar publish button gets a label and a tag but stays invisible with no
		// listener, so sharing starts only from the three buttons below.
		btn_share.setVisibility(View.INVISIBLE);

		Button btn_sina = (Button) findViewById(R.id.btn_sina);
		btn_sina.setOnClickListener(shareClickListener);
		btn_sina.setTag("sina");

		Button btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(shareClickListener);
		btn_qq.setTag("qq");

		Button btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(shareClickListener);
		btn_sms.setTag("sms");

	}

	DialogInterface.OnClickListener shareCallback = new FinishDialogListener(this);

	static void showSinaSendFailure(ShareDallaNexActivity activity) {
		// Static and taking the activity, so code that holds a reference to the activity can show
		// the short failure toast.
		Toast.makeText(activity, "新浪微博发送失败", Toast.LENGTH_SHORT).show();
	}

	static void showQqSendFailure(ShareDallaNexActivity activity) {
		Toast.makeText(activity, "腾讯微博发送失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause pairs with the MobclickAgent.onResume call in onResume, so Umeng
		// analytics can time each visit to this page.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {

		super.onResume();
		contentEdit = (EditText) findViewById(R.id.text_content);
		// A resume refills the box with the default share text only when it is empty, and puts
		// the cursor at the start.
		if (contentEdit.getText().length() == 0) {
			contentEdit.setText(this.getString(R.string.share_total));
		}
		AppState.currentActivity = this;
		MobclickAgent.onResume(getApplicationContext());
		contentEdit.setSelection(0);
	}

	/**
	 * Static so that DallanexAboutActivity.followOnWeibo can read and replace the same Weibo token.
	 */
	public static Oauth2AccessToken accessToken;

}
