/*
 * Shows the about page and sends every tappable row, including the title-bar back row, to one
 * shared AboutClickListener. The static helpers take the activity as an argument and start the
 * follow-up screens: a browser for QQ space or a given URL, the team and safety pages with a push
 * animation, a clipboard copy, and a Weibo follow. The Weibo follow shares its token with
 * ShareDallaNexActivity through that class's static accessToken field. It reports through
 * weiboListener, which onCreate sets before any click listener is attached.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.ComWebBrowerActivity;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sinaweibo.AuthDialogListener;
import com.zalrorix.dallanex.sinaweibo.FocusWeiboCallBackListener;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.sinaweibo.WeiboApi;
import com.zalrorix.dallanex.sinaweibo.WeiboFollowRequest;

public class DallanexAboutActivity extends YXBGeneralActivity {

	/**
	 * Message handler passed to both the Weibo authorize listener and the follow callback; it is
	 * created in onCreate, so followOnWeibo relies on onCreate having run.
	 */
	AboutMessageHandler weiboListener;

	static void openQQSpace(DallanexAboutActivity activity) {
		Intent intent = new Intent(activity, ComWebBrowerActivity.class);
		// Passes the qzone_url string resource under the url_string extra, with QQ_SPACE as the
		// come_from tag; if the browser is already in the task, CLEAR_TOP closes the activities
		// above it instead of stacking a new copy.
		intent.putExtra("url_string", activity.getString(R.string.qzone_url));
		intent.putExtra("come_from", "QQ_SPACE");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	static void copyToClipboard(DallanexAboutActivity activity, String text) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text.trim());
	}

	static void openWebPage(DallanexAboutActivity activity, String url, String title) {
		Intent intent = new Intent(activity, DallanexBrowerWebPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// DallanexBrowerWebPageActivity reads these url and title extras, and hides its notice bar
		// when the title equals the official_web string.
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	// Follows the Weibo account, authorizing first when the stored token is no longer valid.
	static void followOnWeibo(DallanexAboutActivity activity) {
		// getStoredToken must return a non-null token, or the session check below throws.
		WeiboFollowRequest followHelper = new WeiboFollowRequest(activity);
		ShareDallaNexActivity.accessToken = WeiboApi.getStoredToken(activity);
		// An invalid session starts authorization with an AuthDialogListener tagged focus; a valid
		// one follows straight away with a FocusWeiboCallBackListener, and both report to
		// weiboListener.
		if (!ShareDallaNexActivity.accessToken.isSessionValid()) {
			SinaWeibo.getInstance("YOUR_WEIBO_APP_KEY",
					new AppConfig(activity).getConfig("sinaweibo_redirect_url"))
					.authorize(activity, new AuthDialogListener("focus", activity, activity.weiboListener));
			WeiboApi.saveToken(activity, ShareDallaNexActivity.accessToken);
		} else {
			followHelper.follow("\u793a\u4f8b\u8d26\u53f7",
					new FocusWeiboCallBackListener(activity, activity.weiboListener));
		}
	}

	static void openTeamPage(DallanexAboutActivity activity) {
		Intent intent = new Intent(activity, DallanexTeamActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly to replace the default
		// animation with push_in and push_out; openSafetyPage uses the same pair.
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}

	static void openSafetyPage(DallanexAboutActivity activity) {
		Intent intent = new Intent(activity, DallanexSafetyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		// Returns no content; the page is reported as PAGE_ABOUT in MODULE_SETTING.
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aboutpage);

		// Assigned before any row gets its listener, so a tap cannot reach followOnWeibo while
		// weiboListener is still null.
		weiboListener = new AboutMessageHandler(this);

		TextView pageTitle = (TextView) findViewById(R.id.title);
		pageTitle.setText(R.string.umpaycaption);

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back);
		backLayout.setOnClickListener(menuClickListener);

		LinearLayout focusRow = (LinearLayout) findViewById(R.id.btnFocus);
		focusRow.setOnClickListener(menuClickListener);
		LinearLayout weixinServiceRow = (LinearLayout) findViewById(R.id.weixinServiceNumber);
		weixinServiceRow.setOnClickListener(menuClickListener);
		LinearLayout weixinNewsRow = (LinearLayout) findViewById(R.id.weixinInquirementNumber);
		weixinNewsRow.setOnClickListener(menuClickListener);
		TextView qqCustomer = (TextView) findViewById(R.id.qqCustomer);
		qqCustomer.setOnClickListener(menuClickListener);
		TextView qqSpace = (TextView) findViewById(R.id.qqSpace);
		qqSpace.setOnClickListener(menuClickListener);
		TextView officalWeibo = (TextView) findViewById(R.id.officalWeibo);
		officalWeibo.setOnClickListener(menuClickListener);
		Button officalNetSite = (Button) findViewById(R.id.officalNetSite);
		officalNetSite.setOnClickListener(menuClickListener);
		TextView yxbTeam = (TextView) findViewById(R.id.yxbTeam);
		yxbTeam.setOnClickListener(menuClickListener);
		TextView yxbSafty = (TextView) findViewById(R.id.yxbSafty);
		yxbSafty.setOnClickListener(menuClickListener);
	}

	/**
	 * A field initializer, so the listener already exists when onCreate attaches it to the back
	 * row and the nine other rows.
	 */
	private View.OnClickListener menuClickListener = new AboutClickListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a fade and hold exit animation, and the key event is still passed on
		// to super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		return super.onKeyDown(keyCode, event);
	}
}
