/*
 * Shows the SMS messages from one bank's sender addresses and lets the user select and delete
 * them, reply, send feedback on a message, and turn bill messages into saved cards. onCreate reads
 * the bank id, bank name and address list from the launching intent, queries SmsDatabaseHelper2
 * into messageItems and addressRecords, and binds them to the list through MessageListAdapter. The
 * static helpers take the activity as a parameter and read and write its package-private fields,
 * so the separate listener and task classes can drive the same state. A broadcast receiver is
 * registered for four actions in onCreate and removed in onDestroy. The header action button's
 * enabled state is recomputed from addressRecords after each query.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.sms.model.ChargeDetail;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.protocol.request.SmsTemplateRequest;
import com.zalrorix.dallanex.myMoney.BillQuery;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.RecordQuery;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.receiver.ResultHolder;
import com.zalrorix.dallanex.receiver.SmsObserver;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.umeng.analytics.MobclickAgent;
import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ViewMessageActivity extends Activity {
	
	String[] phoneArray;
	/**短信列表*/
	ArrayList<ChargeDetail> messageItems = null;
	/**需要处理短信的号码*/
	ArrayList<String> processedNumbers = null;
	/**
	 * Sender addresses taken from the "addressList" intent extra; every query against dataManager
	 * uses this list as its key.
	 */
	ArrayList<String>addressList = null;
	/**
	 * Rows from queryByAddresses. Its size decides whether the header action is enabled in
	 * onCreate, onActivityResult and refreshAfterDelete.
	 */
	ArrayList<String[]> addressRecords = null;
	/**
	 * Passed to updateActionState. Nothing here sets it above 0, so each call with it disables the
	 * header action.
	 */
	int currentPage = 0;
	SmsDatabaseHelper2 dataManager = null;
	String bankId = "";
	String bankName = "";
	EditText messageInput;
	private TextView sendButton;
	LinearLayout option1Layout;
	LinearLayout option2Layout;
	LinearLayout option3Layout;
	LinearLayout option4Layout;
	LinearLayout option5Layout;
	LinearLayout option6Layout;
	ImageView option1Check;
	ImageView option2Check;
	ImageView option3Check;
	ImageView option4Check;
	ImageView option5Check;
	ImageView option6Check;
	ListView messageList;
	BaseAdapter messageAdapter = null;
	CancelableDialog maskDialog;
	EditText maskedInput;
	TextView cancelLabel;
	TextView sendLabel;
	EditText inputField;
	/**
	 * True while the list is in multi-select mode. The back key and refreshAfterDelete both reset
	 * it and hide bottomPanel and selectPanel.
	 */
	boolean inSelectionMode = false;
	LinearLayout actionLayout = null;
	ImageView actionIcon = null;
	RelativeLayout selectPanel = null;
	RelativeLayout bottomPanel = null;
	ImageView bottomIcon = null;
	TextView bottomText = null;
	/**
	 * Each listener is built once, when the activity is constructed, and receives this activity.
	 * The same instance is then attached to every view that uses it.
	 */
	private View.OnClickListener sendClickListener = new EmptyClickListener(this);
	private View.OnClickListener inputClickListener = new ScrollToEndClickListener(this);
	private View.OnFocusChangeListener inputFocusListener = new FocusScrollListener(this);
	Runnable refreshTask = new ScrollToBottomRunnable(this);
	CustomDialog confirmDialog = null;
	TextView positiveButton = null;
	TextView negativeButton = null;
	String logTag = "ViewMessageActivity";
	Context appContext = null;
	Handler uiHandler = null;
	TextView headerText = null;
	long lastActionTime = 0;
	private Drawable normalIcon;
	private Drawable selectedIcon;
	private Drawable pressedIcon;
	/**
	 * showOptionDialog appends the six option layouts in the order 1, 4, 3, 6, 5, 2. The capacity
	 * of 3 is only the initial size.
	 */
	ArrayList<View>optionViews = new ArrayList<View>(3);
	CustomDialog optionDialog = null;
	private ViewMessageRefreshReceiver messageReceiver = null;
	/**
	 * Makes onDestroy call unregisterReceiver only after registerReceiver has run; unregistering a
	 * receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	String pendingNumber = "";
	/**
	 * onCreate sends this handler an empty message with what = 1, delayed by 1000 ms.
	 */
	private Handler delayHandler = new RefreshHandler(this);
	/**
	 * Created empty by showOptionDialog, extended by appendSelection and reset by
	 * clearSelectedNumbers. appendSelection does nothing while it is null.
	 */
	StringBuilder selectedNumbers = null;
	View.OnClickListener optionClickListener = new ActionClickListener(this);
	ResultCallback httpListener = new ShareResultCallback(this);
	View.OnClickListener toggleClickListener = new SelectToggleListener(this);
	private View.OnClickListener confirmClickListener = new DialogClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	/**
	 * Replaces addressRecords with a fresh query for addressList, then notifies the adapter so the
	 * list redraws.
	 */
	static void refreshMessages(ViewMessageActivity activity) {
		activity.addressRecords = activity.dataManager.queryByAddresses(activity.addressList);
		activity.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Always clears the field and returns null, so a caller can assign the result in the same
	 * expression.
	 */
	static StringBuilder clearSelectedNumbers(ViewMessageActivity activity) {
		activity.selectedNumbers = null;
		return null;
	}

	/**
	 * If numbers are queued in pendingNumbers, starts a DeleteMessagesTask whose only argument is
	 * a one-element array holding an empty string.
	 */
	static void refreshAfterDelete(ViewMessageActivity activity) {
		if (activity.pendingNumbers.size() > 0) {
			new DeleteMessagesTask(activity, (byte) 0).execute(new String[]{""});
		}
		// With no rows left, leaves selection mode, restores the default bottom-panel icon and
		// text, hides both panels and disables the header action. Otherwise it resets currentPage
		// to 0, which also disables the action through updateActionState.
		if (activity.addressRecords.size() <= 0) {
			activity.inSelectionMode = false;
			activity.actionLayout.setOnClickListener(activity.toggleClickListener);
			activity.bottomPanel.setVisibility(View.GONE);
			activity.bottomIcon.setImageResource(R.drawable.msg_check_off);
			activity.bottomText.setText(R.string.addallbanktext);
			activity.selectPanel.setVisibility(View.GONE);
			activity.actionIcon.setBackgroundResource(R.drawable.msg_action_disabled_bg);
			activity.actionLayout.setEnabled(false);
			activity.actionIcon.setEnabled(false);
			activity.messageAdapter.notifyDataSetChanged();
		} else {
			activity.currentPage = 0;
			activity.updateActionState(activity.currentPage);
		}
	}

	/**
	 * 查找与账单/还款记录匹配的卡，多张时优先取类型为512的卡
	 */
	static CardBean findMatchingCard(String bankId, long recordId, String recordType, long billDate) {
		// Loads every card of bankId, then keeps each card whose bill or repayment list contains
		// recordId.
		CardFilter query = new CardFilter();
		query.setBankId(bankId);
		CardDao.getInstance();
		List<CardBean> cards = CardDao.query(-1L, query, false);
		LinkedList<CardBean> matched = new LinkedList<>();
		if (cards != null) {
			// A recordType of "2" takes the bill path through BillQuery and queryItems; any other
			// value takes the repayment path through RecordQuery. A null recordType throws here.
			if (recordType.equals("2")) {
				BillQuery billQuery = new BillQuery();
				for (int i = 0; i < cards.size(); i++) {
					CardBean card = cards.get(i);
					billQuery = new BillQuery();
					// A card with a card number is queried by account and number. A card without
					// one falls back to its card signature.
					if (StringUtil.isNotEmpty(card.getCardNumber())) {
						billQuery.setAccountNo(bankId);
						billQuery.setBillType(card.getCardNumber());
					} else {
						billQuery.setStartDate(card.getCardSignature());
					}
					billQuery.setStartTime((long) card.getCardType());
					billQuery.setHolderName(card.getHolderName());
					billQuery.setTag(card.getCardKind());
					// billDate is the upper time bound of the bill query.
					billQuery.setEndTime(billDate);
					MyMoneyManager.getInstance();
					LinkedList<BillRecord> bills = MyMoneyManager.queryItems(billQuery);
					if (bills != null) {
						for (int j = 0; j < bills.size(); j++) {
							// The break stops at the first matching record, so each card is added
							// at most once.
							if (bills.get(j).getId() == recordId) {
								matched.add(card);
								break;
							}
						}
					}
				}
				MyMoneyManager.getInstance();
				MyMoneyManager.queryItems(billQuery);
			} else {
				for (int i = 0; i < cards.size(); i++) {
					CardBean card = cards.get(i);
					RecordQuery repaymentQuery = new RecordQuery();
					repaymentQuery.setHolderName(card.getHolderName());
					repaymentQuery.setCategory(bankId);
					repaymentQuery.setLimit(card.getCardType());
					repaymentQuery.setTag(card.getCardKind());
					// Same rule as the bill path: filter by card number when present, otherwise by
					// card signature.
					if (StringUtil.isNotEmpty(card.getCardNumber())) {
						repaymentQuery.setPeriod(card.getCardNumber());
					} else {
						repaymentQuery.setKeyword(card.getCardSignature());
					}
					MyMoneyManager.getInstance();
					LinkedList<AccountRecord> repayments = MyMoneyManager.queryRecordsByFilter(repaymentQuery);
					if (repayments != null) {
						for (int j = 0; j < repayments.size(); j++) {
							if (repayments.get(j).getId() == recordId) {
								matched.add(card);
								break;
							}
						}
					}
				}
			}
		}
		// No match gives null and one match gives that card. Several matches are sorted with
		// messageComparator, and the first card of type 512 wins, else the first sorted card.
		// Example: matches [A type 128, B type 512] give B; [A 128, C 128] give whichever sorts
		// first.
		CardBean result;
		if (matched.size() == 0) {
			result = null;
		} else if (matched.size() == 1) {
			result = matched.get(0);
		} else {
			Collections.sort(matched, messageComparator);
			result = null;
			for (int i = 0; i < matched.size(); i++) {
				if (matched.get(i).getCardType() == 512) {
					result = matched.get(i);
					break;
				}
			}
			if (result == null) {
				result = matched.get(0);
			}
		}
		return result;
	}

    /**
     * show dialog to confirm user request
     */
    public final void showConfirmDialog() {
        // A fresh dialog is built on each call. Both buttons share confirmClickListener; they are
        // stored in fields so that the code handling the click can compare the clicked view with
        // them.
        String dialogMessage = getResources().getString(R.string.isdeleteOne);
        confirmDialog = new CustomDialog (this, R.layout.dallanex_dialog_exitapp);

        positiveButton = (TextView) confirmDialog.findViewById(R.id.btn_confirm);
        negativeButton = (TextView) confirmDialog.findViewById(R.id.btn_cancel);
        TextView tipText = (TextView) confirmDialog.findViewById(R.id.dallanex_dialog_exitapp_tiptext);
        tipText.setText(dialogMessage);
        positiveButton.setOnClickListener(confirmClickListener);
        negativeButton.setOnClickListener(confirmClickListener);
        confirmDialog.setCanceledOnTouchOutside (true);
        confirmDialog.show ();
    }

	
	/**
	 * A positive argument enables the header action and a zero argument disables it. A negative
	 * argument changes nothing.
	 */
	final void updateActionState(int triggerId)
	{
		if (triggerId > 0) {
			actionLayout.setEnabled(true);
			actionIcon.setEnabled(true);
			actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
		} else if (triggerId == 0) {
			actionLayout.setEnabled(false);
			actionIcon.setEnabled(false);
			actionIcon.setBackgroundResource(R.drawable.msg_action_disabled_bg);	
		}
	}

	/**
	 * The ImageView's tag "checked" holds the state, and a null or other tag counts as unchecked.
	 * The layout's Boolean tag mirrors it. Checking one option unchecks its paired option;
	 * unchecking leaves the pair unchanged.
	 */
	static void toggleOption(LinearLayout layout, ImageView check, LinearLayout otherLayout, ImageView otherCheck) {
		if (check.getTag() != null && "checked".equals(check.getTag())) {
			check.setBackgroundResource(R.drawable.msg_option_unchecked);
			check.setTag("uncheck");
			layout.setTag(Boolean.valueOf(false));
		} else {
			check.setBackgroundResource(R.drawable.msg_option_checked);
			check.setTag("checked");
			layout.setTag(Boolean.valueOf(true));
			otherCheck.setBackgroundResource(R.drawable.msg_option_unchecked);
			otherCheck.setTag("uncheck");
			otherLayout.setTag(Boolean.valueOf(false));
		}
	}

	/**
	 * Starts a new selection buffer and a new dialog, then overwrites the activity's option fields
	 * with the views of this dialog. Listeners wired to an earlier dialog's views stop being
	 * reachable through those fields.
	 */
	static void showOptionDialog(ViewMessageActivity activity, String number, String first, String second) {
		activity.selectedNumbers = new StringBuilder();
		activity.optionDialog = new CustomDialog(activity, R.layout.dallanex_dialog_msg_feedback);
		activity.maskedInput = (EditText) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_content);
		activity.option1Layout = (LinearLayout) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_deposit);
		activity.option1Check = (ImageView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_deposit_img);
		activity.option2Layout = (LinearLayout) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_visa);
		activity.option2Check = (ImageView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_visa_img);
		activity.option3Layout = (LinearLayout) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_nocard);
		activity.option3Check = (ImageView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_nocard_img);
		activity.option4Layout = (LinearLayout) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_income);
		activity.option4Check = (ImageView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_income_img);
		activity.option5Layout = (LinearLayout) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_outcome);
		activity.option5Check = (ImageView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_outcome_img);
		activity.option6Layout = (LinearLayout) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_norecord);
		activity.option6Check = (ImageView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_choose_norecord_img);
		activity.inputField = (EditText) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_other_reason);
		activity.cancelLabel = (TextView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_cancle);
		activity.sendLabel = (TextView) activity.optionDialog.findViewById(R.id.dallanex_dialog_msg_feedback_sendok);
		// 数字替换为*
		StringBuilder builder = new StringBuilder(number.length());
		// Each character is tested on its own against [0-9]+, so only ASCII digits are replaced.
		// Example: "A12-3" becomes "A**-*" and keeps the same length.
		for (int i = 0; i < number.length(); i++) {
			String ch = String.valueOf(number.charAt(i));
			if (ch.matches("[0-9]+")) {
				builder.append("*");
			} else {
				builder.append(ch);
			}
		}
		String masked = builder.toString();
		activity.maskedInput.setText(masked);
		// Every option starts unselected (tag false) and shares optionClickListener, and the
		// cancel label uses that same listener. Only the send label gets its own listener, which
		// carries first and second through to the submission.
		activity.option1Layout.setOnClickListener(activity.optionClickListener);
		activity.option1Layout.setTag(Boolean.valueOf(false));
		activity.optionViews.add(activity.option1Layout);
		activity.option4Layout.setOnClickListener(activity.optionClickListener);
		activity.option4Layout.setTag(Boolean.valueOf(false));
		activity.optionViews.add(activity.option4Layout);
		activity.option3Layout.setOnClickListener(activity.optionClickListener);
		activity.option3Layout.setTag(Boolean.valueOf(false));
		activity.optionViews.add(activity.option3Layout);
		activity.option6Layout.setOnClickListener(activity.optionClickListener);
		activity.option6Layout.setTag(Boolean.valueOf(false));
		activity.optionViews.add(activity.option6Layout);
		activity.option5Layout.setOnClickListener(activity.optionClickListener);
		activity.option5Layout.setTag(Boolean.valueOf(false));
		activity.optionViews.add(activity.option5Layout);
		activity.option2Layout.setOnClickListener(activity.optionClickListener);
		activity.option2Layout.setTag(Boolean.valueOf(false));
		activity.optionViews.add(activity.option2Layout);
		activity.cancelLabel.setOnClickListener(activity.optionClickListener);
		activity.sendLabel.setOnClickListener(new SendClickListener(activity, first, second));
		activity.optionDialog.show();
	}

	/**
	 * Builds a comma-separated list: "" plus "a" gives "a", then plus "b" gives "a,b". A buffer
	 * holding only spaces counts as empty, so the next value is appended without a comma and the
	 * spaces stay. A null buffer is ignored.
	 */
	static void appendSelection(StringBuilder builder, String value) {
		if (builder != null) {
			if (builder.toString().trim().length() == 0) {
				builder.append(value);
			} else {
				builder.append(",").append(value);
			}
		}
	}

	static void logAction() {}

	/**
	 * The header is a fixed prefix followed by the address. Cancel and send each get their own
	 * listener, built with the input field and the dialog.
	 */
	static void showReplyDialog(ViewMessageActivity activity, String address) {
		CustomDialog replyDialog = new CustomDialog(activity, R.layout.dallanex_dialog_msg_replay);
		((TextView) replyDialog.findViewById(R.id.dallanex_dialog_msg_replay_sendto)).setText("\u56de\u590d\u77ed\u4fe1\u81f3 " + address);
		EditText replyInput = (EditText) replyDialog.findViewById(R.id.dallanex_dialog_msg_replay_content);
		TextView cancelButton = (TextView) replyDialog.findViewById(R.id.dallanex_dialog_msg_replay_cancle);
		TextView replyButton = (TextView) replyDialog.findViewById(R.id.dallanex_dialog_msg_replay_send);
		cancelButton.setOnClickListener(new CancelInputClickListener(activity, replyInput, replyDialog));
		replyButton.setOnClickListener(new ReplyClickListener(activity, replyInput, address, replyDialog));
		replyDialog.show();
		// Requests focus first, then posts ShowKeyboardTask 300 ms later on uiHandler. uiHandler
		// is created in onCreate, so this needs onCreate to have run.
		replyInput.requestFocus();
		activity.uiHandler.postDelayed(new ShowKeyboardTask(activity, replyInput), 300L);
	}

	static void submitSmsTemplate(ViewMessageActivity activity, String content, String first, String second) {
		// Each value is wrapped in a CDATA section because the request is sent and answered as
		// XML; a "]]>" in the typed text splits the section so that it cannot close early.
		String contentData = StringUtil.cdata(content);
		String firstData = "<![CDATA[" + first + "]]>";
		String secondData = StringUtil.cdata(second);
		// Runs without a progress indicator and cannot be cancelled. The URL is the "bankinfo_url"
		// config value passed through expandPlaceholders with all-null extras. The reply,
		// requested as "xml", goes to httpListener.
		AccountFlow request = new AccountFlow();
		request.setShowProgress(false);
		request.setCancelable(false);
		request.startLoginFlowDefault(activity,
				StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"), null, null, null,
				null), activity.httpListener, new SmsTemplateRequest("sms_template", "", contentData, "", activity, activity.bankId, firstData, secondData),
				"xml");
	}

	/**
	 * Goes through messageItems and proceeds when the matching template is missing, has no type,
	 * or has type "bill".
	 */
	static void importBillCards(ViewMessageActivity activity) {
		MyMoneyManager.getInstance();
		activity.processedNumbers = new ArrayList<>();
		for (int i = 0; i < activity.messageItems.size(); i++) {
			CardTemplate setting = MyMoneyManager.findTemplate(activity.bankId, activity.messageItems.get(i).getAddress());
			if (setting == null || setting.getTemplateType() == null || setting.getTemplateType().equals("bill")) {
				// The message date is a string of epoch milliseconds. A non-numeric value throws
				// NumberFormatException and aborts the whole import.
				long date = Long.parseLong(activity.messageItems.get(i).getDate());
				Record record = MyMoneyManager.createRecordEntry(activity.bankId, activity.messageItems.get(i).getAddress(), new Date(date), setting);
				if (record != null && record instanceof BillRecord) {
					BillRecord bill = (BillRecord) record;
					if (StringUtil.isNotEmpty(bill.getCardNumber())) {
						// Bills that share a card number produce only one card. Bills without a
						// card number are not de-duplicated, so each one inserts a card.
						if (activity.processedNumbers.contains(bill.getCardNumber())) {
							continue;
						}
						activity.processedNumbers.add(bill.getCardNumber());
					}
					CardDao.getInstance();
					CardBean card = new CardBean();
					card.setBankId(activity.bankId);
					card.setBankName(activity.bankName);
					card.setCardNumber(bill.getCardNumber());
					// A bill with a card number becomes type 512, and one without becomes type
					// 128. findMatchingCard prefers type 512 when several cards match.
					if (bill.getCardNumber() != null && !bill.getCardNumber().equals("")) {
						card.setCardType(512);
					} else {
						card.setCardType(128);
					}
					card.setSource(1);
					CardDao.insert(card);
				}
			}
		}
		// processedNumbers holds state only during this call.
		activity.processedNumbers = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 300 is handled: it re-queries the rows, sets the header action by the
		// row count, and redraws the list. Other codes are ignored.
		switch (requestCode) {
            case 300: 
            	addressRecords = dataManager.queryByAddresses(addressList);
        		if (addressRecords.size() <= 0) {
        			actionIcon.setBackgroundResource(R.drawable.msg_action_disabled_bg);
        			actionLayout.setEnabled(false);
        			actionIcon.setEnabled(false);
        		} else {
        			actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
        			actionLayout.setEnabled(true);
        			actionIcon.setEnabled(true);
        		}
        		messageAdapter.notifyDataSetChanged();
            	break;
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers this activity with the activity manager and AppState before any view is set
		// up.
		DallanexActivityManager.getInstance().push(this);
		AppState.currentActivity = this;
		appContext = this;
		uiHandler = new Handler();
		setContentView(R.layout.viewmessage);
		View headerLayout = findViewById(R.id.title);
		LinearLayout viewBackLayout = (LinearLayout) headerLayout.findViewById(R.id.header_back_ll);
		viewBackLayout.setOnClickListener(new ViewBackClickListener(this));
		actionLayout = (LinearLayout) headerLayout.findViewById(R.id.right_ll);
		actionIcon = (ImageView) headerLayout.findViewById(R.id.right_iv);
		actionLayout.setVisibility(View.VISIBLE);
		actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
		actionLayout.setOnClickListener(toggleClickListener);

		// currentPage is still 0 here, so this disables the action. The check on addressRecords
		// below decides the final state.
		updateActionState(currentPage);
		
		// bankId is also used by onResume to pick which notifications to cancel.
		bankId = getIntent().getStringExtra("bankId");
		bankName = getIntent().getStringExtra("bankName");
		addressList = getIntent().getStringArrayListExtra("addressList");
		TextView headerText = (TextView) headerLayout.findViewById(R.id.header);
		headerText.setText(bankName);
		headerText.setVisibility(View.VISIBLE);
		dataManager = new SmsDatabaseHelper2(this);
		// messageItems feeds importBillCards. addressRecords drives the header action state and is
		// refreshed after deletes and results.
		messageItems = dataManager.queryUnreadByAddresses(addressList);
		addressRecords = dataManager.queryByAddresses(this.addressList);
		if (addressRecords.size() <= 0) {
			actionIcon.setBackgroundResource(R.drawable.msg_action_disabled_bg);
			actionLayout.setEnabled(false);
			actionIcon.setEnabled(false);
		} else {
			actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
			actionLayout.setEnabled(true);
			actionIcon.setEnabled(true);
		}

		normalIcon = this.getResources().getDrawable(R.drawable.msg_tab_icon_normal);
		selectedIcon = this.getResources().getDrawable(R.drawable.msg_tab_icon_selected);
		pressedIcon = this.getResources().getDrawable(R.drawable.msg_tab_icon_pressed);
		// Bounds are set to the intrinsic size because a Drawable starts with empty bounds and
		// draws nothing until they are set.
		normalIcon.setBounds(0, 0, normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight());
		selectedIcon.setBounds(0, 0, selectedIcon.getIntrinsicWidth(), selectedIcon.getIntrinsicHeight());
		pressedIcon.setBounds(0, 0, pressedIcon.getIntrinsicWidth(), pressedIcon.getIntrinsicHeight());


		messageList = (ListView) this.findViewById(R.id.list);
		messageAdapter = new MessageListAdapter(this, (byte) 0);
		messageList.setAdapter(messageAdapter);
		// A transparent selector hides the row highlight. setSelection then moves to the last row,
		// and the index is -1 when the list is empty.
		messageList.setSelector(new ColorDrawable(0));
		messageList.setSelection(messageAdapter.getCount() - 1);
		messageList.setOnItemClickListener(itemClickListener);
		messageList.setOnItemLongClickListener(new MessageLongClickListener(this));
		
		sendButton = (TextView) this.findViewById(R.id.right_txt_tv);
		sendButton.setOnClickListener(sendClickListener);
		
		selectPanel = (RelativeLayout) this.findViewById(R.id.panel2);
		selectPanel.setVisibility(View.GONE);
		messageInput = (EditText) this.findViewById(R.id.edittext);
		messageInput.setOnClickListener(inputClickListener);
		messageInput.setOnFocusChangeListener(inputFocusListener);
		
		// Sends the "NewMessageReceiver" action, which is also one of the actions this activity's
		// own receiver listens for below.
		Intent refreshIntent = new Intent("NewMessageReceiver");
		appContext.sendBroadcast(refreshIntent);
		
		bottomPanel = (RelativeLayout) this.findViewById(R.id.message_view_category_select_state);
		bottomIcon = (ImageView) this.findViewById(R.id.message_view_category_select_icon);
		bottomText = (TextView) this.findViewById(R.id.message_view_category_select_text);
		bottomPanel.setOnClickListener(new SelectAllListener(this));
		
		messageReceiver = new ViewMessageRefreshReceiver(this, (byte) 0);
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NewMessageReceiver");
        intentFilter.addAction("newMessage");
        intentFilter.addAction("send_success");
        intentFilter.addAction("delete_account");
        registerReceiver(messageReceiver, intentFilter);
        receiverRegistered = true;
        // Clears the static lists in SmsObserver when bodies exists. ids and addresses are then
        // used without their own null checks.
        if(SmsObserver.bodies != null){
        	if(SmsObserver.bodies.size() > 0){
        		SmsObserver.bodies.clear();
        	}
        	if(SmsObserver.ids.size() > 0){
				SmsObserver.ids.clear();
			}
			if(SmsObserver.addresses.size() > 0){
				SmsObserver.addresses.clear();
			}
        }
        delayHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onDestroy()
	{
		if (receiverRegistered) {
            unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // In selection mode, Back only leaves that mode, re-enabling the header action whatever
        // the row count. Otherwise the activity finishes with a slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (inSelectionMode) {
				actionLayout.setEnabled(true);
				actionIcon.setEnabled(true);
				actionIcon.setBackgroundResource(R.drawable.msg_action_enabled_bg);
				inSelectionMode = false;
	            bottomPanel.setVisibility(View.GONE);
	            bottomIcon.setImageResource(R.drawable.msg_check_off);
	            bottomText.setText(R.string.addallbanktext);
	            selectPanel.setVisibility(View.GONE);
        		messageAdapter.notifyDataSetChanged();
        	} else {
				// 从短信通知进入且只剩当前界面时, 需要重新回到主界面
				Intent intent = getIntent();
				if (intent != null && intent.getExtras() != null) {
					String comeFrom = intent.getExtras().getString("come_from");
					// When the activity was opened with come_from "sms_receiver", is the only one
					// on the stack and no SlidingActivity exists, it starts SlidingActivity first.
					// That way, finishing does not leave the app with no screen.
					if (comeFrom != null && comeFrom.equals("sms_receiver") && ActivityStack.getActivityCount() == 1 && !ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
						Intent showIntent = new Intent(appContext, SlidingActivity.class);
						showIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						startActivity(showIntent);
					}
				}
				this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
        } else
                return super.onKeyDown(keyCode, event);
		// Back is consumed by returning false. Every other key goes to the superclass.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause and set again in onResume, so AppState points at this activity only
		// while it is in the foreground.
		AppState.currentActivity = null;
		MobclickAgent.onPause(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
		MobclickAgent.onResume(getApplicationContext());
		// 取消同一家银行通知栏里的所有currentNotices
        NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Cancels each stored notification whose text equals this bankId, using the holder's code
        // as the notification id.
        if (DallanexReceiver.customNotices != null) {
        	for (int i = 0; i < DallanexReceiver.customNotices.size(); i++) {
        		ResultHolder holder = DallanexReceiver.customNotices.get(i);
        		if (holder.getText().equals(bankId)) {
        			notificationManager.cancel(holder.getCode());
        		}
        	}
        }
		// 取消um notice
	    notificationManager.cancel(R.drawable.message_notice_icon);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 当前Activity不可见
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A shared comparator that findMatchingCard uses to order several matching cards before
	 * picking one.
	 */
	static Comparator<CardBean> messageComparator = new CollatorComparator();
	/**
	 * Numbers waiting for deletion; refreshAfterDelete starts a DeleteMessagesTask only when the
	 * list is not empty. Field initializers like this one run before onCreate, even though the
	 * field is declared last.
	 */
	ArrayList<String> pendingNumbers = new ArrayList<String>(3);
	ArrayList<String> selectedAddresses = new ArrayList<String>(3);
	ArrayList<String> tempList = new ArrayList<String>(3);

}
