/*
 * Shows and edits one card's settings: number, type, alias, tag, limit or saving amount, bill day,
 * repayment day, valid date, note and icon. onCreate takes the CardBean from the "carddata" extra,
 * reloads it through CardDao unless getMCardReal() is 0, fills the views and attaches one shared
 * click listener to each row. Each picker screen answers through onActivityResult with a "result"
 * string, and the request code names the field. The handler updates the view and the bean, and
 * when idStr is non-empty it also writes through CardDao and usually re-signs the card with
 * saveCardData. refreshFlag and idStr then decide whether going back shows the save menu or
 * finishes with a result; static flags tell other screens to reload.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.CardRestLimitPrefs;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.clock.AlarmScheduler;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.zalrorix.dallanex.ui.slidingmenu.fragment.HomeCardFragment;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.RequestSigner;
import org.zalrorix.framework.util.StringUtil;

// 账单资料设置
public class DallanexCardSettingActivity extends Activity {
	RelativeLayout cardLayout;
	RelativeLayout cardImageLayout;
	private ImageView cardImage;
	RelativeLayout aliasLayout;
	RelativeLayout typeLayout;
	RelativeLayout tagLayout;
	RelativeLayout limitLayout;
	RelativeLayout dateLayout;
	/** 账单日 */
	RelativeLayout billDayLayout;
	RelativeLayout repayDayLayout;
	RelativeLayout savingLayout;
	RelativeLayout noteLayout;
	RelativeLayout savingNoteLayout;

	TextView cardNameView;
	TextView typeView;
	private TextView aliasView;
	private TextView tagView;
	private TextView limitAmountView;
	private TextView limitHintView;
	TextView dateView;
	private TextView savingLimitView;
	private TextView savingHintView;
	private TextView noteView;
	private TextView savingNoteView;
	private TextView billDayView;
	private TextView repayDayView;

	private LinearLayout savingPanel;
	private LinearLayout creditPanel;
	/** 返回按钮 */
	LinearLayout backButton;
	/** 右上角按钮 */
	LinearLayout rightButton;
	private ImageView rightIcon;
	TextView firstButton;
	TextView secondButton;
	/**
	 * Copy of the bean's flag; onCreate shows the credit panel only for 1 and the saving panel for
	 * any other value, and type changes set it to 1 or 2.
	 */
	private int cardType;
	CardDao manager;
	private String cardTitle;
	Context context;
	/**
	 * Set in onCreate to the bean's user id only for a card that is not new and has an empty
	 * idStr.
	 */
	String id;
	String cardId;
	CardBean data;
	CustomDialog dialog;
	/**
	 * The bean's note at load; it stays null for a new card. Only a non-empty value makes edits
	 * write through to CardDao, and case 1 fills it once the number is first saved.
	 */
	String idStr = null;
	/**
	 * Card key of a card that was reloaded by user id; it is handed to updateCardSmsTail when a
	 * number is first entered.
	 */
	private String defaultId = "";
	/**
	 * True for a card that is not new but has an empty idStr; finishCurrentAvtivity then puts
	 * cardBgUrl back on the bean.
	 */
	boolean isServerCard = false;
	private String cardBgUrl = null;
	/**
	 * Defaults come from AppState, and onCreate replaces them with the year and month of the valid
	 * date when one is set.
	 */
	int selectedYear = AppState.currentYear, selectedMonth = AppState.selectedIndex;
	private int initialBillDate = -1;// 账单日原始值，用于比较是否更改
	private boolean billDateModified = false;// 账单日是否已修改，用于更新账单详情页面
	boolean refreshFlag = false;// 是否刷新父Activity

	private View titleBar;
	/** 标题栏标题 */
	private TextView titleText;
	/**
	 * Static; cleared in onCreate and by every accepted result, and set only after a repayment-day
	 * change (case 6).
	 */
	public static boolean needRefresh = false;
	/**
	 * Static and never cleared in this class; set after a credit-limit change.
	 */
	public static boolean limitChanged = false;

	/**
	 * One listener, built with this activity, handles clicks from every settings row and the
	 * title-bar buttons.
	 */
	private View.OnClickListener cListener = new CardSettingClickListener(this);

	/**
	 * Leaves the screen. If any edit came back (refreshFlag), the edited card goes to
	 * DallanexCardDetailActivity. From the merge flow it is started directly; otherwise it is
	 * returned with result code 1. With no edits, a result is set only for cards whose
	 * getMCardReal() is nonzero, so callers of new cards get the default RESULT_CANCELED.
	 */
	final void finishCurrentAvtivity() {
		if (refreshFlag) {
			// The background captured at load replaces any icon picked in case 11, so the returned
			// bean keeps its original background.
			if (isServerCard && StringUtil.isEmpty(idStr)) {
				data.setCardBg(cardBgUrl);
			}
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("cardid", data.getUserId());
			intent.putExtra("data", data);
			// 返回账单记录数据,更新返回页面的界面
			intent.putExtra("index", getIntent().getIntExtra("index", -1));
			// True after a bill day different from the loaded one, or after any type change.
			intent.putExtra("billDateChanged", billDateModified);
			intent.setClass(context, DallanexCardDetailActivity.class);
			if (getIntent().getBooleanExtra("is_merge", false)) {
				intent.putExtra("from_merge_card", true);
				startActivity(intent);
			} else {
				setResult(1, intent);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("fromtype", "edit");
			intent.putExtra("data", data);
			if (data.getMCardReal() != 0) {
				setResult(1, intent);
			}
		}
		finish();
		DallanexCardSettingActivity.this.overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/***
	 * 返回当前页数据 修改卡的账单日到期还款日时，账单表也做相应修改
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only positive result codes count. needRefresh is cleared here so that only case 6 leaves
		// it true, and refreshFlag marks the screen as edited.
		if (resultCode > 0) {
			refreshFlag = true;
			needRefresh = false;
			// Here data is the returned Intent, which shadows the field; the card bean is reached
			// as this.data below.
			String result = data.getStringExtra("result");
			switch (requestCode) {
			case 1:
				// 卡号
				showMaskedNumber(StringUtil.removeWhitespace(result));
				// Whitespace is stripped and the note becomes the last four characters, so the
				// number needs at least four. For example "6222 0000 1234 5678" is stored as
				// "6222000012345678" with the note "5678".
				this.data.setIssuer(StringUtil.removeWhitespace(result));
				this.data.setNote(this.data.getIssuer().substring(
						this.data.getIssuer().length() - 4));
				//代表新增卡
				if (StringUtil.isEmpty(idStr)) {
					idStr = this.data.getNote();
					long savedId;
					this.data.setFrom(manager.getDefaultFrom());
					savedId = manager.saveCard(this.data);
					manager.updateCardSmsTail(this.data.getCardNumber(), defaultId,
							this.data.getNote());
					saveCardData();
					// Only a positive row id replaces the bean with the stored copy and repoints
					// cardId to it.
					if (savedId > 0) {
						this.data = manager.findCardById(String.valueOf(savedId));
						cardId = String.valueOf(savedId);
					}
				} else {
					// For a stored card only the issuer column changes; the note is updated on the
					// bean alone.
					manager.updateCardIssuer(cardId,
							StringUtil.removeWhitespace(result));
				}
				HomeCardFragment.needsRefresh = true;
				break;
			case 2:// 卡类型
				typeView.setText(result);
				// The exact label "储蓄卡" selects a saving card (flag 2); any other string selects a
				// credit card (flag 1).
				if (result.equals("储蓄卡")) {
					savingLayout.setOnClickListener(cListener);
					// The saving amount shows the credit limit when it is positive, or else the
					// formatted total balance. The integer part goes into one view with thousands
					// grouping and the decimal part into the hint view.
					if (StringUtil.isNotEmpty(this.data.getCreditLimit())
							&& Double.parseDouble(this.data.getCreditLimit()) > 0) {
						savingLimitView.setText(AmountFormat
								.formatThousands(AmountFormat
										.toIntegerPart(this.data.getCreditLimit())));
						savingHintView
								.setText(AmountFormat.decimalPart(this.data
										.getCreditLimit()));
					} else {
						savingLimitView
								.setText(AmountFormat.formatThousands(AmountFormat
										.toIntegerPart(this.data.formatTotalBalance())));
						savingHintView.setText(AmountFormat
								.decimalPart(this.data.formatTotalBalance()));

					}
					savingNoteLayout.setOnClickListener(cListener);
					savingNoteView.setText(this.data.getOwner());

					this.data.setFlag(2);
					// updateCardType is called with cardId even when idStr is empty.
					manager.updateCardType(cardId, 2);
					savingPanel.setVisibility(View.VISIBLE);
					this.creditPanel.setVisibility(View.GONE);
				} else {
					savingPanel.setVisibility(View.GONE);
					creditPanel.setVisibility(View.VISIBLE);
					billDayLayout.setOnClickListener(cListener);
					billDayView.setText(DateUtil.formatDayLabel(this.data
							.getBillDate()));
					repayDayLayout.setOnClickListener(cListener);
					repayDayView.setText(DateUtil.formatDayLabel(this.data
							.getRepayDate()));
					limitLayout.setOnClickListener(cListener);
					limitAmountView
							.setText(AmountFormat.formatThousands(AmountFormat
									.toIntegerPart(this.data.getCreditLimit())));
					limitHintView.setText(AmountFormat.decimalPart(this.data
							.getCreditLimit()));
					dateLayout.setOnClickListener(cListener);
					dateView.setText(this.data.getValidDate());
					noteLayout.setOnClickListener(cListener);
					noteView.setText(this.data.getOwner());
					this.data.setFlag(1);
					manager.updateCardType(cardId, 1);
				}
				cardType = this.data.getFlag();
				// Any type change counts as a bill-date change, so the detail page reloads its
				// bills.
				billDateModified = true;
				if (StringUtil.isNotEmpty(idStr)) {
					saveCardData();
				}
				HomeCardFragment.needsRefresh = true;
				break;
			case 3:// 卡别名
				aliasView.setText(result);
				this.data.setCardBrand(result);
				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateCardBrand(cardId, result);
				}
				HomeCardFragment.needsRefresh = true;
				break;
			case 4:// 卡标记
				this.tagView.setText(result);
				this.data.setCardKind(result);
				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateCardKind(cardId, result);
					saveCardData();
				}
				HomeCardFragment.needsRefresh = true;
				break;
			case 5:// 账单日
				// 第一个选择为"月末",值为“0”
				int value = Integer.parseInt(result);
				if (value == 0) {
					billDayView.setText("月末");

					this.data.setBillDate(value);
				} else {
					billDayView.setText(result + "日");
					this.data.setBillDate(value);
				}
				// Compared with the value at load, so picking the loaded day again leaves the flag
				// unchanged; once set, the flag stays true.
				if (initialBillDate != value) {
					billDateModified = true;
				}

				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateBillDate(cardId, value);
					// The bill day is pushed to the bill data first. The repayment day is then
					// re-applied with its current value, because a negative repayment day counts
					// from the bill day.
					DallanexCardEdit2Activity.updateBillDate(this.data, value);

					// 账单日修改，导致应还款日改变
					DallanexCardEdit2Activity.updateRepayDate(this.data,
							this.data.getRepayDate());
				}
				HomeCardFragment.needsRefresh = true;
				break;
			case 6:// 到期还款日
				// Encoding: 0 is month end, -N is N days after the bill day, and a positive value
				// is a day of the month. For example -20 shows "账单日后20天", 0 shows "月末" and 25
				// shows "25日".
				value = Integer.parseInt(result);
				if (value == 0) {
					repayDayView.setText("月末");
					this.data.setRepayDate(value);
				} else if (value < 0) {
					repayDayView.setText("账单日后" + (0 - value) + "天");

					this.data.setRepayDate(value);

				} else {
					repayDayView.setText(value + "日");
					this.data.setRepayDate(value);

				}
				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateRepayDate(cardId, value);
					DallanexCardEdit2Activity.updateRepayDate(this.data, value);

					// The alarm is rescheduled under the card's user id at the bean's "HH:mm" ring
					// time, or 10:00 when that is empty. A non-empty value needs two numeric parts
					// split by ":".
					AlarmScheduler mClock = new AlarmScheduler(
							DallanexCardSettingActivity.this);
					int hour = 10, minute = 0;
					String timestr = this.data.getRingTime();
					if (StringUtil.isNotEmpty(timestr)) {
						String[] arr = timestr.split(":");
						hour = Integer.parseInt(arr[0]);
						minute = Integer.parseInt(arr[1]);
					}
					mClock.setRepeatingAlarm(
							String.valueOf(this.data.getUserId()), hour,
							minute, this.data.getRepayDate(), this.data
									.getClockAdvanceDays(), this.data
									.getClockRingBell());
				}
				needRefresh = true;
				HomeCardFragment.needsRefresh = true;
				break;
			case 7:// 信用额度
				// The bean and the display always change, while the DAO is written only for a
				// stored card.
				limitAmountView.setText(AmountFormat.formatThousands(AmountFormat
						.toIntegerPart(result)));
				limitHintView.setText(AmountFormat.decimalPart(result));
				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateCreditLimit(cardId, result);
				}
				limitChanged = true;
				this.data.setCreditLimit(result);
				HomeCardFragment.needsRefresh = true;
				break;
			// The saving amount is stored in the same credit-limit column as the credit limit.
			case 9:// 储蓄卡
				savingLimitView.setText(AmountFormat.formatThousands(AmountFormat
						.toIntegerPart(result)));
				savingHintView.setText(AmountFormat.decimalPart(result));
				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateCreditLimit(cardId, result);
				}
				this.data.setCreditLimit(result);
				HomeCardFragment.needsRefresh = true;
				break;
			case 10:// 备注名
				// The note is shown in whichever panel matches cardType: the saving panel for 2,
				// the credit panel otherwise.
				if (cardType == 2) {
					savingNoteView.setText(result);
				} else {
					noteView.setText(result);
				}
				this.data.setOwner(result);
				if (StringUtil.isNotEmpty(idStr)) {
					manager.updateOwner(cardId, result);
					saveCardData();
				}
				HomeCardFragment.needsRefresh = true;
				break;
			case 11:// 卡片图标
				// Only the view and the bean change here; the new background reaches the caller
				// through the bean in finishCurrentAvtivity.
				CardUtils.setCardImage(context, cardImage, result);
				this.data.setCardBg(result);
				HomeCardFragment.needsRefresh = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null or empty value blanks the number. When the MSGENCRYPTION preference (default true) is
	 * off, or the length is outside 12–20, formatCardNumber formats it; otherwise
	 * CardDao.decryptNumber converts it. So a 16-character value under the default preference goes
	 * through decryptNumber.
	 */
	private void showMaskedNumber(String result) {
		// 对结果进行缩略
		if (result == null || result.equals("")) {
			cardNameView.setText("");
		} else {
			if (!PreferencesManager.getBoolean("MSGENCRYPTION", true) || result.length() < 12 || result.length() > 20)
				cardNameView.setText(DallanexCardInputActivity.formatCardNumber(result));
			else
				cardNameView.setText(CardDao.getInstance().decryptNumber(result));
		}
	}

	/**
	 * 重新计算卡数据的签名并保存
	 * */
	private void saveCardData() {
		// The card key is read before the new signature is set, and that key indexes the
		// rest-limit prefs and the bill records. Only credit cards (flag 1) get the bill-period
		// steps. Any exception is printed and swallowed, leaving the steps before it applied.
		String billId = data.getCardKey();
		try {
			String sign = RequestSigner.signCard(data);
			data.setSignature(sign);
			CardRestLimitPrefs.copyCardRestLimit(this, billId, sign);
			
			MyMoneyManager.getInstance().updateBillPeriodSignature(billId, sign);
			if (data.getFlag() == 1) {
				MyMoneyManager.getInstance().addFirstBillPeriod(data);
				MyMoneyManager.getInstance().updateBillSignature(billId, sign);
				MyMoneyManager.getInstance().deleteDuplicateBillPeriods(billId, sign);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown from the back key when an edited card still has an empty idStr. Both options go to
	 * dialogClickListener, which gets this activity and can reach the package-visible dialog and
	 * button fields.
	 */
	final void showMenuDialog() {
		dialog = new CustomDialog(context, R.layout.dialog_save_menu);
		TextView dlgTitle = (TextView) dialog.findViewById(R.id.dialogTitleTv);
		dlgTitle.setText(R.string.card_menu_save);
		firstButton = (TextView) dialog.findViewById(R.id.firstOptionTv);
		secondButton = (TextView) dialog.findViewById(R.id.secondOptionTv);
		secondButton.setOnClickListener(dialogClickListener);
		firstButton.setOnClickListener(dialogClickListener);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** 返回首页 */
	void backToHome() {
		Intent intent = new Intent();
		// Clear-top returns to the existing SlidingActivity and drops the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, SlidingActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/** 长按卡号时弹出的菜单，只有“复制”可用 */
	void showCopyMenuDialog() {
		CustomDialog menuDialog = new CustomDialog(this, R.layout.dialog_option_menu);
		RelativeLayout copyLayout = (RelativeLayout) menuDialog.findViewById(R.id.optionFirstLayout);
		((TextView) menuDialog.findViewById(R.id.optionFirstText)).setText("复制");
		RelativeLayout editLayout = (RelativeLayout) menuDialog.findViewById(R.id.optionSecondLayout);
		((TextView) menuDialog.findViewById(R.id.optionSecondText)).setText("编辑");
		// "编辑" is shown disabled and gets no listener, so only the copy row acts.
		editLayout.setBackgroundResource(R.drawable.option_disabled_bg);
		editLayout.setEnabled(false);
		copyLayout.setOnClickListener(new CopyCardNumberListener(this, menuDialog));
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	void copyToClipboard(String text) {
		((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text.trim());
	}

	/** 取消该卡的重复还款提醒 */
	void cancelRepeatingAlarm(String alarmId, String music) {
		// alarmId must parse as a decimal int, and it becomes the PendingIntent request code.
		// AlarmManager.cancel removes an alarm whose PendingIntent has the same action, receiver
		// class and request code; the extras play no part in that match.
		int requestCode = Integer.parseInt(alarmId);
		Intent intent = new Intent(context, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", "repeat");
		intent.putExtra("id", String.valueOf(requestCode));
		intent.putExtra("music", music);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.cancel(PendingIntent.getBroadcast(context, requestCode, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		// After the cancel, a broadcast with the "clock action" action is sent.
		Intent clockIntent = new Intent("clock action");
		context.sendBroadcast(clockIntent);
	}

	private View.OnClickListener dialogClickListener = new DialogButtonListener(
			this);

	@SuppressWarnings("unused")
	View.OnClickListener copyListener = new CardSettingDialogListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_main);
		// The activity is registered with DallanexActivityManager.
		DallanexActivityManager.getInstance().push(this);
		context = this;
		manager = CardDao.getInstance();
		// Static state from an earlier instance is cleared.
		needRefresh = false;
		boolean newCard = false;
		Intent intent = getIntent();
		if (intent != null) {
			this.data = (CardBean) getIntent().getSerializableExtra("carddata");

			// 储存卡账单日原始值
			initialBillDate = this.data != null ? this.data.getBillDate() : -1;
			billDateModified = false;

			cardId = intent.getStringExtra("cardid");
			// getMCardReal() == 0 marks a new card: the passed bean is used as it is and idStr
			// stays null.
			if (this.data != null && this.data.getMCardReal() == 0) {
				cardType = this.data.getFlag();
				cardTitle = this.data.getHolderName();
				newCard = true;
			} else if (this.data != null) {
				idStr = this.data.getNote();
				// An empty note means a lookup by key, otherwise a lookup by id. The lookup uses
				// the "cardid" extra, or the passed bean's user id when that extra is absent.
				if (cardId != null) {
					if (idStr == null || idStr.equals("")) {
						this.data = manager.findCardByKey(cardId);
					} else {
						this.data = manager.findCardById(cardId);
					}
				} else {
					if (idStr == null || idStr.equals("")) {
						this.data = manager
								.findCardByKey(String.valueOf(this.data
										.getUserId()));
						defaultId = data.getCardKey();
					} else {
						this.data = manager.findCardById(String
								.valueOf(this.data.getUserId()));
					}
				}
				cardType = this.data.getFlag();
				cardTitle = this.data.getHolderName();
			} else {
				// With no "carddata" extra the card is loaded from the "cardid" extra alone.
				this.data = manager.findCardById(cardId);
			}
		}
		// 新建的卡不读取已保存的数据
		if (!newCard) {
			if (StringUtil.isEmpty(idStr)) { // 判断是不是帐户库中已存在的卡
				isServerCard = true;
				// The background is captured for finishCurrentAvtivity to restore.
				cardBgUrl = this.data.getCardBg();
				id = String.valueOf(data.getUserId());
			}
			if (StringUtil.isNotEmpty(this.data.getValidDate())) {
				// Year and month are taken from the valid date.
				selectedYear = DateUtil.parseYearOrMonth(
						this.data.getValidDate(), "year");
				selectedMonth = DateUtil.parseYearOrMonth(
						this.data.getValidDate(), "month");
			}
		}
		titleBar = findViewById(R.id.titlebar);

		backButton = (LinearLayout) titleBar.findViewById(R.id.lzytitlebtn);

		titleText = (TextView) titleBar.findViewById(R.id.lzytitleText);
		rightButton = (LinearLayout) titleBar
				.findViewById(R.id.lzytitlemenubig);

		rightIcon = (ImageView) titleBar.findViewById(R.id.lzytitletabicon);
		rightIcon.setBackgroundResource(R.drawable.helpico);
		rightButton.setVisibility(View.VISIBLE);

		titleText.setText(cardTitle);

		backButton.setOnClickListener(cListener);
		rightButton.setOnClickListener(cListener);
		creditPanel = (LinearLayout) findViewById(R.id.creditPanel2);
		savingPanel = (LinearLayout) findViewById(R.id.savingPanel);
		// 设置图像的部分
		cardImageLayout = (RelativeLayout) findViewById(R.id.cardImageLayout);
		cardImage = (ImageView) findViewById(R.id.lzymskcardimage);
		CardUtils.setCardImage(context, cardImage, this.data.getCardBg());
		cardLayout = (RelativeLayout) findViewById(R.id.cardLayout);
		cardNameView = (TextView) findViewById(R.id.lzymskcardname_note);
		// The issuer (the full number) is preferred, and the note of four last digits is the
		// fallback.
		String cardNo = StringUtil.isNotEmpty(data.getIssuer()) ? data.getIssuer()
				: data.getNote();
		showMaskedNumber(cardNo);
		aliasLayout = (RelativeLayout) findViewById(R.id.aliasLayout);
		aliasView = (TextView) findViewById(R.id.lzyCardAlias);
		aliasView.setText(this.data.getCardBrand());
		tagLayout = (RelativeLayout) findViewById(R.id.tagLayout);
		tagView = (TextView) findViewById(R.id.lzyCardTag);
		tagView.setText(this.data.getCardKind());
		// 卡类型部分 ---------------------------------------------------------
		typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
		typeView = (TextView) findViewById(R.id.lzyCardType);
		// 信用卡 ---------------------------------------------------------
		billDayLayout = (RelativeLayout) findViewById(R.id.billDayLayout);
		billDayView = (TextView) findViewById(R.id.lzyBillDay);
		billDayView.setText(DateUtil.formatDayLabel(this.data.getBillDate()));
		repayDayLayout = (RelativeLayout) findViewById(R.id.repayDayLayout);
		repayDayView = (TextView) findViewById(R.id.lzyRepayDay);
		repayDayView.setText(DateUtil.formatDayLabel(this.data.getRepayDate()));
		// 信用额度部分
		limitLayout = (RelativeLayout) findViewById(R.id.limitLayout2);
		limitAmountView = (TextView) findViewById(R.id.lzyCardLimit);
		limitHintView = (TextView) findViewById(R.id.lzylimitHint2);
		// 储蓄卡 ---------------------------------------------------------
		savingLayout = (RelativeLayout) findViewById(R.id.savingLayout);
		savingLimitView = (TextView) findViewById(R.id.lzySavings);
		savingHintView = (TextView) findViewById(R.id.lzylimitHint);
		savingNoteLayout = (RelativeLayout) findViewById(R.id.savingNoteLayout);
		savingNoteView = (TextView) findViewById(R.id.lzyCardRemarks);
		// 到期日／备注名部分
		dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
		dateView = (TextView) findViewById(R.id.lzyvaliddate);
		noteLayout = (RelativeLayout) findViewById(R.id.noteLayout);
		noteView = (TextView) findViewById(R.id.lzyNote);
		// 根据卡类型进行区分显示的内容
		if (cardType == 1) {
			// 信用卡
			creditPanel.setVisibility(View.VISIBLE);
			savingPanel.setVisibility(View.GONE);
			String creditLabel = context.getResources().getString(R.string.card_credit);

			typeView.setText(creditLabel);
			limitAmountView.setText(AmountFormat.formatThousands(AmountFormat
					.toIntegerPart(this.data.getCreditLimit())));
			limitHintView.setText(AmountFormat.decimalPart(this.data
					.getCreditLimit()));
			// A new card shows its valid date as passed, while a stored one is reformatted by
			// DateUtil.formatDateString.
			if (this.data.getMCardReal() == 0) {
				dateView.setText(this.data.getValidDate());
			} else {
				dateView.setText(DateUtil.formatDateString(this.data
						.getValidDate()));
			}
			noteView.setText(this.data.getOwner());
			billDayLayout.setOnClickListener(cListener);
			repayDayLayout.setOnClickListener(cListener);
			limitLayout.setOnClickListener(cListener);
			dateLayout.setOnClickListener(cListener);
			noteLayout.setOnClickListener(cListener);
		} else {
			// 储蓄卡
			creditPanel.setVisibility(View.GONE);
			savingPanel.setVisibility(View.VISIBLE);
			String savingLabel = context.getResources().getString(R.string.card_saving);
			typeView.setText(savingLabel);
			savingLimitView.setText(AmountFormat.formatThousands(AmountFormat
					.toIntegerPart(this.data.getCreditLimit())));
			savingHintView.setText(AmountFormat.decimalPart(this.data
					.getCreditLimit()));
			savingLayout.setOnClickListener(cListener);
			savingNoteLayout.setOnClickListener(cListener);
			savingNoteView.setText(this.data.getOwner());
		}

		// Rows shared by both card types get the same listener; the card row also has a long-press
		// listener.
		cardLayout.setOnClickListener(cListener);
		cardImageLayout.setOnClickListener(cListener);
		cardLayout.setOnLongClickListener(new SettingLongClickListener(this));
		typeLayout.setOnClickListener(cListener);
		aliasLayout.setOnClickListener(cListener);
		tagLayout.setOnClickListener(cListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. An edited card with an empty idStr gets the save menu, any
		// other card finishes at once, and other keys take the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (refreshFlag && StringUtil.isEmpty(idStr)) {
				showMenuDialog();
			} else {
				finishCurrentAvtivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
