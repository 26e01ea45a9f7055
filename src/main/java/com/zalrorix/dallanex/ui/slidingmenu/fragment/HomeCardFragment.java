/*
 * Builds the home page: a header with avatar, nickname, a resizable top background image and
 * title-bar badges, then a vertical list of card views inside cardListLayout. The card list comes
 * from an intent extra or from CardDao. Background tasks started from onActivityCreated and
 * onActivityResult load it. populateCardList inflates one dallanex_card_info_layout per CardBean
 * and adds a trailing add-card button. For each view, bindViews points the shared per-card widget
 * fields at that view's children, and fillCardView then writes text, colours and visibility,
 * delegating to fillBillDetails, fillFeeDetails, fillAmountViews and applyTextTheme. Because those
 * widget fields are shared, bindViews must run on a view before any fill method writes into it.
 * The static appContext is set in onCreateView, used by most fill code, and cleared in onDestroy.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.TopBgPrefs;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.BillPeriod;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.ui.card.CardUtils;
import com.zalrorix.dallanex.ui.customview.CardListLinearLayout;
import com.zalrorix.dallanex.ui.customview.MyScrollView;
import com.zalrorix.dallanex.ui.customview.RoundedImageView;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingMenuAlarmSwitch;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.ImageCache;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 Fragment
 */
public class HomeCardFragment extends Fragment {
	/** 上下文对象 */
	static Context appContext;
	/** 主 View */
	private View pageView;
	/** 用户头像 */
	private RoundedImageView avatarView;
	/** 主背景图片外框的 FrameLayout */
	FrameLayout topImageContainer;
	/** 主背景图片 */
	private ImageView topImageView;
	/** 页面 ScrollView */
	MyScrollView pageScroll;
	/** 卡片列表的容器 */
	CardListLinearLayout cardListLayout;
	/** 用户头像外框 */
	FrameLayout headContainer;
	/** 用户昵称 */
	private TextView userNameText;
	/**
	 * Header widgets under the nickname. signText, titleLayout, promoText, promoLayout, helpText,
	 * helpLayout, newsText and newsLayout all get the shared clickListener in onCreateView.
	 * balanceLabel, cardCountLabel, rewardText, rewardLabel, pointsText and pointsLabel are only
	 * looked up there.
	 */
	TextView signText;
	LinearLayout titleLayout;
	TextView promoText;
	LinearLayout promoLayout;
	TextView balanceLabel;
	TextView cardCountLabel;
	TextView helpText;
	private LinearLayout helpLayout;
	TextView rewardText;
	TextView rewardLabel;
	TextView pointsText;
	TextView pointsLabel;
	TextView newsText;
	LinearLayout newsLayout;
	/** 活动标题 */
	TextView activityTitleText;

	/** 当前登录的用户账户信息 */
	UserInfo currentUser;
	/**
	 * Title-bar area whose clicks go to a MenuToggleClickListener; messageLayout below gets a
	 * RightMenuClickListener.
	 */
	private LinearLayout shareLayout;
	private LinearLayout messageLayout;
	/** bbs 新消息提醒 */
	private ImageView bbsNewIcon;
	/**
	 * Title-bar icon that onCreateView hides at start; nothing else in this class changes it.
	 */
	ImageView noticeIcon;
	/** 标题栏 */
	private View titleBarView;
	/** 屏幕宽度 */
	private int displayWidth;
	/** 屏幕高度 */
	private int displayHeight;
	/**
	 * Inner layout of the scroll area; onCreateView scrolls its content up by 64 pixels.
	 */
	private LinearLayout scrollContent;
	/** 保存 Intent 回传的 CardBean */
	private CardBean returnedCard;
	/**
	 * 页面 ScrollView
	 */
	MyScrollView mainScroll;
	/**
	 * From here on, most per-card widget fields are reassigned by bindViews to the children of
	 * whichever card view is being filled. After a full list build they point at the last card,
	 * not at any one fixed view.
	 */
	private TextView rateLabel;
	private TextView usdAmountText;
	private TextView usdBalanceText;
	private TextView rmbAmountText;
	private TextView rmbAmountSubText;
	private TextView feeAmountText;
	private TextView feeUnitText;
	private TextView balanceAmountText;
	private TextView balanceUnitText;
	private TextView dueAmountText;
	private TextView dueUnitText;
	private TextView repayAmountText;
	private TextView repayUnitText;
	private LinearLayout cardActionLayout;
	private ImageView actionIconOne;
	private ImageView actionIconTwo;
	private ImageView cardBackIcon;
	private TextView dayText;
	/** 还款开关 */
	private ToggleButton autoRepayToggle;
	/** Disable 还款开关的 Button */
	private ImageButton autoRepayButton;
	private RelativeLayout repayLayout;
	/** 还款状态 */
	private TextView repayStatusText;
	private ImageView newMarkIcon;
	private ImageView lockIcon;
	ImageView cardMenuIcon;
	private ImageView cardBgImage;
	/** 外部设置的回调 */
	Togglable callback;
	int cardOffset;
	int cardCount;
	float touchStartY;
	float touchStartX;
	float touchLastY;
	/** 两点触摸间的距离 */
	float lastPinchDistance;
	private TextView cardNameText;
	private TextView billMonthText;
	private TextView cardNumberText;
	private TextView cardLabelText;
	private TextView limitLabel;
	private TextView feeLabel;
	private TextView dueLabel;
	ViewStub cardStub;
	boolean isLoading = false;
	boolean isBackCardShown = false;
	/**
	 * Static, so it outlives the fragment instance. A card-refresh result only starts the refresh
	 * thread while this is true, and onDestroy resets it to false.
	 */
	public static boolean needsRefresh = false;
	/**
	 * Set to true by refreshOneCardList before its lookup task runs; onDestroy resets it to false.
	 */
	public static boolean isCardRefreshing = false;
	/** 记录主背景图的 Bitmap */
	private Bitmap topBitmap = null;
	/**
	 * Page scroll position; resetScrollPosition puts it back to 0.
	 */
	int scrollPosition = 0;
	private StringBuffer pendingText = null;
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/** UI 线程的处理程序 */
	Handler uiHandler = new PageFragmentHandler(this);
	/** 监听页面 ScrollView 触摸 */
	private View.OnTouchListener scrollTouchListener = new PageTouchListener(this);
	/**
	 * One listener instance shared by every clickable header widget registered in onCreateView.
	 */
	private View.OnClickListener clickListener = new PageFragmentClickListener(this);
	/**
	 * Handed to PageFragmentIntentThread together with the result Intent when a card-refresh
	 * result arrives.
	 */
	private Runnable backCardRefresher = new Thread("refreshBackCard");
	/** 信用卡列表 */
	List<CardBean> cardList;

	/**
	 * Card background frame of the currently bound card view, passed to
	 * CardUtils.setCardBackground together with bankLogoView.
	 */
	private RelativeLayout cardHeaderLayout;

	/** 银行 Logo */
	private RoundedImageView bankLogoView;

	private ImageView cardChipIcon;

	private ImageView cardTypeIcon;

	/** 卡号的尾号 */
	private TextView cardTailText;

	private TextView cardStatusText;

	private LinearLayout cardDetailLayout;

	/**
	 * Screen width in pixels from the display metrics, read in onCreateView. It sizes the top
	 * image and also becomes displayWidth.
	 */
	private int pageWidth;

	/**
	 * Always returns 0, so callers can use the result as the new position in one expression.
	 */
	static int resetScrollPosition(HomeCardFragment pageFragment) {
		pageFragment.scrollPosition = 0;
		return 0;
	}

	/** 刷新卡列表，列表为空时使用示例卡 */
	static void refreshCardListView(HomeCardFragment pageFragment) {
		// A non-empty list is shown in mode 1, with real bills. A null or empty list is replaced
		// by CardDao's demo cards and shown in mode 0, which makes populateCardList build fixed
		// sample bills for type-1 cards.
		if (pageFragment.cardList != null && pageFragment.cardList.size() != 0) {
			pageFragment.populateCardList(pageFragment.cardListLayout,
					pageFragment.cardList, 1);
		} else {
			// The instance is requested before the static loader, as everywhere in this file; its
			// return value is discarded.
			CardDao.getInstance();
			pageFragment.cardList = CardDao.getDemoCards();
			pageFragment.populateCardList(pageFragment.cardListLayout,
					pageFragment.cardList, 0);
		}
	}

	/**
	 * Only replaces cardList with the cards from CardDao and leaves the views untouched, so a list
	 * refresh must follow for the change to show.
	 */
	static void loadCardListFromDb(HomeCardFragment pageFragment) {
		CardDao.getInstance();
		pageFragment.cardList = CardDao.loadCards();
	}

	/** 两点触摸时两指的纵向距离，否则返回上次的距离 */
	static float getPointerDistance(HomeCardFragment pageFragment, MotionEvent event) {
		// With exactly two pointers this is |y0 - y1|, for example 300 and 120 give 180. With any
		// other count it returns the absolute value of lastPinchDistance, which this method never
		// updates.
		return Math.abs(event.getPointerCount() == 2 ? event.getY(0)
				- event.getY(1) : pageFragment.lastPinchDistance);
	}

	/** 金额除以 100 后保留两位小数 */
	static String formatCents(long cents) {
		// Divides as a double and always keeps two decimals: 12345 gives "123.45", 5 gives "0.05"
		// and -150 gives "-1.50".
		return new DecimalFormat("0.00").format(cents / 100.0);
	}

	/** 优先使用 Intent 传入的卡列表，否则从数据库读取 */
	@SuppressWarnings("unchecked")
	static void loadCardList(HomeCardFragment pageFragment) {
		// Needs an attached fragment, because getActivity() is dereferenced directly.
		Intent intent = pageFragment.getActivity().getIntent();
		boolean fromIntent;
		if (intent != null) {
			// An unchecked cast; when the extra is absent the list becomes null.
			pageFragment.cardList = (ArrayList<CardBean>) intent
					.getSerializableExtra("card_list");
			fromIntent = intent.getBooleanExtra("card_list_flag", false);
		} else {
			fromIntent = false;
		}
		// The intent list is kept only when it is non-null and the flag extra is true. In every
		// other case, including a missing intent, CardDao's cards overwrite whatever the extra
		// supplied.
		if (pageFragment.cardList == null || !fromIntent) {
			CardDao.getInstance();
			pageFragment.cardList = CardDao.loadCards();
		}
	}

	/** 绑定卡片视图中的控件 */
	private void bindViews(View rootView) {
		// Rebinds every per-card field to a child of rootView. The fill methods write through
		// these fields, so calling this for one view and then filling for another would mix the
		// two cards' widgets.
		cardHeaderLayout = (RelativeLayout) rootView
				.findViewById(R.id.carditem_wholeoutward);
		bankLogoView = (RoundedImageView) rootView
				.findViewById(R.id.carditem_cardbg_img);
		cardChipIcon = (ImageView) rootView.findViewById(R.id.carditem_banklogo);
		cardTypeIcon = (ImageView) rootView.findViewById(R.id.dallanex_card_typeicon_visa);
		cardNameText = (TextView) rootView.findViewById(R.id.carditem_bankname);
		cardTailText = (TextView) rootView.findViewById(R.id.carditem_tv_banknumber);
		cardBgImage = (ImageView) rootView.findViewById(R.id.dallanex_index_card_cover);
		autoRepayToggle = (ToggleButton) rootView
				.findViewById(R.id.toggle_is_repayment);
		autoRepayButton = (ImageButton) rootView
				.findViewById(R.id.toggle_imageButton_is_repayment);
		repayLayout = (RelativeLayout) rootView.findViewById(R.id.toggle_repayment_layout);
		repayStatusText = (TextView) rootView.findViewById(R.id.dallanex_carditem_haverepayed_month);
		cardActionLayout = (LinearLayout) rootView
				.findViewById(R.id.dallanex_indexpage_recommendlayout);
		actionIconOne = (ImageView) rootView.findViewById(R.id.carditem_recommendicon);
		actionIconTwo = (ImageView) rootView.findViewById(R.id.carditem_recommend_point);
		cardBackIcon = (ImageView) rootView.findViewById(R.id.carditem_recommend_line);
		dayText = (TextView) rootView.findViewById(R.id.carditem_nterestfree);
		billMonthText = (TextView) rootView.findViewById(R.id.carditem_month);
		cardNumberText = (TextView) rootView.findViewById(R.id.carditem_text_month);
		cardStatusText = (TextView) rootView.findViewById(R.id.carditem_text_recomm);
		cardDetailLayout = (LinearLayout) rootView
				.findViewById(R.id.carditem_middle_one_lay);
		cardLabelText = (TextView) rootView.findViewById(R.id.carditem_text_paybacktip);
		rmbAmountText = (TextView) rootView.findViewById(R.id.carditem_payback_money_header);
		rmbAmountSubText = (TextView) rootView
				.findViewById(R.id.carditem_payback_money_footer);
		usdAmountText = (TextView) rootView.findViewById(R.id.carditem_spend_dollor);
		limitLabel = (TextView) rootView.findViewById(R.id.carditem_text_arrivedtime_tip);
		feeAmountText = (TextView) rootView.findViewById(R.id.carditem_arrived_day);
		feeUnitText = (TextView) rootView.findViewById(R.id.carditem_text_day);
		dueLabel = (TextView) rootView.findViewById(R.id.carditem_text_bottom_one);
		balanceAmountText = (TextView) rootView
				.findViewById(R.id.carditem_bottom_money_one_header);
		balanceUnitText = (TextView) rootView.findViewById(R.id.carditem_bottom_money_one_footer);
		feeLabel = (TextView) rootView.findViewById(R.id.carditem_text_bottom_two);
		dueAmountText = (TextView) rootView.findViewById(R.id.carditem_bottom_money_two_header);
		dueUnitText = (TextView) rootView.findViewById(R.id.carditem_bottom_money_two_footer);
		usdBalanceText = (TextView) rootView.findViewById(R.id.carditem_all_spend_dollor);
		rateLabel = (TextView) rootView.findViewById(R.id.carditem_text_bottom_three);
		repayAmountText = (TextView) rootView
				.findViewById(R.id.carditem_bottom_money_three_header);
		repayUnitText = (TextView) rootView.findViewById(R.id.carditem_bottom_money_three_footer);
		newMarkIcon = (ImageView) rootView.findViewById(R.id.dallanex_index_card_tipicon);
		lockIcon = (ImageView) rootView.findViewById(R.id.dallanex_index_carditem_demo_icon);

	}
	/** 加载背景图片 */
	private void loadTopImage(ImageView imageView, int resId, int imgTag,
			String imgName) {
		// The tag and name are committed to "app_cfg" before decoding, so the choice is saved even
		// if decoding fails. onCreateView reads the same keys back through PreferencesManager on
		// the next launch.
		SharedPreferences sp = appContext.getSharedPreferences(
				"app_cfg", Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = sp.edit();
		// 保存图片Tag
		spEditor.putInt("index_indexpage_topimage_tag", imgTag);
		// 保存图片name
		spEditor.putString("index_indexpage_topimage_name",
				imgName);
		spEditor.commit();
		Bitmap oldBitmap = topBitmap;
		// Tag 16 loads the named file from ImageCache.cacheDir through ImageUtil and ignores
		// resId. Any other tag decodes resId from resources, and imgName is only stored.
		if (imgTag == 16) {
			topBitmap = ImageUtil.loadLocalBitmap(appContext, ImageCache.cacheDir,
					imgName);
			if (topBitmap != null)
				imageView.setImageBitmap(topBitmap);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 3 decodes a third of the width and height, about a ninth of the
			// pixels.
			options.inSampleSize = 3;
			topBitmap = BitmapFactory.decodeResource(appContext.getResources(),
					resId, options);
			if (topBitmap != null)
				imageView.setImageBitmap(topBitmap);
		}
		// The previous bitmap is released once a new one is shown; if loading failed it stays in
		// use.
		if (topBitmap == null) {
			topBitmap = oldBitmap;
		} else if (oldBitmap != null && !oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}

		int width = pageWidth;
		// The height is five sixths of the screen width in integer arithmetic: 1080 gives 900 and
		// 720 gives 600.
		int height = 5 * width / 6;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		params.width = width;
		imageView.setLayoutParams(params);
		// The frame gets the same size as the image, so the click area of topImageContainer
		// matches the picture.
		ViewGroup.LayoutParams containerParams = topImageContainer.getLayoutParams();
		containerParams.height = height;
		containerParams.width = width;
		topImageContainer.setLayoutParams(containerParams);
	}
	/**
	 * 设置卡片上的还款开关及其 disable 按钮
	 */
	public static void setupRepayToggle(RelativeLayout disableLayout,
			CardBean card, ToggleButton toggle, ImageButton disableButton,
			View pageView, String auth, String authType, String month) {
		// Aligns the disable button's right edge to the toggle and applies ALIGN_LEFT with -1,
		// then gives it the alarm button image.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) disableButton
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_is_repayment);
		params.addRule(RelativeLayout.ALIGN_LEFT, -1);
		disableButton.setLayoutParams(params);
		disableButton.setImageResource(R.drawable.card_alarm_button);
		toggle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Check changes are handled by SlidingMenuAlarmSwitch with the card, auth, authType and
		// month. It uses the static appContext, so this must run while onCreateView's context is
		// still set.
		toggle.setOnCheckedChangeListener(new SlidingMenuAlarmSwitch(
				appContext, card, toggle, disableButton, disableLayout,
				pageView, auth, authType, month, null));
		// Clicks on both the disable button and its layout go to a single listener built around
		// the toggle.
		ToggleButtonClickListener listener = new ToggleButtonClickListener(
				toggle);
		disableButton.setOnClickListener(listener);
		disableLayout.setOnClickListener(listener);
	}
	/** 账单金额未获取到时的显示 */
	private void fillAmountViews(CardBean card, BillPeriod bill) {
		// The null-cardBin branch runs for cards with no stored bill. Double.parseDouble throws if
		// a balance string is null or not numeric.
		if (card.getCardBin() == null) {
			if (
					Double.parseDouble(bill.getCurrentBalance()) == 0f) {
				rmbAmountText.setTextSize(13f);
				rmbAmountText.setText("未获取到");
				rmbAmountText.setPadding(0, 3, 0, 3);
				rmbAmountSubText.setVisibility(View.GONE);
			}
			dueAmountText.setTextSize(13f);
			dueAmountText.setText("未获取到");
			dueUnitText.setVisibility(View.GONE);
			// The USD line is hidden only for the exact string "-0.00". "0.00" stays visible.
			if ((bill.getCurrentBalanceDollar()).equals("-0.00")) {
				usdAmountText.setVisibility(View.INVISIBLE);
				usdAmountText.setPadding(0, 3, 0, 3);
			}
		} else {
			if ((bill.getCurrentBalanceDollar()).equals("-0.00")) {
				usdAmountText.setVisibility(View.INVISIBLE);
			}
			// A minimum repay of exactly -1 shows the not-fetched text; any other value is split
			// into an integer part and a fraction part.
			if (Double.parseDouble(bill.getMinRepayMoney()) == -1.0) {
				dueAmountText.setTextSize(13f);
				dueAmountText.setText("未获取到");
				dueUnitText.setVisibility(View.GONE);
			} else {
				// The integer part comes from the formatted converted amount, while the fraction
				// comes from the unformatted converted amount.
				dueAmountText
						.setText(AmountFormat.getInteger(AmountFormat.formatAmount(AmountFormat.convertCurrency(
								bill.getMinRepayMoney(), "人民币"))));
				dueUnitText.setText(AmountFormat.getFraction(AmountFormat.convertCurrency(
						(bill.getMinRepayMoney()), "人民币")));
			}
		}
	}
	/** 填充单张卡片的视图 */
	private void fillCardView(CardBean card, BillPeriod bill, View pageView,
			int i) {
		// Picks the colour scheme for the whole card: black text with a white shadow when the
		// background is "gray", otherwise white text with a black shadow. A null background name
		// throws here.
		final boolean isGrey = card.getCardBg().equals("gray");
		// Any usage count above zero shows the new-mark icon.
		if (card.getUsageCount() > 0) {
			newMarkIcon.setVisibility(View.VISIBLE);
		} else {
			newMarkIcon.setVisibility(View.INVISIBLE);
		}
		// Every view update is skipped once the fragment is detached, because getString and
		// getText below throw on a fragment that is not attached.
		if (isDetached() == false) {
			Resources res = appContext.getResources();
			if (isGrey) {
				// gray
				cardNumberText.setTextColor(res
						.getColor(R.color.dallanex_color_black));
				cardNumberText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_blacktext_whiteshadow));
				cardStatusText.setTextColor(res
						.getColor(R.color.dallanex_color_black));
				cardStatusText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_blacktext_whiteshadow));
				cardNameText.setTextColor(res
						.getColor(R.color.dallanex_color_black));
				cardNameText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_blacktext_whiteshadow));
				cardTailText.setTextColor(res
						.getColor(R.color.dallanex_color_black));
				cardTailText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_blacktext_whiteshadow));
				repayStatusText.setTextColor(res
						.getColor(R.color.dallanex_color_black));
				repayStatusText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_blacktext_whiteshadow));
				actionIconOne.setImageResource(R.drawable.card_action_icon_one_gray);
				actionIconTwo.setImageResource(R.drawable.card_action_icon_two_gray);
				cardBackIcon.setBackgroundResource(R.drawable.card_back_icon_gray);
				repayStatusText.setBackgroundResource(R.drawable.repay_status_bg_gray);

			} else {
				cardNumberText.setTextColor(res
						.getColor(R.color.dallanex_color_white));
				cardNumberText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_whitetext_blackshadow));
				cardStatusText.setTextColor(res
						.getColor(R.color.dallanex_color_white));
				cardStatusText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_whitetext_blackshadow));
				cardNameText.setTextColor(res
						.getColor(R.color.dallanex_color_white));
				cardNameText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_whitetext_blackshadow));
				cardTailText.setTextColor(res
						.getColor(R.color.dallanex_color_white));
				cardTailText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_whitetext_blackshadow));
				repayStatusText.setTextColor(res
						.getColor(R.color.dallanex_color_white));
				repayStatusText.setShadowLayer(0.1F, 0.5F, 0.5F,
						res.getColor(R.color.dallanex_index_whitetext_blackshadow));
				actionIconOne.setImageResource(R.drawable.card_action_icon_one);
				actionIconTwo.setImageResource(R.drawable.card_action_icon_two);
				cardBackIcon.setBackgroundResource(R.drawable.card_back_icon);
				repayStatusText.setBackgroundResource(R.drawable.repay_status_bg);

			}
			// Every card except the first hides the status text and the second action icon. The
			// first card keeps them as the layout inflates them.
			if (i != 0) {
				cardStatusText.setVisibility(View.GONE);
				actionIconTwo.setVisibility(View.GONE);
			}

			CardUtils.setCardBackground(appContext, cardHeaderLayout, bankLogoView, card.getCardBg());
			cardNameText.setText(card.getHolderName());
			// A null logo path leaves the freshly inflated default image. A path that fails to
			// decode sets a null bitmap.
			String chipPath = ImageCache.getBankLogoPath(
					appContext, card.getBankCode());
			if (chipPath != null) {
				cardChipIcon.setImageBitmap(BitmapFactory.decodeFile(chipPath));
			}
			String bgPath = ImageCache.getWatermarkPath(appContext, card.getBankCode());
			if (bgPath != null) {
				cardBgImage.setImageBitmap(BitmapFactory.decodeFile(bgPath));
			}
			// An alias of cardTailText; all card-number text below goes to that one view.
			TextView cardNumberTextSub = cardTailText;
			// 显示卡号尾号
			if (card.getNote() != null && card.getNote().length() > 0) {
				Typeface typeFace = Typeface.createFromAsset(
						appContext.getAssets(), "fonts/dallanex_custom_textfont.ttf");
				cardNumberTextSub.setTypeface(typeFace);
				cardNumberTextSub.setText(CardUtils.spacedText(card.getNote()));
				if (displayWidth == 720 && displayHeight == 1280) {
					cardNumberTextSub.setPadding(0, 4, 0, 0);
					cardNumberTextSub.setTextSize(7F);
				} else if (displayWidth == 1080 && displayHeight == 1800) {
					cardNumberTextSub.setPadding(0, 7, 0, 0);
					cardNumberTextSub.setTextSize(8F);
				} else if (displayWidth == 1080 && displayHeight == 1920) {
					cardNumberTextSub.setPadding(0, 5, 0, 0);
					cardNumberTextSub.setTextSize(7F);
				} else {
					cardNumberTextSub.setPadding(0, 3, 0, 0);
					cardNumberTextSub.setTextSize(7F);
				}
			} else {
				// Without a note the text falls back in this order: a remark that is not blank
				// after trimming, then a non-empty card name, then a fixed placeholder.
				if (displayWidth == 1080 && displayHeight == 1800) {
					cardNumberTextSub.setTextSize(12F);
				} else {
					cardNumberTextSub.setTextSize(10F);
				}
				if (card.getRemark() != null && !card.getRemark().trim().equals("")) {
					cardNumberTextSub.setText(card.getRemark());
				} else if (card.getCardName() != null && card.getCardName().length() > 0) {
					cardNumberTextSub.setText(card.getCardName());
				} else {
					cardNumberTextSub.setText("无尾号卡");
				}
			}
			// lockIcon is shown for status 0 and hidden otherwise.
			if (card.getStatus() == 0) {
				lockIcon.setVisibility(View.VISIBLE);
			} else {
				lockIcon.setVisibility(View.INVISIBLE);
			}

			// 设置卡的类型
			if (card.getCardType() == 1) {
				cardTypeIcon.setImageResource(R.drawable.card_type_credit);
				cardActionLayout.setVisibility(View.VISIBLE);
				actionIconOne.setVisibility(View.VISIBLE);
				MyMoneyManager.getInstance();
				// myBill decides between showing the repay toggle and showing the repaid status.
				// The texts themselves come from the bill argument, which must be non-null here;
				// both populateCardList and updateOneCardInfo always build one for type-1 cards.
				BillPeriod myBill = MyMoneyManager.getInfoByItem(card);
				billMonthText.setText(bill.getBillPeriodMonth());
				dayText.setText(appContext.getString(
						R.string.carditem_nterest_free,
						Integer.valueOf(card.getFreeDutyDays())));
				Resources resource = appContext.getResources();
				if (isGrey) {
					dayText.setTextColor(resource
							.getColor(R.color.dallanex_color_black));
					dayText.setShadowLayer(0.1F, 0.5F, 0.5F,
							resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
				} else {
					dayText.setTextColor(resource
							.getColor(R.color.dallanex_color_white));
					dayText.setShadowLayer(0.1F, 0.5F, 0.5F,
							resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
				}
				cardLabelText.setText(resource.getString(R.string.carditem_text_middle_one1));

				feeLabel.setText(resource.getString(R.string.carditem_text_bottom_two1));
				dueLabel.setText(getText(R.string.carditem_text_bottom_one1));
				// A positive balance is shown; otherwise the credit limit is shown in the same two
				// views. For example, 1234567.5 formats as "1,234,567.50". When the integer part
				// that AmountFormat returns is longer than seven characters, both views switch to
				// smaller text.
				if (card.getBalance() > 0) {
					DecimalFormat decimalFormat = new DecimalFormat(
							"###,##0.00");
					String moneyLeft = decimalFormat.format(new Double(card
							.getBalance()));
					String moneyLeftInteger = AmountFormat.getInteger(AmountFormat
							.formatAmount(moneyLeft));
					if (moneyLeftInteger.length() > 7) {
						balanceAmountText.setTextSize(13f);
						balanceUnitText.setTextSize(8f);
					}
					balanceAmountText.setText(moneyLeftInteger);
					balanceUnitText.setText(AmountFormat
							.getFraction(moneyLeft));
				} else {
					DecimalFormat decimalFormat = new DecimalFormat(
							"###,##0.00");
					String moneyLeft = decimalFormat.format(new Double(card
							.getCreditLimit()));
					String moneyLeftInteger = AmountFormat.getInteger(AmountFormat
							.formatAmount(moneyLeft));
					if (moneyLeftInteger.length() > 7) {
						balanceAmountText.setTextSize(13f);
						balanceUnitText.setTextSize(8f);
					}
					balanceAmountText.setText(moneyLeftInteger);
					balanceUnitText.setText(AmountFormat
							.getFraction(moneyLeft));
				}
				if (isGrey) {
					usdBalanceText.setTextColor(resource.getColor(R.color.dallanex_color_black));
					usdAmountText.setTextColor(resource.getColor(R.color.dallanex_color_black));
				} else {
					usdBalanceText.setTextColor(resource.getColor(R.color.dallanex_color_white));
					usdAmountText.setTextColor(resource.getColor(R.color.dallanex_color_white));
					usdBalanceText.setShadowLayer(0.1F, 0.5F, 0.5F,
							resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
					usdAmountText.setShadowLayer(0.1F, 0.5F, 0.5F,
							resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
				}
				// Status 0 shows the toggle, disabled, and replaces bill values with fixed figures
				// 24,000, 10,000 and 45,000, each with a zero fraction. These match the sample
				// bill populateCardList builds in mode 0.
				if (card.getStatus() == 0) {
					repayStatusText.setVisibility(View.INVISIBLE);
					repayLayout.setVisibility(View.VISIBLE);
					autoRepayToggle.setEnabled(false);
					limitLabel.setText(getString(R.string.carditem_text_middle_two1));
					// Formats the card's repay deadline as the day count shown beside the day
					// unit.
					feeAmountText.setText(DateUtil.formatPeriodLabel(card.getRepayDeadLine()));
					feeUnitText.setText(getString(R.string.carditem_text_day));
					rateLabel.setText(R.string.carditem_text_bottom_three1);
					String limitBalance = card.getMinRepayAmount();
					repayAmountText.setText(AmountFormat.getInteger(AmountFormat.formatAmount(limitBalance)));
					repayUnitText.setText(AmountFormat.getFraction(limitBalance));
					String fixed = "24,000";
					rmbAmountText.setText(AmountFormat.getInteger(fixed));
					rmbAmountSubText.setText(AmountFormat.getFraction("0.00"));
					String canPay = "10,000";

					dueAmountText.setText(AmountFormat.getInteger(canPay));
					dueUnitText.setText(AmountFormat.getFraction("0.00"));
					String balance = "45,000";

					balanceAmountText.setText(AmountFormat.getInteger(balance));
					balanceUnitText.setText(AmountFormat.getFraction("0.00"));

				} else {
					String billDate = bill.getBillDate();
					// Repay state 3 with a non-negative comparison of the bill date against today
					// shows the toggle only when MyMoneyManager has a bill, and always fills the
					// bill details and amount fallbacks.
					if (bill.getRepayState() == 3 && DateUtil.compareToday(billDate) >= 0) {
						Log.d("DEBUG", "RepayStatus : " + bill.getRepayState());
						if (myBill == null) {
							repayStatusText.setVisibility(View.INVISIBLE);
							repayLayout.setVisibility(View.INVISIBLE);
						} else {
							repayStatusText.setVisibility(View.INVISIBLE);
							repayLayout.setVisibility(View.VISIBLE);
							setupRepayToggle(
									repayLayout,
									card,
									autoRepayToggle,
									autoRepayButton,
									pageView,
									card.getCardKey(),
									String.valueOf(bill
											.getId()), bill
											.getBillPeriodMonth());
						}

						fillBillDetails(card, bill);
						fillAmountViews(card, bill);
					} else if (bill.getRepayState() != 0
							&& bill.getRepayState() != 2) {
						if (bill.getRepayState() == 1) {
							// If myBill exists and is not in state 1, the toggle and bill details
							// are shown. If there is no myBill, both controls are hidden and bill
							// details are filled. If myBill is in state 1, the repaid-month text
							// and fee details are shown instead.
							if (myBill != null
									&& myBill.getRepayState() != 1) {
								repayStatusText.setVisibility(View.INVISIBLE);
								repayLayout.setVisibility(View.VISIBLE);
								setupRepayToggle(
										repayLayout,
										card,
										autoRepayToggle,
										autoRepayButton,
										pageView,
										card.getCardKey(),
										String.valueOf(bill
												.getId()), bill
												.getBillPeriodMonth());
								fillBillDetails(card, bill);
							} else if (myBill == null) {
								repayStatusText.setVisibility(View.INVISIBLE);
								repayLayout.setVisibility(View.INVISIBLE);
								fillBillDetails(card, bill);
							} else {
								repayStatusText.setVisibility(View.VISIBLE);
								repayLayout.setVisibility(View.INVISIBLE);
								repayStatusText.setText(getString(
										R.string.carditem_text_repayedmonth,
										CardUtils.formatMonth(bill.getBillPeriodMonth())));
								fillFeeDetails(bill);
							}
							fillAmountViews(card, bill);
						}
					} else if (myBill == null) {
						repayStatusText.setVisibility(View.INVISIBLE);
						repayLayout.setVisibility(View.INVISIBLE);
						fillBillDetails(card, bill);
						fillAmountViews(card, bill);
					} else {
						int billDay = card.getBillDay();
						card.getRepayDay();
						// The card's bill day is turned into a date by DateUtil.dateOfDay. A
						// positive comparison together with myBill state 1 shows the repaid month.
						if (DateUtil.compareToday(DateUtil.dateOfDay(billDay)) > 0
								&& myBill.getRepayState() == 1) {
							repayStatusText.setVisibility(View.VISIBLE);
							repayLayout.setVisibility(View.INVISIBLE);
							repayStatusText.setText(getString(
									R.string.carditem_text_repayedmonth,
									CardUtils.formatMonth(bill.getBillPeriodMonth())));
							// The order matters here: fillFeeDetails zeroes the due amount, and
							// the two lines after it overwrite that with the not-fetched text and
							// hide the fraction.
							fillAmountViews(card, bill);
							fillFeeDetails(bill);
							dueAmountText.setText("未获取到");
							dueUnitText.setVisibility(View.GONE);
						} else {
							billDay = card.getBillDay();
							card.getRepayDay();
							// Both remaining outcomes show the toggle and fill the bill details;
							// they differ only in the condition that selects them.
							if (DateUtil.compareToday(DateUtil.dateOfDay(billDay)) > 0
									&& (myBill.getRepayState() == 0 || myBill.getRepayState() == 2)) {
								repayStatusText.setVisibility(View.INVISIBLE);
								repayLayout.setVisibility(View.VISIBLE);
								setupRepayToggle(
										repayLayout,
										card,
										autoRepayToggle,
										autoRepayButton,
										pageView,
										card.getCardKey(),
										String.valueOf(bill
												.getId()), bill
												.getBillPeriodMonth());
								fillBillDetails(card, bill);
							} else {
								repayStatusText.setVisibility(View.INVISIBLE);
								repayLayout.setVisibility(View.VISIBLE);
								setupRepayToggle(
										repayLayout,
										card,
										autoRepayToggle,
										autoRepayButton,
										pageView,
										card.getCardKey(),
										String.valueOf(bill
												.getId()), bill
												.getBillPeriodMonth());
								fillBillDetails(card, bill);
							}

							fillAmountViews(card, bill);
						}
					}
					// Runs last, so every text written by the branches above gets the grey or
					// white scheme.
					applyTextTheme(isGrey);
				}
			} else {
				// Non-type-1 cards hide the toggle, status and USD widgets, and show monthly and
				// total income and outcome figures taken from the card.
				cardTypeIcon.setImageResource(R.drawable.card_type_debit);
				cardActionLayout.setVisibility(View.INVISIBLE);
				actionIconOne.setVisibility(View.INVISIBLE);
				repayStatusText.setVisibility(View.INVISIBLE);
				repayLayout.setVisibility(View.INVISIBLE);
				usdAmountText.setVisibility(View.INVISIBLE);
				usdBalanceText.setVisibility(View.INVISIBLE);
				// Status 0 shows the card's own bill month. Otherwise the current month is shown,
				// zero-padded: Calendar.MONTH is zero-based, so March gives m=2 and "03", and
				// November gives "11".
				if (card.getStatus() == 0) {
					billMonthText.setText(card.getBillDateMonth());
				} else {
					Calendar now = Calendar.getInstance();
					int m = now.get(Calendar.MONTH);
					String month = String.valueOf(m + 1);
					if (m + 1 <= 9) {
						month = "0" + month;
					}
					billMonthText.setText(month);
				}
				cardLabelText
						.setText(getString(R.string.carditem_text_middle_one2));
				rmbAmountText.setText(AmountFormat.getInteger(AmountFormat
						.formatAmount(card.formatLocalMonthOutcome())));
				rmbAmountSubText.setText(AmountFormat.getFraction(card.formatLocalMonthOutcome()));
				limitLabel.setText(getString(R.string.carditem_text_middle_two2));
				String limitAmount = card.formatLocalMonthIncome();
				feeAmountText
						.setText(AmountFormat.getInteger(AmountFormat
								.formatAmount(limitAmount)));
				feeUnitText.setText(AmountFormat.getFraction(limitAmount));
				dueLabel.setText(getText(R.string.carditem_text_bottom_one2));
				// The middle-bottom slot shows the card's credit-limit string, split into an
				// integer part and a fraction part.
				String balance = card.getCreditLimit();
				balanceAmountText.setText(AmountFormat.getInteger(AmountFormat
						.formatAmount(balance)));
				balanceUnitText.setText(AmountFormat.getFraction(balance));
				rateLabel.setText(getString(R.string.carditem_text_bottom_three2));
				String month = card.formatTotalIncome();
				repayAmountText.setText(AmountFormat.getInteger(AmountFormat
						.formatAmount(month)));
				repayUnitText.setText(AmountFormat.getFraction(month));
				feeLabel.setText(getString(R.string.carditem_text_bottom_total_outcome));
				String profit = card.formatTotalOutcome();
				dueAmountText.setText(AmountFormat
						.getInteger(AmountFormat.formatAmount(profit)));
				dueUnitText.setText(AmountFormat.getFraction(profit));
				applyTextTheme(isGrey);
			}
		}
	}
	/** 填充最低还款等费用信息 */
	private void fillFeeDetails(BillPeriod bill) {
		// Shows the days left to the bill date and the unbilled amount, zeroes the due amount, and
		// hides both USD lines.
		limitLabel.setText(getString(R.string.carditem_text_middle_two11));
		// Days left to the bill date, unlike fillBillDetails, which shows days left to the repay
		// date.
		feeAmountText.setText(DateUtil.formatPeriodLabel(bill.getLeftDaysToBillDate()));
		feeUnitText.setText(getString(R.string.carditem_text_day));
		rateLabel.setText(getText(R.string.carditem_text_bottom_three11));
		String profit = bill.getBillMoneyOfNotFormed();
		repayAmountText.setText(AmountFormat.getInteger(AmountFormat.formatAmount(profit)));
		repayUnitText.setText(AmountFormat.getFraction(profit));
		cardDetailLayout.setVisibility(View.VISIBLE);
		// The RMB slot shows a string resource in smaller text instead of an amount, and its
		// fraction view is emptied.
		rmbAmountText.setText(R.string.carditem_text_notformed_bill);
		rmbAmountText.setTextSize(13f);
		rmbAmountText.setPadding(0, 3, 0, 3);
		rmbAmountSubText.setText("");
		usdAmountText.setVisibility(View.INVISIBLE);
		// The due amount becomes a formatted zero, matching the hidden USD lines.
		dueAmountText.setText(AmountFormat.formatAmount("0"));
		dueUnitText.setText(AmountFormat.getFraction("0"));
		usdBalanceText.setVisibility(View.INVISIBLE);
	}

	/** 初始化卡列表 */
	private void populateCardList(CardListLinearLayout linearLayout,
			List<CardBean> cardList, int i) {
		// Clearing first makes every call a full rebuild. The loop runs cardCount + 1 times, and
		// the last pass adds the add-card button, so the child count is the number of cards plus
		// one.
		linearLayout.removeAllViews();
		int cardCount = cardList.size();
		for (int j = 0; j <= cardCount; j++) {
			if (j < cardCount) {
				View cardView = null;
				// appContext can be null after onDestroy, so card views fall back to the activity
				// for inflation.
				if (appContext != null) {
					cardView = LayoutInflater.from(appContext).inflate(
							R.layout.dallanex_card_info_layout, null);
				} else {
					cardView = LayoutInflater.from(getActivity()).inflate(
							R.layout.dallanex_card_info_layout, null);
				}

				CardBean card = cardList.get(j);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A negative bottom margin of -15 pixels makes each card overlap the next one by
				// 15.
				params.bottomMargin = -15;

				// The plain tag holds the position and key R.id.tag_card_bean holds the CardBean.
				// updateOneCardInfo resets both after refilling a card.
				cardView.setTag(Integer.valueOf(j));
				cardView.setTag(R.id.tag_card_bean, card);
				linearLayout.addView(cardView, j, params);
				BillPeriod bill = null;
				if (card.getCardType() == 1) {
					// i == 0 时为示例卡，使用固定的示例账单
					if (i == 0) {
						// Mode 0 builds a sample bill from the card's template fields plus fixed
						// amounts. Its id ends up -1, because the later setId overwrites the
						// template id.
						bill = new BillPeriod((byte) 0);
						bill.setBillPeriodMonth(card.getBillDateMonth());
						bill.setId(card.getTemplateId());
						bill.setInterestFreeDays(card.getFreeDutyDays());
						bill.setRmbAmount("24000");
						bill.setUsdAmount("888.00");
						bill.setLeftDaysToRepayDate(card.getRepayDeadLine());
						bill.setLeftLimit("45000");
						bill.setMinRepayMoney("10000");
						bill.setBillMoneyOfNotFormed(card.getMinRepayAmount());

						bill.setId(-1L);

					} else {
						// A cached cardBin bill is used first, then
						// MyMoneyManager.updateCurrentBill, and finally an empty BillPeriod for
						// today with the card's bill and repay days. Other card types keep a null
						// bill, which the non-type-1 path of fillCardView never reads.
						bill = card.getCardBin();
						if (bill == null) {
							MyMoneyManager.getInstance();
							bill = MyMoneyManager.updateCurrentBill(
									card.getBankCode(), card.getNote(), card.getCardKey(), card);
							if (bill == null) {
								bill = new BillPeriod(card.getCardKey(),
										DateUtil.today(), card.getBillDay(),
										card.getRepayDay());
							}
						}
					}
				}
				// Must come before fillCardView, which writes through the fields this binds.
				bindViews(cardView);
				fillCardView(card, bill, cardView, j);
				// Overwritten for each card, so after the loop this holds the last card's cover
				// only.
				cardMenuIcon = (ImageView) cardView.findViewById(R.id.dallanex_card_clicked_cover);
				cardView.setOnClickListener(new CardDetailViewClickListener(this));
			} else if (j == cardCount) {
				// The add-card view is tagged with index cardCount, gets no CardBean tag, and is
				// added with default layout params.
				View cardView = LayoutInflater.from(appContext).inflate(
						R.layout.dallanex_addcard_btn_layout, null);
				Button addCardBtn = (Button) cardView
						.findViewById(R.id.carditem_add_card_btn);
				cardView.setTag(Integer.valueOf(j));
				addCardBtn.setOnClickListener(new CardEditClickListener(this));
				linearLayout.addView(cardView, j);
			}
		}
	}
	/**
	 * 卡列表动画
	 *
	 * @param pageFragment
	 *            当前 Fragment
	 * @param container
	 *            动画容器
	 * @param cardCount
	 *            当前显示的卡数目
	 * @param isAdding
	 *            动画方向
	 * @param value
	 *            附加值
	 */
	static void animateCardList(HomeCardFragment pageFragment,
			CardListLinearLayout container, int cardCount, boolean isAdding,
			int value) {
		// Expects at least cardCount + 1 children; a missing child makes getChildAt return null
		// and setTag throw. Child 0 is never animated.
		for (int i = 0; i <= cardCount; i++) {
			// 为每个子 View 设置动画
			View itemView = container.getChildAt(i);
			// Resets each child's plain tag to its current position.
			itemView.setTag(Integer.valueOf(i));
			if (i > 0 && i < cardCount) {
				int currentCard = 0;
				// Middle children move by a multiple of their index. With value 0, adding moves
				// i*100 pixels down, for example 200 for i=2, and removing moves
				// -AppState.pageIndex*i. With value 1, adding moves AppState.pageIndex*i and
				// removing moves -60*i.
				if (value == 0) {
					if (isAdding == true) {
						currentCard = currentCard + i * 100;
					} else {
						currentCard = currentCard - AppState.pageIndex * i;
					}
				} else {
					if (isAdding == true) {
						currentCard = currentCard + AppState.pageIndex * i;
					} else {
						currentCard = currentCard - 60 * i;
					}
				}
				TranslateAnimation translate = new TranslateAnimation(0.0F,
						0.0F, 0.0F, currentCard);

				// These two combinations play a 100 ms decelerating move once out and once back,
				// because repeat mode 2 is Animation.REVERSE. The other two combinations play a
				// 300 ms one-way overshoot.
				if ((value == 0 && isAdding == true)
						|| (value == 1 && isAdding == false)) {
					translate.setRepeatMode(2);
					translate.setRepeatCount(1);
					translate.setInterpolator(new DecelerateInterpolator());
					translate.setDuration(100L);
				} else {
					translate.setInterpolator(new OvershootInterpolator());
					translate.setDuration(300L);
				}
				// Middle children report to the up listener, while the last child uses the down
				// listener below.
				translate.setAnimationListener(new PageFragmentUpAnimationListener(pageFragment, itemView, value, isAdding,
						i, cardCount));
				itemView.startAnimation(translate);
			} else if (i == cardCount) {
				// The last child, which is the add-card button after a list build, uses i - 1 so
				// it moves like the card above it. For example, cardCount 3 with value 0 while
				// adding moves it 200 pixels.
				int currentCard = 0;
				if (value == 0) {
					if (isAdding == true) {
						currentCard = currentCard + 100 * (i - 1);
					} else {
						currentCard = currentCard - AppState.pageIndex
								* (i - 1);
					}
				} else {
					if (isAdding == true) {
						currentCard = currentCard + AppState.pageIndex
								* (i - 1);
					} else {
						currentCard = currentCard - 60 * (i - 1);
					}
				}
				TranslateAnimation translate = new TranslateAnimation(0.0F,
						0.0F, 0.0F, currentCard);

				if ((value == 0 && isAdding == true)
						|| (value == 1 && isAdding == false)) {
					translate.setRepeatMode(2);
					translate.setRepeatCount(1);
					translate.setInterpolator(new DecelerateInterpolator());
					translate.setDuration(100L);
				} else {
					translate.setInterpolator(new OvershootInterpolator());
					translate.setDuration(300L);
				}
				translate.setAnimationListener(new PageFragmentDownAnimationListener(pageFragment, itemView, value, isAdding,
						i, cardCount));
				itemView.startAnimation(translate);
			}
		}
	}
	/** 设置卡片内文字的颜色 */
	private void applyTextTheme(boolean isGrey) {
		// In the grey scheme, labels use the gray detail colour and values use black, all with a
		// white shadow. Otherwise labels use translucent white and values use white, with a black
		// shadow. Every shadow has radius 0.1 and offset 0.5, 0.5.
		Resources resource = appContext.getResources();
		if (isGrey) {
			billMonthText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			billMonthText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			cardLabelText.setTextColor(resource.getColor(R.color.dallanex_carddetail_gray_text));
			cardLabelText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			rmbAmountText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			rmbAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			rmbAmountSubText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			rmbAmountSubText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			limitLabel.setTextColor(resource.getColor(R.color.dallanex_carddetail_gray_text));
			limitLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			feeAmountText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			feeAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			feeUnitText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			feeUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			dueLabel.setTextColor(resource.getColor(R.color.dallanex_carddetail_gray_text));
			dueLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			balanceAmountText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			balanceAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			balanceUnitText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			balanceUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			rateLabel.setTextColor(resource.getColor(R.color.dallanex_carddetail_gray_text));
			rateLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			repayAmountText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			repayAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			repayUnitText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			repayUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			feeLabel.setTextColor(resource.getColor(R.color.dallanex_carddetail_gray_text));
			feeLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			dueAmountText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			dueAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
			dueUnitText.setTextColor(resource.getColor(R.color.dallanex_color_black));
			dueUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_blacktext_whiteshadow));
		} else {
			billMonthText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			billMonthText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			cardLabelText.setTextColor(resource.getColor(R.color.dallanex_color_white_transparent));
			cardLabelText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			rmbAmountText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			rmbAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			rmbAmountSubText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			rmbAmountSubText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			limitLabel.setTextColor(resource.getColor(R.color.dallanex_color_white_transparent));
			limitLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			feeAmountText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			feeAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			feeUnitText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			feeUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			dueLabel.setTextColor(resource.getColor(R.color.dallanex_color_white_transparent));
			dueLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			balanceAmountText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			balanceAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			balanceUnitText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			balanceUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			rateLabel.setTextColor(resource.getColor(R.color.dallanex_color_white_transparent));
			rateLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			repayAmountText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			repayAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			repayUnitText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			repayUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			feeLabel.setTextColor(resource.getColor(R.color.dallanex_color_white_transparent));
			feeLabel.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			dueAmountText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			dueAmountText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
			dueUnitText.setTextColor(resource.getColor(R.color.dallanex_color_white));
			dueUnitText.setShadowLayer(0.1F, 0.5F, 0.5F, resource.getColor(R.color.dallanex_index_whitetext_blackshadow));
		}
	}
	/** 判断卡列表中是否已有匹配的卡 */
	static boolean hasCardForBank(HomeCardFragment pageFragment, String bankid,
			String authType, String month) {
		// A null or empty list gives false. It returns true at once for a card with a note whose
		// bank code equals bankid and whose note ends authType, or for a card without a note whose
		// key equals month. A null bankid or month throws.
		boolean flag = false;
		List<CardBean> cardList = pageFragment.cardList;
		if (cardList != null && !cardList.isEmpty()) {
			int cardCount = cardList.size();
			boolean found = false;
			for (int i = 0; i < cardCount; i++) {
				CardBean card = cardList.get(i);
				if (StringUtil.isNotEmpty(card.getNote())) {
					if (bankid.equals(card.getBankCode())
							&& authType.endsWith(card.getNote())) {
						// For example, a note "1234" with authType ending in "1234" and the same
						// bank code returns true without looking at later cards.
						return true;
					} else if (card.getFlag() == 8192
							|| card.getFlag() == 128) {
						// Only cards flagged 8192 or 128 that failed the direct match have their
						// stored signatures checked for an exact match with month.
						CardDao.getInstance();
						ArrayList<String> tmp = CardDao.getCardSignatures(card.getNote(),
								card.getBankCode());
						// The break leaves only the signature loop; the outer loop continues, and
						// found stays true until the method returns it.
						for (int j = 0; j < tmp.size(); j++)
							if (tmp.get(j).equals(month)) {
								found = true;
								break;
							}
					}
				} else if (month.equals(card.getCardKey()))
					return true;
			}
			flag = found;
		}
		return flag;
	}

	/** 填充详细账单信息 */
	private void fillBillDetails(CardBean card, BillPeriod bill) {
		// Fills the middle and bottom slots from the bill: the repay-date day count, the unbilled
		// amount, and the RMB, USD and due amounts.
		limitLabel.setText(getString(R.string.carditem_text_middle_two1));
		// Shows the days left to the repay date here, unlike fillFeeDetails, which shows the days
		// left to the bill date.
		feeAmountText.setText(DateUtil.formatPeriodLabel(bill.getLeftDaysToRepayDate()));
		feeUnitText.setText(getString(R.string.carditem_text_day));
		rateLabel.setText(R.string.carditem_text_bottom_three1);
		String profit = bill.getBillMoneyOfNotFormed();
		repayAmountText.setText(AmountFormat.getInteger(AmountFormat.formatAmount(profit)));
		repayUnitText.setText(AmountFormat.getFraction(profit));
		MyMoneyManager.getInstance();
		String cardId = String.valueOf(card.getId());
		// A bill without an RMB amount shows zero for the RMB and due amounts and hides the USD
		// lines.
		if (StringUtil.isNotEmpty(bill.getRepayMoney())) {
			cardDetailLayout.setVisibility(View.VISIBLE);
			rmbAmountText.setText(AmountFormat
					.getInteger(AmountFormat.formatAmount(AmountFormat.convertCurrency(
							bill.getCurrentBalance(), "人民币"))));
			rmbAmountSubText.setText(AmountFormat
					.getFraction(AmountFormat.convertCurrency(bill.getCurrentBalance(),
							"人民币")));
			// For the USD line, the bill's dollar balance is used first, and "-0.00" removes the
			// line with GONE. When the bill has no dollar value, the card's next-term money
			// converted to dollars is used with the same rule. For example, "12.50" shows
			// "$12.50".
			String billUSD = AmountFormat.convertCurrency(card.formatNextTermMoney(), "美元");
			if (StringUtil.isNotEmpty(bill.getCurrentBalanceDollar())) {
				if ((bill.getCurrentBalanceDollar()).equals("-0.00")) {
					usdAmountText.setVisibility(View.GONE);
				} else {
					usdAmountText.setText("$" + bill.getCurrentBalanceDollar());
				}
			} else if (billUSD.equals("-0.00")) {
				usdAmountText.setVisibility(View.GONE);
			} else {
				usdAmountText.setText("$" + billUSD);
			}
			// The due amount is split the same way as the RMB amount: the integer part from the
			// formatted value and the fraction from the converted value.
			dueAmountText
					.setText(AmountFormat.getInteger(AmountFormat
							.formatAmount(AmountFormat.convertCurrency(bill.getMinRepayMoney(), "人民币"))));
			dueUnitText.setText(AmountFormat.getFraction(AmountFormat.convertCurrency(bill.getMinRepayMoney(), "人民币")));
			String balanceUSD = AmountFormat.convertCurrency(card.formatRestMoney(), "美元");
			if (usdAmountText.getVisibility() == View.VISIBLE
					&& usdBalanceText.getVisibility() != View.VISIBLE) {
				usdBalanceText.setVisibility(View.INVISIBLE);
				usdBalanceText.setText("$0.00");
			}
		} else {
			// A bill without repay money shows formatted zeros for the RMB and due slots and hides
			// both fraction views and both USD lines.
			cardDetailLayout.setVisibility(View.VISIBLE);
			rmbAmountText.setText(AmountFormat.formatAmount("0.00"));
			rmbAmountSubText.setText(AmountFormat.getFraction("0.00"));
			rmbAmountSubText.setVisibility(View.GONE);
			usdAmountText.setVisibility(View.INVISIBLE);
			dueAmountText.setText(AmountFormat.formatAmount("0.00"));
			dueUnitText.setText(AmountFormat.getFraction("0.00"));
			dueUnitText.setVisibility(View.GONE);
			usdBalanceText.setVisibility(View.INVISIBLE);
		}
	}

	/** 刷新用户头像和昵称 */
	private void refreshUserInfo() {
		// A user counts as logged in only when the account is non-null and its id is non-empty.
		currentUser = AccountManager2.getInstance().getCurrentAccount();
		if (currentUser != null && currentUser.getId().length() > 0) {
			String headName = appContext.getSharedPreferences("app_cfg",
					Context.MODE_PRIVATE).getString("head_name", "");
			// The avatar is hidden before ImageUtil.loadAvatar receives the view, the head URL and
			// the saved head name.
			avatarView.setVisibility(View.INVISIBLE);
			ImageUtil imageUtil = new ImageUtil();
			String avatarUrl = currentUser.getHeadUrl();
			currentUser.getHeadUrl();
			imageUtil.loadAvatar(appContext, avatarUrl, avatarView, headName);
			if (StringUtil.isNotEmpty(currentUser.getName())) {
				String nickName = currentUser.getName();
				// Names of ten or more characters are cut to nine plus "...". A 12-character name
				// shows its first 9 characters, and a 10-character name is also cut.
				if (nickName.length() >= 10) {
					userNameText.setText(nickName.substring(0, 9));
					userNameText.append("...");
				} else {
					userNameText.setText(nickName);
				}
			} else {
				// With no nickname, the part of the email before '@' is shown. An email without
				// '@' leaves the previous text in place.
				String email = currentUser.getEmail();
				if (StringUtil.isNotEmpty(email)) {
					int indexOf = email.indexOf("@");
					if (indexOf != -1) {
						userNameText.setText(email.substring(0, indexOf));
					}
				}
			}
		} else {
			// Logged-out state: placeholder name, no avatar image, and a hidden avatar.
			userNameText.setText("未登录");
			avatarView.setImageResource(0);
			avatarView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Card loading starts here, after onCreateView has built cardListLayout and the activity
		// exists.
		super.onActivityCreated(savedInstanceState);
		loadCardsAsync();
	}

	// Fragment回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回更改背景
		if (requestCode == 111) {
			// Without result data a failure toast is shown and the current image is kept. The
			// toast uses the activity when appContext has been cleared.
			if (data == null) {
				if (appContext != null) {
					ToastUtil.show(appContext, "设置首页背景图片失败!");
				} else {
					ToastUtil.show(getActivity(), "设置首页背景图片失败!");
				}
				return;
			}
			// Missing extras default to an image value of 0 and a tag of 1.
			int type = data.getIntExtra("img", 0);
			int imgTag = data.getIntExtra("tag", 1);
			String imgName = data.getStringExtra("imgname");
			// For tags other than 16, the value is an index that TopBgPrefs stores and resolves to
			// a resource id. For tag 16, the value is passed as resId, which loadTopImage ignores
			// in its by-name branch.
			if (imgTag != 16) {
				TopBgPrefs.setTopBgIndex(type);
				loadTopImage(
						topImageView,
						TopBgPrefs.getTopBgResIdByIndex(type),
						imgTag, "");
			} else {
				loadTopImage(topImageView, type, imgTag, imgName);
			}
		} else if (requestCode == 222) {
			// Reloads the avatar and nickname, for example after an account change.
			refreshUserInfo();
		} else if (requestCode == 333) {

			// 刷新信用卡
			if (needsRefresh)
				new PageFragmentIntentThread(this, backCardRefresher, data).start();
		} else {
			// Other request codes proceed only with RESULT_OK and data. A missing "cardBean" extra
			// throws on getStatus. Cards with status 0 are ignored, and a missing index defaults
			// to -1, which updateOneCardInfo skips.
			if (resultCode != Activity.RESULT_OK || data == null) {
				// 不成功
			} else {
				returnedCard = (CardBean) data
						.getSerializableExtra("cardBean");
				if (returnedCard.getStatus() != 0) {
					int index = data.getIntExtra("index", -1);

					Log.d("Main page refresh issue debug",
							"PageFragment1 - onActivityResult() - for(; returnCardBean ;)  " +
									"- id = " + returnedCard
											.getId()
									+ " \t index = " + index);
					// Logs the current list before the lookup task runs; this throws if cardList
					// is still null.
					logCardList();
					CardLookupTask lookupTask = new CardLookupTask(
							this);
					lookupTask.execute(returnedCard, index);
				}
				return;
			}
		}
	}

	/**
	 * Debug output of every card id with its position. cardList must be non-null.
	 */
	final void logCardList() {
		for (int i = 0; i < cardList.size(); i++) {
			Log.d("Main page refresh issue debug",
					"PageFragment1 - onActivityResult() - for(; cardList ;)  "
							+ "- id = " + cardList
							.get(i).getId() + " \t index = " + i);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets the static context every time a view is created. onDestroy clears it only while it
		// still equals this fragment's activity.
		appContext = getActivity();
		pageWidth = appContext.getResources().getDisplayMetrics().widthPixels;
		pageView = inflater.inflate(R.layout.dallanex_index_page, null);
		// Found by the same id as pageScroll below, so both fields refer to one view. It starts
		// GONE, and this method leaves it hidden.
		mainScroll = (MyScrollView) pageView.findViewById(R.id.cardlist_scorllview);
		mainScroll.setVisibility(View.GONE);

		displayWidth = pageWidth;
		displayHeight = appContext.getResources().getDisplayMetrics().heightPixels;
		currentUser = AccountManager2.getInstance()
				.getCurrentAccount();
		View contentView = pageView;
		titleBarView = contentView.findViewById(R.id.title);
		shareLayout = (LinearLayout) titleBarView
				.findViewById(R.id.title_left_usercenter_layout);
		bbsNewIcon = (ImageView) titleBarView.findViewById(R.id.dallanex_index_titleleft_tip);
		messageLayout = (LinearLayout) titleBarView
				.findViewById(R.id.title_right_bbs_layout);
		noticeIcon = (ImageView) titleBarView.findViewById(R.id.dallanex_index_titleright_tip);
		noticeIcon.setVisibility(View.INVISIBLE);
		shareLayout.setOnClickListener(new MenuToggleClickListener(this));
		messageLayout.setOnClickListener(new RightMenuClickListener(this));
		// The title image is decoded at a third of its width and height, like the top background.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 3;
		ImageView homeTitle = (ImageView) contentView
				.findViewById(R.id.bgImg);
		Bitmap title = BitmapFactory.decodeResource(appContext.getResources(),
				R.drawable.home_title_image, options);
		homeTitle.setImageBitmap(title);
		// topImageContainer must be found before loadTopImage, because that method resizes the
		// container as well as the image.
		topImageContainer = (FrameLayout) contentView
				.findViewById(R.id.carditem_top_layout);
		topImageView = (ImageView) contentView.findViewById(R.id.topBg);
		topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Restores the saved background from the stored index, tag and name. A tag of 16 with a
		// saved name loads the cached file instead of the resource.
		loadTopImage(topImageView, TopBgPrefs.getTopBgResId(),
				PreferencesManager.getInt("index_indexpage_topimage_tag"),
				PreferencesManager.getString2("index_indexpage_topimage_name", ""));
		topImageContainer.setOnClickListener(clickListener);
		userNameText = (TextView) contentView.findViewById(R.id.carditem_user_name);
		scrollContent = (LinearLayout) contentView
				.findViewById(R.id.cardlist_scrollView_layout);
		scrollContent.scrollTo(0, 64);
		signText = (TextView) contentView.findViewById(R.id.carditem_user_lucy);
		titleLayout = (LinearLayout) contentView.findViewById(R.id.dallanex_index_layout_topdatas);
		signText.setOnClickListener(clickListener);
		titleLayout.setOnClickListener(clickListener);
		pageScroll = (MyScrollView) contentView.findViewById(R.id.cardlist_scorllview);
		pageScroll.setOnTouchListener(scrollTouchListener);
		headContainer = (FrameLayout) contentView
				.findViewById(R.id.fl_indexpage_userimg);
		headContainer.setOnClickListener(clickListener);
		avatarView = (RoundedImageView) contentView
				.findViewById(R.id.carditem_userimg);
		promoText = (TextView) contentView.findViewById(R.id.carditem_user_expand_tip);
		promoLayout = (LinearLayout) contentView
				.findViewById(R.id.carditem_user_expand_layout);
		promoText.setOnClickListener(clickListener);
		promoLayout.setOnClickListener(clickListener);
		balanceLabel = (TextView) contentView.findViewById(R.id.carditem_user_expand_header);
		cardCountLabel = (TextView) contentView
				.findViewById(R.id.carditem_user_expand_footer);
		helpText = (TextView) contentView.findViewById(R.id.carditem_user_income_tip);
		helpLayout = (LinearLayout) contentView.findViewById(R.id.carditem_user_salary_layout);

		helpText.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		rewardText = (TextView) contentView.findViewById(R.id.carditem_user_income_header);
		rewardLabel = (TextView) contentView.findViewById(R.id.carditem_user_income_footer);
		pointsText = (TextView) contentView.findViewById(R.id.carditem_user_allmoney_header);
		pointsLabel = (TextView) contentView.findViewById(R.id.carditem_user_allmoney_footer);
		newsText = (TextView) contentView.findViewById(R.id.carditem_user_allmoney_tid);
		newsText.setOnClickListener(clickListener);
		newsLayout = (LinearLayout) contentView.findViewById(R.id.carditem_user_allmoneysalary_layout);
		newsLayout.setOnClickListener(clickListener);
		cardListLayout = (CardListLinearLayout) contentView
				.findViewById(R.id.index_scroll_cardlist_layout);
		activityTitleText = (TextView) contentView.findViewById(R.id.carditem_activity_enter);
		activityTitleText.setOnClickListener(clickListener);
		// The activity entry shows only when the config value is exactly "yes". A missing value
		// makes equals throw.
		AppConfig appConfig = new AppConfig(appContext);
		String isDisplayActivity = appConfig
				.getConfig("isDisplayActivity");
		String activityTitle = appConfig
				.getConfig("activityTitle");
		activityTitleText.setText(activityTitle);
		if (isDisplayActivity.equals("yes")) {
			activityTitleText.setVisibility(View.VISIBLE);
		} else {
			activityTitleText.setVisibility(View.INVISIBLE);
		}
		return pageView;
	}
	/**
	 * Passes two null parameters to the load task.
	 */
	public final void loadCardsAsync() {
		// starts the background task
		new PageFragmentLoadTask(this).execute(null, null);
	}
	/** 刷新对应卡列表的UI */
	protected final void updateOneCardInfo(CardBean card, BillPeriod bill,
			int index) {
		// Index -1 does nothing. The synced state of the last returned card is copied onto this
		// card first. The update is skipped when the child is missing or is the last child, which
		// is the add-card button after a list build.
		Log.d("Main page refresh issue debug",
				"PageFragment1 - updateOneCardInfo() -  \t index = " + index
						+ " \t updateOneCardBean id = " + card.getId());
		if (index != -1) {
			if (returnedCard != null) {
				int sync = returnedCard.getSyncState();
				card.setSyncState(sync);
			}

			View fillCard = cardListLayout.getChildAt(index);

			if (fillCard != null
					&& index != cardListLayout
							.getChildCount() - 1) {
				bindViews(fillCard);
				// A type-1 card without a bill gets one in the same order as in populateCardList:
				// MyMoneyManager first, then an empty BillPeriod for today.
				if (card.getCardType() == 1 && bill == null) {
					MyMoneyManager.getInstance();
					bill = MyMoneyManager.updateCurrentBill(
							card.getBankCode(), card.getNote(), card.getCardKey(), card);
					if (bill == null) {
						bill = new BillPeriod(card.getCardKey(),
								DateUtil.today(), card.getBillDay(),
								card.getRepayDay());
					}
				}

				// bindViews has already pointed the fields at fillCard. Afterwards both tags are
				// reset so the view still carries its position and the new CardBean.
				fillCardView(card, bill, fillCard, index);
				fillCard.setTag(Integer.valueOf(index));
				fillCard.setTag(R.id.tag_card_bean, card);
				cardMenuIcon = (ImageView) fillCard.findViewById(R.id.dallanex_card_clicked_cover);
				fillCard.setOnClickListener(new CardDetailClickListener(this));
			}
		}
	}
	/** 刷新卡UI */
	final void refreshCardsInBackground() {
		// Starts MonthlyStatsTask for this fragment; refreshCards delegates here.
		new MonthlyStatsTask(this).execute();
	}
	/**
	 * Unlike the three-argument version, this always asks MyMoneyManager for a fresh bill for
	 * type-1 cards, and it attaches a CardDetailItemClickListener.
	 */
	protected final void updateOneCardInfo(CardBean card, int index) {
		Log.d("Main page refresh issue debug",
				"PageFragment1 - updateOneCardInfo() -  \t index = " + index
						+ " \t updateOneCardBean id = " + card.getId());
		if (index != -1) {
			if (returnedCard != null) {
				int syncState = returnedCard.getSyncState();
				card.setSyncState(syncState);
			}

			View fillCard = cardListLayout.getChildAt(index);
			if (fillCard != null
					&& index != cardListLayout
							.getChildCount() - 1) {
				bindViews(fillCard);
				BillPeriod bill = null;
				if (card.getCardType() == 1) {
					MyMoneyManager.getInstance();
					bill = MyMoneyManager.updateCurrentBill(
							card.getBankCode(), card.getNote(), card.getCardKey(), card);
					if (bill == null) {
						bill = new BillPeriod(card.getCardKey(),
								DateUtil.today(), card.getBillDay(),
								card.getRepayDay());
					}
				}
				fillCardView(card, bill, fillCard, index);
				fillCard.setTag(Integer.valueOf(index));
				fillCard.setTag(R.id.tag_card_bean, card);
				cardMenuIcon = (ImageView) fillCard.findViewById(R.id.dallanex_card_clicked_cover);
				fillCard.setOnClickListener(new CardDetailItemClickListener(this));
			}
		}
	}


	/**
	 * cardId is cast to int and passed as the list index for the task. isCardRefreshing is set
	 * before the task starts. A null pcard throws in the log call.
	 */
	public final void refreshOneCardList(long cardId, CardBean pcard) {

		Log.d("Main page refresh issue debug",
				"PageFragment1 - refreshOneCardList() - \t cardId = " + cardId
						+ " \t cardbean = " + pcard.toString());

		CardLookupTask myTask = new CardLookupTask(this);
		isCardRefreshing = true;
		myTask.execute(pcard, (int) cardId);
	}

	public final void setOnCardSwitchListener(Togglable callback) {
		// Stores the callback in the package-visible field.
		this.callback = callback;
	}

	public final void reloadCardsAsync() {
		// Starts RefreshTask with two null parameters.
		new RefreshTask(this).execute(null, null);
	}

	@Override
	public void onDestroy() {
		// The static flags outlive this instance, so they are reset here. The context is cleared
		// only if it is still this fragment's activity, and the top bitmap is recycled once and
		// then dropped.
		needsRefresh = false;
		isCardRefreshing = false;
		super.onDestroy();
		if (appContext == getActivity()) {
			appContext = null;
		}
		if (topBitmap != null && !topBitmap.isRecycled()) {
			topBitmap.recycle();
			topBitmap = null;
		}
	}

	public final void refreshCards() {
		refreshCardsInBackground();
	}

	@Override
	public void onStart() {
		Log.i("FNZ", "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		// The badge is decided in three steps: the in-memory flag, then the saved "show_bbs_new"
		// flag, then the database summary. Each step runs only when the previous ones found
		// nothing. The user info is refreshed on every resume.
		super.onResume();
		Log.i("FNZ", "onResume");
		boolean findHavaNewMsg = false;//该标志作为最后判断是否展示标示
		if (AppState.hasNewBbsMsg) {
			bbsNewIcon.setVisibility(View.VISIBLE);
			findHavaNewMsg = true;
		} else {
			bbsNewIcon.setVisibility(View.INVISIBLE);
		}
		//如果没有找到新的消息，判断本地是否有未读消息
		if (!findHavaNewMsg) {
			findHavaNewMsg = showBbsBadgeFromPrefs();
		}
		//判断完本地之后，再查询数据库中是否存在未读消息
		if (!findHavaNewMsg) {
			updateBbsBadgeWithAccount();
		}

		refreshUserInfo();
	}
	/** 使用本地参数显示 badge */
	public final boolean showBbsBadgeFromPrefs() {
		// Shows or hides the badge from the saved "show_bbs_new" flag, which defaults to false,
		// and returns the result.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"app_cfg", Context.MODE_PRIVATE);
		boolean haveNewMsg = sp.getBoolean("show_bbs_new", false);
		if (haveNewMsg) {
			bbsNewIcon.setVisibility(View.VISIBLE);
			return true;
		} else {
			bbsNewIcon.setVisibility(View.INVISIBLE);
			return false;
		}
	}
	public final boolean updateBbsBadgeWithAccount() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"app_cfg", Context.MODE_PRIVATE);
		//先从本地取，是否存在上次未读的消息
		boolean haveNewMsg = sp.getBoolean("show_bbs_new", false);
		// When fillLatestSummary returns false, this returns false and leaves the badge as it is.
		SmsDatabaseHelper2 db = new SmsDatabaseHelper2(
				getActivity());
		String[] row = new String[4];
		if (db.fillLatestSummary(row)) {
			// The badge is hidden only when the in-memory flag is off, row[3] is null, empty or
			// "0", and the saved flag is off. Any other combination, for example row[3] of "2",
			// shows it.
			if (!AppState.hasNewBbsMsg && (row[3]==null || "".equals(row[3]) || "0".equals(row[3])) && !haveNewMsg) {
				bbsNewIcon.setVisibility(View.INVISIBLE);
				return false;
			} else {
				bbsNewIcon.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}
}
