/*
 * Shows the inbox grouped by bank as a checkable list so the user can pick banks for deletion.
 * onCreate builds the row container, fills it through loadMessages, wires the title-bar delete
 * button and the select-all control, and registers a broadcast receiver; onDestroy unregisters
 * that receiver and recycles cached logos. Each row's tag holds its MessageRecord, which selectAll
 * flips, while selectedCount drives updateSelection to enable or disable the delete button.
 * deleteSelected starts DeleteMessageTask from the shared bankIds and numbers lists and drops the
 * ids from MessageIdStore.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteMessageByBankActivity extends YXBGeneralActivity {
	private String TAG = "DeleteMessageByBankActivity";
	/**
	 * Logos keyed by bank id and filled by loadMessages, so a reload reuses them; onDestroy
	 * recycles and clears every entry.
	 */
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	ImageView leftIcon;
	TextView leftText;
	LinearLayout listLayout = null;
	SmsDatabaseHelper2 smsDatabase = null;
	SmsDatabaseHelper conversationHelper = null;
	boolean  isDeleting = false;
	private View rootView = null;
	private DeleteMessageReceiver messageReceiver = null;
	private boolean receiverRegistered = false; 
	private LinearLayout deleteButton= null;
	private ImageView deleteIcon = null;
	/**
	 * Number of rows counted as checked; updateSelection enables delete only when it is above
	 * zero.
	 */
	int selectedCount=0;
	boolean allSelected = false;
	private DeleteMessageBaseMenuItem itemClickListener = new BankMessageSelectAction(this);
	/**
	 * Replaced wholesale by loadMessages with the database result, so this initial list is only
	 * used until the first load.
	 */
	ArrayList<MessageRecord> messageRecords = new ArrayList<MessageRecord>(3);
	private DeleteMessageBaseMenuItem deleteClickListener= new DeleteMessageMenuItem(this);
	DataCollectDialogClickListener confirmListener  = new DeleteConfirmListener(this);
	DataCollectDialogClickListener cancelListener  = new CancelDeleteListener(this);
	CancelableDialog deletingDialog;
	/**
	 * Targets for deleteSelected: the task starts only if bankIds or numbers has entries, and the
	 * ids are removed from MessageIdStore once the task is started.
	 */
	ArrayList<String> bankIds = new ArrayList<String>(3);
	ArrayList<String> numbers = new ArrayList<String>(3);
	ArrayList<String> ids = new ArrayList<String>(3);
	
	

    
	/**
	 * 根据选中个数切换删除按钮的可用状态和图标
	 */
	void updateSelection(int count){
		// Any positive count enables the button with the partial-selected icon; zero or a negative
		// count disables it.
		if(count >0){
			deleteButton.setEnabled(true);
			deleteIcon.setImageResource(R.drawable.delete_message_partial_selected_button);
		}else{
			deleteButton.setEnabled(false);
			deleteIcon.setImageResource(R.drawable.delete_message_all_selected_button);
		}
	}
	
	/**
	 * 全选或取消全选列表中的所有银行
	 */
	void selectAll(boolean select) {
		if (listLayout != null) {
			int childCount = listLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = listLayout.getChildAt(i);
				if (child != null) {
					ImageView checkView = (ImageView) child
							.findViewById(R.id.unread_ball);
					if (select) {
						checkView.setImageResource(R.drawable.msg_check_on);
						checkView.setSelected(true);
						// Each row carries its own record in its tag, so rows skipped for an
						// empty bank id do not shift which record is marked.
						((MessageRecord) child.getTag()).setSelected(true);
						// Select-all sets the count to the number of rows on screen, e.g. 4
						// visible banks give selectedCount 4 and an enabled delete button.
						selectedCount = childCount;
					} else {
						checkView.setImageResource(R.drawable.msg_check_off);
						selectedCount = 0;
						checkView.setSelected(false);
						((MessageRecord) child.getTag()).setSelected(false);
					}
					// Called once per row, so the button follows the last value; with no rows it
					// is never called and the button keeps its current state.
					updateSelection(selectedCount);
				}
			}
		}
	}
	
	final void loadMessages() {
		// Clears both the records and the row views, so repeated calls rebuild the list from
		// scratch instead of appending to it.
		messageRecords.clear();
		listLayout.removeAllViews();
		smsDatabase = new SmsDatabaseHelper2(this);
		try{
			// If the query throws, messageRecords stays the cleared list, so size is 0 below and
			// the activity shows the empty view and finishes.
			messageRecords = smsDatabase.getOrderByBankList(); // 根据时间获得归为不同银行里的消息列表
		}catch(Exception e){
			Toast.makeText(this, "加载数据异常,请返回后重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		conversationHelper = new SmsDatabaseHelper(this);
		conversationHelper.loadConversationSummaries(messageRecords);// 获得消息列表
		OrderByBankView.sortMessages(messageRecords); // 消息列表排序
		int size = messageRecords.size();
		if (size > 0) {
			// deletingDialog must already exist, which is why onCreate creates it before the first
			// loadMessages call; a showing dialog is dismissed once loading is done.
			if(deletingDialog.isShowing()){
				deletingDialog.dismissDialog();
			}
			new BankInfoHelper(this);
			for (int i = 0; i < size; i++) {
				LinearLayout bankbtn = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.delete_message_listitem, null);
				ImageView banklogo = (ImageView) bankbtn
						.findViewById(R.id.icon);
				ImageView unreadBall = (ImageView) bankbtn
						.findViewById(R.id.unread_ball);
				unreadBall.setVisibility(View.VISIBLE);
				
				String currentBankId = messageRecords.get(i).getBankId();
				
				// Bank id "0" gets the fixed fds drawable; any other id uses a logo from
				// bitmapCache, loaded from BankMgr on a miss.
				if (!currentBankId.equals("0")) {
					// 先从cache 缓存中取得图片资源，如果没有，则bitmap为空，再去内存中加载
					Bitmap bitmap = bitmapCache.get(currentBankId);
					
					if (bitmap == null) {
						BankRecord bankRecord = BankMgr.getInstance()
								.getBank(currentBankId);
						// A null BankRecord leaves bitmap null and caches nothing, so the row
						// shows no logo and the next load retries the lookup.
						if (bankRecord != null) {
							bitmap = bankRecord.getLogo(false);
							bitmapCache.put(currentBankId, bitmap);
						}
					}
					banklogo.setImageBitmap(bitmap);
				} else {
					banklogo.setImageResource(R.drawable.fds);
				}
				
				// 获得银行在列表中的名字
				
				TextView bankname = (TextView) bankbtn
						.findViewById(R.id.txt_bankname);
				// The suffix is added only when readFlag is 1 and the bank id is not "0"; every
				// other record shows the bare bank name.
				if (messageRecords.get(i).getReadFlag() == 1
						&& !messageRecords.get(i).getBankId().equals("0")) {
					bankname.setText(messageRecords.get(i).getBankName() + "卡管家");
				} else {
					bankname.setText(messageRecords.get(i).getBankName());
				}

				// 未读消息个数

				TextView count = (TextView) bankbtn
						.findViewById(R.id.unreadcount);
				count.getPaint().setFakeBoldText(true);
				count.setText(String.valueOf(messageRecords.get(i)
						.getStatus()));

				TextView count_message = (TextView) bankbtn
						.findViewById(R.id.unreadcount_message);
				count_message.getPaint().setFakeBoldText(true);
				// A priority of 0 hides the extra count but keeps its space; otherwise it shows in
				// parentheses, e.g. priority 3 gives "(3)".
				if (messageRecords.get(i).getPriority() == 0) {
					count_message.setVisibility(View.INVISIBLE);
				} else {
					String addcount = "("
							+ String.valueOf(messageRecords.get(i)
									.getPriority()) + ")";
					count_message.setText(addcount);
				}

				// 获得消息摘要
				
				TextView bankSmsContent = (TextView) bankbtn
						.findViewById(R.id.item_txt_bankmessage);
				String message = getString(R.string.common_string_summary)
						+ messageRecords.get(i).getSummary();
				bankSmsContent.setText(message);
				// The record rides on the row as its tag; selectAll reads it back to mark the
				// selection on the record itself.
				bankbtn.setTag(this.messageRecords.get(i));
				bankbtn.setOnClickListener(this.itemClickListener); // 点击银行
				
				// Rows whose bank id is empty are built but never added, so the child count can be
				// lower than the record count.
				if(!currentBankId.equals("")){
					listLayout.addView(bankbtn); // 将银行子元素加
				}

						
			}
			int count = listLayout.getChildCount();
			
		} else {
			if(deletingDialog.isShowing()){
				deletingDialog.dismissDialog();
			}
			View layout = getLayoutInflater().inflate(R.layout.no_fragment,
					null);
			((TextView) layout.findViewById(R.id.tv_title))
					.setText(R.string.message_contain_none);
			((TextView) layout.findViewById(R.id.tv_title))
					.setVisibility(View.GONE);
			((ImageView) layout.findViewById(R.id.img_warning))
					.setVisibility(View.VISIBLE);
			listLayout.addView(layout);
			// With no records there is nothing to delete, so the activity closes right after
			// adding the empty-state view.
			this.finish();
		}
	}
	
	int resetSelectedCount() {
		selectedCount = 0;
		return 0;
	}
	
	/**
	 * 后台删除选中的消息，并清空选中状态
	 */
	void deleteSelected() {
		// Nothing is started when both bankIds and numbers are empty; either way the count resets
		// and the delete button is disabled.
		if (bankIds.size() > 0 || numbers.size() > 0) {
			new DeleteMessageTask(this, (byte) 0).execute(new String[]{""});
			if (ids.size() > 0) {
				MessageIdStore.remove(ids);
			}
		}
		selectedCount = 0;
		updateSelection(selectedCount);
	}
	

	/**
	 * Module and page identifiers for data collection; buildContent returns null and adds no extra
	 * content.
	 */
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_DELETE_MESSAGE_BY_BANK;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this screen as the current activity and pushes it onto DallanexActivityManager.
		AppState.currentActivity=this;
		DallanexActivityManager.getInstance().push(this);
		
		rootView = this.getLayoutInflater().inflate(
				R.layout.orderbybank, null);
		this.setContentView(rootView);
		this.deletingDialog = new CancelableDialog(this, "正在删除...");
		
		
		/* title bar */
		
		View topbar = this.findViewById(R.id.topbar);
		
		LinearLayout leftLayout = (LinearLayout) topbar
				.findViewById(R.id.layout_back);
		leftLayout.setOnClickListener(new BackHandler(this));

		ScrollView sv = (ScrollView) findViewById(R.id.ed_content);
		
		

		// The row container is built in code as a full-width vertical LinearLayout and placed in
		// the ScrollView after the first load.
		if (this.listLayout == null) {
			this.listLayout = new LinearLayout(this);
			// 设置 LinearLayout 的属性 涉及 width，height和orientation
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			this.listLayout.setLayoutParams(params);
			this.listLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		loadMessages();
		sv.addView(listLayout);
		
		/*设置中间文字*/
		TextView middTx = (TextView) topbar
				.findViewById(R.id.layout_title);
		middTx.setText("我的收件箱");
		middTx.setVisibility(View.VISIBLE);
		
		/*删除按钮*/
		deleteButton = (LinearLayout) topbar.findViewById(R.id.layout_delete);
		deleteIcon = (ImageView)topbar.findViewById(R.id.btn_delete);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(deleteClickListener);
		// selectedCount starts at 0, so the delete button begins disabled.
		updateSelection(this.selectedCount);
		
		// register receiver
		messageReceiver = new DeleteMessageReceiver(this, (byte) 0); 
        IntentFilter filter = new IntentFilter();  
        filter.addAction("NewMessageReceiver");  
        filter.addAction("newMessage") ; 
        this.registerReceiver(messageReceiver, filter);  
        this.receiverRegistered = true;
        
        leftIcon = (ImageView)this.findViewById(R.id.layout_allcheck);
        leftText = (TextView)this.findViewById(R.id.select_all_txt); 
        
		final RelativeLayout leftButton = (RelativeLayout)this.findViewById(R.id.layout_left_button);
		this.loadMessages();
		leftButton.setOnClickListener(new DeleteByBankSelectAllAction(this));
		
	}
	
	@Override
	protected void onDestroy() {
		messageRecords.clear();
		if(this.receiverRegistered){
			this.unregisterReceiver(this.messageReceiver); // unregist Receiver
		}
		super.onDestroy();
		try {
			// Recycles every cached logo after super.onDestroy; an exception is logged through
			// LogWriter and the finally block still empties the cache.
			for (Bitmap b : bitmapCache.values()) {
				if (b != null) {
					b.recycle();
				}
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, TAG,
					StackTraces.stackTraceToString(e));
		}finally{				
			this.bitmapCache.clear();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared while paused so AppState does not point at a screen in the background; onResume
		// sets it again.
		AppState.currentActivity = null;
		
		MobclickAgent.onPause(getApplicationContext());
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;

		MobclickAgent.onResume(getApplicationContext());
		
		/*cancel pending message notices*/
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification whose code is in DallanexReceiver.customNotices, then the
		// notification with the fds drawable id.
		if(DallanexReceiver.customNotices!=null&&DallanexReceiver.customNotices.size()>0){
			for(int i = 0; i < DallanexReceiver.customNotices.size();i++){
				notificationManager.cancel(DallanexReceiver.customNotices.get(i).getCode());
			}
		}
		notificationManager.cancel(R.drawable.fds);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
