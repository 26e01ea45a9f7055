/*
 * Lets the user edit a text before sharing it, holding Sina Weibo objects and listeners for that.
 * onCreate reads the body, comefrom and imgurl extras, then picks an editor: a comefrom equal to
 * moreTag or containing "fActivity" or "fundshare" gets the framed comment editor, any other
 * comefrom gets the plain content editor, and no comefrom gets the plain editor with a fixed app
 * signature appended to the body. The share button, back button, text watcher and clear icon each
 * delegate to a helper class that receives this activity, and onActivityResult forwards results to
 * ssoHandler when one has been set.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.sinaweibo.SinaSsoHandler;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;
import com.zalrorix.dallanex.sinaweibo.WeiboFollowRequest;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.net.RequestListener;
import org.zalrorix.framework.net.NetworkChecker;

public class ShareMessageActivity extends YXBGeneralActivity {
	String shareText = null;
	String shareTitle = null;
	EditText contentEdit = null;
	TextView wordCountView;
	EditText commentEdit = null;
	private NetworkChecker networkChecker = null;
	String comeFrom = null;
	String errorCode = null;
	SinaWeibo sinaWeibo;
	/** Image url to share */
	String imgUrl = null;
	int extraCount = 0;
	private FrameLayout fundLayout = null;
	private ImageView clearView;
	/**
	 * comefrom value that getModuleName maps to MODULE_SETTING and onCreate maps to the framed
	 * comment editor.
	 */
	private final String moreTag = "more";
	private DataCollectViewClickListener shareClickHandler = new ShareClickHandler(this);

	@Override
	public final String getModuleName() {
		if (this.comeFrom != null) {
			// Any non-null comefrom other than moreTag maps to MODULE_DISCOUNT; a null comefrom
			// falls through to MODULE_MY_BOX.
			return this.comeFrom.equals(this.moreTag) ? DataCollectActionData.MODULE_SETTING : DataCollectActionData.MODULE_DISCOUNT;
		}
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHARE_MESSAGE;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on only when ssoHandler has been set; otherwise they are dropped.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	SinaSsoHandler ssoHandler;
	WeiboFollowRequest followRequest;
	ShareMessageHandler shareMessageHandler;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_messageshare_layout);

		AppState.currentActivity=this;
		DallanexActivityManager.getInstance().push(this);

		this.shareMessageHandler = new ShareMessageHandler(this);
		this.networkChecker = new NetworkChecker();
		networkChecker.isNetworkAvailable(this,true);

		// Title Bar
		View topbar = this.findViewById(R.id.topbar);
		// 返回按钮
		LinearLayout sBtn = (LinearLayout) topbar
				.findViewById(R.id.layout_back);
		sBtn.setOnClickListener(new ShareMessageTracker(this));
		
		// 中间显示文字
		TextView tView = (TextView) topbar.findViewById(R.id.layout_title);
		tView.setText(this.getString(R.string.share_message_share));
		tView.setVisibility(View.VISIBLE);

		Bundle bundle = this.getIntent().getExtras();
		// getExtras must be non-null here, since bundle is used without a check; a missing body
		// extra gives a null subStr.
		String subStr = bundle.getString("body");
		this.comeFrom = this.getIntent().getExtras().getString("comefrom");
		this.imgUrl = this.getIntent().getExtras().getString("imgurl");

		this.contentEdit = (EditText) findViewById(R.id.ed_content);

		this.wordCountView = (TextView) findViewById(R.id.tv_words_count);

		this.fundLayout = (FrameLayout) findViewById(R.id.Fundlayout);
		this.commentEdit = (EditText) findViewById(R.id.comment_edit);
		this.commentEdit.addTextChangedListener(new ShareTextWatcher(this));

		this.clearView = (ImageView) findViewById(R.id.iv_clear_search);
		this.clearView.setOnClickListener(new ClearInputListener(this));

		if (this.comeFrom != null) {
			// Fund-style sources show the framed comment editor and hide the plain one; contains
			// also matches longer values, e.g. comefrom "fundshare_x".
			if (this.comeFrom.equals(this.moreTag)
					|| this.comeFrom.contains("fActivity")
					|| this.comeFrom.contains("fundshare")) {
				this.fundLayout.setVisibility(View.VISIBLE);
				this.contentEdit.setVisibility(View.GONE);
				this.commentEdit.setText(subStr);
				this.commentEdit.setFocusable(true);
			} else {
				// Any other source puts the body in the plain editor and brings it in front of the
				// framed layout.
				this.contentEdit.setText(subStr);
				this.fundLayout.setVisibility(View.GONE);
				this.contentEdit.setFocusable(true);
				this.contentEdit.bringToFront();
			}
		} else {
			this.contentEdit.setVisibility(View.VISIBLE);
			this.fundLayout.setVisibility(View.GONE);

			// Without a source, the app's fixed signature and link are appended to the body before
			// it is shown.
			subStr += " 来自@示例科技  出品的@卡管家 http://app.example";
			this.contentEdit.setText(subStr);
			this.contentEdit.setFocusable(true);
			this.contentEdit.bringToFront();
		}

		Button shareBtn = (Button) this.findViewById(R.id.btn_share);

		shareBtn.setOnClickListener(this.shareClickHandler);
	}

	/**
	 * The auth and request listeners are field initializers, so they exist with this activity
	 * before onCreate runs.
	 */
	WeiboAuthListener authListener = new ShareAuthListener(this);

	RequestListener requestListener = new ShareRequestListener(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets this activity as AppState.currentActivity again on every resume.
		AppState.currentActivity=this;
	}
}
