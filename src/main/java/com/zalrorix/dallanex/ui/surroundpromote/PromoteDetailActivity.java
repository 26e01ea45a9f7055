/*
 * Shows the details of one promotion. onCreate reads the item id and display fields from the
 * launching intent's extras, looks up the views, starts an XML request to the configured
 * bankinfo_url through AccountFlow, and registers a receiver for the flush_list and login_success
 * broadcasts. fillDetailViews copies the activity's string fields into the views, shortens long
 * texts and attaches the collect, share, expand and image listeners. The static helpers take the
 * activity as an argument and work on its package-visible fields, while the static progressBar is
 * shared across instances so showLoadError can reach the current screen. inDetailMode decides
 * whether the back key restores the main view or finishes.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.dialog.ShareDialogs;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.parser.PreferentialDetailParser;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteCollectController;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 优惠详情界面.
 * */
public class PromoteDetailActivity extends YXBGeneralActivity {
	/**
	 * 进度条控件.
	 * */
	static ProgressBar progressBar = null;
	/** 当前的优惠信息. */
	PreferentialInfo shareInfo;
	/**
	 * 优惠缩略图位图.
	 * */
	Bitmap thumbBitmap;
	public static int selectedIndex = 0;
	public static int selectedCount = 0;
	/** 获取当前优惠信息需要提交的ID. */
	String itemId = "";
	/** 优惠所属的银行名字. */
	String bankName = "";
	/** 优惠所属的银行ID. */
	String bankId = "";
	/** 优惠所属的折扣. */
	String discount = "";
	String category = "";
	/** 本机当前位置与当前站点的距离. */
	String distance = "";
	/** 获取优惠缩略图的URL. */
	String thumbUrl = "";
	/** 当前优惠的标题. */
	String title = "";
	/** 特约商户地址. */
	String address = "";
	/** 获取优惠大图片的URL. */
	String imageUrl = "";
	/** 是否在简单详情模式. */
	boolean inDetailMode = false;
	/** 当前优惠是否收藏,1为已经收藏,0为未收藏. */
	int favoriteState = 0;

	/** 电话行的号码控件. */
	TextView titleView = null;
	/** 优惠名字控件. */
	TextView nameView = null;
	/** 优惠信息控件. */
	TextView infoView = null;
	/** 收藏控件. */
	TextView collectText = null;
	/** 显示地址的控件. */
	TextView rateView = null;
	/** 优惠内容文本. */
	TextView contentView = null;
	/** 优惠附加信息文本. */
	TextView extraView = null;
	/** 优惠缩略图. */
	ImageView thumbView = null;
	/** 收藏图标. */
	ImageView collectIcon = null;
	/** 优惠详情底部提示信息. */
	TextView tipView = null;
	/** 优惠链接文本. */
	TextView linkView = null;
	/** 优惠详情界面主显示控件. */
	ScrollView scrollView = null;
	/** 读取优惠布局控件. */
	LinearLayout loadingLayout = null;
	/** 好评控件. */
	ImageView badgeView = null;
	/** 内容展开控件. */
	ImageView contentMoreIcon = null;
	/** 附加信息展开控件. */
	ImageView extraMoreIcon = null;
	/** 折扣信息文本. */
	TextView discountView = null;
	/** 优惠所属银行名字. */
	TextView bankNameView = null;
	/** 界面参数showtools,不为null时隐藏loadingLayout. */
	private String showTools = null;
	/** 对话框. */
	private AlertDialog dialog = null;
	/** 接收flush_list和login_success广播. */
	private PromoteDetailReceiver flushReceiver = null;
	String[] splitLines = null;
	/**
	 * 优惠提示内容文本.
	 * */
	String contentText = null;
	/**
	 * 优惠附加信息文本.
	 * */
	String extraText = null;
	/** 优惠提示内容. */
	String contentDisplay = "";
	/** 优惠附加信息. */
	String extraDisplay = "";
	/** 商户电话, 电话行显示并拨打. */
	String titleText = "";
	/** 优惠信息文本. */
	String infoText = "";
	/**
	 * 为1时显示好评控件.
	 * */
	int badgeFlag = 0;
	/**
	 * 是否注册了广播接收器.
	 * */
	private boolean receiverRegistered = false;
	/** 附加信息区域布局. */
	LinearLayout extraLayout = null;
	/** 内容区域布局. */
	LinearLayout contentLayout = null;
	LinearLayout emptyLayout = null;
	/**
	 * 显示在优惠缩略图上的图片的URL.
	 * */
	String thumbUrlToShow = null;
	String pendingUrl = null;
	String pendingText = null;
	/**
	 * 内容区域的点击标签.
	 * */
	int contentTag = 0;
	/**
	 * 在界面显示的分隔符.
	 * */
	private final String lineBreak = "\n";
	/**
	 * 服务器文本中的换行标记.
	 * */
	private final String lineMarker = "#hcl;";
	/**
	 * 附加信息区域的点击标签.
	 * */
	int extraTag = 1;
	/**
	 * 负责加载优惠详情界面信息的工具类.
	 * */
	private AccountFlow imageLoader = null;
	Hashtable<String, PaymentRecord> imageCache = null;
	/**
	 * 左上角标题控件.
	 * */
	TextView titleBarView = null;

	/** 备用的优惠图片URL. */
	String fallbackUrl = null;
	ImageView placeholderView = null;
	Handler handler = new Handler();

	/**
	 * 隐藏进度条并提示数据获取失败.
	 */
	public static void showLoadError() {
		// progressBar is static and assigned in onCreate, so this acts on the most recently
		// created detail screen. Before any onCreate has run, or after that screen is destroyed,
		// it is null.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// Uses the global AppState.AppContext, so the toast shows even when progressBar is null.
		Toast.makeText(AppState.AppContext,
				"数据获取失败,请重试", 2000).show();
	}

	/**
	 * 显示提示对话框.
	 * */
	static void showTipDialog(PromoteDetailActivity activity) {
		// Builds a two-button confirm dialog: OK gets a LoginClickListener and cancel a
		// DismissClickListener, both given this dialog instance; the layout's btn_sure is hidden
		// so only these two buttons show.
		CustomDialog tipDialog = new CustomDialog(activity, R.layout.custom_dialog);
		TextView okView = (TextView) tipDialog.findViewById(R.id.dialog_ok);
		TextView cancelView = (TextView) tipDialog.findViewById(R.id.dialog_cancel);
		((TextView) tipDialog.findViewById(R.id.dialog_title)).setText(R.string.tip_title);
		okView.setText(R.string.tip_ok);
		cancelView.setText(R.string.tip_cancel);
		okView.setOnClickListener(new LoginClickListener(activity, tipDialog));
		cancelView.setOnClickListener(new DismissClickListener(activity, tipDialog));
		tipDialog.findViewById(R.id.btn_sure).setVisibility(View.GONE);
		tipDialog.setCanceledOnTouchOutside(true);
		tipDialog.show();
	}

	/**
	 * 显示分享图片的对话框.
	 * */
	static void showShareImageDialog(PromoteDetailActivity activity, Bitmap bitmap, String text) {
		// The bitmap and text are passed to ShareDialogs only inside the ShareDialogListener.
		ShareDialogs.createShareDialog(activity, new ShareDialogListener(activity, bitmap, text));
	}

	/**
	 * 将加载到的优惠详情显示到界面上.
	 * */
	static void fillDetailViews(PromoteDetailActivity activity) {
		// Reads only fields already stored on the activity, and every view it touches is looked up
		// in onCreate, so onCreate must have run and the detail fields must be set before this is
		// called.
		activity.nameView.setText(activity.title);
		activity.titleView.setText(activity.titleText);
		// A null or empty discount hides the discount view rather than showing blank text, and
		// nothing here makes it visible again.
		if (activity.discount != null && !activity.discount.equals("")) {
			activity.discountView.setText(activity.discount);
		} else {
			activity.discountView.setVisibility(View.GONE);
		}
		activity.bankNameView.setText(activity.bankName);
		activity.rateView.setText(activity.address);
		activity.infoView.setText(activity.infoText);
		// The "#hcl;" markers are turned into newlines before measuring, so the length counts the
		// text as it will be displayed.
		if (!"".equals(activity.contentText)) {
			activity.contentDisplay = activity.contentText.replace("#hcl;", "\n");
			int length;
			try {
				// Length is counted in GBK bytes, where a Chinese character takes two bytes and
				// ASCII one, so the 120 cutoff is about 60 Chinese characters or 120 Latin ones.
				length = activity.contentDisplay.toString().getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If GBK is unavailable the length is taken as 0, which falls through to showing
				// the full text.
				length = 0;
			}
			// 内容过长时截断并显示展开图标
			if (length > 120) {
				// GBK uses at most two bytes per char, so more than 120 bytes means at least 61
				// chars and the 58-char prefix stays in range; e.g. 70 Chinese chars give 140
				// bytes, so the first 58 are shown plus "..." and the expand icon appears.
				String shortText = activity.contentDisplay.substring(0, 58) + "...";
				activity.contentView.setText(shortText);
				activity.contentMoreIcon.setVisibility(View.VISIBLE);
			} else {
				activity.contentView.setText(activity.contentDisplay);
			}
		} else {
			activity.contentView.setText(activity.contentText);
		}
		if (!"".equals(activity.extraText)) {
			activity.extraDisplay = activity.extraText.replace("#hcl;", "\n");
			// The extra section is hidden both for an empty result and for the literal string
			// "null".
			if (!activity.extraDisplay.equals("") && !activity.extraDisplay.equals("null")) {
				int length;
				try {
					length = activity.extraDisplay.toString().getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					length = 0;
				}
				if (length > 200) {
					// Same scheme with a 200-byte cutoff and a 98-char prefix: 150 Chinese chars
					// are 300 bytes, so 98 chars plus "..." are shown along with the expand icon.
					String shortText = activity.extraDisplay.substring(0, 98) + "...";
					activity.extraMoreIcon.setVisibility(View.VISIBLE);
					activity.extraView.setText(shortText);
					activity.extraLayout.setVisibility(View.VISIBLE);
				} else {
					activity.extraLayout.setVisibility(View.VISIBLE);
					activity.extraView.setText(activity.extraDisplay);
				}
			} else {
				activity.extraLayout.setVisibility(View.GONE);
			}
		} else {
			activity.extraLayout.setVisibility(View.VISIBLE);
			activity.extraView.setText(activity.extraText);
		}
		// Only a flag of exactly 1 shows the badge; the view is never hidden here, so otherwise it
		// keeps its layout default.
		if (activity.badgeFlag == 1) {
			activity.badgeView.setVisibility(View.VISIBLE);
		}
		// A state of 1 switches the icon and label to the collected look; a state of 0 leaves
		// whatever onCreate set, including the view_detail case.
		if (activity.favoriteState == 1) {
			activity.collectIcon.setImageResource(R.drawable.collect_bottom);
			activity.collectText.setText("\u53d6\u6d88\u6536\u85cf");
		}
		RelativeLayout collectLayout = (RelativeLayout) activity.findViewById(R.id.layout_collect);
		// All three bottom buttons share actionListener, and the string tag set on each
		// ("collect", "share", "debug") is the only thing that differs between their
		// registrations.
		collectLayout.setTag("collect");
		collectLayout.setOnClickListener(activity.actionListener);
		RelativeLayout shareLayout = (RelativeLayout) activity.findViewById(R.id.layout_share);
		shareLayout.setTag("share");
		shareLayout.setOnClickListener(activity.actionListener);
		ImageView shareIcon = (ImageView) activity.findViewById(R.id.ic_share);
		// Besides the shared click listener, the share and debug buttons each get a separate touch
		// listener built around their own icon.
		shareLayout.setOnTouchListener(new ImageTouchDownListener(activity, shareIcon));
		RelativeLayout debugLayout = (RelativeLayout) activity.findViewById(R.id.layout_debug);
		debugLayout.setTag("debug");
		debugLayout.setOnClickListener(activity.actionListener);
		ImageView debugIcon = (ImageView) activity.findViewById(R.id.ic_debug);
		debugLayout.setOnTouchListener(new ImageTouchUpListener(activity, debugIcon));
		// The expand click is wired only when the area's icon is visible, as after the truncation
		// above; the Integer tag (contentTag 0, extraTag 1) is what distinguishes the two areas on
		// the shared moreClickListener.
		if (activity.contentMoreIcon.getVisibility() == View.VISIBLE) {
			activity.contentLayout.setOnClickListener(activity.moreClickListener);
			activity.contentLayout.setTag(Integer.valueOf(activity.contentTag));
		}
		if (activity.extraMoreIcon.getVisibility() == View.VISIBLE) {
			activity.extraLayout.setOnClickListener(activity.moreClickListener);
			activity.extraLayout.setTag(Integer.valueOf(activity.extraTag));
		}
		activity.thumbView.setOnClickListener(new BrowsePicClickAction(activity));
		// The large image URL is preferred, then fallbackUrl. With neither, the method returns
		// early: thumbView keeps the loading drawable from onCreate and thumbUrlToShow is left
		// unchanged.
		if (activity.imageUrl != null && !activity.imageUrl.equals("")) {
			activity.thumbUrlToShow = activity.imageUrl;
		} else {
			if (activity.fallbackUrl == null || "".equals(activity.fallbackUrl)) {
				return;
			}
			activity.thumbUrlToShow = activity.fallbackUrl;
		}
		ImageUtil.displayImage(activity.thumbUrlToShow, activity.thumbView);
	}

	/**
	 * 恢复主界面显示.
	 * */
	final void restoreMainView() {
		// Reverses enterDetailMode by clearing the flag and restoring the title, scroll view and
		// empty view. The loading layout follows the same showtools rule as onCreate and is hidden
		// only when that extra was present.
		inDetailMode = false;
		titleBarView
				.setText(PromoteDetailActivity.this
						.getString(R.string.promote_detail_title));
		scrollView.setVisibility(View.VISIBLE);
		if (showTools != null) {
			loadingLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 收藏或取消收藏当前优惠.
	 * */
	static void toggleFavorite(PromoteDetailActivity activity) {
		// The controller gets the collect icon and label views, the item id and the trimmed
		// displayed name, plus shareInfo, bank name and discount; toggleCollect then carries out
		// the change.
		PromoteCollectController task = new PromoteCollectController(activity, activity.itemId,
				activity.collectIcon, activity.collectText, activity.nameView.getText().toString().trim());
		task.setUserInfo(activity.shareInfo);
		task.setBankName(activity.bankName);
		task.setDiscount(activity.discount);
		task.toggleCollect();
	}

	/**
	 * 在对话框中显示优惠大图.
	 * */
	static void showLargeImage(PromoteDetailActivity activity) {
		Dialog imageDialog = new Dialog(activity, R.style.image_dialog);
		View layout = activity.getLayoutInflater().inflate(R.layout.big_image_dialog, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.big_image);
		// When fillDetailViews chose no URL, thumbUrlToShow is null and no dialog is shown at all.
		// Otherwise the loading drawable is set first, and displayImage is given the same URL as
		// the thumbnail.
		if (activity.thumbUrlToShow != null) {
			imageView.setImageResource(R.drawable.ic_photo_loading_light);
			ImageUtil.displayImage(activity.thumbUrlToShow, imageView);
			imageDialog.setCanceledOnTouchOutside(true);
			imageDialog.setContentView(layout);
			imageDialog.show();
		}
	}

	/**
	 * 进入详情模式.
	 * */
	static boolean enterDetailMode(PromoteDetailActivity activity) {
		// Only sets the flag, and always returns true. The effect shows on the back key, which
		// then calls restoreMainView instead of finishing.
		activity.inDetailMode = true;
		return true;
	}

	/**
	 * {@inheritDoc}
	 * */
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	/**
	 * {@inheritDoc}
	 * */
	@Override
	public final String buildContent(ContentBuilder cb) {
		// Returns null, so this page adds no content for the builder.
		return null;
	}

	/**
	 * {@inheritDoc}
	 * */
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_PROMOTE_DETAIL;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Records when this screen was opened under surround_last_time in the message_center
		// preferences; commit writes synchronously, before super.onCreate runs.
		SharedPreferences share_preferences = getSharedPreferences("message_center", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share_preferences.edit();
		editor.putLong("surround_last_time",
				System.currentTimeMillis());
		editor.commit();
		super.onCreate(savedInstanceState);
		// AppState.AppContext is a global that each screen overwrites in onCreate and onResume, so
		// it points at the screen most recently created or resumed.
		AppState.AppContext = this;
		setContentView(R.layout.promote_detail);

		DallanexActivityManager.getInstance().push(this);

		// getExtras() returns null when the intent carries no extras, so the launching intent must
		// include a bundle; itemid is the id handed to the parser below.
		itemId = getIntent().getExtras().getString("itemid");
		View titleBar = findViewById(R.id.logo_area);

		LinearLayout btnBack = (LinearLayout) titleBar.findViewById(R.id.ll_back);
		btnBack.setOnClickListener(new BackActionHandler(this));

		titleBarView = (TextView) titleBar.findViewById(R.id.tv_title_text);
		titleBarView
				.setText(PromoteDetailActivity.this
						.getString(R.string.promote_detail_title));
		titleBarView.setVisibility(View.VISIBLE);

		extraLayout = (LinearLayout) this.findViewById(R.id.phone_info_lay);
		scrollView = (ScrollView) this.findViewById(R.id.promote_detail_lay);
		contentLayout = (LinearLayout) this.findViewById(R.id.qr_code_lay);
		emptyLayout = (LinearLayout) this
				.findViewById(R.id.promote_detail_reale);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loading_quit);
		// bringToFront draws the loading layout above its siblings. Any non-null showtools extra
		// hides it, and restoreMainView applies the same rule.
		loadingLayout.bringToFront();
		showTools = getIntent().getExtras().getString("showtools");
		if (showTools != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		contentMoreIcon = (ImageView) this.findViewById(R.id.qr_code_lay_more);
		extraMoreIcon = (ImageView) this.findViewById(R.id.phone_more);
		titleView = (TextView) this.findViewById(R.id.promote_detail_title);
		((LinearLayout) this.findViewById(R.id.promote_detail_lay2))
				.setOnClickListener(addressClickListener);
		((LinearLayout) this.findViewById(R.id.phone_lay))
				.setOnClickListener(phoneClickListener);

		discountView = (TextView) this.findViewById(R.id.promote_detail_meta);
		bankNameView = (TextView) this
				.findViewById(R.id.promote_detail_bank_title);
		infoView = (TextView) this.findViewById(R.id.promote_detail_info);
		tipView = (TextView) this.findViewById(R.id.promote_detail_tip);
		linkView = (TextView) this.findViewById(R.id.link);
		linkView.setAutoLinkMask(Linkify.WEB_URLS);
		thumbView = (ImageView) this.findViewById(R.id.promote_detail_image1);
		thumbView.setImageResource(R.drawable.ic_photo_loading_light);
		nameView = (TextView) this.findViewById(R.id.promote_detail_name);
		collectIcon = (ImageView) this.findViewById(R.id.ic_collect);
		collectText = (TextView) this.findViewById(R.id.tv_collect);

		// view_detail selects the collected look before any data arrives; fillDetailViews can also
		// switch to it from favoriteState but never switches back.
		if (getIntent().getBooleanExtra("view_detail", false)) {
			collectIcon.setImageResource(R.drawable.collect_bottom);
			collectText.setText("\u53d6\u6d88\u6536\u85cf");
		}
		rateView = (TextView) this.findViewById(R.id.promote_detail_grade);
		badgeView = (ImageView) this.findViewById(R.id.promote_detail_badge);
		contentView = (TextView) this.findViewById(R.id.qr_code_lay_content);
		extraView = (TextView) this.findViewById(R.id.phone_info);
		// Assigning the static field makes showLoadError act on this screen's bar until another
		// detail screen is created or this one is destroyed.
		progressBar = (ProgressBar) this.findViewById(R.id.progressBarDetail);
		bankName = getIntent().getExtras().getString("bankname");

		bankId = getIntent().getExtras().getString("bankid");

		// The extra key is spelled "discont", so callers must use that exact spelling.
		discount = getIntent().getExtras().getString("discont");

		distance = getIntent().getExtras().getString("distance");

		thumbUrl = getIntent().getExtras().getString("thumburl");
		progressBar.setVisibility(View.VISIBLE);
		// AccountFlow's own dialog is turned off and auto-dismiss disabled, so progressBar, made
		// visible just above, is the loading indicator shown.
		imageLoader = new AccountFlow();
		imageLoader.setAutoDismiss(false);
		imageLoader.setShowDialog(false);
		SharedPreferences modSP = getSharedPreferences(
				"app_cfg", Context.MODE_PRIVATE);
		String usernum = modSP.getString("mobile_number", "");
		// The request URL is the bankinfo_url config entry after placeholder expansion. The parser
		// gets the item id and the stored mobile_number, which is empty when none was saved.
		String desUrl = StringUtil.expandPlaceholders(this,
				new AppConfig(this).getConfig("bankinfo_url"), null, null, null, null);
		// loadCallback is declared further down, but field initializers run at construction,
		// before onCreate, so it is already set when passed here with the "xml" format.
		imageLoader.startLoginFlowDefault(
						this, desUrl,
						loadCallback,
						new PreferentialDetailParser(itemId,usernum,this),
						"xml");
		placeholderView = new ImageView(this);

		// The thumbnail is fetched separately, only when a thumburl extra was given, and its bytes
		// go to PromoteImageCallback.
		if (StringUtil.isNotEmpty(thumbUrl)) {
			ImageUtil.loadBytes(
							thumbUrl, new PromoteImageCallback(this));
		}
		flushReceiver = new PromoteDetailReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flush_list");
		filter.addAction("login_success");
		registerReceiver(flushReceiver, filter);
		// onDestroy checks this flag before unregistering.
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters only after a registration, since unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		if (receiverRegistered) {
			unregisterReceiver(flushReceiver);
		}
		// Clears the shared static bar only when it belongs to this screen: if screen A and then B
		// were created, progressBar holds B's bar, and destroying A leaves it in place.
		if (progressBar != null && progressBar.getContext() == this) {
			progressBar = null;
		}
		super.onDestroy();
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// Back is handled here without calling super and returns false: in detail mode it restores
		// the main view, otherwise it finishes. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inDetailMode) {
				restoreMainView();
			} else {
				finish();
			}
		}else{
			ret = super.onKeyDown(keyCode, event);
		}

		
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired across onPause and onResume, both using
		// the application context.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.AppContext = this;
		MobclickAgent.onResume(getApplicationContext());
	}

	/** 加载优惠详情的回调. */
	private ResultCallback loadCallback = new PromoteResultListener(this);

	/**
	 * 内容展开监听器.
	 * */
	PromoteDetailBaseAction moreClickListener = new DetailClickAction(this);
	/**
	 * These listeners are field initializers, so they already exist when onCreate attaches them to
	 * the address and phone rows, even though they are declared after it.
	 */
	private PromoteDetailBaseAction phoneClickListener = new CallClickAction(this);
	private PromoteDetailBaseAction addressClickListener = new MapLocateAction(this);

	/**
	 * 底部收藏、分享等按钮的监听器.
	 * */
	PromoteDetailBaseAction actionListener = new ActionBarHandler(this);
}
