/*
 * Builds the vertical list of bank message rows and stages bank deletions. getView creates the
 * container once and builds the rows; refresh dismisses the deleting dialog and rebuilds them.
 * Rows come from bankDao, get conversation summaries from queryDao and are sorted. Each row gets a
 * shared MessageItemMenuClick for taps and its own BankLongPressListener for deletion.
 * DeleteDialogConfirmListener fills the pending fields and selectedBankId, and RefreshMessageTask
 * consumes and clears them.
 */
package com.zalrorix.dallanex.ui.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;
import com.zalrorix.dallanex.ui.util.ImageCache;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderByBankView extends MessageBaseActivity {
	/**
	 * Row container; created once in getView, then emptied and refilled by each buildMessageList.
	 */
	private LinearLayout ll = null;
	SmsDatabaseHelper2 bankDao;
	SmsDatabaseHelper queryDao;
	ArrayList<MessageRecord> messages; // 银行消息集合
	/**
	 * Maps each bank id to its row position. A repeated id keeps its last
	 * position.
	 */
	HashMap<String, Integer> messagePositions; // 银行消息的id的集合
	View viewEmpty;
	View view;
	CancelableDialog progressDialog;

	/**
	 * With pendingType 1 or 2, this id is deleted through queryDao or bankDao respectively by
	 * RefreshMessageTask, which then resets pendingType to 0.
	 */
	String pendingId;
	int pendingType;
	/**
	 * Bank whose messages RefreshMessageTask deletes from both DAOs; set by the confirm listener
	 * and nulled by the task.
	 */
	String selectedBankId;
	/**
	 * URLs whose cached push images RefreshMessageTask clears before emptying the list.
	 */
	ArrayList<String> pendingBankIds;
	ArrayList<String> pendingNumbers;

	/**
	 * One listener serves every row; it reads the record from the tapped view's tag.
	 */
	private DataCollectViewClickListener itemClickListener;
	
	
	/**
	 * Sorts in place, descending by sender parsed as a long. After that, the first record whose
	 * bank id is "0" is moved to the front.
	 */
	static void sortMessages(ArrayList<MessageRecord> list) {
		int listSize = list.size();

		int index;
		int nextIndex;
		MessageRecord temp;
		// Selection sort: each pass finds the largest sender in the remaining list and swaps it
		// into place. For example, senders 5, 9, 7 become 9, 5, 7 after the first pass and 9, 7, 5
		// after the second.
		for (index = 0; index < listSize - 1; index++) {
			// A sender that does not parse as a long ends only the current pass; it is logged and
			// that position stays unswapped.
			try {
				// 第一次进循环index是从0开始
				int largestIndex = index;
				for (nextIndex = index + 1; nextIndex < listSize; nextIndex++) {
					long item1 = Long.parseLong(list.get(nextIndex).getSender());
					long item2 = Long.parseLong(list.get(largestIndex).getSender());
					if (item1 > item2) {
						largestIndex = nextIndex;
					}
				}
				// 只要交换过就把值重新赋给largestIndex，所以要在遍历完成之后和index交换值
				if (largestIndex != index) {
					temp = list.get(index);
					list.set(index, list.get(largestIndex));
					list.set(largestIndex, temp);
				}
			} catch (Exception ex) {
				LogWriter.printLog(Log.WARN, "OrderByBankUI", ex.toString());
				ex.printStackTrace();
			}
		}

		// 将第一条银行ID为"0"的消息移到最前
		for (index = 0; index < list.size(); index++) {
			String bid = list.get(index).getBankId();
			// Swapping the record down one slot at a time keeps the other records in their
			// relative order; for example, ids A, B, 0 become 0, A, B.
			if (bid.equals("0") && index != 0) {
				for (int i = index; i > 0; i--) {
					temp = list.get(i);
					list.set(i, list.get(i - 1));
					list.set(i - 1, temp);
				}
				break;
			}
		}
	}

	public OrderByBankView(Activity context) {
		super(context);

		bankDao = new SmsDatabaseHelper2(activity);
		queryDao = new SmsDatabaseHelper(activity);
		messages = new ArrayList<MessageRecord>();
		messagePositions = new HashMap<String, Integer>();
		viewEmpty = null;
		view = null;
		progressDialog = null;

		pendingBankIds = new ArrayList<String>();
		pendingNumbers = new ArrayList<String>();

		selectedBankId = null;

		pendingId = null;
		pendingType = 0;
		itemClickListener = new MessageItemMenuClick(this);
	}

	private void buildMessageList() {
		ll.removeAllViews();
		messages = bankDao.getOrderByBankList();
		queryDao.loadConversationSummaries(messages);
		sortMessages(messages);
		if (messages.size() > 0) {
			int k = 0;
			BankInfoHelper bih = new BankInfoHelper(activity);
			// Positions are rebuilt together with the rows, and k counts rows in sorted order, so
			// each position equals the row's index in ll.
			messagePositions.clear();
			for (MessageRecord record : messages) {

				view = activity.getLayoutInflater().inflate(
						R.layout.order_by_bank_item, null);
				RelativeLayout outLayout = (RelativeLayout) view
						.findViewById(R.id.out_rl_order);
				LinearLayout ll_logo = (LinearLayout) view
						.findViewById(R.id.ll_logo);
				ImageView imgLogo = (ImageView) view
						.findViewById(R.id.img_tmn);
				String bankID = record.getBankId();
				messagePositions.put(bankID, k++);

				// Bank id "0" has no bank logo: the record is marked read and a fixed drawable is
				// shown instead.
				if (bankID != null && !bankID.equals("0")) {
					String logoPath = ImageCache.getBankLogoPath(
							activity, bankID);
					Bitmap bkg = null;
					if (StringUtil.isNotEmpty(logoPath)) {
						bkg = BitmapFactory.decodeFile(logoPath);
					}
					// Falls back to BankMgr's logo when there is no cached file path or the file
					// cannot be decoded.
					if (bkg == null) {
						bkg = BankMgr.getInstance().getBank(bankID)
								.getLogo(false);
					}
					imgLogo.setImageBitmap(bkg);
					imgLogo.setVisibility(View.VISIBLE);
				} else {
					record.markAsRead();
					try {
						ll_logo.setBackgroundResource(R.drawable.yxb_logo);
						imgLogo.setVisibility(View.INVISIBLE);
					} catch (Exception ex) {
						LogWriter.printLog(Log.WARN, "OrderByBankUI",
								ex.toString());
						ex.printStackTrace();
					}
				}
				// 银行名称
				TextView bankName = (TextView) view
						.findViewById(R.id.bank_name);

				// A read flag of 1 on a real bank appends a fixed suffix to the bank name.
				if (record.getReadFlag() == 1
						&& !record.getBankId().equals("0")) {
					bankName.setText(record.getBankName() + "银信宝");
				} else {
					bankName.setText(record.getBankName());
				}

				// 接受消息条数
				TextView messageNum = (TextView) view
						.findViewById(R.id.message_num);
				messageNum.setText(String.valueOf(record.getStatus()));

				int priority = record.getPriority();
				// Priority drives the unread badge: it is hidden at 0 and shown otherwise.
				if (priority == 0) {
					LinearLayout viewL = (LinearLayout) view
							.findViewById(R.id.ll_message_tip);
					viewL.setVisibility(View.INVISIBLE);
				} else {
					LinearLayout viewL = (LinearLayout) view
							.findViewById(R.id.ll_message_tip);
					viewL.setVisibility(View.VISIBLE);
					TextView newMessageNum = (TextView) view
							.findViewById(R.id.new_message_num);

					// Only the character count matters here. For example, 5 shows 5, 42 shows 42,
					// and 150 (three characters) shows "99+".
					if (String.valueOf(priority).length() >= 2) {
						if (String.valueOf(priority).length() >= 3) {
							newMessageNum.setText("99+");
						} else {
							newMessageNum
									.setText(String.valueOf(priority));
						}
					} else {
						newMessageNum.setText(String.valueOf(priority));
					}
					// bringToFront raises the badge above its siblings in the row layout.
					viewL.bringToFront();
				}

				// 消息内容概要
				TextView message = (TextView) view
						.findViewById(R.id.tv_small_message);
				message.setText(record.getBody());

				// 消息时间
				TextView messageTime = (TextView) view
						.findViewById(R.id.newmesgtime);
				messageTime.setText(record.getSummary());

				// 点击进入信息详情
				String bankId = record.getBankId();
				String bankName_ = record.getBankName();

				// The tag carries the record to MessageItemMenuClick, which reads it back from the
				// clicked view.
				outLayout.setTag(record);

				outLayout.setOnClickListener(itemClickListener);
				// Each row gets its own long-press listener, holding that row's bank name and id.
				outLayout.setOnLongClickListener(new BankLongPressListener(
						this, bankName_, bankId));

				ll.addView(view);
			}
		} else {
			// With no records a single empty-state view is added, with its text hidden and only
			// the image shown.
			View emptyView = activity.getLayoutInflater().inflate(
					R.layout.view_loading_message_empty, null);
			TextView tv = (TextView) emptyView
					.findViewById(R.id.loading_message_textview);
			tv.setText(R.string.txt_tips_no_sms);
			tv.setTextColor(Color.rgb(185, 185, 185));
			tv.setVisibility(View.GONE);
			ImageView img = (ImageView) emptyView
					.findViewById(R.id.loading_message_empty_img);
			img.setVisibility(View.VISIBLE);
			ll.addView(emptyView);
		}
	}

	public final View getView() {
		// The container is created only on the first call; later calls reuse it and just rebuild
		// its rows.
		if (ll == null) {
			ll = new LinearLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(params);
			ll.setOrientation(LinearLayout.VERTICAL);
		}
		// Build failures are logged and the container is returned with whatever rows were already
		// added.
		try {
			buildMessageList();
		} catch (Exception ex) {
			LogWriter.printLog(Log.WARN, "OrderByBankUI", ex.toString());
			ex.printStackTrace();
		}
		return ll;
	}

	// 刷新消息列表
	public final void refresh() {
		// Closing the deleting dialog first means a refresh after a deletion also ends the
		// progress indicator; unlike getView, refresh does not catch build exceptions.
		dismissDeletingDialog();
		buildMessageList();
	}

	public final void showDeletingDialog() {
		// The dialog is created lazily and is recreated after each dismiss, because
		// dismissDeletingDialog drops the reference.
		if (progressDialog == null) {
			progressDialog = new CancelableDialog(activity,
					"\u6b63\u5728\u5220\u9664...");
		}
		progressDialog.setCancelable(Boolean.valueOf(false));
		progressDialog.show();
	}

	public final void dismissDeletingDialog() {
		// Only a showing dialog is dismissed and dropped; one that exists but is hidden is kept
		// for the next show.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissDialog();
			progressDialog = null;
		}
	}
}
