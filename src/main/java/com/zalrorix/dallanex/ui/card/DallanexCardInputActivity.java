/*
 * A single screen edits one field of a bank card record. The Intent's "type" extra chooses what is
 * shown: a card-number field, a shared amount/text field, or one of five checkable option lists.
 * onCreate hides every other section and pre-fills the visible one from the CardBean passed as
 * "data". populateList builds list rows, marks the current value and attaches one click listener
 * class per mode. Text modes attach a TextWatcher and schedule a delayed task. finishWithResult
 * hands back a "result" string with result code 1 and closes with a slide animation.
 */
package com.zalrorix.dallanex.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.clockwidget.NumericWheelAdapter;
import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.ui.util.DateUtil;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import org.zalrorix.framework.util.StringUtil;

import java.text.DecimalFormat;

/**
 * 银行卡信息录入
 */
public class DallanexCardInputActivity extends YXBGeneralActivity {

	/**
	 * Marker for "not chosen yet"; savedBillDay and selectedIndex start at it, and
	 * showDayWheelDialog replaces savedBillDay with the wheel's opening day.
	 */
	public final int			unsetValue		= -1;
	/**
	 * Filled from the "cardtypetext" extra only when fromtype is not "edit_alarm"; in cardtype
	 * mode the check marks are drawn from the card flag only when this is not empty.
	 */
	private String				cardTypeText	= "";

	Context						activityContext	= null;

	private LayoutInflater		inflater;

	private View				headerView		= null;
	LinearLayout				backLayout		= null;
	private TextView			titleView		= null;

	ImageView					clearIcon		= null;
	ImageView					numberClearIcon	= null;
	ImageView					amountClearIcon	= null;

	/**
	 * Taken from the "type" extra and set to "number" when that extra is absent; it selects the
	 * title, the visible section and how list rows behave.
	 */
	String						inputType		= "";

	boolean						hasChanged		= false;

	/**
	 * Day of month (1 to 28) shown on the wheel; it stays 15 until showDayWheelDialog reads the
	 * wheel's starting item.
	 */
	int							billDay			= 15;
	int							savedBillDay	= unsetValue;

	int							selectedIndex	= unsetValue;

	/**
	 * Holds the stored credit-limit string in limit and depositbalance modes when that string is
	 * not empty; otherwise it stays null.
	 */
	String						limitValue		= null;

	private LinearLayout		numberLayout	= null;
	EditText					numberInput		= null;
	TextView					bankNameView	= null;
	Button						numberClearButton = null;

	private LinearLayout		amountLayout	= null;
	EditText					amountInput		= null;
	Button						amountClearButton = null;

	private LinearLayout		cardTypeListLayout = null;

	private LinearLayout		brandListLayout	= null;

	private LinearLayout		categoryLayout	= null;
	private LinearLayout		categoryListLayout = null;
	EditText					categoryInput	= null;
	Button						categoryClearButton = null;

	private LinearLayout		repaymentDateLayout = null;

	private LinearLayout		billDateLayout	= null;

	/**
	 * Card record from the "data" extra; each mode reads its current value from here to pre-fill
	 * the screen.
	 */
	CardBean					cardData		= null;
	private String				fromType		= "";
	CustomDialog				wheelDialog;

	/**
	 * The "numfrom" extra; in number mode, "mergecard" or "nullcarddialog" shows the plain amount
	 * field instead of the card-number field.
	 */
	String						numberFrom		= "";
	/**
	 * Set by populateList when a preset category equals the card's kind, so onCreate skips copying
	 * that kind into the free-text box; cleared in onStop.
	 */
	private boolean				categorySelected = false;

	// 取出列表中标记为选中的项的文字，同时刷新勾选图标
	static String getSelectedText(LinearLayout list) {
		String text = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			ImageView checkView = (ImageView) child
					.findViewById(R.id.img_list_item_card_type);
			if ("selected".equals(child.getTag())) {
				checkView.setVisibility(View.VISIBLE);
				TextView textView = (TextView) child
						.findViewById(R.id.txt_card_list_item_card_type);
				child.setTag("");
				text = textView.getText().toString();
			} else {
				checkView.setVisibility(View.INVISIBLE);
			}
		}
		return text;
	}

	// 去掉字符串中的空格
	static String removeSpaces(String text) {
		// Only the plain space character is dropped; tabs and other whitespace are kept. For
		// example, "1234 5678 9" becomes "123456789".
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != ' ') {
				builder.append(text.charAt(i));
			}
		}
		return builder.toString();
	}

	// 弹出 1~28 日的滚轮对话框
	static void showDayWheelDialog(DallanexCardInputActivity activity, TextView view, String type, int day) {
		// The cast to Activity holds because onCreate sets activityContext to this activity
		// itself.
		LinearLayout layout = (LinearLayout) ((Activity) activity.activityContext)
				.getLayoutInflater().inflate(R.layout.day_wheel_dialog, null);
		WheelView dayWheel = (WheelView) layout.findViewById(R.id.wheel_day);
		// Days run from 1 to 28, so every choice exists in every month; cyclic scrolling wraps
		// from 28 back to 1.
		dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		dayWheel.setCyclic(true);
		dayWheel.initWheel();
		// Wheel items are zero-based, so day 15 is item 14.
		dayWheel.setCurrentItem(day - 1);
		String current = dayWheel.getItemText(dayWheel.getCurrentItem());
		// The last character of the item text is cut off before parsing, so each item must be
		// digits followed by exactly one suffix character; a three-character item for day 15
		// leaves "15".
		activity.billDay = Integer.parseInt(current.substring(0, current.length() - 1));
		// Snapshot taken before the listeners are attached, so it records the opening position and
		// not a scrolled one.
		activity.savedBillDay = activity.billDay;
		dayWheel.addChangingListener(new WheelValueChangeListener(activity, dayWheel));
		dayWheel.addScrollingListener(new WheelScrollStateListener(activity, dayWheel));
		// Stored on the activity, so a second call replaces the reference to any earlier dialog.
		activity.wheelDialog = new CustomDialog(activity.activityContext, layout);
		activity.wheelDialog.initWindow(activity.activityContext);
		LinearLayout cancelLayout = (LinearLayout) activity.wheelDialog
				.findViewById(R.id.layout_wheel_cancel);
		((LinearLayout) activity.wheelDialog.findViewById(R.id.layout_wheel_confirm))
				.setOnClickListener(new ConfirmDayClickListener(activity, type, view));
		cancelLayout.setOnClickListener(new ResetWheelClickListener(activity));
		activity.wheelDialog.setCanceledOnTouchOutside(true);
		activity.wheelDialog.show();
	}

	// 返回录入结果并关闭页面
	static void finishWithResult(DallanexCardInputActivity activity, String result) {
		// A result is set only for a non-empty string. For null or "", setResult is not called
		// here, so the caller sees whatever result was set earlier, which by default on Android is
		// RESULT_CANCELED.
		if (StringUtil.isNotEmpty(result)) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			activity.setResult(1, intent);
		}
		activity.finish();
		// Called after finish so the slide-out animation replaces the default transition;
		// onKeyDown uses the same pair.
		activity.overridePendingTransition(R.anim.go_left_enter, R.anim.go_left_exit);
	}

	// 填充选项列表并标记当前选中项
	private void populateList(String[] cardType, LinearLayout list) {
		System.currentTimeMillis();
		int count = cardType.length;
		// Old rows are removed first, so a repeated call rebuilds the list instead of appending to
		// it.
		list.removeAllViews();
		System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			// The three item* fields are reassigned for every row, so once the loop ends they
			// point at the last row built.
			View view = inflater.inflate(R.layout.checked_list_item, null);
			itemTextView = (TextView) view
					.findViewById(R.id.txt_card_list_item_card_type);
			itemTextView.setText(cardType[i]);
			itemValueView = (TextView) view
					.findViewById(R.id.txt_list_item_card_type_month_end);
			itemCheckView = (ImageView) view
					.findViewById(R.id.img_list_item_card_type);
			// Backgrounds depend on position: a single row gets the normal style. Otherwise the
			// first row gets the top style, the last gets the bottom style and the rest get the
			// center style. Three rows become top, center, bottom.
			if(cardType.length == 1){
				view.setBackgroundResource(R.drawable.white_list_normal_style);
			} else if (i == 0) {
				view.setBackgroundResource(R.drawable.white_list_top_style);
			} else if (i == count - 1) {
				view.setBackgroundResource(R.drawable.white_list_bottom_style);
			} else {
				view.setBackgroundResource(R.drawable.white_list_center_style);
			}
			// The value label is hidden in the three picker modes. In the date modes it is hidden
			// only for rows whose label contains "月末".
			if (inputType.equals("cardtype") || inputType.equals("category") || inputType.equals("brand")) {
				itemValueView.setVisibility(View.INVISIBLE);
			} else {
				if (cardType[i].contains("月末")) {
					itemValueView.setVisibility(View.INVISIBLE);
				} else {
					itemValueView.setVisibility(View.VISIBLE);
				}
			}

			if (inputType.equals("billdate")) {
				// Bill date encoding: a positive date checks row 0 and zero checks row 1; a
				// negative date leaves both rows unchecked.
				if ((cardData.getBillDate() > 0 && i == 0) || (cardData.getBillDate() == 0 && i == 1)) {
					itemCheckView.setVisibility(View.VISIBLE);
				} else {
					itemCheckView.setVisibility(View.INVISIBLE);
				}
				// Row 0 shows the stored day with "日" appended, or "1日" when no day is stored, and
				// it opens day selection when tapped.
				if (i == 0) {
					// 设置账单日时自动设置为默认值
					if (cardData.getBillDate() == 0) {
						itemValueView.setText("1日");
					} else {
						itemValueView.setText(String
								.valueOf(cardData.getBillDate())
								+ "日");
					}
					view.setOnClickListener(new DaySelectClickListener(this, view, list));
				} else {
					view.setOnClickListener(new NoneSelectClickListener(this, view, list));
				}
			} else if (inputType.equals("repaymentdate")) {
				// Repayment encoding: positive means a fixed day (row 0), negative means a count
				// of days (row 1), and zero picks row 2. A stored -5 checks row 1, and row 1's
				// label shows "5天".
				if ((cardData.getRepayDate() > 0 && i == 0)
						|| (cardData.getRepayDate() < 0 && i == 1)
						|| (cardData.getRepayDate() == 0 && i == 2)) {
					itemCheckView.setVisibility(View.VISIBLE);
				} else {
					itemCheckView.setVisibility(View.INVISIBLE);
				}
				if (i == 0) {
					if (cardData.getRepayDate() > 0) {
						itemValueView.setText(DateUtil.formatDayLabel(cardData
								.getRepayDate()));
					}
					view.setOnClickListener(new DayCountClickListener(this, view, list));
				} else if (i == 1) {
					if (cardData.getRepayDate() < 0) {
						itemValueView.setText(0 - cardData.getRepayDate()
								+ "天");
					}
					view.setOnClickListener(new DayOffsetClickListener(this, view, list));
				} else {
					view.setOnClickListener(new ZeroSelectClickListener(this, view, list));
				}
			} else if (inputType.equals("cardtype")) {
				if (StringUtil.isNotEmpty(cardTypeText)) {
					// The labels come from string resources, so a check appears only when a
					// resource equals these exact texts: flag 2 matches "储蓄卡" and flag 1 matches
					// "信用卡". When cardTypeText is empty, the icons keep their inflated visibility.
					if ((cardData.getFlag() == 2 && cardType[i].equals("储蓄卡"))
							|| (cardData.getFlag() == 1 && cardType[i].equals("信用卡"))) {
						itemCheckView.setVisibility(View.VISIBLE);
					} else {
						itemCheckView.setVisibility(View.INVISIBLE);
					}
				}
				view.setOnClickListener(new ListSelectClickListener(this, view, list));
			} else if (inputType.equals("category")) {
				// An exact text match with the card kind checks the row. When no row matches, the
				// kind goes into the free-text field instead.
				if (cardType[i].equals(cardData.getCardKind())) {
					itemCheckView.setVisibility(View.VISIBLE);
					categorySelected = true;
				} else {
					itemCheckView.setVisibility(View.INVISIBLE);
				}
				view.setOnClickListener(new HideSelectClickListener(this, view, list));
			} else if(inputType.equals("brand")){
				// An exact match with the stored brand checks the row; with no match every check
				// is hidden.
				if (cardType[i].equals(cardData.getCardBrand())) {
					itemCheckView.setVisibility(View.VISIBLE);
				} else {
					itemCheckView.setVisibility(View.INVISIBLE);
				}
				view.setOnClickListener(new ItemSelectClickListener(this, view, list));
			}
			// Adding at index i keeps rows in array order.
			list.addView(view, i);
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		list.requestLayout();
		System.currentTimeMillis();

	}

	/**
	 * Adds a space after each character whose index i gives (i + 1) % 4 == 0, that is after every
	 * fourth character. "12345678" becomes "1234 5678 ", with a trailing space whenever the length
	 * is a multiple of four.
	 */
	static String formatCardNumber(String num) {
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < num.length(); i++) {
			if (i == 0) {
				builder.append(num.charAt(i));
			} else {
				if ((i + 1) % 4 == 0) {
					builder.append(num.charAt(i));
					builder.append(' ');
				} else {
					builder.append(num.charAt(i));
				}
			}
		}
		return builder.toString();
	}

	private TextView		itemTextView;
	private TextView		itemValueView;
	private ImageView		itemCheckView;

	private void scheduleDelayedTask() {
		// Gives CardInputActivity.runOnce a ShowInputKeyboardTask for this activity with a delay
		// argument of 200. Only the text-entry modes call this; the list modes do not.
		CardInputActivity.runOnce(new ShowInputKeyboardTask(this), 200);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_CARD_MANAGER;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_CARD_INPUT;
	}

	/**
	 * No extra content is added to the data-collection record for this page.
	 */
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ump_card_input_list_container);
		// Registers this instance with DallanexActivityManager before any views are bound.
		DallanexActivityManager.getInstance().push(DallanexCardInputActivity.this);
		activityContext = this;
		inflater = LayoutInflater.from(activityContext);
		Intent intent = getIntent();
		if (intent != null) {
			inputType = intent.getStringExtra("type");
			fromType = intent.getStringExtra("fromtype");
			numberFrom = intent.getStringExtra("numfrom");
			if (inputType == null) {
				inputType = "number";
			}
			// Both branches read "data". Only the non-"edit_alarm" branch reads "cardtypetext", so
			// in that mode cardTypeText stays "".
			if (fromType.equals("edit_alarm")) {
				cardData = (CardBean) intent.getSerializableExtra("data");
			} else{
				cardData =  (CardBean)intent.getSerializableExtra("data");
				cardTypeText = intent.getStringExtra("cardtypetext");
			}

		}
		headerView = findViewById(R.id.dallanex_card_listtop_layout);
		// The back button and title are bound only when the header view exists. Any type not
		// listed below keeps the card_input_hint title.
		if (headerView != null) {
			backLayout = (LinearLayout) headerView
					.findViewById(R.id.back_layout);

			backLayout.setOnClickListener(viewClickListener);

			titleView = (TextView) headerView
					.findViewById(R.id.header_txt_title);
			int titleLabel = R.string.card_input_hint;
			if (inputType.equals("number")) {
				titleLabel = R.string.card_input_no_label;
			} else if (inputType.equals("owner")) {
				titleLabel = R.string.card_input_holder;
			} else if (inputType.equals("cardtype")) {
				titleLabel = R.string.card_type;
			} else if (inputType.equals("category")) {
				titleLabel = R.string.card_category;
			} else if (inputType.equals("brand")) {
				titleLabel = R.string.card_input_brand;
			} else if (inputType.equals("limit")) {
				titleLabel = R.string.card_input_credit;
			} else if (inputType.equals("depositbalance")) {
				titleLabel = R.string.card_input_cash;
			} else if (inputType.equals("billdate")) {
				titleLabel = R.string.bill_date_label;
			} else if (inputType.equals("validdate")) {
				titleLabel = R.string.card_input_valid;
			} else if (inputType.equals("repaymentdate")) {
				titleLabel = R.string.card_repay_date_label;
			}
			titleView.setText(titleLabel);
		}
		numberLayout = (LinearLayout) findViewById(R.id.layout_card_input_no);
		numberInput = (EditText) findViewById(R.id.edt_card_input_no);
		bankNameView = (TextView) findViewById(R.id.txt_display_bank_name);
		numberClearButton = (Button) findViewById(R.id.btn_card_no_clear);
		numberClearIcon = (ImageView)findViewById(R.id.img_card_input_no_clear);
		// Each editable field is paired with its own clear icon through KeyboardUtil.
		KeyboardUtil.bindClearIcon(numberInput, numberClearIcon);
		
		amountLayout = (LinearLayout) findViewById(R.id.layout_card_input_amount);
		amountInput = (EditText) findViewById(R.id.edt_card_input_amount);
		amountClearButton = (Button)findViewById(R.id.btn_card_amount_clear);
		amountClearIcon =(ImageView)findViewById(R.id.img_card_input_amount_clear);
		KeyboardUtil.bindClearIcon(amountInput, amountClearIcon);

		cardTypeListLayout = (LinearLayout) findViewById(R.id.list_card_config_card_type);
		brandListLayout = (LinearLayout) findViewById(R.id.list_card_config_brand);
		categoryLayout = (LinearLayout) findViewById(R.id.layout_card_config_category);
		categoryListLayout = (LinearLayout) findViewById(R.id.list_card_config_category);
		categoryInput = (EditText) findViewById(R.id.edt_card_input_category);
		categoryClearButton = (Button)findViewById(R.id.btn_card_category_clear);
		clearIcon  = (ImageView)findViewById(R.id.img_card_input_category_clear);
		KeyboardUtil.bindClearIcon(categoryInput, clearIcon);
		
		repaymentDateLayout = (LinearLayout) findViewById(R.id.list_card_config_repay_date);

		billDateLayout = (LinearLayout) findViewById(R.id.list_card_config_bill_date);
		
		// The clear buttons, the clear icons and the back button all share one
		// CardInputPageTracker instance.
		numberClearButton.setOnClickListener(viewClickListener);
		categoryClearButton.setOnClickListener(viewClickListener);
		amountClearButton.setOnClickListener(viewClickListener);
		clearIcon.setOnClickListener(viewClickListener);
		numberClearIcon.setOnClickListener(viewClickListener);
		amountClearIcon.setOnClickListener(viewClickListener);
		
		// Every branch below shows exactly one of the seven sections and hides the other six; a
		// type matching no branch changes no visibility.
		if (inputType.equals("number")) {
			// From these two callers the number goes into the amount field, which has a
			// 25-character limit, but it still uses the card-number watcher.
			if(numberFrom.equals("mergecard") || numberFrom.equals("nullcarddialog")){
				numberLayout.setVisibility(View.GONE);
				amountLayout.setVisibility(View.VISIBLE);
				billDateLayout.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.GONE);
				cardTypeListLayout.setVisibility(View.GONE);
				brandListLayout.setVisibility(View.GONE);
				repaymentDateLayout.setVisibility(View.GONE);
				amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
				amountInput.addTextChangedListener(numberWatcher);
			} else{
				numberLayout.setVisibility(View.VISIBLE);
				amountLayout.setVisibility(View.GONE);
				billDateLayout.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.GONE);
				cardTypeListLayout.setVisibility(View.GONE);
				brandListLayout.setVisibility(View.GONE);
				repaymentDateLayout.setVisibility(View.GONE);
				numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The issuer value is split: everything except the last four characters goes into
				// the grouped number field, and the label shows the note or those last four. A
				// 16-character value gives a 12-character field shown as "1234 5678 9012 ", with
				// the last four in the label when the note is empty.
				String id = cardData.getIssuer();
				String displayId = cardData.getNote();
				if (id != null && id.trim().length() > 0) {
					String first = id.substring(0, id.length() - 4);
					if (displayId == null || displayId.trim().length() == 0) {
						displayId = id.substring(id.length() - 4);
					}
					bankNameView.setText(displayId);
					first = formatCardNumber(first);
					numberInput.setText(first);
					// Puts the cursor at the end so typing continues the number.
					numberInput.setSelection(first.length());
				} else if (displayId != null) {
					bankNameView.setText(displayId.trim());
				}
				// The 20-character limit counts the grouping spaces as well as the digits.
				numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				numberInput.addTextChangedListener(numberWatcher);
			}
			scheduleDelayedTask();
		} else if (inputType.equals("cardtype")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.GONE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.VISIBLE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			String[] cardTypes = {getText(R.string.card_flag_cash_label).toString(),getText(R.string.card_flag_credit_label).toString()};
			populateList(cardTypes, cardTypeListLayout);
		} else if (inputType.equals("category")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.GONE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.VISIBLE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			// A card kind outside these six leaves categorySelected false, so the kind is copied
			// into the free-text box below.
			String[] cardTypes = { "金卡", "银卡", "牡丹卡", "旅行卡", "魔兽卡", "HelloKitty卡" };
			populateList(cardTypes, categoryListLayout);
			categoryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			if(!categorySelected)
				categoryInput.setText(cardData.getCardKind());
			// The watcher is added after setText, so pre-filling the box does not trigger it.
			categoryInput.addTextChangedListener(new CardInputNoteWatcher(this));
		}else if (inputType.equals("brand")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.GONE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.VISIBLE);
			repaymentDateLayout.setVisibility(View.GONE);
			String[] cardTypes = { "VISA", "银联", "MASTER", "JCB", "大来", "运通卡"};
			populateList(cardTypes, brandListLayout);
		} else if(inputType.equals("billdate")){
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.GONE);
			billDateLayout.setVisibility(View.VISIBLE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			String[] cardTypes = {getText(R.string.card_bill_day_hint).toString(), getText(R.string.card_bill_day_end_label).toString()};
			populateList(cardTypes, billDateLayout);
		} else if(inputType.equals("repaymentdate")){
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.GONE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.VISIBLE);
			String[] cardTypes = {getText(R.string.card_repay_day_count_label).toString(),
					getText(R.string.card_repay_day_offset_label).toString(),getText(R.string.card_repay_zero_hint).toString()};
			populateList(cardTypes, repaymentDateLayout);
		} else if (inputType.equals("limit")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.VISIBLE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			// Decimal input with at most 10 characters.
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			// Here the watcher is added before the stored limit is set, so the pre-fill passes
			// through amountWatcher.
			amountInput.addTextChangedListener(amountWatcher);
			if(StringUtil.isNotEmpty(cardData.getCreditLimit())){
				limitValue = cardData.getCreditLimit();
				DecimalFormat format = new DecimalFormat("0.00");
				// Formatting with two decimals, then dropping ".00", shows whole amounts without
				// decimals: "5000" becomes "5000.00" and then "5000", while "1234.5" becomes
				// "1234.50" and is kept.
				String credit = format.format(new Double(cardData.getCreditLimit()));
				if(credit.endsWith(".00")){
					amountInput.setText(credit.substring(0, credit.indexOf(".")));
				} else {
					amountInput.setText(credit);
				}
				amountInput.setSelection(amountInput.getText().toString().length());
			}
			scheduleDelayedTask();
		} else if (inputType.equals("validdate")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.VISIBLE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			amountInput.setHint(R.string.card_input_valid_hint);
			amountInput.setHintTextColor(activityContext.getResources().getColor(R.color.gray_text_color));
			// The watcher is attached before the stored date is set, so the pre-fill goes through
			// it.
			amountInput.addTextChangedListener(textWatcher);
			if(cardData.getValidDate() != null && cardData.getValidDate().length() > 0){
				amountInput.setText(cardData.getValidDate());
				amountInput.setSelection(cardData.getValidDate().length());
			}
			// The four-character limit is set after the pre-fill, so it applies to later edits
			// only.
			amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			scheduleDelayedTask();
		} else if (inputType.equals("depositbalance")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.VISIBLE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The deposit balance is read from and kept in the same field as the credit limit, and
			// that value is shown only when it is not empty.
			if(StringUtil.isNotEmpty(cardData.getCreditLimit())){
				amountInput.setText(cardData.getCreditLimit());
				limitValue = cardData.getCreditLimit();
				amountInput.setSelection(cardData.getCreditLimit().length());
			}
			// Here both the filter and the watcher are set after the pre-fill, so the stored value
			// is neither cut to 10 characters nor seen by amountWatcher.
			amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			amountInput.addTextChangedListener(amountWatcher);
			scheduleDelayedTask();
		} else if (inputType.equals("owner")) {
			numberLayout.setVisibility(View.GONE);
			amountLayout.setVisibility(View.VISIBLE);
			billDateLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			cardTypeListLayout.setVisibility(View.GONE);
			brandListLayout.setVisibility(View.GONE);
			repaymentDateLayout.setVisibility(View.GONE);
			amountInput.setInputType(InputType.TYPE_CLASS_TEXT);
			amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			if(cardData.getOwner() != null && cardData.getOwner().length()>0){
				amountInput.setText(cardData.getOwner());
				amountInput.setSelection(cardData.getOwner().length());
				// The clear icon is shown by hand because this mode's watcher is attached only
				// after the pre-fill.
				amountClearIcon.setVisibility(View.VISIBLE);
			} else{
				amountInput.setHint("请输入持卡人");
			}
			amountInput.addTextChangedListener(textWatcher);
			scheduleDelayedTask();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with the slide animation, and the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.go_left_enter, R.anim.go_left_exit);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Clears the category match flag when the screen stops, so it does not carry into a later
		// populateList call.
		categorySelected = false;
		super.onStop();
	}

	
	/**
	 * These watchers and the click tracker are built as field initializers when the instance is
	 * constructed, before onCreate; each one holds this activity.
	 */
	private TextWatcher numberWatcher = new CardNumberInputWatcher(this);
	
	private TextWatcher textWatcher = new ClearButtonWatcher(this);
	
	private TextWatcher amountWatcher = new AmountWatcher(this);
	
	private DataCollectViewClickListener viewClickListener = new CardInputPageTracker(this);
	
}
