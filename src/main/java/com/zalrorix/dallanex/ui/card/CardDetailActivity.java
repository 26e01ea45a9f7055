/*
 * Shows one bank card's detail screen: a card face at the top and a swipeable pager below with an
 * account page, a bill page for some card types, and a service page holding four rows of SMS,
 * call, business and service command shortcuts. onCreate reads the CardInfo from the launching
 * intent and loads currency and monthly record data through loadData. It then builds the title,
 * card face, tabs, pager, currency switch, bill list and command slots in a fixed order. onResume
 * refills the reminder clock and command slots and cancels this card's reminder notifications.
 * Static helpers that take the activity as an argument read and write the shared scroll flags,
 * animators and popup fields. A broadcast receiver registered in onCreate and released in
 * onDestroy listens for card and record changes, and edit results can rebuild the whole screen
 * through refreshAll.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.SearchActivity;
import com.zalrorix.dallanex.SurroundPromoteActivity;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.YxbTabActivity;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.calc.TimeCalc;
import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.clock.AlarmCounter;
import com.zalrorix.dallanex.clock.ClockAlarm;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.data.model.command.CallCommandInfo;
import com.zalrorix.dallanex.data.model.command.ServiceCommandInfo;
import com.zalrorix.dallanex.data.model.command.SmsCommandInfo;
import com.zalrorix.dallanex.data.request.RequestSender;
import com.zalrorix.dallanex.data.request.model.RequestData;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dialog.CardNoticeDialog;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.AccountBillAdapter;
import com.zalrorix.dallanex.myMoney.AccountDataManager;
import com.zalrorix.dallanex.myMoney.AccountFilter;
import com.zalrorix.dallanex.account.AccountHelper;
import com.zalrorix.dallanex.myMoney.AccountRecordActivity;
import com.zalrorix.dallanex.myMoney.BillListActivity;
import com.zalrorix.dallanex.myMoney.CurrencySelector;
import com.zalrorix.dallanex.myMoney.MoneyFilter;
import com.zalrorix.dallanex.myMoney.MyPagerAdapter;
import com.zalrorix.dallanex.myMoney.model.AccountQuery;
import com.zalrorix.dallanex.myMoney.model.MoneyRecord;
import com.zalrorix.dallanex.receiver.ReminderItem;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.collection.CombankServiceLauncher;
import com.zalrorix.dallanex.ui.navi.NaviCommandLauncher;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.nineoldandroids.animation.ValueAnimator;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.WebLauncher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every view reference and all card state as fields, because the init methods, the listener
 * objects built with this activity and the static helpers all work on the same instances; most
 * fields are only valid after onCreate has run its setup chain.
 */
public class CardDetailActivity extends YXBGeneralActivity {
	private RelativeLayout billPage;
	private RelativeLayout accountPage;
	TextView outerMoney;
	TextView enterMoney;
	private LinearLayout servicePage;
	LinearLayout topItem;
	LinearLayout switchButton;
	AccountBillAdapter billAdapter;
	TextView bsText;
	TextView actText;
	TextView billText;
	ImageView accountBlankImg;
	ImageView billBlankImg;
	TextView currencyText;
	ImageView bsImg;
	ImageView actImg;
	ImageView billImg;
	ImageView arrowImg;
	ImageView arrowImg1;
	ImageView arrowImg2;
	ViewPager pager;
	/**
	 * Pages handed to the pager adapter in the order account, bill (only when isCreditCard),
	 * service, so a page index means a different page depending on the card type.
	 */
	private List pages;// 页面集合
	/**
	 * Per-month record lists built by loadData; entry i holds the records for entry i of months,
	 * and both lists go together into the bill adapter.
	 */
	ArrayList monthRecords;
	LinkedList months;
	private RelativeLayout topCardLayout;
	private LinearLayout bottomLayout;
	private LinearLayout bankLogoLayout;
	private LinearLayout numberLayout;
	private ViewGroup ownerLayout;
	private ImageView bankLogo;
	private TextView bankName;
	private ImageView currencyIcon;
	ImageView clockButton;
	private ImageView tagImg;
	private TextView bankTypeText;
	private TextView clockTimeText;
	private ImageView realCardImg;
	private TextView limitText;
	private TextView ownerText;
	private String cardNum;
	/**
	 * Snapshot of the card type, taken in onCreate together with savedCardNum and savedBankId;
	 * onActivityResult compares edited values against these three and updates them before calling
	 * refreshAll.
	 */
	int savedCardType;
	private View titleBar;
	Button titleButton;
	Button editButton;
	private TextView titleName;
	Context context;
	int rowCount;
	int colCount;
	int itemCount;
	int pageSize;
	/**
	 * Built lazily by animateScroll on its first call in each direction and reused afterwards, so
	 * the heights they animate between come from that first call.
	 */
	private ValueAnimator animUp;
	private ValueAnimator animDown;
	RelativeLayout topCardDetail = null;
	private LinearLayout contentLayout = null;
	private LinearLayout bodyLayout = null;
	/**
	 * Heights that the drag helpers pass to animateScroll; both start at -1.
	 */
	int scrollHeight = -1;
	int listHeight = -1;
	/** 卡片区域是否已向上收起 */
	boolean scrolledUp = false;
	/** 命令列表项的数量 */
	private final int COMMAND_ITEMS = 5;
	/**
	 * Pager index opened first, read from the function_index extra with 0 as default.
	 */
	private int functionIndex = 0;
	/**
	 * Read from the come_from extra; the value sms_receiver changes what onKeyDown does.
	 */
	String comeFrom = "";
	private final int MONTH_ITEMS_LIMIT = 100;
	/**
	 * Set by handleListDrag when the list is dragged down after reaching its bottom while
	 * collapsed; handleScrollDrag and clearCollapseRequested reset it.
	 */
	boolean collapseRequested = false;
	/**
	 * Tag strings equal to the literals initPager and initBillList put on touchable views: the
	 * expandable lists, the service scroll view, the pager and account page, and the tab row and
	 * body.
	 */
	private final String tagEplist = "tag_eplist";
	private final String tagScroll = "tag_scroll";
	private final String tagLayout = "tag_layout";
	private final String tagTab = "tag_tab";
	private RelativeLayout smsCommandList = null;
	private RelativeLayout callCommandList = null;
	private RelativeLayout businessCommandList = null;
	private RelativeLayout serviceCommandList = null;
	/**
	 * Five slot layouts per command row, filled by initCommandLists; handleCommandClick compares a
	 * clicked view, or its parent, against these to find the row and slot.
	 */
	ViewGroup[] smsItems = new ViewGroup[COMMAND_ITEMS];
	ViewGroup[] callItems = new ViewGroup[COMMAND_ITEMS];
	ViewGroup[] businessItems = new ViewGroup[COMMAND_ITEMS];
	ViewGroup[] serviceItems = new ViewGroup[COMMAND_ITEMS];
	/**
	 * Commands fetched from CardManager in refreshCommands for this bank and card type; each
	 * carries a 1-based position string that chooses its slot.
	 */
	private SmsCommandInfo[] smsCommands = null;
	private CallCommandInfo[] callCommands = null;
	private ServiceCommandInfo[] businessCommands = null;
	private ServiceCommandInfo[] serviceCommands = null;
	/**
	 * Reminder alarm refreshCommands finds for this card, or null; it decides whether the clock
	 * button is tagged modify or set.
	 */
	ClockAlarm clockAlarm = null;
	CardInfo card = null;
	// 加载账户管理数据
	CardLoadTask cardLoader = null;
	/**
	 * App config preferences; the MSGENCRYPTION flag (default true) decides in bindCardView
	 * whether the card number is masked.
	 */
	private SharedPreferences prefs = null;
	boolean dialogShowing = false;
	/** 币种切换选择列表的引用 */
	PopupWindow popupWindow = null;
	/**
	 * Edge flags set by markBottomReached and markTopReached. handleListDrag needs bottomReached
	 * before it requests a collapse, handleScrollDrag needs topReached before it animates back
	 * down, and each is cleared when the card area scrolls up.
	 */
	boolean bottomReached = false;
	boolean topReached = false;
	private TextView backOwnerText = null;
	/**
	 * Request codes checked in onActivityResult: an edit result updates the card, a delete result
	 * closes a card with flag 32, and a navigation result closes this screen and the card list.
	 */
	private final int EDIT_REQUEST_CODE = 1011;
	private final int DELETE_REQUEST_CODE = 1012;
	private final int NAVI_REQUEST_CODE = 9527;
	ExpandableListView accountList = null;
	ExpandableListView billList = null;
	AccountBillAdapter unusedAdapterPlaceholder;
	ProgressBar loadProgress = null;
	ArrayList extraList = null;
	CardInfo cardBackup = null;
	AccountHelper accountHelper = null;
	LinearLayout currencyList = null;
	ViewGroup accountEntry1 = null;
	ViewGroup accountEntry2 = null;
	ViewGroup billEntry = null;
	/**
	 * One AccountQuery per currency from CurrencySelector; currencyIndex points into this list and
	 * refreshAccountView reads the currency, income and expense from the selected entry.
	 */
	ArrayList accountCurrencies = null;
	/**
	 * Preferred currency from the first_currency extra; when it is empty, loadData derives it from
	 * stored records and keeps it for later reloads.
	 */
	public String firstCurrency = "";
	/** 当前币种变量的索引 */
	int currencyIndex = 0;
	String bankId = "";
	/**
	 * Names of all banks from BankMgr, collected in onCreate.
	 */
	List bankNames = new LinkedList();
	/**
	 * Copies of the card id, number and type made in loadData and reused to build the per-month
	 * record filters.
	 */
	private long cardId = 0L;
	private int cardType = -9;
	private String savedBankId = "";
	private String savedCardNum = "";
	private DetailReceiver detailReceiver = null;
	CardNoticeDialog noticeDialog = null;
	/**
	 * Decoded command icons keyed by a digest of their bytes; setCommandIcon reads from it and
	 * onDestroy recycles every bitmap in it and then clears it.
	 */
	private HashMap bitmapCache = new HashMap();
	private String logTag = "CardDetailActivity";
	/**
	 * Placeholder icon and text for each command slot: row 0 for card type 1 and any type other
	 * than 2, row 1 for type 2, five slots per row, filled by initCommandTable.
	 */
	private CommandItem[][] smsCmdTable = new CommandItem[2][5];
	private CommandItem[][] callCmdTable = new CommandItem[2][5];
	private CommandItem[][] bizCmdTable = new CommandItem[2][5];
	private CommandItem[][] serviceCmdTable = new CommandItem[2][5];
	/** 触摸事件监听器 */
	private View.OnTouchListener touchListener = new TouchListener(this);
	/** 帐户列表滚动监听器 */
	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	/** 卡区域点击监听器 */
	private View.OnClickListener cardClickListener = new CardClickListener(this);
	/** 币种列表项点击监听器 */
	View.OnClickListener currencyClickListener = new CurrencyItemListener(this);
	/** 帐户、账单、服务等切换项区域点击监听器 */
	private View.OnClickListener layoutClickListener = new LayoutClickListener(this);
	/**
	 * One click listener shared by the command slots and their image buttons, the clock button and
	 * the two title bar buttons.
	 */
	DataCollectViewClickListener commandClickListener = new CommandClickListener(this);
	private DialogInterface.OnClickListener addCardDialogListener = new AddCardDialogListener(this);
	ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
	ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

	/**
	 * Sets bottomReached and returns the constant true.
	 */
	static boolean markBottomReached(CardDetailActivity activity) {
		activity.bottomReached = true;
		return true;
	}

	/**
	 * Sets topReached and returns the constant true.
	 */
	static boolean markTopReached(CardDetailActivity activity) {
		activity.topReached = true;
		return true;
	}

	/**
	 * Clears scrolledUp and returns the constant false; clearCollapseRequested below does the same
	 * for collapseRequested.
	 */
	static boolean clearScrolledUp(CardDetailActivity activity) {
		activity.scrolledUp = false;
		return false;
	}

	static boolean clearCollapseRequested(CardDetailActivity activity) {
		activity.collapseRequested = false;
		return false;
	}

	/**
	 * Dismisses the currency popup only when it exists and is showing, so it can be called in any
	 * state.
	 */
	static void dismissCurrencyPopup(CardDetailActivity activity) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}

	/**
	 * Builds an AccountFilter from the card keys plus a loan type, runs
	 * AccountDataManager.queryRecords with -1 as the first argument, and returns the first record,
	 * or null when the result is null or empty. loadData tries loan type u and then r;
	 * openAccountRecord uses u only.
	 */
	private static MoneyRecord queryMoneyRecord(long cardId, String bankId, int cardType, String cardNum, String loanType) {
		AccountFilter filter = new AccountFilter();
		filter.setCardId(cardId);
		filter.setBankId(bankId);
		filter.setCardType(cardType);
		filter.setCardNum(cardNum);
		filter.setLoanType(loanType);
		AccountDataManager.getInstance();
		LinkedList records = AccountDataManager.queryRecords(-1L, filter);
		MoneyRecord record = null;
		if ((records != null) && (records.size() > 0)){
			record = (MoneyRecord) records.get(0);
		}
		return record;
	}

	/**
	 * An id other than -1 cancels just that notification and returns. With -1 it walks
	 * DallanexReceiver.reminderList and cancels each reminder whose card id string equals this
	 * card's id; for card id 42, reminders whose getCardId() is "42" are cancelled. onResume calls
	 * it with -1.
	 */
	private void cancelNotification(int notifyId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifyId != -1) {
			notificationManager.cancel(notifyId);
			return;
		}
		if (DallanexReceiver.reminderList != null){
			for (int i = 0; i < DallanexReceiver.reminderList.size(); i++) {
				ReminderItem ri = (ReminderItem) DallanexReceiver.reminderList.get(i);
				String cardId = ri.getCardId();
				if (cardId.equals(String.valueOf(card.getCardId()))) {
					notificationManager.cancel(ri.getNotifyId());
				}
			}
		}
	}

	/**
	 * Plays a 200 ms accelerating integer animation: "up" runs from scrollHight down to 0, any
	 * other direction from 0 up to scrollHight + 2. Each animator is built only on its first call,
	 * so later arguments are ignored; if the first up call passes 300, every up animation runs 300
	 * to 0 and the first down call with 300 gives 0 to 302. The update listeners get
	 * listviewHeight.
	 */
	private void animateScroll(int listviewHeight, int scrollHight, String strDirection) {
		if (strDirection.equals("up")) {
			if (animUp == null) {
				animUp = ValueAnimator.ofInt(new int[] { scrollHight, 0 });
				animUp.setDuration(200L);
				animUp.addUpdateListener(new UpListener(this, listviewHeight));
				animUp.setInterpolator(new AccelerateInterpolator());
			}
			animUp.start();
		} else {
			if (animDown == null) {
				animDown = ValueAnimator.ofInt(new int[] { 0, scrollHight + 2 });
				animDown.setDuration(200L);
				animDown.addUpdateListener(new DownListener(this, listviewHeight));
				animDown.setInterpolator(new AccelerateInterpolator());
			}
			animDown.start();
		}
	}

	/**
	 * Shows a resource icon and makes the cover image visible; refreshCommands uses it for
	 * placeholder slots from the command tables.
	 */
	private static void setIconRes(ImageView imgCommand, ImageView imgCurrency,
			int resource) {
		imgCommand.setImageResource(resource);
		imgCurrency.setVisibility(View.VISIBLE);
	}

	/**
	 * With no bytes it shows the default command icon. Otherwise it looks up a bitmap cached under
	 * the digest of the bytes, decodes the bytes when nothing is cached, and sets density 240 so
	 * the framework scales it as a 240 dpi image. A digest failure is logged and decoding goes
	 * ahead. Both branches hide the cover image, unlike setIconRes.
	 */
	private void setCommandIcon(ImageView imgCommand, ImageView imgCurrency, byte[] iconBytes) {
		if (iconBytes == null) {
			imgCommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_detail_cmd_item_bg));
			imgCommand.setImageResource(R.drawable.cmd_default);
			imgCurrency.setVisibility(View.INVISIBLE);
		}else{
			imgCommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_detail_cmd_item_bg));
			Bitmap bitmap = null;
			try {
				String iconKey = EncryptFactory.digest(iconBytes);
				bitmap = (Bitmap) this.bitmapCache.get(iconKey);
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, this.logTag,
						StackTraces.stackTraceToString(e));
			}
			// An empty array is not decoded, so the image ends up cleared; decodeByteArray also
			// returns null for bytes it cannot decode.
			if (bitmap == null && iconBytes != null && iconBytes.length != 0) {
				bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
			}
			if (bitmap != null) {
				bitmap.setDensity(240);
			}
			imgCommand.setImageBitmap(bitmap);
			imgCurrency.setVisibility(View.INVISIBLE);
		}
	}

	static void cancelCardNotification(CardDetailActivity activity, int notifyId) {
		activity.cancelNotification(notifyId);
	}

	/**
	 * Toggles the card area when a drag exceeds 230 units. Upward (endY below startY) collapses it
	 * if it is expanded, downward expands it if it is collapsed. From startY 600 to endY 300 the
	 * difference is -300, which scrolls up; a 200 unit move does nothing. scrolledUp flips before
	 * the animation starts, so a repeated drag in the same direction is ignored.
	 */
	static void toggleByDrag(CardDetailActivity activity, int startY, int endY) {
		if (endY - startY < 0 && Math.abs(endY - startY) > 230) {
			if (!activity.scrolledUp) {
				activity.scrolledUp = true;
				activity.animateScroll(activity.listHeight, activity.scrollHeight, "up");
			}
		} else if (endY - startY > 230 && activity.scrolledUp) {
			activity.scrolledUp = false;
			activity.animateScroll(activity.listHeight, activity.scrollHeight, "down");
		}
	}

	static void startScrollAnimation(CardDetailActivity activity, int listviewHeight, int scrollHight, String strDirection) {
		activity.animateScroll(listviewHeight, scrollHight, strDirection);
	}

	/** 弹出币种选择列表，已弹出时则隐藏 */
	static void showCurrencyPopup(CardDetailActivity activity, ArrayList currencies) {
		// The list is emptied on every call. Each row shows one currency and is tagged with its
		// index, so the currency listener can map a click back to accountCurrencies. The popup
		// opens below switchButton with a 12 pixel vertical offset.
		activity.currencyList.removeAllViews();
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		} else {
			for (int i = 0; i < currencies.size(); i++) {
				View popUpItem = activity.getLayoutInflater().inflate(R.layout.currencyitem, null);
				((TextView) popUpItem.findViewById(R.id.currencytext))
						.setText(((AccountQuery) currencies.get(i)).getCurrency());
				popUpItem.setClickable(true);
				popUpItem.setTag(Integer.valueOf(i));
				popUpItem.setOnClickListener(activity.currencyClickListener);
				activity.currencyList.addView(popUpItem);
			}
			activity.popupWindow.showAsDropDown(activity.switchButton, 0, 12);
			activity.popupWindow.update();
		}
	}

	/**
	 * Starts NaviActivity for a result, passing the bank id, the command type (sms or tel from
	 * handleCommandClick), the bank name and from=carddetail; a positive result under
	 * NAVI_REQUEST_CODE closes this screen in onActivityResult.
	 */
	private void openNavi(String strType, String strBankId, String strBankName) {
		Intent naviIntent = new Intent(context, NaviActivity.class);
		naviIntent.putExtra("bankid", strBankId);
		naviIntent.putExtra("type", strType);
		naviIntent.putExtra("bankname", strBankName);
		naviIntent.putExtra("from", "carddetail");
		naviIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(naviIntent, NAVI_REQUEST_CODE);
	}

	/**
	 * Appends one ImageView per character to numberLayout without clearing it, so callers must
	 * empty the layout first, as bindCardView does. Asterisks and digits have a white and a dark
	 * image chosen by whiteBg; any other character, such as a space added by formatting, gets one
	 * image whatever the background. Empty input adds nothing.
	 */
	private void showCardDigits(String cardDigits, boolean whiteBg) {
		if (!StringUtil.isEmpty(cardDigits)) {
			for (int i = 0; i < cardDigits.length(); i++) {
				final ImageView digit = new ImageView(this);
				final char c = cardDigits.charAt(i);
				switch (c) {
				case '*':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_star_w);
					} else {
						digit.setImageResource(R.drawable.card_digt_star);
					}
					numberLayout.addView(digit);
					break;
				case '0':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_0);
					} else {
						digit.setImageResource(R.drawable.card_digt_0);
					}
					numberLayout.addView(digit);
					break;
				case '1':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_1);
					} else {
						digit.setImageResource(R.drawable.card_digt_1);
					}
					numberLayout.addView(digit);
					break;
				case '2':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_2);
					} else {
						digit.setImageResource(R.drawable.card_digt_2);
					}
					numberLayout.addView(digit);
					break;
				case '3':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_3);
					} else {
						digit.setImageResource(R.drawable.card_digt_3);
					}
					numberLayout.addView(digit);
					break;
				case '4':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_4);
					} else {
						digit.setImageResource(R.drawable.card_digt_4);
					}
					numberLayout.addView(digit);
					break;
				case '5':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_5);
					} else {
						digit.setImageResource(R.drawable.card_digt_5);
					}
					numberLayout.addView(digit);
					break;
				case '6':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_6);
					} else {
						digit.setImageResource(R.drawable.card_digt_6);
					}
					numberLayout.addView(digit);
					break;
				case '7':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_7);
					} else {
						digit.setImageResource(R.drawable.card_digt_7);
					}
					numberLayout.addView(digit);
					break;
				case '8':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_8);
					} else {
						digit.setImageResource(R.drawable.card_digt_8);
					}
					numberLayout.addView(digit);
					break;
				case '9':
					if (whiteBg) {
						digit.setImageResource(R.drawable.card_digt_wt_9);
					} else {
						digit.setImageResource(R.drawable.card_digt_9);
					}
					numberLayout.addView(digit);
					break;
				default:
					digit.setImageResource(R.drawable.card_digt_bk);
					numberLayout.addView(digit);
					break;
				}
			}
		}
	}

	/**
	 * Hands the query list to AccountDataManager.updateQueries.
	 */
	static void saveAccountQueries(ArrayList queries) {
		AccountDataManager.getInstance();
		AccountDataManager.updateQueries(queries);
	}

	/**
	 * With editExisting it opens loadsetActivity for alarm c in set style with change_sms false,
	 * for a result under request code 10. Otherwise it opens it in card style with this card's
	 * bank id, bank name and card id, not for a result. c is read only in the edit branch, so null
	 * is accepted for a new alarm.
	 */
	private void openClockSettings(boolean editExisting, ClockAlarm c) {
		if (editExisting) {
			Intent intent = new Intent(this, loadsetActivity.class);
			intent.putExtra("alarm_id", String.valueOf(c.getId()));
			intent.putExtra("style", "setstyle");
			intent.putExtra("change_sms", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(intent, 10);
			return;
		}
		Intent intent = new Intent(this, loadsetActivity.class);
		intent.putExtra("style", "cardstyle");
		intent.putExtra("bankid", this.card.getBankId());
		intent.putExtra("bankname", this.card.getBankName());
		intent.putExtra("card_id", this.card.getCardId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
	}

	/** 处理闹钟按钮及四组命令列表的点击，未处理时返回false */
	static boolean handleCommandClick(CardDetailActivity activity, View view) {
		// The clock button is matched first by its tag: set creates an alarm, modify edits
		// clockAlarm. The SMS, call, business and service rows are then searched in that order; a
		// slot matches when it is the clicked view or that view's parent, because each slot's
		// image button uses the same listener. Once any slot matches, the method returns true even
		// when the prompt shows or no command sits in that slot.
		boolean handled = true;
		// getTag() is evaluated only when the clicked view is the clock button, whose tag
		// refreshCommands sets.
		if (activity.clockButton == view && view.getTag().equals("set")) {
			if (!activity.showAddCardPrompt()) {
				activity.openClockSettings(false, null);
			}
		} else {
			if (activity.clockButton != view || !view.getTag().equals("modify")) {
				for (int i = 0; i < 5; i++) {
					if (activity.smsItems[i] != view && activity.smsItems[i] != view.getParent()) {
						continue;
					}
					if (!activity.showAddCardPrompt()) {
						// The fifth SMS slot is the more entry and opens navigation of type sms;
						// slots one to four launch the SMS command stored at that position, if
						// any.
						if (i == 4) {
							activity.openNavi("sms", activity.card.getBankId(), activity.card.getBankName());
							return handled;
						}
						SmsCommandInfo info = activity.getSmsCommand(i);
						if (info != null) {
							new CombankServiceLauncher(activity, "combankservice").launch(info);
							return handled;
						}
					}
					return handled;
				}
				for (int i = 0; i < 5; i++) {
					if (activity.callItems[i] != view && activity.callItems[i] != view.getParent()) {
						continue;
					}
					if (!activity.showAddCardPrompt()) {
						// The fifth call slot opens navigation of type tel; the other slots dial
						// the call command at that position, if any.
						if (i == 4) {
							activity.openNavi("tel", activity.card.getBankId(), activity.card.getBankName());
							return handled;
						}
						CallCommandInfo info = activity.getCallCommand(i);
						if (info != null) {
							NaviCommandLauncher.call(activity, info, "");
							return handled;
						}
					}
					return handled;
				}
				for (int i = 0; i < 5; i++) {
					if (activity.businessItems[i] != view && activity.businessItems[i] != view.getParent()) {
						continue;
					}
					if (!activity.showAddCardPrompt()) {
						// The first business slot opens bank search and the second the promotion
						// screen, both with this card's bank; slots three to five go to
						// openBusinessCommand.
						if (i == 0) {
							Intent intent = new Intent();
							intent.setClassName(activity.getPackageName(), SearchActivity.class.getName());
							intent.putExtra("bankname", activity.card.getBankName());
							intent.putExtra("bankid", activity.card.getBankId());
							intent.putExtra("style", "all");
							intent.putExtra("key_data", "back");
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							activity.startActivity(intent);
							return handled;
						}
						if (i == 1) {
							Intent intent = new Intent();
							intent.setClassName(activity.getPackageName(), SurroundPromoteActivity.class.getName());
							intent.putExtra("key_bankid", activity.card.getBankId());
							intent.putExtra("key_bankname", activity.card.getBankName());
							intent.putExtra("key_data", "back");
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							activity.startActivity(intent);
							return handled;
						}
						activity.openBusinessCommand(i);
					}
					return handled;
				}
				for (int i = 0; i < 5; i++) {
					if (activity.serviceItems[i] != view && activity.serviceItems[i] != view.getParent()) {
						continue;
					}
					if (!activity.showAddCardPrompt()) {
						activity.openServiceCommand(i);
					}
					return handled;
				}
				return false;
			}
			// Reached only when the clicked view is the clock button tagged modify.
			if (!activity.showAddCardPrompt()) {
				activity.openClockSettings(true, activity.clockAlarm);
			}
		}
		return handled;
	}

	/**
	 * A card with flag 32 gets a single delete item. Any other card gets five items handled by
	 * CardMenuListener by position: change to the credit text when the type is 2 or the deposit
	 * text otherwise, copy number, edit, delete, copy all.
	 */
	static void showCardMenu(CardDetailActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (activity.card.getCardFlag() == 32) {
			builder.setItems(new String[]{activity.getString(R.string.popwindow_delete)}, new DeleteItemListener(activity));
		} else {
			int typeText = activity.card.getCardType() == 2 ? R.string.credit_card : R.string.deposit_card;
			builder.setItems(new String[]{activity.getString(R.string.modify_to) + activity.getString(typeText),
					activity.getString(R.string.popwindow_copy_number),
					activity.getString(R.string.popwindow_edit_card),
					activity.getString(R.string.popwindow_delete),
					activity.getString(R.string.popwindow_copy_all)}, new CardMenuListener(activity));
		}
		builder.show();
	}

	static boolean clearDialogShowing(CardDetailActivity activity) {
		activity.dialogShowing = false;
		return false;
	}

	/**
	 * Returns the command whose position string equals index + 1; index 2 matches position "3". It
	 * scans entries 0 to 3 of smsCommands, the last match wins, and it returns null when no
	 * commands are loaded or none matches.
	 */
	final SmsCommandInfo getSmsCommand(int index) {
		SmsCommandInfo command = null;
		String id = "" + (index + 1);
		if (smsCommands != null) {
			for (int i = 0; i < 4; i++) {
				if ((smsCommands[i] != null)
						&& (smsCommands[i].getPosition().equals(id))) {
					command = smsCommands[i];
				}
			}
		}
		return command;
	}

	/**
	 * Sets a fixed icon on the standard slot background and hides the cover image; refreshCommands
	 * uses it for the more, net point and discount slots.
	 */
	private void setDisabledIcon(ImageView icon, ImageView currency, int iconRes) {
		icon.setImageResource(iconRes);
		icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_detail_cmd_item_bg));
		currency.setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses a 60 unit threshold. An upward drag collapses the card area and clears bottomReached; a
	 * downward drag while collapsed and after the list reported its bottom only sets
	 * collapseRequested instead of animating. A difference of -80 scrolls up; +80 with scrolledUp
	 * and bottomReached both true sets the request.
	 */
	static void handleListDrag(CardDetailActivity activity, int startY, int endY) {
		LogWriter.log(Log.INFO, "trace", "" + (endY - startY));
		if (endY - startY < 0 && Math.abs(endY - startY) > 60) {
			if (!activity.scrolledUp) {
				activity.scrolledUp = true;
				activity.animateScroll(activity.listHeight, activity.scrollHeight, "up");
				activity.bottomReached = false;
			}
		} else if (endY - startY > 60 && activity.scrolledUp && activity.bottomReached) {
			activity.collapseRequested = true;
		}
	}

	/** 处理帐户入口及账单入口的点击，未处理时返回false */
	static boolean handleAccountClick(CardDetailActivity activity, View view) {
		// Account entry 1, account entry 2 or a direct child of entry 2 open the account record
		// screen. The bill entry opens BillListActivity with the card's id, bank id, type, number
		// and name, and any other view returns false. Each action is skipped when
		// showAddCardPrompt shows its dialog.
		boolean handled = true;
		if (view == activity.accountEntry1) {
			if (!activity.showAddCardPrompt()) {
				activity.openAccountRecord();
			}
		} else if (view != activity.accountEntry2 && view.getParent() != activity.accountEntry2) {
			if (view == activity.billEntry) {
				if (!activity.showAddCardPrompt()) {
					Intent intent = new Intent();
					intent.setClassName(activity.getPackageName(), BillListActivity.class.getName());
					intent.putExtra("card_id", activity.card.getCardId());
					intent.putExtra("bank_id", activity.card.getBankId());
					intent.putExtra("card_type", activity.card.getCardType());
					intent.putExtra("card_num", activity.card.getCardNum());
					intent.putExtra("bank_name", activity.card.getBankName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					activity.startActivity(intent);
				}
			} else {
				handled = false;
			}
		} else if (!activity.showAddCardPrompt()) {
			activity.openAccountRecord();
		}
		return handled;
	}

	/**
	 * Same lookup as getSmsCommand, run over callCommands.
	 */
	final CallCommandInfo getCallCommand(int index) {
		CallCommandInfo command = null;
		String id = "" + (index + 1);
		if (this.callCommands != null) {
			for (int i = 0; i < 4; i++) {
				if ((this.callCommands[i] != null)
						&& (this.callCommands[i].getPosition().equals(id))) {
					command = this.callCommands[i];
				}
			}
		}
		return command;
	}

	/**
	 * Same toggle as toggleByDrag with a 50 unit threshold; a move from 400 to 340 (-60) collapses
	 * the card area.
	 */
	static void toggleByShortDrag(CardDetailActivity activity, int startY, int endY) {
		if (endY - startY < 0 && Math.abs(endY - startY) > 50) {
			if (!activity.scrolledUp) {
				activity.scrolledUp = true;
				activity.animateScroll(activity.listHeight, activity.scrollHeight, "up");
			}
		} else if (endY - startY > 50 && activity.scrolledUp) {
			activity.scrolledUp = false;
			activity.animateScroll(activity.listHeight, activity.scrollHeight, "down");
		}
	}

	/**
	 * True only for a loaded card of type 1; this decides whether the bill tab, the bill page and
	 * the bill list exist.
	 */
	final boolean isCreditCard() {
		return (this.card != null) && (this.card.getCardType() == 1);
	}

	/**
	 * Scans all five business entries for position index + 1; the last match wins and null means
	 * no command at that position.
	 */
	final ServiceCommandInfo getBusinessCommand(int index) {
		ServiceCommandInfo command = null;
		String id = "" + (index + 1);
		if (businessCommands != null) {
			for (int i = 0; i < 5; i++) {
				if ((businessCommands[i] != null)
						&& (businessCommands[i].getPosition().equals(id))) {
					command = businessCommands[i];
				}
			}
		}
		return command;
	}

	/**
	 * Binds the tab views and hides every bill tab element unless isCreditCard; the bill arrow is
	 * only hidden, never made visible here. All three tab areas share layoutClickListener.
	 */
	private void initNavButtons() {
		RelativeLayout bsLayout = (RelativeLayout) findViewById(R.id.bslay);
		RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.accountlay);
		RelativeLayout billLayout = (RelativeLayout) findViewById(R.id.billlay);
		FrameLayout billTab = (FrameLayout) this.findViewById(R.id.billtab);
		ImageView divider = (ImageView) this.findViewById(R.id.devide1);
		bsText = (TextView) findViewById(R.id.bstext);
		actText = (TextView) findViewById(R.id.acttext);
		billText = (TextView) findViewById(R.id.billtext);
		bsImg = (ImageView) findViewById(R.id.bsimg);
		actImg = (ImageView) findViewById(R.id.actimg);
		billImg = (ImageView) findViewById(R.id.billimg);
		arrowImg = (ImageView) findViewById(R.id.arrow_img);
		arrowImg1 = (ImageView) findViewById(R.id.arrow_img1);
		arrowImg2 = (ImageView) findViewById(R.id.arrow_img2);
		if (!isCreditCard()) {
			billLayout.setVisibility(View.GONE);
			billTab.setVisibility(View.GONE);
			billText.setVisibility(View.GONE);
			billImg.setVisibility(View.GONE);
			arrowImg2.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			billLayout.setVisibility(View.VISIBLE);
			billTab.setVisibility(View.VISIBLE);
			billText.setVisibility(View.VISIBLE);
			billImg.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		bsLayout.setOnClickListener(layoutClickListener);
		accountLayout.setOnClickListener(layoutClickListener);
		billLayout.setOnClickListener(layoutClickListener);
	}

	private void initPager() {
		// Rebuilds the pager from freshly inflated account, bill and service pages, so refreshAll
		// can call it again. A credit card's service page is index 2 and any other card's is index
		// 1, which is how the function_index extra lands in onCreate. The account tab starts
		// highlighted.
		pager = (ViewPager) findViewById(R.id.vPager);
		if (pager != null) {
			pager.removeAllViews();
		}
		pages = new ArrayList();
		LayoutInflater li = getLayoutInflater();
		servicePage = (LinearLayout) li.inflate(R.layout.servicelistlayout,
				null);
		accountPage = (RelativeLayout) li.inflate(
				R.layout.myaccountlistlayout, null);
		billPage = (RelativeLayout) li.inflate(R.layout.billistlayout, null);
		accountBlankImg = (ImageView) accountPage.findViewById(R.id.blankimg);
		billBlankImg = (ImageView) billPage.findViewById(R.id.blankimg);
		topItem = (LinearLayout) accountPage.findViewById(R.id.topitem);
		switchButton = (LinearLayout) accountPage.findViewById(R.id.switchbtn);
		currencyText = (TextView) accountPage.findViewById(R.id.currency1);
		accountList = (ExpandableListView) accountPage
				.findViewById(R.id.expandableListView1);
		tagImg = (ImageView) accountPage.findViewById(R.id.tagimg);
		loadProgress = (ProgressBar) accountPage
				.findViewById(R.id.head_progressBar);
		TextView enterTitle = (TextView) accountPage
				.findViewById(R.id.entertitle);
		ScrollView serListView = (ScrollView) servicePage
				.findViewById(R.id.carddetail_scrollview);
		// Type 1 cards label the inflow total with the repayment text, other types with the income
		// text.
		if (card != null) {
			if (card.getCardType() == 1) {
				enterTitle.setText("总还款");
			} else {
				enterTitle.setText("总收入");
			}
		}
		pages.add(accountPage);
		if (isCreditCard()) {
			pages.add(billPage);
		}
		pages.add(servicePage);
		pager.setAdapter(new MyPagerAdapter(pages));// 绑定适配器
		actText.setTextColor(getResources().getColor(R.color.titlecolor));// 账户（默认选中），按钮文字变色
		arrowImg1.setVisibility(View.VISIBLE);
		actImg.setImageResource(R.drawable.acthigh);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		topItem.setOnClickListener(cardClickListener);
		accountPage.setOnClickListener(cardClickListener);
		if (card != null) {
			AccountQuery accountQuery = new AccountQuery();
			accountQuery.setCardId(this.card.getCardId());
			accountQuery.setBankId(this.card.getBankId());
			accountQuery.setBankName(this.card.getBankName());
			accountQuery.setCardType(this.card.getCardType());
			accountQuery.setCardNum(this.card.getCardNum());
			accountQuery.setCurrency(this.firstCurrency);
			accountQuery.setBankLogo(this.card.getBankLogo());
			// Unless the card flag is 32, any running CardLoadTask is cancelled and a new one
			// loads the account data for firstCurrency, with the progress bar shown and the list
			// hidden while it runs.
			if (this.card.getCardFlag() != 32) {
				if (this.cardLoader != null) {
					this.cardLoader.cancel();
					this.cardLoader = null;
				}
				this.loadProgress.setVisibility(View.VISIBLE);
				this.accountList.setVisibility(View.GONE);
				this.cardLoader = new CardLoadTask(this, (byte) 0);
				this.cardLoader.setFrom("frist");
				this.cardLoader.setQuery(accountQuery);
				LoadCallback loadCallback = new LoadCallback(this, (byte) 0);
				this.cardLoader.setCallback(loadCallback);
				this.cardLoader.start();
			}
		}

		// Each touchable view gets the tag string matching tagEplist, tagLayout, tagTab or
		// tagScroll, so the shared touch listener can tell them apart. bodyLayout must already be
		// set by initTitle, which runs earlier in onCreate.
		this.accountList.setOnTouchListener(this.touchListener);
		this.accountList.setOnScrollListener(this.scrollListener);
		this.accountList.setTag("tag_eplist");
		this.pager.setOnTouchListener(this.touchListener);
		this.pager.setTag("tag_layout");
		this.accountPage.setOnTouchListener(this.touchListener);
		this.accountPage.setTag("tag_layout");
		this.topItem.setOnTouchListener(this.touchListener);
		this.topItem.setTag("tag_tab");
		this.bodyLayout.setOnTouchListener(this.touchListener);
		this.bodyLayout.setTag("tag_tab");
		serListView.setOnTouchListener(this.touchListener);
		serListView.setTag("tag_scroll");
	}

	/**
	 * Sends a request whose action is http_ plus the command id (id 7 gives http_7), with the
	 * current time in milliseconds and the user id, IMEI and channel from AppState, and then opens
	 * the command URL. Nothing happens when no business command sits at that position.
	 */
	final void openBusinessCommand(int i) {
		ServiceCommandInfo command = getBusinessCommand(i);
		if (command != null) {
			RequestSender sender = new RequestSender(this.context);
			String action = "http_" + command.getId();
			String time = String.valueOf(System.currentTimeMillis());
			RequestData requestData = new RequestData();
			requestData.setAction(action);
			requestData.setTime(time);
			requestData.setUserId(AppState.userId);
			requestData.setImei(AppState.imei);
			requestData.setChannel(AppState.channel);
			sender.send(requestData);
			String url = command.getUrl();
			WebLauncher.open(this.context, url);
		}
	}

	/** 初始化币种切换按钮及收支金额 */
	private void initSwitch() {
		// The tag holds the starting currency index. The switch starts unclickable, and
		// refreshAccountView enables it only when more than one currency exists. enterMoney and
		// outerMoney must be found here before refreshAccountView writes into them.
		this.switchButton.setTag(Integer.valueOf(this.currencyIndex));
		this.switchButton.setOnClickListener(new OnCurrencyListener(this));
		this.enterMoney = (TextView) this.accountPage.findViewById(R.id.entermoney);
		this.outerMoney = (TextView) this.accountPage.findViewById(R.id.outermoney);
		this.switchButton.setClickable(false);
		refreshAccountView();
	}

	/**
	 * Works like openBusinessCommand but resolves position index + 1 directly against the five
	 * serviceCommands entries.
	 */
	final void openServiceCommand(int index) {
		ServiceCommandInfo command = null;
		String id = "" + (index + 1);
		if (serviceCommands != null) {
			for (int i = 0; i < 5; i++) {
				if ((serviceCommands[i] != null)
						&& (serviceCommands[i].getPosition().equals(id))) {
					command = serviceCommands[i];
				}
			}
		}
		if (command != null) {
			RequestSender sender = new RequestSender(this.context);
			String action = "http_" + command.getId();
			String time = String.valueOf(System.currentTimeMillis());
			RequestData requestData = new RequestData();
			requestData.setAction(action);
			requestData.setTime(time);
			requestData.setUserId(AppState.userId);
			requestData.setImei(AppState.imei);
			requestData.setChannel(AppState.channel);
			sender.send(requestData);
			String url = command.getUrl();
			WebLauncher.open(this.context, url);
		}
	}

	/**
	 * Acts only for credit cards. A null or empty month list shows the blank image; otherwise it
	 * binds an AccountBillAdapter over months and monthRecords, expands the first month, and
	 * attaches the same touch and scroll listeners and list tag as the account list.
	 * expandGroup(0) always has a group because the empty case was handled above.
	 */
	private void initBillList() {
		if (isCreditCard()) {
			billList = (ExpandableListView) billPage
					.findViewById(R.id.list_bill);
			if (months == null) {
				this.billBlankImg.setVisibility(View.VISIBLE);
				billList.setVisibility(View.GONE);
			} else if (months.size() == 0) {
				billBlankImg.setVisibility(View.VISIBLE);
				billList.setVisibility(View.GONE);
			} else {
				billAdapter = new AccountBillAdapter(this,
						months, monthRecords);
				billList.setAdapter(billAdapter);
				billList.setCacheColorHint(0);
				billList.setGroupIndicator(null);
				billList.expandGroup(0);
				billList.setOnChildClickListener(new BillChildClickListener(this));
				billList
						.setOnItemLongClickListener(new BillLongClickListener(this));
				billList.setOnTouchListener(this.touchListener);
				billList.setOnScrollListener(this.scrollListener);
				billList.setTag("tag_eplist");
			}
		}
	}

	/**
	 * With no currencies it hides the header row, the currency text and the list, and shows the
	 * blank image. With several, switching is enabled and the currency at currencyIndex is shown;
	 * with one, entry 0 is shown. Income and expense are read from entry currencyIndex in both
	 * cases, so currencyIndex must lie within the list, 0 for a single currency.
	 */
	final void refreshAccountView() {
		if ((this.accountCurrencies == null)
				|| (this.accountCurrencies.size() == 0)) {
			this.topItem.setVisibility(View.GONE);
			this.accountBlankImg.setVisibility(View.VISIBLE);
			this.accountList.setVisibility(View.GONE);
			this.currencyText.setVisibility(View.GONE);
		} else {
			if (this.accountCurrencies.size() > 1) {
				this.switchButton.setClickable(true);
				this.tagImg.setVisibility(View.VISIBLE);
				String currency = ((AccountQuery) this.accountCurrencies
						.get(this.currencyIndex)).getCurrency();
				this.currencyText.setText(currency);
				this.currencyText.setVisibility(View.VISIBLE);
			} else {
				this.currencyText.setVisibility(View.VISIBLE);
				String currency = ((AccountQuery) this.accountCurrencies.get(0))
						.getCurrency();
				this.currencyText.setText(currency);
			}
			String in_money = ((AccountQuery) this.accountCurrencies
					.get(this.currencyIndex)).getIncome();
			this.enterMoney.setText(in_money);
			String out_money = ((AccountQuery) this.accountCurrencies
					.get(this.currencyIndex)).getExpense();
			this.outerMoney.setText(out_money);
		}
	}

	/**
	 * Finds the four command rows in the service page, sets each row's heading image, and stores
	 * each row's five slot layouts in the item arrays with the shared command listener. It must
	 * run after initPager, which inflates servicePage, and before refreshCommands fills the slots.
	 */
	private void initCommandLists() {
		smsCommandList = (RelativeLayout) servicePage
				.findViewById(R.id.sms_command_list);
		((ImageView) smsCommandList.findViewById(R.id.tip))
				.setBackgroundResource(R.drawable.card_detail_sms);
		smsItems[0] = (ViewGroup) smsCommandList.findViewById(R.id.carddetail_item_layout_one);
		smsItems[1] = (ViewGroup) smsCommandList.findViewById(R.id.carddetail_item_layout_two);
		smsItems[2] = (ViewGroup) smsCommandList.findViewById(R.id.carddetail_item_layout_three);
		smsItems[3] = (ViewGroup) smsCommandList.findViewById(R.id.carddetail_item_layout_four);
		smsItems[4] = (ViewGroup) smsCommandList.findViewById(R.id.carddetail_item_layout_five);
		for (int i = 0; i < COMMAND_ITEMS; i++) {
			smsItems[i].setOnClickListener(commandClickListener);
		}

		callCommandList = (RelativeLayout) servicePage
				.findViewById(R.id.call_command_list);
		((ImageView) callCommandList.findViewById(R.id.tip))
				.setBackgroundResource(R.drawable.card_detail_call);
		callItems[0] = (ViewGroup) callCommandList
				.findViewById(R.id.carddetail_item_layout_one);
		callItems[1] = (ViewGroup) callCommandList
				.findViewById(R.id.carddetail_item_layout_two);
		callItems[2] = (ViewGroup) callCommandList
				.findViewById(R.id.carddetail_item_layout_three);
		callItems[3] = (ViewGroup) callCommandList
				.findViewById(R.id.carddetail_item_layout_four);
		callItems[4] = (ViewGroup) callCommandList
				.findViewById(R.id.carddetail_item_layout_five);
		for (int j = 0; j < 5; j++) {
			callItems[j].setOnClickListener(commandClickListener);
		}

		businessCommandList = (RelativeLayout) servicePage
				.findViewById(R.id.business_command_list);
		((ImageView) businessCommandList.findViewById(R.id.tip))
				.setBackgroundResource(R.drawable.card_detail_service);
		businessItems[0] = (ViewGroup) businessCommandList
				.findViewById(R.id.carddetail_item_layout_one);
		businessItems[1] = (ViewGroup) businessCommandList
				.findViewById(R.id.carddetail_item_layout_two);
		businessItems[2] = (ViewGroup) businessCommandList
				.findViewById(R.id.carddetail_item_layout_three);
		businessItems[3] = (ViewGroup) businessCommandList
				.findViewById(R.id.carddetail_item_layout_four);
		businessItems[4] = (ViewGroup) businessCommandList
				.findViewById(R.id.carddetail_item_layout_five);
		for (int j = 0; j < 5; j++) {
			businessItems[j].setOnClickListener(commandClickListener);
		}

		serviceCommandList = (RelativeLayout) servicePage
				.findViewById(R.id.service_command_list);
		((ImageView) serviceCommandList.findViewById(R.id.tip))
				.setBackgroundResource(R.drawable.card_detail_business);
		serviceItems[0] = (ViewGroup) serviceCommandList
				.findViewById(R.id.carddetail_item_layout_one);
		serviceItems[1] = (ViewGroup) serviceCommandList
				.findViewById(R.id.carddetail_item_layout_two);
		serviceItems[2] = (ViewGroup) serviceCommandList
				.findViewById(R.id.carddetail_item_layout_three);
		serviceItems[3] = (ViewGroup) serviceCommandList
				.findViewById(R.id.carddetail_item_layout_four);
		serviceItems[4] = (ViewGroup) serviceCommandList
				.findViewById(R.id.carddetail_item_layout_five);
		for (int j = 0; j < 5; j++) {
			serviceItems[j].setOnClickListener(commandClickListener);
		}
	}

	/**
	 * Works on a signed distance. Below -60 it plays the down animation, but only when the area is
	 * collapsed and the list has reported its top, and it also clears collapseRequested. Above 200
	 * it plays the up animation when the area is expanded and clears topReached. A distance of
	 * -100 with both flags set scrolls down; +150 does nothing.
	 */
	static void handleScrollDrag(CardDetailActivity activity, int distance) {
		LogWriter.log(Log.INFO, "trace", "y:" + distance);
		if (distance < 0 && Math.abs(distance) > 60) {
			if (activity.scrolledUp && activity.topReached) {
				activity.scrolledUp = false;
				activity.collapseRequested = false;
				activity.animateScroll(activity.listHeight, activity.scrollHeight, "down");
			}
		} else if (distance > 200 && !activity.scrolledUp) {
			activity.scrolledUp = true;
			activity.animateScroll(activity.listHeight, activity.scrollHeight, "up");
			activity.topReached = false;
		}
	}

	/**
	 * Rebuilds the reminder clock and all four command rows from current data each time onResume
	 * runs. Each row is first reset to placeholders from the table row chosen by card type, then
	 * overlaid with the commands from CardManager at their 1-based positions, enabling those
	 * slots. It needs card, the slot arrays from initCommandLists and the tables from
	 * initCommandTable.
	 */
	final void refreshCommands() {
		BankMgr.getInstance();
		BankRecord bankItem = BankMgr.getBank(card.getBankId());
		EnumSet bankFlag = EnumSet
				.noneOf(BankFunction.class);
		// A bank that BankMgr does not know keeps the empty flag set, which disables the net point
		// and discount slots below.
		if (bankItem != null) {
			bankFlag = bankItem.getFlags();
		}
		AlarmCounter alarmCounter = new AlarmCounter(context);
		LogWriter.log(Log.INFO, "trace", "ids : " + card.getCardId());
		CardManager.getInstance();
		long[] ids = CardManager.getAlarmIds(card.getCardId());
		// Alarm ids stored for the card take priority; without them the alarm is looked up by card
		// id.
		if ((ids != null) && (ids.length > 0)) {
			clockAlarm = alarmCounter.getAlarm(ids);
		} else {
		    clockAlarm = alarmCounter.getCardAlarm(card.getCardId());
		}
		if (clockAlarm != null) {
			clockTimeText.setVisibility(View.VISIBLE);
			clockButton.setTag("modify");
			clockButton.setOnClickListener(commandClickListener);
			clockButton.setImageResource(R.drawable.card_clock);
			ClockAlarm alarm = clockAlarm;
			long timeStamp = alarm.getTime();
			int clockHour = alarm.getHour();
			int clockMinute = alarm.getMinute();
			alarm.getDate();
			Integer.valueOf(alarm.getDay()).intValue();
			// calcRemaining returns a pair read this way: element 1 is the unit, -1 for hours and
			// 1 for days, and element 0 is the count, with -1 hours shown as under one hour. {5,
			// 1} shows 5 days and {3, -1} shows 3 hours; any other unit leaves the previous text
			// in place.
			final int dateArray[] = TimeCalc.calcRemaining(timeStamp, clockHour,
					clockMinute);
			switch (dateArray[1]) {
			case -1:
				if (-1 == dateArray[0]) {
					clockTimeText.setText("不足1小时");
				} else {
					clockTimeText.setText(String.valueOf(dateArray[0])
							+ "小时");
				}
				break;
			case 1:
				clockTimeText.setText(String.valueOf(dateArray[0]) + "天");
				break;
			default:
				break;
			}
		} else {
			clockTimeText.setText("");
			clockButton.setTag("set");
			clockButton.setImageResource(R.drawable.clock_gray);
			clockButton
					.setOnClickListener(commandClickListener);
		}
		// Card type 2 uses table row 1; type 1 and every other type use row 0.
		int cardIndex;
		if (card.getCardType() == 1) {
			cardIndex = 0;
		} else if (card.getCardType() == 2) {
			cardIndex = 1;
		} else {
			cardIndex = 0;
		}
		// refresh sms command area.
		CardManager.getInstance();
		smsCommands = CardManager.getSmsCommands(card.getBankId(),
						card.getCardType());
		for (int i = 0; i < COMMAND_ITEMS; i++) {
			ImageButton commandButton = (ImageButton) smsItems[i]
					.findViewById(R.id.carddetail_item_img);
			TextView commandText = (TextView) smsItems[i]
					.findViewById(R.id.carddetail_item_tv);
			ImageButton imgCurrency = (ImageButton) smsItems[i]
					.findViewById(R.id.carddetail_item_cover_img);
			// The fifth slot is the more entry: it is enabled with the more icon and shows the
			// title of command entry 4.
			if (i == 4) {
				setDisabledIcon(commandButton, imgCurrency, R.drawable.card_command_more);
				commandText.setText(smsCommands[i].getTitle());
				smsItems[i].setEnabled(true);
				commandButton
						.setOnClickListener(commandClickListener);
			} else {
				// Slots one to four start disabled with the placeholder icon and text; the loop
				// below enables only those that have a command.
				smsItems[i].setEnabled(false);
				setIconRes(commandButton, imgCurrency, smsCmdTable[cardIndex][i]
						.getIcon());
				commandText.setText(smsCmdTable[cardIndex][i].getText());
			}
		}
		// Entries 0 to 3 are placed by position: "2" goes to slot index 1, while a position
		// outside 1 to 5 or one that is not a number falls back to slot index 0.
		if (smsCommands != null) {
			for (int j = 0; j < 4; j++) {
				if (smsCommands[j] != null) {
					String index = smsCommands[j].getPosition();
					int id = 0;
					try {
						id = Integer.parseInt(index) - 1;
						if (id >= COMMAND_ITEMS || id < 0) {
							id = 0;
						}
					} catch (Exception e) {
						id = 0;
					}
					ImageButton commandButton = (ImageButton) smsItems[id]
							.findViewById(R.id.carddetail_item_img);
					TextView commandText = (TextView) smsItems[id]
							.findViewById(R.id.carddetail_item_tv);

					ImageButton imgCurrency = (ImageButton) smsItems[id]
							.findViewById(R.id.carddetail_item_cover_img);
					if (commandButton != null) {
						setCommandIcon(commandButton, imgCurrency, smsCommands[j]
								.getIcon());
						smsItems[id].setEnabled(true);
						commandButton
								.setOnClickListener(commandClickListener);
					}
					if (commandText != null) {
						commandText.setText(smsCommands[j].getDisplayName());
						smsItems[id].setEnabled(true);
					}
				}
			}
		}

		// refresh call command area.
		CardManager.getInstance();
		callCommands = CardManager.getCallCommands(card.getBankId(),
						card.getCardType());
		for (int i = 0; i < COMMAND_ITEMS; i++) {
			ImageButton commandButton = (ImageButton) callItems[i]
					.findViewById(R.id.carddetail_item_img);
			TextView commandText = (TextView) callItems[i]
					.findViewById(R.id.carddetail_item_tv);
			ImageButton imgCurrency = (ImageButton) callItems[i]
					.findViewById(R.id.carddetail_item_cover_img);
			if (i == 4) {
				setDisabledIcon(commandButton, imgCurrency,
						R.drawable.card_command_more);
				commandText.setText(callCommands[i].getTitle());
				callItems[i].setEnabled(true);
				commandButton
						.setOnClickListener(commandClickListener);
			} else {
				callItems[i].setEnabled(false);
				setIconRes(commandButton, imgCurrency,
						callCmdTable[cardIndex][i].getIcon());
				commandText.setText(callCmdTable[cardIndex][i].getText());
			}
		}
		if (callCommands != null) {
			for (int j = 0; j < 4; j++) {
				if (callCommands[j] != null) {
					String index = callCommands[j].getPosition();
					int id = 0;
					try {
						id = Integer.parseInt(index) - 1;
						if (id >= COMMAND_ITEMS || id < 0) {
							id = 0;
						}
					} catch (Exception e) {
						id = 0;
					}
					ImageButton commandButton = (ImageButton) callItems[id]
							.findViewById(R.id.carddetail_item_img);
					TextView commandText = (TextView) callItems[id]
							.findViewById(R.id.carddetail_item_tv);
					ImageButton imgCurrency = (ImageButton) callItems[id]
							.findViewById(R.id.carddetail_item_cover_img);
					if (commandButton != null) {
						setCommandIcon(commandButton, imgCurrency, callCommands[j]
								.getIcon());
						callItems[id].setEnabled(true);
						commandButton
								.setOnClickListener(commandClickListener);
					}
					if (commandText != null) {
						commandText.setText(callCommands[j].getDisplayName());
						callItems[id].setEnabled(true);
					}
				}
			}
		}

		// refresh business command area.
		CardManager.getInstance();
		businessCommands = CardManager.getBusinessCommands(card.getBankId(),
						card.getCardType());
		for (int i = 0; i < COMMAND_ITEMS; i++) {
			ImageButton commandButton = (ImageButton) businessItems[i]
					.findViewById(R.id.carddetail_item_img);
			TextView commandText = (TextView) businessItems[i]
					.findViewById(R.id.carddetail_item_tv);
			ImageButton imgCurrency = (ImageButton) businessItems[i]
					.findViewById(R.id.carddetail_item_cover_img);
			// The net point and discount slots are enabled only when the bank's flags include
			// BANK_POI or PROMOTE respectively; otherwise they take the table icon and lose their
			// click listener.
			if (i == 0) {
				setDisabledIcon(commandButton, imgCurrency,
						R.drawable.card_command_net_point);
				commandText.setText(businessCommands[i].getTitle());
				if (bankFlag.contains(BankFunction.BANK_POI)) {
					businessItems[i].setEnabled(true);
					commandButton.setOnClickListener(commandClickListener);
				} else {
					businessItems[i].setEnabled(false);
					setIconRes(commandButton, imgCurrency, bizCmdTable[cardIndex][i]
							.getIcon());
					commandButton.setOnClickListener(null);
				}

			} else if (i == 1) {
				setDisabledIcon(commandButton, imgCurrency,
						R.drawable.card_command_discount);
				commandText.setText(businessCommands[i].getTitle());
				if (bankFlag.contains(BankFunction.PROMOTE)) {
					businessItems[i].setEnabled(true);
					commandButton.setOnClickListener(commandClickListener);
				} else {
					businessItems[i].setEnabled(false);
					commandButton.setOnClickListener(null);
					setIconRes(commandButton, imgCurrency, bizCmdTable[cardIndex][i]
							.getIcon());
				}
			} else {
				businessItems[i].setEnabled(false);
				setIconRes(commandButton, imgCurrency, bizCmdTable[cardIndex][i].getIcon());
				commandText.setText(bizCmdTable[cardIndex][i].getText());
			}
		}
		if (businessCommands != null) {
			// The overlay starts at entry 2 because entries 0 and 1 are the fixed slots above. A
			// position below 3 or above 5 moves to slot index 2, so "1" or "7" both land on the
			// third slot; a position that is not a number goes to slot index 0.
			for (int j = 2; j < businessCommands.length; j++) {
				if (businessCommands[j] != null) {
					businessItems[j]
							.findViewById(R.id.carddetail_item_img);
					businessItems[j]
							.findViewById(R.id.carddetail_item_tv);
					businessItems[j]
							.findViewById(R.id.carddetail_item_cover_img);
					String index = businessCommands[j].getPosition();
					int id = 0;
					try {
						id = Integer.parseInt(index) - 1;
						if (id >= COMMAND_ITEMS || id < 2) {
							id = 2;
						}
					} catch (Exception e) {
						id = 0;
					}
					ImageButton commandButton = (ImageButton) businessItems[id]
							.findViewById(R.id.carddetail_item_img);
					TextView commandText = (TextView) businessItems[id]
							.findViewById(R.id.carddetail_item_tv);
					ImageButton imgCurrency = (ImageButton) businessItems[id]
							.findViewById(R.id.carddetail_item_cover_img);
					if (commandButton != null) {
						setCommandIcon(commandButton, imgCurrency,
								businessCommands[j].getIcon());
						businessItems[id].setEnabled(true);
						commandButton.setOnClickListener(commandClickListener);
					}
					if (commandText != null) {
						commandText.setText(businessCommands[j].getDisplayName());
						businessItems[id].setEnabled(true);
					}
				}
			}
		}

		// refresh service command area.
		CardManager.getInstance();
		serviceCommands = CardManager.getServiceCommands(card.getBankId(), card.getCardType());
		// Every service slot starts disabled with its table placeholder, then each service command
		// entry is overlaid by position, the same way as the SMS row.
		for (int i = 0; i < COMMAND_ITEMS; i++) {
			ImageButton commandButton = (ImageButton) serviceItems[i]
					.findViewById(R.id.carddetail_item_img);
			TextView commandText = (TextView) serviceItems[i]
					.findViewById(R.id.carddetail_item_tv);
			ImageButton imgCurrency = (ImageButton) serviceItems[i]
					.findViewById(R.id.carddetail_item_cover_img);
			serviceItems[i].setEnabled(false);
			setIconRes(commandButton, imgCurrency, serviceCmdTable[cardIndex][i].getIcon());
			commandText.setText(serviceCmdTable[cardIndex][i].getText());
		}
		if (serviceCommands != null) {
			for (int j = 0; j < serviceCommands.length; j++) {
				if (serviceCommands[j] != null) {
					String index = serviceCommands[j].getPosition();
					int id = 0;
					try {
						id = Integer.parseInt(index) - 1;
						if (id >= COMMAND_ITEMS || id < 0) {
							id = 0;
						}
					} catch (Exception e) {
						id = 0;
					}
					ImageButton commandButton = (ImageButton) serviceItems[id]
							.findViewById(R.id.carddetail_item_img);
					TextView commandText = (TextView) serviceItems[id]
							.findViewById(R.id.carddetail_item_tv);
					ImageButton imgCurrency = (ImageButton) serviceItems[id]
							.findViewById(R.id.carddetail_item_cover_img);
					if (commandButton != null) {
						setCommandIcon(commandButton, imgCurrency,
								serviceCommands[j].getIcon());
						serviceItems[id].setEnabled(true);
						commandButton.setOnClickListener(commandClickListener);
					}
					if (commandText != null) {
						commandText.setText(serviceCommands[j].getDisplayName());
						serviceItems[id].setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Finds the header containers and the title bar, shows the bank name, and puts the back and
	 * more buttons on the shared command listener. onCreate runs it before initPager needs
	 * bodyLayout, and onResume runs it again so an edited bank name appears.
	 */
	final void initTitle() {
		topCardDetail = (RelativeLayout) findViewById(R.id.topcard_detl);
		contentLayout = (LinearLayout) findViewById(R.id.mycontent);
		bodyLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		titleBar = findViewById(R.id.title);
		titleButton = (Button) titleBar.findViewById(R.id.titile_image);
		titleButton.setOnClickListener(commandClickListener);
		titleName = (TextView) titleBar.findViewById(R.id.name);
		titleName.setVisibility(View.VISIBLE);
		String strBankName = card.getBankName();
		titleName.setText(strBankName);
		editButton = (Button) titleBar.findViewById(R.id.modify);
		editButton.setVisibility(View.VISIBLE);
		editButton.setBackgroundResource(R.drawable.cardmore);
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(commandClickListener);
	}

	/**
	 * Resets currencyIndex and copies the stored noticed flag. With no preferred currency it uses
	 * the currency of the first loan type u record and remembers it; failing that it tries loan
	 * type r, else an empty currency, and then takes the selector's first currency. A preferred
	 * currency goes straight to the selector. It then loads the months and each month's records.
	 * Nothing happens when card is null.
	 */
	private void loadData() {
		this.currencyIndex = 0;
		if (this.card != null) {
			CardManager.getInstance();
			CardInfo cardInfo = CardManager.getCard(card.getCardId());
			if (cardInfo != null) {
				this.card.setNoticed(cardInfo.isNoticed());
			}
			String strBankId = this.card.getBankId();
			this.bankId = strBankId;
			int intCardType = this.card.getCardType();
			String strCardNum = this.card.getCardNum();
			long cardId= this.card.getCardId();
			MoneyRecord moneyRcd = queryMoneyRecord(cardId, strBankId,
							intCardType, strCardNum, "u");
			CurrencySelector currencySelector = new CurrencySelector();
			if (StringUtil.isEmpty(this.firstCurrency)) {
				if (moneyRcd != null) {
					this.accountCurrencies = currencySelector
							.selectCurrencies(this.card,
									moneyRcd.getCurrency());
					this.firstCurrency = moneyRcd.getCurrency();
				} else {
					moneyRcd = queryMoneyRecord(cardId,
									strBankId, intCardType,
									strCardNum, "r");
					if (moneyRcd != null) {
						this.accountCurrencies = currencySelector
								.selectCurrencies(this.card,
										moneyRcd
												.getCurrency());
					} else {
						this.accountCurrencies = currencySelector
								.selectCurrencies(this.card, "");
					}
					this.firstCurrency = currencySelector.getFirstCurrency();
				}
			} else {
				this.accountCurrencies = currencySelector.selectCurrencies(this.card,
						this.firstCurrency);
			}
			this.currencyIndex = currencySelector.getCurrencyIndex();
			this.cardId = cardId;
			this.cardNum = strCardNum;
			this.cardType = intCardType;

			MoneyFilter monthFilter = new MoneyFilter();
			monthFilter.setCardId(cardId);
			monthFilter.setDate("yyyy");
			monthFilter.setBankId(strBankId);
			monthFilter.setCardNum(strCardNum);
			monthFilter.setCardType(intCardType);
			AccountDataManager.getInstance();
			months = AccountDataManager.queryMonths(monthFilter);
			// monthRecords is reused across reloads and cleared first so it stays in step with
			// months; when months is null the list is left as it was.
			if(months!=null){
				int monthCount=months.size();
				if (monthRecords==null) {
					monthRecords = new ArrayList(monthCount);
				} else {
					monthRecords.clear();
				}
				for (int i = 0; i < monthCount; i++) {
					String month = (String) months.get(i);
					MoneyFilter recordFilter = new MoneyFilter();
					recordFilter.setCardId(this.cardId);
					recordFilter.setBankId(this.bankId);
					recordFilter.setCardNum(this.cardNum);
					recordFilter.setCardType(this.cardType);
					recordFilter.setDate(month);
					AccountDataManager.getInstance();
					monthRecords.add(AccountDataManager.queryMonthRecords(-1L, recordFilter));
				}
			}
		}
	}

	/**
	 * Fills the card face: background by style name, bank logo, text colours and shadows chosen by
	 * CardInfo for the style, type icon and limit row, the flag 32 marker, the masked or formatted
	 * number, and the owner. numberLayout is emptied first, so onActivityResult can call this
	 * again after an edit.
	 */
	final void bindCardView() {
		this.topCardLayout = ((RelativeLayout) findViewById(R.id.carddetail_topcard));
		this.bankLogoLayout = ((LinearLayout) this.topCardLayout
				.findViewById(R.id.banklogolay));
		this.numberLayout = ((LinearLayout) this.topCardLayout
				.findViewById(R.id.carddetail_middle));
		this.numberLayout.removeAllViews();
		this.bankLogo = ((ImageView) this.topCardLayout
				.findViewById(R.id.carddetail_banklogo));
		this.bankName = ((TextView) this.topCardLayout
				.findViewById(R.id.carddetail_bankname));
		this.currencyIcon = ((ImageView) this.topCardLayout
				.findViewById(R.id.currency));
		this.clockButton = ((ImageView) this.topCardLayout
				.findViewById(R.id.carddetail_yinlian));
		this.bankTypeText = ((TextView) this.topCardLayout
				.findViewById(R.id.carddetail_bankType));
		this.clockTimeText = ((TextView) this.topCardLayout
				.findViewById(R.id.clocktime));
		this.realCardImg = ((ImageView) this.topCardLayout
				.findViewById(R.id.carddetail_isRealCard));
		this.bottomLayout = ((LinearLayout) this.topCardLayout
				.findViewById(R.id.carddetail_bottom));
		this.limitText = ((TextView) this.topCardLayout
				.findViewById(R.id.carddetail_limit_tv));
		this.ownerText = ((TextView) this.topCardLayout
				.findViewById(R.id.carddetail_owner_tv));
		this.ownerLayout = ((ViewGroup) this.topCardLayout
				.findViewById(R.id.carddetail_owner_layout));
		this.backOwnerText = ((TextView) this.topCardLayout
				.findViewById(R.id.carddetail_back_owner));
		String strBgStyle = this.card.getBgStyle();
		// Style names not listed here fall back to the yellow background.
		if ("blue".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_blue);
		} else if ("green".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_green);
		} else if ("red".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_red);
		} else if ("yellow".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_yellow);
		} else if ("orange".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_orange);
		} else if ("black".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_black);
		} else if ("gray".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_gray_cd);
		} else if ("deep_green".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_deep_green);
		} else if ("deep_bule".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_deep_blue);
		} else if ("puple".equals(strBgStyle)) {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_deep_purple);
		} else {
			this.topCardLayout.setBackgroundResource(R.drawable.bg_yellow);
		}
		this.topCardLayout.setOnClickListener(cardClickListener);
		final TextView limitLabel = (TextView) this.topCardLayout
				.findViewById(R.id.limitext);
		final TextView ownerLabel = (TextView) this.topCardLayout
				.findViewById(R.id.ownertext);
		if (this.card.getBankLogo() != null) {
			this.bankLogoLayout.setVisibility(View.VISIBLE);
			Bitmap logo = BitmapFactory.decodeByteArray(this.card.getBankLogo(), 0,
					this.card.getBankLogo().length);
			// The logo is decoded from the card's bytes and set to density 240, the same as the
			// command icons.
			logo.setDensity(240);
			this.bankLogo.setImageBitmap(logo);
		} else {
			this.bankLogoLayout.setVisibility(View.GONE);
		}
		this.bankName.setText(this.card.getBankName());
		boolean isWhiteBg = CardInfo.useWhiteTitle(this.card.getBgStyle());
		if (!isWhiteBg) {
			this.bankName.setTextColor(getResources().getColor(R.color.color_titletext));
			this.bankName.setShadowLayer(1.0F, 1.0F, 1.0F, getResources().getColor(R.color.white));
		} else {
			this.bankName.setTextColor(getResources().getColor(R.color.white));
			this.bankName.setShadowLayer(1.0F, 1.0F, 1.0F, getResources().getColor(R.color.color_titletext));
		}
		// Type 2 hides the bottom row here, but the limit check below can make the same row
		// visible again.
		if (this.card.getCardType() == 2) {
			this.currencyIcon.setImageResource(R.drawable.ac_cxk);
			this.bottomLayout.setVisibility(View.GONE);
		} else {
			this.currencyIcon.setImageResource(R.drawable.ac_xyk);
			this.bottomLayout.setVisibility(View.VISIBLE);
		}
		if (this.card.getCardFlag() == 32) {
			this.realCardImg.setVisibility(View.VISIBLE);
		} else {
			this.realCardImg.setVisibility(View.GONE);
		}
		final LinearLayout linearLayout = bottomLayout;
		String transStr = this.card.getLimit();
		// The limit row appears only for a non-null limit that is neither empty nor "0"; a null
		// limit fails both equals checks and then fails the null check.
		boolean isShowTrans = !("".equals(transStr))
				&& (!"0".equals(transStr))
				&& (transStr != null);
		if (isShowTrans) {
			boolean blackTrans = CardInfo
					.useWhiteLabel(this.card.getBgStyle());
			linearLayout.setVisibility(View.VISIBLE);
			limitText.setText(this.card.getLimit());
			if (!blackTrans) {
				limitText.setTextColor(getResources().getColor(
						R.color.card_black));
				limitLabel.setTextColor(getResources()
						.getColor(R.color.card_black));
			} else {
				limitText.setTextColor(getResources().getColor(
						R.color.white));
				limitLabel.setTextColor(getResources().getColor(
						R.color.white));
			}
		} else {
			linearLayout.setVisibility(View.GONE);
		}
		if (StringUtil.isNotEmpty(this.card.getCardTypeName())) {
			String strTypeName;
			if ((this.card.getCardTypeName() != null)
					&& (this.card.getCardTypeName().length() > 5)) {
				// A seven-character type name shows its first five characters followed by "...".
				strTypeName = this.card.getCardTypeName().substring(0, 5) + "..."; // 超过5个字省略
				this.bankTypeText.setText(strTypeName);
			} else {
				this.bankTypeText.setText(this.card.getCardTypeName());
			}
			this.bankTypeText.setVisibility(View.VISIBLE);
			if (!isWhiteBg) {
				this.bankTypeText.setTextColor(getResources().getColor(R.color.color_titletext));
				this.bankTypeText.setShadowLayer(1.0F, 1.0F, 1.0F, getResources().getColor(R.color.white));
			} else {
				this.bankTypeText.setTextColor(getResources().getColor(R.color.white));
				this.bankTypeText.setShadowLayer(1.0F, 1.0F, 1.0F, getResources().getColor(R.color.color_titletext));
			}
		} else {
			this.bankTypeText.setVisibility(View.INVISIBLE);
		}
		if (this.prefs != null) {
			boolean encrypt = this.prefs.getBoolean("MSGENCRYPTION", true);
			boolean whiteDigits = CardInfo.useWhiteDigits(this.card.getBgStyle());
			String cardDigit = "";
			if (this.card.getCardNum() != null) {
				// With MSGENCRYPTION on (default true) and a trimmed number of 16 to 19 characters
				// the number is masked; otherwise it is formatted, so a 12-character number is
				// formatted even with masking on. Without preferences the number is always masked.
				if (encrypt && ((this.card.getCardNum().trim().length() == 16)
						|| (this.card.getCardNum().trim().length() == 17)
						|| (this.card.getCardNum().trim().length() == 18)
						|| (this.card.getCardNum().trim().length() == 19))) {
					CardManager.getInstance();
					cardDigit = CardManager.maskCardNum(this.card.getCardNum()).trim();
				} else {
					CardManager.getInstance();
					cardDigit = CardManager.formatCardNum(this.card.getCardNum()).trim();
				}
			}
			showCardDigits(cardDigit, whiteDigits);
		} else {
			boolean whiteDigits = CardInfo.useWhiteDigits(card.getBgStyle());
			if (card.getCardNum() != null) {
				CardManager.getInstance();
				showCardDigits(CardManager.maskCardNum(card.getCardNum()).trim(), whiteDigits);
			}
		}
		if (this.backOwnerText != null) {
			this.backOwnerText.setText(this.card.getOwner());
		}
		// The owner row needs both the owner view and a non-empty owner; otherwise it turns
		// invisible but keeps its space.
		boolean isShowOwner = (this.ownerText != null)
				&& (!StringUtil.isEmpty(this.card.getOwner()));
		if (isShowOwner) {
			ownerLayout.setVisibility(View.VISIBLE);
			ownerText.setText(this.card.getOwner());
			boolean blackOwner = !CardInfo.useWhiteLabel(card.getBgStyle());
			if (blackOwner) {
				ownerText.setTextColor(getResources().getColor(
						R.color.card_black));
				ownerLabel.setTextColor(getResources().getColor(
						R.color.card_black));
			} else {
				ownerText.setTextColor(getResources().getColor(
						R.color.white));
				ownerLabel.setTextColor(getResources().getColor(
						R.color.white));
			}
		} else {
			ownerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Drops the notice dialog reference and returns null.
	 */
	static CardNoticeDialog clearNoticeDialog(CardDetailActivity activity) {
		activity.noticeDialog = null;
		return null;
	}

	/**
	 * Reloads data and rebuilds the tabs, pager, bill list, currency switch and command slot
	 * references, then resets the tab images to the account tab. It does not redraw the card face
	 * or fill the command slots: onActivityResult calls bindCardView itself, and refreshCommands
	 * runs in the onResume that follows an activity result.
	 */
	final void refreshAll() {
		loadData();
		initNavButtons();
		initPager();
		initBillList();
		initSwitch();
		initCommandLists();
		bsImg.setImageResource(R.drawable.bsimg);
		actImg.setImageResource(R.drawable.acthigh);
		billImg.setImageResource(R.drawable.zdimg);
		arrowImg.setVisibility(View.GONE);
		arrowImg1.setVisibility(View.VISIBLE);
		arrowImg2.setVisibility(View.GONE);
	}

	/** 对非真实卡提示添加新卡，已提示时返回true */
	final boolean showAddCardPrompt() {
		// For a card with flag 32 it shows a yes/no dialog whose yes button goes to
		// addCardDialogListener and returns true, so callers skip their action; any other card
		// returns false without a dialog.
		boolean bln = false;
		if (this.card.getCardFlag() == 32) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog
					.setMessage(getString(R.string.carddetail_add_newcard));
			dialog.setPositiveButton(R.string.yes,
					addCardDialogListener);
			dialog.setNegativeButton(R.string.no, null);
			dialog.show();
			bln = true;
		} else {
			bln = false;
		}
		return bln;
	}

	/**
	 * Creates a CommandItem for every row and slot of the four tables, then sets each placeholder
	 * icon and text resource. The SMS and call rows get 0 in slot five, which refreshCommands
	 * never reads because those slots use the more icon. It runs at the end of onCreate, ahead of
	 * the first refreshCommands in onResume.
	 */
	private void initCommandTable() {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < COMMAND_ITEMS; j++) {
				smsCmdTable[i][j] = new CommandItem(this, (byte) 0);
				callCmdTable[i][j] = new CommandItem(this, (byte) 0);
				bizCmdTable[i][j] = new CommandItem(this, (byte) 0);
				serviceCmdTable[i][j] = new CommandItem(this, (byte) 0);
			}
		}
		this.smsCmdTable[0][0].setIcon(R.drawable.cmd_bill_query_sms);
		this.smsCmdTable[0][0].setText(R.string.cmd_sms_query_bill);
		this.smsCmdTable[0][1].setIcon(R.drawable.cmd_score_query);
		this.smsCmdTable[0][1].setText(R.string.cmd_sms_query_score);
		this.smsCmdTable[0][2].setIcon(R.drawable.cmd_limit_query);
		this.smsCmdTable[0][2].setText(R.string.cmd_sms_query_limit);
		this.smsCmdTable[0][3].setIcon(R.drawable.cmd_rest_limit_query);
		this.smsCmdTable[0][3].setText(R.string.cmd_sms_query_rest_limit);
		this.smsCmdTable[0][4].setIcon(0);
		this.smsCmdTable[0][4].setText(0);
		
		this.smsCmdTable[1][0].setIcon(R.drawable.cmd_query_balance);
		this.smsCmdTable[1][0].setText(R.string.cmd_sms_query_balance);
		this.smsCmdTable[1][1].setIcon(R.drawable.cmd_trasaction);
		this.smsCmdTable[1][1].setText(R.string.cmd_sms_transaction);
		this.smsCmdTable[1][2].setIcon(R.drawable.cmd_account);
		this.smsCmdTable[1][2].setText(R.string.cmd_sms_account);
		this.smsCmdTable[1][3].setIcon(R.drawable.cmd_lost);
		this.smsCmdTable[1][3].setText(R.string.cmd_sms_lost);
		this.smsCmdTable[1][4].setIcon(0);
		this.smsCmdTable[1][4].setText(0);
		
		this.callCmdTable[0][0].setIcon(R.drawable.cmd_manual_service);
		this.callCmdTable[0][0].setText(R.string.cmd_call_manual_service);
		this.callCmdTable[0][1].setIcon(R.drawable.cmd_service_number);
		this.callCmdTable[0][1].setText(R.string.cmd_call_service_number);
		this.callCmdTable[0][2].setIcon(R.drawable.cmd_urgent_loss);
		this.callCmdTable[0][2].setText(R.string.cmd_call_urgent_loss);
		this.callCmdTable[0][3].setIcon(R.drawable.cmd_bill_query_call);
		this.callCmdTable[0][3].setText(R.string.cmd_call_query_bill);
		this.callCmdTable[0][4].setIcon(0);
		this.callCmdTable[0][4].setText(0);
		
		this.callCmdTable[1][0].setIcon(R.drawable.cmd_manual_service);
		this.callCmdTable[1][0].setText(R.string.cmd_call_manual_service);
		this.callCmdTable[1][1].setIcon(R.drawable.cmd_service_number);
		this.callCmdTable[1][1].setText(R.string.cmd_call_service_number);
		this.callCmdTable[1][2].setIcon(R.drawable.cmd_urgent_loss);
		this.callCmdTable[1][2].setText(R.string.cmd_call_urgent_loss);
		this.callCmdTable[1][3].setIcon(R.drawable.cmd_query_balance);
		this.callCmdTable[1][3].setText(R.string.cmd_call_query_balance);
		this.callCmdTable[1][4].setIcon(0);
		this.callCmdTable[1][4].setText(0);
		
		this.bizCmdTable[0][0].setIcon(R.drawable.cmd_discount);
		this.bizCmdTable[0][0].setText(R.string.cmd_business_discount);
		this.bizCmdTable[0][1].setIcon(R.drawable.cmd_netpoint);
		this.bizCmdTable[0][1].setText(R.string.cmd_business_net_point);
		this.bizCmdTable[0][2].setIcon(R.drawable.cmd_phone_website);
		this.bizCmdTable[0][2].setText(R.string.cmd_business_phone_website);
		this.bizCmdTable[0][3].setIcon(R.drawable.cmd_web_portals);
		this.bizCmdTable[0][3].setText(R.string.cmd_business_web_protals);
		this.bizCmdTable[0][4].setIcon(R.drawable.cmd_web_client);
		this.bizCmdTable[0][4].setText(R.string.cmd_business_client);
		
		this.bizCmdTable[1][0].setIcon(R.drawable.cmd_discount);
		this.bizCmdTable[1][0].setText(R.string.cmd_business_discount);
		this.bizCmdTable[1][1].setIcon(R.drawable.cmd_netpoint);
		this.bizCmdTable[1][1].setText(R.string.cmd_business_net_point);
		this.bizCmdTable[1][2].setIcon(R.drawable.cmd_phone_website);
		this.bizCmdTable[1][2].setText(R.string.cmd_business_phone_website);
		this.bizCmdTable[1][3].setIcon(R.drawable.cmd_web_portals);
		this.bizCmdTable[1][3].setText(R.string.cmd_business_web_protals);
		this.bizCmdTable[1][4].setIcon(R.drawable.cmd_web_client);
		this.bizCmdTable[1][4].setText(R.string.cmd_business_client);
		
		this.serviceCmdTable[0][0].setIcon(R.drawable.cmd_score_buy);
		this.serviceCmdTable[0][0].setText(R.string.cmd_service_score_buy);
		this.serviceCmdTable[0][1].setIcon(R.drawable.cmd_shop);
		this.serviceCmdTable[0][1].setText(R.string.cmd_service_shop);
		this.serviceCmdTable[0][2].setIcon(R.drawable.cmd_visa_event);
		this.serviceCmdTable[0][2].setText(R.string.cmd_service_visa_event);
		this.serviceCmdTable[0][3].setIcon(R.drawable.cmd_financial);
		this.serviceCmdTable[0][3].setText(R.string.cmd_service_finance);
		this.serviceCmdTable[0][4].setIcon(R.drawable.cmd_rate);
		this.serviceCmdTable[0][4].setText(R.string.cmd_service_rate);
		
		this.serviceCmdTable[1][0].setIcon(R.drawable.cmd_visa_apply);
		this.serviceCmdTable[1][0].setText(R.string.cmd_service_visa_apply);
		this.serviceCmdTable[1][1].setIcon(R.drawable.cmd_shop);
		this.serviceCmdTable[1][1].setText(R.string.cmd_service_shop);
		this.serviceCmdTable[1][2].setIcon(R.drawable.cmd_discount);
		this.serviceCmdTable[1][2].setText(R.string.cmd_service_discount);
		this.serviceCmdTable[1][3].setIcon(R.drawable.cmd_financial);
		this.serviceCmdTable[1][3].setText(R.string.cmd_service_finance);
		this.serviceCmdTable[1][4].setIcon(R.drawable.cmd_rate);
		this.serviceCmdTable[1][4].setText(R.string.cmd_service_rate);
	}

	/**
	 * 打开账户记录页面
	 */
	final void openAccountRecord() {
		// Passes the whole card, plus the currency of its first loan type u record as
		// fristcurrency, or an empty string when no such record exists.
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), AccountRecordActivity.class.getName());
		intent.putExtra("card_data", card);
		String strBankId = this.card.getBankId();
		int intCardType = card.getCardType();
		String strCardNum = card.getCardNum();
		MoneyRecord rcd = queryMoneyRecord(card.getCardId(), strBankId, intCardType, strCardNum, "u");
		if (rcd != null) {
			intent.putExtra("fristcurrency", rcd.getCurrency());
		}else{
			intent.putExtra("fristcurrency", "");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
	}

	/**
	 * Name this screen's module and page for the data-collection base class; buildContent adds no
	 * content.
	 */
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_DETAIL;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a positive resultCode is acted on.
		if (resultCode > 0) {
			if (requestCode == EDIT_REQUEST_CODE) {
				CardInfo editData = (CardInfo) data.getSerializableExtra("editdata");
				if (editData != null) {
					// An edit moves the card's alarm to the new bank when an alarm exists and the
					// bank id changed, except when the card went from type 1 to type 2; the clock
					// action broadcast announces the update.
					if ((card.getCardType() != 1 || editData.getCardType() != 2) && clockAlarm != null
							&& !card.getBankId().equals(editData.getBankId())) {
						String alarmId = clockAlarm.getId();
						String newBankId = editData.getBankId();
						String newBankName = editData.getBankName();
						new AlarmCounter(context).updateAlarm(alarmId, newBankId, newBankName,
								newBankName + getString(R.string.repayalarm));
						sendBroadcast(new Intent("clock action"));
					}
					// The edited fields are copied into the existing card object and the face is
					// redrawn. refreshAll runs only when type, number or bank differ from the
					// snapshots, so changing only the owner or colour redraws the face without
					// reloading records.
					card.setBankLogo(editData.getBankLogo());
					card.setBankId(editData.getBankId());
					card.setBankName(editData.getBankName());
					card.setCardNum(editData.getCardNum());
					card.setCardType(editData.getCardType());
					card.setBgStyle(editData.getBgStyle());
					card.setCardId(editData.getCardId());
					card.setOwner(editData.getOwner());
					card.setLimit(editData.getLimit());
					card.setCardTypeName(editData.getCardTypeName());
					bindCardView();
					if (savedCardType != editData.getCardType() || !savedCardNum.equals(editData.getCardNum())
							|| !savedBankId.equals(editData.getBankId())) {
						savedCardType = editData.getCardType();
						savedCardNum = editData.getCardNum();
						savedBankId = editData.getBankId();
						refreshAll();
					}
				}
			} else if (requestCode == DELETE_REQUEST_CODE) {
				// A delete result closes this screen only for a card with flag 32.
				if (card.getCardFlag() == 32) {
					finish();
				}
			} else if (requestCode == NAVI_REQUEST_CODE) {
				// A navigation result closes this screen and MyCardsActivity, then broadcasts
				// tab_tag_service.
				finish();
				ActivityStack.finish("", MyCardsActivity.class.getName());
				sendBroadcast(new Intent("tab_tag_service"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the setup calls matters. loadData fills currencies and months before the
		// views that show them, initTitle sets bodyLayout before initPager uses it, initPager
		// inflates the pages that initSwitch, initBillList and initCommandLists read, and
		// initCommandTable runs before refreshCommands in onResume. Any exception is logged and
		// skips the rest of the setup, but the receiver is still registered.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carddetail);
		AppState.currentActivity = this;
		context = this;
		try {
			List banks = BankMgr.getInstance().listAllBanks();
			for (int i = 0; i < banks.size(); i++) {
				bankNames.add(((BankRecord) banks.get(i)).getName());
			}
			prefs = getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			// The card must arrive as the detaildata extra; its type, number and bank id are
			// recorded here for comparison in onActivityResult.
			card = (CardInfo) getIntent().getSerializableExtra("detaildata");
			savedCardType = card.getCardType();
			savedCardNum = card.getCardNum();
			savedBankId = card.getBankId();
			firstCurrency = getIntent().getStringExtra("first_currency");
			functionIndex = getIntent().getIntExtra("function_index", 0);
			comeFrom = getIntent().getStringExtra("come_from");
			loadData();
			initTitle();
			bindCardView();
			initNavButtons();
			initPager();
			initSwitch();
			float density = getResources().getDisplayMetrics().density;
			View popupView = LayoutInflater.from(this).inflate(R.layout.selectcurrencylayout, null);
			currencyList = (LinearLayout) popupView.findViewById(R.id.currencylist);
			// The popup is 100 by 147 density-independent pixels, rounded to the nearest pixel; at
			// density 1.5 this gives 150 by 221.
			popupWindow = new PopupWindow(popupView, (int) (100.0F * density + 0.5F), (int) (density * 147.0F + 0.5F));
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			initBillList();
			initCommandLists();
			// A card with flag 32 gets all four command rows set unclickable.
			if (card.getCardFlag() == 32) {
				smsCommandList.setClickable(false);
				callCommandList.setClickable(false);
				businessCommandList.setClickable(false);
				serviceCommandList.setClickable(false);
			} else {
				smsCommandList.setClickable(true);
				callCommandList.setClickable(true);
				businessCommandList.setClickable(true);
				serviceCommandList.setClickable(true);
			}
			// functionIndex is a pager index, so it selects a different page depending on whether
			// the bill page exists.
			int startPage = functionIndex;
			if (pager != null) {
				pager.setCurrentItem(startPage);
			}
			// A card with flag 16 that has not been noticed shows the notice dialog with a
			// NoticeCallback attached.
			if (card.getCardFlag() == 16 && card != null && !card.isNoticed()) {
				noticeDialog = new CardNoticeDialog(this, card);
				noticeDialog.setCardType(card.getCardType());
				noticeDialog.setCallback(new NoticeCallback(this));
				noticeDialog.show();
			}
			initCommandTable();
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, logTag, StackTraces.stackTraceToString(e), true);
		}
		// The receiver is told of card updates and of record changes, deletions, additions and
		// updates, including the plain-named delete_account, update_account and getNewRecord
		// actions.
		detailReceiver = new DetailReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CardManager.CARD_UPDATE_ACTION);
		filter.addAction(AccountDataManager.RECORD_CHANGE_ACTION);
		filter.addAction(AccountDataManager.RECORD_DELETE_ACTION);
		filter.addAction(AccountDataManager.RECORD_ADD_ACTION);
		filter.addAction(AccountDataManager.RECORD_UPDATE_ACTION);
		filter.addAction("delete_account");
		filter.addAction("update_account");
		filter.addAction("getNewRecord");
		registerReceiver(detailReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, cancels any running load and recycles the cached bitmaps. The
		// return in the catch block still runs the finally clause, so the cache is cleared either
		// way.
		super.onDestroy();
		unregisterReceiver(detailReceiver);
		if (cardLoader != null) {
			cardLoader.cancel();
			cardLoader = null;
		}
		try {
			for (Bitmap bitmap : (Collection<Bitmap>) bitmapCache.values()) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, logTag, StackTraces.stackTraceToString(e));
			return;
		} finally {
			bitmapCache.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// For any key code: when the screen was opened from an SMS notification and it is the only
		// activity on the stack, with no YxbTabActivity, it starts YxbTabActivity and finishes. In
		// the sms_receiver case the base class is not called and false is returned; for any other
		// origin the base class decides.
		if (comeFrom != null && comeFrom.equals("sms_receiver")) {
			// 从短信通知进入且主界面不存在时，返回主界面
			if (!ActivityStack.contains(YxbTabActivity.class.getSimpleName()) && ActivityStack.size() == 1) {
				Intent intent = new Intent(this, YxbTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				finish();
			}
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		// Each time the screen returns to the foreground it reapplies the title, refreshes the
		// clock and command slots, and cancels every reminder notification for this card.
		super.onResume();
		initTitle();
		refreshCommands();
		cancelNotification(-1);
	}
}
