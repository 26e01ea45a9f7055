/*
 * Lists the push messages stored for one bank id, lets the user select rows in an edit mode and
 * delete them, and asks the server for pending messages on entry. onCreate reads the intent
 * extras, loads rows from SmsDatabaseHelper.fetchBankMessages into messages, and binds
 * PushMessageListAdapter to that list. Each row is a String array: openDetail reads index 0 as
 * time, 1 as content, 2 as id, 5 as title, 6 as image url and 9 as mid, and index 3 holds a
 * "0"/"1" selection flag in edit mode. The static helpers take the activity as a parameter and
 * read and write its fields directly, so messages, editMode and selectedCount are shared state
 * across the listener, adapter and task classes built with this activity. A broadcast receiver is
 * registered at the end of onCreate and removed in onDestroy.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.parser.PushMessageUpdate;
import com.zalrorix.dallanex.net.request.PushReplyRequest;
import com.zalrorix.dallanex.receiver.SmsObserver;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.ArrayList;

public class ViewPushMsgListActivity extends YXBGeneralActivity {
	
	private static String TAG = "ViewPushMsgListActivity";
	ListView listView;
	ProgressDialog progressDialog;
	TextView emptyText;
	TextView titleText = null;
	TextView contentText = null;
	TextView subtitleText = null;
	NetworkChecker pushHelper = null;
	EditText searchEditText;
	LinearLayout moreLayout = null;

	/**
	 * Tag of the long-pressed row, which is its index 2 id, stored before the delete dialog opens.
	 */
	String selectedTag = "";

	private PushMsgReceiver messageReceiver = null;
	/**
	 * Set once the receiver is registered at the end of onCreate, so onDestroy only unregisters a
	 * receiver that was actually added.
	 */
	private boolean registered = false;

	Handler handler = null;

	ArrayList<String[]> messages = null;

	/**
	 * Count of rows flagged "1" in edit mode; onItemClicked keeps it between 0 and
	 * messages.size().
	 */
	int selectedCount = 0;
	SmsDatabaseHelper pushDb = null;

	private String accountNumber = "";
	String bankId = "";
	String bankName = "";
	private String comeFrom = "";
	private int unreadCount = 0;

	boolean editMode = false;

	ImageView deleteImage = null;
	ViewGroup listContainer = null;
	RelativeLayout selectAllLayout = null;
	ImageView selectAllIcon = null;
	TextView selectAllText = null;

	/**
	 * Attached to bottomLayout in onCreate; that layout and deleteImage are enabled and disabled
	 * together everywhere in this class.
	 */
	private MenuItemAction bottomClickListener = new EditDeleteMenuAction(this);

	BaseAdapter adapter = null;

	/**
	 * Runs after rows are removed from messages. A non-empty pushIds starts
	 * DeletePushMessagesTask. If no rows remain, edit mode ends and the select-all bar, delete
	 * icon and bottom button return to their idle state. Otherwise the selection count resets to
	 * 0, which disables the delete controls until a row is picked again.
	 */
	static void afterDelete(ViewPushMsgListActivity activity) {
		if (activity.pushIds.size() > 0) {
			new DeletePushMessagesTask(activity, (byte) 0).execute("");
		}
		if (activity.messages.size() <= 0) {
			activity.editMode = false;
			activity.selectAllIcon.setImageResource(R.drawable.select_off);
			activity.selectAllText.setText(R.string.select_all);
			activity.selectAllLayout.setVisibility(View.GONE);
			activity.listContainer.setVisibility(View.VISIBLE);
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector_disabled);
			activity.bottomLayout.setEnabled(false);
			activity.deleteImage.setEnabled(false);
		} else {
			activity.selectedCount = 0;
			activity.updateButtonState(activity.selectedCount);
		}
	}

	/**
	 * Builds click content for the row at position, with the title taken from index 5. In edit
	 * mode the action follows the row's current flag: "0" gives cancleSelect, "1" gives select,
	 * and any other value gives null. Outside edit mode the action is look.
	 */
	static String buildItemContent(ViewPushMsgListActivity activity, ContentBuilder builder, int position) {
		String content;
		if (activity.editMode) {
			if ("0".equals(activity.messages.get(position)[3])) {
				builder.appendContent("action", "cancleSelect");
				builder.appendContent("title", activity.messages.get(position)[5]);
				builder.appendContent("type", "psms");
				content = builder.toString();
			} else if ("1".equals(activity.messages.get(position)[3])) {
				builder.appendContent("action", "select");
				builder.appendContent("title", activity.messages.get(position)[5]);
				builder.appendContent("type", "psms");
				content = builder.toString();
			} else {
				content = null;
			}
		} else {
			builder.appendContent("action", "look");
			builder.appendContent("title", activity.messages.get(position)[5]);
			builder.appendContent("type", "psms");
			content = builder.toString();
		}
		return content;
	}

	/**
	 * A count of 0 shows the disabled drawable and disables deleteImage and bottomLayout; any
	 * other count enables both.
	 */
	private void updateButtonState(int count) {
		if (count == 0) {
			deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector_disabled);
			deleteImage.setEnabled(false);
			bottomLayout.setEnabled(false);
		} else {
			deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector);
			deleteImage.setEnabled(true);
			bottomLayout.setEnabled(true);
		}
	}

	/**
	 * Reloads the rows for bankId. In edit mode the old list is kept, and each new row whose time
	 * (index 0) and content (index 1) match a selected old row gets flag "1" again, so a refresh
	 * keeps the selection; the match is a nested loop over both lists. The delete controls then
	 * follow the new row count, and the list scrolls to its last row.
	 */
	static void refreshMessages(ViewPushMsgListActivity activity) {
		ArrayList<String[]> oldMessages = new ArrayList<String[]>(3);
		if (activity.editMode) {
			oldMessages = activity.messages;
		}
		activity.messages = activity.pushDb.fetchBankMessages(activity.bankId);
		if (activity.editMode) {
			// keep the selection of messages that are still in the list
			for (int i = 0; i < activity.messages.size(); i++) {
				String[] message = activity.messages.get(i);
				for (int j = 0; j < oldMessages.size(); j++) {
					String[] oldMessage = oldMessages.get(j);
					if (oldMessage[1].equals(message[1]) && oldMessage[0].equals(message[0])
							&& oldMessage[3].equals("1")) {
						activity.messages.get(i)[3] = "1";
					}
				}
			}
		}
		if (activity.messages.size() <= 0) {
			activity.deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector_disabled);
			activity.bottomLayout.setEnabled(false);
			activity.deleteImage.setEnabled(false);
		} else {
			activity.deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector);
			activity.bottomLayout.setEnabled(true);
			activity.deleteImage.setEnabled(true);
		}
		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelection(activity.adapter.getCount() - 1);
	}

	/**
	 * In edit mode a click toggles the row's index 3 flag between "0" and "1" and moves
	 * selectedCount with it, clamped to 0..size. A "remove all" label first drops back to "select
	 * all", and it returns once every row is selected. Outside edit mode, only openable rows
	 * react.
	 */
	static void onItemClicked(ViewPushMsgListActivity activity, int position, boolean openable, String imageUrl,
			boolean isText) {
		if (activity.editMode) {
			if (activity.selectAllText.getText().toString().trim().equals(activity.getString(R.string.removeallbanktext))) {
				activity.selectAllText.setText(activity.getString(R.string.select_all));
				activity.selectAllIcon.setImageResource(R.drawable.select_off);
			}
			if ("0".equals(activity.messages.get(position)[3])) {
				activity.messages.get(position)[3] = "1";
				activity.selectedCount++;
				if (activity.selectedCount > activity.messages.size()) {
					activity.selectedCount = activity.messages.size();
				}
			} else if ("1".equals(activity.messages.get(position)[3])) {
				activity.messages.get(position)[3] = "0";
				activity.selectedCount--;
				if (activity.selectedCount < 0) {
					activity.selectedCount = 0;
				}
			}
			if (activity.selectedCount == activity.adapter.getCount()) {
				activity.selectAllText.setText(activity.getString(R.string.removeallbanktext));
				activity.selectAllIcon.setImageResource(R.drawable.msg_check_on);
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateButtonState(activity.selectedCount);
		} else if (openable) {
			// Non-text rows open the web view unless the image url is the default push URI, in
			// which case they open the native detail screen.
			if (!isText) {
				if (!"content://yxb/push/default".equals(imageUrl)) {
					activity.openDetail(true, position);
				} else {
					activity.openDetail(false, position);
				}
			} else {
				// Text rows open detail only when the list shows them cut off: with a real image
				// the list limit is 80, with no image it is 150, and the default image hides the
				// text, so detail always opens. Example: a text row with a real image and content
				// over 80 opens detail, while a shorter one does nothing.
				String content = activity.messages.get(position)[1].trim();
				if (imageUrl != null && !imageUrl.trim().equals("")) {
					if (!"content://yxb/push/default".equals(imageUrl)) {
						if (SystemIdentifier.exceedsLength(content, 80)) {
							activity.openDetail(false, position);
						}
					} else {
						activity.openDetail(false, position);
					}
				} else if (SystemIdentifier.exceedsLength(content, 150)) {
					activity.openDetail(false, position);
				}
			}
		}
	}

	/**
	 * Binds one list row. The two alternate layouts are hidden and their listeners cleared.
	 * itemLayout gets a click listener for this position, a long-click listener, and the row id
	 * (index 2) as its tag, which onItemLongClicked later reads.
	 */
	static void bindItemView(ViewPushMsgListActivity activity, RelativeLayout firstLayout,
			RelativeLayout secondLayout, int position, RelativeLayout itemLayout, String imageUrl,
			ImageView imageView) {
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		firstLayout.setOnClickListener(null);
		firstLayout.setOnLongClickListener(null);
		secondLayout.setOnClickListener(null);
		secondLayout.setOnLongClickListener(null);
		itemLayout.setVisibility(View.VISIBLE);
		itemLayout.setOnClickListener(new ViewPushMsgListItemAction(activity, position, imageUrl));
		itemLayout.setTag(activity.messages.get(position)[2]);
		itemLayout.setOnLongClickListener(new ViewPushMsgListLongClickListener(activity));
		// Text goes through the activity's contentText, titleText and moreLayout fields rather
		// than parameters, so it lands in whatever views those fields hold at call time. A real
		// image loads through PushImageLoader behind a loading placeholder and cuts the text at 80
		// with the more link shown. The default image hides title and text and shows only the more
		// link. With no image the text is cut at 150.
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (!"content://yxb/push/default".equals(imageUrl)) {
				imageView.setImageResource(R.drawable.push_msg_image_loading);
				imageView.setVisibility(View.VISIBLE);
				new PushImageLoader().displayImage(imageUrl, imageView, activity);
				String content = activity.messages.get(position)[1].trim();
				if (SystemIdentifier.exceedsLength(content, 80)) {
					activity.contentText.setText(SystemIdentifier.truncate(content, 80));
					activity.contentText.setVisibility(View.VISIBLE);
					activity.moreLayout.setVisibility(View.VISIBLE);
				} else {
					activity.contentText.setText(activity.messages.get(position)[1].trim());
					activity.contentText.setVisibility(View.VISIBLE);
					activity.moreLayout.setVisibility(View.GONE);
				}
			} else {
				imageView.setImageResource(R.drawable.push_msg_default_image);
				imageView.setVisibility(View.VISIBLE);
				activity.titleText.setVisibility(View.GONE);
				activity.contentText.setVisibility(View.GONE);
				activity.moreLayout.setVisibility(View.VISIBLE);
			}
		} else {
			imageView.setVisibility(View.GONE);
			String content = activity.messages.get(position)[1].trim();
			if (SystemIdentifier.exceedsLength(content, 150)) {
				activity.contentText.setText(SystemIdentifier.truncate(content, 150));
				activity.contentText.setVisibility(View.VISIBLE);
				activity.moreLayout.setVisibility(View.VISIBLE);
			} else {
				activity.contentText.setText(activity.messages.get(position)[1].trim());
				activity.contentText.setVisibility(View.VISIBLE);
				activity.moreLayout.setVisibility(View.GONE);
			}
		}
	}

	static void sendReply(ViewPushMsgListActivity activity, String text) {
		// The reply is wrapped in CDATA so markup characters in it stay text inside the xml
		// request; a "]]>" in it splits the section so that it cannot close early.
		String content = StringUtil.cdata(text);
		// AccountFlow runs without a dialog or auto-dismiss. The request goes to defaultServer
		// plus the expanded pull_url and carries bankId and "0", and its response goes to
		// pullListener.
		AccountFlow flow = new AccountFlow();
		flow.setAutoDismiss(false);
		flow.setShowDialog(false);
		String url = StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("pull_url"), null,
				null, null, null);
		flow.startLoginFlowDefault(activity, activity.getString(R.string.defaultServer) + url,
				activity.pullListener, new PushReplyRequest(activity, content, activity.bankId, "0"), "xml");
	}

	/**
	 * Gives the helper classes access to the private sendPushList.
	 */
	static void requestPushList(ViewPushMsgListActivity activity, ArrayList<String> ids) {
		activity.sendPushList(ids);
	}

	/**
	 * Outside edit mode a long press stores the row's tag in selectedTag, opens the delete dialog,
	 * records an analytics event and returns true to consume the press. In edit mode it returns
	 * false and does nothing.
	 */
	static boolean onItemLongClicked(ViewPushMsgListActivity activity, View view) {
		boolean handled;
		if (!activity.editMode) {
			activity.selectedTag = (String) view.getTag();
			activity.showDeleteDialog();
			DataCollectActionData data = new DataCollectActionData();
			data.setModule(DataCollectActionData.MODULE_MY_BOX);
			data.setAction(DataCollectActionData.ACTION_LONG_PRESS);
			data.setPage(DataCollectActionData.PAGE_VIEW_MSG_LIST);
			data.setName(DataCollectActionData.NAME_MENU_ITEM);
			data.setContent("\u957f\u6309\u663e\u793a\u9009\u62e9\u5220\u9664\u63d0\u793a\u6846");
			ActionCollector.getInstance().addData(data);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so a call with none open does nothing.
	 */
	static void dismissProgress(ViewPushMsgListActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	static void refreshButtonState(ViewPushMsgListActivity activity, int count) {
		activity.updateButtonState(count);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return builder.appendContent("type", "\u5c0f\u79d8\u4e66").toString();
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_VIEW_MSG_LIST;
	}

	private DataCollectViewClickListener dialogClickListener = new ViewPushMsgListDialogAction(
			this);
	CustomDialog deleteDialog = null;

	/**
	 * A new dialog is built on every call, and the dialog view fields are repointed to it. Confirm
	 * and cancel share one listener. The layout's other pair, btn_confirm and btn_cancel, is
	 * ViewMessageActivity's and is hidden here.
	 */
	public final void showDeleteDialog() {
		String deleteTip = getResources().getString(R.string.auth_del_direct_tips);
		deleteDialog = new CustomDialog(this, R.layout.dallanex_dialog_exitapp);
		dialogConfirm = (TextView) deleteDialog.findViewById(R.id.dialog_confirm);
		dialogCancel = (TextView) deleteDialog.findViewById(R.id.dialog_cancel);
		dialogLayout = (LinearLayout) deleteDialog.findViewById(R.id.dialog_layout);
		dialogTitle = (TextView) deleteDialog.findViewById(R.id.dialog_title);
		dialogLayout.setVisibility(View.VISIBLE);
		deleteDialog.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
		deleteDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		dialogTitle.setText(R.string.sys_tips);
		TextView txt = (TextView) deleteDialog.findViewById(R.id.dialog_content);
		txt.setText(deleteTip);
		dialogConfirm.setOnClickListener(dialogClickListener);
		dialogCancel.setOnClickListener(dialogClickListener);
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 300 reloads the rows through fetchBankMessages and re-evaluates the
		// delete button.
		if(requestCode == 300){
			messages = pushDb.fetchBankMessages(bankId);
			if (messages.size() <= 0) {
				deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector_disabled);
				bottomLayout.setEnabled(false);
				deleteImage.setEnabled(false);
			} else {
				deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector);
				bottomLayout.setEnabled(true);
				deleteImage.setEnabled(true);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppState.currentActivity is also set in onResume and cleared in onPause.
		AppState.currentActivity = this;
		context = this;

		setContentView(R.layout.dallanex_viewpushmsglist);

		DallanexActivityManager.getInstance().push(this);
		((TextView) findViewById(R.id.input2)).requestFocus();

		View main = findViewById(R.id.main);
		((LinearLayout) main.findViewById(R.id.toolbar_icon_back))
				.setOnClickListener(new ViewPushMsgListBackAction(this));
		
		// These views must be found before updateButtonState, which uses them. With selectedCount
		// still 0 it disables them, and the message count below then sets their final state.
		bottomLayout = (LinearLayout) main.findViewById(R.id.btn_minus);
		deleteImage = (ImageView) main.findViewById(R.id.btn_image1);
		deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector);
		
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.setOnClickListener(bottomClickListener);
		updateButtonState(selectedCount);

		// If the bankId extra is absent, the toolbar title is left unset and fetchBankMessages
		// receives null.
		accountNumber = getIntent().getStringExtra("number");
		bankId = getIntent().getStringExtra("bankId");
		bankName = getIntent().getStringExtra("bankName");
		unreadCount = getIntent().getIntExtra("unreadnum", 0);
		comeFrom = getIntent().getStringExtra("come_from");
		pushDb = new SmsDatabaseHelper(this);
		int countPending = pushDb.countPendingMessages();
		pendingIds = pushDb.getPendingMids();

		TextView toolbarTitle = (TextView) main
				.findViewById(R.id.toolbar_titledtext);
		// Bank id "0" shows the bank name alone; any other id adds a fixed suffix to it.
		if (bankId != null) {
			if (bankId.equals("0")) {
				toolbarTitle.setText(bankName);
			} else {
				toolbarTitle.setText(bankName + "\u94f6\u4fe1\u5b9d");
			}
		}
		toolbarTitle.setVisibility(View.VISIBLE);

		messages = pushDb.fetchBankMessages(bankId);
		if (messages.size() <= 0) {
			deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector_disabled);
			bottomLayout.setEnabled(false);
			deleteImage.setEnabled(false);
		} else {
			deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector);
			bottomLayout.setEnabled(true);
			deleteImage.setEnabled(true);
		}
		emptyText = (TextView) findViewById(R.id.empty_tips);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setOnClickListener(emptyClickListener);
		handler = new Handler();

		listContainer = (ViewGroup) findViewById(R.id.reback);
		listContainer.setVisibility(View.VISIBLE);
		searchEditText = (EditText) findViewById(R.id.editext);
		searchEditText.setOnClickListener(searchClickListener);
		searchEditText.setOnFocusChangeListener(new ViewPushMsgListFocusListener(this));
		listView = (ListView) findViewById(R.id.content);
		// The adapter is built after messages is loaded, and the selection jumps to the last row.
		adapter = new PushMessageListAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setSelection(adapter.getCount() - 1);
		selectAllLayout = (RelativeLayout) findViewById(R.id.all);
		selectAllIcon = (ImageView) findViewById(R.id.check);
		selectAllText = (TextView) findViewById(R.id.bkname);
		selectAllLayout.setOnClickListener(new ViewPushMsgListSelectAllAction(this));

		// SmsObserver's static lists are cleared only when bodies is not null; in that case ids
		// and addresses are cleared along with it.
		if (SmsObserver.bodies != null) {
			if (SmsObserver.bodies.size() > 0)
				SmsObserver.bodies.clear();
			if (SmsObserver.ids.size() > 0)
				SmsObserver.ids.clear();
			if (SmsObserver.addresses.size() > 0)
				SmsObserver.addresses.clear();
		}

		Intent clearIntent = new Intent("NewMessageReceiver");
		context.sendBroadcast(clearIntent);

		// Opening from sms_receiver always requests the pending ids. Otherwise a request is sent
		// only when there are unread or pending messages, and it is skipped when the list holds
		// exactly one row whose image url (index 6) is the default push URI.
		if (comeFrom != null && comeFrom.equals("sms_receiver")) {
			sendPushList(pendingIds);
		}

		else if (unreadCount > 0 || countPending > 0) {
			if (messages.size() == 1
					&& messages.get(0)[6].equals("content://yxb/push/default")) {
			} else {
				sendPushList(pendingIds);
			}

		}


		messageReceiver = new PushMsgReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("getPushSms");
		filter.addAction("NewMessageReceiver");
		filter.addAction("newMessage");
		registerReceiver(messageReceiver, filter);
		registered = true;

	}

	private ArrayList<String> pendingIds = null;

	/**
	 * A null list sends nothing. Otherwise the ids go in a PushMessageUpdate body to defaultServer
	 * plus the expanded pull_url, without a dialog, and the response goes to sendListener.
	 */
	private void sendPushList(ArrayList<String> ids) {
		if (ids != null) {
			AccountFlow flow = new AccountFlow();
			flow.setAutoDismiss(false);
			flow.setShowDialog(false);
			String pushPath = new AppConfig(this).getConfig("pull_url");
			String url = StringUtil.expandPlaceholders(this, pushPath, null,
					null, null, null);
			String prefix = getString(R.string.defaultServer);
			flow.startLoginFlowDefault(this, prefix + url, sendListener,
					new PushMessageUpdate(this, ids), "xml");
		}
	}


	/**
	 * Receives the response of sendReply's request.
	 */
	ResultCallback pullListener = new IgnoreResponseListener(this);

	private LinearLayout dialogLayout = null;
	private TextView dialogTitle = null;
	TextView dialogConfirm = null;
	TextView dialogCancel = null;

	private Context context = null;


	Runnable runnable = new PushListScrollToBottomRunnable(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (registered) {
			unregisterReceiver(messageReceiver);
		}
	}

	/**
	 * Back in edit mode only leaves edit mode: the select-all bar is hidden, its label and icon
	 * are reset, and the delete controls are enabled again. Back outside edit mode finishes the
	 * activity, first starting SlidingActivity when the screen was opened from sms_receiver and no
	 * SlidingActivity is on the ActivityStack. Back returns false either way; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (editMode) {
				deleteImage.setBackgroundResource(R.drawable.btn_titled_del_selector);
				editMode = false;
				selectAllIcon.setImageResource(R.drawable.select_off);
				selectAllText.setText(R.string.select_all);
				selectAllLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				bottomLayout.setEnabled(true);
				deleteImage.setEnabled(true);
				adapter.notifyDataSetChanged();
			} else {
				Intent intent = getIntent();
				if (intent != null && intent.getExtras() != null) {
					String comeFrom = intent.getExtras().getString("come_from");
					if (comeFrom != null && comeFrom.equals("sms_receiver")) {
						if (!ActivityStack.hasActivity(SlidingActivity.class
								.getSimpleName())) {
							Intent listIntent = new Intent(this,
									SlidingActivity.class);
							listIntent
									.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							startActivity(listIntent);
						}
					}
				}
				finish();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}


	ArrayList<String> pushIds = new ArrayList<String>(3);
	ArrayList<String> pushTitles = new ArrayList<String>(3);
	ArrayList<String> pushTimes = new ArrayList<String>(3);
	ArrayList<String> pushContents = new ArrayList<String>(3);

	LinearLayout bottomLayout = null;
	private ResultCallback sendListener = new MessageListCallback(this);
	
	/**
	 * web chooses ViewPushByWebActivity, otherwise ViewPushMsgDetailActivity. Both receive the
	 * bank extras and the row fields by index, and are started through context, which onCreate
	 * sets to this activity.
	 */
	final void openDetail(boolean web, int position) {
		Intent intent = null;
		if (web) {
			intent = new Intent(this, ViewPushByWebActivity.class);
		} else {
			intent = new Intent(this, ViewPushMsgDetailActivity.class);
		}
		intent.putExtra("bankId", bankId);
		intent.putExtra("bankName", bankName);
		intent.putExtra("number", accountNumber);
		intent.putExtra("url", messages.get(position)[6]);
		intent.putExtra("time", messages.get(position)[0]);
		intent.putExtra("content", messages.get(position)[1]);
		intent.putExtra("title", messages.get(position)[5]);
		intent.putExtra("id", messages.get(position)[2]);
		intent.putExtra("mid", messages.get(position)[9]);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppState.currentActivity = null;
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * Cancels the notification posted under the id R.drawable.notification_icon each time this
	 * screen comes to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
		MobclickAgent.onResume(getApplicationContext());
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.drawable.notification_icon);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Attached to searchEditText in onCreate.
	 */
	private View.OnClickListener searchClickListener = new ScrollRetryClickListener(this);

	/**
	 * Attached to emptyText in onCreate.
	 */
	private View.OnClickListener emptyClickListener = new ReplySendListener(this);
}
