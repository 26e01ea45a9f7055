/*
 * Shares text to QQ through the Tencent SDK. onCreate reads the content, type, comefrom, desc,
 * imgurl and webPageUrl extras, fills the editor and wires the share button to
 * ShareToTencentAction. shareWithLogin either applies a stored QQ token and open id and calls
 * shareToTencent, or logs in first through ShareToTencentLoginListener. shareToTencent builds the
 * parameter bundle and runs ShareToQzoneRunnable on a new thread, while postMessage and
 * dismissProgress bring UI work back through handler. onActivityResult must forward to tencentApi
 * so the SDK can finish its login and share flows.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.QqDataTools;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.TitledDialog;
import com.tencent.tauth.Tencent;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;

public class ShareToTencentActivity extends YXBGeneralActivity {

	TextView counterText;
	int state = 0;
	private String imageUrl;
	private String webPageUrl;

	private ImageView clearButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwards without calling super; tencentApi is null only before onCreate creates it.
		if (tencentApi != null) {
			tencentApi.onActivityResult(requestCode, resultCode, data);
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
		return DataCollectActionData.MODULE_APPLICATION;
	}

	EditText contentEdit = null;
	/**
	 * Created in onCreate with AppState.serviceNumber as the Tencent app id.
	 */
	public Tencent tencentApi;
	NetworkChecker networkChecker;
	/**
	 * Created on the UI thread in onCreate, so runnables posted to it from the share thread run on
	 * the UI thread.
	 */
	Handler handler;

	private View titleBar = null;
	private LinearLayout backButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareumpay);
		AppState.currentActivity = this;
		String content = getIntent().getStringExtra("content");
		String type = getIntent().getStringExtra("type");
		String comefrom = getIntent().getStringExtra("comefrom");
		String desc = getIntent().getStringExtra("desc");
		imageUrl = getIntent().getStringExtra("imgurl");
		webPageUrl = getIntent().getStringExtra("webPageUrl");

		titleBar = findViewById(R.id.title_bar);
		backButton = (LinearLayout) titleBar.findViewById(R.id.back_layout);
		backButton.setOnClickListener(new ShareToTencentBackAction(this));

		TextView pageTitle = (TextView) titleBar.findViewById(R.id.title);
		pageTitle.setText("\u5206\u4eab");
		pageTitle.setVisibility(View.VISIBLE);

		handler = new Handler();
		networkChecker = new NetworkChecker();
		networkChecker.isNetworkAvailable(this, true);

		tencentApi = Tencent.createInstance(AppState.serviceNumber,
				getApplicationContext());
		counterText = (TextView) findViewById(R.id.text_counter);
		contentEdit = (EditText) findViewById(R.id.text_content);
		contentEdit.addTextChangedListener(new ShareToTencentTextWatcher(this));
		// The watcher is added before setText, so the initial content from the intent already
		// reaches ShareToTencentTextWatcher.
		contentEdit.setText(content);

		// The dialog text starts out empty; shareWithLogin fills it in just before showing the
		// dialog.
		progressDialog = new TitledDialog(this);
		dialogText = (TextView) progressDialog.findViewById(R.id.text);
		dialogText.setText("");

		clearButton = (ImageView) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ShareToTencentClearListener(this));

		Button btn_share = (Button) findViewById(R.id.btn_sina);
		// The button with id btn_sina starts the QQ share and carries the type, comefrom and desc
		// values from the intent.
		btn_share.setOnClickListener(new ShareToTencentAction(this, type,
				comefrom, desc));
	}

	TitledDialog progressDialog = null;
	TextView dialogText = null;

	static void postMessage(ShareToTencentActivity activity, String message) {
		// Posts ShareToTencentErrorRunnable to handler, so a caller on the share thread can show a
		// message on the UI thread.
		activity.handler.post(new ShareToTencentErrorRunnable(activity, message));
	}

	// Shares with the stored QQ token while it is still valid, otherwise logs in first.
	static void shareWithLogin(ShareToTencentActivity activity, String summary,
			String type, String title) {
		String[] token = QqDataTools.getQqToken(activity);
		// A token counts as usable when token[1] parses to a number above zero and token[0] is not
		// empty; for example {"abc", "7776000"} shares at once, while {"abc", "0"} or an empty
		// token[0] goes through login.
		if (Long.parseLong(token[1]) > 0L && !StringUtil.isEmpty(token[0])) {
			// The open id comes from the app_cfg preferences under key_qq_userid, and is empty if
			// none is stored.
			String openId = activity.getSharedPreferences("app_cfg", MODE_PRIVATE)
					.getString("key_qq_userid", "");
			activity.tencentApi.setOpenId(openId);
			activity.tencentApi.setAccessToken(token[0], token[1]);
			activity.shareToTencent(summary, type, title);
			if (activity.progressDialog != null) {
				activity.dialogText.setText("\u6b63\u5728\u5206\u4eab\u4e2d");
				// The dialog is shown after the share thread has started and is closed by
				// dismissProgress or onRestart.
				activity.progressDialog.show();
			}
		} else {
			ShareToTencentLoginListener loginListener = new ShareToTencentLoginListener(
					activity, summary, type, title);
			activity.tencentApi.login(activity, "all", loginListener);
		}
	}

	static void dismissProgress(ShareToTencentActivity activity) {
		// Dismisses only a dialog that is showing, then posts ShareToTencentSuccessRunnable to the
		// UI thread either way.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.handler.post(new ShareToTencentSuccessRunnable(activity));
	}

	/**
	 * The first argument goes out as "summary" and the third as "title".
	 */
	final void shareToTencent(final String summary, String type,
			String title) {
		Bundle params = new Bundle();

		if (type.equals("more")) {
		} else {
		}

		// 腾讯分享 参数
		params.putString("title", title);

		ArrayList<String> imageUrls = new ArrayList<String>();
		// For a type such as fActivity123, substring(9) drops the 9-character prefix and leaves
		// 123, so the target is the domain, then activity_url_share, then invitecode=123.
		if (type.startsWith("fActivity")){
			String invitecode = type.substring(9);
			params.putString("targetUrl", AppState.currentActivity.getString(R.string.domain) + 
					AppState.currentActivity.getString(R.string.activity_url_share) + "invitecode=" + invitecode);
			// Uses the imgurl extra when it has non-blank text, and otherwise the domain plus
			// activity_img_url_share.
			if (imageUrl != null && !imageUrl.trim().equals("")){
				imageUrls.add(imageUrl);
			} else {
				imageUrls.add(AppState.currentActivity.getString(R.string.domain) + 
						AppState.currentActivity.getString(R.string.activity_img_url_share));
			}
			params.putStringArrayList("imageUrl", imageUrls);
		} else {
			// Any other type links to webPageUrl when it has non-blank text, and otherwise to a
			// fixed URL.
			if (webPageUrl != null && !webPageUrl.trim().equals("")){
				params.putString("targetUrl", webPageUrl);
			} else {
				params.putString("targetUrl", "http://app.example");
			}
			if (imageUrl != null && !imageUrl.equals("")){
				imageUrls.add(imageUrl);
			} else {
				imageUrls.add(AppState.currentActivity.getString(R.string.domain) + 
						AppState.currentActivity.getString(R.string.image_url_share));
			}
			params.putStringArrayList("imageUrl", imageUrls);
		}
		// A req_type of 1 is the Tencent SDK's image-and-text QZone share type.
		params.putInt("req_type", 1);
		params.putString("summary", summary);

		ShareToQzoneRunnable toQzoneRunnable = new ShareToQzoneRunnable(this, params);
		// The SDK call runs on a new thread rather than the UI thread.
		new Thread(toQzoneRunnable).start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Any restart, such as coming back from another app, dismisses the progress dialog and
		// closes the share screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		this.finish();
	}

	@Override
	protected void onResume() {
		// Set before super.onResume, so shareToTencent, which reads resource strings through
		// AppState.currentActivity, gets them from this activity.
		AppState.currentActivity = this;
		super.onResume();
	}

}
